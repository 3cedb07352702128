package com.privetia.app.viewmodel

import com.sylatro.library.base.viewmodel.BaseViewModel

/** The square (social) screens' ViewModel: they make no server calls yet. */
class SocialViewModel : BaseViewModel()
