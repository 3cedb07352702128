/*
 * Shows the invite-and-share screen. initData requests share info, invite notices and, when logged
 * in, user info and the invite list from UserViewModel. createObserver writes each LiveData result
 * into the layout: the QR image, the invite count, the scrolling notice and the invite code. The
 * share link and the displayed invite code are kept so the click handlers can copy them to the
 * clipboard. Saving the QR card renders qrLy to a bitmap on the UI thread, writes it to MediaStore
 * on a worker thread, and posts the toast back to the UI thread.
 */
package com.privetia.app.ui.share

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.ActShareDetailNewBinding
import com.privetia.app.model.InviteData
import com.privetia.app.router.Router
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.viewmodel.UserViewModel

class ShareDetailNewActivity : BaseVMActivity<UserViewModel, ActShareDetailNewBinding>() {
    /**
     * Set from a non-null userInviteResult; a null result resets only the label to "0", not this
     * field.
     */
    private var inviteTotal: Int = 0
    /**
     * Created in initData before setupLoadMore uses it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InvitedAdapter
    /**
     * Passed to requestPermissions only on devices below Android Q.
     */
    private var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Empty until shareInfoResult delivers a link; the copy handler refuses to copy while it is
     * blank.
     */
    private var shareLink: String = ""

    /**
     * Backing list handed to InvitedAdapter in initData.
     */
    private val inviteList = mutableListOf<InviteData>()
    /**
     * 1-based page number. loadMore increments it before requesting, so the first load-more asks
     * for page 2.
     */
    private var pageIndex = 1
    private var pageSize = 10

    companion object {
        /**
         * With a null context the Intent is still built, but the safe call skips startActivity and
         * nothing opens.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, ShareDetailNewActivity::class.java)
            context?.startActivity(intent)
        }
    }


    /**
     * Returns the view's drawing cache bitmap as filled by buildDrawingCache, so the result
     * reflects the view as currently laid out.
     */
    private fun viewToBitmap(view: View): Bitmap {
        // 调用此方法时，为UI控件设置显示缓存
        view.buildDrawingCache()
        // 使用getDrawingCache()方法获得Bitmap对象
        return view.drawingCache
    }

    /**
     * Paints the source through a BitmapShader inside a rounded rectangle of the same size, so
     * pixels outside the rounded corners stay transparent in the ARGB_8888 result.
     */
    private fun roundCorners(bitmap: Bitmap, cornerRadius: Float): Bitmap {

        // 创建一个新的Bitmap对象，用于存储圆角位图
        val roundedBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundedBitmap)
        val paint = Paint()
        paint.isAntiAlias = true

        // 绘制圆角矩形
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        // This first pass uses a plain paint; the shader pass below draws over the same rounded
        // shape.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // 为画笔设置位图着色器
        paint.shader = BitmapShader(
            bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
        )

        // 绘制原始位图
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        return roundedBitmap
    }

    private fun setupLoadMore() {
        // The adapter fires this when the list scrolls to its end, and loadMore then requests the
        // next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
        adapter.loadMoreModule.isAutoLoadMore = true
        // 数据不满一屏时不触发自动加载更多
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    /**
     * Runs the MediaStore insert and PNG compression on a plain thread to keep that I/O off the
     * main thread.
     */
    private fun saveQrCodeAsync(bitmap: Bitmap) {
        Thread { this@ShareDetailNewActivity.saveBitmapToGallery(bitmap) }.start()
    }

    /**
     * Every outcome is reported through runOnUiThread, because this runs on the worker thread from
     * saveQrCodeAsync and Toast must be shown on the UI thread.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap) {
        try {
            val values = ContentValues().apply {

                put(
                    MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis().toString()}code.png"
                )
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                // RELATIVE_PATH exists from Android Q; older versions place the image themselves.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
            }
            val resolver = contentResolver
            // insert can return null when the row cannot be created; that case shows the failure
            // toast and stops before opening a stream.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (imageUri == null || TextUtils.isEmpty(imageUri.toString())) {
                runOnUiThread {
                    showSaveFailure()
                }
                return
            }
            val out = imageUri?.let { resolver.openOutputStream(it) }
            var isSaveSuccess = false
            if (out != null) {
                // compress returns true only if the PNG was written; use closes the stream even
                // when compress throws.
                isSaveSuccess = out.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            runOnUiThread(java.lang.Runnable {
                if (isSaveSuccess) {
                    showSaveSuccess(imageUri!!)
                } else {
                    showSaveFailureAlert()
                }
            })
        } catch (e: Exception) {
            // Any exception, such as a SecurityException, ends with the generic failure toast.
            e.printStackTrace()
            runOnUiThread {
                showSaveFailure()
            }
        }
    }

    private fun showSaveFailure() {
        Toast.makeText(this@ShareDetailNewActivity, "保存失败", Toast.LENGTH_SHORT).show()
    }

    private fun showSaveSuccess(uri: Uri) {
        Toast.makeText(this@ShareDetailNewActivity, "保存成功，请在相册中查看", Toast.LENGTH_SHORT).show()
        // 刷新相册
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        sendBroadcast(intent)
    }

    private fun showSaveFailureAlert() {
        Toast.makeText(this@ShareDetailNewActivity, "保存失败！", Toast.LENGTH_SHORT).show()
    }

    /**
     * view must be assigned before the animation ends, or onAnimationEnd throws on the
     * uninitialized lateinit.
     */
    class FadeOutListener() : AnimatorListenerAdapter() {
        lateinit var view: View

        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.INVISIBLE
        }

    }

    /**
     * Reads the cached user; when no user is cached, the displayed code is left unchanged.
     */
    private fun refreshInviteCode() {
        val userData = CacheUtil.getUserBean()
        if (userData != null) {
            mBinding.inviteCode.text = userData.invite_code
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.apply {
            userInviteResult.observe(this@ShareDetailNewActivity) {
                it?.apply {
                    inviteTotal = it.total
                    mBinding.tvInviteCount.text = it.total.toString()
                } ?: let {
                    mBinding.tvInviteCount.text = "0"
                }
            }
            shareInfoResult.observe(this@ShareDetailNewActivity) {

                it?.apply {
                    this@ShareDetailNewActivity.shareLink = it.link
                    // Mode 2 loads data as an image address through Glide. Mode 1 decodes inline
                    // base64. Any other mode leaves the QR image unset, but the loading image is
                    // still hidden.
                    if (it.qrcode.mode == 2) {
                        GlideUtil.loadOval(
                            this@ShareDetailNewActivity, mBinding.qrImg, it.qrcode.data, 0
                        )
                    } else if (it.qrcode.mode == 1) {
                        // Keeps the text after the first comma, as in a data URI, e.g.
                        // "data:image/png;base64,XYZ" yields "XYZ".
                        val base64String = it.qrcode.data.split(",")[1]
                        val decodedString = Base64.decode(base64String, Base64.DEFAULT)
                        val bitmaps = BitmapFactory.decodeByteArray(
                            decodedString, 0, decodedString.size
                        )
                        mBinding.qrImg.setImageBitmap(roundCorners(bitmaps, 10f))
                    }
                    mBinding.loadingImage.visibility = View.GONE
                }
            }
            shareInfoResult2.observe(this@ShareDetailNewActivity) {

            }
            noticeListResult.observe(this@ShareDetailNewActivity) {
                // A null or empty list leaves the notice bar as the layout set it.
                it?.takeIf { it.isNotEmpty() }?.let {
                    mBinding.llNotice.visibility = View.VISIBLE
                    mBinding.tvNotice.startWithList(it)
                }
            }
            userInfoData.observe(this@ShareDetailNewActivity) {
                it?.apply {
                    refreshInviteCode()
                }
            }

        }
        App.eventViewModelInstance.apply {
            // After a login state change, only a logged-in user gets user info and the invite list
            // requested again.
            loginChange.observe(this@ShareDetailNewActivity) {
                if (MMKVUtil.isLogin()) {
                    mViewModel.requestUserInfoData(false)
                    // Re-requests the current pageIndex rather than page 1.
                    mViewModel.requestInviteList(pageIndex, 10)
                }
            }
            refreshUserIntegralGoodsInfo.observe(this@ShareDetailNewActivity) {
                if (it) {
                    refreshInviteCode()
                }
            }
            refreshUser.observe(this@ShareDetailNewActivity) {
                if (it) {
                    refreshInviteCode()
                }
            }
        }
    }

    override fun getRootLayout(): View {
        // Every other method reads mBinding, so it must be assigned here, before those run.
        mBinding = ActShareDetailNewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        adapter = InvitedAdapter(inviteList)
        setupLoadMore()
        mViewModel.requestShareInfoData(1)
        mViewModel.requestInviteNotice()
        // Logged-out users get only share info and notices; the user-specific requests are
        // skipped.
        if (MMKVUtil.isLogin()) {
            mViewModel.requestUserInfoData(false)
            mViewModel.requestInviteList(pageIndex, 10)
        }
    }

    fun loadMore() {
        pageIndex++
        mViewModel.requestInviteList(pageIndex, 10)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setListener() {
        super.setListener()
        mBinding.tvRulesNormal.setOnClickListener {

            Router.openToHelpCenter(this, "invite", "", true, true)
        }
        mBinding.imgBack.setOnClickListener {
            finish()
        }
        mBinding.llInviteUser.setOnClickListener {
            //邀请用户
            InvitedDetailActivity.startActivity(this)
        }
        mBinding.llPointSize.setOnClickListener {
            //积分商城
            Router.openIntegralGoodsWeb(this, "", POINTS_MALL_URL, false, false, true)
        }

        // Copies the share link once shareInfoResult has supplied it; any clipboard exception is
        // swallowed.
        mBinding.llLast.setOnClickListener {
            try {

                if (shareLink.isNullOrBlank()) {
                    "分享链接生成中，请稍候".showToast()
                    return@setOnClickListener
                }
                val clipboard = getSystemService(
                    CLIPBOARD_SERVICE
                ) as ClipboardManager
                clipboard.setText(shareLink)
                "已复制分享链接".showToast()
            } catch (e: Exception) {

            }
        }
        mBinding.llShareSave.setOnClickListener {
            // Below Android Q, writing to shared storage needs WRITE_EXTERNAL_STORAGE. This branch
            // only requests it when missing and does not save on that tap.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val hasWriteStoragePermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, 0)
                } else {
                    // The bitmap is taken on the UI thread, and only the save is moved to the
                    // worker thread.
                    saveQrCodeAsync(viewToBitmap(mBinding.qrLy))
                }
            } else {
                saveQrCodeAsync(viewToBitmap(mBinding.qrLy))
            }
        }
        mBinding.llCopyCode.setOnClickListener {
            try {

                val inviteCode = mBinding.inviteCode.text.toString()
                // A blank code means refreshInviteCode has not filled it yet, so there is nothing
                // to copy.
                if (inviteCode.isNullOrBlank()) {
                    return@setOnClickListener
                }
                val clipboard = getSystemService(
                    CLIPBOARD_SERVICE
                ) as ClipboardManager
                clipboard.setText(inviteCode)
                "已复制邀请码".showToast()
            } catch (e: Exception) {

            }
        }
    }

    override fun setView() {
        super.setView()
    }

}
