/*
 * Sets up every activity in a fixed order in onCreate. It registers with ActivityManagers, creates
 * the ViewModel, wraps getRootLayout() in a RootView, and then calls createObserver, initData,
 * setView and setListener. It attaches the loading observers last. Subclasses override the open
 * hooks, and mViewModel and mRootView are lateinit, so they can be used only from onCreate on.
 */
package com.sylatro.library.base.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.sylatro.library.base.view.RootView
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.getVmClazz
import com.sylatro.library.util.showToast

/**
 * Base for activities: the layout from getRootLayout wrapped in a RootView (title bar + content),
 * the ViewModel of the first type argument, and the same set-up template as BaseFragment.
 */
abstract class BaseVMActivity<VM : BaseViewModel, T : ViewBinding> : AppCompatActivity() {
    lateinit var mBinding: T
    lateinit var mViewModel: VM
    lateinit var mRootView: RootView

    /**
     * Created as a field, so its registerForActivityResult call runs while the activity is being
     * constructed, before it starts.
     */
    val activityResultLauncher = ActivityResultLauncher(this)

    abstract fun getRootLayout(): View

    open fun initData() {}
    open fun setView() {}
    open fun setListener() {}

    /** Dark screens (players) get light status-bar icons. */
    open fun isDarkMode(): Boolean = false

    fun setActivityTitle(title: String) {
        mRootView.showTitle(title)
    }

    open fun createObserver() {
        mViewModel.showToastData.observe(this) {
            it?.let { showToast(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityManagers.getInstance().addActivity(this)
        // ViewModelProvider(this) hands back the same instance after a configuration change.
        mViewModel = ViewModelProvider(this).get(getVmClazz(this))
        mRootView = RootView(this)
        mRootView.addContentView(getRootLayout())
        setContentView(mRootView)
        // Dark status-bar icons unless isDarkMode returns true, in which case the icons are light.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = !isDarkMode()
        // createObserver runs before initData, so observers are in place before any request a
        // subclass starts there.
        createObserver()
        initData()
        setView()
        setListener()
        // Though attached last, LiveData still delivers a value set earlier once the activity is
        // started.
        mViewModel.loadingChange.showDialog.observe(this) { showLoadingExt(it) }
        mViewModel.loadingChange.dismissDialog.observe(this) { dismissLoadingExt() }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, so ActivityManagers no longer holds this activity.
        ActivityManagers.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
