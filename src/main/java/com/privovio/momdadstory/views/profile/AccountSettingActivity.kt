/*
 * Account settings screen, opened through createIntent. onCreate shows the stored account and
 * wires the logout button, which wipes the logged-in user and the cached member profile, then
 * hands RESULT_OK back and closes.
 */
package com.privovio.momdadstory.views.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.privovio.loginlibrary.module.LoginLibraryUser
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.util.MemberProfileCache
import com.privovio.momdadstory.databinding.ActivityAccountSettingBinding
import org.koin.android.ext.android.get

/**
 * Shows the account the member logged in with, and logs out; a logout returns RESULT_OK, so the
 * profile checks the login again.
 */
class AccountSettingActivity : AppCompatActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, AccountSettingActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAccountSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Leaving through the toolbar sets no result, so the caller gets the default
        // RESULT_CANCELED.
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The account text comes from the preference manager resolved through Koin.
        binding.accountTextView.text = get<LoginLibrarySharedPreferenceManager>().showAccount
        binding.logoutMaterialButton.setOnClickListener {
            // User data and the profile cache are both cleared before setResult and finish, so
            // they are gone by the time the caller receives RESULT_OK.
            LoginLibraryUser.clearUserData()
            get<MemberProfileCache>().clearCache()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
