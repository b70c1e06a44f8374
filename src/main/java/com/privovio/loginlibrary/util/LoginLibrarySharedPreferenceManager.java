/*
 * Keeps the login library's state in one private SharedPreferences file, with a getter and a
 * setter per key and a typed default for each read. getInstance hands out a single shared instance
 * bound to the application context, and builds a new one when a different application context
 * arrives. Every setter writes through apply(), so the in-memory preferences change at once and
 * the disk write follows later, and getters read those in-memory values. Login types are stored as
 * their integer value and come back through LoginType.fromValue. clear() wipes every key in one
 * edit, so after it each getter returns its default.
 */
package com.privovio.loginlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privovio.loginlibrary.module.variable.loginlibraryenum.LoginType;

/**
 * The login library's stored state: login types, account and password, tokens and what the app
 * shows of the member. One instance for the process.
 */
public class LoginLibrarySharedPreferenceManager {

    /**
     * The file name opened with Context.MODE_PRIVATE. Changing it starts from empty preferences,
     * because values kept under the old name are no longer read.
     */
    private static final String NAME = "login_library_shared_preferences";
    /**
     * Keys of the stored values. Renaming one makes its stored value unreachable, and its getter
     * then returns the default.
     */
    private static final String GUEST = "guest";
    private static final String LATEST_LOGIN_TYPE = "latest_login_type";
    private static final String NOW_LOGIN_TYPE = "now_login_type";
    private static final String LAST_TIME_IS_FIRST_USE_APP = "last_time_is_first_use_app";
    private static final String DEVICE_UUID = "device_uuid";
    private static final String USER_ACCOUNT = "user_account";
    private static final String USER_PASSWORD = "user_password";
    private static final String NEED_REMEMBER_PASSWORD = "need_remember_password";
    private static final String MEMBER_GUID = "member_guid";
    private static final String GUEST_ACCOUNT = "guest_account";
    private static final String SHOW_ACCOUNT = "show_account";
    private static final String SHOW_UID = "show_uid";
    private static final String NOTIFICATION_TOKEN = "notification_token";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";

    /**
     * volatile so that the unsynchronised first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile LoginLibrarySharedPreferenceManager instance;

    /**
     * The application context, which getInstance compares by reference to decide whether to
     * rebuild.
     */
    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Private, so instances only come from getInstance.
     */
    private LoginLibrarySharedPreferenceManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance of the application the context belongs to.
     */
    public static LoginLibrarySharedPreferenceManager getInstance(Context context) {
        // Comparing the application context rather than the given one lets every activity and
        // service of the same app share one instance.
        Context application = context.getApplicationContext();
        // The first check runs without the lock for the common case. The second check, inside the
        // lock, stops two threads that both saw a mismatch from building two instances.
        if (instance == null || instance.context != application) {
            synchronized (LoginLibrarySharedPreferenceManager.class) {
                if (instance == null || instance.context != application) {
                    instance = new LoginLibrarySharedPreferenceManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * Forgets every stored value.
     */
    public void clear() {
        // apply() empties the in-memory map at once, so getters called right after see their
        // defaults; for example, getLastTimeIsFirstUseApp goes back to true.
        preferences.edit().clear().apply();
    }

    public boolean getGuest() {
        return preferences.getBoolean(GUEST, false);
    }

    public void setGuest(boolean guest) {
        preferences.edit().putBoolean(GUEST, guest).apply();
    }

    public LoginType getLatestLoginType() {
        // With nothing stored, the read yields LoginType.DEFAULT's value, which fromValue turns
        // back into a LoginType. getNowLoginType works the same way.
        return LoginType.Companion.fromValue(preferences.getInt(LATEST_LOGIN_TYPE, LoginType.DEFAULT.getValue()));
    }

    public void setLatestLoginType(LoginType type) {
        preferences.edit().putInt(LATEST_LOGIN_TYPE, type.getValue()).apply();
    }

    public LoginType getNowLoginType() {
        return LoginType.Companion.fromValue(preferences.getInt(NOW_LOGIN_TYPE, LoginType.DEFAULT.getValue()));
    }

    public void setNowLoginType(LoginType type) {
        preferences.edit().putInt(NOW_LOGIN_TYPE, type.getValue()).apply();
    }

    public boolean getLastTimeIsFirstUseApp() {
        // Defaults to true, so a fresh install or a cleared store counts as a first use.
        return preferences.getBoolean(LAST_TIME_IS_FIRST_USE_APP, true);
    }

    public void setLastTimeIsFirstUseApp(boolean value) {
        preferences.edit().putBoolean(LAST_TIME_IS_FIRST_USE_APP, value).apply();
    }

    public String getDeviceUUID() {
        // String getters return an empty string, not null, while their key is unset.
        return preferences.getString(DEVICE_UUID, "");
    }

    public void setDeviceUUID(String uuid) {
        preferences.edit().putString(DEVICE_UUID, uuid).apply();
    }

    public String getUserAccount() {
        return preferences.getString(USER_ACCOUNT, "");
    }

    public void setUserAccount(String account) {
        preferences.edit().putString(USER_ACCOUNT, account).apply();
    }

    public String getUserPassword() {
        return preferences.getString(USER_PASSWORD, "");
    }

    public void setUserPassword(String password) {
        preferences.edit().putString(USER_PASSWORD, password).apply();
    }

    public boolean isNeedRememberPassword() {
        // Defaults to true, so the password is to be remembered until the member turns the switch
        // off.
        return preferences.getBoolean(NEED_REMEMBER_PASSWORD, true);
    }

    public void setNeedRememberPassword(boolean value) {
        preferences.edit().putBoolean(NEED_REMEMBER_PASSWORD, value).apply();
    }

    public String getMemberGuid() {
        return preferences.getString(MEMBER_GUID, "");
    }

    public void setMemberGuid(String guid) {
        preferences.edit().putString(MEMBER_GUID, guid).apply();
    }

    /**
     * This class has no setter for this key, so within it the value is only read, and after
     * clear() it is an empty string. getNotificationToken is the same.
     */
    public String getGuestAccount() {
        return preferences.getString(GUEST_ACCOUNT, "");
    }

    public String getShowAccount() {
        return preferences.getString(SHOW_ACCOUNT, "");
    }

    public void setShowAccount(String account) {
        preferences.edit().putString(SHOW_ACCOUNT, account).apply();
    }

    public String getShowUid() {
        return preferences.getString(SHOW_UID, "");
    }

    public void setShowUid(String uid) {
        preferences.edit().putString(SHOW_UID, uid).apply();
    }

    public String getNotificationToken() {
        return preferences.getString(NOTIFICATION_TOKEN, "");
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        preferences.edit().putString(ACCESS_TOKEN, token).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String token) {
        preferences.edit().putString(REFRESH_TOKEN, token).apply();
    }
}
