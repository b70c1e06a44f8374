package com.privovio.momdadstory.models.event.login

import com.privovio.momdadstory.models.event.Event

/**
 * 登入事件追蹤
 */
open class LoginEvent(override val name: String) : Event() {

    /**
     * 從任何的介面點了登入按鈕 並且跳出了登入頁面
     */
    object OnIntentToLoginButtonClick : LoginEvent("member_login_click")

    /**
     * 登入成功
     */
    object OnLoginSuccess : LoginEvent("member_login_success")

    /**
     * 登出
     */
    object OnLogoutClick : LoginEvent("member_logout_confirm")
}
