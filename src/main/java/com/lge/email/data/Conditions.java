/*
 * Holds one process-wide static flag, false until code sets it.
 */
package com.lge.email.data;

public class Conditions {
    public static boolean sNaviFabGuideShowed = false;
}
