package com.privetia.app.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.databinding.FragmentSocialFeedBinding
import com.privetia.app.viewmodel.SocialViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [SocialFeedFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SocialFeedFragment : BaseFragment<SocialViewModel, FragmentSocialFeedBinding>() {

    /**
     * These stay null when the fragment is created without newInstance, since onCreate only reads
     * them from arguments.
     */
    private var firstParam: String? = null
    private var secondParam: String? = null

    private lateinit var recyclerView: RecyclerView

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // mBinding must be assigned before it is read on the next lines and by the base class.
        mBinding = FragmentSocialFeedBinding.inflate(inflater, container, false)

        recyclerView = mBinding.socialFeedRecyclerview
        recyclerView.apply {
            // A LinearLayoutManager with no orientation given lays the feed out as a vertical
            // list.
            layoutManager = LinearLayoutManager(requireContext())
        }

        return mBinding.root
    }

    override fun lazyLoadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            firstParam = it.getString(ARG_PARAM1)
            secondParam = it.getString(ARG_PARAM2)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SocialFeedFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SocialFeedFragment().apply {
                // The values go in the arguments Bundle, so they are still there when the system
                // recreates the fragment.
                arguments =
                    Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
            }
    }

    /**
     * recyclerView is lateinit and only set in getRootLayout. Calling this before the view exists
     * throws UninitializedPropertyAccessException.
     */
    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }
}
