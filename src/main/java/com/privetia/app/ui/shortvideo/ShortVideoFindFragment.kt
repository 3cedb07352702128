package com.privetia.app.ui.shortvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.privetia.app.databinding.RecyleEmptyViewBinding

/** The "发现" tab of ShortVideoFragment: nothing to discover yet, so it shows the empty view. */
class ShortVideoFindFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RecyleEmptyViewBinding.inflate(inflater, container, false)
        binding.errorhint.text = "暂无内容"
        return binding.root
    }
}
