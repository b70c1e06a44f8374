/*
 * Fills one series row with a cover image and a title, then previews of the first two episodes,
 * each with image, title and formatted runtime. The whole row then calls the click callback with
 * this series.
 */
package com.privovio.momdadstory.views.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.privovio.momdadstory.databinding.ItemHomePublicSeriesBinding
import com.privovio.momdadstory.models.series.Series
import com.privovio.momdadstory.utils.MyTimestampFormatter

class HomePublicSeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding: ItemHomePublicSeriesBinding = ItemHomePublicSeriesBinding.bind(itemView)

    fun bindTo(
        series: Series,
        onItemClickListener: ((Series) -> Unit)? = null
    ) {
        // The cover reuses the first episode's image, so the cover and the first preview always
        // show the same picture.
        Glide.with(itemView.context).load(series.episodes.firstOrNull()?.imgUrl)
            .into(binding.seriesImageView)

        binding.seriesTitleTextView.text = series.title

        // load first story
        Glide.with(itemView.context).load(series.episodes.firstOrNull()?.imgUrl)
            .into(binding.previewStoryFirstShapeableImageView)
        // firstOrNull and getOrNull let a series with zero or one episode bind without throwing,
        // and the missing slots get null titles and image models.
        binding.previewStoryFirstNameTextView.text = series.episodes.firstOrNull()?.title
        // A missing episode or runtime falls back to 0L before formatting, so the runtime text is
        // never left unset.
        binding.previewStoryFirstRuntimeTextView.text =
            MyTimestampFormatter.timeMillisToMinutesSeconds(series.episodes.firstOrNull()?.runtime ?: 0L)

        // load second story
        Glide.with(itemView.context).load(series.episodes.getOrNull(1)?.imgUrl)
            .into(binding.previewStorySecondShapeableImageView)
        binding.previewStorySecondNameTextView.text = series.episodes.getOrNull(1)?.title
        binding.previewStorySecondRuntimeTextView.text =
            MyTimestampFormatter.timeMillisToMinutesSeconds(series.episodes.getOrNull(1)?.runtime ?: 0L)

        // Each bind replaces the previous listener, so a recycled row reports the series it shows
        // now and not one it showed earlier.
        binding.root.setOnClickListener {
            onItemClickListener?.invoke(series)
        }
    }
}
