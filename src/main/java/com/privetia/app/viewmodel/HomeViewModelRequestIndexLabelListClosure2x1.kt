package com.privetia.app.viewmodel

import com.google.gson.reflect.TypeToken
import com.privetia.app.model.HomeIndexLabelBean

class HomeViewModelRequestIndexLabelListClosure2x1 : TypeToken<List<HomeIndexLabelBean>>()
