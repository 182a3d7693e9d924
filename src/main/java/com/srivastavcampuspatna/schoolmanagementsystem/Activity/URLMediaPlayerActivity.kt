package com.srivastavcampuspatna.schoolmanagementsystem.Activity

import android.app.Activity
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.Button
import com.srivastavcampuspatna.schoolmanagementsystem.R

/** Streams the audio at Url_link; the button plays and pauses it once it is ready. */
class URLMediaPlayerActivity : Activity() {

    private val player = MediaPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url_media_player)
        title = intent.getStringExtra("Header")
        val button = findViewById<Button>(R.id.play_pause_btn)
        button.isEnabled = false
        button.setOnClickListener {
            if (player.isPlaying) player.pause() else player.start()
            button.text = if (player.isPlaying) "Pause" else "Play"
        }
        player.setDataSource(intent.getStringExtra("Url_link"))
        player.setOnPreparedListener { button.isEnabled = true }
        player.setOnCompletionListener { button.text = "Play" }
        player.prepareAsync()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
