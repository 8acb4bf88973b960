/*
 * Stores operator e-mail presets in two SQLite tables and reads them back as MailServerProvider
 * objects, flags and size limits. OperatorSetting holds one row per operator, and at most one row
 * is meant to have email_enable set to 1. OperatorESP holds server presets linked to a setting row
 * through ops_id. Most readers first call getEnableOperatorKey to find the enabled row, then
 * filter presets by that key and copy each row with setESPInfo. open() must run before any query,
 * and most fetch methods close the shared database when they finish, so another open() is needed
 * before the next query.
 */
package com.lge.email.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lge.email.AccountMgr;
import com.lge.email.EmailPreferences;
import com.lge.email.data.Address;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_AUTHENTICATION_TYPE;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.jni.polaris.MSRETURN;

import java.util.ArrayList;

public class PreconfigProviderDAO {

    // 0. settings
    public static final String FLEX_OPERATOR_EMAIL_SETTING_TABLE = "OperatorSetting";

    /**
     * Holds 1 for the operator row whose settings are active and 0 otherwise. Every single-row
     * lookup below filters on SETTING_ENABLE=1 and reads only the first matching row.
     */
    public static final String SETTING_ENABLE = "email_enable";
    public static final String SETTING_OPERATOR = "email_operator";
    public static final String SETTING_COUNTRYCODE = "email_countrycode";
    public static final String SETTING_MCCCODE = "email_mcccode";
    public static final String SETTING_MNCCODE = "email_mnccode";
    public static final String SETTING_GIDCODE = "email_GIDcode";
    public static final String SETTING_SPNCODE = "email_SPNcode";
    public static final String SETTING_PRECONFIGNUM = "email_preconfignum";
    public static final String SETTING_EMAIL_SUPPORT = "email_support";
    public static final String SETTING_ENABLE_LGPUSH = "enable_lgpush";
    public static final String SETTING_ENABLE_EXCHANGE = "enable_exchange";
    public static final String SETTING_SAVE_TO_SERVER = "setting_save_to_server";
    public static final String SETTING_DOWNLOAD_TYPE = "download_type";
    public static final String SETTING_MAX_RECEIVE_SIZE = "max_receive_size";
    public static final String SETTING_MAX_SENDING_SIZE = "max_sending_size";
    public static final String SETTING_AUTORETRIEVE_ENABLE = "autoretrieve_enable";
    public static final String SETTING_AUTORETRIEVE_TIMER = "autoretrieve_timer";
    public static final String SETTING_KEEP_UIDL = "keep_uidl";
    public static final String SETTING_WELCOME_FROM = "welcome_from";
    public static final String SETTING_WELCOME_SUBJECT = "welcome_subject";
    public static final String SETTING_WELCOME_MESSAGE = "welcome_message";
    public static final String SETTING_INCLUDE_SIGNATURE = "include_signature";
    public static final String SETTING_SIGNATURE = "signature";

    // 1. for foreign key
    public static final String OPSFOREIGNKEY = "ops_id";

    // 2. for preconfig portion
    public static final String FLEX_OPERATOR_PRECONFIG_TABLE = "OperatorESP";
    /**
     * Maps to the column "title". fetchSelectedDomainList matches it with a substring LIKE, so an
     * exact title is not required.
     */
    public static final String DESCRIPTION = "title";
    public static final String DOMAIN = "domain";
    public static final String EMAIL_ADDRESS = "email_address";
    public static final String DEFAULT_USER_ID = "user_id";
    public static final String DEFAULT_USER_PASSWORD = "user_password";
    public static final String PROTOCOL_TYPE = "protocol_type";
    public static final String SUPPORTED_PROTOCOL_TYPE = "supported_protocol_type";
    public static final String INCOMING_SECURITY = "incoming_security";
    public static final String INCOMING_ADDRESS_POP = "incoming_address_pop";
    public static final String INCOMING_ADDRESS_IMAP = "incoming_address_imap";
    public static final String OUTGOING_ADDRESS = "outgoing_address";
    public static final String OUTGOING_SECURITY = "outgoing_security";
    public static final String INCOMING_PORT_POP = "incoming_port_pop";
    public static final String INCOMING_PORT_IMAP = "incoming_port_imap";
    public static final String OUTGOING_PORT = "outgoing_port";
    public static final String NEED_USERID = "need_userid";
    public static final String INCOMING_USERNAME = "incoming_username";
    public static final String INCOMING_PASSWORD = "incoming_password";
    public static final String OUTGOING_USERNAME = "outgoing_username";
    public static final String OUTGOING_PASSWORD = "outgoing_password";
    public static final String USE_ADDRESSID = "use_addressid";
    public static final String SMTP_AUTH = "smtp_auth";
    public static final String TRUNCATE = "truncate";
    public static final String MAX_RECEIVE_SIZE = "max_receive_size";
    public static final String USE_ESP_LOGO = "use_esp_logo";
    public static final String DEFAULT_ESP_LOGO_URI = "default_esp_logo_uri";

    /**
     * Schema for the preset table. ops_id is a plain integer with no declared constraint, so the
     * link to a setting row is kept only by the queries that filter on it. Only title and domain
     * are not null, so any other column may read back as NULL.
     */
    public static final String CREATE_TABLE_OPERATOR_FLEX_SQL = ""
    // TABLE

            + "create table " + PreconfigProviderDAO.FLEX_OPERATOR_PRECONFIG_TABLE
            + "(_id integer primary key autoincrement," + OPSFOREIGNKEY
            + " integer ," + DESCRIPTION + " text not null , " + DOMAIN
            + " text not null, " + DEFAULT_USER_ID + " text , "
            + DEFAULT_USER_PASSWORD + " text , " + PROTOCOL_TYPE + " text ,"
            + SUPPORTED_PROTOCOL_TYPE + " text ," + INCOMING_ADDRESS_POP
            + " text ," + INCOMING_PORT_POP + " integer ,"
            + INCOMING_ADDRESS_IMAP + " text ," + INCOMING_PORT_IMAP
            + " integer ," + INCOMING_SECURITY + " integer ,"
            + OUTGOING_ADDRESS + " text ," + OUTGOING_PORT + " integer ,"
            + OUTGOING_SECURITY + " integer ," + EMAIL_ADDRESS + " text ,"
            + NEED_USERID + " text ," + INCOMING_USERNAME + " text ,"
            + INCOMING_PASSWORD + " text ," + OUTGOING_USERNAME + " text ,"
            + OUTGOING_PASSWORD + " text ," + SMTP_AUTH + " integer ,"
            + TRUNCATE + " integer ," + MAX_RECEIVE_SIZE + " integer ,"
            + USE_ADDRESSID + " integer ," + USE_ESP_LOGO + " integer ,"
            + DEFAULT_ESP_LOGO_URI + " text );";

    /**
     * Schema for the operator setting table. Integer columns act as flags or sizes, and a NULL
     * value reads as 0 through Cursor.getInt, which the flag and size readers treat the same as
     * disabled or unset.
     */
    public static final String CREATE_TABLE_SETTING_SQL = ""

    + "create table " + PreconfigProviderDAO.FLEX_OPERATOR_EMAIL_SETTING_TABLE
            + "(_id integer primary key autoincrement," + SETTING_ENABLE
            + " integer, " + SETTING_OPERATOR + " text, " + SETTING_COUNTRYCODE
            + " text, " + SETTING_MCCCODE + " text, " + SETTING_MNCCODE
            + " text, " + SETTING_GIDCODE + " text, " + SETTING_SPNCODE
            + " text, " + SETTING_PRECONFIGNUM + " integer, " + SETTING_EMAIL_SUPPORT
            + " integer, " + SETTING_ENABLE_LGPUSH + " integer, " + SETTING_ENABLE_EXCHANGE
            + " integer, " + SETTING_SAVE_TO_SERVER + " integer, "
            + SETTING_DOWNLOAD_TYPE + " integer ," + SETTING_MAX_RECEIVE_SIZE
            + " integer ," + SETTING_MAX_SENDING_SIZE + " integer ,"
            + SETTING_AUTORETRIEVE_ENABLE + " integer ,"
            + SETTING_AUTORETRIEVE_TIMER + " integer ," + SETTING_KEEP_UIDL
            + " integer ," + SETTING_WELCOME_FROM + " text, "
            + SETTING_WELCOME_SUBJECT + " text, " + SETTING_WELCOME_MESSAGE
            + " text, " + SETTING_INCLUDE_SIGNATURE + " integer ,"
            + SETTING_SIGNATURE + " text );";

    // columns
    private String[] preConfigcolumns = { DESCRIPTION, DOMAIN,
            DEFAULT_USER_ID, DEFAULT_USER_PASSWORD, EMAIL_ADDRESS,
            PROTOCOL_TYPE, SUPPORTED_PROTOCOL_TYPE, INCOMING_SECURITY,
            INCOMING_ADDRESS_POP, INCOMING_PORT_POP, INCOMING_ADDRESS_IMAP,
            INCOMING_PORT_IMAP, OUTGOING_ADDRESS, OUTGOING_PORT,
            OUTGOING_SECURITY, USE_ADDRESSID, SMTP_AUTH, USE_ESP_LOGO };
    /**
     * Projection for fetchOperatorWelcome; all three columns must be non-empty for the welcome
     * message to be accepted.
     */
    private String[] welcomecolumns = { SETTING_WELCOME_FROM, SETTING_WELCOME_SUBJECT, SETTING_WELCOME_MESSAGE };

    /**
     * Shared by every method. open() sets it, and most fetch methods close it in their finally
     * block.
     */
    private SQLiteDatabase mDb;
    private Context mCtx = null;
    private EmailDbHelper mDbHelper;
    /**
     * Created by loadFlexESP with the open database; it fills both tables and creates the first
     * account.
     */
    private FlexESPLoder mFlexLoder;

    /**
     * Keeps only the context; no database exists until open() is called.
     */
    public PreconfigProviderDAO(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Creates a new helper on each call and takes a writable handle from it. This is the way to
     * get a usable database again after a fetch method has closed mDb.
     */
    public PreconfigProviderDAO open() throws SQLException {

        mDbHelper = new EmailDbHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes through the helper rather than mDb, so it also fails if open() was never called.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Runs the helper's upgrade path from version 1 to 2 on the open database, whatever version
     * the database file records.
     */
    public void upgrade() {
        mDbHelper.onUpgrade(mDb, 1, 2);
    }

    /**
     * Loads the operator setting and its presets, then tries to create the account. Only when
     * account creation succeeds does it try to seed a welcome message. Steps must run in this
     * order because loadESP needs the setting key returned by loadEmailSetting.
     */
    public void loadFlexESP() {
        mFlexLoder = new FlexESPLoder(mCtx, mDb);

        /**
         * Load the operator e-mail setting and get its key
         */
        long enablekey = mFlexLoder.loadEmailSetting();

        /**
         * Load the ESPs of that operator
         */
        mFlexLoder.loadESP(enablekey);

        // A failed account load skips the welcome message entirely and leaves the preference
        // untouched.
        if (mFlexLoder.loadAccount() == MSRETURN.eMSR_SUCCESS) {

            /**
             * Default WelcomeMessage upload
             */
            MailMessage welcomeMsg = new MailMessage();
            // fetchOperatorWelcome does not close mDb, so the database stays usable here. It
            // returns false when there is no enabled row or when any welcome field is empty.
            if (fetchOperatorWelcome(welcomeMsg)) {
                // The welcome message goes into the inbox of the account at index 0, which is
                // assumed to be the account loadAccount just created.
                MailAccount account = AccountMgr.getMgr().getAccount(0);

                MSRETURN res = welcomeMsg
                        .saveWelcomeMessage(mCtx, account.getInBoxID(), account);
                if (res == MSRETURN.eMSR_SUCCESS) {
                	GpmLog.d("--- welcomeMessage : success");
                    
                    // Records in preferences whether the welcome message was saved. Both outcomes
                    // write the flag, so a failed save sets it to false rather than leaving an
                    // older value.
                    EmailPreferences.getPreferences(mCtx).setTelstraSetting(true);
                }else{
                	GpmLog.d("--- welcomeMessage : fail "+res);

                    EmailPreferences.getPreferences(mCtx).setTelstraSetting(false);
                }
            }
        } else {
        	GpmLog.d("--- loadAccount : fail");
        }
    }

    /**
     * Clears the enable flag on every row (null where clause) and returns the number of rows
     * changed. Call it before updateOperatorSettingEnable so that only one row stays enabled.
     */
    public int updateOperatorSettingInit() {
        ContentValues args = new ContentValues();
        args.put(SETTING_ENABLE, 0);
        return mDb.update(FLEX_OPERATOR_EMAIL_SETTING_TABLE, args, null, null);
    }

    /**
     * Sets the flag only on the row whose _id equals enablekey; it returns 0 when no row has that
     * id.
     */
    public int updateOperatorSettingEnable(long enablekey) {
        ContentValues args = new ContentValues();
        args.put(SETTING_ENABLE, 1);
        return mDb.update(FLEX_OPERATOR_EMAIL_SETTING_TABLE, args, "_id="
                + enablekey, null);
    }

    /**
     * Returns all setting rows with their identifying columns. The caller owns the cursor and must
     * close it; mDb is left open.
     */
    public Cursor getOperatorSetting() {
        Cursor cursor;

        String[] columns = new String[] { "_id", SETTING_OPERATOR, SETTING_COUNTRYCODE, SETTING_MCCCODE,
        		SETTING_MNCCODE, SETTING_GIDCODE, SETTING_SPNCODE, SETTING_PRECONFIGNUM };

        cursor = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE, columns, null, null, null, null, null);
        return cursor;
    }

    /**
     * Returns the _id of the first enabled setting row. It returns 0 when no row is enabled or the
     * query throws, so later ops_id=0 filters then match only presets stored with ops_id 0. Unlike
     * the fetch methods, it leaves mDb open, which is what lets them call it before their own
     * query.
     */
    public long getEnableOperatorKey() {
        Cursor c = null;
        long opsKey = 0;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE,
                    new String[] { "_id" }, SETTING_ENABLE + "=1", null, null,
                    null, null);

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                opsKey = c.getLong(0);
            }
        } catch (SQLException e) {
        	GpmLog.e(null," SQLException e = "+e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return opsKey;
    }

    /**
     * Returns how many presets of the enabled operator carry both a default user id and a default
     * password. If account is not null and at least one row matches, the first row is copied into
     * the account's server provider. mDb is closed afterwards.
     */
    public int fetchOperatorAccount(MailAccount account) {
        Cursor c = null;
        int Size = 0;
        long enablekey = getEnableOperatorKey();

        try {
            // A NULL user id or password is also excluded, because NULL != '' evaluates to NULL in
            // SQLite and so fails the where clause.
            String where = DEFAULT_USER_ID + " != ''" + " and "
                    + DEFAULT_USER_PASSWORD + " != ''" + " and " + OPSFOREIGNKEY
                    + "=" + enablekey;
            c = mDb.query(FLEX_OPERATOR_PRECONFIG_TABLE, preConfigcolumns,
                    where, null, null, null, null);
            Size = c.getCount();
            // On an empty result moveToFirst just returns false; the count check below keeps
            // setESPInfo from reading a row that is not there.
            c.moveToFirst();

            if (c.getCount() != 0 && account != null) {
                MailServerProvider serverProvider = account
                        .getServerProvider();
                serverProvider = setESPInfo(serverProvider, c);
                account.setServerProvider(serverProvider);
            } 

        } catch (SQLException e) {
        	GpmLog.e(null," SQLException e = "+e);
        } finally {
            if (c != null) {
                c.close();
            }
           
            mDb.close();
        }
        return Size;
    }    

    /**
     * Fills welcomeMsg from the enabled setting row and returns true only if from, subject and
     * body are all non-empty. The fields are checked in that order, and a missing one stops the
     * method, so welcomeMsg may be left with only its earlier fields set when false is returned.
     */
    public boolean fetchOperatorWelcome(MailMessage welcomeMsg) {
        Cursor c = null;
        int Size = 0;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE, welcomecolumns, SETTING_ENABLE + "=1", 
            				null, null, null, null);
            Size = c.getCount();
            c.moveToFirst();

            if (Size > 0) {
                String from = c.getString(c.getColumnIndex(SETTING_WELCOME_FROM));
                if(from != null && from.length() > 0) {
                	welcomeMsg.setFrom(new Address(from));
                }else{
                	// A plain Exception jumps to the general catch below, which turns any
                	// incomplete field into a false result.
                	throw new Exception();
                }

                String subject = c.getString(c.getColumnIndex(SETTING_WELCOME_SUBJECT));
                if(subject != null && subject.length() > 0) {
                	welcomeMsg.setSubject(subject);
                }else{
                	throw new Exception();
                }
                
                String body = c.getString(c.getColumnIndex(SETTING_WELCOME_MESSAGE));
                if(body != null && body.length() > 0) {
                	welcomeMsg.setBody(body);
                }else{
                	throw new Exception();
                }
            }
        } catch (SQLException e) {
        	GpmLog.e(null," SQLException e = "+e);
        } catch(Exception e) {
        	GpmLog.e("-- catch exception flex : "+e);
        	// an incomplete welcome message is not used
        	return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // With no enabled row Size stays 0, so the method returns false without touching
        // welcomeMsg.
        return (Size > 0);
    }

    /**
     * Appends every preset of the enabled operator to preConfigList, except rows whose
     * use_esp_logo is 10, and returns how many were appended. The list is not cleared first, and
     * mDb is closed afterwards.
     */
    public int fetchPreConfigList(ArrayList<MailServerProvider> preConfigList) {
        Cursor c = null;
        int Size = 0;

        try {
        	long enablekey = getEnableOperatorKey();	
        	// The "is null" branch is needed because NULL != 10 is NULL in SQLite; without it,
        	// presets with no logo value would be dropped.
        	String where = "(" + USE_ESP_LOGO + " is null or " + USE_ESP_LOGO + "!= 10)"
            + " and " + OPSFOREIGNKEY + "=" + enablekey;
            c = mDb.query(FLEX_OPERATOR_PRECONFIG_TABLE, preConfigcolumns,
                    where, null, null, null, null);
            Size = c.getCount();
            c.moveToFirst();

            // Loops on the count taken before the loop, so each row is read once in cursor order.
            // A fresh provider per row keeps list entries from sharing one object.
            for (int i = 0; i < Size; i++) {
                MailServerProvider finalSP = new MailServerProvider();
                finalSP = setESPInfo(finalSP, c);
                preConfigList.add(finalSP);
                c.moveToNext();
            }
        } catch (SQLException e) {
        	GpmLog.e(null," SQLException e = "+e);
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
        return Size;
    }

    /**
     * Looks up the protocol_type of the enabled operator's preset whose domain equals the domain
     * part of strAddress. The domain is bound as a query argument, and a SQLException is
     * swallowed. mDb is closed afterwards.
     */
    public void fetchCurrentDomainProtocalType(String strAddress) {
        String protocalType = "";
        Address current = new Address(strAddress);
        Cursor c = null;
        long enablekey = getEnableOperatorKey();

        try {
            c = mDb.query(FLEX_OPERATOR_PRECONFIG_TABLE,
                    new String[] { PROTOCOL_TYPE }, DOMAIN + " = ?"
                            + " and " + OPSFOREIGNKEY + "=" + enablekey,
                    new String[] { String.valueOf(current.getDomain()) }, null, null, null);
            c.moveToFirst();

            if (c.getCount() != 0) {
                protocalType = c.getString(0);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
    }

    /**
     * Appends to selectedSPList the presets of the enabled operator whose title contains a search
     * key, then closes mDb. The account and its domain must not be null, because the domain is
     * split before the query.
     */
    public void fetchSelectedDomainList(final MailAccount account,
            ArrayList<MailServerProvider> selectedSPList) {
        String domain = "";
        Cursor c = null;
        long enablekey = getEnableOperatorKey();

        domain = account.getDomain();
        // Keeps the text before the first dot, for example "example.com" gives "example". A domain
        // without a dot is kept whole.
        domain = domain.split("\\.")[0];

        String selectKey = "";
        if (account.getDescription() != null) {
            selectKey = account.getDescription();
        }

        // without a description, match on the first label of the domain
        if (selectKey.equals("")) {
            selectKey = domain;
        }

        // The key is wrapped as %key% and bound as an argument. A key of "" therefore matches
        // every title, and any % or _ inside the key act as wildcards.
        String where = DESCRIPTION + " like ?" + " and "
                + OPSFOREIGNKEY + "=" + enablekey;

        try {
            c = mDb.query(FLEX_OPERATOR_PRECONFIG_TABLE, preConfigcolumns, where,
                    new String[] { "%" + selectKey + "%" }, null, null, null);
            GpmLog.d(null,"ESP result : " + c.getCount());

            int Size = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < Size; i++) {
                MailServerProvider finalSP = new MailServerProvider();
                finalSP = setESPInfo(finalSP, c);
                selectedSPList.add(finalSP);
                c.moveToNext();
            }
        } catch (SQLException e) {
        	GpmLog.e(null," SQLException e = "+e);
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
    }

    /**
     * Copies the first preset of the enabled operator whose domain exactly equals domain into
     * finalSP and returns the number of matches. setESPInfo fills the object it is given, so the
     * caller's finalSP receives the values even though the local reassignment is not visible to
     * the caller. mDb is closed afterwards.
     */
    public int fetchByDomain(String domain, MailServerProvider finalSP) {
        Cursor c = null;
        int Size = 0;
        long enablekey = getEnableOperatorKey();

        try {
            c = mDb.query(FLEX_OPERATOR_PRECONFIG_TABLE, preConfigcolumns, DOMAIN
                    + " = ? and " + OPSFOREIGNKEY + "="
                    + enablekey, new String[] { String.valueOf(domain) }, null, null, null);
            GpmLog.d(null,"ESP result : " + c.getCount());

            Size = c.getCount();
            c.moveToFirst();

            if (Size != 0) {
                finalSP = setESPInfo(finalSP, c);
            }
        } catch (SQLException e) {
        	GpmLog.e(null," SQLException e = "+e);
        } finally {
            if (c != null) {
                c.close();
            }
           
            mDb.close();
        }
        return Size;
    }

    /**
     * Returns true when the enabled row has a positive SETTING_ENABLE_EXCHANGE value. It returns
     * false when no row is enabled, when the value is NULL or 0, or when the query throws. mDb is
     * closed afterwards.
     */
    public boolean UseExchangeOperator() {
        Cursor c = null;
        int Enabled = 0;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE,
                    new String[] { SETTING_ENABLE_EXCHANGE }, SETTING_ENABLE + "=1", null, null, null, null);
            c.moveToFirst();

            if (c.getCount() != 0) {
            	Enabled = c.getInt(0);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
        return (Enabled > 0);
    }

    /**
     * Same pattern as UseExchangeOperator, but reading the SETTING_ENABLE_LGPUSH column.
     */
    public boolean UseLgPushOperator() {
        Cursor c = null;
        int Enabled = 0;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE,
                    new String[] { SETTING_ENABLE_LGPUSH }, SETTING_ENABLE + "=1", null, null, null, null);
            c.moveToFirst();

            if (c.getCount() != 0) {
            	Enabled = c.getInt(0);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
        return (Enabled > 0);
    }
    
    /**
     * Returns the operator signature only when the include flag of the enabled row is positive;
     * otherwise it returns null. A null result therefore means no signature should be added, and
     * the stored text may itself be NULL. mDb is closed afterwards.
     */
    public String UseSignatureOperator() {
        Cursor c = null;
        String Signature = null;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE,
                    new String[] { SETTING_INCLUDE_SIGNATURE, SETTING_SIGNATURE }, SETTING_ENABLE + "=1", null, null, null, null);
            c.moveToFirst();

            if (c.getCount() != 0 && c.getInt(0) > 0) {
            	Signature = c.getString(1);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
        return Signature;
    }			
    
    /**
     * Returns the enabled row's max sending size when it is positive and 6 * 1024 = 6144
     * otherwise. The fallback also covers no enabled row, a NULL value (read as 0) and a swallowed
     * SQLException. mDb is closed afterwards.
     */
    public int GetMaxSendingSize() {
        Cursor c = null;
        int MaxSendingSize = 6 * 1024;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE,
                    new String[] { SETTING_MAX_SENDING_SIZE }, SETTING_ENABLE + "=1", null, null, null, null);
            c.moveToFirst();

            if (c.getCount() != 0 && c.getInt(0) > 0) {
            	MaxSendingSize = c.getInt(0);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
        return MaxSendingSize;
    }		    

    /**
     * Same pattern as GetMaxSendingSize with a fallback of 7 * 1024 = 7168. A stored value of 0 or
     * below is ignored rather than returned.
     */
    public int GetMaxReceiveSize() {
        Cursor c = null;
        int MaxReceiveSize = 7 * 1024;

        try {
            c = mDb.query(FLEX_OPERATOR_EMAIL_SETTING_TABLE,
                    new String[] { SETTING_MAX_RECEIVE_SIZE }, SETTING_ENABLE + "=1", null, null, null, null);
            c.moveToFirst();

            if (c.getCount() != 0 && c.getInt(0) > 0) {
            	MaxReceiveSize = c.getInt(0);
            }
        } catch (SQLException e) {
        } finally {
            if (c != null) {
                c.close();
            }
            mDb.close();
        }
        return MaxReceiveSize;
    }		       
    
    /**
     * Copies the current cursor row into serverProvider and returns that same object. The cursor
     * must be positioned on a row and include every column read here; all of these are in
     * preConfigcolumns, so cursors queried with that projection qualify.
     */
    public MailServerProvider setESPInfo(MailServerProvider serverProvider, Cursor c) {
        serverProvider.setDescription(c.getString(c
                .getColumnIndex(DESCRIPTION)));
        serverProvider.setDefaultUserId(c.getString(c.getColumnIndex(DEFAULT_USER_ID)));
        serverProvider.setDefaultUserPassword(c.getString(c.getColumnIndex(DEFAULT_USER_PASSWORD)));
        serverProvider.setDefaultEmailAddress(c.getString(c
                .getColumnIndex(EMAIL_ADDRESS)));
        serverProvider.setSupportedProtocalType(c.getString(c
                .getColumnIndex(SUPPORTED_PROTOCOL_TYPE)));

        String ProtocalType = c.getString(c.getColumnIndex(PROTOCOL_TYPE));
        // Only the exact lowercase string "imap" selects IMAP4. "IMAP", NULL or any other value
        // falls through to POP3.
        if ("imap".equals(ProtocalType)) {
            serverProvider
                    .setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
        } else {
            serverProvider
                    .setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
        }
        serverProvider.setDomain(c.getString(c.getColumnIndex(DOMAIN)));
        serverProvider.setIncomingServerAddressPop3(c.getString(c
                .getColumnIndex(INCOMING_ADDRESS_POP)));
        serverProvider.setIncomingServerPortNumberPop3(c.getInt(c
                .getColumnIndex(INCOMING_PORT_POP)));
        serverProvider.setIncomingServerAddressImap4(c.getString(c
                .getColumnIndex(INCOMING_ADDRESS_IMAP)));
        serverProvider.setIncomingServerPortNumberImap4(c.getInt(c
                .getColumnIndex(INCOMING_PORT_IMAP)));
        serverProvider.setOutgoingServerAddress(c.getString(c
                .getColumnIndex(OUTGOING_ADDRESS)));
        serverProvider
                .setOutgoingServerPortNumber(c.getInt(c
                        .getColumnIndex(OUTGOING_PORT)));
        // Security columns are read as short. A NULL value reads as 0, as it does for the port and
        // flag columns.
        serverProvider.setNeedSecureConnectionForIncoming(c.getShort(c
                .getColumnIndex(INCOMING_SECURITY)));
        serverProvider.setNeedSecureConnectionForOutgoing(c.getShort(c
                .getColumnIndex(OUTGOING_SECURITY)));

        serverProvider.setUseFullAddressId(c.getInt(c
                .getColumnIndex(USE_ADDRESSID)));

        serverProvider.setUseLogo(c.getInt(c.getColumnIndex(USE_ESP_LOGO)));
        
        int smtpauth = c.getInt(c.getColumnIndex(SMTP_AUTH));
        // The stored integer is passed through EEMAIL_AUTHENTICATION_TYPE.swigToEnum and back to
        // its swig value, so it must correspond to a constant of that enum.
        EEMAIL_AUTHENTICATION_TYPE authtype = EEMAIL_AUTHENTICATION_TYPE.swigToEnum(smtpauth);
        serverProvider.setAuthenticationType(authtype.swigValue());
        return serverProvider;
    }

}
