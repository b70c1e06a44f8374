/*
 * Holds one story episode in a single shape that can be passed through Android Parcels. Each
 * companion converter maps a different query result type to it the same way: a missing cover
 * picture becomes an empty string, and seconds become milliseconds. The Parcel constructor and
 * writeToParcel must keep the same field order, and Creator rebuilds instances through that
 * constructor.
 */
package com.privovio.momdadstory.models.audio

import android.os.Parcel
import android.os.Parcelable
import com.privovio.momdadstory.main.GetCategoryStoryEpisodesQuery
import com.privovio.momdadstory.main.GetEpisodeInfoQuery
import com.privovio.momdadstory.main.GetRecentlyEpisodesQuery
import com.privovio.momdadstory.main.GetRecentlySeriesQuery
import com.privovio.momdadstory.main.GetRecommendedEpisodesQuery

/**
 * 故事資料 來源
 */
data class StoryAudioSource(
    val id: String,
    val audioUrl: String,
    val imgUrl: String,
    val title: String,
    val description: String,
    /**
     * 時長
     */
    val runtime: Long,
) : Parcelable {

    /**
     * All five converters copy the same fields with the same rules. They differ only in the query
     * type they accept.
     */
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StoryAudioSource> = Creator()

        /**
         * runtime is computed in Long as 1000 times the seconds, so 95 seconds becomes 95000 ms. A
         * null cover_pic becomes "".
         */
        fun convertFromGetRecentlyEpisodeResponseBody(
            data: GetRecentlyEpisodesQuery.Item
        ): StoryAudioSource {
            return StoryAudioSource(
                id = data.id,
                audioUrl = data.audio_url,
                imgUrl = data.cover_pic ?: "",
                title = data.title,
                description = data.description,
                runtime = 1000L * data.seconds,
            )
        }

        fun convertFromGetRecommendedEpisodeResponseBody(
            data: GetRecommendedEpisodesQuery.Get_recommended_episode
        ): StoryAudioSource {

            return StoryAudioSource(
                id = data.id,
                audioUrl = data.audio_url,
                imgUrl = data.cover_pic ?: "",
                title = data.title,
                description = data.description,
                runtime = 1000L * data.seconds,
            )
        }

        fun convertFromGetRecentlySeriesEpisodesData(
            data: GetRecentlySeriesQuery.Episode
        ): StoryAudioSource {
            return StoryAudioSource(
                id = data.id,
                audioUrl = data.audio_url,
                imgUrl = data.cover_pic ?: "",
                title = data.title,
                description = data.description,
                runtime = 1000L * data.seconds
            )
        }

        fun convertFromGetCategoryStoryEpisodeResponseBody(
            data: GetCategoryStoryEpisodesQuery.Item
        ): StoryAudioSource {
            return StoryAudioSource(
                id = data.id,
                audioUrl = data.audio_url,
                imgUrl = data.cover_pic ?: "",
                title = data.title,
                description = data.description,
                runtime = 1000L * data.seconds
            )
        }

        fun convertFromGetEpisodeInfoResponseBody(data: GetEpisodeInfoQuery.Get_episode) : StoryAudioSource {
            return StoryAudioSource(
                id = data.id,
                audioUrl = data.audio_url,
                imgUrl = data.cover_pic ?: "" ,
                title = data.title,
                description = data.description,
                runtime = 1000L * data.seconds,
            )
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then runtime. Each !! throws
     * if a string slot holds null, and writeToParcel only writes these non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(audioUrl)
        parcel.writeString(imgUrl)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeLong(runtime)
    }

    /**
     * Returning 0 marks that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StoryAudioSource> {
        override fun createFromParcel(parcel: Parcel): StoryAudioSource {
            return StoryAudioSource(parcel)
        }

        /**
         * The array starts with all slots null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<StoryAudioSource?> {
            return arrayOfNulls(size)
        }
    }
}
