/*
 * Builds the launch Intent for the login library's main activity with this app's credentials and
 * its full visual theme, and shows a prompt that asks the user to log in. getLoginIntent reads the
 * app id and login domain from resources and the saved account, password and notification token
 * from the library's shared-preference manager. It then applies style settings for the login,
 * register, verify-code and forgot-password screens before building the Intent.
 * showRequestLoginDialog is separate: it only reports the user's choice back through a callback,
 * and starting the Intent is left to the caller.
 */
package com.privovio.momdadstory.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.privovio.loginlibrary.module.callback.IDealLoginSuccess
import com.privovio.loginlibrary.module.style.ButtonStyleSetting
import com.privovio.loginlibrary.module.style.ForgotPasswordStyleSetting
import com.privovio.loginlibrary.module.style.LoginStyleSetting
import com.privovio.loginlibrary.module.style.RegisterStyleSetting
import com.privovio.loginlibrary.module.style.VerifyCodeStyleSetting
import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginAction
import com.privovio.loginlibrary.util.LoginLibrarySharedPreferenceManager
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import com.privovio.momdadstory.R

/**
 * Stateless singleton, so each call rebuilds everything from the current resources and saved
 * preferences. Credentials saved or cleared between calls are therefore reflected in the next
 * Intent.
 */
object LoginIntentProvider {

    /**
     * The returned Intent opens the login action, because setLoginAction is given TO_LOGIN just
     * before build. iDealLoginSuccess is handed to the IntentBuilder unchanged and is not called
     * here. Colors, drawables and dimensions are passed as resource ids, not resolved values, so
     * changing the theme means editing the referenced resources or these ids.
     */
    fun getLoginIntent(context: Context, iDealLoginSuccess: IDealLoginSuccess): Intent {
        // BackportSupport receives, in order: the appId integer resource, the login_domain string,
        // null, and then account, password and notification token. Each of those last three comes
        // from its own getInstance(context) call on the preference manager. The login button sets
        // no border colors, while the register, verify-code request and forgot-password next-step
        // buttons share one identical setting with unable, enable and active border colors. The
        // verify-code success button sets only enable and active states. The login and success
        // buttons use login_button_border_with; the other three use
        // login_others_button_border_with. Register also turns guest registration off through
        // setRegisterIsNeedGuest(false).
        return LoginLibraryMainActivity
            .IntentBuilder(
                context,
                LoginLibraryMainActivity.IntentBuilder.BackportSupport(
                    context.resources.getInteger(R.integer.appId),
                    context.getString(R.string.login_domain),
                    null,
                    LoginLibrarySharedPreferenceManager.getInstance(context).getUserAccount(),
                    LoginLibrarySharedPreferenceManager.getInstance(context).getUserPassword(),
                    LoginLibrarySharedPreferenceManager.getInstance(context).getNotificationToken()
                ),
                iDealLoginSuccess
            )
            .setLoginStyleSetting(
                LoginStyleSetting.Builder()
                    .setPageCanClose(true)
                    .setBackgroundImgResId(R.color.white)
                    .setTopAppLogoImgResId(R.drawable.img_login_top_logo)
                    .setEditTextTextColor(R.color.black)
                    .setEditTextBackgroundColor(R.color.color_dcdcdc)
                    .setEditTextHintColorLogin(R.color.color_c0c0c0)
                    .setEditTextLoginAccountStartActiveDrawable(R.drawable.ic_login_active_account)
                    .setEditTextLoginAccountStartNoInputDrawable(R.drawable.ic_login_inactive_account)
                    .setEditTextLoginPasswordStartActiveDrawable(R.drawable.ic_login_active_password)
                    .setEditTextLoginPasswordStartNoInputDrawable(R.drawable.ic_login_inactive_password)
                    .setForgotPasswordTextColor(R.color.black)
                    .setRegistryTextColor(R.color.black)
                    .setForgotPasswordTextColor(R.color.black)
                    .setRememberTextColor(R.color.black)
                    .setLoginRememberPasswordSwitchOnBackground(R.drawable.ic_login_switch_active)
                    .setLoginRememberPasswordSwitchOffBackground(R.drawable.ic_login_switch_inactive)
                    .setLoginRequestButtonStyleSettingBuilder(
                        ButtonStyleSetting.Builder()
                            .setUnableBackgroundColor(R.color.color_01afa2_opacity_23)
                            .setUnableTextColor(R.color.color_01afa2)
                            .setEnableBackgroundColor(R.color.color_01afa2)
                            .setEnableTextColor(R.color.white)
                            .setActiveBackgroundColor(R.color.color_01afa2_opacity_23)
                            .setActiveTextColor(R.color.color_01afa2)
                            .setBorderWidth(R.dimen.login_button_border_with)
                    )
                    .build()
            )
            .setRegisterStyleSetting(
                RegisterStyleSetting.Builder()
                    .setBackgroundColor(R.color.white)
                    .setCountryCodeTextColor(R.color.color_afb8c3)
                    .setEditTextBackgroundColor(R.color.white)
                    .setEditTextHintTextColor(R.color.color_afb8c3)
                    .setEditTextTextColor(R.color.black)
                    .setEditTextInvalidTextColor(R.color.color_ce4646)
                    .setEditTextBorderWidth(R.dimen.login_edit_text_border_with)
                    .setEditTextBorderColor(R.color.color_bdc1c6)
                    .setEditTextTitleInfoTextColor(R.color.color_274161)
                    .setPageInfoTextColor(R.color.color_274161)
                    .setRegistryCellphoneSuggestTextColor(R.color.color_7c7c7c)
                    .setPolicyTextColor(R.color.color_7c7c7c)
                    .setRegisterButtonStyleSettingBuilder(
                        ButtonStyleSetting.Builder()
                            .setUnableBackgroundColor(R.color.white)
                            .setUnableTextColor(R.color.color_bdc1c6)
                            .setUnableBorderColor(R.color.color_bdc1c6)
                            .setEnableBackgroundColor(R.color.color_01afa2)
                            .setEnableTextColor(R.color.white)
                            .setEnableBorderColor(R.color.color_01afa2)
                            .setActiveBackgroundColor(R.color.color_01afa2_opacity_23)
                            .setActiveTextColor(R.color.color_01afa2)
                            .setActiveBorderColor(R.color.color_01afa2_opacity_23)
                            .setBorderWidth(R.dimen.login_others_button_border_with)
                    )
                    .setRegisterIsNeedGuest(false)
                    .build()
            )
            .setVerifyCodeStyleSetting(
                VerifyCodeStyleSetting.Builder()
                    .setBackgroundColor(R.color.white)
                    .setCellphoneTextColor(R.color.color_01afa2)
                    .setVerifyCodeSendHasDoneInfoTextColor(R.color.color_274161)
                    .setEditTextInputInfoTextColor(R.color.color_274161)
                    .setEditTextBackgroundColor(R.color.white)
                    .setEditTextHintTextColor(R.color.color_afb8c3)
                    .setEditTextTextColor(R.color.black)
                    .setEditTextBorderWidth(R.dimen.login_edit_text_border_with)
                    .setEditTextBorderColor(R.color.color_bdc1c6)
                    .setResendButtonEnableTextColor(R.color.color_afb8c3)
                    .setVerifySuccessInfoTextColor(R.color.color_274161)
                    .setResendButtonUnableTextColor(R.color.color_afb8c3)
                    .setResendButtonEnableTextColor(R.color.color_01afa2)
                    .setRequestButtonStyleSettingBuilder(
                        ButtonStyleSetting.Builder()
                            .setUnableBackgroundColor(R.color.white)
                            .setUnableTextColor(R.color.color_bdc1c6)
                            .setUnableBorderColor(R.color.color_bdc1c6)
                            .setEnableBackgroundColor(R.color.color_01afa2)
                            .setEnableTextColor(R.color.white)
                            .setEnableBorderColor(R.color.color_01afa2)
                            .setActiveBackgroundColor(R.color.color_01afa2_opacity_23)
                            .setActiveTextColor(R.color.color_01afa2)
                            .setActiveBorderColor(R.color.color_01afa2_opacity_23)
                            .setBorderWidth(R.dimen.login_others_button_border_with)
                    )
                    .setSuccessAndUseAppButtonStyleSettingBuilder(
                        ButtonStyleSetting.Builder()
                            .setEnableBackgroundColor(R.color.color_01afa2)
                            .setEnableTextColor(R.color.white)
                            .setActiveBackgroundColor(R.color.color_01afa2_opacity_23)
                            .setActiveTextColor(R.color.color_01afa2)
                            .setBorderWidth(R.dimen.login_button_border_with)
                    )
                    .build()
            )
            .setForgotPasswordStyleSetting(
                ForgotPasswordStyleSetting.Builder()
                    .setBackgroundColor(R.color.white)
                    .setCountryCodeTextColor(R.color.color_afb8c3)
                    .setEditTextBackgroundColor(R.color.white)
                    .setSelectedTabTextColor(R.color.white)
                    .setUnselectedTabTextColor(R.color.color_7c7c7c)
                    .setEditTextHintTextColor(R.color.color_afb8c3)
                    .setEditTextTextColor(R.color.black)
                    .setEditTextBorderWidth(R.dimen.login_edit_text_border_with)
                    .setEditTextBorderColor(R.color.color_bdc1c6)
                    .setTabBorderColor(R.color.color_01afa2)
                    .setTabIndicatorColor(R.color.color_01afa2)
                    .setPageInfoTextColor(R.color.color_7c7c7c)
                    .setNextStepButtonStyleSettingBuilder(
                        ButtonStyleSetting.Builder()
                            .setUnableBackgroundColor(R.color.white)
                            .setUnableTextColor(R.color.color_bdc1c6)
                            .setUnableBorderColor(R.color.color_bdc1c6)
                            .setEnableBackgroundColor(R.color.color_01afa2)
                            .setEnableTextColor(R.color.white)
                            .setEnableBorderColor(R.color.color_01afa2)
                            .setActiveBackgroundColor(R.color.color_01afa2_opacity_23)
                            .setActiveTextColor(R.color.color_01afa2)
                            .setActiveBorderColor(R.color.color_01afa2_opacity_23)
                            .setBorderWidth(R.dimen.login_others_button_border_with)
                    )
                    .build()
            )
            .setLoginAction(LoginAction.TO_LOGIN)
            .build()
    }

    /**
     * Shows a two-button prompt and returns nothing, so the caller cannot dismiss it later.
     * onLoginClick runs only on the positive button. The negative button has an empty listener,
     * and AlertDialog buttons close the dialog on click, so cancelling just dismisses it. Because
     * showing a dialog needs a window token, context should be an Activity rather than the
     * application context.
     */
    fun showRequestLoginDialog(context: Context, onLoginClick: () -> Unit) {
        // The platform android.app.AlertDialog is used here, not the AndroidX one, so the dialog
        // takes the framework theme of context.
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.please_log_in_account_to_continue))
            .setPositiveButton(context.getString(R.string.login_in_account)) { _, _ ->
                onLoginClick()
            }
            .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
            .show()
    }

}
