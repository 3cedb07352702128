/*
 * Base fragment that builds its view inside a RootView, fetches an activity-scoped view model and
 * runs subclass hooks in a fixed order during onCreateView. Loading dialogs follow the view
 * model's loadingChange events, which are observed on the view lifecycle, while toasts follow
 * showToastData, which is observed on the activity. onResume splits into a first-time lazy load
 * and later refreshes. Clicks arriving through onClick are throttled before they reach doClick.
 */
package com.sylatro.library.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.sylatro.library.base.view.RootView
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.getVmClazz
import com.sylatro.library.util.showToast

abstract class BaseFragment<VM : BaseViewModel,T : ViewBinding> : Fragment(),
        View.OnClickListener {

    /**
     * Set in onAttach by casting the host context, so a host that is not an AppCompatActivity
     * throws ClassCastException there.
     */
    lateinit var mActivity: AppCompatActivity
    //当前Fragment绑定的视图布局
    lateinit var mBinding: T
    lateinit var mRootView: RootView
    lateinit var mViewModel: VM
    /**
     * Reset to true on each onCreateView, so a fragment whose view is recreated runs lazyLoadData
     * again on its next resume instead of refreshData.
     */
    private var isFirst: Boolean = true
    /**
     * Time of the last accepted click; starting at 0 lets the first click always pass the 300 ms
     * check.
     */
    private var clickTime: Long = 0
    private var isVisib: Boolean = false
    var isResume: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isFirst = true
        mRootView = RootView(mActivity)
        mRootView.addContentView(getRootLayout(inflater, container, savedInstanceState))
        // Created before createObserver and the loading registration because both read mViewModel.
        mViewModel = createViewModel()
        mRootView.hideTitleBar()
        createObserver()
        initData()
        setView()
        setListener()
        registorDefUIChange()
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // The first resume after a view is created calls lazyLoadData, and every later resume
        // calls refreshData; onVisible follows in both cases.
        if (isFirst) {
            isFirst = false
            lazyLoadData()
        } else {
            refreshData()
        }
        onVisible()
    }

    abstract fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    open fun initData() {}
    open fun setView() {}
    open fun setListener() {}
    open fun doClick(v: View?) {}
    /**
     * 懒加载
     */
    abstract fun lazyLoadData()

    open fun refreshData() {

    }

    /**
     * 创建LiveData数据观察者
     */
    open fun createObserver() {
        // The toast observer holds no fragment, so it is one shared instance: it is tied to the
        // activity, where fragments sharing the view model register it once.
        mViewModel.showToastData.observe(requireActivity(), {
            it?.let {
                showToast(it)
            }
        })
    }

    //界面对用户可见时触发
    open fun onVisible() {

    }

    private fun createViewModel(): VM {
        // Scoped to the activity, so fragments in the same activity that ask for the same class
        // get the same instance.
        return ViewModelProvider(mActivity).get(
            getVmClazz(this)
        )
    }

    private fun registorDefUIChange() {
        mViewModel.loadingChange.showDialog.observe(viewLifecycleOwner, {
            showLoading(it)
        })
        mViewModel.loadingChange.dismissDialog.observe(viewLifecycleOwner, {
            dismissLoading()
        })
    }

    /**
     * Like the default loading observers, these stop with the view lifecycle; call only after the view
     * exists.
     */
    protected fun addLoadingObserve(vararg viewModels: BaseViewModel) {
        viewModels.forEach { viewModel ->
            viewModel.loadingChange.showDialog.observe(viewLifecycleOwner, {
                showLoading(it)
            })
            viewModel.loadingChange.dismissDialog.observe(viewLifecycleOwner, {
                dismissLoading()
            })
        }
    }


    fun showLoading(isTransport:Boolean) {
        showLoadingExt(isTransport)
    }

    fun dismissLoading() {
        dismissLoadingExt()
    }

    override fun onClick(v: View?) {
        // Example: with clicks at 1000 ms and 1200 ms, the second is dropped because 200 is not
        // above 300; a click at 1400 ms passes, because clickTime is updated only on accepted
        // clicks.
        if (System.currentTimeMillis() - clickTime > 300) {
            doClick(v)
            clickTime = System.currentTimeMillis()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisib = isVisibleToUser
        // onVisible can therefore run both here and from onResume.
        if (isVisibleToUser) {
            onVisible()
        }
    }

}
