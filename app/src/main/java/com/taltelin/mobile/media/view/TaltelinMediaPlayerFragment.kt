/*
 * Plays one video in a VideoView with a MediaController and keeps the playback position and play
 * state in TaltelinMediaPlayerViewModel, so they survive recreation of the view. onViewCreated
 * copies the arguments into the view model only on first use, then sets the video URI. When the
 * player is prepared, it seeks to the saved position, sends the start analytic for a fresh start,
 * starts playback and begins polling for the halfway point. onPause saves position and play state
 * and stops the poll, and onDestroyView releases the player.
 */
package com.taltelin.mobile.media.view

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.media.viewmodel.TaltelinMediaPlayerViewModel
import com.taltelin.mobile.ui.BaseFragment
import javax.inject.Inject

/**
 * Plays one video with the platform player and reports start, halfway and completion through
 * [TaltelinMediaPlayerViewModel]. The playback position survives configuration changes in the
 * view model.
 */
class TaltelinMediaPlayerFragment : BaseFragment(R.layout.fragment_taltelin_media_player) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: TaltelinMediaPlayerViewModel
    private var videoView: VideoView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Once true, the poll below stops rescheduling itself.
     */
    private var halfwaySent = false

    /**
     * Reschedules itself with the ONE_SECOND delay until checkIfAtFifty reports true. The duration
     * > 0 guard skips the check while VideoView still reports an unknown duration.
     */
    private val progressCheck = object : Runnable {
        override fun run() {
            // After onDestroyView clears videoView, a run already queued ends here without
            // rescheduling.
            val video = videoView ?: return
            if (video.isPlaying && video.duration > 0 && !halfwaySent) {
                halfwaySent = viewModel.checkIfAtFifty(
                    video.currentPosition.toDouble(),
                    video.duration.toDouble()
                )
            }
            // Keeps rescheduling while paused or buffering too; only the halfway report or
            // removeCallbacks ends the loop.
            if (!halfwaySent) handler.postDelayed(this, TaltelinMediaPlayerViewModel.ONE_SECOND.toLong())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)[TaltelinMediaPlayerViewModel::class.java]
        // A null URL marks a fresh view model. After recreation the stored URL, position and flags
        // are kept instead of being reset from the arguments.
        if (viewModel.videoUrl == null) {
            viewModel.videoUrl = arguments?.getString(ARG_VIDEO_URL)?.let(Uri::parse)
            viewModel.playInFullScreen = arguments?.getBoolean(ARG_FULL_SCREEN) ?: false
        }
        val video = view.findViewById<VideoView>(R.id.media_player_video)
        videoView = video
        video.setMediaController(MediaController(requireContext()).also { it.setAnchorView(video) })
        video.setOnPreparedListener {
            // Runs on every prepare, so returning to the screen resumes at the saved position.
            video.seekTo(viewModel.resumePosition.toInt())
            if (viewModel.playWhenReady) {
                // Only a start from position zero counts as a video start, so resuming mid-video
                // sends nothing. The duration is divided by ONE_SECOND using integer division.
                if (viewModel.resumePosition == 0L) {
                    viewModel.sendStartVideoAnalytic(video.duration / TaltelinMediaPlayerViewModel.ONE_SECOND)
                }
                video.start()
                handler.post(progressCheck)
            }
        }
        video.setOnCompletionListener {
            viewModel.sendVideoFinishedAnalytic(video.duration / TaltelinMediaPlayerViewModel.ONE_SECOND)
            // With the position back at zero and playWhenReady false, the next prepare seeks to
            // the start without playing.
            viewModel.resumePosition = 0L
            viewModel.playWhenReady = false
        }
        viewModel.videoUrl?.let(video::setVideoURI)
    }

    override fun onPause() {
        videoView?.let {
            // Saved before pause() so that playWhenReady records whether the video was actually
            // running.
            viewModel.resumePosition = it.currentPosition.toLong()
            viewModel.playWhenReady = it.isPlaying
            it.pause()
        }
        // Stops the poll so it does not run while the fragment is not in the foreground.
        handler.removeCallbacks(progressCheck)
        super.onPause()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(progressCheck)
        // Releases the player and drops the view reference, so the queued poll and later calls see
        // null.
        videoView?.stopPlayback()
        videoView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_VIDEO_URL = "video_url"
        private const val ARG_FULL_SCREEN = "full_screen"

        @JvmStatic
        @JvmOverloads
        fun newInstance(videoUrl: String, fullScreen: Boolean = false) = TaltelinMediaPlayerFragment().apply {
            // Read by onViewCreated only while the view model has no URL yet.
            arguments = bundleOf(ARG_VIDEO_URL to videoUrl, ARG_FULL_SCREEN to fullScreen)
        }
    }
}
