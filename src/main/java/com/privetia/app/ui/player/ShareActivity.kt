/*
 * Builds a shareable card for one video and lets the user send it as an image, save it to the
 * gallery, or copy a share link. The video arrives as a JSON string extra, which initData parses
 * into videoDetail before fillVideoInfo fills the card. The view model's share-info result later
 * supplies shareLink and the QR image. Every share and save path first turns rlContent into a
 * bitmap through captureView. Below Android Q, saving may wait for the storage permission, and
 * onRequestPermissionsResult resumes it under request code 0.
 */
package com.privetia.app.ui.player

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.Constants
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.R
import com.privetia.app.databinding.ActivityShareBinding
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.utils.UIUtil
import com.privetia.app.viewmodel.UserViewModel

import java.util.Calendar

/**
 * @description 信息页分享
 */
class ShareActivity : BaseVMActivity<UserViewModel, ActivityShareBinding>() {

    /**
     * Passes the video as a JSON string under the key detailsData, the same key initData reads
     * back; with a null context nothing is started.
     */
    companion object {

        //启动
        fun startActivity(context: Context?,detailsData:String){
            var intent = Intent(context, ShareActivity::class.java)
            intent.putExtra("detailsData",detailsData)
            context?.startActivity(intent)
        }
    }
    //视频介绍信息
    private var videoDetail: VideoDetailBean? = null

    /**
     * Checked only on versions below Q, in onSaveImageClick; on Q and above the save goes ahead
     * without asking.
     */
    private val storagePermissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    //分享链接
    private var shareLink = ""

    @SuppressLint("SetTextI18n")
    override fun getRootLayout(): View {
        // mBinding is assigned here because every later callback reads it; the headline embeds the
        // app name from resources.
        mBinding = ActivityShareBinding.inflate(layoutInflater)
        mBinding.tv1.text = "你想看的，都在${getString(R.string.app_name)}"
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).transparentStatusBar().init()
        mRootView.hideTitleBar()

        // A missing or blank extra leaves videoDetail null, and fillVideoInfo then leaves the card
        // fields unfilled.
        val detailsData = intent.getStringExtra("detailsData")
        if (!detailsData.isNullOrBlank()){
            videoDetail = Gson().fromJson<VideoDetailBean>(detailsData,object :TypeToken<VideoDetailBean>(){}.type)
        }

        //修改主界面高度
        val phpower = MMKVUtil.getInt(Constants.KEY_SCREENHEIGHT)
        if (phpower != null){
            // Card height is 63 percent of the stored screen height, with the division done first
            // on integers: 2340 gives 2340/100=23, then 23*63=1449. Width keeps a 325:515 ratio,
            // so 1449*325/515=914.
            val main_h = phpower/100*63
            val main_w = main_h*325/515
            val llParams = RelativeLayout.LayoutParams(main_w,main_h)
            llParams.topMargin = UIUtil.dip2px(this,10)
            llParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Centers the card horizontally under the title bar with a 10dp gap above it.
            llParams.addRule(RelativeLayout.BELOW,mBinding.rlTitle.id)
            mBinding.rlContent.layoutParams = llParams
        }

        // The result arrives asynchronously in the observer registered in createObserver, which
        // fills shareLink and the QR code.
        mViewModel.requestShareInfoData(1)
        fillVideoInfo()
    }

    override fun setListener() {
        super.setListener()
        mBinding.rlBack.setOnClickListener { onBackClick(it) }
        mBinding.ivCancel.setOnClickListener { onCancelClick(it) }
        mBinding.llShareWechat.setOnClickListener { onWechatShareClick(it) }
        mBinding.llShareQQ.setOnClickListener { onQqShareClick(it) }
        mBinding.llShareSave.setOnClickListener { onSaveImageClick(it) }
        mBinding.llShareCopy.setOnClickListener { onCopyLinkClick(it) }
        mBinding.llShare.setOnClickListener { onShareDetailClick(it) }
    }
    //主页面点击事件

    private fun onBackClick(view: View) {
        finish()
    }
    private fun onCancelClick(view: View) {
        finish()
    }

    //分享到微信
    private fun onWechatShareClick(view: View) {
        // Shares only when the target package is installed; otherwise a toast asks the user to
        // install it.
        if (DeviceUtil.isAvilible(this, "com.tencent.mm")) {
            shareImageToApp("com.tencent.mm", captureView(mBinding.rlContent))
        } else {
           showToast( "请先安装微信")
        }
    }

    //分享到qq
    private fun onQqShareClick(view: View) {
        if (DeviceUtil.isAvilible(this, "com.tencent.mobileqq")) {
            shareImageToApp("com.tencent.mobileqq", captureView(mBinding.rlContent))
        } else {
            showToast("请先安装QQ")
        }
    }

    //保存图片到本地
    private fun onSaveImageClick(view: View) {
        // Below Q the write permission is checked first; if it is missing, the request is made and
        // saving resumes in onRequestPermissionsResult under request code 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                //申请权限
                ActivityCompat.requestPermissions(this,storagePermissions,0)
            }else{
                saveBitmapInBackground(captureView(mBinding.rlContent))
            }
        }else{
            saveBitmapInBackground(captureView(mBinding.rlContent))
        }
    }

    //复制分享链接
    private fun onCopyLinkClick(view: View) {
        try {
            // shareLink stays empty until the share-info observer runs, so an early tap only shows
            // a please-wait toast.
            if (shareLink.isNotBlank()) {
                // 将文本内容放到系统剪贴板里。
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = shareLink
               showToast("已复制分享链接")
            } else {
               showToast("分享链接生成中，请稍候")
            }
        } catch (e: Exception) {
        }
    }

    //打开分享详情
    private fun onShareDetailClick(view: View) {
        try {
            //跳转到分享详情
            ShareDetailNewActivity.startActivity(this)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 分享图片到对应应用
     */
    private fun shareImageToApp(packageName:String,bitmap: Bitmap){
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // Inserts the bitmap into the gallery to get a content URI that another app can read; the
        // title is IMG plus the current date string. A null result means the insert failed, so
        // nothing is shared.
        val imagePath = MediaStore.Images.Media.insertImage(
            contentResolver,
            bitmap, "IMG" + Calendar.getInstance().time, null
        )
        if (imagePath == null) {
            notifySaveError()
            return
        }
        val uri:Uri = Uri.parse(imagePath)
        // setPackage limits the chooser's targets to the given app.
        shareIntent.setPackage(packageName)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, "你想看的，都在555"))
    }

    /**
     * 填充视频信息
     */
    private fun fillVideoInfo(){
        if (videoDetail != null){
            mBinding.tvContent.text = videoDetail!!.content
            mBinding.tvName.text = videoDetail!!.name
            // Joins year, area, type name and tag names with slashes, skipping blank or missing
            // parts. For example, year 2020, area X, no type and tags a and b give 2020 / X / a /
            // b.
            val des = StringBuilder(videoDetail!!.year)

            if (!videoDetail!!.area.isNullOrBlank()) {
                des.append(" / " + videoDetail!!.area)
            }
            if (!videoDetail!!.type_name.isNullOrBlank()) {
                des.append(" / " + videoDetail!!.type_name)
            }
            if (videoDetail!!.tags != null) {
                val tag = videoDetail!!.tags
                if (tag!!.size > 0) {
                    des.append(" / ")
                    for (i in tag.indices) {
                        val t = tag[i]
                        des.append(
                            if (i == tag.size - 1) {
                                t.name
                            } else {
                                t.name + " / "
                            },
                        )
                    }
                }
            }
            mBinding.tvDes.text = des

            // Joins member names with slashes, with no separator after the last one; a null or
            // empty list leaves the text empty.
            val memb = StringBuilder()
            if (videoDetail!!.members != null) {
                val members = videoDetail!!.members
                if (members!!.size > 0) {
                    for (i in members.indices) {
                        val m = members[i]
                        memb.append(
                            if (i == members.size - 1) {
                                m.name
                            } else {
                                m.name + " / "
                            },
                        )
                    }
                }
            }
            // The joined names are parsed as HTML, so markup inside a name is rendered rather than
            // shown as text.
            mBinding.tvMembers.text = Html.fromHtml(memb.toString())
            GlideUtil.loadOval(this, mBinding.ivBg, videoDetail!!.cover, 0)
            GlideUtil.loadOval(this, mBinding.ivCover, videoDetail!!.cover, 8)
        }
    }

    //截取图片
    private fun captureView(view: View): Bitmap {
        // Returns the view's drawing cache, so the bitmap shows whatever rlContent displays at
        // that moment, including the QR code once it has loaded.
        view.buildDrawingCache()
        return view.drawingCache
    }

    /**
     * 保存bitmap到本地
     * @param bmp Bitmap
     */
    private fun saveBitmapInBackground(bmp: Bitmap) {
        // Runs the save on a new thread so compression and writing stay off the main thread;
        // saveBitmapToGallery posts its results back through runOnUiThread.
        Thread {
            kotlin.run {
                saveBitmapToGallery(bmp)
            }
        }.start()

    }

    private fun saveBitmapToGallery(bitmap: Bitmap){
        try {
            val values = ContentValues()
            // The name is the current epoch milliseconds plus code.png, so saves made in different
            // milliseconds get distinct names.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString() + "code.png")
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH is only set from Q on; on older versions the insert carries just
                // the name and type.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri == null){
                runOnUiThread { notifySaveError() }
            }else{
                val outputStream = contentResolver.openOutputStream(uri)
                // 在后台线程中压缩写入
                val saved = outputStream != null && bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream)
                outputStream?.close()
                // Toasts and the broadcast must run on the main thread, because this method runs
                // on the worker thread.
                runOnUiThread {
                    if (!saved){
                        notifySaveFailure()
                    } else {
                        notifySaveSuccess(uri)
                    }
                }
            }

        }catch (e:Exception){
            e.printStackTrace()
            // Any exception during the insert or the write ends in the same generic error toast.
            runOnUiThread { notifySaveError() }
        }


    }

    private fun notifySaveSuccess(uri : Uri) {
        Toast.makeText(this, "保存成功，请在相册中查看", Toast.LENGTH_SHORT).show()
        // Broadcasts a media scan for the new URI so gallery apps can pick up the image.
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = uri
        sendBroadcast(scanIntent)
    }

    private fun notifySaveFailure() {
        Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show()
    }

    private fun notifySaveError() {
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
    }

    override fun createObserver() {
        super.createObserver()
        // Runs when share info arrives; a null result leaves the loading image visible.
        mViewModel.shareInfoResult.observe(this) {
            if (it != null) {
                shareLink = it.content
                // In mode 2, qrcode.data is handed to Glide as an image source. In mode 1, it is
                // split on commas and the second segment is Base64-decoded into bitmap bytes. Any
                // other mode sets no image but still hides the loader.
                if (it.qrcode.mode == 2) {
                    GlideUtil.loadOval(this, mBinding.ivCode, it.qrcode.data, 0)
                } else if (it.qrcode.mode == 1) {
                    val arr: Array<String?> = it.qrcode.data.split(",").toTypedArray()
                    val bitmapArray = Base64.decode(arr[1], Base64.DEFAULT)
                    val bitmap: Bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
                    mBinding.ivCode.setImageBitmap(bitmap)
                }
                mBinding.loadingImage.visibility = View.GONE
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 0 matches the request made in onSaveImageClick; only the first result is
        // checked because a single permission was requested.
        if (requestCode == 0){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                saveBitmapInBackground(captureView(mBinding.rlContent))
            }else{
                Toast.makeText(this, "你拒绝了该权限，无法保存图片！", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
