/*
 * Relative layout that inflates the speed list layout into itself when constructed and exposes the
 * binding through mBinding so callers can reach its views.
 */
package com.privetia.app.widget.videoview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.privetia.app.databinding.DialogSpeedListBinding

class SpeedListView : RelativeLayout {
  var mBinding:DialogSpeedListBinding
    constructor(context: Context, attrs: AttributeSet? = null):super(context, attrs){
        mBinding = DialogSpeedListBinding.inflate(LayoutInflater.from(context),this,true)
    }
}
