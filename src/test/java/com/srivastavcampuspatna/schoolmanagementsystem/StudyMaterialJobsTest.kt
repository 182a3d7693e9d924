package com.srivastavcampuspatna.schoolmanagementsystem

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialHostActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial.SubSubFolderActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.SchoolServer

/** Each job through a host, the adapter and the stand-in server, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class StudyMaterialJobsTest {

    private lateinit var server: SchoolServer
    private lateinit var controller: ActivityController<out StudyMaterialHostActivity>
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun startServer() {
        server = SchoolServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)
    }

    @After
    fun stopServer() = server.stop()

    private fun <T : StudyMaterialHostActivity> open(host: Class<T>, folder: String, userType: String?): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), host).putExtra("folder_id", folder)
        userType?.let { intent.putExtra("user_type", it) }
        val started = Robolectric.buildActivity(host, intent).setup()
        controller = started
        waitFor { rows().isNotEmpty() }
        return started.get()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        do {
            looper.idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        throw AssertionError("timed out; rows are " + names())
    }

    private fun rows(): List<View> {
        val list = host().findViewById<RecyclerView>(R.id.material_rv)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names() = rows().map { text(it, R.id.folder_name) }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun tap(row: Int, id: Int) {
        rows()[row].findViewById<View>(id).performClick()
        looper.idle()
    }

    private fun filter(text: String) {
        host().findViewById<EditText>(R.id.filter_edt).setText(text)
        looper.idleFor(Duration.ofMillis(50))
    }

    private fun host() = controller.get()

    private fun started(): Intent? = shadowOf(host()).nextStartedActivity

    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        looper.idle()
    }

    @Test
    fun listShowsRowsAndOpensSubFolders() {
        open(StudyMaterialActivity::class.java, "0", null)
        assertEquals(listOf("Cell diagram", "Syllabus", "Morning prayer", "Lab tour", "Lecture link"), names())
        assertEquals("Attempt Left : Unlimited", text(rows()[0], R.id.created_date_txt))
        assertEquals("Attempt Left : 2", text(rows()[1], R.id.created_date_txt))
        assertEquals("102", text(rows()[1], R.id.material_id))
        assertEquals(View.VISIBLE, rows()[1].findViewById<View>(R.id.edit_icon).visibility)
        assertEquals(View.GONE, rows()[1].findViewById<View>(R.id.download_img).visibility)

        val level = open(FolderNameActivity::class.java, "1", "4")
        assertEquals(View.VISIBLE, rows()[0].findViewById<View>(R.id.download_img).visibility)
        assertEquals(View.GONE, rows()[0].findViewById<View>(R.id.delete_icon).visibility)
        val folders = level.findViewById<LinearLayout>(R.id.folder_list)
        assertEquals("Physics", (folders.getChildAt(0) as TextView).text)
        folders.getChildAt(0).performClick()
        val next = started()!!
        assertEquals(SubFolderActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("folder_id"))
        assertEquals("4", next.getStringExtra("user_type"))
    }

    @Test
    fun filterFollowsFileType() {
        open(SubFolderActivity::class.java, "2", null)
        filter("VIDEO")
        assertEquals(listOf("Motion lecture"), names())
        filter("")
        assertEquals(listOf("Sound waves", "Motion lecture", "Pendulum"), names())
    }

    @Test
    fun studentDownloadsThroughDownloadManager() {
        val host = open(SubSubFolderActivity::class.java, "3", "4")
        tap(0, R.id.download_img)
        val manager = shadowOf(host.getSystemService(DownloadManager::class.java))
        val request = shadowOf(manager.getRequest(0))
        assertEquals(server.materials["401"]!![6], request.uri.lastPathSegment)
        assertEquals("Lens notes", request.title)
    }

    @Test
    fun studentOpensOnlyWithAttemptsLeft() {
        open(FolderNameActivity::class.java, "1", "4")
        tap(2, R.id.batch_class_cv)
        assertEquals(host().getString(R.string.lbl_no_attempt), ShadowToast.getTextOfLatestToast())
        assertNull(started())

        tap(0, R.id.batch_class_cv)
        waitFor { shadowOf(host()).peekNextStartedActivity() != null }
        assertEquals(MaterialShowActivity::class.java.name, started()!!.component!!.className)
        controller.pause().resume()
        waitFor { text(rows()[0], R.id.created_date_txt) == "Attempt Left : 1" }

        // A count that the list still shows but the server has used up meanwhile is refused, and nothing opens.
        server.materials["201"]!![4] = "0"
        tap(0, R.id.batch_class_cv)
        waitFor { ShadowToast.getTextOfLatestToast().startsWith("Request failed") }
        assertNull(started())
    }

    @Test
    fun staffOpensEachTypeInItsViewer() {
        open(StudyMaterialActivity::class.java, "0", "1")
        val opened = (0 until 5).map { tap(it, R.id.batch_class_cv); started()!! }
        assertEquals(listOf(MaterialShowActivity::class.java.name, OpenPDFFileActivity::class.java.name,
                URLMediaPlayerActivity::class.java.name, PlayerActivity::class.java.name),
                opened.take(4).map { it.component!!.className })
        assertEquals("server", opened[1].getStringExtra("Page_type"))
        assertEquals(Intent.ACTION_VIEW, opened[4].action)
        assertEquals(server.materials["105"]!![6], opened[4].data!!.lastPathSegment)

        val player = Robolectric.buildActivity(PlayerActivity::class.java, opened[3]).setup().get()
        assertEquals("Lab tour", player.title)
        assertEquals(opened[3].getStringExtra("Url_link"),
                shadowOf(player.findViewById<VideoView>(R.id.video_view)).videoURIString)
    }

    @Test
    fun staffDeletesAfterYes() {
        open(SubFolderActivity::class.java, "2", null)
        tap(0, R.id.delete_icon)
        assertEquals(host().getString(R.string.lbl_delete_mes), shadowOf(dialog()).message)
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(3, rows().size)

        tap(0, R.id.delete_icon)
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor { rows().size == 2 }
        assertEquals(listOf("Motion lecture", "Pendulum"), names())
        assertNull(server.materials["301"])
    }

    @Test
    fun staffRenamesTheFilteredRow() {
        open(SubSubFolderActivity::class.java, "3", null)
        filter("photo")
        tap(0, R.id.edit_icon)
        val field = shadowOf(dialog()).view as EditText
        assertEquals("Prism", field.text.toString())
        field.setText("Prism chart")
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor { names() == listOf("Prism chart") }
        assertEquals("Prism chart", server.materials["402"]!![5])
    }
}
