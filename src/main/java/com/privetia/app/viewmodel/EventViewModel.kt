package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel

/**
 * App-wide events (App.eventViewModelInstance): one screen posts, the screens alive at the time
 * observe. Observers that act once reset the value themselves.
 */
class EventViewModel : BaseViewModel() {

    /** true after a login/sign-up/bind, false after a log-out or a lost session */
    val loginChange = MutableLiveData<Boolean>()

    /** the captcha key verified by a captcha popup; the observer clears it to null once used */
    val codeResult = MutableLiveData<String?>()

    /** children (pure) mode switched on: the home tabs and config are reloaded */
    val isChildrenMode = MutableLiveData<Boolean>()

    /** the main shell's tab to show (index of the bottom tabs) */
    val changeMainFragmentData = MutableLiveData<Int>()

    /** the announcement overlay is shown (true) or closed (false) */
    val showAnnounceDialog = MutableLiveData<Boolean>()

    val showHideTitleBar = MutableLiveData<Boolean>()

    /** the watch history changed: the home recommendations are fetched again */
    val refreshHistoryData = MutableLiveData<Boolean>()

    /** the recommendations were stored in AppConfigModel without being shown */
    val historyDataChanged = MutableLiveData<Boolean>()

    /** new recommendations are on screen */
    val recommendDataChanged = MutableLiveData<Boolean>()

    /** the history row of the home page is rebuilt after a login */
    val refreshHistoryLogin = MutableLiveData<Boolean>()

    /** the user's data changed in a web page (invite page) */
    val refreshUser = MutableLiveData<Boolean>()

    /** the user's points changed in the points mall */
    val refreshUserIntegralGoodsInfo = MutableLiveData<Boolean>()

    /** favourites changed: lists showing favourite flags refresh them */
    val collectChangeData = MutableLiveData<Boolean>()

    /** a resolution/screen was chosen in a player's select dialog */
    val mScreenSelectResult = MutableLiveData<Boolean>()

    /** the cast (projection) panel is opened (true) or closed (false) */
    val mProjectionScreenResult = MutableLiveData<Boolean>()

    /** a download group screen changed the downloaded groups */
    val mDownloadGroupResult = MutableLiveData<Boolean>()

    /** downloads were deleted: players rebuild their episodes' download flags */
    val notifyDownloadDeleteChangeData = MutableLiveData<Boolean>()
}
