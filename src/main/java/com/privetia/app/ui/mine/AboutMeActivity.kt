/*
 * Shows an about screen with the app version and a list of contact entries read from cached JSON,
 * and opens an entry's link when it is tapped. setView parses the cached string with Gson, keeps
 * entries whose text and link are both non-empty, and gives mDatas to ContactAdapter, which binds
 * each entry's text and link into a row. Tapping a row sends the link to a mail app or a view
 * intent. A separate pair of controls shows and hides the contactUs view.
 */
package com.privetia.app.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.DeviceUtil
import com.privetia.app.R
import com.privetia.app.databinding.ActivityAboutMeBinding
import com.privetia.app.model.AboutBean
import com.privetia.app.utils.CacheUtil

class AboutMeActivity : BaseVMActivity<BaseViewModel, ActivityAboutMeBinding>() {


    /**
     * Both the adapter and handleItemClick read this list, so an adapter position indexes straight
     * into it.
     */
    val mDatas: MutableList<AboutBean> = arrayListOf()
    /**
     * Built lazily on first use, which may be in setListener or in setView.
     */
    val mAdapter: ContactAdapter by lazy { ContactAdapter(mDatas) }
    override fun getRootLayout(): View {
        mBinding = ActivityAboutMeBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.showTitle(this.resources.getString(R.string.str_about_me))
    }

    override fun setListener() {
        super.setListener()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }

        mBinding.tvContactUs.setOnClickListener {
            showContactUs(it)
        }
        mBinding.ivClose.setOnClickListener {
            hideContactUs(it)
        }
    }

    /**
     * Does nothing when mDatas is empty. Any exception thrown while starting the activity, such as
     * no app handling the intent, is caught and dropped.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        try {
            if (mDatas.isNotEmpty()) {
                val aboutBean: AboutBean = mDatas[position]
                val text = aboutBean.link
                // links containing "@" are treated as e-mail addresses
                if (text.contains("@")) {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:$text")
                    startActivity(intent)
                } else {
                    // Any other link, such as an http URL, is opened with ACTION_VIEW.
                    val uri = Uri.parse(text)
                    val intent1 = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent1)
                }
            }
        } catch (e: Exception) {

        }

    }

    private fun showContactUs(v: View) {
        mBinding.contactUs.visibility = View.VISIBLE
    }

    private fun hideContactUs(v: View) {
        mBinding.contactUs.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun setView() {
        super.setView()
        mBinding.versionLabelTv.text = "版本号：" + DeviceUtil.getVersionName(this)
        //联系我们信息
        val data = CacheUtil.getContactUsInfo()
        // A null or blank cache value leaves the list empty, so no rows are shown.
        if (!data.isNullOrBlank()) {
            val aboutList: ArrayList<AboutBean> = Gson().fromJson(
                data, object : TypeToken<ArrayList<AboutBean>>() {}.type
            )
            for (aboutBean in aboutList) {
                // Entries missing either text or link are skipped, so every row shown has a link
                // to open.
                if (!TextUtils.isEmpty(aboutBean.text) && !TextUtils.isEmpty(aboutBean.link)) {
                    mDatas.add(aboutBean)
                }
            }
        }
        mBinding.tvContactUs.text = "联系我们"
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)

        mBinding.recyclerView.adapter = mAdapter


    }


    inner class ContactAdapter(mData: MutableList<AboutBean>) :
        BaseQuickAdapter<AboutBean, BaseViewHolder>(R.layout.adapter_contactus, mData) {
        override fun convert(holder: BaseViewHolder, item: AboutBean) {
            holder.apply {
                setText(R.id.tv_title, item.text)
                setText(R.id.tv_content, item.link)
            }
        }

    }

    companion object {
        /**
         * The context may be null, and then nothing is started.
         */
        fun startActivity(context: Context?) {
            val mIntent = Intent(context, AboutMeActivity::class.java)
            context?.startActivity(mIntent)
        }
    }
}
