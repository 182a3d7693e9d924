package com.srivastavcampuspatna.schoolmanagementsystem.Activity.StudyMaterial

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import com.srivastavcampuspatna.schoolmanagementsystem.R

/** Plays the video at Url_link. */
class PlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        title = intent.getStringExtra("Header")
        val video = findViewById<VideoView>(R.id.video_view)
        video.setMediaController(MediaController(this))
        video.setVideoURI(Uri.parse(intent.getStringExtra("Url_link")))
        video.start()
    }
}
