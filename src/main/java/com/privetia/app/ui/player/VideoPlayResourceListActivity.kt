/*
 * Shows the play resources for one video. startActivity passes the id, type and name as extras,
 * and initData reads them, builds the adapter and requests the resources. When the ViewModel
 * answers, the observer refills the shared list and refreshes the adapter, while a status reply of
 * 40000 sends the user to search by name and closes this screen. Tapping a row cuts the loaded
 * video's play list down to that one resource.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.R
import com.privetia.app.adapter.VideoPlayResourceListAdapter
import com.privetia.app.databinding.ActivityPlayResourceListBinding
import com.privetia.app.model.VideoBean
import com.privetia.app.model.VideoItemBean
import com.privetia.app.ui.home.SearchActivity
import com.privetia.app.viewmodel.PlayResourceViewModel

class VideoPlayResourceListActivity : BaseVMActivity<PlayResourceViewModel, ActivityPlayResourceListBinding>() {

    /**
     * Assigned only when resource data arrives, and read by the row click listener.
     */
    private lateinit var videoBean: VideoBean
    private lateinit var playResourceListAdapter: VideoPlayResourceListAdapter
    private var resourceList: MutableList<VideoItemBean> = mutableListOf()
    private var videoId: String = ""
    private var videoType: String = ""
    private var vodName: String = ""

    companion object {
        /**
         * Name and type default to empty strings, so every launch through here supplies all three
         * extras, which the String casts in initData rely on.
         */
        fun startActivity(context: Context?, vod_id: String, vodName: String = "", type: String = "") {
            val intent = Intent(context, VideoPlayResourceListActivity::class.java)
            intent.putExtra("id", vod_id)
            intent.putExtra("type", type)
            intent.putExtra("data", vodName)
            context?.startActivity(intent)
        }
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.mVideoResourceData.observe(this) {
            videoBean = it
            // mResourceList keeps the full set of resources, while list can later be reduced to
            // one entry by a row tap.
            videoBean.mResourceList.clear()
            videoBean.mResourceList.addAll(it.list)

            resourceList.clear()
            resourceList.addAll(it.list)
            playResourceListAdapter.notifyDataSetChanged()
        }
        mViewModel.mStatueData.observe(this) {
            // No resource found: fall back to searching by name
            if (it == 40000) {
                SearchActivity.startActivity(this@VideoPlayResourceListActivity, vodName)
                finish()
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityPlayResourceListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // playResourceListAdapter is created in this method, so setListener and setView need
        // initData to have run first.
        videoId = intent.getStringExtra("id") as String
        videoType = intent.getStringExtra("type") as String
        vodName = intent.getStringExtra("data") as String
        mRootView.showTitle(resources.getString(R.string.str_resource_list))
        playResourceListAdapter = VideoPlayResourceListAdapter(resourceList)
        mViewModel.requestVideoResource(videoId, videoType)
    }

    override fun setListener() {
        super.setListener()
        // Index i is applied to mResourceList, which holds the same entries in the same order as
        // the displayed resourceList, since both are filled from it.list.
        playResourceListAdapter.setOnItemClickListener { _, _, i ->
            val size = videoBean.mResourceList.size
            val videoItemBean = videoBean.mResourceList[i]
            videoBean.list.clear()
            videoBean.list.add(videoItemBean)
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = playResourceListAdapter
        // A zero change duration lets notifyDataSetChanged redraw rows without the default change
        // fade.
        mBinding.recyclerView.itemAnimator!!.changeDuration = 0L
    }
}
