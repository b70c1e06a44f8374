/*
 * Hosts the player screen for a list of audio stories: a ViewPager2 shows one page per story, and
 * a RecyclerView below it shows that story's posts with paged loading. The story list comes from
 * intent extras and is passed into AudibleStoryViewModel, whose LiveData drives playback controls,
 * story details, posts and voice-record playback. The controls are live only when the story on the
 * current page is the one the view model reports as playing; checkPageIsPlaying adds or removes
 * the progress observers to match and shows a mini card for a story that is playing elsewhere.
 * Posting goes through a login check, then MakePostDialogFragment, and results come back through
 * the Callback and activity-result launchers.
 */
package com.privovio.momdadstory.views.story

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import com.bumptech.glide.Glide
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityAudibleStoryBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.audio.MyAudioPlayer
import com.privovio.momdadstory.models.audio.MyAudioPlayer.RepeatMode
import com.privovio.momdadstory.models.audio.StoryAudioSource
import com.privovio.momdadstory.models.event.post.StartPostEvent
import com.privovio.momdadstory.models.event.login.LoginEvent
import com.privovio.momdadstory.models.event.story.AudibleStoryEvent
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.utils.LoginIntentProvider
import com.privovio.momdadstory.utils.MyTimestampFormatter.timeMillisToMinutesSeconds
import com.privovio.momdadstory.utils.recyclerview.LoadMoreScrollListener
import com.privovio.momdadstory.views.common.LoadMoreAdapter
import com.privovio.momdadstory.views.forum.CommentActivity
import com.privovio.momdadstory.views.forum.StoryPostAdapter
import com.privovio.momdadstory.views.forum.StoryPostViewHolder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AudibleStoryActivity : AppCompatActivity(),
    MakePostDialogFragment.Callback,
    IDealLoginSuccess {
    /**
     * Set only by initData, and read by the view model's parameter lambda, so the view model must
     * not be touched before initData has assigned it.
     */
    private lateinit var stories: List<StoryAudioSource>
    internal val viewModel: AudibleStoryViewModel by viewModel { parametersOf(stories) }
    internal lateinit var binding: ActivityAudibleStoryBinding
    /**
     * Page data is replaced wholesale by the storySources observer; currentPageStory reads back
     * from this adapter.
     */
    private val storyViewPager2Adapter: StoryViewPager2Adapter by lazy {
        StoryViewPager2Adapter()
    }
    internal val storyPostAdapter: StoryPostAdapter by lazy {
        StoryPostAdapter()
    }
    private val loadMorePostAdapter: LoadMoreAdapter by lazy {
        LoadMoreAdapter()
    }
    internal lateinit var loadMoreScrollListener: LoadMoreScrollListener
    /**
     * Compared against viewModel.nowPlayingRecord in initRecordObserver, so only the row for the
     * record now playing gets icon and countdown updates.
     */
    internal var nowPlayingRecordViewHolder: StoryPostViewHolder? = null

    /**
     * When the comment screen returns RESULT_OK with a Post keyed by the Post class's simple name,
     * the post is updated if KEY_IS_UPDATE is true and removed otherwise. A result without a Post
     * does nothing.
     */
    internal val toCommentPageResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getParcelableExtra<Post>(Post::class.java.simpleName)?.let { post ->
                val isUpdate = it.data?.getBooleanExtra(CommentActivity.KEY_IS_UPDATE, false)
                    ?: false
                if (isUpdate) {
                    viewModel.updatePost(post)
                } else {
                    viewModel.removePost(post)
                }
            }
        }
    }

    private val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // After a successful login, reloads the composer avatar from the cached member
            // profile, showing the default avatar until the image arrives.
            Glide.with(this)
                .load(viewModel.memberProfileCache.data.headImagePath)
                .placeholder(R.drawable.img_default_avatar)
                .into(binding.makePostInclude.avatarShapeImageView)
        }
    }

    //防止暫停記錄播放或切換其他故事時,被其他的事件捲到要執行的頁面
    internal var isManualSwitchStoryPage = true

    /**
     * Order matters: initData must run first, because initView and the observers touch viewModel,
     * whose creation reads stories.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudibleStoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initData()
        // initData finishes without setting stories when the intent has no story id; returning
        // here keeps viewModel uncreated, since reading an unset lateinit property would throw.
        if (isFinishing) return
        initView()
        initObserver()
        initRecordObserver()
        // When the view model already reports the playing page, the observers move the pager to
        // the playing story, so the initial-story extra is used only otherwise. If the adapter has
        // no sources yet, changePageTo does nothing and the storySources observer retries.
        if (viewModel.isPlayingPage.value != true) {
            intent?.getParcelableExtra<StoryAudioSource>(EXTRA_INITIAL_STORY)?.let { initialStory ->
                changePageTo(initialStory)
            }
        }
    }

    /**
     * Prefers the full story list extra. Otherwise it builds a one-item list from the single-story
     * extras, with an empty audio URL and runtime 0, and that empty URL later makes setStoryInfo
     * fetch episode info.
     */
    private fun initData() {
        val list = intent?.getParcelableArrayListExtra<StoryAudioSource>(EXTRA_STORIES)
            ?: run {
                val intent = intent ?: run {
                    finish()
                    return
                }
                val id = intent.getStringExtra(EXTRA_STORY_ID) ?: run {
                    finish()
                    return
                }
                // Title, image and description fall back to empty strings; only the story id is
                // required.
                val imgUrl = this@AudibleStoryActivity.intent?.getStringExtra(EXTRA_STORY_IMAGE_URL)
                    ?: ""
                val title = this@AudibleStoryActivity.intent?.getStringExtra(EXTRA_STORY_TITLE)
                    ?: ""
                val description = this@AudibleStoryActivity.intent?.getStringExtra(EXTRA_STORY_DESCRIPTION)
                    ?: ""
                listOf(StoryAudioSource(id, "", imgUrl, title, description, 0L))
            }
        stories = list
    }

    private fun initView() {
        binding.storyDescriptionTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.collapseDescriptionTextView.setOnClickListener {
            // The toggle's state lives in its own label: "expand" means collapsed to 5 lines, and
            // "collapse" means fully expanded. A label matching neither string changes nothing.
            when (binding.collapseDescriptionTextView.text) {
                getString(R.string.expand) -> {
                    binding.storyDescriptionTextView.maxLines = Int.MAX_VALUE
                    binding.collapseDescriptionTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(this, R.drawable.ic_arrow_close),
                        null
                    )
                    binding.collapseDescriptionTextView.text = getString(R.string.collapse)
                }
                getString(R.string.collapse) -> {
                    binding.storyDescriptionTextView.maxLines = 5
                    binding.collapseDescriptionTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        AppCompatResources.getDrawable(this, R.drawable.ic_arrow_open),
                        null
                    )
                    binding.collapseDescriptionTextView.text = getString(R.string.expand)
                }
            }
            binding.collapseDescriptionTextView.invalidate()
        }
        // The post list may scroll on its own only after the outer NestedScrollView cannot scroll
        // down further (canScrollVertically(1) is false).
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            binding.postListRecyclerView.isNestedScrollingEnabled = !v.canScrollVertically(1)
        }

        val recyclerView = binding.postListRecyclerView
        // Sizes the post list to the visible area below the toolbar. For example, with a 2000 px
        // screen, a 150 px measured toolbar and a 60 px status bar, the height becomes 1790 px.
        recyclerView.layoutParams = recyclerView.layoutParams.apply {
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // The toolbar may not be laid out yet, so it is measured with UNSPECIFIED specs to get
            // a height now.
            binding.toolbar.measure(w, h)
            height =
                recyclerView.resources.displayMetrics.heightPixels - binding.toolbar.measuredHeight - run {
                    var result = 0
                    // Reads the platform's status_bar_height dimen; if it is not found (id 0),
                    // nothing is subtracted.
                    val resourceId: Int = recyclerView.resources.getIdentifier(
                        "status_bar_height",
                        "dimen",
                        "android"
                    )
                    if (resourceId > 0) {
                        result = recyclerView.resources.getDimensionPixelSize(resourceId)
                    }
                    result
                }
        }
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        storyPostAdapter.onItemClickListener = StoryPostItemListener(this)
        // Retrying after a load-more error and scrolling to the end both request the next page of
        // posts for the story on the current page, and do nothing when no page is selected.
        loadMorePostAdapter.onLoadMoreErrorClickListener = {
            if (currentPageStory != null) {
                viewModel.getPosts(currentPageStory!!, true)
            }
        }
        // Footer state comes from loadMorePostAdapter, which the loadMorePost observer fills with
        // zero or one item.
        recyclerView.adapter = ConcatAdapter(storyPostAdapter, loadMorePostAdapter)
        recyclerView.addItemDecoration(ItemDecoration())
        loadMoreScrollListener = LoadMoreScrollListener(layoutManager).apply {
            setOnLoadMoreListener(object : LoadMoreScrollListener.OnLoadMoreListener {
                override fun onLoadMore() {
                    if (currentPageStory != null) {
                        viewModel.getPosts(currentPageStory!!, true)
                    }
                }
            })
        }
        recyclerView.addOnScrollListener(loadMoreScrollListener)
        binding.storyImageViewPager2.apply {
            setPageTransformer(MarginPageTransformer(5.dp))
            // Keeps one page on each side bound, so adjacent story images are ready during a
            // swipe.
            offscreenPageLimit = 1
            adapter = storyViewPager2Adapter
            registerOnPageChangeCallback(StoryPageChangeListener(this, this@AudibleStoryActivity))
        }
        binding.playingStoryMaterialCardView.setOnClickListener {
            // On the playing page, the mini card jumps the pager to the playing story. Otherwise
            // it starts a new instance of this screen with MyAudioPlayer's playlist and current
            // source, and expects both to be non-null; a null value throws.
            if (viewModel.isPlayingPage.value == true) {
                viewModel.nowPlayingStory.value?.let { changePageTo(it) }
            } else { //重新整理的話直接啟動播放
                val list = MyAudioPlayer.playList.value!!
                val nowPlaySource = MyAudioPlayer.nowPlaySource.value!!
                startActivity(
                    createIntent(
                        this@AudibleStoryActivity,
                        list,
                        nowPlaySource
                    )
                )
            }
        }
        // Uses the cached profile's head image when logged in, and the default avatar otherwise.
        Glide.with(this)
            .load(if (viewModel.loginLibrarySP.isLogin()) get<MemberProfileCache>().data.headImagePath else R.drawable.img_default_avatar)
            .placeholder(R.drawable.img_default_avatar)
            .into(binding.makePostInclude.avatarShapeImageView)
        binding.makePostInclude.root.setOnClickListener {
            startPostWithLoginCheck {
                AnalyticsHelper.log(StartPostEvent.FromTextBoxClick)
            }
        }
        binding.makePostInclude.cameraImageButton.setOnClickListener {
            startPostWithLoginCheck {
                AnalyticsHelper.log(StartPostEvent.FromCameraClick)
            }
        }
        binding.makePostInclude.recordImageButton.setOnClickListener {
            startPostWithLoginCheck {
                AnalyticsHelper.log(StartPostEvent.FromMicrophoneClick)
            }
        }
        initPlayerFunctions()
    }

    /**
     * Adds vertical spacing between posts. The bottom padding on the last item is the measured
     * height of the make-post bar, so that item is not hidden behind it.
     */
    private inner class ItemDecoration : RecyclerView.ItemDecoration() {
        private val postCommentBarHeight: Int
        /**
         * The make-post bar is measured with UNSPECIFIED specs once, when the decoration is
         * created in initView.
         */
        init {
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            binding.makePostInclude.root.let {
                it.measure(w, h)
                postCommentBarHeight = it.measuredHeight
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.layoutManager?.getPosition(view)
            // Checked in order. With 3 items: position 0 gets 25dp on top, position 1 gets 15dp,
            // and position 2 gets 15dp on top plus 25dp + bar height at the bottom. With a single
            // item, the first branch wins, so it gets only the top offset.
            when(position) {
                0 -> outRect.set(0, 25.dp, 0, 0)
                parent.layoutManager?.itemCount?.minus(1) -> outRect.set(
                    0,
                    15.dp,
                    0,
                    25.dp + postCommentBarHeight
                )
                else -> outRect.set(0, 15.dp, 0, 0)
            }
        }
    }

    /**
     * The analytics callback runs only when the user is logged in, just before the post dialog
     * opens with the current page's story id (null if no page is selected). Logged-out users get
     * the login prompt instead.
     */
    private fun startPostWithLoginCheck(
        onStartPost: (() -> Unit)? = null
    ) {
        if (viewModel.loginLibrarySP.isLogin()) {
            onStartPost?.invoke()
            MakePostDialogFragment.newInstance(
                storyId = currentPageStory?.id,
                startFrom = MakePostDialogFragment.START_FROM_STORY
            ).show(supportFragmentManager, null)
        } else {
            LoginIntentProvider.showRequestLoginDialog(
                context = this,
                onLoginClick = {
                    AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
                    loginResultLauncher.launch(
                        LoginIntentProvider.getLoginIntent(
                            context = this,
                            iDealLoginSuccess = this
                        )
                    )
                }
            )
        }
    }

    /**
     * Resets the detail area for a story: title, HTML description, seek bar max set to runtime in
     * milliseconds, and progress at zero.
     */
    private fun setStoryInfo(storyAudioSource: StoryAudioSource) {
        binding.storyTitleTextView.text = storyAudioSource.title
        binding.storyDescriptionTextView.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(storyAudioSource.description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(storyAudioSource.description)
            }
        binding.audioSeekBar.max = storyAudioSource.runtime.toInt()
        binding.audioSeekBar.progress = 0
        binding.playedProgressTextView.text = timeMillisToMinutesSeconds(0)
        binding.restPlayedProgressTextView.text =
            timeMillisToMinutesSeconds(storyAudioSource.runtime)
        // A "collapse" label means the description is expanded, so clicking the toggle returns it
        // to 5 lines for the new story.
        if (binding.collapseDescriptionTextView.text == getString(R.string.collapse)) {
            binding.collapseDescriptionTextView.performClick()
        }
        if (storyAudioSource.audioUrl.isEmpty()) { //audio路徑為空時則去打api取得路徑
            viewModel.getEpisodeInfo(storyAudioSource)
        }
    }

    private fun initPlayerFunctions() {
        binding.playImageButton.setOnClickListener {
            currentPageStory?.let { pageStory ->
                viewModel.playAndPause(pageStory)
            }
        }
        binding.previousImageButton.setOnClickListener {
            AnalyticsHelper.log(AudibleStoryEvent.OnPreviousClick)
            viewModel.previous()
        }
        binding.nextImageButton.setOnClickListener {
            AnalyticsHelper.log(AudibleStoryEvent.OnNextClick)
            viewModel.next()
        }
        // Both labels follow the bar. At progress 30000 with max 180000, they show 30000 ms played
        // and 150000 ms left. Only user drags seek the player.
        binding.audioSeekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.playedProgressTextView.text = timeMillisToMinutesSeconds(progress.toLong())
                binding.restPlayedProgressTextView.text =
                    timeMillisToMinutesSeconds(seekBar.max - progress.toLong())
                if (fromUser) {
                    viewModel.seekTo(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * The progress observer sets the bar's progress in code, which calls onProgressChanged with
     * fromUser false, so no seek request loops back to the player.
     */
    private fun setPlayerObservers() {
        viewModel.isPlaying.observe(this) { isPlaying ->
            binding.playImageButton.setImageResource(
                if (isPlaying) R.drawable.btn_stop else R.drawable.ic_play
            )
        }
        viewModel.isAudioLoading.observe(this, PlayerStateObserver::onChanged)
        viewModel.audioRuntime.observe(this) { audioDuration ->
            binding.audioSeekBar.max = audioDuration.toInt()
        }
        viewModel.playbackProgress.observe(this) { playbackProgressMillis ->
            binding.playedProgressTextView.text = timeMillisToMinutesSeconds(playbackProgressMillis)
            binding.restPlayedProgressTextView.text =
                timeMillisToMinutesSeconds(binding.audioSeekBar.max - playbackProgressMillis)
            binding.audioSeekBar.progress = playbackProgressMillis.toInt()
        }
    }

    /**
     * Removes every observer this activity holds on these four LiveData, so progress from another
     * story is not drawn on this page.
     */
    private fun removePlayerObservers() {
        viewModel.isPlaying.removeObservers(this)
        viewModel.isAudioLoading.removeObservers(this)
        viewModel.audioRuntime.removeObservers(this)
        viewModel.playbackProgress.removeObservers(this)
    }

    /**
     * Last values seen by the random and repeat observers. They keep toasts and analytics to real
     * changes, because LiveData delivers its current value again to an observer that becomes
     * active.
     */
    private var lastIsRandom: Boolean? = null
    private var lastRepeatMode: RepeatMode? = null
    /**
     * Called each time isPlayingPage becomes true.
     */
    private fun enablePlayerFunction() {
        viewModel.isRandom.observe(this) { isRandom ->
            if (isRandom && isRandom != lastIsRandom) AnalyticsHelper.log(AudibleStoryEvent.OnRandom)
            binding.randomImageButton.setBackgroundResource(
                if (isRandom) R.drawable.ic_random else R.drawable.ic_no_random
            )
            // Toasts only when the random value differs from the last one seen; the button
            // background is refreshed on every emission.
            if (isRandom != lastIsRandom) {
                Toast.makeText(
                    this,
                    if (isRandom) R.string.random_play else R.string.in_order_play,
                    Toast.LENGTH_SHORT
                ).show()
            }
            lastIsRandom = isRandom
        }
        viewModel.repeatMode.observe(this) { repeatMode ->
            if (repeatMode != lastRepeatMode) {
                // Toasts and analytics fire only on a change; the icon is set on every emission,
                // and any mode besides SINGLE_REPEAT and ALL_REPEAT shows the no-cycle icon.
                when (repeatMode) {
                    RepeatMode.SINGLE_REPEAT -> {
                        AnalyticsHelper.log(AudibleStoryEvent.OnRepeatSingle)
                        Toast.makeText(this, R.string.single_repeat_play, Toast.LENGTH_SHORT).show()
                    }
                    RepeatMode.ALL_REPEAT -> {
                        AnalyticsHelper.log(AudibleStoryEvent.OnRepeat)
                        Toast.makeText(this, R.string.list_repeat_play, Toast.LENGTH_SHORT).show()
                    }
                    RepeatMode.NO_REPEAT ->
                        Toast.makeText(this, R.string.normal_play, Toast.LENGTH_SHORT).show()
                }
            }
            binding.cycleImageButton.setBackgroundResource(
                when (repeatMode) {
                    RepeatMode.SINGLE_REPEAT -> R.drawable.ic_loop
                    RepeatMode.ALL_REPEAT -> R.drawable.ic_cycle
                    else -> R.drawable.ic_no_cycle
                }
            )
            lastRepeatMode = repeatMode
        }
        binding.randomImageButton.setOnClickListener { viewModel.randomize() }
        binding.cycleImageButton.setOnClickListener { viewModel.changeRepeatMode() }
    }

    /**
     * Seeds the last-seen values from the view model, so the value delivered again after a restart
     * does not repeat a toast or log.
     */
    override fun onStart() {
        super.onStart()
        lastRepeatMode = viewModel.repeatMode.value
        lastIsRandom = viewModel.isRandom.value
    }

    private fun initObserver() {
        // If the playing story differs from the current page, the pager is moved there, and the
        // page-change callback then handles the rest. If it already matches, the page is
        // re-checked in place. The mini card thumbnail is loaded either way.
        viewModel.nowPlayingStory.observe(this) { nowPlayingStory ->
            if (currentPageStory != nowPlayingStory) { //防止手動播放時切換頁面
                //換成正在播放故事的頁面
                changePageTo(nowPlayingStory)
            } else {
                checkPageIsPlaying() //避免換頁後檢查是否有正在播放並做對應的改變
            }
            Glide.with(this)
                .load(nowPlayingStory.imgUrl)
                .into(binding.playingStoryImageview)
        }
        viewModel.storySources.observe(this) { storySources ->
            storyViewPager2Adapter.storyAudioSources = storySources
            storyViewPager2Adapter.notifyDataSetChanged()
            // The initial-story extra is applied only on the first source list (isPageInit). Later
            // lists resync the pager to the playing story when the view model reports the playing
            // page.
            val pageStory = intent?.getParcelableExtra<StoryAudioSource>(EXTRA_INITIAL_STORY)
            if (pageStory != null && !isPageInit) {
                changePageTo(pageStory)
                isPageInit = true
            } else {
                if (viewModel.isPlayingPage.value == true) { //重新打開頁面時同步變更所在的頁面
                    viewModel.nowPlayingStory.value?.let { changePageTo(it) }
                }
            }
        }
        viewModel.isLoadingEpisodeInfo.observe(this) { isLoadingEpisodeInfo ->
            binding.loadingEpisodeInfoInclude.root.visibility =
                if (isLoadingEpisodeInfo) View.VISIBLE else View.GONE
        }
        viewModel.isAudioLoading.observe(
            this,
            Observer {
                binding.audioLoadingInclude.root.visibility =
                    if (it == true) View.VISIBLE else View.GONE
            }
        )
        // Any player error shows a toast and moves playback on with viewModel.next().
        viewModel.onPlayerError.observe(this) {
            Toast.makeText(
                this,
                getString(R.string.text_hint_on_player_error),
                Toast.LENGTH_SHORT
            ).show()
            viewModel.next() //播放器出現錯誤時,切換到下一個故事
        }
        viewModel.isLoadingPosts.observe(this) { isLoadingPosts ->
            binding.loadingPostsInclude.root.visibility =
                if (isLoadingPosts) View.VISIBLE else View.GONE
        }
        viewModel.posts.observe(this, StoryPostsObserver(this))
        viewModel.isPlayingPage.observe(this) { isPlayingPage ->
            if (isPlayingPage) {
                enablePlayerFunction()
            }
        }
        viewModel.error.observe(this) {
            showNetworkErrorDialog()
        }
        // A non-null value shows one footer item; null clears the footer.
        viewModel.loadMorePost.observe(this) {
            loadMorePostAdapter.submitList(
                if (it != null) listOf(it) else listOf()
            )
        }
    }

    private fun initRecordObserver() {
        viewModel.nowPlayingRecord.observe(this) {
            storyPostAdapter.nowPlayingRecordUrl = it
        }
        // Updates only the row whose recorded file URL matches the record now playing, so a
        // recycled holder showing another post is not changed.
        viewModel.recordIsPlaying.observe(this) { isRecordPlaying ->
            if (nowPlayingRecordViewHolder?.post?.recordedFileUrl == viewModel.nowPlayingRecord.value) {
                nowPlayingRecordViewHolder?.binding?.recordInfoTimeTextView
                    ?.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (isRecordPlaying) R.drawable.ic_pause_white else R.drawable.ic_small_play,
                        0
                    )
            }
        }
        viewModel.recordPlaybackCountDownProgress.observe(this) { playbackCountDownProgress ->
            if (nowPlayingRecordViewHolder?.post?.recordedFileUrl == viewModel.nowPlayingRecord.value) {
                nowPlayingRecordViewHolder?.binding?.recordInfoTimeTextView?.text =
                    timeMillisToMinutesSeconds(playbackCountDownProgress)
            }
        }
    }

    //播放器需要判斷正在撥放且此時在撥放的故事id與頁面一致才需要啟用播放器相關功能,反之則停用
    internal fun checkPageIsPlaying() {
        if (viewModel.isPlayingPage.value == true
            && viewModel.nowPlayingStory.value == currentPageStory) {
            // Details are set before the observers are added, so the zeroed seek bar is then
            // overwritten by the current progress and runtime values.
            currentPageStory?.let { setStoryInfo(storyAudioSource = it) }
            setPlayerObservers()
            setAllEnabled(binding.playerFunctionGroup, true)
        } else {
            removePlayerObservers()
            currentPageStory?.let { setStoryInfo(storyAudioSource = it) }
            binding.playImageButton.setImageResource(R.drawable.ic_play)
            setAllEnabled(binding.playerFunctionGroup, false)
        }
        binding.playingStoryMaterialCardView.visibility =
            if (viewModel.nowPlayingStory.value == null
                || viewModel.nowPlayingStory.value == currentPageStory) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Group only lists view ids, so each referenced view is looked up from the root layout; ids
     * not found are skipped.
     */
    private fun setAllEnabled(group: Group, isEnabled: Boolean) {
        group.referencedIds.forEach {
            binding.root.findViewById<View>(it)?.isEnabled = isEnabled
        }
    }

    /**
     * Matches by equals against the adapter's list. If the story is absent or there is no list,
     * indexOf gives -1 and nothing happens. Before the animated scroll, isManualSwitchStoryPage is
     * set to false, marking the coming page change as programmatic.
     */
    private fun changePageTo(storyAudioSource: StoryAudioSource) {
        val indexToScroll = storyViewPager2Adapter.storyAudioSources?.indexOf(storyAudioSource) ?: -1
        if (indexToScroll != -1) {
            isManualSwitchStoryPage = false
            binding.storyImageViewPager2.setCurrentItem(
                indexToScroll,
                true
            )
        }
    }

    private var isPageInit = false //初始頁面是否選定(打開activity之後)

    /**
     * Null when the adapter has no list or the pager index is out of range.
     */
    internal val currentPageStory: StoryAudioSource?
        get() = storyViewPager2Adapter.storyAudioSources
                    ?.getOrNull(binding.storyImageViewPager2.currentItem)

    internal class StoryViewPager2Adapter : RecyclerView.Adapter<StoryImageViewHolder>() {
        var storyAudioSources: List<StoryAudioSource>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryImageViewHolder {
            return StoryImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_story_image, parent, false)
            )
        }

        // Binds nothing if the position is past the end of the list.
        override fun onBindViewHolder(holder: StoryImageViewHolder, position: Int) {
            storyAudioSources?.getOrNull(position)
                ?.let { holder.bindTo(it) }
        }

        override fun getItemCount(): Int {
            return storyAudioSources?.size ?: 0
        }
    }

    /**
     * Home acts as back, and share shows a snackbar; both cases still fall through to the
     * superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.share -> {
                Snackbar.make(binding.root, "點擊分享", Snackbar.LENGTH_SHORT).show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by MakePostDialogFragment after a send. The dialog is dismissed here, and the view
     * model either replaces an edited post or adds a new one.
     */
    override fun onSendPostSuccess(dialog: MakePostDialogFragment, post: Post, isUpdate: Boolean) {
        dialog.dismiss()
        if (isUpdate) {
            viewModel.updatePost(post)
        } else {
            viewModel.addNewPost(post)
        }
    }

    /**
     * The toast is posted on the main dispatcher. The profile cache is refreshed from local
     * storage. If the given context is an Activity, it finishes with RESULT_OK; when that is the
     * screen started by loginResultLauncher, that launcher's avatar reload runs.
     */
    override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(context, context.getString(R.string.login_success), Toast.LENGTH_SHORT)
                .show()
        }
        get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)
        (context as? Activity)?.let {
            it.setResult(RESULT_OK)
            it.finish()
        }
        AnalyticsHelper.log(LoginEvent.OnLoginSuccess)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a marker int 1 is written; no state of this activity goes into the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        private const val EXTRA_STORIES = "initial_stories"
        private const val EXTRA_INITIAL_STORY = "initial_story"
        /**
         * putParcelableArrayListExtra needs an ArrayList, so the list is copied into one. The
         * initial story sets the first page shown.
         */
        fun createIntent(context: Context, stories: List<StoryAudioSource>, initialStory: StoryAudioSource): Intent {
            return Intent(context, AudibleStoryActivity::class.java)
                .putParcelableArrayListExtra(EXTRA_STORIES, ArrayList(stories))
                .putExtra(EXTRA_INITIAL_STORY, initialStory)
        }

        private const val EXTRA_STORY_ID = "repost_story"
        private const val EXTRA_STORY_IMAGE_URL = "story_image_url"
        private const val EXTRA_STORY_TITLE = "title"
        private const val EXTRA_STORY_DESCRIPTION = "description"
        /**
         * Only the story id is needed. initData builds a one-story list from these extras, and the
         * audio URL is fetched later.
         */
        fun createIntent(
            context: Context,
            storyId: String,
            storyImageUrl: String,
            title: String = "",
            description: String = ""
        ): Intent {
            return Intent(context, AudibleStoryActivity::class.java)
                .putExtra(EXTRA_STORY_ID, storyId)
                .putExtra(EXTRA_STORY_IMAGE_URL, storyImageUrl)
                .putExtra(EXTRA_STORY_TITLE, title)
                .putExtra(EXTRA_STORY_DESCRIPTION, description)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AudibleStoryActivity> {
            // Reads the marker: 0 yields null, and any other value yields a bare new instance that
            // holds no state from the parcel.
            override fun createFromParcel(parcel: Parcel): AudibleStoryActivity? {
                return if (parcel.readInt() == 0) {
                    null
                } else {
                    AudibleStoryActivity()
                }
            }

            override fun newArray(size: Int): Array<AudibleStoryActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
