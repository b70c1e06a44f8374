/*
 * Exercises the app's own screens under Robolectric with MyApplication as the application, against
 * the catalogue StandInServer serves: home lists and their paging, the series page, the
 * favourite-choosing flow, the main tabs with the floating player, search, duplicate load-more
 * calls, and fragments after recreation. Tests build activities with Robolectric.buildActivity,
 * wait for RecyclerView rows, click real views, and build the next activity from the Intent that
 * started returns for the expected class. Playback goes through MyAudioPlayer, whose LiveData
 * state is shared across screens; tearDown runs settlePlayer before stopKoin.
 */
package com.privovio.momdadstory

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.momdadstory.network.AudibleStoryRemoteSource
import com.privovio.momdadstory.views.forum.ForumFragment
import com.privovio.momdadstory.views.home.HomeFragment
import com.privovio.momdadstory.views.home.HomeStoryAdapter
import com.privovio.momdadstory.views.profile.ProfileFragment
import com.privovio.momdadstory.views.profile.SettingInterestCategoryAdapter
import com.privovio.momdadstory.views.search.SearchFragment
import com.privovio.momdadstory.views.splash.ChooseAgeCategoryAdapter
import com.privovio.momdadstory.views.splash.ChooseFavoriteCategoryActivity
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.views.main.MainActivity
import com.privovio.momdadstory.views.series.SeriesActivity
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.privovio.momdadstory.models.sharedpreference.LocalSharedPreferenceManager
import com.privovio.momdadstory.views.search.CategoryActivity
import com.privovio.momdadstory.views.search.SearchActivity
import com.privovio.momdadstory.views.search.SearchResultFragment
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.privovio.momdadstory.views.home.HomeViewModel
import com.privovio.momdadstory.views.search.RecommendedSearchFragment
import com.privovio.momdadstory.views.search.SearchViewModel
import com.privovio.momdadstory.views.splash.ChooseAgeFragment
import com.privovio.momdadstory.views.splash.ChooseFavoriteSubjectFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(AndroidJUnit4::class)
class BrowseJobsTest : KoinComponent {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        StandInServer.start()
    }

    @After
    fun tearDown() {
        settlePlayer()
        stopKoin()
    }

    @Test
    fun homeShowsItsListsPagesTheSeriesAndOpensAStoryOrASeries() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val newest = main.findViewById<RecyclerView>(R.id.the_newest_story_recyclerView)
        val recommended = main.findViewById<RecyclerView>(R.id.recommended_story_recyclerView)
        val series = main.findViewById<RecyclerView>(R.id.story_category_recyclerView)
        // All three home lists load separately, so the test waits for a first row in each before
        // reading titles.
        await { row(newest, 0) != null && row(recommended, 0) != null && row(series, 0) != null }
        assertEquals("太空船出發", text(newest, 0, R.id.story_name_textView))
        assertEquals("守株待兔", text(recommended, 0, R.id.story_name_textView))
        assertEquals("睡前小故事", text(series, 0, R.id.series_title_text_view))

        // Opening a story passes it as the initial_story parcelable extra to AudibleStoryActivity;
        // opening a series starts SeriesActivity.
        row(newest, 0)!!.performClick()
        val player = started(AudibleStoryActivity::class.java)
        assertEquals("太空船出發", player.getParcelableExtra<StoryAudioSource>("initial_story")!!.title)
        row(series, 0)!!.performClick()
        started(SeriesActivity::class.java)

        // The series list is a ConcatAdapter; only its first part, the series items, is counted
        // for paging.
        val seriesItems = (series.adapter as ConcatAdapter).adapters[0]
        val firstPage = seriesItems.itemCount
        // Scrolling far past the end triggers the next page, seen as a larger item count.
        series.scrollBy(100_000, 0)
        await { seriesItems.itemCount > firstPage }
    }

    @Test
    fun seriesListsItsEpisodesPlaysThemAllAndOpensOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val seriesList = main.findViewById<RecyclerView>(R.id.story_category_recyclerView)
        await { row(seriesList, 0) != null }
        row(seriesList, 0)!!.performClick()
        // The click only records an Intent, so SeriesActivity is built from it here.
        val series = Robolectric.buildActivity(SeriesActivity::class.java, started(SeriesActivity::class.java)).setup().get()
        val episodes = series.findViewById<RecyclerView>(R.id.story_recyclerView)
        await { row(episodes, 1) != null }
        assertEquals(listOf("月亮晚安", "小紅帽"), (0..1).map { text(episodes, it, R.id.story_name_textView) })

        // Play-all sets the episodes, in list order, as originalPlayList and starts the first one.
        series.findViewById<View>(R.id.play_imageView).performClick()
        assertEquals(listOf("月亮晚安", "小紅帽"), MyAudioPlayer.originalPlayList.value!!.map { it.title })
        assertEquals("月亮晚安", MyAudioPlayer.nowPlaySource.value!!.title)

        row(episodes, 1)!!.performClick()
        val player = started(AudibleStoryActivity::class.java)
        assertEquals("小紅帽", player.getParcelableExtra<StoryAudioSource>("initial_story")!!.title)
    }

    @Test
    fun choosingFavouritesLikesEachChoiceAndEndsInMain() {
        // Registers this token for member 1003 on the server and stores it as a cellphone login,
        // so the choose flow acts as that member.
        StandInServer.addToken("browse-1003", "1003")
        get<LoginLibrarySharedPreferenceManager>().apply {
            nowLoginType = LoginType.CELLPHONE
            accessToken = "browse-1003"
        }
        val activity = Robolectric.buildActivity(ChooseFavoriteCategoryActivity::class.java).setup().get()
        val subjects = activity.findViewById<RecyclerView>(R.id.subject_category_recyclerView)
        await { row(subjects, 0) != null }
        assertEquals("同儕相處", text(subjects, 0, R.id.category_title_textView))
        row(subjects, 0)!!.performClick()
        // The like is saved by a server call, so the adapter's item is awaited until it reads as
        // liked.
        await { (subjects.adapter as SettingInterestCategoryAdapter).currentList[0].isLiked }
        activity.findViewById<View>(R.id.next_step_materialButton).performClick()
        val ages = activity.findViewById<RecyclerView>(R.id.age_category_recyclerView)
        await { row(ages, 0) != null }
        row(ages, 0)!!.performClick()
        await { (ages.adapter as ChooseAgeCategoryAdapter).currentList[0].isLiked }
        activity.findViewById<View>(R.id.complete_materialButton).performClick()
        started(MainActivity::class.java)

        // Reads the categories back from the server: only the one subject and the one age chosen
        // are liked.
        val categories = runBlocking { get<AudibleStoryRemoteSource>().getCategories() }.getOrThrow().get_categories!!
        assertEquals(listOf("同儕相處", "0-2"), categories.filter { it!!.is_liked == true }.map { it!!.title })
    }

    @Test
    fun mainSwitchesTabsAndItsFloatingPlayerActsOnThePlayer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Each tab must put its fragment under the current_fragment tag; the loop ends on home so
        // the newest list is present afterwards.
        for ((item, type) in listOf(R.id.menu_item_forum to ForumFragment::class.java, R.id.menu_item_search to SearchFragment::class.java,
                R.id.menu_item_profile to ProfileFragment::class.java, R.id.menu_item_home to HomeFragment::class.java)) {
            tabs.selectedItemId = item
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(type, main.supportFragmentManager.findFragmentByTag("current_fragment")!!.javaClass)
        }
        val newest = main.findViewById<RecyclerView>(R.id.the_newest_story_recyclerView)
        await { row(newest, 1) != null }
        val stories = (newest.adapter as HomeStoryAdapter).currentList

        // Playback starts through MyAudioPlayer directly; the floating player follows its state
        // and shows the current title.
        MyAudioPlayer.setPlayList(stories)
        MyAudioPlayer.play(stories[0])
        val floating = main.findViewById<View>(R.id.floating_player_include)
        assertEquals(View.VISIBLE, floating.visibility)
        assertEquals(stories[0].title, floating.findViewById<TextView>(R.id.playing_story_textView).text.toString())
        // The play button toggles: first click pauses, second resumes.
        floating.findViewById<View>(R.id.play_imageView).performClick()
        assertEquals(false, MyAudioPlayer.isPlaying.value)
        floating.findViewById<View>(R.id.play_imageView).performClick()
        assertEquals(true, MyAudioPlayer.isPlaying.value)
        // Next moves to the following story in the order given to setPlayList, and the floating
        // title follows.
        floating.findViewById<View>(R.id.next_imageView).performClick()
        assertEquals(stories[1], MyAudioPlayer.nowPlaySource.value)
        assertEquals(stories[1].title, floating.findViewById<TextView>(R.id.playing_story_textView).text.toString())
    }

    @Test
    fun searchTabListsCategoriesOpensOneAndSearchesByKeyword() {
        // Clears recent keywords so the one search below is the only row in that list.
        LocalSharedPreferenceManager.setRecentlySearchKeywords(listOf())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_search
        // Waits for more than two items so position 2 exists; the null checks cover the search
        // fragment's views not yet being created.
        await { main.findViewById<RecyclerView>(R.id.category_recyclerView)?.adapter?.itemCount ?: 0 > 2 }
        val categories = main.findViewById<RecyclerView>(R.id.category_recyclerView)
        // Position 2 may be off screen, so it is scrolled into view before its row is looked up.
        categories.scrollToPosition(2)
        await { row(categories, 2) != null }
        assertEquals("經典童話", text(categories, 2, R.id.category_title_textView))
        row(categories, 2)!!.performClick()
        val category = Robolectric.buildActivity(CategoryActivity::class.java, started(CategoryActivity::class.java)).setup().get()
        val stories = category.findViewById<RecyclerView>(R.id.story_recyclerView)
        await { row(stories, 0) != null }
        assertEquals("小紅帽", text(stories, 0, R.id.story_name_textView))

        main.findViewById<View>(R.id.search_bar_cardView).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, started(SearchActivity::class.java)).setup().get()
        val field = search.findViewById<EditText>(R.id.search_editText)
        val results = search.supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.simpleName) as SearchResultFragment
        // Searching with an empty field keeps the result fragment hidden.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(results.isHidden)

        field.setText("小熊")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A keyword search fills the results and shows the fragment.
        await { results.storyAdapter.itemCount > 0 }
        assertTrue(!results.isHidden)
        val firstPage = results.storyAdapter.itemCount
        // Scrolling far down loads the next page of results.
        search.findViewById<RecyclerView>(R.id.search_result_recyclerView).scrollBy(0, 100_000)
        await { results.storyAdapter.itemCount > firstPage }

        // Clearing the field hides the results and shows the recent keyword list with the last
        // search.
        field.setText("")
        val keywords = search.findViewById<RecyclerView>(R.id.recently_search_keyword_recyclerView)
        await { row(keywords, 0) != null && results.isHidden }
        assertEquals("小熊", text(keywords, 0, R.id.keyword_textView))
        // Tapping a recent keyword fills the field and shows results again.
        row(keywords, 0)!!.performClick()
        await { !results.isHidden }
        assertEquals("小熊", field.text.toString())
    }

    @Test
    fun aSecondLoadMoreWhileAPageLoadsAddsThatPageOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // HomeViewModel is taken from the home fragment, the same store that fragment uses, so its
        // LiveData is the one on screen.
        val home = ViewModelProvider(main.supportFragmentManager.findFragmentByTag("current_fragment")!!).get(HomeViewModel::class.java)
        await { home.publicSeries.value != null }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val searching = ViewModelProvider(search).get(SearchViewModel::class.java)
        searching.search("小熊")
        await { searching.searchResultStoryEpisode.value != null }
        val firstPages = listOf(home.publicSeries.value!!.size, searching.searchResultStoryEpisode.value!!.size)

        // Each pair of load-more calls is made back to back, so the second arrives while the first
        // page is still loading.
        home.getMoreRecentlySeries()
        home.getMoreRecentlySeries()
        searching.loadMoreEpisode()
        searching.loadMoreEpisode()
        await { home.publicSeries.value!!.size > firstPages[0] && searching.searchResultStoryEpisode.value!!.size > firstPages[1] }
        // Waits a further 500 ms so any duplicate page has time to arrive before the ids are
        // checked.
        idleFor(500)
        // Each list's ids must be unique; ids.distinct() equals ids only if no page was added
        // twice.
        for (ids in listOf(home.publicSeries.value!!.map { it.id }, searching.searchResultStoryEpisode.value!!.map { it.id })) assertEquals(ids.distinct(), ids)
    }

    @Test
    fun aRebuiltScreenHoldsOneOfEachFragmentAndALeftViewLetsGoOfItsLists() {
        // recreate() destroys and rebuilds each activity; the counts below expect restored
        // fragments not to be joined by new copies.
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().recreate().get()
        val choose = Robolectric.buildActivity(ChooseFavoriteCategoryActivity::class.java).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 1), listOf(RecommendedSearchFragment::class.java, SearchResultFragment::class.java)
            .map { type -> search.supportFragmentManager.fragments.count { type.isInstance(it) } })
        assertEquals(listOf(1, 1), listOf(ChooseFavoriteSubjectFragment::class.java, ChooseAgeFragment::class.java)
            .map { type -> choose.supportFragmentManager.fragments.count { type.isInstance(it) } })
        // After recreation the choose flow is back on its first page.
        assertEquals(ChooseFavoriteCategoryActivity.Page.ChooseSubject, choose.currentPage)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each screen's lists must drop their adapters once its view is torn down.
        leave(main, R.id.the_newest_story_recyclerView, R.id.recommended_story_recyclerView, R.id.story_category_recyclerView)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_search
        shadowOf(Looper.getMainLooper()).idle()
        leave(main, R.id.category_recyclerView)
        // The result fragment sits under its simple class name, not current_fragment, so it is
        // passed explicitly.
        leave(search, R.id.search_result_recyclerView, fragment = search.supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.simpleName)!!)
    }

    /** Takes [fragment]'s view down, as the back stack does, and checks its lists hold no adapter. */
    private fun leave(activity: FragmentActivity, vararg lists: Int, fragment: Fragment = activity.supportFragmentManager.findFragmentByTag("current_fragment")!!) {
        // Views are collected first, because requireView fails once the view is destroyed.
        val views = lists.map { fragment.requireView().findViewById<RecyclerView>(it) }
        // commitNow detaches synchronously, so the view is gone before the adapters are checked.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        views.forEach { assertNull(it.adapter) }
    }

    /**
     * Reads the text of one view in a row; the row must already be laid out.
     */
    private fun text(list: RecyclerView, position: Int, id: Int) = row(list, position)!!.findViewById<TextView>(id).text.toString()
}
