package com.privetia.app.ui.vodownload

/**
 * One download task: kept in the download list (CacheUtil.downloadList2, JSON) when an episode is
 * queued, and handed to the offline player as a JSON list (extra "video_download_task").
 */
class VideoTaskItem2(
    /** The media URL: the download request's URI, which the offline player plays from the download cache. */
    var url: String? = null,
    /** "<show name> <episode name>". */
    var mTitle: String? = null,
    /**
     * videoId_sourceName_sourceIndex_episodeIndex_sourceCode: one key per episode of a source, for
     * the "already queued" check and the offline resume position.
     */
    var mGroupName: String? = null,
    /** The video id: the skip intro/outro values are kept under it (as in the online player). */
    var mMovieId: String? = null,
    var episodeId: String? = null,
    var cover: String? = null,
    /** The video's type name. */
    var videoName: String? = null,
    /** The source line's name and type. */
    var player: String? = null,
    var player_code: Int? = null
)
