/*
 * Subclasses TypeToken so Gson keeps ShareInfoBean's full type at runtime.
 */
package com.privetia.app.ui.share

import com.google.gson.reflect.TypeToken
import com.privetia.app.model.ShareInfoBean

class ShareInfoTypeToken : TypeToken<ShareInfoBean>()
