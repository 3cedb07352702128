/*
 * Shows a fixed set of 18 small movie tiles in the RecyclerView subVideos, with the hIndicator
 * view bound to that list, and opens MovieActivity when a tile's image is tapped. getRootLayout
 * inflates the binding, attaches the adapter and binds the indicator, and initData reads a movie
 * type from the fragment arguments. The adapter carries no per-item data: it only inflates
 * item_small_movie and wires the click.
 */
package com.privetia.app.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.R
import com.privetia.app.databinding.LayoutSmallFragmentBinding
import com.privetia.app.ui.MovieActivity
import com.privetia.app.viewmodel.HomeViewModel

class SmallFragment : BaseFragment<HomeViewModel, LayoutSmallFragmentBinding>() {
    /**
     * Stays null until initData runs, and also when there is no arguments bundle; a bundle without
     * PARAMS_TYPE yields 0.
     */
    private var movieType: Int? = null
    lateinit var recyclerView: RecyclerView

    companion object {
        fun newInstance(): SmallFragment {
            val fragment = SmallFragment()
            return fragment
        }

        /**
         * initData reads the movie type under this key, but newInstance puts no arguments, so
         * callers must supply the bundle themselves.
         */
        val PARAMS_TYPE = "extra_movie_type"
    }

    private fun openMovieActivity() {
        var intent = Intent()
        intent.setClass(mActivity, MovieActivity::class.java)
        startActivity(intent)
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutSmallFragmentBinding.inflate(inflater, container, false)
        recyclerView = mBinding.subVideos
        recyclerView.adapter = MAdapter();
        mBinding.hIndicator.bindRecyclerView(recyclerView)

        return mBinding.root
    }

    override fun initData() {
        movieType = arguments?.getInt(PARAMS_TYPE)
    }

    override fun lazyLoadData() {
    }

    private inner class MViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var image: ImageView
        lateinit var textView: TextView

        init {
            image = itemView.findViewById<ImageView>(R.id.img)
        }
    }

    private inner class MAdapter : RecyclerView.Adapter<MViewHolder>() {
        override fun onBindViewHolder(holder: MViewHolder, position: Int) {
            // Every position gets the same action, because no item data exists; a recycled holder
            // just has its listener replaced.
            holder.image.setOnClickListener {
                openMovieActivity()
            }
        }

        override fun getItemCount(): Int {
            // The count is fixed at 18 whatever movieType holds.
            return 18
        }

        /**
         * attachToRoot is false because RecyclerView adds the item view itself; parent only
         * supplies layout params.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
            return MViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_small_movie,
                    parent,
                    false
                )
            )

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
