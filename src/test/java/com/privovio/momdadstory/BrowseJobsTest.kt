package com.privovio.momdadstory

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.models.sharedpreference.LocalSharedPreferenceManager
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.search.CategoryActivity
import com.privovio.momdadstory.views.search.SearchActivity
import com.privovio.momdadstory.views.search.SearchResultFragment
import com.privovio.momdadstory.views.series.SeriesActivity
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class BrowseJobsTest {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun homeShowsItsListsPagesTheSeriesAndOpensAStoryOrASeries() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val newest = main.findViewById<RecyclerView>(R.id.the_newest_story_recyclerView)
        val recommended = main.findViewById<RecyclerView>(R.id.recommended_story_recyclerView)
        val series = main.findViewById<RecyclerView>(R.id.story_category_recyclerView)
        await { row(newest, 0) != null && row(recommended, 0) != null && row(series, 0) != null }
        assertEquals("太空船出發", text(newest, 0, R.id.story_name_textView))
        assertEquals("守株待兔", text(recommended, 0, R.id.story_name_textView))
        assertEquals("睡前小故事", text(series, 0, R.id.series_title_text_view))

        row(newest, 0)!!.performClick()
        val player = started(AudibleStoryActivity::class.java)
        assertEquals("太空船出發", player.getParcelableExtra<StoryAudioSource>("initial_story")!!.title)
        row(series, 0)!!.performClick()
        started(SeriesActivity::class.java)

        val seriesItems = (series.adapter as ConcatAdapter).adapters[0]
        val firstPage = seriesItems.itemCount
        series.scrollBy(100_000, 0)
        await { seriesItems.itemCount > firstPage }
    }

    @Test
    fun seriesListsItsEpisodesPlaysThemAllAndOpensOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val seriesList = main.findViewById<RecyclerView>(R.id.story_category_recyclerView)
        await { row(seriesList, 0) != null }
        row(seriesList, 0)!!.performClick()
        val series = Robolectric.buildActivity(SeriesActivity::class.java, started(SeriesActivity::class.java)).setup().get()
        val episodes = series.findViewById<RecyclerView>(R.id.story_recyclerView)
        await { row(episodes, 1) != null }
        assertEquals(listOf("月亮晚安", "小紅帽"), (0..1).map { text(episodes, it, R.id.story_name_textView) })

        series.findViewById<View>(R.id.play_imageView).performClick()
        assertEquals(listOf("月亮晚安", "小紅帽"), MyAudioPlayer.originalPlayList.value!!.map { it.title })
        assertEquals("月亮晚安", MyAudioPlayer.nowPlaySource.value!!.title)

        row(episodes, 1)!!.performClick()
        val player = started(AudibleStoryActivity::class.java)
        assertEquals("小紅帽", player.getParcelableExtra<StoryAudioSource>("initial_story")!!.title)
    }

    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView

    private fun text(list: RecyclerView, position: Int, id: Int) = row(list, position)!!.findViewById<TextView>(id).text.toString()

    private fun started(type: Class<*>): Intent {
        var started: Intent? = null
        await { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(type.name, started!!.component!!.className)
        return started!!
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
