/*
 * Banner adapter for HomeRecemdItemBean items. Each page is inflated from the ItemTopHomeBanner
 * binding, and its root is wrapped in an ImageHolder that keeps the page's image view.
 */
package com.privetia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.R
import com.privetia.app.databinding.ItemTopHomeBannerBinding
import com.privetia.app.model.HomeRecemdItemBean
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(list: List<HomeRecemdItemBean>) :
    BannerAdapter<HomeRecemdItemBean?, BannerImageAdapter.ImageHolder?>(
        list
    ) {

    /**
     * Both fields are overwritten on every onCreateHolder call, so they always point to the most
     * recently created page.
     */
    lateinit var mBinding: ItemTopHomeBannerBinding
    lateinit var mContext : Context
    override fun onBindView(holder: ImageHolder?, item: HomeRecemdItemBean?, position: Int, size: Int) {
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        mContext = parent!!.context
        mBinding = ItemTopHomeBannerBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ImageHolder(mBinding.root)
    }
    /**
     * Looks up the ImageView with id image once, when the holder is created.
     */
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView
        init {
            imageView = view.findViewById(R.id.image)
        }
    }

}
