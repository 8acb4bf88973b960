/*
 * Drives the device's notification LED for new mail. startEmotionalLED first checks device support
 * and the missed-event reminder setting. It then looks up the sender of the given message in
 * Contacts to find a per-contact LED colour, maps that colour to a one-shot pattern and starts it
 * through the LED system service. stopEmotionalLED stops the pattern registered under the same
 * package name and notification id. Failures in the contact lookup and in the service calls are
 * caught and logged rather than thrown to the caller.
 */
package com.lge.email.util;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import com.lge.email.controller.MessageController;
import com.lge.email.data.MailHeader;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.systemservice.core.LEDManager;
import com.lge.systemservice.core.LGContext;
import com.lge.systemservice.core.LGLedRecord;

public class EmotionalLedUtil {

    public static final int CHECK_ID_ALL = -1;
    public static final int LED_EVENT_CHECKED = 1;
    private static final String FRONT_KEY_EMAIL = "front_key_email";
    private static final String LED_TYPE = "custom_led_type";
    private static final String MISSED_EVENT_REMINDER = "emotional_led_missed_event_reminder";
    /**
     * Passed, together with the package name, to both startPattern and stopPattern, which pairs a
     * stop with the pattern a start registered.
     */
    private static final int EMOTIONAL_LED_MISSED_EVENT_REMINDER_NOTI = 4;
    /**
     * Returned by getEmailLEDFromContacts whenever no contact colour could be read: no valid
     * message id, no sender, no matching contact or LED column, or a query failure.
     */
    private static final int LED_DEFAULT_CONTACT = -1;
    /**
     * Contact LED colour indices 1 to 8 as read from the contact's LED column. The ONCE patterns
     * below list the same colours in the same order starting at 40, so index n maps to pattern 39
     * + n (blue 2 gives 41).
     */
    private static final int CONTACT_LED_TYPE_PINK = 1;
    private static final int CONTACT_LED_TYPE_BLUE = 2;
    private static final int CONTACT_LED_TYPE_ORANGE = 3;
    private static final int CONTACT_LED_TYPE_YELLOW = 4;
    private static final int CONTACT_LED_TYPE_TURQUOISE = 5;
    private static final int CONTACT_LED_TYPE_PURPLE = 6;
    private static final int CONTACT_LED_TYPE_RED = 7;
    private static final int CONTACT_LED_TYPE_LIME = 8;
    /**
     * Colourless pattern used when the sender has no contact colour or has an index outside 1 to
     * 8.
     */
    private static final int MISSED_LED_TYPE_COMMON_ONCE = 39;
    private static final int MISSED_LED_TYPE_PINK_ONCE = 40;
    private static final int MISSED_LED_TYPE_BLUE_ONCE = 41;
    private static final int MISSED_LED_TYPE_ORANGE_ONCE = 42;
    private static final int MISSED_LED_TYPE_YELLOW_ONCE = 43;
    private static final int MISSED_LED_TYPE_TURQUOISE_ONCE = 44;
    private static final int MISSED_LED_TYPE_PURPLE_ONCE = 45;
    private static final int MISSED_LED_TYPE_RED_ONCE = 46;
    private static final int MISSED_LED_TYPE_LIME_ONCE = 47;



    public static boolean isEmotionalLEDSystem() {

        // Starts true and turns false only when the resource value is exactly 0, so any other
        // value, including a negative one, counts as supported.
        boolean isLGImage = true;
        // platform integer resource: non-zero when the device supports the emotional LED
        int isLED = GlobalEnvironment.getApplicationContext().getResources()
                .getInteger(34275333);

        LGEmailLog.d("[New_Mail_Notification] > EmotionalLed : " + isLED);

        if (isLED == 0) {
            isLGImage = false;
        }

        return isLGImage;
    }


    public static boolean getLightSettings() { //if true, open front led light for flash_rec(mail)
        boolean isSetLightAvailbale = true;
        try {
            int temp = Settings.System.getInt(GlobalEnvironment.getApplicationContext()
                    .getContentResolver(), FRONT_KEY_EMAIL, 0);
            LGEmailLog.d("[New_Mail_Notification] > getLightSettings() ::: front_key_email : " + temp);
            // Only the value 1 enables the light; 0 (also the default when the setting is absent)
            // or any other value disables it.
            isSetLightAvailbale = (temp == 1) ? true : false;
        } catch (Exception e) {
            isSetLightAvailbale = false; //if exception, not open light
            LGEmailLog.e("[New_Mail_Notification] > [getEmotionLED] Exception : "
                    + e.getMessage());
        }
        return isSetLightAvailbale;
    }


    /**
     * Does nothing unless the device reports LED support and the missed-event reminder setting is
     * on. Both checks run before the service lookup, so an unsupported or disabled device returns
     * without touching the LED service.
     */
    public static void startEmotionalLED(int accountId, int msgId) {
        boolean ret = false;
        boolean ret2 = false;


        ret = isEmotionalLEDSystem();

        ret2 = getEmotionLEDMainSettings();

        LGEmailLog.d("[EmotionalLed] startEmotionalLED() ::: isEmotionLEDSystem : " + ret +
                " / isEmotionLEDMainSettings = " + ret2
                        + " / accountId = " + accountId + " / msgId = " + msgId);


        if (!ret || !ret2) {
            return;
        }

        try {

            // The LED service is reached through an LGContext wrapping the application context,
            // created anew on every call.
            LGContext ctx = new LGContext(GlobalEnvironment.getApplicationContext());

            LEDManager   ledManager = (LEDManager) ctx.getLGSystemService("emotionled");
            LGLedRecord record = new LGLedRecord();

            // These record settings are fixed for every mail notification; only patternId varies
            // with the sender.
            record.priority = 0;
            record.flags    = 2;
            // msgId 0 or below, a message without a sender, or a sender whose contact has no
            // colour all yield LED_DEFAULT_CONTACT here.
            int ledValueFromContacts = getEmailLEDFromContacts(msgId);
            LGEmailLog.d("[EmotionalLed] ledValue :: " + ledValueFromContacts);

            // Example: no colour gives -1 and the common pattern 39, while a contact stored with
            // colour 5 gives pattern 44.
            if (ledValueFromContacts == LED_DEFAULT_CONTACT) {
                record.patternId = MISSED_LED_TYPE_COMMON_ONCE;
            } else {
                record.patternId = getNewLEDPatternFromContactsIndex(ledValueFromContacts);
            }
            LGEmailLog.d("[EmotionalLed] record.patternId  :: " + record.patternId);
            ledManager.startPattern(GlobalEnvironment.getApplicationContext().getPackageName(),
                EMOTIONAL_LED_MISSED_EVENT_REMINDER_NOTI, record);
        } catch (Exception e) {
            // Any failure from the message lookup, the contacts query or the LED service is logged
            // and swallowed, so the caller continues without an LED.
            LGEmailLog.w("[EmotionalLed] startEmotionalLED :: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Only the device-support check gates stopping; the reminder setting is not consulted, so a
     * pattern is still stopped after the user turns the reminder off.
     */
    public static void stopEmotionalLED() {
        boolean ret = isEmotionalLEDSystem();

        LGEmailLog.d("[EmotionalLed] stopEmotionalLED() ::: isEmotionLEDSystem : " + ret);

        if (!ret) {
            return;
        }

        try {

            LGContext ctx = new LGContext(GlobalEnvironment.getApplicationContext());

            LEDManager   ledManager = (LEDManager) ctx.getLGSystemService("emotionled");
            ledManager.stopPattern(GlobalEnvironment.getApplicationContext().getPackageName(),
                    EMOTIONAL_LED_MISSED_EVENT_REMINDER_NOTI);
        } catch (Exception e) {
            LGEmailLog.w("[EmotionalLed] stopEmotionalLED :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Translates a contact colour index to its one-shot pattern, reusing the parameter as the
     * result. Any value outside 1 to 8, including -1 or 0, falls to the common pattern 39.
     */
    private static int getNewLEDPatternFromContactsIndex(int index) {
        switch (index) {
            case CONTACT_LED_TYPE_PINK:
                index = MISSED_LED_TYPE_PINK_ONCE;
                break;
            case CONTACT_LED_TYPE_BLUE:
                index = MISSED_LED_TYPE_BLUE_ONCE;
                break;
            case CONTACT_LED_TYPE_ORANGE:
                index = MISSED_LED_TYPE_ORANGE_ONCE;
                break;
            case CONTACT_LED_TYPE_YELLOW:
                index = MISSED_LED_TYPE_YELLOW_ONCE;
                break;
            case CONTACT_LED_TYPE_TURQUOISE:
                index = MISSED_LED_TYPE_TURQUOISE_ONCE;
                break;
            case CONTACT_LED_TYPE_PURPLE:
                index = MISSED_LED_TYPE_PURPLE_ONCE;
                break;
            case CONTACT_LED_TYPE_RED:
                index = MISSED_LED_TYPE_RED_ONCE;
                break;
            case CONTACT_LED_TYPE_LIME:
                index = MISSED_LED_TYPE_LIME_ONCE;
                break;
            default:
                index = MISSED_LED_TYPE_COMMON_ONCE;
                break;
        }

        return index;
    }

    public static int getEmailLEDFromContacts(int messageId) {
        String lastSenderAddress = "";

        // Non-positive ids are treated as having no message and return the default without
        // querying the message store.
        if (messageId > 0) {
            MailHeader lastMessage = MessageController
                    .get().getHeader(messageId);
            // Guards against both a missing header and a header without a sender. The address
            // stays empty in either case, and the check below then returns the default.
            if (lastMessage != null && lastMessage.getFrom() != null) {
                lastSenderAddress = lastMessage.getFrom().getAddress();
            }
            if (!TextUtils.isEmpty(lastSenderAddress)) {
                LGEmailLog.d(
                        "[EmotionalLed]getEmailLEDFromContacts() ::: lastSenderAddress : "
                                + lastSenderAddress);
            } else {
                return LED_DEFAULT_CONTACT;
            }
        } else {
            return LED_DEFAULT_CONTACT;
        }

        int contactLED = LED_DEFAULT_CONTACT;
        Cursor myCursor = null;
        // Exact match on the email address column, with the address bound as a selection argument.
        // The null projection asks for all columns, so the custom LED column is found if the
        // provider exposes it.
        final String selection = ContactsContract.CommonDataKinds.Email.ADDRESS + " = ?";
        try {
            myCursor = GlobalEnvironment.getApplicationContext()
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, selection,
                            new String[] {lastSenderAddress}, null);

            if (myCursor != null && myCursor.getCount() > 0) {
                String[] arrColoumnName = myCursor.getColumnNames();
                // The LED column is searched by name ignoring case because it is not a standard
                // ContactsContract column. When it is absent, contactLED stays -1.
                if (arrColoumnName != null && arrColoumnName.length > 0) {
                    for (String coloum : arrColoumnName) {
                        if (coloum.equalsIgnoreCase(LED_TYPE)) {
                            // Only the first row is read, so when the address belongs to several
                            // contacts, the provider's first row decides the colour.
                            myCursor.moveToFirst();
                            contactLED = myCursor.getInt(myCursor.getColumnIndex(LED_TYPE));
                            break;
                        }
                    }

                }
            }
        } catch (Exception e) {
            // A query failure is logged and leaves contactLED at the value it held, normally the
            // default.
            LGEmailLog.e("[EmotionalLed][getEmailLEDFromContacts()] Exception : " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (myCursor != null) {
                myCursor.close();
            }
        }

        LGEmailLog.d("[EmotionalLed]getEmailLEDFromContacts() ::: contactLED : " + contactLED);

        return contactLED;
    }

    /**
     * Reads the system-wide missed-event reminder switch that gates startEmotionalLED. It returns
     * true only for the value 1, and false for 0, the absent default, any other value or an
     * exception.
     */
    public static boolean getEmotionLEDMainSettings() {
        boolean isMissedEventReminder = true;
        try {
            int temp = Settings.System.getInt(GlobalEnvironment.getApplicationContext()
                    .getContentResolver(), MISSED_EVENT_REMINDER, 0);
            LGEmailLog.d("[EmotionalLed]getEmotionLEDMainSettings() ::: missed_event : " + temp);
            isMissedEventReminder = (temp == 1) ? true : false;
        } catch (Exception e) {
            isMissedEventReminder = false;

            e.printStackTrace();

            LGEmailLog.e("  [getEmotionLEDMainSettings] Exception : " + e.getMessage());
        }

        return isMissedEventReminder;
    }

}
