package com.srivastavcampuspatna.schoolmanagementsystem

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (see README), with Robolectric as Android: launches the manifest's launcher activity against
 * the stand-in, prints the sub-folders and rows the screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("user_type")?.let { launch.putExtra("user_type", it) }
        @Suppress("UNCHECKED_CAST")
        val host = Class.forName(launch.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(host, launch).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.material_rv)
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val folders = screen.findViewById<LinearLayout>(R.id.folder_list)
        for (i in 0 until folders.childCount) println("Folder: " + (folders.getChildAt(i) as TextView).text)
        for (i in 0 until rows.childCount) {
            println(listOf(R.id.material_id, R.id.folder_name, R.id.created_date_txt)
                    .joinToString(" | ") { rows.getChildAt(i).findViewById<TextView>(it).text })
        }
        val window = screen.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        FileOutputStream("target/start.png").use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
