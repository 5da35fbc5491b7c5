/*
 * Exposes one custom permission name as a compile-time String constant.
 */
package me.pjq.player;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalravan.android.permission.JPUSH_MESSAGE";
    }
}
