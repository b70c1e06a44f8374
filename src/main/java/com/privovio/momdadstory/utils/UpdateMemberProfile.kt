/*
 * Stores a member's head-image path or nickname in the qualified shared preferences from Koin,
 * then asks the profile cache for a FromLocal update. Each method writes first and signals the
 * cache second.
 */
package com.privovio.momdadstory.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import com.privovio.loginlibrary.di.LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED
import com.privovio.loginlibrary.util.MemberProfileCache
import kotlin.LazyThreadSafetyMode
import org.koin.core.KoinComponent

object UpdateMemberProfile : KoinComponent {

    private const val NICKNAME_KEY = "login_library_member_profile_nick_name_key"
    private const val HEAD_IMAGE_PATH_KEY = "login_library_member_profile_head_image_path_key"

    /**
     * Resolved when the object first initializes, so the qualified Koin definition must already be
     * registered.
     */
    private val memberProfileSharedPreferences: SharedPreferences =
        getKoin().get(qualifier = LOGIN_MEMBER_PROFILE_SHARED_PREF_NAMED)

    /**
     * Unsynchronized lazy, so first access should come from one thread.
     */
    private val memberProfileCache: MemberProfileCache by lazy(mode = LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    fun updateHeadImagePath(path: String) {
        memberProfileSharedPreferences.edit {
            putString(HEAD_IMAGE_PATH_KEY, path)
        }
        // Runs after edit's default apply has updated the in-memory preferences.
        memberProfileCache.update(MemberProfileCache.Update.FromLocal)
    }

    fun updateNickName(nickName: String) {
        memberProfileSharedPreferences.edit {
            putString(NICKNAME_KEY, nickName)
        }
        // Same write-then-update order as updateHeadImagePath.
        memberProfileCache.update(MemberProfileCache.Update.FromLocal)
    }
}
