/*
 * Extracts compose-screen fields from an incoming intent once, at construction: recipients,
 * subject, body, meeting proposal times and a server id, all exposed through getters. Recipient
 * extras are read first and then a mailto data URI, followed by the subject, body and remaining
 * extras. That order decides which source wins. Fields with no source stay null, except the server
 * id, which defaults to an empty string.
 */
package com.lge.email.ui.mailwrite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lge.email.data.Address;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;

import java.util.ArrayList;

public class ResolveIntentData implements IRichTextEngineConstants {

    private static final String MAIL_TO = "mailto";
    private ArrayList<Address> mToList;
    private ArrayList<Address> mCcList;
    private ArrayList<Address> mBccList;
    private String mSubject;
    private Intent mIntent;
    private String mBodyText;
    private int mAllDayEvent;
    private String mProposeStartTime;
    private String mProposeEndTime;

    private String mServerId = "";

    /**
     * The intent must be non-null. All parsing happens here, so the getters return values captured
     * at construction.
     */
    public ResolveIntentData(Intent intent) {
        setIntentData(intent);
    }

    public ArrayList<Address> getToList() {
        return mToList;
    }

    public ArrayList<Address> getCcList() {
        return mCcList;
    }

    public ArrayList<Address> getBccList() {
        return mBccList;
    }

    public String getSubject() {
        return mSubject;
    }


    public String getBodyText() {
        return mBodyText;
    }


    public Intent getIntent() {
        return mIntent;
    }

    public int getAllDayEvent() {
        return mAllDayEvent;
    }

    public String getProposeStartTime() {
        return mProposeStartTime;
    }

    public String getProposeEndTime() {
        return mProposeEndTime;
    }

    public String getServerId() {
        return mServerId;
    }

    /**
     * Appends each non-empty string as an Address and creates the list on first use. A null array
     * leaves the list untouched, possibly null; the Cc and Bcc variants below follow the same
     * rule.
     */
    private void addToAddress(String[] address) {
        if (address != null) {
            if (mToList == null) {
                mToList = new ArrayList<Address>();
            }
            for (String str : address) {
                if (!TextUtils.isEmpty(str)) {
                    mToList.add(new Address(str));
                }
            }
        }
    }

    private void addCcAddress(String[] address) {
        if (address != null) {
            if (mCcList == null) {
                mCcList = new ArrayList<Address>();
            }
            for (String str : address) {
                if (!TextUtils.isEmpty(str)) {
                    mCcList.add(new Address(str));
                }
            }
        }
    }

    private void addBccAddress(String[] address) {
        if (address != null) {
            if (mBccList == null) {
                mBccList = new ArrayList<Address>();
            }
            for (String str : address) {
                if (!TextUtils.isEmpty(str)) {
                    mBccList.add(new Address(str));
                }
            }
        }
    }

    private void setIntentAddressData(Intent intent) {
        String[] stringArray = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        addToAddress(stringArray);

        // Addresses under the "vvm" extra are appended to the same To list, after those from
        // EXTRA_EMAIL.
        if (intent.hasExtra("vvm")) {
            stringArray = intent.getStringArrayExtra("vvm");
            addToAddress(stringArray);
        }

        stringArray = intent.getStringArrayExtra(Intent.EXTRA_CC);
        addCcAddress(stringArray);

        stringArray = intent.getStringArrayExtra(Intent.EXTRA_BCC);
        addBccAddress(stringArray);

        // Runs after the extras, so any recipient part present in a mailto URI replaces the list
        // built from extras rather than merging with it.
        Uri uri = intent.getData();
        if (uri != null && MAIL_TO.equals(uri.getScheme())) {
            managingMailToUri(uri);
        }
    }

    private void setIntentData(Intent intent) {
        mIntent = intent;
        setIntentAddressData(intent);

        String extraSubject = intent.getStringExtra(Intent.EXTRA_SUBJECT);

        // A subject extra overrides one taken from the mailto URI.
        if (extraSubject != null) {
            mSubject = extraSubject;
        }

        Bundle intentExtra = intent.getExtras();

        // A non-empty body from the mailto URI is kept; otherwise EXTRA_TEXT is used. When the
        // intent has extras but no EXTRA_TEXT, the body becomes an empty string rather than null.
        if (TextUtils.isEmpty(mBodyText) && intentExtra != null) {
            mBodyText = intentExtra.getCharSequence(Intent.EXTRA_TEXT, "").toString();
        }

        LGEmailLog.d("-->[setIntentData] extraText = " + mBodyText);

        // Proposed times are stored as decimal strings of the long extras, and "0" when absent; a
        // StartTime of 1500 becomes "1500".
        if (intent.getBooleanExtra("MEETING_RESP_PROPOSENEWTIME", false)) {
            mAllDayEvent = 0;
            mProposeStartTime = intent.getLongExtra("StartTime", 0) + "";
            mProposeEndTime = intent.getLongExtra("EndTime", 0) + "";
        }

        if (intent.hasExtra("com.lge.email.intent.extra.SERVERID")) {
            mServerId = intent.getStringExtra("com.lge.email.intent.extra.SERVERID");
        }
    }

    /**
     * Builds a fresh list, discarding earlier recipients, and unlike addToAddress does not skip
     * empty strings. A null parser list leaves the old list in place.
     */
    private void parseAndSetToAddress(ComposingRequestUriParser uriParser) {
        ArrayList<String> toAddressList = uriParser.getToAddressList();

        if (toAddressList != null) {
            mToList = new ArrayList<Address>();

            for (String str : toAddressList) {
                mToList.add(new Address(str));
            }
        }
    }

    private void parseAndSetCcAddress(ComposingRequestUriParser uriParser) {
        ArrayList<String> ccAddressList = uriParser.getCCAddressList();

        if (ccAddressList != null) {
            mCcList = new ArrayList<Address>();
            for (String str : ccAddressList) {
                mCcList.add(new Address(str));
            }
        }
    }

    private void parseAndSetBccAddress(ComposingRequestUriParser uriParser) {
        ArrayList<String> bccAddressList = uriParser.getBCCAddressList();

        if (bccAddressList != null) {
            mBccList = new ArrayList<Address>();
            for (String str : bccAddressList) {
                mBccList.add(new Address(str));
            }
        }
    }

    /**
     * Each part is read only when the parser reports data at its index. As paired with the getters
     * called, those indexes are 0 To, 1 Cc, 2 Bcc, 3 subject and 4 body.
     */
    private void managingMailToUri(final Uri uri) {
        ComposingRequestUriParser uriParser = new ComposingRequestUriParser(uri);

        if (uriParser.isDataExists(0)) {
            parseAndSetToAddress(uriParser);
        }

        if (uriParser.isDataExists(1)) {
            parseAndSetCcAddress(uriParser);
        }

        if (uriParser.isDataExists(2)) {
            parseAndSetBccAddress(uriParser);
        }

        if (uriParser.isDataExists(3)) {
            mSubject = uriParser.getSubject();
        }

        if (uriParser.isDataExists(4)) {
            mBodyText = uriParser.getBody();
        }
    }
}
