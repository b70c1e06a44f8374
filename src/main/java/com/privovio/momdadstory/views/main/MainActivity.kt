/*
 * Hosts the app's four tabbed screens and a floating mini player. Tab choices flow from
 * MainViewModel's tab LiveData into the bottom navigation view. Its listener swaps the fragment in
 * the frame layout and logs an analytics click only for selections the user made. The mini
 * player's buttons call into the view model, and observers redraw its cover, title, play icon and
 * loading spinner from the shared audio player's LiveData.
 */
package com.privovio.momdadstory.views.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityMainBinding
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.event.mainpage.MainPageTabClickEvent
import com.privovio.momdadstory.views.forum.ForumFragment
import com.privovio.momdadstory.views.home.HomeFragment
import com.privovio.momdadstory.views.profile.ProfileFragment
import com.privovio.momdadstory.views.search.SearchFragment
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Single tag reused for whichever tab fragment is showing, so the listener can look up the
         * current one and compare it to the new choice.
         */
        private const val TAG_CURRENT_FRAGMENT = "current_fragment"
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    // Set when the tab is selected from code, so that selection is not logged as a user click
    private var isProgrammingSetTab: Boolean = false
    private lateinit var binding: ActivityMainBinding
    private val viewModel: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initObserver()
        // Observers are attached first, so this HOME selection reaches the navigation listener as
        // a code-made choice and is not logged as a click.
        viewModel.setTab(MainViewModel.Tab.HOME)
    }

    private fun initView() {
        binding.apply {
            bottomNavigationView.setOnNavigationItemSelectedListener {
                val fragment: Fragment = when (it.itemId) {
                    R.id.menu_item_forum -> ForumFragment.newInstance()
                    R.id.menu_item_home -> HomeFragment.newInstance()
                    R.id.menu_item_profile -> ProfileFragment.newInstance()
                    R.id.menu_item_search -> SearchFragment.newInstance()
                    else -> return@setOnNavigationItemSelectedListener true
                }

                val currentFragment =
                    supportFragmentManager.findFragmentByTag(TAG_CURRENT_FRAGMENT)
                // Compares by class simple name, so tapping the tab already shown, e.g. Home while
                // HomeFragment is displayed, neither replaces the fragment nor logs a click.
                if (currentFragment?.javaClass?.simpleName != fragment.javaClass.simpleName) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.frameLayout, fragment, TAG_CURRENT_FRAGMENT)
                        .commit()

                    // The flag set by the tab observer marks this selection as made from code.
                    if (isProgrammingSetTab) {
                        isProgrammingSetTab = false
                    } else {
                        when (fragment.javaClass.simpleName) {
                            HomeFragment::class.java.simpleName -> {
                                AnalyticsHelper.log(MainPageTabClickEvent.OnHomeClick)
                            }
                            ForumFragment::class.java.simpleName -> {
                                AnalyticsHelper.log(MainPageTabClickEvent.OnForumClick)
                            }
                            SearchFragment::class.java.simpleName -> {
                                AnalyticsHelper.log(MainPageTabClickEvent.OnSearchClick)
                            }
                            ProfileFragment::class.java.simpleName -> {
                                AnalyticsHelper.log(MainPageTabClickEvent.OnProfileClick)
                            }
                        }
                    }
                }
                // Returning true lets the navigation view mark the tapped item as selected.
                return@setOnNavigationItemSelectedListener true
            }

            floatingPlayerInclude.apply {
                // Stays hidden until nowPlayingStory first emits a story.
                root.visibility = View.GONE
                playImageView.setOnClickListener {
                    // A null isPlaying value counts as not playing, so the button starts playback.
                    if (viewModel.isPlaying.value == true) {
                        viewModel.pause()
                    } else {
                        viewModel.play()
                    }
                }
                nextImageView.setOnClickListener {
                    viewModel.playNext()
                }
                root.setOnClickListener {
                    // Opens the full story screen with the player's current playlist and the story
                    // now playing.
                    startActivity(
                        AudibleStoryActivity.createIntent(
                            this@MainActivity,
                            MyAudioPlayer.playList.value!!,
                            viewModel.nowPlayingStory.value!!
                        )
                    )
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.tab.observe(this, {
            // Setting selectedItemId runs the navigation listener straight away, so the flag is
            // true while it decides whether to log. It is cleared again afterwards for the case
            // where the listener returned without resetting it.
            isProgrammingSetTab = true
            binding.bottomNavigationView.selectedItemId = it.itemId
            isProgrammingSetTab = false
        })
        viewModel.nowPlayingStory.observe(this, {
            binding.floatingPlayerInclude.apply {
                root.visibility = View.VISIBLE
                Glide.with(this@MainActivity)
                    .load(it.imgUrl)
                    .into(playingStoryImageView)
                playingStoryTextView.text = it.title
            }
        })
        viewModel.isPlaying.observe(this, {
            binding.floatingPlayerInclude.playImageView.setImageResource(
                if (it) {
                    R.drawable.ic_pause_white
                } else {
                    R.drawable.ic_play_white
                }
            )
        })
        viewModel.isAudioLoading.observe(this, {
            binding.floatingPlayerInclude.loadingInclude.root.visibility =
                if (it)
                    View.VISIBLE
                else
                    View.GONE
        })
        // A playback error shows a short hint and then skips to the next story.
        viewModel.onPlayerError.observe(this, {
            Toast.makeText(this, getString(R.string.text_hint_on_player_error), Toast.LENGTH_SHORT)
                .show()
            viewModel.playNext()
        })
    }

}
