/*
 * Gathers the registration pages' colours, edit-text border width, register button style and a
 * guest flag, through its nested Builder. No field has a starting value. Colours that are never
 * set stay 0, the guest flag stays false, and the button style stays null unless
 * setRegisterButtonStyleSettingBuilder is called. The Builder is the only code that writes these
 * fields.
 */
package com.privovio.loginlibrary.module.style;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import java.io.Serializable;

/**
 * The registration pages' look, as resource ids; it travels with the login screen, which opens
 * no registration page in this app.
 */
public class RegisterStyleSetting implements Serializable {

    private int backgroundColor;
    private int countryCodeTextColor;
    private int editTextBackgroundColor;
    private int editTextHintTextColor;
    private int editTextTextColor;
    private int editTextInvalidTextColor;
    private int editTextBorderWidth;
    private int editTextBorderColor;
    private int editTextTitleInfoTextColor;
    private int pageInfoTextColor;
    private int registryCellphoneSuggestTextColor;
    private int policyTextColor;
    private ButtonStyleSetting registerButtonStyleSetting;
    /**
     * Stays false when setRegisterIsNeedGuest is never called.
     */
    private boolean registerIsNeedGuest;

    public static class Builder {
        /**
         * build hands back this one instance, so setters used after build still change it, and
         * every build call on one builder returns the same object.
         */
        private final RegisterStyleSetting setting = new RegisterStyleSetting();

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

        public Builder setEditTextHintTextColor(@ColorRes int color) {
            setting.editTextHintTextColor = color;
            return this;
        }

        public Builder setEditTextTextColor(@ColorRes int color) {
            setting.editTextTextColor = color;
            return this;
        }

        public Builder setEditTextInvalidTextColor(@ColorRes int color) {
            setting.editTextInvalidTextColor = color;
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

        public Builder setEditTextTitleInfoTextColor(@ColorRes int color) {
            setting.editTextTitleInfoTextColor = color;
            return this;
        }

        public Builder setPageInfoTextColor(@ColorRes int color) {
            setting.pageInfoTextColor = color;
            return this;
        }

        public Builder setRegistryCellphoneSuggestTextColor(@ColorRes int color) {
            setting.registryCellphoneSuggestTextColor = color;
            return this;
        }

        public Builder setPolicyTextColor(@ColorRes int color) {
            setting.policyTextColor = color;
            return this;
        }

        /**
         * Builds the button builder immediately. Because that build returns the button builder's
         * own instance, later changes to the same button builder still show here.
         */
        public Builder setRegisterButtonStyleSettingBuilder(ButtonStyleSetting.Builder builder) {
            setting.registerButtonStyleSetting = builder.build();
            return this;
        }

        /**
         * @param isNeedGuest whether the registration pages offer to go on as a guest
         */
        public Builder setRegisterIsNeedGuest(boolean isNeedGuest) {
            setting.registerIsNeedGuest = isNeedGuest;
            return this;
        }

        public RegisterStyleSetting build() {
            return setting;
        }
    }
}
