/*
 * Holds a static flag that activate() turns on; nothing here turns it off.
 */
package com.jalronor.android;

public final class ActivationFlag {
    private static boolean activated = false;

    public static void activate() {
    	activated = true;
    }
}
