/*
 * Holds the display data for one story category and builds it from a title. Each Category carries
 * an id, a title and a description, two drawable resource IDs, three colour hex strings, a liked
 * flag and a type. getCategory matches the title exactly against a fixed set of known titles and
 * fills in the description, drawables, colours and type for that title. Unknown titles get an
 * empty description and a default look. The Parcelable code writes the fields in a fixed order and
 * CREATOR reads them back in that same order, so the two must always change together.
 */
package com.privovio.momdadstory.models.category

import android.os.Parcel
import android.os.Parcelable
import com.privovio.momdadstory.R

/**
 * As a data class, equals, hashCode, toString and copy cover all ten constructor properties,
 * including the mutable isLiked and type. Changing either of those on an instance already stored
 * in a hash-based collection changes its hash, so that entry can no longer be found.
 */
data class Category(
    val id: String,
    val title: String,
    val description: String,
    val labelImgResources: Int,
    val topImgResources: Int,
    val textColorHexCode: String,
    val backgroundColorHexCode: String,
    val labelColorHexCode: String,
    var isLiked: Boolean = false,
    var type: Type = Type.SUBJECT
) : Parcelable {

    /**
     * Type travels through a Parcel by its constant name. Renaming a constant makes valueOf throw
     * IllegalArgumentException for any parcel written with the old name.
     */
    enum class Type {
        SUBJECT,
        AGE
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            // Reads the fields in exactly the order writeToParcel writes them, because a Parcel
            // has no field names and a mismatch silently shifts every later value. Each !! throws
            // if a string slot is null, which writeToParcel never produces because every string
            // property is non-null. Any non-zero int decodes isLiked as true.
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    Type.valueOf(parcel.readString()!!)
                )
            }

            // Returns an array of nulls of the requested length, which the framework then fills
            // when it unparcels a typed array.
            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Passes id and isLiked through unchanged and derives everything else from title alone.
         * The match is exact and case-sensitive, so extra whitespace or a different script sends
         * the title to the fallback branch.
         */
        fun getCategory(id: String, title: String, isLiked: Boolean = false): Category {
            // Every branch returns, so the when acts as a lookup table. Colours are kept as hex
            // strings in text/background/label triples, and parsing them is left to the caller.
            // Only four distinct triples are used, shared across titles: #5085d7, #ffa800, #ff9164
            // and #4ecc9d as text colours.
            when (title) {
                "同儕相處" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "愛上溝通分享，交到更多新朋友",
                        labelImgResources = R.drawable.bg_category_relationship,
                        topImgResources = R.drawable.bg_category_top_relationship,
                        textColorHexCode = "#5085d7",
                        backgroundColorHexCode = "#e3eeff",
                        labelColorHexCode = "#bad3f9",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "想像力冒險" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "冒險腦洞大開，想像力天馬行空",
                        labelImgResources = R.drawable.bg_category_imagination,
                        topImgResources = R.drawable.bg_category_top_imagination,
                        textColorHexCode = "#ffa800",
                        backgroundColorHexCode = "#fff9eb",
                        labelColorHexCode = "#ffe5a8",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "經典童話" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "西方經典改編，激盪童話新火花",
                        labelImgResources = R.drawable.bg_category_classic,
                        topImgResources = R.drawable.bg_category_top_classic,
                        textColorHexCode = "#5085d7",
                        backgroundColorHexCode = "#e3eeff",
                        labelColorHexCode = "#bad3f9",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "生活養成" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "愛起床愛刷牙，培養生活好習慣",
                        labelImgResources = R.drawable.bg_category_life,
                        topImgResources = R.drawable.bg_category_top_life,
                        textColorHexCode = "#ff9164",
                        backgroundColorHexCode = "#fff6f2",
                        labelColorHexCode = "#f6dbd0",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "民間寓言" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "學習中華文化，傳統故事縱古今",
                        labelImgResources = R.drawable.bg_category_fable,
                        topImgResources = R.drawable.bg_category_top_fable,
                        textColorHexCode = "#ff9164",
                        backgroundColorHexCode = "#fff6f2",
                        labelColorHexCode = "#f6dbd0",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "情緒表達" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "認識喜怒哀樂，不再有小小心事",
                        labelImgResources = R.drawable.bg_category_mood,
                        topImgResources = R.drawable.bg_category_top_mood,
                        textColorHexCode = "#ffa800",
                        backgroundColorHexCode = "#fff9eb",
                        labelColorHexCode = "#ffe5a8",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "成語故事" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "聽成語學表達，幽默人生大道理",
                        labelImgResources = R.drawable.bg_category_idiom,
                        topImgResources = R.drawable.bg_category_top_idiom,
                        textColorHexCode = "#ffa800",
                        backgroundColorHexCode = "#fff9eb",
                        labelColorHexCode = "#ffe5a8",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "哄睡故事" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "認識自己的小小心事，釋放負向情緒",
                        labelImgResources = R.drawable.bg_category_sleep,
                        topImgResources = R.drawable.bg_category_top_sleep,
                        textColorHexCode = "#4ecc9d",
                        backgroundColorHexCode = "#e7ffff",
                        labelColorHexCode = "#aaebd4",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "自我認同" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "欣賞獨特自我，擁有自信和力量",
                        labelImgResources = R.drawable.bg_category_self_recognition,
                        topImgResources = R.drawable.bg_category_top_self_recognition,
                        textColorHexCode = "#4ecc9d",
                        backgroundColorHexCode = "#e7ffff",
                        labelColorHexCode = "#aaebd4",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "親子關係" -> {
                    return Category(
                        id = id,
                        title = title,
                        description = "親情滋潤生命，愛與被愛最溫暖",
                        labelImgResources = R.drawable.bg_category_family,
                        topImgResources = R.drawable.bg_category_top_family,
                        textColorHexCode = "#ff9164",
                        backgroundColorHexCode = "#fff6f2",
                        labelColorHexCode = "#f6dbd0",
                        isLiked = isLiked,
                        type = Type.SUBJECT
                    )
                }
                "0-2" -> {
                    // The two numeric age ranges get "歲" appended to the stored title. For
                    // example, getCategory("a", "0-2").title is "0-2歲". Feeding that returned
                    // title back into getCategory would no longer match this branch and would fall
                    // through to the default.
                    return Category(
                        id = id,
                        title = title + "歲",
                        description = "專為0-2歲幼兒挑選",
                        labelImgResources = R.drawable.bg_category_age_0_to_2,
                        topImgResources = R.drawable.bg_category_top_age_0_to_2,
                        textColorHexCode = "#4ecc9d",
                        backgroundColorHexCode = "#e7ffff",
                        labelColorHexCode = "#aaebd4",
                        isLiked = isLiked,
                        type = Type.AGE
                    )
                }
                "3-6" -> {
                    // Works the same as the 0-2 branch: the input "3-6" is stored as "3-6歲" with
                    // type AGE, so later code that compares titles must use the suffixed form.
                    return Category(
                        id = id,
                        title = title + "歲",
                        description = "專為3-6歲兒童挑選",
                        labelImgResources = R.drawable.bg_category_age_3_to_6,
                        topImgResources = R.drawable.bg_category_top_age_3_to_6,
                        textColorHexCode = "#5085d7",
                        backgroundColorHexCode = "#e3eeff",
                        labelColorHexCode = "#bad3f9",
                        isLiked = isLiked,
                        type = Type.AGE
                    )
                }
                "6歲以上" -> {
                    // This age title already contains its suffix in the input, so it is stored
                    // unchanged. Its resulting title therefore round-trips through getCategory,
                    // unlike the two range titles above.
                    return Category(
                        id = id,
                        title = title,
                        description = "專為6歲以上兒童挑選",
                        labelImgResources = R.drawable.bg_category_age_over_6,
                        topImgResources = R.drawable.bg_category_top_age_over_6,
                        textColorHexCode = "#ff9164",
                        backgroundColorHexCode = "#fff6f2",
                        labelColorHexCode = "#f6dbd0",
                        isLiked = isLiked,
                        type = Type.AGE
                    )
                }
                else -> {
                    // The fallback reuses the drawables and colour triple of the "生活養成" branch but
                    // leaves the description empty. It omits type, so the constructor default
                    // SUBJECT applies even if the unknown title was meant as an age group.
                    return Category(
                        id = id,
                        title = title,
                        description = "",
                        labelImgResources = R.drawable.bg_category_life,
                        topImgResources = R.drawable.bg_category_top_life,
                        textColorHexCode = "#ff9164",
                        backgroundColorHexCode = "#fff6f2",
                        labelColorHexCode = "#f6dbd0",
                        isLiked = isLiked
                    )
                }
            }
        }
    }

    /**
     * The write order must stay identical to the read order in createFromParcel. isLiked is stored
     * as 1 or 0 because this code keeps it as an int rather than a boolean slot. type is stored as
     * its enum name rather than its ordinal, so reordering the constants does not break reading.
     * flags is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(labelImgResources)
        parcel.writeInt(topImgResources)
        parcel.writeString(textColorHexCode)
        parcel.writeString(backgroundColorHexCode)
        parcel.writeString(labelColorHexCode)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeString(type.name)
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors, which is true here
     * because every field is a string, an int or an enum name.
     */
    override fun describeContents(): Int {
        return 0
    }
}
