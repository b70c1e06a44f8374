/*
 * Describes the login page's look as resource ids, with a library default for every field, plus
 * whether the member may close the page; values are filled in through the nested Builder. A
 * setting built without any setter is already complete, using the library's colours and drawables
 * and a default ButtonStyleSetting for the login button. Getters hand back raw ids, which a reader
 * resolves against the app's resources. Both this class and the nested button style are
 * Serializable, so the whole setting can travel as one object.
 */
package com.privovio.loginlibrary.module.style;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.privovio.loginlibrary.R;

import java.io.Serializable;

/**
 * The login page's look, as resource ids, and whether the member may close it.
 */
public class LoginStyleSetting implements Serializable {

    /**
     * isPageCanClose reports false unless setPageCanClose(true) has been called.
     */
    private boolean pageCanClose = false;
    /**
     * Starts as a colour id even though the field name says image, so a reader of
     * getBackgroundImgResId has to accept either kind of id.
     */
    private int backgroundImgResId = R.color.white;
    private int topAppLogoImgResId = R.drawable.img_login_top_logo;
    private int editTextTextColor = R.color.black;
    private int editTextBackgroundColor = R.color.color_dcdcdc;
    private int editTextHintColorLogin = R.color.color_c0c0c0;
    /**
     * The account and password fields each get two start drawables, one active and one no-input,
     * and each of the four can be replaced on its own.
     */
    private int editTextLoginAccountStartActiveDrawable = R.drawable.ic_login_active_account;
    private int editTextLoginAccountStartNoInputDrawable = R.drawable.ic_login_inactive_account;
    private int editTextLoginPasswordStartActiveDrawable = R.drawable.ic_login_active_password;
    private int editTextLoginPasswordStartNoInputDrawable = R.drawable.ic_login_inactive_password;
    private int forgotPasswordTextColor = R.color.black;
    private int registryTextColor = R.color.black;
    private int rememberTextColor = R.color.black;
    private int loginRememberPasswordSwitchOnBackground = R.drawable.ic_login_switch_active;
    private int loginRememberPasswordSwitchOffBackground = R.drawable.ic_login_switch_inactive;
    /**
     * Built eagerly, so getLoginRequestButtonStyleSetting never returns null, even when
     * setLoginRequestButtonStyleSettingBuilder is never called.
     */
    private ButtonStyleSetting loginRequestButtonStyleSetting = new ButtonStyleSetting.Builder().build();

    public boolean isPageCanClose() {
        return pageCanClose;
    }

    public int getBackgroundImgResId() {
        return backgroundImgResId;
    }

    public int getTopAppLogoImgResId() {
        return topAppLogoImgResId;
    }

    public int getEditTextTextColor() {
        return editTextTextColor;
    }

    public int getEditTextBackgroundColor() {
        return editTextBackgroundColor;
    }

    public int getEditTextHintColorLogin() {
        return editTextHintColorLogin;
    }

    public int getEditTextLoginAccountStartActiveDrawable() {
        return editTextLoginAccountStartActiveDrawable;
    }

    public int getEditTextLoginAccountStartNoInputDrawable() {
        return editTextLoginAccountStartNoInputDrawable;
    }

    public int getEditTextLoginPasswordStartActiveDrawable() {
        return editTextLoginPasswordStartActiveDrawable;
    }

    public int getEditTextLoginPasswordStartNoInputDrawable() {
        return editTextLoginPasswordStartNoInputDrawable;
    }

    public int getRememberTextColor() {
        return rememberTextColor;
    }

    public int getLoginRememberPasswordSwitchOnBackground() {
        return loginRememberPasswordSwitchOnBackground;
    }

    public int getLoginRememberPasswordSwitchOffBackground() {
        return loginRememberPasswordSwitchOffBackground;
    }

    public ButtonStyleSetting getLoginRequestButtonStyleSetting() {
        return loginRequestButtonStyleSetting;
    }

    /**
     * The forgot-password and registry colours are kept for their pages, which this app opens
     * none of.
     */
    public static class Builder {
        /**
         * The builder fills this one instance, and build returns it rather than a copy. Setters
         * called after build therefore still alter the setting already in use, and every build
         * call returns the same object.
         */
        private final LoginStyleSetting setting = new LoginStyleSetting();

        public Builder setPageCanClose(boolean canClose) {
            setting.pageCanClose = canClose;
            return this;
        }

        /**
         * @param resId a colour or a drawable
         */
        public Builder setBackgroundImgResId(int resId) {
            setting.backgroundImgResId = resId;
            return this;
        }

        public Builder setTopAppLogoImgResId(@DrawableRes int resId) {
            setting.topAppLogoImgResId = resId;
            return this;
        }

        public Builder setEditTextTextColor(@ColorRes int color) {
            setting.editTextTextColor = color;
            return this;
        }

        public Builder setEditTextBackgroundColor(@ColorRes int color) {
            setting.editTextBackgroundColor = color;
            return this;
        }

        public Builder setEditTextHintColorLogin(@ColorRes int color) {
            setting.editTextHintColorLogin = color;
            return this;
        }

        public Builder setEditTextLoginAccountStartActiveDrawable(@DrawableRes int drawable) {
            setting.editTextLoginAccountStartActiveDrawable = drawable;
            return this;
        }

        public Builder setEditTextLoginAccountStartNoInputDrawable(@DrawableRes int drawable) {
            setting.editTextLoginAccountStartNoInputDrawable = drawable;
            return this;
        }

        public Builder setEditTextLoginPasswordStartActiveDrawable(@DrawableRes int drawable) {
            setting.editTextLoginPasswordStartActiveDrawable = drawable;
            return this;
        }

        public Builder setEditTextLoginPasswordStartNoInputDrawable(@DrawableRes int drawable) {
            setting.editTextLoginPasswordStartNoInputDrawable = drawable;
            return this;
        }

        public Builder setForgotPasswordTextColor(@ColorRes int color) {
            setting.forgotPasswordTextColor = color;
            return this;
        }

        public Builder setRegistryTextColor(@ColorRes int color) {
            setting.registryTextColor = color;
            return this;
        }

        public Builder setRememberTextColor(@ColorRes int color) {
            setting.rememberTextColor = color;
            return this;
        }

        public Builder setLoginRememberPasswordSwitchOnBackground(@DrawableRes int drawable) {
            setting.loginRememberPasswordSwitchOnBackground = drawable;
            return this;
        }

        public Builder setLoginRememberPasswordSwitchOffBackground(@DrawableRes int drawable) {
            setting.loginRememberPasswordSwitchOffBackground = drawable;
            return this;
        }

        /**
         * Builds the passed button builder straight away and stores the result. The stored style
         * is that builder's own instance, so later changes to the same ButtonStyleSetting.Builder
         * still reach it.
         */
        public Builder setLoginRequestButtonStyleSettingBuilder(ButtonStyleSetting.Builder builder) {
            setting.loginRequestButtonStyleSetting = builder.build();
            return this;
        }

        public LoginStyleSetting build() {
            return setting;
        }
    }
}
