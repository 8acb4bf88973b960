/*
 * A MultiAutoCompleteTextView for e-mail server input that offers suggestions from the first typed
 * character, plus a tokenizer that treats the text after the last '@' before the cursor as the
 * part to complete. AtTokenizer finds the start and end of that part, and terminateToken decides
 * whether an '@' is appended when a suggestion is committed.
 */
package com.lge.email.ui.setupwizard.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class EmailServerAutoCompleteTextView extends MultiAutoCompleteTextView {

    public EmailServerAutoCompleteTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.setThreshold(1); // Show after one character

    }

    public static class AtTokenizer implements Tokenizer {

        /**

         * Identifies the starting position of a token ending at cursor.<br>

         * The token is the string between @ and cursor.

         */

        @Override
        public int findTokenStart(CharSequence text, int cursor) {

            // Scans back to just after the nearest '@', or to 0 if none; for "bob@gm" with cursor
            // 6 it stops at 4, so the token is "gm".
            int i = cursor;

            // References the string between @ and cursor

            while (i > 0 && text.charAt(i - 1) != '@') {

                i--;

            }

            // Leading spaces after the '@' are skipped, but never past the cursor, so the result
            // always lies between the '@' position plus one and the cursor.
            while (i < cursor && text.charAt(i) == ' ') {

                i++;

            }

            return i;

        }

        /**

         * Identifies the ending position of a token beginning at cursor.<br>

         * The token is the string between cursor and @.

         */

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {

            // Unlike findTokenStart, this scans forward and returns the index of the '@' itself,
            // so that character stays outside the token.
            int i = cursor;

            int len = text.length();

            while (i < len) {

                // References the string between cursor and @

                if (text.charAt(i) == '@') { // searching the string

                    return i;

                } else {

                    i++;

                }

            }

            // With no '@' after the cursor, the token runs to the end of the text.
            return len;

        }

        /**

         * Terminates the token.

         * <p>

         * A spanned token that does not already end with @ gets @ appended, keeping its spans;

         * any other token is returned unchanged.

         */

        @Override
        public CharSequence terminateToken(CharSequence text) {

            int i = text.length();

            // Trailing spaces are skipped only for the '@' check; the text returned in either
            // branch still contains them.
            while (i > 0 && text.charAt(i - 1) == ' ') {

                i--;

            }

            if (i > 0 && text.charAt(i - 1) == '@') {

                return text;

            } else {

                if (text instanceof Spanned) {

                    // The spans are copied over indexes 0 to the old length, so they cover the
                    // original characters and the appended '@' carries none.
                    SpannableString sp = new SpannableString(text + "@");

                    TextUtils.copySpansFrom((Spanned) text, 0, text.length(),

                            Object.class, sp, 0);

                    return sp;

                } else {

                    return text;

                }

            }

        }

    }

}
