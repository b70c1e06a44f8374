/*
 * Describes the SMS verify and verify-success pages' look as resource ids, each with a library
 * default, plus an isDefault flag. The nested Builder writes fields one at a time, and every
 * setter clears isDefault through custom, so a reader can check isDefault before applying any id.
 * Getters return raw ids, which must be resolved against the app's resources. The two
 * ButtonStyleSetting fields are built eagerly and are never null.
 */
package com.privovio.loginlibrary.module.style;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.privovio.loginlibrary.R;

import java.io.Serializable;

/**
 * The SMS verify and verify-success pages' look, as resource ids. A style nothing was set on is
 * the default one, and the pages then keep their layouts' own look.
 */
public class VerifyCodeStyleSetting implements Serializable {

    /**
     * Stays true only while no Builder setter has run. The check counts calls, not values:
     * setBackgroundColor(R.color.white) still turns it false, although it matches the starting
     * value.
     */
    private boolean isDefault = true;
    private int backgroundColor = R.color.white;
    private int titleTextColor = R.color.black;
    private int cellphoneTextColor = R.color.color_01afa2;
    private int verifyCodeSendHasDoneInfoTextColor = R.color.black;
    private int editTextInputInfoTextColor = R.color.color_7c7c7c;
    private int editTextBackgroundColor = R.color.white;
    private int editTextHintTextColor = R.color.color_c0c0c0;
    private int editTextTextColor = R.color.black;
    private int editTextBorderWidth = R.dimen.login_edit_text_border_with;
    private int editTextBorderColor = R.color.color_bdc1c6;
    private int resendButtonEnableTextColor = R.color.visit_bind_reSend_verifyCode_textColor;
    private int resendButtonUnableTextColor = R.color.visit_bind_reSend_verifyCode_waiting_textColor;
    private int verifySuccessImage = R.drawable.visit_bind_ic_verify_success;
    private int verifySuccessInfoTextColor = R.color.black;
    /**
     * Both button styles start from ButtonStyleSetting's own defaults, so each getter returns a
     * ready style even on a default setting.
     */
    private ButtonStyleSetting requestButtonStyleSetting = new ButtonStyleSetting.Builder().build();
    private ButtonStyleSetting successAndUseAppButtonStyleSetting = new ButtonStyleSetting.Builder().build();

    public boolean isDefault() {
        return isDefault;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getCellphoneTextColor() {
        return cellphoneTextColor;
    }

    public int getVerifyCodeSendHasDoneInfoTextColor() {
        return verifyCodeSendHasDoneInfoTextColor;
    }

    public int getEditTextInputInfoTextColor() {
        return editTextInputInfoTextColor;
    }

    public int getEditTextBackgroundColor() {
        return editTextBackgroundColor;
    }

    public int getEditTextHintTextColor() {
        return editTextHintTextColor;
    }

    public int getEditTextTextColor() {
        return editTextTextColor;
    }

    public int getEditTextBorderWidth() {
        return editTextBorderWidth;
    }

    public int getEditTextBorderColor() {
        return editTextBorderColor;
    }

    public int getResendButtonEnableTextColor() {
        return resendButtonEnableTextColor;
    }

    public int getResendButtonUnableTextColor() {
        return resendButtonUnableTextColor;
    }

    public int getVerifySuccessImage() {
        return verifySuccessImage;
    }

    public int getVerifySuccessInfoTextColor() {
        return verifySuccessInfoTextColor;
    }

    public ButtonStyleSetting getRequestButtonStyleSetting() {
        return requestButtonStyleSetting;
    }

    public ButtonStyleSetting getSuccessAndUseAppButtonStyleSetting() {
        return successAndUseAppButtonStyleSetting;
    }

    /**
     * Each setter makes the style a custom one; what is left unset keeps the library's colour.
     */
    public static class Builder {
        /**
         * There is one instance per builder, and build returns it without copying. Setter calls
         * made after build still reach that object and also mark it custom.
         */
        private final VerifyCodeStyleSetting setting = new VerifyCodeStyleSetting();

        /**
         * This is the shared tail of every setter. It clears isDefault after the field has been
         * written and returns the builder for chaining. Example: new
         * Builder().setCellphoneTextColor(c).build() gives isDefault() false, with every other
         * field at its starting id.
         */
        private Builder custom() {
            setting.isDefault = false;
            return this;
        }

        public Builder setBackgroundColor(@ColorRes int color) {
            setting.backgroundColor = color;
            return custom();
        }

        public Builder setCellphoneTextColor(@ColorRes int color) {
            setting.cellphoneTextColor = color;
            return custom();
        }

        public Builder setVerifyCodeSendHasDoneInfoTextColor(@ColorRes int color) {
            setting.verifyCodeSendHasDoneInfoTextColor = color;
            return custom();
        }

        public Builder setEditTextInputInfoTextColor(@ColorRes int color) {
            setting.editTextInputInfoTextColor = color;
            return custom();
        }

        public Builder setEditTextBackgroundColor(@ColorRes int color) {
            setting.editTextBackgroundColor = color;
            return custom();
        }

        public Builder setEditTextHintTextColor(@ColorRes int color) {
            setting.editTextHintTextColor = color;
            return custom();
        }

        public Builder setEditTextTextColor(@ColorRes int color) {
            setting.editTextTextColor = color;
            return custom();
        }

        public Builder setEditTextBorderWidth(@DimenRes int width) {
            setting.editTextBorderWidth = width;
            return custom();
        }

        public Builder setEditTextBorderColor(@ColorRes int color) {
            setting.editTextBorderColor = color;
            return custom();
        }

        public Builder setResendButtonEnableTextColor(@ColorRes int color) {
            setting.resendButtonEnableTextColor = color;
            return custom();
        }

        public Builder setResendButtonUnableTextColor(@ColorRes int color) {
            setting.resendButtonUnableTextColor = color;
            return custom();
        }

        public Builder setVerifySuccessInfoTextColor(@ColorRes int color) {
            setting.verifySuccessInfoTextColor = color;
            return custom();
        }

        /**
         * Builds the given button builder at once and stores its instance. Later changes to that
         * button builder still show here, but they do not pass through custom, which has already
         * run.
         */
        public Builder setRequestButtonStyleSettingBuilder(ButtonStyleSetting.Builder builder) {
            setting.requestButtonStyleSetting = builder.build();
            return custom();
        }

        public Builder setSuccessAndUseAppButtonStyleSettingBuilder(ButtonStyleSetting.Builder builder) {
            setting.successAndUseAppButtonStyleSetting = builder.build();
            return custom();
        }

        public VerifyCodeStyleSetting build() {
            return setting;
        }
    }
}
