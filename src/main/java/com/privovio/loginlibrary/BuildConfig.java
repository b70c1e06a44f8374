package com.privovio.loginlibrary;

/**
 * The login library's build settings: a release build, like the app's.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
