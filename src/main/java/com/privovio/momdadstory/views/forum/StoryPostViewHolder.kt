/*
 * Binds one forum story post into a list row: author avatar and name, timestamp, HTML content,
 * like and reply counts, an image grid and an optional voice recording. The constructor sets up a
 * six-column image grid once, and photo taps go to whichever listener the latest bindTo supplied.
 * bindTo must run before resetRecordState, because that method reads the lateinit post. Recording
 * durations are read on a background thread and posted back to the view only if the holder still
 * shows that recording.
 */
package com.privovio.momdadstory.views.forum

import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ItemStoryPostBinding
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.utils.MyTimestampFormatter
import com.privovio.momdadstory.utils.recyclerview.MyGridItemDecoration
import org.koin.core.KoinComponent
import org.koin.core.get
import kotlin.concurrent.thread

class StoryPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {

    val binding = ItemStoryPostBinding.bind(itemView)

    private var onItemClickListener: OnItemClickListener? = null

    private val postImageAdapter by lazy { PostImageAdapter() }

    init {
        binding.imageRecyclerView.apply {
            val layoutManager =
                GridLayoutManager(itemView.context, 6).apply {
                    spanSizeLookup =
                        object : GridLayoutManager.SpanSizeLookup() {

                            // Splits the six columns by the layout manager's item count. With 4
                            // images each takes 3 columns, giving a 2x2 grid. With 5 images the
                            // first two take 3 columns and the last three take 2. Otherwise each
                            // takes 6 divided by the count, so 3 images get 2 columns each and 1
                            // image gets all 6.
                            override fun getSpanSize(position: Int): Int {
                                return when {
                                    itemCount == 4 ->
                                        spanCount / 2
                                    itemCount == 5 && position < 2 -> spanCount / 2
                                    itemCount == 5 -> spanCount / 3
                                    else -> {
                                        spanCount / itemCount
                                    }
                                }
                            }
                        }
                }
            this.layoutManager = layoutManager

            // The lambda reads the holder's listener field at tap time, so rebinding with a new
            // listener takes effect without registering the adapter callback again.
            postImageAdapter.onItemClickListener = { index, urls ->
                onItemClickListener?.onPhotoClick(index, urls)
            }
            adapter = postImageAdapter

            addItemDecoration(MyGridItemDecoration())
        }

        // Lets links inside the HTML-rendered content respond to taps.
        binding.contentTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    lateinit var post: Post

    /**
     * Fills every view from the post and stores the listener. When nowPlayingRecordUrl equals this
     * post's recording, the listener learns that this holder shows the playing item.
     */
    fun bindTo(
        post: Post,
        onItemClickListener: OnItemClickListener? = null,
        nowPlayingRecordUrl: String? = null
    ) {
        this.post = post
        this.onItemClickListener = onItemClickListener

        Glide.with(itemView.context).load(post.user?.avatarUrl)
            .placeholder(R.drawable.img_default_avatar)
            .into(binding.avatarShapeImageView)

        // If user's nickname is null, the status should be incognito
        binding.userNameTextView.text = post.user?.nickName ?: "匿名"
        binding.timestampTextView.text =
            MyTimestampFormatter.timesMillisToDate(post.createdAt)
        binding.contentTextView.text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(post.content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION") Html.fromHtml(post.content)
            }

        // A count of zero shows empty text rather than "0"; the like count below follows the same
        // rule.
        binding.replyCountTextView.text =
            if (post.commentCount == 0) "" else post.commentCount.toString()
        binding.likeCountTextView.text =
            if (post.likeCount == 0) "" else post.likeCount.toString()
        binding.likeCountTextView.isSelected = post.isLiked


        // The more-options button appears only when logged in and the cached member's pk, as a
        // string, equals the author id. A post with no user never matches.
        val shouldShowMoreButton =
            get<LoginLibrarySharedPreferenceManager>().isLogin() && get<MemberProfileCache>().data.memberPk.toString() == post.user?.id
        binding.moreOptionsImageView.isVisible = shouldShowMoreButton

        val hasRecord = post.recordedFileUrl.orEmpty().isNotEmpty()
        binding.recordInfoMaterialCardView.isVisible = hasRecord
        // Called on every bind, so a recycled row starts with the play icon and a fresh duration
        // lookup for the new post.
        resetRecordState()
        if (hasRecord && nowPlayingRecordUrl == post.recordedFileUrl) {
            onItemClickListener?.onRecordIsPlaying(this)

            // The pause icon appears only while the player reports playback. A paused but current
            // recording keeps the play icon.
            if (MyRecordPlayer.isPlaying.value == true) {
                binding.recordInfoTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_pause_white,
                    0
                )
            }
        }

        binding.imageRecyclerView.isGone = post.imageUrls.isEmpty()
        // An empty list hides the grid without submitting anything, so the adapter keeps its
        // earlier list while hidden.
        if (post.imageUrls.isNotEmpty()) {
            postImageAdapter.submitList(post.imageUrls)
        }


        // Highlight the posts of the KOL account
        setIsKOL(post.user?.id == Constants.KOL_MEMBER_ID)


        // Click handlers are attached only when a listener is supplied.
        if (onItemClickListener != null) {
            binding.likeCountTextView.setOnClickListener {
                onItemClickListener.onLikeClick(post)
            }

            binding.root.setOnClickListener {
                onItemClickListener.onItemClick(post)
            }

            binding.contentTextView.setOnClickListener {
                onItemClickListener.onItemClick(post)
            }

            binding.moreOptionsImageView.setOnClickListener {
                onItemClickListener.onMoreOptionsClick(post)
            }

            binding.recordInfoTimeTextView.setOnClickListener {
                // A post without a recording passes an empty string.
                onItemClickListener.onRecordClick(post.recordedFileUrl.orEmpty())
            }
        }
    }

    /**
     * Shows the star and uses the highlight name color for the account whose id equals
     * Constants.KOL_MEMBER_ID. Every other author gets the default color.
     */
    private fun setIsKOL(isKOL: Boolean) {
        binding.kolStarImageView.isVisible = isKOL
        binding.userNameTextView.setTextColor(
            itemView.context.getColor(
                when (isKOL) {
                    true -> R.color.color_01afa2
                    else -> R.color.color_1d1d1d
                }
            )
        )
    }

    /**
     * Always restores the play icon. A blank or missing URL returns before any lookup, so the time
     * text is left as it was.
     */
    fun resetRecordState() {
        binding.recordInfoTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_small_play,
            0
        )

        val recordedFileUrl = post.recordedFileUrl
        if (recordedFileUrl.isNullOrBlank()) return

        // The metadata lookup may read from the network, so it runs off the main thread. The text
        // is then set through View.post so the view is only touched on the UI thread, and only
        // while the holder still shows the same record.
        thread {
            val mmr = MediaMetadataRetriever()
            // Failures in setDataSource or extractMetadata are caught, so release below still
            // runs. The time text is then left unchanged.
            runCatching {
                mmr.setDataSource(recordedFileUrl, HashMap())
                val duration =
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                binding.recordInfoTimeTextView.post {
                    // A missing or non-numeric duration is shown as zero.
                    if (post.recordedFileUrl == recordedFileUrl) binding.recordInfoTimeTextView.text = MyTimestampFormatter
                        .timeMillisToMinutesSeconds(duration.orEmpty().toLongOrNull() ?: 0)
                }
            }
            mmr.release()
        }
    }


    /**
     * Callbacks for the host list. onRecordIsPlaying passes the holder so the host can later reset
     * its record state.
     */
    interface OnItemClickListener {
        fun onLikeClick(post: Post)
        fun onItemClick(post: Post)
        fun onMoreOptionsClick(post: Post)
        fun onPhotoClick(position: Int, imageUrls: List<String>)
        fun onRecordClick(recordUrl: String)
        fun onRecordIsPlaying(viewHolder: StoryPostViewHolder)
    }
}
