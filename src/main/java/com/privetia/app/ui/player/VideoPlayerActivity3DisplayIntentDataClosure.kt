/*
 * Captures the nullable generic type VideoTaskItem2? so Gson can deserialize it.
 */
package com.privetia.app.ui.player

import com.google.gson.reflect.TypeToken
import com.privetia.app.ui.vodownload.VideoTaskItem2

class VideoPlayerActivity3DisplayIntentDataClosure : TypeToken<VideoTaskItem2?>()
