/*
 * Holds the member's profile as a MemberProfileData snapshot that mirrors SharedPreferences. Each
 * update either rereads the preferences or writes fields synchronously, and then rebuilds the
 * snapshot from what is stored, so data holds only stored values. Server-backed updates go through
 * MemberProfileManager, and the cache writes only inside its success callback. A failure goes to
 * the caller's OnFailure, and the cache itself writes nothing.
 */
package com.privovio.loginlibrary.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.privovio.loginlibrary.module.manager.MemberProfileManager
import com.privovio.loginlibrary.module.provider.rule.OnFailure
import com.privovio.loginlibrary.module.service.base.ServiceManager

/**
 * The logged-in member's profile, kept in memory and in the member-profile preferences.
 */
class MemberProfileCache(
    private val sharePref: SharedPreferences,
    private val manager: MemberProfileManager
) {
    @Volatile
    var data: MemberProfileData = readLocal()
        private set

    /**
     * How to update the cache: from the server after a login, or from what the app stored locally.
     */
    sealed class Update {
        object FromLocal : Update()
        class Login(val memberPk: Int) : Update()
        class MemberProfile(val context: Context, val serviceManager: ServiceManager,
                            val success: () -> Unit, val failure: OnFailure) : Update()
        class AccountInfo(val context: Context, val serviceManager: ServiceManager,
                          val success: () -> Unit, val failure: OnFailure) : Update()
    }

    fun update(update: Update) {
        when (update) {
            // FromLocal picks up keys the app wrote itself, such as a changed nickname, without
            // writing anything.
            Update.FromLocal -> data = readLocal()
            is Update.Login -> save { putInt(MEMBER_PK_KEY, update.memberPk) }
            is Update.MemberProfile -> manager.getMemberProfile(update.context, update.serviceManager, { nickName, headImagePath ->
                save { putString(NICKNAME_KEY, nickName).putString(HEAD_IMAGE_PATH_KEY, headImagePath) }
                // success runs after the commit and the reread, so the caller already sees the new
                // nickname and photo path in data.
                update.success()
            }, update.failure)
            is Update.AccountInfo -> manager.getAccountInfo(update.context, update.serviceManager, { cellphone, fbEmail ->
                save { putString(CELLPHONE_KEY, cellphone).putString(FB_EMAIL_KEY, fbEmail) }
                update.success()
            }, update.failure)
        }
    }

    fun clearCache() {
        save { clear() }
    }

    private fun save(block: SharedPreferences.Editor.() -> Unit) {
        // commit = true blocks until the edit is on disk, and only then is data rebuilt from the
        // stored values.
        sharePref.edit(commit = true, action = block)
        data = readLocal()
    }

    /**
     * Missing keys become 0 or null, except cellphone, which falls back to an empty string to fit
     * MemberProfileData's non-null field.
     */
    private fun readLocal() = MemberProfileData(
        memberPk = sharePref.getInt(MEMBER_PK_KEY, 0),
        nickName = sharePref.getString(NICKNAME_KEY, null),
        headImagePath = sharePref.getString(HEAD_IMAGE_PATH_KEY, null),
        cellphone = sharePref.getString(CELLPHONE_KEY, null) ?: "",
        fbEmail = sharePref.getString(FB_EMAIL_KEY, null)
    )

    companion object {
        // Keys shared with the app. Renaming one loses the value already stored under it.
        private const val MEMBER_PK_KEY = "login_library_member_profile_member_pk_key"

        /** Also written by the app when the member changes the nickname. */
        private const val NICKNAME_KEY = "login_library_member_profile_nick_name_key"

        /** Also written by the app when the member changes the photo. */
        private const val HEAD_IMAGE_PATH_KEY = "login_library_member_profile_head_image_path_key"
        private const val CELLPHONE_KEY = "login_library_member_profile_cellphone_key"
        private const val FB_EMAIL_KEY = "login_library_member_profile_fb_email_key"
    }
}
