/*
 * Collects the forgot-password pages' colours, edit-text border width and next-step button style
 * as resource ids, through its nested Builder. No field has a starting value. A colour that is
 * never set stays at Java's default of 0, and the button style stays null unless
 * setNextStepButtonStyleSettingBuilder is called. The Builder is the only code that writes these
 * fields.
 */
package com.privovio.loginlibrary.module.style;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import java.io.Serializable;

/**
 * The forgot-password pages' look, as resource ids; it travels with the login screen, which
 * opens no forgot-password page in this app.
 */
public class ForgotPasswordStyleSetting implements Serializable {

    private int backgroundColor;
    private int countryCodeTextColor;
    private int editTextBackgroundColor;
    private int selectedTabTextColor;
    private int unselectedTabTextColor;
    private int editTextHintTextColor;
    private int editTextTextColor;
    private int editTextBorderWidth;
    private int editTextBorderColor;
    private int tabBorderColor;
    private int tabIndicatorColor;
    private int pageInfoTextColor;
    private ButtonStyleSetting nextStepButtonStyleSetting;

    public static class Builder {
        /**
         * There is one instance per builder, and build returns it as is, so later setter calls
         * keep changing the object already built.
         */
        private final ForgotPasswordStyleSetting setting = new ForgotPasswordStyleSetting();

        public Builder setBackgroundColor(@ColorRes int color) {
            setting.backgroundColor = color;
            return this;
        }

        public Builder setCountryCodeTextColor(@ColorRes int color) {
            setting.countryCodeTextColor = color;
            return this;
        }

        public Builder setEditTextBackgroundColor(@ColorRes int color) {
            setting.editTextBackgroundColor = color;
            return this;
        }

        public Builder setSelectedTabTextColor(@ColorRes int color) {
            setting.selectedTabTextColor = color;
            return this;
        }

        public Builder setUnselectedTabTextColor(@ColorRes int color) {
            setting.unselectedTabTextColor = color;
            return this;
        }

        public Builder setEditTextHintTextColor(@ColorRes int color) {
            setting.editTextHintTextColor = color;
            return this;
        }

        public Builder setEditTextTextColor(@ColorRes int color) {
            setting.editTextTextColor = color;
            return this;
        }

        public Builder setEditTextBorderWidth(@DimenRes int width) {
            setting.editTextBorderWidth = width;
            return this;
        }

        public Builder setEditTextBorderColor(@ColorRes int color) {
            setting.editTextBorderColor = color;
            return this;
        }

        public Builder setTabBorderColor(@ColorRes int color) {
            setting.tabBorderColor = color;
            return this;
        }

        public Builder setTabIndicatorColor(@ColorRes int color) {
            setting.tabIndicatorColor = color;
            return this;
        }

        public Builder setPageInfoTextColor(@ColorRes int color) {
            setting.pageInfoTextColor = color;
            return this;
        }

        /**
         * Takes a ButtonStyleSetting.Builder, not a built style, and builds it at once. That build
         * returns the button builder's own instance, so changes made to the same button builder
         * afterwards still show in this style.
         */
        public Builder setNextStepButtonStyleSettingBuilder(ButtonStyleSetting.Builder builder) {
            setting.nextStepButtonStyleSetting = builder.build();
            return this;
        }

        public ForgotPasswordStyleSetting build() {
            return setting;
        }
    }
}
