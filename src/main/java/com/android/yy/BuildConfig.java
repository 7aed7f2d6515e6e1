package com.android.yy;

/** 是否为开发版本 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
