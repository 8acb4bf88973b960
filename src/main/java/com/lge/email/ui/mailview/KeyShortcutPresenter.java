/*
 * Maps single-letter hardware key shortcuts in the mail view to Mediator actions reached through
 * the Presenter base class.
 */
package com.lge.email.ui.mailview;

import android.app.Activity;
import android.view.KeyEvent;

import com.lge.email.log.LGEmailLog;

public class KeyShortcutPresenter extends Presenter {

    public KeyShortcutPresenter(Mediator mediator) {
        super(mediator);
    }

    /**
     * Acts only when exactly one of isShortcutEvent and Alt is true. A shortcut event with Alt, or
     * a plain event without Alt, returns false so the key passes on. consumed starts true and only
     * the default branch clears it, so any unlisted key code returns false.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event, boolean isShortcutEvent) {
        boolean consumed = true;

        if (isShortcutEvent && event.isAltPressed()) {
            LGEmailLog.d("isShortcutEvent is true, and alt key is pressed");
            return false;
        } else if (!isShortcutEvent && !event.isAltPressed()) {
            LGEmailLog.d("isShortcutEvent is false, and alt key is not pressed");
            return false;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_D: // key "d"
                case KeyEvent.KEYCODE_FORWARD_DEL: { // forward delete key
                    getMediator().remove();
                    break;
                }
                // Closes the options menu, when an activity is attached, before paging up.
                case KeyEvent.KEYCODE_T: { // key "t" page up
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.closeOptionsMenu();
                    }

                    getMediator().pageUp();
                    break;
                }
                case KeyEvent.KEYCODE_M: {  // key "m" move
                    getMediator().move();
                    break;
                }
                case KeyEvent.KEYCODE_U: {  // key "u" mark as unread
                    getMediator().markUnread();
                    break;
                }
                // r, a and f all open the composer, passing 1, 2 and 3 respectively to
                // startComposer.
                case KeyEvent.KEYCODE_R: {  // key "r"
                    getMediator().startComposer(START_COMPOSER_TYPE_REPLY);
                    break;
                }
                case KeyEvent.KEYCODE_F: {  // key "f"
                    getMediator().startComposer(START_COMPOSER_TYPE_FORWARD);
                    break;
                }
                case KeyEvent.KEYCODE_A: {  // key "a"
                    getMediator().startComposer(START_COMPOSER_TYPE_REPLY_ALL);
                    break;
                }
                default:
                    consumed = false;
                    break;
            }
        }

        return consumed;
    }
}
