/*
 * A single back-press hook for fragments, returning a boolean to its caller.
 */
package com.lge.email.ui;

public interface IBasicEventForFragment {
    boolean onBackPressed();
}
