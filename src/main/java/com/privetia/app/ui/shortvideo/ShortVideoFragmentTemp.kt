package com.privetia.app.ui.shortvideo

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.privetia.app.R

/**
 * Plays a bundled raw video on endless loop in a plain VideoView.
 */
class ShortVideoFragmentTemp : Fragment() {
    private var videoView: VideoView? = null
    private fun initVideoView(view: View) {
        videoView = view.findViewById<VideoView>(R.id.demoView)
        // An android.resource URI that addresses the raw resource by its integer id under this
        // app's package.
        val videoPath = "android.resource://" + requireContext().packageName + "/" + R.raw.native_template_video
        videoView?.setVideoURI(Uri.parse(videoPath))
        // Looping is set on the MediaPlayer once it is prepared, because the VideoView has no
        // looping setting of its own.
        videoView?.setOnPreparedListener { player ->
            player.setLooping(true)
            // not when the tab was hidden before the video was ready
            if (!isHidden) videoView?.start()
        }
    }

    /** MainActivity2 switches tabs by hide/show: the video plays only while this tab is shown. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) videoView?.pause() else videoView?.start()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_short_video_temp, container, false)
        initVideoView(view)
        return view
    }


}
