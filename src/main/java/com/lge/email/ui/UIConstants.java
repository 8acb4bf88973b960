/*
 * Declares an empty public class with no fields or methods.
 */
package com.lge.email.ui;

public class UIConstants {
}
