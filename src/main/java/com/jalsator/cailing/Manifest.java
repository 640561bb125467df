/*
 * Declares the package's custom push-message permission name as a string constant.
 */
package com.jalsator.cailing;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalsator.cailing.permission.JPUSH_MESSAGE";
    }
}
