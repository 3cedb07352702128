package com.privetia.app.ui.share

import com.google.gson.reflect.TypeToken
import com.privetia.app.model.ShareInfoBean

/**
 * Subclassing TypeToken keeps ShareInfoBean as the target type for Gson parsing.
 */
private class ShareDetailActivitySetListener10ShareData1 : TypeToken<ShareInfoBean>()
