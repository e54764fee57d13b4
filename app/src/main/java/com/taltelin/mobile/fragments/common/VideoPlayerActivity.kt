/*
 * Plays a video from the URL in the launching intent in a VideoView with media controls. The
 * activity closes itself when playback ends, fails, or no URL was given. onPause stores the
 * playback position in resumePosition and writes it to the saved state, and onCreate reads it
 * back. Once the player reports it is prepared, it seeks to that position, so a recreated screen
 * resumes where the video stopped. createVideoPlayerIntent builds the intent that carries the
 * title, URL, source and navigation id extras.
 */
package com.taltelin.mobile.fragments.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.taltelin.mobile.R

/**
 * Plays a video full screen with the platform player; the title shows as the screen's title.
 */
class VideoPlayerActivity : AppCompatActivity() {

    /**
     * Milliseconds into the video to seek to once it is prepared; 0 starts from the beginning.
     */
    private var resumePosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        // With no saved state, or no saved key, playback starts at 0.
        resumePosition = savedInstanceState?.getInt(STATE_POSITION) ?: 0
        val video = findViewById<VideoView>(R.id.video_player_video)
        video.setMediaController(MediaController(this).also { it.setAnchorView(video) })
        // Seeking and starting wait for this callback, which fires only after the URI set at the
        // end of onCreate has been loaded.
        video.setOnPreparedListener {
            video.seekTo(resumePosition)
            video.start()
        }
        video.setOnCompletionListener { finish() }
        // Returning true marks the error as handled, so the VideoView shows no error dialog of its
        // own and the activity just closes.
        video.setOnErrorListener { _, _, _ ->
            finish()
            true
        }
        // A missing URL extra closes the screen at once instead of leaving an empty player.
        intent.getStringExtra(EXTRA_URL)?.let { video.setVideoURI(Uri.parse(it)) } ?: finish()
    }

    override fun onPause() {
        val video = findViewById<VideoView>(R.id.video_player_video)
        // The position is read before pausing so that onSaveInstanceState can store it.
        resumePosition = video.currentPosition
        video.pause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_POSITION, resumePosition)
    }

    companion object {
        const val EXTRA_TITLE = "EXTRA_VIDEO_TITLE"
        const val EXTRA_URL = "EXTRA_VIDEO_URL"
        const val EXTRA_SOURCE = "EXTRA_VIDEO_SOURCE"
        const val EXTRA_NAVIGATION_SELECTION_ID = "EXTRA_NAVIGATION_SELECTION_ID"
        private const val STATE_POSITION = "position"

        /**
         * @param source the feature the video is played from, e.g. "Weekly Ad"
         * @param navigationSelectionId the navigation item of that feature
         */
        @JvmStatic
        fun createVideoPlayerIntent(
            context: Context?,
            title: String?,
            videoUrl: String?,
            source: String?,
            navigationSelectionId: Int
        ): Intent = Intent(context, VideoPlayerActivity::class.java)
            .putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_URL, videoUrl)
            .putExtra(EXTRA_SOURCE, source)
            .putExtra(EXTRA_NAVIGATION_SELECTION_ID, navigationSelectionId)
    }
}
