/*
 * Keeps small app-local settings in one private SharedPreferences file: recent search keywords,
 * stored as a JSON string array via Gson, and the first-visit flag for the on-boarding page. The
 * preferences are fetched from MyApplication.instance when this object first initializes, so that
 * instance must exist before any call.
 */
package com.privovio.momdadstory.models.sharedpreference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.privovio.momdadstory.MyApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LocalSharedPreferenceManager {
    private const val KEY_LOCAL_SHARED_PREFERENCE_NAME = "local_shared_preference"
    private const val KEY_RECENTLY_SEARCH_KEYWORDS = "recently_search_keywords"
    private const val KEY_IS_FIRST_TIME_TO_ON_BOARDING_PAGE =
        "is_first_time_to_on_boarding_page"

    /**
     * A single Gson instance is created on first use and shared by reads and writes.
     */
    val gson by lazy {
        Gson()
    }

    private val sharedPreference: SharedPreferences =
        MyApplication
            .instance
            .getSharedPreferences(
                KEY_LOCAL_SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE
            )

    /**
     * 取得先前搜尋過的字串
     */
    fun getRecentlySearchKeywords(): List<String> {
        // A missing key yields "", for which Gson returns null, so the caller gets an empty list.
        val json = sharedPreference.getString(KEY_RECENTLY_SEARCH_KEYWORDS, "")
        val type = object : TypeToken<List<String>>() {}.type

        // Malformed JSON throws here. onFailure then overwrites the stored value with "" so the
        // next read succeeds, and the empty default is returned.
        return runCatching {
            gson.fromJson<List<String>>(json, type) ?: emptyList()
        }.onFailure {
            // 如果解析有問題，將 shared preference清除
            sharedPreference.edit {
                putString(KEY_RECENTLY_SEARCH_KEYWORDS, "")
            }
        }.getOrDefault(
            emptyList()
        )
    }

    /**
     * 設定搜尋過的字串
     */
    fun setRecentlySearchKeywords(value: List<String>) {

        sharedPreference.edit {
            // Replaces the whole stored list, e.g. listOf("a","b") is saved as the text ["a","b"].
            // The edit block applies asynchronously.
            putString(KEY_RECENTLY_SEARCH_KEYWORDS, gson.toJson(value))
        }
    }

    /**
     * 第一次是否進入On boarding page
     */
    fun isFirstTimeToOnBoardingPage(): Boolean {
        // Stays true until setFirstTimeToOnBoardingPage stores a value.
        return sharedPreference.getBoolean(KEY_IS_FIRST_TIME_TO_ON_BOARDING_PAGE, true)
    }

    /**
     * 設定進過On boarding page一次
     */
    fun setFirstTimeToOnBoardingPage(value: Boolean) {
        sharedPreference.edit {
            putBoolean(KEY_IS_FIRST_TIME_TO_ON_BOARDING_PAGE, value)
        }
    }
}
