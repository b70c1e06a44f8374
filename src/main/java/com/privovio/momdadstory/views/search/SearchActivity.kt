/*
 * Runs a search screen: a text field sits above one frame that holds two fragments, one for
 * recommended keywords and one for results. It switches pages by hiding one fragment and showing
 * the other, never by replacing them. Emptying the field returns to recommendations. A keyboard
 * search action or a keyword tapped in the recommendation fragment goes through search, which
 * passes the keyword to the view model and then shows results. Fragments are looked up by tag, so
 * the first page switch waits until the transaction that adds them has committed.
 */
package com.privovio.momdadstory.views.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import com.privovio.momdadstory.databinding.ActivitySearchBinding
import com.privovio.momdadstory.extensions.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchActivity : AppCompatActivity(), RecommendedSearchFragment.Callback {

    /**
     * The two pages the frame can show; showPage decides from this value which tagged fragment is
     * visible.
     */
    enum class Page {
        RecommendedSearch, SearchResult
    }

    private lateinit var binding: ActivitySearchBinding

    /**
     * Koin's viewModel delegate scopes this to the activity, so it outlives configuration changes.
     */
    private val viewModel: SearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.backImageView.setOnClickListener {
            onBackPressed()
        }

        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // An empty field, including after the clear button sets an empty string, hides the
                // clear button and switches back to recommendations; non-empty text only shows the
                // button and keeps the current page.
                if (s.isNullOrEmpty()) {
                    binding.clearImageView.visibility = View.GONE
                    showPage(
                        Page.RecommendedSearch
                    )
                } else {
                    binding.clearImageView.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }
        })

        binding.clearImageView.setOnClickListener {
            binding.searchEditText.setText("")
        }


        // After recreation the fragment manager has restored both fragments, so they are added
        // only once.
        if (supportFragmentManager.findFragmentByTag(RecommendedSearchFragment::class.java.simpleName) == null) supportFragmentManager
            .beginTransaction()
            .apply {
                // Both fragments share one container and are tagged with their class simple names,
                // the same tags showPage uses to find them.
                add(
                    binding.searchFrameLayout.id,
                    RecommendedSearchFragment.newInstance(),
                    RecommendedSearchFragment::class.java.simpleName

                )
                add(
                    binding.searchFrameLayout.id,
                    SearchResultFragment.newInstance(),
                    SearchResultFragment::class.java.simpleName
                ).runOnCommit {
                    // Runs after the transaction commits, so both tags resolve; the result
                    // fragment is hidden and recommendations stay visible.
                    showPage(Page.RecommendedSearch)
                }
            }
            .commitAllowingStateLoss()


        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blank input such as only spaces starts no search, but the action still counts as
                // handled.
                if (binding.searchEditText.text.toString().isNotBlank()) {
                    search(binding.searchEditText.text.toString())
                }
            }
            // Returning true consumes every editor action, not only the search action.
            return@setOnEditorActionListener true
        }
        binding.searchEditText.requestFocus()
    }

    /**
     * Hides the keyboard and drops focus from the field, then passes the keyword untrimmed to the
     * view model and shows the results page.
     */
    private fun search(keyword: String) {
        hideKeyboard()
        binding.searchEditText.clearFocus()
        viewModel.search(keyword)
        showPage(
            Page.SearchResult
        )
    }

    private fun showPage(page: Page) {

        // Each branch hides one fragment and shows the other in a single transaction. The safe
        // calls skip a tag that is not found yet, so a call before the initial add commits changes
        // nothing.
        when (page) {
            Page.RecommendedSearch -> {
                supportFragmentManager
                    .beginTransaction()
                    .apply {
                        supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.simpleName)
                            ?.let {
                                hide(it)
                            }
                        supportFragmentManager.findFragmentByTag(RecommendedSearchFragment::class.java.simpleName)
                            ?.let {
                                show(it)
                            }
                    }
                    .commitAllowingStateLoss()
            }
            Page.SearchResult -> {
                supportFragmentManager
                    .beginTransaction()
                    .apply {
                        supportFragmentManager.findFragmentByTag(RecommendedSearchFragment::class.java.simpleName)
                            ?.let {
                                hide(it)
                            }
                        supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.simpleName)
                            ?.let {
                                show(it)
                            }
                    }
                    .commitAllowingStateLoss()
            }
        }
    }

    override fun onKeywordClick(keyword: String) {
        // Setting the text fires onTextChanged with non-empty text, which only reveals the clear
        // button, so the switch to results that search makes is not undone.
        binding.searchEditText.setText(keyword)
        search(keyword)
    }

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                SearchActivity::class.java
            )
        }
    }
}
