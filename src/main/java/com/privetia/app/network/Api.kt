package com.privetia.app.network

import com.privetia.app.model.AdvertConfig
import com.privetia.app.model.ApiResponse
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.ExploreMovieBean
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.NoticeData
import com.privetia.app.model.PlayHistoryBean
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.SearchRankingBean
import com.privetia.app.model.ServerTimeBean
import com.privetia.app.model.UrlBean
import com.privetia.app.model.UserInfoBean
import com.sylatro.library.util.Constants
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The app's API. Paths are relative to SERVER_URL + Constants.PREFIX. Parameters travel as the
 * {pack, signature} of BaseViewModel.getRequestMap (query for GET, form for POST) or
 * getRequestBody (multipart); every reply but the URL config is an ApiResponse envelope.
 */
interface Api {

    // ---- route: the URL config of the selected line (a full URL, plain UrlBean JSON) ----

    @GET
    suspend fun getUrlConfig(@Url url: String): UrlBean

    // ---- app: server time, app config, advert config ----

    @GET("v1/app/server_time")
    suspend fun getServerTime(): ApiResponse<ServerTimeBean>

    @GET(Constants.KEY_API_APPCONFIG)
    suspend fun getAppConfig(@QueryMap map: Map<String, String>): ApiResponse<AppConfigBean>

    @GET(Constants.KEY_API_ADVERT)
    suspend fun getAdvert(@QueryMap map: Map<String, String>): ApiResponse<AdvertConfig>

    // ---- home: recommend, channel lists, explore, notices ----

    @GET(Constants.KEY_API_RECOMMEND)
    suspend fun getIndexRecommend(@QueryMap map: Map<String, String>): ApiResponse<Array<HomeRecomdBean>>

    /** data: hex text of the AES-encrypted List<VideoBean> JSON */
    @POST("v1/movie/index_vod_list")
    suspend fun indexVodList(@Body body: RequestBody): ApiResponse<String>

    @GET("v1/movie/explore")
    suspend fun getExploreMovie(@QueryMap map: Map<String, String>): ApiResponse<ExploreMovieBean>

    @GET("v1/notice/list")
    suspend fun getNoticeList(@QueryMap map: Map<String, String>): ApiResponse<List<NoticeData>>

    // ---- search ----

    /** the hot keywords under the search box */
    @GET("v1/search/hot_keys")
    suspend fun searchTipList(@QueryMap map: Map<String, String>): ApiResponse<List<RankingItemBean>>

    @GET("v1/search/ranking")
    suspend fun searchRanking(@QueryMap map: Map<String, String>): ApiResponse<List<SearchRankingBean>>

    // ---- home area (search, rankings, chase drama, sort-more; SearchViewModel, RankViewModel,
    // ---- ChaseDramaViewModel, SortListMoreViewModel) ----

    /** keyword -> names that complete the typed text */
    @GET("v1/search/complete")
    suspend fun searchComplete(@QueryMap map: Map<String, String>): ApiResponse<List<com.privetia.app.model.SearchCompleteBean>>

    /** keyword, page, pageSize, res_type (by_movie_name|by_member_name), sort, category (type id, 0 all) */
    @GET("v1/search/list")
    suspend fun search(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.SearchResultBean>

    /** the discover tab's rankings, each with its first page */
    @GET("v1/ranking/list")
    suspend fun getRankingList(@QueryMap map: Map<String, String>): ApiResponse<List<com.privetia.app.model.RankingBean>>

    /** id (ranking), page, pageSize */
    @GET("v1/ranking/detail")
    suspend fun getRankingDetail(@QueryMap map: Map<String, String>): ApiResponse<List<com.privetia.app.model.ResultItemBean>>

    /** the week's update schedule, one entry per weekday */
    @GET("v1/movie/schedule")
    suspend fun getSchedule(@QueryMap map: Map<String, String>): ApiResponse<List<com.privetia.app.model.ScheduleBean>>

    /** movies picked for the logged-in user from their favourites and history */
    @GET("v1/user/may_like")
    suspend fun getMayLike(@QueryMap map: Map<String, String>): ApiResponse<MutableList<com.privetia.app.model.RecommendListBean>>

    /** type_id, page, pageSize: the movies of one sort */
    @GET("v1/movie/sort_more")
    suspend fun getSortMoreList(@QueryMap map: Map<String, String>): ApiResponse<List<com.privetia.app.model.VideoBean>>

    // ---- user: token, info, name ----

    /** sent with the refresh token as Bearer (MyHeadInterceptor) */
    @FormUrlEncoded
    @POST("v1/user/refresh_token")
    suspend fun refreshToken(@FieldMap map: Map<String, String>): ApiResponse<RefreshTokenBean>

    @GET("v1/user/info")
    suspend fun getUserInfo(@QueryMap map: Map<String, String>): ApiResponse<UserInfoBean>

    @POST("v1/user/set_username")
    suspend fun setUserName(@Body body: RequestBody): ApiResponse<Array<String>>

    // ---- user: play history ----

    @GET(Constants.KEY_API_HISTORY)
    suspend fun getPlayHistory(@QueryMap map: Map<String, String>): ApiResponse<List<PlayHistoryBean>>

    @FormUrlEncoded
    @POST("v1/user/playback/delete")
    suspend fun deletePlayHistory(@FieldMap map: Map<String, String>): ApiResponse<Any?>

    // ==== shared ViewModels (com.privetia.app.viewmodel): home list, account, invites/points,
    // ==== favourites, feedback, messages, version. GET: getRequestMap; POST: getRequestBody.

    /** HomeViewModel.getMovieQueryList: type_id, sort, class, area, year, page, pageSize */
    @GET("v1/movie/query")
    suspend fun getMovieQueryList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.MovieListBean>

    /** a new captcha image (key, base64) */
    @GET("v1/captcha/image")
    suspend fun getUserCaptcha(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.UserCaptchaBean>

    /** key, code -> {key: the verified key, msg: empty when it passed} */
    @POST("v1/captcha/check")
    suspend fun checkCaptcha(@Body body: RequestBody): ApiResponse<com.privetia.app.model.UserCaptchaBean>

    /** account, password, captcha_key */
    @POST("v1/user/login")
    suspend fun login(@Body body: RequestBody): ApiResponse<RefreshTokenBean>

    /** account, type (phone|email), captcha_key: sends a sign-up / re-bind code */
    @POST("v1/user/send_code")
    suspend fun sendCode(@Body body: RequestBody): ApiResponse<Any?>

    /** phone, code, password, invite_code */
    @POST("v1/user/register/phone")
    suspend fun registerPhone(@Body body: RequestBody): ApiResponse<RefreshTokenBean>

    /** email, code, password, invite_code */
    @POST("v1/user/register/email")
    suspend fun registerEmail(@Body body: RequestBody): ApiResponse<RefreshTokenBean>

    /** type (wx|qq|sina|google), action (login|bind) -> {url} of the provider's page */
    @GET("v1/user/social/url")
    suspend fun getSocialLoginUrl(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.SocialLoginUrlBean>

    /** account, password, type, social_id, captcha_key: binds a social login to an account and logs in */
    @POST("v1/user/social/bind_login")
    suspend fun socialLoginBind(@Body body: RequestBody): ApiResponse<RefreshTokenBean>

    /** account, password, confirm_password, invite_code, type, social_id, captcha_key */
    @POST("v1/user/social/register")
    suspend fun registerWithSocial(@Body body: RequestBody): ApiResponse<RefreshTokenBean>

    /** type, social_id: binds a social login to the logged-in account */
    @POST("v1/user/social/bind")
    suspend fun bindSocial(@Body body: RequestBody): ApiResponse<Any?>

    /** account, captcha_key -> {session_token, email, email_str} */
    @POST("v1/user/forgot_password/init")
    suspend fun forgotPasswordInit(@Body body: RequestBody): ApiResponse<com.privetia.app.model.ForgetInitBean>

    /** type (phone|email), session_token */
    @POST("v1/user/forgot_password/send_code")
    suspend fun forgotPasswordSendCode(@Body body: RequestBody): ApiResponse<Any?>

    /** session_token, code, password, confirm_password */
    @POST("v1/user/forgot_password/reset")
    suspend fun forgotPasswordReset(@Body body: RequestBody): ApiResponse<Any?>

    /** password, confirm_password */
    @POST("v1/user/change_password")
    suspend fun changePassword(@Body body: RequestBody): ApiResponse<Any?>

    /** account, type (phone|email), code: changes the bound phone/email */
    @POST("v1/user/change_bind")
    suspend fun changeBind(@Body body: RequestBody): ApiResponse<List<String>>

    /** page, pageSize -> {total, list} */
    @GET("v1/user/invite/list")
    suspend fun getInviteList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.InviteListBean>

    @GET("v1/user/invite/count")
    suspend fun getInviteCount(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.InviteCountBean>

    /** the invite page's scrolling notices */
    @GET("v1/user/invite/notice")
    suspend fun getInviteNotice(@QueryMap map: Map<String, String>): ApiResponse<List<String>>

    /** type (0 old invite page, 1 new one) */
    @GET("v1/user/share_info")
    suspend fun getShareInfo(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.ShareInfoBean>

    /** type (invite|integral) -> {html} */
    @GET("v1/app/rules")
    suspend fun getRules(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.RichTextBean>

    @GET("v1/user/points/flow_count")
    suspend fun getFlowCount(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.FlowCountBean>

    @GET("v1/user/points/daily_tasks")
    suspend fun getDailyTasks(@QueryMap map: Map<String, String>): ApiResponse<MutableList<com.privetia.app.model.DailyTask>>

    /** page, pageSize -> {total, list} of points records */
    @GET("v1/user/points/flow_list")
    suspend fun getFlowList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.FlowListBean>

    /** invite_code: the inviter's code */
    @POST("v1/user/invite/bind")
    suspend fun bindInviteCode(@Body body: RequestBody): ApiResponse<Any?>

    /** page, pageSize -> {total, list} */
    @GET(Constants.KEY_API_COLLECTION)
    suspend fun getCollectionList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.CollectListBean>

    /** ids: comma-joined favourite ids, or "all" */
    @POST("v1/user/movie_collect/delete")
    suspend fun deleteCollect(@Body body: RequestBody): ApiResponse<Any?>

    /** vod_id, title, content */
    @POST("v1/feedback/add")
    suspend fun addFeedback(@Body body: RequestBody): ApiResponse<Any?>

    /** system messages: page, pageSize -> {list} */
    @GET("v1/user/messages")
    suspend fun getMessageList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.MessageListBean>

    @GET("v1/app/version")
    suspend fun checkVersion(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.CheckVersionBean>

    // ==== online player (PlayerViewModel, PlayResourceViewModel, CommentsViewModel): detail,
    // ==== episode lists, parse/unlock with points, history report, danmaku, favourite,
    // ==== recommendations, topics, comments. GET: getRequestMap; POST: getRequestBody.

    /** id -> the movie with its lines (play_from), members, last_playback */
    @GET("v1/movie/detail")
    suspend fun getMovieDetail(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.VideoDetailBean>

    /** movie_id, code (line) -> the episodes of that line */
    @GET("v1/movie/play_list")
    suspend fun getMoviePlayList(@QueryMap map: Map<String, String>): ApiResponse<MutableList<com.privetia.app.model.PlayResourceItemBean>>

    /** from_code, url, episode_id -> the play URL; a points line without an unlock gives the preview URL */
    @POST("v1/movie/parse")
    suspend fun parseMovieUrl(@Body body: RequestBody): ApiResponse<com.privetia.app.model.ParseResultBean>

    /** from_code, url, episode_id -> the download URL */
    @POST("v1/movie/download_parse")
    suspend fun parseMovieDownloadUrl(@Body body: RequestBody): ApiResponse<com.privetia.app.model.DownParseResultBean>

    /** movie_id, episode_ids (comma-joined), from_code -> the points an unlock costs and the user's points */
    @GET("v1/movie/unlock_required")
    suspend fun getMovieUnlockRequired(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.MovieUnlockRequiredBean>

    /** movie_id, episode_ids, from_code: spends the points; refused when they are short */
    @POST("v1/movie/unlock")
    suspend fun unlockMovie(@Body body: RequestBody): ApiResponse<com.privetia.app.model.MovieUnlockResultBean>

    /** movie_id, episode_id, from_code, duration, current_time (seconds) */
    @POST("v1/user/playback/report")
    suspend fun reportPlayback(@Body body: RequestBody): ApiResponse<Any?>

    /** movie_id, episode_id -> the episode's danmaku */
    @GET("v1/movie/barrage/list")
    suspend fun getBarrageList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.BarrageResultBean>

    /** movie_id, episode_id, content, play_time (seconds) -> the danmaku sent */
    @POST("v1/movie/barrage/send")
    suspend fun sendBarrage(@Body body: RequestBody): ApiResponse<com.tencent.liteav.demo.superplayer.model.BarrageBean>

    /** movie_id: adds the movie to the user's favourites */
    @POST("v1/user/movie_collect/add")
    suspend fun addMovieCollect(@Body body: RequestBody): ApiResponse<Any?>

    /** movie_id: removes the movie from the user's favourites */
    @POST("v1/user/movie_collect/cancel")
    suspend fun cancelMovieCollect(@Body body: RequestBody): ApiResponse<Any?>

    /** movie_id: a favourite from the explore cards -> {total} favourites */
    @POST("v1/movie/explore/collect")
    suspend fun exploreCollect(@Body body: RequestBody): ApiResponse<com.privetia.app.model.ExploreFavBean>

    /** id, type_id -> {more, list} of movies like it */
    @GET("v1/movie/recommend")
    suspend fun getMovieRecommend(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.MovieRecommendListBean>

    /** id -> the topics the movie is in */
    @GET("v1/movie/topics")
    suspend fun getMovieTopics(@QueryMap map: Map<String, String>): ApiResponse<MutableList<com.privetia.app.model.FeaturesBean>>

    /** page, pageSize -> {total, list} of all topics */
    @GET("v1/topic/list")
    suspend fun getTopicList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.FeaturesListBean>

    /** id -> the topic and its movies */
    @GET("v1/topic/detail")
    suspend fun getTopicDetail(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.FeaturesDetailBean>

    /** id, type ("douban" or "") -> the catalogue item and its play resources */
    @GET("v1/movie/resource")
    suspend fun getVideoResource(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.VideoBean>

    /** page, pageSize -> {total, list} of the short-video feed (ShortVideoViewModel) */
    @GET("v1/short_video/list")
    suspend fun getShortVideoList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.ShortVideoListBean>

    /** movie_id, page, pageSize -> {total, list} of comments with their first replies */
    @GET("v1/movie/comment/list")
    suspend fun getCommentList(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.CommentListBean>

    /** comment_id, page, pageSize -> {total, list} of replies */
    @GET("v1/movie/comment/replies")
    suspend fun getCommentReplies(@QueryMap map: Map<String, String>): ApiResponse<com.privetia.app.model.ReplyListBean>

    /** movie_id, content -> the comment posted */
    @POST("v1/movie/comment/add")
    suspend fun addComment(@Body body: RequestBody): ApiResponse<com.privetia.app.model.MainComment>

    /** comment_id, content, reply_id (the reply answered, or empty) -> the reply posted */
    @POST("v1/movie/comment/reply")
    suspend fun replyComment(@Body body: RequestBody): ApiResponse<com.privetia.app.model.SubComment>

    // ---- chat (ChatRoomModel) ----

    /** a chat message's picture or voice, as the multipart part "file" -> where it is served */
    @retrofit2.http.Multipart
    @POST("v1/chat/upload")
    suspend fun uploadChatFile(@retrofit2.http.Part file: okhttp3.MultipartBody.Part): ApiResponse<com.privetia.app.model.ChatUploadBean>
}
