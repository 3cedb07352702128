package com.privetia.app.common.listener

import com.privetia.app.common.LeCastManager

/** A cast state change LeCastManager hands to its listeners, with optional [data]. */
class LeCastEvent(val type: LeCastManager.LeCastEventType, val data: Any?)
