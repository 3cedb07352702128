package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privetia.app.model.CommentListBean
import com.privetia.app.model.MainComment
import com.privetia.app.model.ReplyListBean
import com.privetia.app.model.SubComment
import com.privetia.app.network.api
import com.privetia.app.ui.player.PostCommentOrReply
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.network.AppException

/**
 * The comments of a movie (CommentsFragment; the player shows total on its comment tab, through
 * the same instance, scoped to the activity).
 */
class CommentsViewModel : BaseViewModel() {

    /** the number of comments of the movie */
    val total = MutableLiveData<Int>()

    /** a page of comments and the page number it is */
    val mainCommentsData = MutableLiveData<Pair<Int, CommentListBean>>()

    /** replies loaded under the comment at a position */
    val repliesData = MutableLiveData<Pair<Int, ReplyListBean>>()

    /** a comment or reply posted: the target it answered and the new comment or reply */
    val postCommentData = MutableLiveData<Pair<PostCommentOrReply?, Any>>()

    fun requestMainComments(videoId: String, page: Int, error: (AppException) -> Unit) {
        val map = mutableMapOf("movie_id" to videoId, "page" to page.toString(), "pageSize" to PAGE_SIZE.toString())
        request({ api.getCommentList(getRequestMap(map)) }, {
            total.value = it.total
            mainCommentsData.value = Pair(page, it)
        }, error)
    }

    /** Every reply of the comment at [position]. */
    fun requestReplies(comment: MainComment, position: Int) {
        val map = mutableMapOf("comment_id" to comment.id, "page" to "1", "pageSize" to "100")
        request({ api.getCommentReplies(getRequestMap(map)) }, {
            repliesData.value = Pair(position, it)
        }, {
            showToast(it.errorMsg)
        })
    }

    /** A comment on the movie when [target] is null, else a reply to its comment (or reply). */
    fun postComment(videoId: String, target: PostCommentOrReply?, content: String) {
        val main = target?.mainComment
        if (main == null) {
            val map = mutableMapOf("movie_id" to videoId, "content" to content)
            request({ api.addComment(getRequestBody(map)) }, { comment: MainComment ->
                total.value = (total.value ?: 0) + 1
                postCommentData.value = Pair(null, comment)
            }, {
                showToast(it.errorMsg)
            }, true)
        } else {
            val map = mutableMapOf(
                "comment_id" to main.id,
                "content" to content,
                "reply_id" to (target.subComment?.id ?: "")
            )
            request({ api.replyComment(getRequestBody(map)) }, { reply: SubComment ->
                postCommentData.value = Pair(target, reply)
            }, {
                showToast(it.errorMsg)
            }, true)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
