package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

/** Hands the PDF at Url_link to the device's PDF viewer. */
class OpenPDFFileActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("Header")
        try {
            startActivity(Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse(intent.getStringExtra("Url_link")), "application/pdf"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No app can open a PDF", Toast.LENGTH_LONG).show()
        }
        finish()
    }
}
