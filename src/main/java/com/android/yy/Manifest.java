/*
 * Holds the app's custom receive permission name as a string constant.
 */
package com.android.yy;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.android.yy.permission.MIPUSH_RECEIVE";
    }
}
