/*
 * Hosts a two-step flow where the user picks favourite subjects and then an age category before
 * moving to the main screen. Both page fragments are added once to one container and switched by
 * hiding one and showing the other. currentPage records which page is visible so back presses can
 * be handled. The view model loads categories on creation and reports loading and error states,
 * and the fragments reach the activity through their Callback interfaces.
 */
package com.privovio.momdadstory.views.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.privovio.momdadstory.databinding.ActivityChooseFavoriteCategoryBinding
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.views.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseFavoriteCategoryActivity : AppCompatActivity(),
    ChooseFavoriteSubjectFragment.Callback,
    ChooseAgeFragment.Callback {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChooseFavoriteCategoryActivity::class.java)
        }
    }

    private lateinit var binding: ActivityChooseFavoriteCategoryBinding
    /**
     * Koin scopes this to the activity, so the fragments' sharedViewModel resolves to this same
     * instance.
     */
    private val viewModel: ChooseFavoriteCategoryViewModel by viewModel()

    var currentPage: Page? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseFavoriteCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initObserver()
        initView()
        viewModel.getCategories()
    }


    private fun initObserver() {
        viewModel.isLoading.observe(this) {
            binding.loadingInclude.root.isVisible = it
        }
        // The emitted value is ignored, and each error emission shows the dialog.
        viewModel.error.observe(this) {
            showNetworkErrorDialog()
        }
    }


    private fun initView() {
        // Both pages share one container; only one is shown at a time. After recreation the
        // fragment manager has restored both, so only the first page is shown again.
        if (supportFragmentManager.findFragmentByTag(ChooseAgeFragment::class.java.simpleName) != null) {
            showPage(Page.ChooseSubject)
            return
        }
        // Both fragments are added in one transaction and are later only hidden or shown, so
        // switching pages does not recreate their views.
        supportFragmentManager.beginTransaction()
            .add(
                binding.frameLayout.id,
                ChooseFavoriteSubjectFragment.newInstance(),
                ChooseFavoriteSubjectFragment::class.java.simpleName
            )
            .add(
                binding.frameLayout.id,
                ChooseAgeFragment.newInstance(),
                ChooseAgeFragment::class.java.simpleName
            ).runOnCommit {
                // Runs once the adds are committed, so the tag lookups in showPage find both
                // fragments.
                showPage(Page.ChooseSubject)
            }
            .commitAllowingStateLoss()
    }

    /**
     * Any page other than ChooseSubject takes the else branch, which shows the age page. Lookups
     * that find no fragment are skipped, so that fragment is neither shown nor hidden.
     */
    private fun showPage(page: Page){
        when(page) {
            Page.ChooseSubject -> {
                supportFragmentManager.beginTransaction().apply {
                    val fragment = supportFragmentManager.findFragmentByTag(ChooseAgeFragment::class.java.simpleName)
                    fragment?.run {
                        hide(this)
                    }

                    supportFragmentManager.findFragmentByTag(ChooseFavoriteSubjectFragment::class.java.simpleName)?.run {
                        show(this)
                    }
                }.commitAllowingStateLoss()
            } else -> {
            supportFragmentManager.beginTransaction().apply {
                val fragment = supportFragmentManager.findFragmentByTag(ChooseFavoriteSubjectFragment::class.java.simpleName)
                fragment?.run {
                    hide(this)
                }

                supportFragmentManager.findFragmentByTag(ChooseAgeFragment::class.java.simpleName)?.run {
                    show(this)
                }
            }.commitAllowingStateLoss()
        }
        }
        currentPage = page
    }


    override fun onNextStepClick() {
        showPage(Page.ChooseAge)
    }

    override fun onCompleteClick() {
        startActivity(MainActivity.createIntent(this))
        finish()
    }

    /**
     * Back from the age page returns to the subject page. From any other state, including a null
     * currentPage, it closes the activity.
     */
    override fun onBackPressed() {
        if(currentPage == Page.ChooseAge) {
            showPage(Page.ChooseSubject)
        } else {
            finish()
        }

    }

    enum class Page {
        ChooseSubject,
        ChooseAge
    }
}
