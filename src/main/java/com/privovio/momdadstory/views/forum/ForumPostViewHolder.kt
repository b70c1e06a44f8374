/*
 * Binds one forum post into a RecyclerView row: avatar, name, time, HTML text, an optional
 * reposted story card, like and reply counts, an optional voice record card and an image grid. The
 * init block builds the image grid once, and bindTo then fills every view from a Post and routes
 * clicks to the listener it was given. resetRecordState reads the post that bindTo stores, so
 * bindTo must run first. The record's length is read on a background thread and only written back
 * if the holder still shows that same record.
 */
package com.privovio.momdadstory.views.forum

import android.media.MediaMetadataRetriever
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ItemForumPostBinding
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.audio.MyRecordPlayer
import com.privovio.momdadstory.models.forum.Post
import com.privovio.momdadstory.utils.MyTimestampFormatter
import com.privovio.momdadstory.utils.recyclerview.MyGridItemDecoration
import org.koin.core.KoinComponent
import org.koin.core.get

class ForumPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {

    val binding = ItemForumPostBinding.bind(itemView)

    private val postImageAdapter: PostImageAdapter by lazy {
        PostImageAdapter()
    }

    /**
     * Set by bindTo; resetRecordState and its background callback read it, so touching it before
     * the first bind throws.
     */
    lateinit var post: Post

    /**
     * Kept in a field because the image adapter's click lambda is set once in init and must reach
     * whichever listener the latest bindTo passed.
     */
    private var onItemClickListener: OnItemClickListener? = null

    init {
        binding.imageRecyclerView.run {
            val gridLayoutManager = GridLayoutManager(itemView.context, 6)
            // Four images are laid out in pairs, five as two on top and three below
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val spanCount = gridLayoutManager.spanCount
                    // Any other count splits the six columns evenly, e.g. three images get 2 spans
                    // each and a single image spans all 6.
                    return when (gridLayoutManager.itemCount) {
                        4 -> spanCount / 2
                        5 -> if (position < 2) spanCount / 2 else spanCount / 3
                        else -> spanCount / gridLayoutManager.itemCount
                    }
                }
            }
            layoutManager = gridLayoutManager
            postImageAdapter.onItemClickListener = { position, imageUrls ->
                onItemClickListener?.onPhotoClick(position, imageUrls)
            }
            adapter = postImageAdapter
            addItemDecoration(MyGridItemDecoration())
        }

        binding.contentTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun bindTo(
        post: Post,
        onItemClickListener: OnItemClickListener? = null,
        nowPlayingRecordUrl: String? = null
    ) {
        this.post = post
        this.onItemClickListener = onItemClickListener

        Glide.with(itemView.context)
            .load(post.user?.avatarUrl)
            .placeholder(R.drawable.img_default_avatar)
            .into(binding.avatarShapeImageView)

        // Falls back to a fixed label when the post has no user or the user has no nickname.
        val userName = post.user?.nickName ?: "匿名"
        binding.userNameTextView.text = userName
        binding.timestampTextView.text =
            MyTimestampFormatter.timesMillisToDate(post.createdAt)

        val repostStory = post.repostStory
        if (repostStory != null) {
            binding.storyMaterialCardView.visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(repostStory.imgUrl)
                .into(binding.storyImageView)
            binding.storyTitleTextView.text = repostStory.title
        } else {
            binding.storyMaterialCardView.visibility = View.GONE
        }

        // On API 24 and up the flag-taking overload is used, while older devices use the
        // one-argument form.
        binding.contentTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(post.content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(post.content)
        }
        binding.contentTextView.movementMethod = LinkMovementMethod.getInstance()

        // A zero count shows as empty text rather than "0".
        binding.replyCountTextView.text =
            if (post.commentCount == 0) "" else post.commentCount.toString()
        binding.likeCountTextView.text =
            if (post.likeCount == 0) "" else post.likeCount.toString()
        binding.likeCountTextView.isSelected = post.isLiked
        // Only the author of the post gets the more-options menu
        val isOwner = if (get<LoginLibrarySharedPreferenceManager>().isLogin()) {
            val myMemberId = get<MemberProfileCache>().data.memberPk.toString()
            myMemberId == post.user?.id
        } else {
            false
        }
        binding.moreOptionsImageView.visibility = if (isOwner) View.VISIBLE else View.GONE

        // A null URL becomes an empty string, so a single isNotEmpty check covers both the card
        // and the playback test.
        val recordUrl = post.recordedFileUrl ?: ""
        binding.recordInfoMaterialCardView.visibility =
            if (recordUrl.isNotEmpty()) View.VISIBLE else View.GONE

        // Holders are recycled, so the play icon is restored first; otherwise a pause icon from an
        // earlier post could remain.
        resetRecordState()
        // Only the row whose record URL matches the one now playing reports itself to the
        // listener, and it shows the pause icon only while the player reports it is playing.
        if (recordUrl.isNotEmpty() && nowPlayingRecordUrl == post.recordedFileUrl) {
            onItemClickListener?.onRecordIsPlaying(this)
            if (MyRecordPlayer.isPlaying.value == true) {
                binding.recordInfoTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.ic_pause_white, 0
                )
            }
        }

        binding.imageRecyclerView.visibility =
            if (post.imageUrls.isEmpty()) View.GONE else View.VISIBLE

        // An empty list is not submitted; the grid is simply hidden, and the adapter keeps its
        // earlier items.
        if (post.imageUrls.isNotEmpty()) {
            postImageAdapter.submitList(post.imageUrls)
        }

        val isKOL = post.user?.id == Constants.KOL_MEMBER_ID
        setIsKOL(isKOL)

        // Each click handler captures the post and listener passed to this call, so every click
        // reports the data currently shown.
        if (onItemClickListener != null) {
            binding.storyMaterialCardView.setOnClickListener {
                post.repostStory?.let { onItemClickListener.onStoryClick(it) }
            }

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

            binding.recordInfoMaterialCardView.setOnClickListener {
                post.recordedFileUrl?.let {
                    onItemClickListener.onRecordClick(it)
                }
            }
        }
    }

    /**
     * Shows the star and switches the name colour for the one member id held in Constants.
     */
    private fun setIsKOL(isKOL: Boolean) {
        binding.kolStarImageView.visibility = if (isKOL) View.VISIBLE else View.GONE
        binding.userNameTextView.setTextColor(
            itemView.context.getColor(
                if (isKOL) R.color.color_01afa2 else R.color.color_1d1d1d
            )
        )
    }

    /**
     * Puts back the play icon and, when the post has a record URL, starts a new thread that fills
     * in the record's length.
     */
    fun resetRecordState() {
        binding.recordInfoTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, R.drawable.ic_small_play, 0
        )
        val recordedFileUrl = post.recordedFileUrl
        if (!recordedFileUrl.isNullOrBlank()) {
            // Read the record's duration off the main thread
            Thread {
                val retriever = MediaMetadataRetriever()
                // runCatching keeps a failed metadata read from crashing the thread, so release
                // still runs afterwards.
                runCatching {
                    retriever.setDataSource(recordedFileUrl, HashMap<String, String>())
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // The view is updated through post so the text is set on the view's own
                    // thread, and only while the holder still shows the same record.
                    binding.recordInfoTimeTextView.post {
                        // The duration arrives as a millisecond string, e.g. "65000" becomes
                        // 65000; a missing or non-numeric value becomes 0.
                        if (post.recordedFileUrl == recordedFileUrl) binding.recordInfoTimeTextView.text = MyTimestampFormatter
                            .timeMillisToMinutesSeconds(duration?.toLongOrNull() ?: 0)
                    }
                }
                retriever.release()
            }.start()
        }
    }

    /**
     * Callbacks for a row's taps; onRecordIsPlaying passes the holder itself so the caller can
     * update its record state later.
     */
    interface OnItemClickListener {
        fun onLikeClick(post: Post)
        fun onItemClick(post: Post)
        fun onMoreOptionsClick(post: Post)
        fun onPhotoClick(position: Int, imageUrls: List<String>)
        fun onStoryClick(repostStory: Post.RepostStory)
        fun onRecordClick(recordUrl: String)
        fun onRecordIsPlaying(viewHolder: ForumPostViewHolder)
    }
}
