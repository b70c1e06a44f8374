/*
 * Holds one series with its ordered episode list and the flags that control access to it. The
 * class is parcelable, so it can be passed between Android components. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order. The companion also builds a Series
 * from a recently-series query item, filling in defaults for any missing fields.
 */
package com.privovio.momdadstory.models.series

import android.os.Parcel
import android.os.Parcelable
import com.privovio.momdadstory.main.GetRecentlySeriesQuery
import com.privovio.momdadstory.models.audio.StoryAudioSource
import java.math.BigDecimal

data class Series(
    val coverPictureUrl: String,
    val description: String,
    val episodes: List<StoryAudioSource>,
    val id: String,
    val isAccessible: Boolean,
    val isPublic: Boolean,
    val subTitle: String,
    val title: String,
    val updatedAt: Long
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to either side
     * breaks the round trip. Each !! throws if a null string was read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<StoryAudioSource>().apply {
            // The count written first tells how many StoryAudioSource records follow, e.g. 3 means
            // three records are read before the id.
            val size = parcel.readInt()
            repeat(size) {
                add(StoryAudioSource.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverPictureUrl)
        parcel.writeString(description)
        // The size goes before the episodes so the Parcel constructor knows where the list ends.
        parcel.writeInt(episodes.size)
        episodes.forEach { storyAudioSource ->
            storyAudioSource.writeToParcel(parcel, 0)
        }
        parcel.writeString(id)
        // Booleans travel as ints: 1 for true, 0 for false, and any nonzero value reads back as
        // true.
        parcel.writeInt(if (isAccessible) 1 else 0)
        parcel.writeInt(if (isPublic) 1 else 0)
        parcel.writeString(subTitle)
        parcel.writeString(title)
        parcel.writeLong(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Series> {
            override fun createFromParcel(parcel: Parcel): Series {
                return Series(parcel)
            }

            override fun newArray(size: Int): Array<Series?> {
                return arrayOfNulls(size)
            }
        }

        fun convertFromGetRecentlySeriesResponseBody(
            data: GetRecentlySeriesQuery.Item
        ): Series {
            // A null list becomes empty, and mapNotNull drops both null items and items that
            // convert to null.
            val episodes = data.episodes?.mapNotNull { item ->
                item?.let {
                    StoryAudioSource.convertFromGetRecentlySeriesEpisodesData(data = it)
                }
            } ?: emptyList()

            // longValueExact throws ArithmeticException for a fractional or out-of-range value
            // (1.5 throws, while 1700 gives 1700L). Any non-BigDecimal value falls back to the
            // current time.
            val updatedAt = if (data.updated_at is BigDecimal) {
                data.updated_at.longValueExact()
            } else {
                System.currentTimeMillis()
            }
            // A missing cover picture or subtitle becomes "", and a missing is_accessible becomes
            // false.
            return Series(
                coverPictureUrl = data.cover_pic ?: "",
                description = data.description,
                episodes = episodes,
                id = data.id,
                isAccessible = data.is_accessible ?: false,
                isPublic = data.is_public,
                subTitle = data.sub_title ?: "",
                title = data.title,
                updatedAt = updatedAt
            )
        }
    }
}
