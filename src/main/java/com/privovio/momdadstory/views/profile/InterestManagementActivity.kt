/*
 * Hosts an interest-management screen with two pages in one container, switching between them by
 * hiding and showing fragments rather than replacing them. Both fragments are added once in a
 * single transaction, and only after that commit runs does the first page become visible. The
 * fragments read the same activity-scoped view model, whose category load is started here, and the
 * error stream opens a network-error dialog. The settings fragment asks, through its callback, to
 * open the second page, while back and the toolbar up button return to the first page or close the
 * activity.
 */
package com.privovio.momdadstory.views.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityInterestManagementBinding
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class InterestManagementActivity : AppCompatActivity(),
    InterestManagementFragment.Callback {

    private lateinit var binding: ActivityInterestManagementBinding
    /**
     * Stays null until the commit callback first shows a page, so a back press before then
     * finishes the activity.
     */
    private var currentPage: Page? = null

    private val viewModel: InterestManagementViewModel by viewModel()

    companion object {
        fun createIntent(context: Context) = Intent(context, InterestManagementActivity::class.java)
    }

    enum class Page {
        InterestManagement, SettingInterest
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterestManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24)
            setDisplayHomeAsUpEnabled(true)
        }
        initObserver()
        initView()
        // Called after the error observer is registered so that a failed load reaches the dialog.
        viewModel.getCategories()
    }

    private fun initObserver() {
        viewModel.error.observe(this) {
            this@InterestManagementActivity.showNetworkErrorDialog()
        }
    }

    private fun initView() {
        val transaction = supportFragmentManager.beginTransaction()

        transaction.add(
            binding.interestManagementFrameLayout.id,
            InterestManagementFragment.newInstance(),
            InterestManagementFragment::class.java.simpleName
        )
        // Both fragments share one container and stay attached; the later one is drawn on top
        // until showPage hides it.
        transaction.add(
            binding.interestManagementFrameLayout.id,
            SettingInterestFragment.newInstance(),
            SettingInterestFragment::class.java.simpleName
        ).runOnCommit {

            // Runs only after the add transaction is applied, so both tags can be found by the
            // lookups in showPage.
            showPage(Page.InterestManagement)
        }.commitAllowingStateLoss()

    }

    /**
     * A fragment missing under its tag is skipped, but the toolbar title and currentPage are still
     * updated.
     */
    private fun showPage(page: Page) {
        when (page) {
            Page.InterestManagement -> {
                val transaction = supportFragmentManager.beginTransaction()
                supportFragmentManager.findFragmentByTag(SettingInterestFragment::class.java.simpleName)
                    ?.let {
                        transaction.hide(it)
                    }
                supportFragmentManager.findFragmentByTag(InterestManagementFragment::class.java.simpleName)
                    ?.let {
                        transaction.show(it)
                    }
                transaction.commitAllowingStateLoss()
                binding.toolbarTitleTextView.text = getString(R.string.interest_management)
            }
            Page.SettingInterest -> {
                val transaction = supportFragmentManager.beginTransaction()
                supportFragmentManager.findFragmentByTag(InterestManagementFragment::class.java.simpleName)
                    ?.let {
                        transaction.hide(it)
                    }
                supportFragmentManager.findFragmentByTag(SettingInterestFragment::class.java.simpleName)
                    ?.let {
                        transaction.show(it)
                    }
                transaction.commitAllowingStateLoss()
                binding.toolbarTitleTextView.text = getString(R.string.add_interest)
            }
        }
        currentPage = page
    }

    override fun onSettingButtonClick() {
        showPage(Page.SettingInterest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routes the up arrow through the same page-aware back logic, so on the second page it
            // returns to the first instead of closing.
            android.R.id.home -> onBackPressed()

        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Example: on SettingInterest one press shows InterestManagement, and a second press finishes
     * the activity.
     */
    override fun onBackPressed() {
        if (currentPage == Page.SettingInterest) {
            showPage(Page.InterestManagement)
        } else {
            finish()
        }
    }
}
