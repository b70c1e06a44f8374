/*
 * Inflates every generated view binding listed here under the app's theme and fails if any of them
 * throws. The list pairs a label with each binding's inflate function. The one test builds a
 * single themed inflater and runs each inflate in turn. It turns every thrown exception into a
 * "label: exception" line, so one run reports all broken layouts instead of stopping at the first.
 */
package com.privovio.momdadstory.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewbinding.ViewBinding
import com.privovio.momdadstory.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BindingsTest {

    /**
     * The label only names a failure in the report. The function type (LayoutInflater) ->
     * ViewBinding picks each binding's one-argument inflate, which inflates without a parent. A
     * layout is tested only if its binding is added here. A label that doesn't match its binding
     * just mislabels that binding's failure.
     */
    private val bindings = listOf<Pair<String, (LayoutInflater) -> ViewBinding>>(
        "ActivityAccountSettingBinding" to ActivityAccountSettingBinding::inflate,
        "ActivityAudibleStoryBinding" to ActivityAudibleStoryBinding::inflate,
        "ActivityCategoryBinding" to ActivityCategoryBinding::inflate,
        "ActivityChooseFavoriteCategoryBinding" to ActivityChooseFavoriteCategoryBinding::inflate,
        "ActivityCommentBinding" to ActivityCommentBinding::inflate,
        "ActivityInterestManagementBinding" to ActivityInterestManagementBinding::inflate,
        "ActivityMainBinding" to ActivityMainBinding::inflate,
        "ActivityOnBoardingBinding" to ActivityOnBoardingBinding::inflate,
        "ActivitySearchBinding" to ActivitySearchBinding::inflate,
        "ActivitySeriesBinding" to ActivitySeriesBinding::inflate,
        "ActivitySplashBinding" to ActivitySplashBinding::inflate,
        "ActivityTermsOfServiceBinding" to ActivityTermsOfServiceBinding::inflate,
        "FragmentChooseAgeBinding" to FragmentChooseAgeBinding::inflate,
        "FragmentChooseFavoriteSubjectBinding" to FragmentChooseFavoriteSubjectBinding::inflate,
        "FragmentFavoriteBinding" to FragmentFavoriteBinding::inflate,
        "FragmentForumBinding" to FragmentForumBinding::inflate,
        "FragmentHomeBinding" to FragmentHomeBinding::inflate,
        "FragmentInterestManagementBinding" to FragmentInterestManagementBinding::inflate,
        "FragmentProfileBinding" to FragmentProfileBinding::inflate,
        "FragmentRecommendedSearchBinding" to FragmentRecommendedSearchBinding::inflate,
        "FragmentSearchBinding" to FragmentSearchBinding::inflate,
        "FragmentSearchResultBinding" to FragmentSearchResultBinding::inflate,
        "FragmentSettingInterestBinding" to FragmentSettingInterestBinding::inflate,
        "ItemCategoryBinding" to ItemCategoryBinding::inflate,
        "ItemChooseAgeCategoryBinding" to ItemChooseAgeCategoryBinding::inflate,
        "ItemCommentBinding" to ItemCommentBinding::inflate,
        "ItemForumPostBinding" to ItemForumPostBinding::inflate,
        "ItemGalleryPhotoBinding" to ItemGalleryPhotoBinding::inflate,
        "ItemHomePublicSeriesBinding" to ItemHomePublicSeriesBinding::inflate,
        "ItemHomeStoryBinding" to ItemHomeStoryBinding::inflate,
        "ItemInterestBinding" to ItemInterestBinding::inflate,
        "ItemLoadMoreBinding" to ItemLoadMoreBinding::inflate,
        "ItemLoadMoreVerticalBinding" to ItemLoadMoreVerticalBinding::inflate,
        "ItemMakePostPhotoBinding" to ItemMakePostPhotoBinding::inflate,
        "ItemOriginalPhotoBinding" to ItemOriginalPhotoBinding::inflate,
        "ItemRecommendedSearchKeywordBinding" to ItemRecommendedSearchKeywordBinding::inflate,
        "ItemSearchResultStorySeriesBinding" to ItemSearchResultStorySeriesBinding::inflate,
        "ItemSearchResultStorySeriesListBinding" to ItemSearchResultStorySeriesListBinding::inflate,
        "ItemSearchResultTitleBinding" to ItemSearchResultTitleBinding::inflate,
        "ItemSearchStoryBinding" to ItemSearchStoryBinding::inflate,
        "ItemSeriesStoryBinding" to ItemSeriesStoryBinding::inflate,
        "ItemSettingInterestCategoryBinding" to ItemSettingInterestCategoryBinding::inflate,
        "ItemSquareImageBinding" to ItemSquareImageBinding::inflate,
        "ItemStoryImageBinding" to ItemStoryImageBinding::inflate,
        "ItemStoryPostBinding" to ItemStoryPostBinding::inflate,
        "LayoutEditCommentBinding" to LayoutEditCommentBinding::inflate,
        "LayoutEditNameBinding" to LayoutEditNameBinding::inflate,
        "LayoutFloatingPlayerBinding" to LayoutFloatingPlayerBinding::inflate,
        "LayoutLoadingBinding" to LayoutLoadingBinding::inflate,
        "LayoutLoginTopCustomviewLoginlibraryBinding" to LayoutLoginTopCustomviewLoginlibraryBinding::inflate,
        "LayoutMakePostCollapsedBinding" to LayoutMakePostCollapsedBinding::inflate,
        "LayoutMakePostExpandedBinding" to LayoutMakePostExpandedBinding::inflate,
        "LayoutPhotoViewerBinding" to LayoutPhotoViewerBinding::inflate,
    )

    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        // The application context is wrapped in R.style.Theme_MomDadStory so that attributes the
        // layouts take from the theme resolve as they would inside an activity. Without that
        // theme, inflation can fail for that reason alone.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.Theme_MomDadStory)
        )
        // bind() throws when a bound view is missing or has another type; collect every failure
        val failures = bindings.mapNotNull { (name, inflate) ->
            runCatching { inflate(inflater).root }.exceptionOrNull()?.let { "$name: $it" }
        }
        // Comparing the joined lines with an empty string, rather than asserting the list is
        // empty, puts every failure into the assertion message. For example, two failing bindings
        // show up as two "Name: exception" lines in the actual value. No failures join to an empty
        // string, which passes.
        assertEquals("", failures.joinToString("\n"))
    }
}
