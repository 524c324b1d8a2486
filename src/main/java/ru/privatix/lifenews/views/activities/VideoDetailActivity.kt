/*
 * Plays one material's video in full screen. The material comes from the intent extra. Its
 * localPath wins and becomes a file URI; otherwise its url is parsed. With neither, or with no
 * material, the screen closes at once. The action bar's home arrow acts as Back.
 */
package ru.privatix.lifenews.views.activities

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import ru.privatix.lifenews.R
import ru.privatix.lifenews.models.MaterialSavedModel

/**
 * The full-screen video of a material that is not sent yet (the upload form's preview): the local file,
 * else the address, of the material in "param13detailvideoomedia", with the system's playback controls.
 */
class VideoDetailActivity : AppCompatActivity() {
    lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_detail)
        videoView = requireViewById<VideoView>(R.id.videoView)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.mem_view)
            setHomeAsUpIndicator(R.drawable.ic_back_grey)
        }
        val material = intent.getParcelableExtra<MaterialSavedModel>("param13detailvideoomedia")
        val source = material?.localPath?.let { Uri.fromFile(File(it)) } ?: material?.url?.let { Uri.parse(it) }
        if (source == null) {
            finish()
            return
        }
        // The controller is anchored to the VideoView, so its system playback controls show over
        // the video.
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.setVideoURI(source)
        videoView.start()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
}
