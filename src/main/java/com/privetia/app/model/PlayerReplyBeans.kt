package com.privetia.app.model

// Replies of the player's requests (PlayerViewModel, CommentsViewModel).

/** The play URL of an episode (url), and the points state of its line. */
data class ParseResultBean(
    val url: String = "",
    val is_preview: Boolean = false,
    val is_free: Boolean = false,
    val is_unlocked: Boolean = false,
    val can_unlock: Boolean = false,
    val current_points: Int = 0,
    val points_required: Int = 0,
    val token_expiry_days: Int = 0,
    val player_tips: PlayerTipsBean? = null
)

/** The download URL of an episode; position is the episode's index, set by the request. */
data class DownParseResultBean(
    val download_url: String = "",
    val is_free: Boolean = false,
    val is_downloadable: Boolean = false,
    val can_unlock: Boolean = false,
    val points_required: Int = 0,
    var position: Int = 0
)

/** An unlock granted: the number of episodes unlocked; isDownload is set by the request. */
data class MovieUnlockResultBean(
    val total_unlock: Int = 0,
    val current_points: Int = 0,
    var isDownload: Boolean = false
)

/** A page of recommendations for the "换一换" button. */
data class MovieRecommendListBean(
    val more: Boolean = false,
    val list: List<RecommendListBean> = emptyList()
)

/** A page of topics. */
data class FeaturesListBean(
    val total: Int = 0,
    val list: List<FeaturesBean> = emptyList()
)

/** One topic and its movies. */
data class FeaturesDetailBean(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val create_time: Long = 0L,
    val view: Int = 0,
    val description: String = "",
    val movies: List<RecommendListBean> = emptyList()
)

/** The user's favourites count after a favourite from the explore cards. */
data class ExploreFavBean(
    val total: Int = 0
)

/** A page of comments on a movie; total counts every comment. */
data class CommentListBean(
    val total: Int = 0,
    val list: List<MainComment> = emptyList()
)

/** A page of replies under a comment. */
data class ReplyListBean(
    val total: Int = 0,
    val list: List<SubComment> = emptyList()
)
