/*
 * Holds a button's colours and border width as resource ids, made through the nested Builder,
 * which starts from the library's own defaults and overwrites only the states it is told to. Each
 * getter returns the raw id, so whoever draws the button must resolve it against the app's
 * resources first. borderWidth is a dimension id, not a pixel count. The class is Serializable, so
 * a built style can be carried whole, for example as a field of LoginStyleSetting or
 * VerifyCodeStyleSetting.
 */
package com.privovio.loginlibrary.module.style;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.privovio.loginlibrary.R;

import java.io.Serializable;

/**
 * A request button's look in its three states, as resource ids: unable (disabled), enable and
 * active (pressed), with the width of its border.
 */
public class ButtonStyleSetting implements Serializable {

    /**
     * All three states start from library colour ids, and each border starts as the platform's
     * transparent colour, so no border colour shows until a setter replaces it.
     */
    private int unableBackgroundColor = R.color.color_dcdcdc;
    private int unableTextColor = R.color.color_7c7c7c;
    private int unableBorderColor = android.R.color.transparent;
    private int enableBackgroundColor = R.color.color_01afa2;
    private int enableTextColor = R.color.white;
    private int enableBorderColor = android.R.color.transparent;
    private int activeBackgroundColor = R.color.color_274161;
    private int activeTextColor = R.color.white;
    private int activeBorderColor = android.R.color.transparent;
    private int borderWidth = R.dimen.login_button_border_with;

    public int getUnableBackgroundColor() {
        return unableBackgroundColor;
    }

    public int getUnableTextColor() {
        return unableTextColor;
    }

    public int getUnableBorderColor() {
        return unableBorderColor;
    }

    public int getEnableBackgroundColor() {
        return enableBackgroundColor;
    }

    public int getEnableTextColor() {
        return enableTextColor;
    }

    public int getEnableBorderColor() {
        return enableBorderColor;
    }

    public int getActiveBackgroundColor() {
        return activeBackgroundColor;
    }

    public int getActiveTextColor() {
        return activeTextColor;
    }

    public int getActiveBorderColor() {
        return activeBorderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Every state left unset keeps the library's own colour; borders are transparent by default.
     */
    public static class Builder {
        /**
         * The builder writes straight into this one instance, and build returns it rather than a
         * copy. So setters called after build still change the style already handed out, and
         * repeated build calls return the same object.
         */
        private final ButtonStyleSetting setting = new ButtonStyleSetting();

        public Builder setUnableBackgroundColor(@ColorRes int color) {
            setting.unableBackgroundColor = color;
            return this;
        }

        public Builder setUnableTextColor(@ColorRes int color) {
            setting.unableTextColor = color;
            return this;
        }

        public Builder setUnableBorderColor(@ColorRes int color) {
            setting.unableBorderColor = color;
            return this;
        }

        public Builder setEnableBackgroundColor(@ColorRes int color) {
            setting.enableBackgroundColor = color;
            return this;
        }

        public Builder setEnableTextColor(@ColorRes int color) {
            setting.enableTextColor = color;
            return this;
        }

        public Builder setEnableBorderColor(@ColorRes int color) {
            setting.enableBorderColor = color;
            return this;
        }

        public Builder setActiveBackgroundColor(@ColorRes int color) {
            setting.activeBackgroundColor = color;
            return this;
        }

        public Builder setActiveTextColor(@ColorRes int color) {
            setting.activeTextColor = color;
            return this;
        }

        public Builder setActiveBorderColor(@ColorRes int color) {
            setting.activeBorderColor = color;
            return this;
        }

        public Builder setBorderWidth(@DimenRes int width) {
            setting.borderWidth = width;
            return this;
        }

        public ButtonStyleSetting build() {
            return setting;
        }
    }
}
