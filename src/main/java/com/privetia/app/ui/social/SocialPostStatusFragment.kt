package com.privetia.app.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.databinding.FragmentPostStatusLayoutBinding
import com.privetia.app.viewmodel.SocialViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [SocialPostStatusFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SocialPostStatusFragment : BaseFragment<SocialViewModel, FragmentPostStatusLayoutBinding>() {

    /**
     * Only the layout is inflated here. The fragment binds no data and registers no listeners.
     */
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mBinding = FragmentPostStatusLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun lazyLoadData() {}

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment. The parameters are currently not stored.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SocialPostStatusFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SocialPostStatusFragment().apply {
                // Every instance gets an empty, non-null arguments bundle, so instances cannot be
                // told apart by their arguments.
                arguments =
                    Bundle().apply {

                    }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
