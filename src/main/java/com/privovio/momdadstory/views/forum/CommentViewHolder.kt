/*
 * Binds one comment to an item_comment row. It styles the row's background and vertical padding by
 * the row's place in the adapter, loads the avatar, renders the HTML body, and fills in the time
 * and like count. It then wires like and more-options clicks to the listener passed in.
 * KoinComponent lets bindTo fetch the login preferences and member profile cache with get() to
 * decide whether the more-options icon is shown. Because holders are reused, every branch sets
 * each styled property again.
 */
package com.privovio.momdadstory.views.forum

import android.os.Build
import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.R
import com.privovio.momdadstory.databinding.ItemCommentBinding
import com.privovio.momdadstory.extensions.dp
import com.privovio.momdadstory.extensions.isLogin
import com.privovio.momdadstory.models.Constants
import com.privovio.momdadstory.models.forum.Comment
import com.privovio.momdadstory.utils.MyTimestampFormatter
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Article Comment ViewHolder
 */
class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KoinComponent {

    private val binding: ItemCommentBinding = ItemCommentBinding.bind(itemView)

    fun bindTo(comment: Comment, onItemClickListener: OnItemClickListener? = null) {
        binding.rootConstraintLayout.apply {
            // A lone comment gets the only-shape with 15dp top and bottom. Otherwise the first row
            // gets 15dp on top, the last row 15dp at the bottom, and middle rows 7.5dp on each
            // side. With three comments, positions 0, 1 and 2 take the first, white and last
            // styles. A null bindingAdapter makes the itemCount tests false.
            if (bindingAdapter?.itemCount == 1) {
                setBackgroundResource(R.drawable.shape_bg_comment_only)
                setPadding(
                    paddingLeft,
                    15.dp,
                    paddingRight,
                    15.dp
                )
            } else if (bindingAdapterPosition == 0) {
                setBackgroundResource(R.drawable.shape_bg_comment_first)
                setPadding(
                    paddingLeft,
                    15.dp,
                    paddingRight,
                    7.5f.dp.toInt()
                )
            } else if (bindingAdapter?.itemCount == bindingAdapterPosition + 1) {
                setBackgroundResource(R.drawable.shape_bg_comment_last)
                setPadding(
                    paddingLeft,
                    7.5f.dp.toInt(),
                    paddingRight,
                    15.dp
                )
            } else {
                setBackgroundResource(R.color.white)
                setPadding(
                    paddingLeft,
                    7.5f.dp.toInt(),
                    paddingRight,
                    7.5f.dp.toInt()
                )
            }
        }

        Glide.with(itemView.context)
            .load(comment.user.avatarUrl)
            .placeholder(R.drawable.img_default_avatar)
            .into(binding.avatarShapeImageView)
        binding.nameTextView.text = comment.user.nickName
        binding.contentTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and above use the overload that takes a mode flag; older versions fall back
            // to the single-argument form.
            Html.fromHtml(comment.content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(comment.content)
        }
        binding.createdAtTextView.text = MyTimestampFormatter.timesMillisToDate(comment.createdAt)
        // Zero likes leaves the text blank instead of showing 0.
        binding.likeTextView.text = if (comment.likeCount == 0) "" else comment.likeCount.toString()
        // isSelected follows isLiked, so each rebind sets or clears it on the recycled view.
        binding.likeTextView.isSelected = comment.isLiked
        // More options are only shown for the logged-in author of the comment
        binding.moreOptionsImageView.isVisible = get<LoginLibrarySharedPreferenceManager>().isLogin() &&
                get<MemberProfileCache>().data.memberPk.toString() == comment.user.id

        setIsKOL(comment.user.id == Constants.KOL_MEMBER_ID)

        binding.likeTextView.setOnClickListener {
            // With no listener, these clicks do nothing.
            onItemClickListener?.onLikeClick(comment)
        }
        binding.moreOptionsImageView.setOnClickListener {
            onItemClickListener?.onMoreOptionsClick(comment)
        }
    }

    private fun setIsKOL(isKOL: Boolean) {
        // Both branches set visibility and colour, so a recycled KOL row does not keep its star or
        // highlighted name.
        binding.kolStarImageView.visibility = if (isKOL) View.VISIBLE else View.GONE
        binding.nameTextView.setTextColor(itemView.context.getColor(if (isKOL) R.color.color_01afa2 else R.color.color_1d1d1d))
    }

    /**
     * On Comment Item Click Listener interface
     */
    interface OnItemClickListener {
        fun onLikeClick(comment: Comment)

        fun onMoreOptionsClick(comment: Comment)
    }
}
