/*
 * Five log level constants; their declaration order fixes each ordinal.
 */
package com.lge.customviews.stackinglayout;

/**
 * Log levels, named after the android.util.Log methods.
 */
public enum LogLevel {
    d,
    e,
    i,
    w,
    v
}
