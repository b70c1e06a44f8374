/*
 * Pushes a new post list into the activity's adapter, scrolls back to the top when the first post
 * changed, and toggles the empty-state layout.
 */
package com.privovio.momdadstory.views.story

import android.view.View
import androidx.lifecycle.Observer
import com.privovio.momdadstory.models.forum.Post

class StoryPostsObserver(
    private val activity: AudibleStoryActivity
) : Observer<List<Post>> {

    override fun onChanged(posts: List<Post>) {
        val originList = activity.storyPostAdapter.currentList
        val originFirstPost = originList.firstOrNull()
        val newFirstPost = posts.firstOrNull()

        // Compares with equals; an empty list on either side counts as a null first post.
        val shouldReScrollToTop = originFirstPost != newFirstPost

        val callback = object : Runnable {
            override fun run() {

                // 如果第一個 Post 不同需滾回頂部
                if (shouldReScrollToTop) {
                    activity.binding.postListRecyclerView.scrollToPosition(0)
                }

                // 列表更新完成後通知載入完成
                activity.loadMoreScrollListener.setLoaded()
            }
        }
        // The callback runs after the diff is applied, so the scroll and the load-more reset both
        // see the new list.
        activity.storyPostAdapter.submitList(posts, callback)

        // 沒有貼文時顯示空畫面
        val emptyLayout = activity.binding.haveNoPostConstraintLayout
        emptyLayout.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
    }
}
