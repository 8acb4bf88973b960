/*
 * Log output of the stacking layout; StackingLayout prints through it, and its owner may hand in a
 * printer that forwards to the app's log.
 */
package com.lge.customviews.stackinglayout;

public interface ILog {
	void print(LogLevel level, String tag, String message);
}
