/*
 * Shows one forum or story post with its comment thread, and lets the user comment, like, edit,
 * delete, load more comments and play a post's voice recording. The activity passes the Post extra
 * to CommentViewModel through Koin, observes its LiveData to feed three adapters joined in one
 * ConcatAdapter (post, comments, load-more footer), and routes user actions back into the view
 * model. Actions that need an account first check the login flag and, if it is false, start login
 * through loginResultLauncher. When the activity closes, the result tells the caller whether the
 * post was deleted or changed.
 */
package com.privovio.momdadstory.views.forum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.variable.LoginResultInfo
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ActivityCommentBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.extensions.hideKeyboard
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.extensions.showNetworkErrorDialog
import com.privovio.momdadstory.helper.AnalyticsHelper
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.event.comment.CommentSuccessEvent
import com.privovio.momdadstory.models.event.login.LoginEvent
import com.privovio.momdadstory.models.forum.Comment
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.utils.LoginIntentProvider
import com.privovio.momdadstory.utils.MyTimestampFormatter
import com.privovio.momdadstory.utils.recyclerview.LoadMoreScrollListener
import com.privovio.momdadstory.views.common.LoadMoreAdapter
import com.privovio.momdadstory.views.common.PhotoViewerDialogFragment
import com.privovio.momdadstory.views.story.MakePostDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class CommentActivity :
    AppCompatActivity(),
    MakePostDialogFragment.Callback,
    EditCommentDialogFragment.Callback,
    IDealLoginSuccess {

    companion object {
        private const val EXTRA_POST = "post"
        private const val EXTRA_INTENT_FROM = "intent_from"
        const val INTENT_FROM_STORY = 0
        const val INTENT_FROM_FORUM = 1

        const val KEY_IS_UPDATE = "is_update"

        /**
         * Builds the launch intent; intentFrom should be INTENT_FROM_STORY or INTENT_FROM_FORUM,
         * because any other value makes the comment-success analytics log nothing.
         */
        fun createIntent(context: Context, post: Post, intentFrom: Int): Intent {
            return Intent(context, CommentActivity::class.java).putExtra(EXTRA_POST, post)
                .putExtra(EXTRA_INTENT_FROM, intentFrom)
        }

        /**
         * Writes and reads a single int marker: writeToParcel always writes 1, and
         * createFromParcel returns a fresh CommentActivity for any non-zero marker and null for 0,
         * so no field state goes through the parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CommentActivity> = object : Parcelable.Creator<CommentActivity> {
            override fun createFromParcel(parcel: Parcel): CommentActivity? {
                return if (parcel.readInt() != 0) CommentActivity() else null
            }

            override fun newArray(size: Int): Array<CommentActivity?> {
                return arrayOfNulls(size)
            }
        }
    }

    internal lateinit var binding: ActivityCommentBinding
    private lateinit var loadMoreScrollListener: LoadMoreScrollListener

    /**
     * Not thread-safe because it is only read from main-thread lifecycle and UI callbacks; the
     * first read hands the Post extra to Koin as the view model's constructor parameter.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<CommentViewModel> {
            parametersOf(intent.getParcelableExtra<Post>(EXTRA_POST))
        }
    }
    private val postAdapter by lazy { StoryPostAdapter() }
    private val commentAdapter by lazy { CommentAdapter() }
    private val loadMoreAdapter by lazy { LoadMoreAdapter() }
    /**
     * Holds the row whose record icon and countdown are being updated, so the observers below can
     * reach it and reset it when another row starts playing.
     */
    internal var nowPlayingRecordViewHolder: StoryPostViewHolder? = null

    internal val loginResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The head image path is read from the view model's cache at result time, after
        // dealLoginSuccess has refreshed that cache, so the avatar next to the input box shows the
        // newly logged-in member.
        if (it.resultCode == RESULT_OK) {
            Glide.with(this)
                .load(viewModel.memberProfileCache.data.headImagePath)
                .placeholder(R.drawable.img_default_avatar)
                .into(binding.avatarShapeImageView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommentBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Observers are registered before initView, but the first comments emission calls
        // loadMoreScrollListener; LiveData only delivers once the activity is started, which is
        // after initView has set that listener.
        initObserver()
        initView()

        viewModel.getComments()
    }

    private fun initObserver() {
        viewModel.isLoading.observe(this) {
            binding.loadingInclude.root.isVisible = it
        }
        viewModel.sendingComment.observe(this) {
            binding.sendingCommentInclude.root.isVisible = it
        }
        viewModel.post.observe(this) {
            postAdapter.submitList(listOf(it))
        }
        viewModel.comments.observe(this) {
            // setLoaded runs in the commit callback, after the diff has been applied, so the
            // scroll listener can ask for the next page only once the new rows are really in the
            // list.
            commentAdapter.submitList(it) { loadMoreScrollListener.setLoaded() }
        }
        viewModel.onCommentSuccess.observe(this) {
            // The default of -1 matches neither constant, so a launch without the extra clears the
            // input but logs no analytics event.
            when (intent?.getIntExtra(EXTRA_INTENT_FROM, -1)) {
                INTENT_FROM_STORY ->
                    AnalyticsHelper.log(CommentSuccessEvent.FromStory)
                INTENT_FROM_FORUM ->
                    AnalyticsHelper.log(CommentSuccessEvent.FromForum)
            }

            binding.commentEditText.setText("")
        }
        viewModel.deletedPost.observe(this) {
            // This result carries the deleted post under the Post class name without
            // KEY_IS_UPDATE; onBackPressed adds that flag, and the caller uses it to tell an
            // update from a delete.
            setResult(RESULT_OK, Intent().putExtra(Post::class.java.simpleName, it))
            finish()
        }
        viewModel.error.observe(this) {
            showNetworkErrorDialog()
        }
        viewModel.loadMore.observe(this) {
            // listOfNotNull turns a null state into an empty list, which hides the footer, and a
            // non-null state into one footer row.
            loadMoreAdapter.submitList(listOfNotNull(it))
        }
        viewModel.nowPlayingRecord.observe(this) {
            postAdapter.nowPlayingRecordUrl = it
        }
        viewModel.recordIsPlaying.observe(this) {
            // View holders are recycled, so the icon is changed only while the tracked holder
            // still shows the post whose URL is playing.
            if (nowPlayingRecordViewHolder?.post?.recordedFileUrl == viewModel.nowPlayingRecord.value) {
                // Only the end drawable is set: pause while the record plays, play otherwise.
                nowPlayingRecordViewHolder?.binding?.recordInfoTimeTextView?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (it) R.drawable.ic_pause_white else R.drawable.ic_small_play,
                    0
                )
            }
        }
        viewModel.recordPlaybackCountDownProgress.observe(this) {
            if (nowPlayingRecordViewHolder?.post?.recordedFileUrl == viewModel.nowPlayingRecord.value) {
                nowPlayingRecordViewHolder?.binding?.recordInfoTimeTextView?.text =
                    MyTimestampFormatter.timeMillisToMinutesSeconds(it)
            }
        }
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        binding.commentRecyclerView.layoutManager = layoutManager

        postAdapter.onItemClickListener = (
            object : StoryPostViewHolder.OnItemClickListener {
                // The comment says this opens the post detail, which is already the current
                // screen, so nothing happens here.
                override fun onItemClick(post: Post) {
                    // 進詳文，但是已經在詳文，所以這裡不用處理
                }

                override fun onPhotoClick(position: Int, imageUrls: List<String>) {
                    PhotoViewerDialogFragment.newInstance(imageUrls, position)
                        .show(supportFragmentManager, null)
                }

                override fun onLikeClick(post: Post) {
                    if (viewModel.loginLibrarySP.isLogin.not()) {
                        LoginIntentProvider.showRequestLoginDialog(this@CommentActivity) {
                            AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
                            loginResultLauncher.launch(LoginIntentProvider.getLoginIntent(this@CommentActivity, this@CommentActivity))
                        }
                        return
                    }

                    viewModel.likePost(post)
                }

                override fun onMoreOptionsClick(post: Post) {
                    if (viewModel.loginLibrarySP.isLogin.not()) return
                    // The menu only opens for the post's author; memberPk is turned into a string
                    // because the post's user id is compared as text.
                    if (viewModel.memberProfileCache.data.memberPk.toString() != post.user?.id) return

                    AlertDialog.Builder(this@CommentActivity)
                        .setItems(
                            arrayOf(
                                getString(R.string.edit),
                                getString(R.string.delete),
                                getString(R.string.cancel)
                            )
                        ) { _, whichButton ->
                            when (whichButton) {
                                // The dialog items are listed in order edit, delete, cancel, so
                                // index 2 (cancel) matches no branch and only closes the dialog.
                                0 -> {
                                    // The repost story id is passed on so that editing keeps the
                                    // link to the reposted story.
                                    MakePostDialogFragment.newInstance(post, post.repostStory?.id)
                                        .show(supportFragmentManager, null)
                                }
                                1 -> viewModel.deletePost(post)
                            }
                        }
                        .show()
                }

                override fun onRecordClick(recordUrl: String) {
                    // Tapping the record that is already loaded toggles pause and play; tapping
                    // another URL starts that record from the beginning.
                    if (viewModel.nowPlayingRecord.value == recordUrl) {
                        if (viewModel.recordIsPlaying.value == true) {
                            MyRecordPlayer.pause()
                        } else {
                            MyRecordPlayer.play()
                        }
                    } else MyRecordPlayer.playRecord(recordUrl)
                }

                override fun onRecordIsPlaying(viewHolder: StoryPostViewHolder) {
                    // Resets the row that was playing before, so only one row at a time shows
                    // playback state.
                    if (nowPlayingRecordViewHolder != viewHolder) {
                        nowPlayingRecordViewHolder?.resetRecordState()
                        nowPlayingRecordViewHolder = viewHolder
                    }
                }
            }
        )
        commentAdapter.onItemClickListener = (
            object : CommentViewHolder.OnItemClickListener {
                override fun onLikeClick(comment: Comment) {
                    if (viewModel.loginLibrarySP.isLogin.not()) {
                        LoginIntentProvider.showRequestLoginDialog(this@CommentActivity) {
                            AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
                            loginResultLauncher.launch(LoginIntentProvider.getLoginIntent(this@CommentActivity, this@CommentActivity))
                        }
                        return
                    }

                    viewModel.likeComment(comment)
                }

                override fun onMoreOptionsClick(comment: Comment) {
                    if (viewModel.loginLibrarySP.isLogin.not()) return
                    // Same author check as for posts, but comment.user is read without a null-safe
                    // call.
                    if (viewModel.memberProfileCache.data.memberPk.toString() != comment.user.id) return

                    AlertDialog.Builder(this@CommentActivity)
                        .setItems(
                            arrayOf(
                                getString(R.string.edit),
                                getString(R.string.delete),
                                getString(R.string.cancel)
                            )
                        ) { _, whichButton ->
                            when (whichButton) {
                                0 -> {
                                    EditCommentDialogFragment.newInstance(comment)
                                        .show(supportFragmentManager, null)
                                }
                                1 -> viewModel.deleteComment(comment)
                            }
                        }
                        .show()
                }
            }
        )
        // Tapping the footer's error state retries loading the next page of comments.
        loadMoreAdapter.onLoadMoreErrorClickListener = {
            viewModel.getComments(true)
        }
        binding.commentRecyclerView.adapter =
            ConcatAdapter(postAdapter, commentAdapter, loadMoreAdapter)
        // The decoration only adds space below position 0, which is the single post row placed
        // first by the ConcatAdapter.
        binding.commentRecyclerView.addItemDecoration(ItemDecoration())

        loadMoreScrollListener = LoadMoreScrollListener(layoutManager).apply {
            setOnLoadMoreListener(
                object : LoadMoreScrollListener.OnLoadMoreListener {
                    override fun onLoadMore() {
                        viewModel.getComments(true)
                    }
                }
            )
        }
        binding.commentRecyclerView.addOnScrollListener(loadMoreScrollListener)

        binding.sendTextView.setOnClickListener {
            if (viewModel.loginLibrarySP.isLogin.not()) {
                LoginIntentProvider.showRequestLoginDialog(this) {
                    AnalyticsHelper.log(LoginEvent.OnIntentToLoginButtonClick)
                    loginResultLauncher.launch(LoginIntentProvider.getLoginIntent(this, this))
                }
                return@setOnClickListener
            }

            val comment = binding.commentEditText.text.toString()
            // isBlank also rejects input made only of spaces or line breaks, so such text is never
            // sent.
            if (comment.isBlank()) {
                Toast.makeText(this, "內容不能為空喔", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            hideKeyboard()
            viewModel.commentOnPost(comment)
        }

        // Logged-out users get the default avatar directly; logged-in users get their cached head
        // image with the default as placeholder.
        Glide.with(this)
            .load(
                if (viewModel.loginLibrarySP.isLogin) getKoin().get<MemberProfileCache>().data.headImagePath else R.drawable.img_default_avatar
            )
            .placeholder(R.drawable.img_default_avatar)
            .into(binding.avatarShapeImageView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so leaving this way also returns
            // any updated post.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSendPostSuccess(
        dialog: MakePostDialogFragment,
        post: Post,
        isUpdate: Boolean
    ) {
        dialog.dismiss()
        // New posts made from the dialog are ignored here; only edits of the shown post update the
        // view model.
        if (isUpdate) viewModel.updatePost(post)
    }

    override fun onEditCommentSuccess(
        dialog: EditCommentDialogFragment,
        comment: Comment
    ) {
        dialog.dismiss()
        viewModel.updateComment(comment)
    }

    override fun onBackPressed() {
        val post = intent.getParcelableExtra<Post>(EXTRA_POST)
        // Post equality is what decides whether the caller is told about changes: any difference
        // from the launch extra, such as a like or an edit, returns the current post with
        // KEY_IS_UPDATE set to true.
        if (post != viewModel.post.value) {
            setResult(
                RESULT_OK,
                Intent().putExtra(Post::class.java.simpleName, viewModel.post.value!!)
                    .putExtra(KEY_IS_UPDATE, true)
            )
            finish()
        } else super.onBackPressed()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun dealLoginSuccess(context: Context, loginResultInfo: LoginResultInfo) {
        // The toast is posted on the main dispatcher, so this callback can be called from any
        // thread.
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(context, "登入成功", Toast.LENGTH_SHORT).show()
        }
        // The profile cache is refreshed from local data before the login screen finishes, so
        // loginResultLauncher sees the new head image path.
        getKoin().get<MemberProfileCache>().update(MemberProfileCache.Update.FromLocal)
        (context as? Activity)?.also {
            it.setResult(RESULT_OK)
            it.finish()
        }

        AnalyticsHelper.log(LoginEvent.OnLoginSuccess)
    }

    private class ItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // getPosition gives the view's position in the layout manager; with the ConcatAdapter
            // order, 0 is the post row, so the post is kept 15 dp above the first comment.
            val isFirstItem = (
                parent.layoutManager as? LinearLayoutManager
                )?.getPosition(view) == 0
            if (isFirstItem) outRect.bottom = 15.dp
        }
    }
}
