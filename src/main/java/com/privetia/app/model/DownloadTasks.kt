package com.privetia.app.model

import com.privetia.app.ui.vodownload.VideoTaskItem2

// Download tasks are keyed by mGroupName (videoId_sourceName_sourceIndex_episodeIndex_sourceCode).

/** Local path (url) of the task stored under [groupName], or "" when there is none. */
fun getLocalPath2(tasks: List<VideoTaskItem2>, groupName: String): String =
    tasks.firstOrNull { it.mGroupName == groupName }?.url ?: ""

/** Title (mTitle) of the task stored under [groupName], or "" when there is none. */
fun getLocalName2(tasks: List<VideoTaskItem2>, groupName: String): String =
    tasks.firstOrNull { it.mGroupName == groupName }?.mTitle ?: ""

/** Whether [tasks] already holds a task with the same group as [item]. */
fun isDownContain2(tasks: List<VideoTaskItem2>, item: VideoTaskItem2): Boolean =
    item.mGroupName != null && tasks.any { it.mGroupName == item.mGroupName }
