/*
 * Saves a ListView scroll target and applies it later. savePosition records a target row and its
 * top offset, and can also record the list's current first visible row as a fallback.
 * restorePosition applies the target, or the fallback when no target was given, and then clears
 * the slot it used. bRestorePosition allows exactly one restore per save.
 */
package com.lge.email.ui.maillist;

import android.view.View;
import android.widget.ListView;

import com.lge.email.log.LGEmailLog;

public class MailListPositionHelper {
    private static final String LOG_TAG = MailListPositionHelper.class.getSimpleName().toString();

    /**
     * -1 marks a slot with nothing saved.
     */
    private final int INVALIDE_POS = -1;
    private ListView mExpListView;
    private int mPrevPosition = INVALIDE_POS;
    private int mPrevntY = -1;
    private int mNextPosition = INVALIDE_POS;
    private int mNextY = -1;
    private boolean bRestorePosition = false;

    public MailListPositionHelper(ListView expListView) {
        mExpListView = expListView;
    }

    public void savePosition(int position, int y) {
        savePosition(position, y, false);
    }

    /**
     * With bSavePrevPosition, the current first visible row and its top offset are kept as a
     * fallback; an empty list has no child, so the offset becomes 0. Example: row 12 showing with
     * its top at -30 px stores (12, -30).
     */
    public void savePosition(int position, int y, boolean bSavePrevPosition) {
        LGEmailLog.d(LOG_TAG, "savePosition. position : " + position + ", y : " + y + "savePrevPosition : " + bSavePrevPosition);

        if (bSavePrevPosition) {
            mPrevPosition = mExpListView.getFirstVisiblePosition();

            View v = mExpListView.getChildAt(0);
            mPrevntY = (v == null) ? 0 : v.getTop();
        }

        mNextPosition = position;
        mNextY = y;

        // Every save allows one restore, even when position is -1.
        bRestorePosition = true;
    }

    public void restorePosition() {
        LGEmailLog.d(LOG_TAG, "restorePosition. mNextPosition : " + mNextPosition
                + ", mPrevPosition : " + mPrevPosition + " bRestorePosition : " + bRestorePosition);

        if (!bRestorePosition) {
            LGEmailLog.d(LOG_TAG, "restorePosition. dont restore");
        } else {
            int tempPosition = 0;
            int tempY = 0;

            // An explicit target wins, and the fallback is used only when no target is set.
            // Example: savePosition(-1, 0, true) taken at row 12 / -30 restores row 12 at -30 px.
            if (mNextPosition == INVALIDE_POS && mPrevPosition != INVALIDE_POS) {
                LGEmailLog.d(LOG_TAG, "restorePosition. try to set list to : " + mPrevPosition);

                tempPosition = mPrevPosition;
                tempY = mPrevntY;

                mPrevPosition = INVALIDE_POS;
                mPrevntY = -1;
            } else if (mNextPosition != INVALIDE_POS) {
                LGEmailLog.d(LOG_TAG, "restorePosition. try to set list to : " + mNextPosition);

                tempPosition = mNextPosition;
                tempY = mNextY;

                mNextPosition = INVALIDE_POS;
                mNextY = -1;
            } else {
                // With nothing saved, the list goes to row 0 with no offset.
                LGEmailLog.d(LOG_TAG, "restorePosition. try to set list to default : " + tempPosition);
            }

            mExpListView.setSelectionFromTop(tempPosition, tempY);

            final int resultPosition = tempPosition;
            final int resultDiff = tempY;
            // Applies the same selection again on a later pass of the message loop, so it is set
            // once more after any layout already queued has run.
            mExpListView.post(new Runnable() {
                int x;
                int y;

                {
                    x = resultPosition;
                    y = resultDiff;
                }

                @Override
                public void run() {
                    mExpListView.setSelectionFromTop(x, y);
                }
            });

            // Disarms, so a second restorePosition without a new save does nothing.
            bRestorePosition = false;
        }
    }

    /**
     * Allows or blocks the next restore without saving anything. If allowed with no target saved,
     * the restore uses any remaining fallback, or else row 0.
     */
    public void setRestoravle(boolean restorable){
        bRestorePosition = restorable;
    }
}
