package com.privovio.loginlibrary.module.callback;

import androidx.annotation.Nullable;

import com.privovio.loginlibrary.module.style.VerifyCodeStyleSetting;

/**
 * The host of the login library's pages, giving them the styles the app chose.
 */
public interface IGetUseParam {

    /**
     * @return the verify pages' style, or null when the app gave none
     */
    @Nullable
    VerifyCodeStyleSetting getVerifyCodeStyle();
}
