/*
 * Lists the alternative play resources of one movie and returns the tapped row's index to the
 * caller. startActivity passes the movie id and the current index. initData loads the cached JSON
 * list for that id, parses it with Gson, and builds the adapter with the current index marked.
 * setView and setListener both use the lateinit adapter, so initData must run first. A tap returns
 * "resourcePosition" with RESULT_OK.
 */
package com.privetia.app.ui.player

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.adapter.PlayResourceListAdapter
import com.privetia.app.databinding.ActivityPlayResourceListBinding
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.PlayResourceViewModel
import com.tencent.mmkv.MMKV

/**
 * @description 资源列表页
 */
class PlayResourceListActivity : BaseVMActivity<PlayResourceViewModel, ActivityPlayResourceListBinding>() {

    companion object {
        fun startActivity(context: Context?, data: String, position: Int) {
            val intent = Intent(context, PlayResourceListActivity::class.java)
            // data: the id of the movie whose lines were saved with CacheUtil.setPlayResourceList.
            intent.putExtra("videoId", data)
            intent.putExtra("position", position)
            context?.startActivity(intent)
        }
    }

    private lateinit var playResourceListAdapter: PlayResourceListAdapter
    private var resourceList = mutableListOf<PlayResourceListBean>()
    private var videoId: String = ""

    override fun getRootLayout(): View {
        mBinding = ActivityPlayResourceListBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()

        mRootView.showTitle("切换资源")

        // A missing extra becomes the text "null" rather than an empty id.
        videoId = intent.getStringExtra("videoId").toString()

        val json = CacheUtil.getPlayResourceList(videoId)
        // Without a position extra, the first row is marked.
        val position = intent.getIntExtra("position", 0)

        // Null or blank JSON leaves the list empty, so the screen shows no rows.
        if (json?.isNotBlank() == true) {
            resourceList.clear()
            resourceList.addAll(Gson().fromJson(json, object : TypeToken<ArrayList<PlayResourceListBean>>() {}.type))
        }

        playResourceListAdapter = PlayResourceListAdapter(resourceList, position)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the entry keyed by the movie id from the MMKV instance "cache", even when the
        // user leaves without choosing.
        MMKV.mmkvWithID("cache").remove(videoId)
    }

    override fun setListener() {
        super.setListener()
        playResourceListAdapter.setOnItemClickListener { adapter, view, position ->
            playResourceListAdapter.select = position
            adapter.notifyDataSetChanged()
            val intent = Intent()
            intent.putExtra("resourcePosition", playResourceListAdapter.select)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun setView() {
        super.setView()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = playResourceListAdapter
        // A zero change duration stops the crossfade when rows are redrawn; !! throws if the list
        // has no item animator.
        mBinding.recyclerView.itemAnimator!!.changeDuration = 0
    }

}
