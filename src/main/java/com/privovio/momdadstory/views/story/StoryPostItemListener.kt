/*
 * Handles clicks from story post rows for AudibleStoryActivity. It routes likes and deletes to the
 * activity's view model, opens the comment, edit and photo screens, and drives the shared record
 * player. It keeps activity.nowPlayingRecordViewHolder pointing at the row whose audio plays and
 * resets the previous row when another one starts.
 */
package com.privovio.momdadstory.views.story

import androidx.appcompat.app.AlertDialog
import com.privovio.momdadstory.R
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.event.post.IntentToPostEvent
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.views.common.PhotoViewerDialogFragment
import com.privovio.momdadstory.views.forum.CommentActivity
import com.privovio.momdadstory.views.forum.StoryPostViewHolder

class StoryPostItemListener(
    private val activity: AudibleStoryActivity
) : StoryPostViewHolder.OnItemClickListener {

    override fun onLikeClick(post: Post) {
        activity.viewModel.likePost(post)
    }

    /**
     * The owner check compares the cached member key, as a string, with the post author's id; a
     * post with no user never matches, so no menu appears.
     */
    override fun onMoreOptionsClick(post: Post) {
        // 必須是登入狀態，且擁有該貼文
        if (activity.viewModel.loginLibrarySP.isLogin() &&
            activity.viewModel.memberProfileCache.data.memberPk.toString() == post.user?.id
        ) {
            val items = arrayOf(
                activity.getString(R.string.edit),
                activity.getString(R.string.delete),
                activity.getString(R.string.cancel)
            )

            val dialog = AlertDialog.Builder(activity)
            dialog.setItems(
                items
            ) { _, choice ->
                when (choice) {

                    // 編輯按鈕
                    0 -> {
                        val source = activity.currentPageStory
                        // Passes the current story's id, or null when no story page is current.
                        MakePostDialogFragment.newInstance(post, source?.id).show(
                            activity.supportFragmentManager, null
                        )
                    }

                    // 刪除按鈕
                    1 -> {
                        activity.viewModel.deletePost(post)
                    }
                }
            }
            dialog.show()
        }
    }

    override fun onRecordClick(recordUrl: String) {
        // Tapping the URL that is already playing toggles between pause and resume; any other URL
        // is handed to playRecord instead.
        if (activity.viewModel.nowPlayingRecord.value == recordUrl) {
            if (activity.viewModel.recordIsPlaying.value == true) {
                MyRecordPlayer.pause()
            } else {
                MyRecordPlayer.play()
            }
        } else {
            MyRecordPlayer.playRecord(recordUrl)
        }
    }

    override fun onRecordIsPlaying(viewHolder: StoryPostViewHolder) {
        // 紀錄播放音檔的這個 ViewHolder
        if (activity.nowPlayingRecordViewHolder != viewHolder) {
            // 把之前播放的那格 reset 掉
            activity.nowPlayingRecordViewHolder?.resetRecordState()

            // 記錄現在這格
            activity.nowPlayingRecordViewHolder = viewHolder
        }
    }

    override fun onItemClick(post: Post) {
        // IntentToPostEvent.FromStory
        AnalyticsHelper.log(IntentToPostEvent.FromStory)

        // 轉跳到留言頁面
        val intent = CommentActivity.createIntent(
            activity,
            post,
            CommentActivity.INTENT_FROM_STORY
        )
        // Launched for a result, which the activity handles through toCommentPageResult.
        activity.toCommentPageResult.launch(intent)
    }

    /**
     * Opens the full-screen viewer at the tapped image's index within imageUrls.
     */
    override fun onPhotoClick(position: Int, imageUrls: List<String>) {
        // 顯示圖片全螢幕
        PhotoViewerDialogFragment.newInstance(
            imageUrls,
            position
        ).show(activity.supportFragmentManager, null)
    }
}
