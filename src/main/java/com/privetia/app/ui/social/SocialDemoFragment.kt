package com.privetia.app.ui.social

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.privetia.app.R

class SocialDemoFragment:Fragment() {
    private var videoView: VideoView? = null

    private fun initVideoView(view: View) {
        videoView = view.findViewById(R.id.demoView)
        // The URI points at the raw video bundled with the app, addressed by package name and
        // resource id. requireContext() is safe here because this runs from onCreateView.
        val mUri = Uri.parse("android.resource://${requireContext().packageName}/${R.raw.demo}")

        videoView?.setVideoURI(mUri)
        // Start playback once prepared (unless the tab was hidden meanwhile) and keep looping
        videoView?.setOnPreparedListener({
            // Looping is set on the prepared player, so it applies again each time a new URI is
            // prepared.
            it.isLooping = true
            if (!isHidden) videoView?.start()
        })
    }

    /** MainActivity2 switches tabs by hide/show: the video plays only while this tab is shown. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) videoView?.pause() else videoView?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_social_demo, container, false)
        initVideoView(view)
        return view
    }
}
