/*
 * Fills an invite statistics card: when userInviteCount emits a non-null value, its total, today,
 * yesterday and thisweek fields are written into four text views, with the total followed by the
 * localized invited-users label. On creation the status bar is made transparent, and initData
 * hides the root view's title bar. This fragment makes no request of its own; it only shows counts
 * that reach its view model.
 */
package com.privetia.app.ui.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.fragment.BaseFragment
import com.privetia.app.R
import com.privetia.app.databinding.InviteDetailCardFragmentBinding
import com.privetia.app.viewmodel.UserViewModel

class InviteDetailsCardFragment: BaseFragment<UserViewModel, InviteDetailCardFragmentBinding>() {


    companion object{
        fun newFragment(): Fragment {
            return InviteDetailsCardFragment()
        }
    }

    override fun getRootLayout(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        mBinding = InviteDetailCardFragmentBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun lazyLoadData() {

    }

    override fun setView() {
        super.setView()
    }

    override fun setListener() {
        super.setListener()
    }

    override fun createObserver() {
        super.createObserver()

        mViewModel.userInviteCount.observe(this) {
            // A null count leaves the texts as they were.
            it?.let { inviteCount ->
                mBinding.tvInviteUserCount.text = "${inviteCount.total} ${getString(R.string.invited_users)}"
                mBinding.tvTodayInviteCount.text = "${inviteCount.today}"
                mBinding.tvYesterdayInviteCount.text = "${inviteCount.yesterday}"
                mBinding.tvWeeklyInviteCount.text = "${inviteCount.thisweek}"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, so the transparent status bar is set up before
        // the layout is inflated.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
