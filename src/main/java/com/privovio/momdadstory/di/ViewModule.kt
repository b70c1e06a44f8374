package com.privovio.momdadstory.di

import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.models.series.Series
import com.privovio.momdadstory.views.forum.CommentViewModel
import com.privovio.momdadstory.views.forum.EditCommentViewModel
import com.privovio.momdadstory.views.forum.ForumViewModel
import com.privovio.momdadstory.views.home.HomeViewModel
import com.privovio.momdadstory.views.main.MainViewModel
import com.privovio.momdadstory.views.profile.InterestManagementViewModel
import com.privovio.momdadstory.views.profile.ProfileViewModel
import com.privovio.momdadstory.views.search.CategoryViewModel
import com.privovio.momdadstory.views.search.SearchCategoryViewModel
import com.privovio.momdadstory.views.search.SearchViewModel
import com.privovio.momdadstory.views.series.SeriesViewModel
import com.privovio.momdadstory.views.splash.ChooseFavoriteCategoryViewModel
import com.privovio.momdadstory.views.splash.SplashViewModel
import com.privovio.momdadstory.views.story.AudibleStoryViewModel
import com.privovio.momdadstory.views.story.MakePostViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Caller must pass exactly two String parameters, postId first and storyId second; the
 * destructuring is positional, so swapping them at the call site compiles but feeds each value
 * into the other field.
 */
val viewModule = module {
    viewModel { (postId: String?, storyId: String?) ->
        MakePostViewModel(
            application = androidApplication(),
            forumRemoteSource = get(),
            postId = postId,
            storyId = storyId,
            memberProfileCache = get(),
            loginLibrarySP = get()
        )
    }
    // The first parameter is taken untyped through component1(), so a wrong type from the caller
    // fails only when stories is used, not when the parameters are read.
    viewModel { parameters ->
        AudibleStoryViewModel(
            stories = parameters.component1(),
            audibleStoryRemoteSource = get(),
            forumRemoteSource = get(),
            memberProfileCache = get(),
            loginLibrarySP = get()
        )
    }
    // Takes nothing from the graph or from the caller, so any parametersOf passed here is ignored.
    viewModel { MainViewModel() }
    // Each get() resolves by the constructor parameter's declared type, so a definition of that
    // type must exist in some loaded module or creation fails.
    viewModel { HomeViewModel(storyRemoteSource = get()) }
    viewModel { SearchViewModel(audibleStoryRemoteSource = get()) }
    viewModel { SearchCategoryViewModel(audibleStoryRemoteSource = get()) }
    // The category id passed by the caller is the only per-screen input; everything else resolves
    // from shared singletons.
    viewModel { (categoryId: String) ->
        CategoryViewModel(
            audibleStoryRemoteSource = get(),
            categoryId = categoryId
        )
    }
    // No caller parameters are read; all three dependencies come from the graph.
    viewModel {
        ForumViewModel(
            remoteSource = get(),
            memberProfileCache = get(),
            loginLibrarySP = get()
        )
    }
    // Any parametersOf passed by the caller is ignored; only the remote source is injected.
    viewModel { InterestManagementViewModel(audibleStoryRemoteSource = get()) }
    // The Post must be supplied via parametersOf by the caller; Koin cannot resolve it from the
    // graph, and a missing parameter fails at injection time.
    viewModel { (post: Post) ->
        CommentViewModel(
            forumRemoteSource = get(),
            post = post,
            memberProfileCache = get(),
            loginLibrarySP = get()
        )
    }
    // Only the forum source is injected and no parameters are read, so anything passed through
    // parametersOf is dropped.
    viewModel {
        EditCommentViewModel(
            forumRemoteSource = get()
        )
    }
    // androidApplication() only resolves when Koin was started with an Android context; otherwise
    // creating this view model throws.
    viewModel {
        ProfileViewModel(
            application = androidApplication(),
            profileWeb = get(),
            forumRemoteSource = get(),
            memberProfileCache = get(),
            loginLibrarySP = get(),
        )
    }
    // isLatestPolling is resolved from the graph like any other dependency, so a matching
    // definition must exist in another module or startup fails here.
    viewModel {
        SplashViewModel(
            remoteConfig = get(),
            loginLibrarySP = get(),
            memberProfileCache = get(),
            isLatestPolling = get()
        )
    }
    // Same rule as CommentViewModel: the Series comes only from the caller's parameters.
    viewModel { (series: Series) ->
        SeriesViewModel(
            series = series
        )
    }
    // Caller parameters are ignored; the remote source is the only input.
    viewModel {
        ChooseFavoriteCategoryViewModel(audibleStoryRemoteSource = get())
    }
}
