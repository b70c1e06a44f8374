/*
 * Handles story page selection in a ViewPager2. It logs a switch event for manual swipes. When the
 * adapter has an audio source at that position, it has the activity recheck playback after layout
 * and loads that story's posts. A false isManualSwitchStoryPage flag on the activity suppresses
 * one log and is then set back to true.
 */
package com.privovio.momdadstory.views.story

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.story.AudibleStoryEvent

/**
 * 切換故事頁面
 */
class StoryPageChangeListener(
    private val pager: ViewPager2,
    private val activity: AudibleStoryActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // 手動切換時才記錄事件
        if (activity.isManualSwitchStoryPage) {
            // AudibleStoryEvent.OnSwitchStory
            AnalyticsHelper.log(AudibleStoryEvent.OnSwitchStory)
        } else {
            // Re-arms the flag, so only this one selection goes unlogged.
            activity.isManualSwitchStoryPage = true
        }

        val adapter = pager.adapter as? AudibleStoryActivity.StoryViewPager2Adapter
        // A non-matching adapter or a position past the sources list skips both the playback check
        // and the post load.
        adapter?.storyAudioSources?.getOrNull(position)?.let { source ->

            // 版面配置完成後再確認目前頁面的播放狀態
            if (activity.binding.root.isLaidOut) {
                activity.checkPageIsPlaying()
            } else {
                val root: View = activity.binding.root
                if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                    activity.checkPageIsPlaying()
                } else {
                    // Waits for the next layout pass and removes itself first, so the check runs
                    // only once.
                    root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            activity.checkPageIsPlaying()
                        }
                    })
                }
            }
            // Runs right away, without waiting for the deferred playback check.
            activity.viewModel.getPosts(source)
        }
    }
}
