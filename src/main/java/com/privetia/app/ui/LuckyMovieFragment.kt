/*
 * Shows a stack of movie cover cards that the user swipes or taps to skip or collect, and fetches
 * more movies from the view model when the stack runs low. getRootLayout sizes the stack and
 * buttons from the stored screen width and creates playerViewModel. createObserver turns each
 * batch of movies into cards and appends them to cardAdapter. onCardDismiss sends a collect
 * request for the top card's tag when the user is logged in, then drops that card.
 */
package com.privetia.app.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import com.beyondsw.lib.widget.StackCardsView
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.FragmentLuckyMovieBinding
import com.privetia.app.model.MovieBean
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.tanju.BaseCardItem
import com.privetia.app.ui.tanju.CardAdapter
import com.privetia.app.ui.tanju.ImageCardItem
import com.privetia.app.utils.UIUtil
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.PlayerViewModel

class LuckyMovieFragment : BaseFragment<LuckyMovieViewModel, FragmentLuckyMovieBinding>(),
    StackCardsView.OnCardSwipedListener {

    /**
     * Opening the sheet under the same tag each time; when it is dismissed the fragment's own
     * onResume runs so the screen can react to a login.
     */
    private fun showLoginSheet() {

        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            .also { fragment ->
                fragment.setOnDismissListener {
                    onResume()
                }
                fragment.show(childFragmentManager, "mineFrgment2")
            }

    }

    lateinit var mCardsView: StackCardsView

    /**
     * Card pixel size from getRootLayout; it stays 0 when no screen width was stored, and every
     * ImageCardItem is built with it.
     */
    var imgWidth = 0
    var imgHeight = 0

    var collectNum = 0

    @Volatile
    private var itemCount: Int = 0
    lateinit var playerViewModel: PlayerViewModel
    val movies = mutableListOf<MovieBean>()
    val cardAdapter = CardAdapter()
    lateinit var touchHelper: ItemTouchHelper
    lateinit var animation: Animation
    /**
     * Uses playerViewModel, which getRootLayout assigns; calling it earlier would throw because
     * the property is lateinit. Failures are shown as a toast of the error message.
     */
    private fun requestCollectMovie(id: String?) {
        playerViewModel.requestExploreFavData(
            id,
            { showToast(it.errorMsg) },
            false
        )
    }

    override fun setView() {
        mCardsView.adapter = cardAdapter
        // Loaded here but not started anywhere in this class.
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_addcollect)
    }

    override fun setListener() {
        mBinding.btnNegative.setOnClickListener {
            mCardsView.removeCover(1)
        }
        mBinding.btnCollect.setOnClickListener {
            // Collecting needs a login; otherwise the user gets a toast and the login sheet, and
            // the top card stays in place.
            if (MMKVUtil.isLogin()) {
                mCardsView.removeCover(2)
            } else {
                showToast(R.string.str_please_login)
                showLoginSheet()
            }
        }
    }

    /**
     * Turns the shared empty view into a retry prompt with an error icon and a transparent
     * background, then makes it visible.
     */
    private fun showErrorView(emptyView: View) {
        emptyView.findViewById<TextView>(R.id.errorhint).text =
            "加载失败,点击重试"
        emptyView.findViewById<ImageView>(R.id.errorImg).setImageResource(R.drawable.icon_load_error)
        emptyView
            .setBackgroundColor(
                requireContext().resources
                    .getColor(R.color.transparent)
            )

        emptyView.visibility = View.VISIBLE
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {

        // Each batch hides the error view, shows the stack and buttons, and appends to the
        // existing cards rather than replacing them.
        mViewModel.luckyMoiveData.observe(this) {
            mBinding.emptyview.root.visibility = View.INVISIBLE
            mBinding.actionPart.visibility = View.VISIBLE
            mBinding.cards.visibility = View.VISIBLE
            collectNum = it.collect_num
            val list = mutableListOf<BaseCardItem>()
            for (movieBean in it.list) {
                // Movies with a null or empty cover get no card, so a batch can add fewer cards
                // than it has movies.
                if (!TextUtils.isEmpty(movieBean.cover)) {
                    val item =
                        ImageCardItem(mActivity, movieBean, imgWidth, imgHeight)
                    // The tag carries the movie id, which onCardDismiss later sends as the collect
                    // target.
                    item.tag = movieBean.id
                    item.dismissDir = 15
                    item.fastDismissAllowed = true
                    list.add(item)
                }
            }
            cardAdapter.appendItems(list)
            itemCount += countItems(list)

            // Publishes the server's collect count so other screens observing AppConfigModel see
            // it.
            AppConfigModel.collectNum.postValue(it.collect_num)
        }

        // A successful collect updates the shared count with the returned total and confirms with
        // a toast.
        playerViewModel.exploreFavData.observe(this) {
            AppConfigModel.collectNum.postValue(it.total)
            ToastUtils.show(context, "收藏成功")
        }

        // Any login state change fetches another batch, which is appended to the cards already
        // shown.
        App.eventViewModelInstance.loginChange.observe(this) {
            mViewModel.requestLuckyMoive(false)
        }
    }

    /**
     * Null counts as 0, so the running total never fails on a missing list.
     */
    private fun countItems(items: List<BaseCardItem?>?): Int {
        if (items == null) {
            return 0
        }
        return items.size
    }


    companion object {
        fun newInstance(): LuckyMovieFragment {
            val fragment = LuckyMovieFragment()
            return fragment
        }
    }

    override fun initData() {
        // Only this first load passes an error callback; on failure the stack is hidden and
        // tapping the error view requests again.
        mViewModel.requestLuckyMoive(true) { exception ->
            showToast(exception.message)
            mBinding.emptyview.root.visibility = View.VISIBLE
            mBinding.actionPart.visibility = View.INVISIBLE
            mBinding.cards.visibility = View.INVISIBLE
            showErrorView(mBinding.emptyview.root)
            mBinding.emptyview.root.setOnClickListener {
                mViewModel.requestLuckyMoive(true)
            }
        }
    }

    override fun onCardScrolled(view: View?, progress: Float, direction: Int) {
    }

    override fun onCardDismiss(direction: Int) {
        // A swipe to the right collects, for a logged-in user only (as btnCollect).
        if (direction == 2 && MMKVUtil.isLogin()) {
            // The tag is read before remove(0); reversing the order would collect the next card's
            // movie instead.
            requestCollectMovie(
                cardAdapter.topItem.tag
            )
        }
        cardAdapter.remove(0)

        // Fetch more cards when only a few are left
        if (cardAdapter.count < 3) {
            // For example, removing the third-to-last card leaves 2 cards, which is below 3, so
            // another batch is requested.
            mViewModel.requestLuckyMoive(false)
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentLuckyMovieBinding.inflate(inflater, container, false)
        mCardsView = mBinding.cards
        // When no width is stored, the sizing below is skipped and the layout's own sizes remain.
        val width: Int? = MMKVUtil.getInt(Constants.KEY_SCREENWIDTH)
        if (width != null) {
            val standardWidth = UIUtil.dpToPx(context, 390)
            // Scales the 354 by 500 card to the screen against a 390 reference using integer
            // division. If width is 1080 and dpToPx returns 1170, the card is 326 by 461 before
            // dip2px converts it.
            val finalWidth = width * 354 / standardWidth
            val finalHeight = width * 500 / standardWidth
            mCardsView.setItemSize(
                UIUtil.dip2px(context, finalWidth),
                UIUtil.dip2px(context, finalHeight)
            )
            mCardsView.layoutParams.height = UIUtil.dip2px(context, finalHeight)
            mCardsView.layoutParams.width = UIUtil.dip2px(context, finalWidth)
            imgWidth = UIUtil.dip2px(context, finalWidth)
            imgHeight = UIUtil.dip2px(context, finalHeight)
            // With the same numbers, 1080 * 100 / 1170 gives 92 for both buttons.
            val btnSize = UIUtil.dpToPx(context, width * 100 / standardWidth)
            mBinding.btnNegative.layoutParams.width = btnSize
            mBinding.btnNegative.layoutParams.height = btnSize
            mBinding.btnCollect.layoutParams.width = btnSize
            mBinding.btnCollect.layoutParams.height = btnSize
        }


        mCardsView.addOnCardSwipedListener(
            this
        )
        // Scoped to this fragment, so collect results arrive only at this fragment's observer.
        playerViewModel = ViewModelProvider(this).get(PlayerViewModel::class.java)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
