/*
 * Lazily creates one shared instance bound to the application context and answers whether note
 * sync applies, which it never does while the compile-time switch is false.
 */
package com.lge.email.controller;

import android.content.Context;

import com.lge.email.util.Util;

public class NoteController {
    private static NoteController mInstance = null;
    private static final boolean SUPPORT_NOTE_SYNC = false;

    public synchronized static NoteController getInstance(Context context) {
        if (mInstance == null)
            mInstance = new NoteController(context.getApplicationContext());

        return mInstance;
    }

    public static boolean isSupportNoteSync() {
        return SUPPORT_NOTE_SYNC;
    }

    /**
     * True only if the switch is on and the account's EAS protocol version is at least 3. While
     * the switch is off, the version is never looked up.
     */
    public static boolean isSupportNoteSync(int accountId) {
        if (!isSupportNoteSync()
                || Util.getEASProtocolVersion(accountId)
                        < 3) {
            return false;
        }
        return true;
    }

    public static boolean isOnSyncNote(int accountId) {
        return false;
    }

    private NoteController(Context context) {
    }
}
