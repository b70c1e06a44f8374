/*
 * Shows one category's header (image, title and description in the category's colours) above a
 * two-column grid of that category's story episodes, with a footer row for paging. onCreate reads
 * the Category from the intent, wires the LiveData observers, builds the views, then asks the view
 * model for the first page. When the grid nears its end, LoadMoreScrollListener asks for more
 * episodes. Each new list is diffed into CategoryStoryAdapter, whose completion callback re-arms
 * the listener. The footer adapter shows or clears its single row from the loadMore state.
 */
package com.privovio.momdadstory.views.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityCategoryBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.category.Category
import com.privovio.momdadstory.models.event.story.IntentToAudibleStoryPageEvent
import com.privovio.momdadstory.utils.recyclerview.LoadMoreScrollListener
import com.privovio.momdadstory.utils.recyclerview.MyGridItemDecoration
import com.privovio.momdadstory.views.common.LoadMoreAdapter
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class CategoryActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_CATEGORY = "Category"

        /**
         * Callers must open this screen through this intent, because onCreate throws if the
         * Category extra is absent.
         */
        fun createIntent(context: Context, category: Category): Intent {
            return with(Intent(context, CategoryActivity::class.java)) {
                putExtra(EXTRA_CATEGORY, category)
            }
        }
    }

    private lateinit var binding: ActivityCategoryBinding
    private lateinit var category: Category
    /**
     * The factory reads category.id, so the first access must come after category is assigned in
     * onCreate; an earlier access would hit an uninitialised lateinit.
     */
    private val viewModel: CategoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel {
            parametersOf(category.id)
        }
    }
    /**
     * Assigned in initRecyclerView and used by the episode observer's submit callback to end the
     * pending load-more state.
     */
    internal lateinit var loadMoreScrollListener: LoadMoreScrollListener
    internal val storyAdapter: CategoryStoryAdapter by lazy {
        CategoryStoryAdapter()
    }
    private val loadMoreAdapter: LoadMoreAdapter by lazy {
        LoadMoreAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24)
            setDisplayHomeAsUpEnabled(true)
        }

        // With no intent or no Category extra this throws, so the activity never finishes
        // starting.
        category = intent?.getParcelableExtra(EXTRA_CATEGORY) ?: throw NullPointerException()

        initObserver()
        initView()

        // Only the first page is requested with the default argument; scroll paging and footer
        // retry both pass true.
        viewModel.getStoryEpisodes()
    }

    private fun initObserver() {
        viewModel.isLoading.observe(this) { isLoading ->
            binding.loadingInclude.root.isVisible = isLoading
        }

        viewModel.storyEpisodes.observe(this) { episodes ->
            storyAdapter.submitList(episodes) {
                // Runs only after the diff is applied to the grid, so the listener can trigger the
                // next page only once the new rows are in place.
                loadMoreScrollListener.setLoaded()
            }
        }

        viewModel.loadMore.observe(this) { loadMore ->
            loadMoreAdapter.submitList(loadMore?.let { listOf(it) } ?: listOf())
        }

        viewModel.error.observe(this) {
            showNetworkErrorDialog()
        }
    }

    private fun initView() {
        Glide.with(this)
            .load(category.topImgResources)
            .into(binding.categoryTopImageView)

        binding.categoryTitleTextView.apply {
            text = category.title
            // Color.parseColor throws IllegalArgumentException if the hex code cannot be parsed,
            // which would crash initView.
            setTextColor(Color.parseColor(category.textColorHexCode))
        }
        binding.categoryDescriptionTextView.apply {
            text = category.description
            setTextColor(Color.parseColor(category.textColorHexCode))
        }
        binding.root.setBackgroundColor(Color.parseColor(category.backgroundColorHexCode))

        initRecyclerView()
    }

    private fun initRecyclerView() {
        val dp25 = getDp(25)
        val dp17 = getDp(17)
        binding.storyRecyclerView.apply {
            layoutManager = GridLayoutManager(this@CategoryActivity, 2, GridLayoutManager.VERTICAL, false).apply {
                // The load-more row after the stories takes the full width
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // ConcatAdapter puts the footer right after the stories, so its position
                        // equals the story count. With 10 stories, positions 0–9 each take one
                        // column (five rows of two), and position 10 spans both columns.
                        return if (position == storyAdapter.itemCount) 2 else 1
                    }
                }
            }
            // Only the clicked episode is passed on, as a one-item list, so the story screen has
            // nothing else to move to.
            storyAdapter.onItemClickListener = {
                AnalyticsHelper.log(IntentToAudibleStoryPageEvent.FromCategory)
                startActivity(
                    AudibleStoryActivity.createIntent(
                        this@CategoryActivity,
                        listOf(it),
                        it
                    )
                )
            }
            loadMoreAdapter.onLoadMoreErrorClickListener = {
                viewModel.getStoryEpisodes(true)
            }
            // The stories must stay first and the footer last, because the span lookup above
            // relies on this order.
            adapter = ConcatAdapter(storyAdapter, loadMoreAdapter)
            addItemDecoration(
                MyGridItemDecoration(
                    paddingLeft = dp25,
                    paddingRight = dp17
                )
            )
            loadMoreScrollListener = LoadMoreScrollListener((layoutManager as GridLayoutManager)).apply {
                setOnLoadMoreListener(object : LoadMoreScrollListener.OnLoadMoreListener {
                    override fun onLoadMore() {
                        viewModel.getStoryEpisodes(true)
                    }
                })
            }
            addOnScrollListener(loadMoreScrollListener)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Back navigation happens here, but the item is still passed to super and its result
            // is returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
