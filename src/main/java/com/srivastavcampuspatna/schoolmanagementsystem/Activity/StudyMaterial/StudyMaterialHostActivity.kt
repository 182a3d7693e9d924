package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevia.logisticbookingapp.Adpater.StudyMaterialItemAdapter
import com.srivastavcampuspatna.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import com.srivastavcampuspatna.schoolmanagementsystem.Network.ApiClient
import com.srivastavcampuspatna.schoolmanagementsystem.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The screen of one folder level: a filter box, the level's sub-folders and its study materials.
 * nextLevel is the host that a sub-folder opens, null at the deepest level.
 */
abstract class StudyMaterialHostActivity(private val nextLevel: Class<out Activity>?) : Activity() {

    private val adapter = StudyMaterialItemAdapter()
    private var userType = ""
    private var folderId = ""
    private val api by lazy { ApiClient.service(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_material)
        userType = intent.getStringExtra("user_type") ?: ""
        folderId = intent.getStringExtra("folder_id") ?: "0"
        intent.getStringExtra("folder_name")?.let { title = it }
        val list = findViewById<RecyclerView>(R.id.material_rv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<EditText>(R.id.filter_edt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = adapter.filter(s.toString())
        })
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    fun load() = api.folder(folderId).then { content ->
        val folders = findViewById<LinearLayout>(R.id.folder_list)
        folders.removeAllViews()
        for (folder in content.folders) {
            val name = TextView(this)
            name.text = folder.name
            name.textSize = 18f
            name.setPadding(24, 24, 24, 24)
            nextLevel?.let { next ->
                name.setOnClickListener {
                    startActivity(Intent(this, next).putExtra("folder_id", folder.id)
                            .putExtra("folder_name", folder.name).putExtra("user_type", userType))
                }
            }
            folders.addView(name)
        }
        adapter.setData(userType, content.materials, this)
        adapter.filter(findViewById<EditText>(R.id.filter_edt).text.toString())
    }

    fun download(url: String, type: String, name: String) {
        getSystemService(DownloadManager::class.java).enqueue(DownloadManager.Request(Uri.parse(url))
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED))
    }

    fun mes() = Toast.makeText(this, R.string.lbl_no_attempt, Toast.LENGTH_LONG).show()

    /** The server counts the view; only then does the material open, as it does for staff. */
    fun api_calling_for_view_study_material(id: String, url: String, type: String, name: String) =
            api.view(id).then {
                if (type == "video link") {
                    move_next_page(url, type, name)
                } else {
                    val viewer = when (type) {
                        "video" -> PlayerActivity::class.java
                        "file" -> OpenPDFFileActivity::class.java
                        "audio" -> URLMediaPlayerActivity::class.java
                        else -> MaterialShowActivity::class.java
                    }
                    val intent = Intent(this, viewer).putExtra("Url_link", url)
                            .putExtra("File_Type", type).putExtra("Header", name)
                    if (type == "file" || type == "audio") intent.putExtra("Page_type", "server")
                    startActivity(intent)
                }
            }

    fun move_next_page(url: String, type: String, name: String) =
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun delete_app_dilogbox(message: String, id: String) {
        AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton("Yes") { _, _ -> api.delete(id).then { load() } }
                .setNegativeButton("No", null)
                .show()
    }

    /** position indexes the rows shown, so the item comes from the adapter's current list. */
    fun edit_study_material(position: Int) {
        val item = adapter.arrayList[position]
        val field = EditText(this)
        field.setText(item.getStudyMaterialName())
        AlertDialog.Builder(this).setTitle("Edit").setView(field)
                .setPositiveButton("Save") { _, _ ->
                    api.edit(item.getStudyMaterialId(), field.text.toString()).then { load() }
                }
                .setNegativeButton("Cancel", null)
                .show()
    }

    /** Runs onSuccess with the server's answer, or says why the call failed. */
    private fun <T> Call<T>.then(onSuccess: (T) -> Unit) = enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) onSuccess(body) else fail("" + response.code())
        }

        override fun onFailure(call: Call<T>, t: Throwable) = fail("" + t.message)
    })

    private fun fail(reason: String) =
            Toast.makeText(this, "Request failed: $reason", Toast.LENGTH_LONG).show()
}
