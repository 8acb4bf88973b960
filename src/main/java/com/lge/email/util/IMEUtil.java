package com.lge.email.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** Shows and hides the soft keyboard for a view. */
public class IMEUtil {

    public static void hideInputMethod(View view) {
        if (view != null) {
            hideInputMethod(view.getContext(), view);
        }
    }

    public static void hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the keyboard for the view; focus stays where it is (the platform shows it only for the focused view). */
    public static void showInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** As showInputMethod, after delayMillis (the view must be laid out first). */
    public static void showInputMethodDelayed(final View view, int delayMillis) {
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(view);
            }
        }, delayMillis);
    }

    public static void showInputMethodDelayed(Context context, View view, int delayMillis) {
        showInputMethodDelayed(view, delayMillis);
    }

    /** On a tablet the keyboard never takes the whole screen for this field. */
    public static void setIMENoScreenFotTablet(TextView view) {
        if (view != null && Util.isTabletMode()) {
            view.setImeOptions(view.getImeOptions() | EditorInfo.IME_FLAG_NO_FULLSCREEN
                    | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }
}
