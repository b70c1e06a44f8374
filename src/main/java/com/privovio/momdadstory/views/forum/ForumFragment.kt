/*
 * Shows the forum feed: a paged list of posts from ForumViewModel, with a footer row for the
 * load-more state, inline playback of voice records, likes, a photo viewer and edit or delete for
 * the post's owner. onCreateView registers the post-dialog result listener and the LiveData
 * observers and requests the first page. onViewCreated then wires the add button and the recycler
 * view, whose scroll listener asks for further pages. Edits returned from CommentActivity and
 * MakePostDialogFragment go back into the view model, whose posts LiveData redraws the list. The
 * fragment also passes itself to the login intent as the login-success callback.
 */
package com.privovio.momdadstory.views.forum

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.FragmentForumBinding
import com.privovio.momdadstory.extensions.getDp
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.LoadMore
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.event.login.LoginEvent
import com.privovio.momdadstory.models.event.post.IntentToPostEvent
import com.privovio.momdadstory.models.event.post.StartPostEvent
import com.privovio.momdadstory.models.event.story.IntentToAudibleStoryPageEvent
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.utils.LoginIntentProvider
import com.privovio.momdadstory.utils.MyTimestampFormatter
import com.privovio.momdadstory.utils.recyclerview.LoadMoreScrollListener
import com.privovio.momdadstory.utils.recyclerview.MyLinearItemDecoration
import com.privovio.momdadstory.views.common.LoadMoreAdapter
import com.privovio.momdadstory.views.common.PhotoViewerDialogFragment
import com.privovio.momdadstory.views.story.AudibleStoryActivity
import com.privovio.momdadstory.views.story.MakePostDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForumFragment : Fragment(), IDealLoginSuccess, Parcelable {
    private val viewModel: ForumViewModel by viewModel()
    private var _binding: FragmentForumBinding? = null
    /**
     * Non-null access to the binding; it throws outside the window from onCreateView to
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private val forumPostAdapter: ForumPostAdapter by lazy {
        ForumPostAdapter()
    }
    private val loadMoreAdapter: LoadMoreAdapter by lazy {
        LoadMoreAdapter()
    }
    private lateinit var loadMoreScrollListener: LoadMoreScrollListener
    /**
     * Row whose record UI currently reflects playback; the playback observers update only this
     * row, and it is swapped in onRecordIsPlaying.
     */
    private var nowPlayingRecordViewHolder: ForumPostViewHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentForumBinding.inflate(inflater, container, false)

        initOnPostSuccessListener()

        initObserver()

        // 取得論壇動態
        viewModel.getPosts()

        return binding.root
    }

    /**
     * Registered in a property initializer, which runs at construction, before the fragment
     * reaches CREATED as the result API requires.
     */
    private val toCommentPageResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only a RESULT_OK result that carries a Post changes the list; any other result
                // code or a missing Post leaves it as is.
                result.data?.getParcelableExtra<Post>(Post::class.java.simpleName)?.let { post ->
                    if (result.data?.getBooleanExtra(CommentActivity.KEY_IS_UPDATE, false) == true) {
                        // KEY_IS_UPDATE true means the post was edited; false or absent means it
                        // was deleted, so it is removed.
                        viewModel.updatePost(post)
                    } else {
                        viewModel.removePost(post)
                    }
                }
            }
        }

    private fun initOnPostSuccessListener() {
        // Tied to viewLifecycleOwner, so the listener is dropped with the view and registered
        // again by the next onCreateView.
        parentFragmentManager.setFragmentResultListener(
            MakePostDialogFragment.KEY_RESULT_ON_POST_SUCCESS,
            viewLifecycleOwner
        ) { _, bundle: Bundle ->
            bundle.getParcelable<Post>(Post::class.java.simpleName)?.let { post ->
                (parentFragmentManager.findFragmentByTag(MakePostDialogFragment::class.java.simpleName) as DialogFragment).dismiss()

                if (bundle.getBoolean(MakePostDialogFragment.KEY_IS_UPDATE, false)) {
                    viewModel.updatePost(post)
                } else {
                    viewModel.addNewPost(post)
                }
            }
        }
    }

    private fun initObserver() {
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingInclude.root.isVisible = isLoading
        }
        // A null state gives an empty list, which hides the footer; otherwise the footer shows
        // that single state.
        viewModel.loadMore.observe(viewLifecycleOwner) { stateLoadMore ->
            val submitItem: List<LoadMore> = when {
                stateLoadMore == null -> emptyList()
                else -> listOf(stateLoadMore)
            }
            loadMoreAdapter.submitList(submitItem)
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            requireContext().showNetworkErrorDialog()
        }
        // LiveData delivers only once the view lifecycle is started, which is after onViewCreated
        // has set loadMoreScrollListener, so the lateinit is ready here.
        viewModel.posts.observe(viewLifecycleOwner) { posts ->
            val needToScrollTop =
                forumPostAdapter.currentList.firstOrNull() != posts.firstOrNull()
            forumPostAdapter.submitList(posts) {
                if (needToScrollTop) {
                    binding.forumRecyclerView.scrollToPosition(0)
                }
                // Runs after the diff is committed, so the scroll listener may request another
                // page only once the new rows are in place.
                loadMoreScrollListener.setLoaded()
            }
        }
        viewModel.nowPlayingRecord.observe(viewLifecycleOwner) { nowPlayingRecordUrl ->
            forumPostAdapter.nowPlayingRecordUrl = nowPlayingRecordUrl
        }
        viewModel.recordIsPlaying.observe(viewLifecycleOwner) { recordIsPlaying ->
            val recordIsNowPlaying =
                nowPlayingRecordViewHolder?.post?.recordedFileUrl == viewModel.nowPlayingRecord.value

            // process play, pause
            if (recordIsNowPlaying) {
                // Only the right-side drawable is set; the zeros clear left, top and bottom.
                nowPlayingRecordViewHolder?.binding?.recordInfoTimeTextView?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (recordIsPlaying) {
                        R.drawable.ic_pause_white
                    } else {
                        R.drawable.ic_small_play
                    },
                    0
                )
            }
        }
        // The row's time text is replaced with the remaining playback time, given in milliseconds
        // and formatted as minutes and seconds.
        viewModel.recordPlaybackCountDownProgress.observe(viewLifecycleOwner) { countDownProgress ->
            val recordIsNowPlaying =
                nowPlayingRecordViewHolder?.post?.recordedFileUrl == viewModel.nowPlayingRecord.value

            if (recordIsNowPlaying) {
                nowPlayingRecordViewHolder?.binding?.recordInfoTimeTextView?.text =
                    MyTimestampFormatter.timeMillisToMinutesSeconds(countDownProgress)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addImageButton.setOnClickListener {
            // Logged-out users get the login prompt instead of the post dialog.
            if (isLogin(viewModel.loginLibrarySP)) {
                AnalyticsHelper.log(StartPostEvent.FromForum)
                MakePostDialogFragment.newInstance(
                    startFrom = MakePostDialogFragment.START_FROM_FORUM
                ).show(
                    parentFragmentManager,
                    MakePostDialogFragment::class.java.simpleName
                )
            } else {
                showRequestLoginDialog()
            }
        }

        initRecyclerView()
    }

    private fun initRecyclerView() = binding.forumRecyclerView.run {
        val layoutManager = LinearLayoutManager(requireContext())
        this.layoutManager = layoutManager

        // 設置點擊事件
        forumPostAdapter.onItemClickListener = (object :
            ForumPostViewHolder.OnItemClickListener {
            // Opens the story page for the story this post reposts.
            override fun onStoryClick(repostStory: Post.RepostStory) {
                AnalyticsHelper.log(IntentToAudibleStoryPageEvent.FromForumPost)
                startActivity(
                    AudibleStoryActivity.createIntent(
                        requireContext(),
                        repostStory.id,
                        repostStory.imgUrl,
                        repostStory.title,
                        repostStory.description,
                    )
                )
            }

            // The tapped index is passed along so the viewer opens on that photo.
            override fun onPhotoClick(position: Int, imageUrls: List<String>) {
                PhotoViewerDialogFragment
                    .newInstance(imageUrls, position)
                    .show(parentFragmentManager, null)
            }

            override fun onLikeClick(post: Post) {
                // Liking needs login; otherwise the login prompt is shown.
                if (isLogin(viewModel.loginLibrarySP).not()) {
                    showRequestLoginDialog()
                } else {
                    viewModel.likePost(post)
                }
            }

            override fun onItemClick(post: Post) {
                AnalyticsHelper.log(IntentToPostEvent.FromForum)
                // 進入推文頁面
                toCommentPageResult.launch(
                    CommentActivity.createIntent(
                        requireContext(),
                        post,
                        CommentActivity.INTENT_FROM_FORUM
                    )
                )
            }

            override fun onMoreOptionsClick(post: Post) {
                if (isLogin(viewModel.loginLibrarySP)) {
                    // The member key from the profile cache is compared as a string with the
                    // post's user id; posts by others, a null user or a logged-out state get no
                    // menu.
                    val userId = viewModel.memberProfileCache.data.memberPk.toString()
                    if (userId == post.user?.id) {
                        AlertDialog.Builder(requireContext())
                            .setItems(
                                arrayOf(
                                    getString(R.string.edit),
                                    getString(R.string.delete),
                                    getString(R.string.cancel)
                                )
                            ) { _, which ->
                                when (which) {
                                    0 -> {
                                        // 編輯推文
                                        MakePostDialogFragment.newInstance(
                                            post = post,
                                            storyId = post.repostStory?.id,
                                        ).show(
                                            parentFragmentManager,
                                            MakePostDialogFragment::class.java.simpleName
                                        )
                                    }
                                    1 -> {
                                        // 刪除推文
                                        viewModel.deletePost(post)
                                    }
                                }
                            }
                            .show()
                    }
                }
            }

            override fun onRecordClick(recordUrl: String) {
                // Three cases: tapping the current record while it plays pauses it, tapping it
                // while paused resumes it, and tapping a different record starts that one.
                if (viewModel.nowPlayingRecord.value == recordUrl) {
                    if (viewModel.recordIsPlaying.value == true) {
                        // 想暫停
                        MyRecordPlayer.pause()
                    } else {
                        // 想接著播
                        MyRecordPlayer.play()
                    }
                } else {
                    // 想播放
                    MyRecordPlayer.playRecord(recordUrl)
                }
            }

            // Called by a row that starts playing; the previous row's record UI is reset before
            // this row becomes the tracked one.
            override fun onRecordIsPlaying(viewHolder: ForumPostViewHolder) {
                // 有選定聲音紀錄播放，將上一個播放的聲音紀錄 UI 重置
                if (nowPlayingRecordViewHolder != viewHolder) {
                    nowPlayingRecordViewHolder?.resetRecordState()
                    nowPlayingRecordViewHolder = viewHolder
                }
            }
        })

        // 設置 LoadMore ViewHolder 點擊事件
        loadMoreAdapter.onLoadMoreErrorClickListener = {
            // 上一回合失敗了，重新讀取
            viewModel.getPosts(loadMore = true)
        }

        // 設定 Adapter
        adapter =
            ConcatAdapter(
                forumPostAdapter,
                loadMoreAdapter
            )

        // Spacing of 15 dp, converted to pixels by getDp, between rows.
        addItemDecoration(MyLinearItemDecoration(15.getDp()))

        // 設置滑動到最後一筆資料的上拉事件
        loadMoreScrollListener = LoadMoreScrollListener(layoutManager).apply {
            setOnLoadMoreListener(object : LoadMoreScrollListener.OnLoadMoreListener {
                override fun onLoadMore() {
                    viewModel.getPosts(loadMore = true)
                }
            })
        }
        addOnScrollListener(loadMoreScrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the destroyed view hierarchy is not held. After this, the
        // binding getter throws until the next onCreateView. The playing row belongs to that view
        // too; the next view's rows set it again.
        nowPlayingRecordViewHolder = null
        _binding = null
    }

    private fun showRequestLoginDialog() {
        // The callback runs only when the user picks the login action in the prompt.
        LoginIntentProvider.showRequestLoginDialog(requireContext()) {
            AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
            startActivity(
                LoginIntentProvider.getLoginIntent(
                    requireContext(),
                    this
                )
            )
        }
    }

    override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
        // The toast is posted on the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(context, "登入成功", Toast.LENGTH_SHORT).show()
        }
        // Reloads the member profile from local storage so later owner checks see the signed-in
        // member.
        getKoin().get<MemberProfileCache>()
            .update(MemberProfileCache.Update.FromLocal)
        (context as? Activity)?.run {
            setResult(Activity.RESULT_OK)
            finish()
        }
        AnalyticsHelper.log(LoginEvent.OnLoginSuccess)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only a marker value; no fragment state is written.
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForumFragment> = object : Parcelable.Creator<ForumFragment> {
            // Any value other than 0 yields a new, empty ForumFragment with no view or loaded
            // posts; 0 yields null.
            override fun createFromParcel(parcel: Parcel): ForumFragment? {
                return when (parcel.readInt()) {
                    0 -> null
                    else -> ForumFragment()
                }
            }

            override fun newArray(size: Int): Array<ForumFragment?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun newInstance() = ForumFragment()
    }
}
