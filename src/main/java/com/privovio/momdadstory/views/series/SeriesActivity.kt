/*
 * Shows one series as a header, an episode list and a single play/pause button that drives the
 * shared audio player. onCreate reads the Series from the launching intent before anything touches
 * viewModel, because the view model's factory takes that series as a parameter. initObserver ties
 * the button icon to the player's playing state, but only while the player's loaded playlist is
 * this series. Tapping an episode opens the story player with the adapter's current list and the
 * tapped story.
 */
package com.privovio.momdadstory.views.series

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivitySeriesBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.event.story.IntentToAudibleStoryPageEvent
import com.privovio.momdadstory.models.series.Series
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SeriesActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_SERIES = "series"
        /**
         * The extra is read back with getParcelableExtra in onCreate, so Series travels as a
         * Parcelable under EXTRA_SERIES.
         */
        fun createIntent(context: Context, series: Series): Intent {
            return Intent(context, SeriesActivity::class.java)
                .putExtra(EXTRA_SERIES, series)
        }
    }

    private lateinit var binding: ActivitySeriesBinding

    private lateinit var series: Series
    /**
     * Created on first access; parametersOf reads the lateinit series, so touching viewModel
     * before series is assigned throws UninitializedPropertyAccessException.
     */
    private val viewModel: SeriesViewModel by viewModel { parametersOf(series) }

    private val storyAdapter: SeriesStoryAdapter by lazy {
        SeriesStoryAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySeriesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra finishes the activity and returns before initObserver, so the view model
        // is never created.
        val seriesExtra: Series? = intent.getParcelableExtra(EXTRA_SERIES)
        if (seriesExtra != null) {
            series = seriesExtra
        } else {
            finish()
            return
        }

        initObserver()
        initView()
    }

    private fun initObserver() {

        // Keeps the mediator active so isNowPlayingPage stays current
        viewModel.isNowPlayingPage.observe(this, {})
        viewModel.isPlaying.observe(this, { isPlaying ->
            if (viewModel.isNowPlayingPage.value == true) {
                binding.playImageView.setImageResource(
                    when (isPlaying) {
                        true -> R.drawable.btn_stop
                        else -> R.drawable.ic_small_play
                    }
                )
            } else {
                binding.playImageView.setImageResource(R.drawable.ic_small_play)
            }
        })
    }

    private fun initView() {
        binding.backImageView.setOnClickListener {
            onBackPressed()
        }

        // The first episode's image is the header background; with no episodes, null is passed as
        // the model.
        Glide.with(this)
            .load(series.episodes.firstOrNull()?.imgUrl)
            .into(binding.topBackgroundShapeableImageView)
        binding.seriesNameTextView.text = series.title
        binding.seriesNameTextView.isSelected = true

        with(binding.storyRecyclerView) {
            layoutManager = LinearLayoutManager(this@SeriesActivity)
            // The whole current list goes along with the tapped story, so the player opens at that
            // story inside this series.
            storyAdapter.onItemClickListener = {
                AnalyticsHelper.log(IntentToAudibleStoryPageEvent.FromFreeSeries)
                val intent = AudibleStoryActivity.createIntent(
                    context = this@SeriesActivity,
                    stories = storyAdapter.currentList,
                    initialStory = it,
                )
                startActivity(intent)
            }
            adapter = storyAdapter
            addItemDecoration(MyLinearItemDecoration(getDp(6)))
        }.run {
            storyAdapter.submitList(series.episodes)
        }

        binding.playImageView.setOnClickListener {
            viewModel.playAndPause()
        }
    }
}
