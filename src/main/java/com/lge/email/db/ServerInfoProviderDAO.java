/*
 * Keeps a local SQLite table of mail service provider settings (server hosts, ports, security
 * flags, mailbox type) and looks entries up by domain to fill MailServerProvider objects. A caller
 * first calls open() to get a writable database. createESPDb then seeds the table from a
 * comma-separated raw resource picked by operator and country, and the fetch methods query it and
 * map each row through setESPInfo. createESPDb, fetchSelectedDomainList and fetchByDomain each
 * close the database when done, so open() must be called again before the next operation.
 */
package com.lge.email.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.provider.Andy_Flex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ServerInfoProviderDAO {
    public static final String KEY_ESP_ID = "_id";
    public static final String KEY_ESP_NAME = "name";
    public static final String KEY_ESP_DOMAIN = "domain";
    public static final String KEY_ESP_OUT_ADDRESS = "outaddress";
    public static final String KEY_ESP_POP3_ADDRESS = "pop3address";
    public static final String KEY_ESP_IMAP4_ADDRESS = "imap4address";
    public static final String KEY_ESP_SMTP_PORT = "portsmtp";
    public static final String KEY_ESP_POP3_PORT = "portpop3";
    public static final String KEY_ESP_IMAP4_PORT = "portimap4";

    public static final String KEY_ESP_INCOMING_SECURITY = "incoming_security";

    public static final String KEY_ESP_OUTGOING_SECURITY = "outgoing_security";

    public static final String KEY_ESP_BOX_TYPE = "mailboxtype";

    public static final String KEY_ESP_FULLADDR_ID = "fulladdress_id";

    /**
     * Projection used by both fetch methods; it leaves out _id, and setESPInfo looks each column
     * up by name, so a column added to the table must also be listed here to be read.
     */
    private String[] columns = { KEY_ESP_NAME, KEY_ESP_DOMAIN,
            KEY_ESP_OUT_ADDRESS, KEY_ESP_POP3_ADDRESS, KEY_ESP_IMAP4_ADDRESS,
            KEY_ESP_SMTP_PORT, KEY_ESP_POP3_PORT, KEY_ESP_IMAP4_PORT,
            KEY_ESP_BOX_TYPE, KEY_ESP_INCOMING_SECURITY,
            KEY_ESP_OUTGOING_SECURITY, KEY_ESP_FULLADDR_ID };

    public static final String DATABASE_TABLE_ESP = "esp";

    /**
     * Declared types set SQLite column affinity: the port columns and the three columns whose type
     * name contains INT take integer affinity, so the numeric text parsed from the resource lines
     * is stored as integers. name and domain are NOT NULL, so a row lacking either is rejected by
     * insert.
     */
    public static final String DATABASE_CREATE_ESP = "create table "
            + DATABASE_TABLE_ESP + " (" + KEY_ESP_ID
            + " integer primary key autoincrement," + KEY_ESP_NAME
            + " text not null , " + KEY_ESP_DOMAIN + " text not null, "
            + KEY_ESP_OUT_ADDRESS + " text ," + KEY_ESP_POP3_ADDRESS
            + " text, " + KEY_ESP_IMAP4_ADDRESS + " text, " + KEY_ESP_SMTP_PORT
            + " integer, " + KEY_ESP_POP3_PORT + " integer, " + KEY_ESP_IMAP4_PORT
            + " integer, " + KEY_ESP_BOX_TYPE + " text," + KEY_ESP_INCOMING_SECURITY
            + " interger," + KEY_ESP_OUTGOING_SECURITY + " interger ," + KEY_ESP_FULLADDR_ID
            + " interger);";

	private static final boolean DBG_ENABLE = true;

    private Context mCtx = null;
    private EmailDbHelper mDbHelper;
    private SQLiteDatabase mDb;
    private static final String TAG = "ServerInfoProviderDAO";    
    private static final boolean DBG_TRACE_ENABLE = true;


    public ServerInfoProviderDAO(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Must run before any query or insert; it replaces mDbHelper and mDb, so calling it again
     * after one of the closing methods reopens the database.
     */
    public ServerInfoProviderDAO open() throws SQLException {
        mDbHelper = new EmailDbHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public void createESPDb() {
        InputStream in;
		InputStreamReader inputStreamReader= null;
		BufferedReader buffreader = null;
        String operatorCode = null;
        String countryCode = null;
        String mccCode = null;
		try {
	        // Without FLEX only the operator code is set and the country and MCC codes stay null,
	        // so the check below fails and the choice falls to the current operator code instead.
	        if(!HUB_DEFINE.isFLEX) { 
	        	operatorCode = "ORG";
	        } else { 
                operatorCode = Andy_Flex.getOperatorCode();
                countryCode = Andy_Flex.getCountryCode();
                mccCode = Andy_Flex.getMccCode();
	        }

	        if ( operatorCode != null && operatorCode.length() > 0 &&
	             countryCode != null && countryCode.length() > 0 &&
	             mccCode != null && mccCode.length() > 0) {
		        // Order matters: BYT and TMO are tested first, then the DE file is used for VDF
		        // with country DE or for MCC 262 under any other operator. For example operator
		        // VDF, country IT, MCC 262 still gets the DE file, and anything else gets the
		        // default resource.
		        if (operatorCode.equals("BYT")) {
		            in = mCtx.getResources().openRawResource(R.raw.espsourcebyt);
		        } else if (operatorCode.equals("TMO")) {
		            in = mCtx.getResources().openRawResource(R.raw.espsource_tmo);
                } else if (( operatorCode.equals("VDF") && countryCode.equals("DE")) || mccCode.equals("262")) {
		        	in = mCtx.getResources().openRawResource(R.raw.espsource_country_de);
		        } else {
					in = mCtx.getResources().openRawResource(R.raw.espsource);
		        }			            
	        } else {
                // Reached when the FLEX values are missing or empty; only TMO has its own file
                // here, and every other operator uses the default resource.
                if (HubUtil.getCurrentOperatorCode().equals("TMO")) {
                    in = mCtx.getResources().openRawResource(R.raw.espsource_tmo);
                } else {
                    in = mCtx.getResources().openRawResource(R.raw.espsource);
                }				
	        }

			if (in != null) {
				inputStreamReader = new InputStreamReader(in);
				buffreader = new BufferedReader(inputStreamReader);
				String esp = null;
				String[] entry = null;
				while ((esp = buffreader.readLine()) != null) {
					// Each line needs at least 13 comma-separated fields; field 0 is not stored
					// because _id is autoincremented. String.split drops trailing empty fields, so
					// a line ending in empty values yields fewer entries and the indexing below
					// throws ArrayIndexOutOfBoundsException, which the IOException handler does
					// not catch.
					entry = esp.split(",");
					ContentValues espValues = new ContentValues();
					espValues.put(KEY_ESP_NAME, entry[1]);
					espValues.put(KEY_ESP_DOMAIN, entry[2]);
					espValues.put(KEY_ESP_OUT_ADDRESS, entry[3]);
					espValues.put(KEY_ESP_POP3_ADDRESS, entry[4]);
					espValues.put(KEY_ESP_IMAP4_ADDRESS, entry[5]);
					espValues.put(KEY_ESP_SMTP_PORT, entry[6]);
					espValues.put(KEY_ESP_POP3_PORT, entry[7]);
					espValues.put(KEY_ESP_IMAP4_PORT, entry[8]);
					espValues.put(KEY_ESP_BOX_TYPE, entry[9]);
					espValues.put(KEY_ESP_INCOMING_SECURITY, entry[10]);
					espValues.put(KEY_ESP_OUTGOING_SECURITY, entry[11]);
					espValues.put(KEY_ESP_FULLADDR_ID, entry[12]);
					createServerInfo(espValues);
				}
				buffreader.close();
				inputStreamReader.close();
	            in.close(); 
			}
		} catch (IOException e) {
			e.printStackTrace();
		}  
        // Runs after the try whether reading finished or threw IOException, so the connection is
        // closed in both cases.
        mDb.close();
    }

    public void createServerInfo(ContentValues espValues) {
        // A failed insert is reported only through the returned row id of -1, which is discarded
        // here.
        mDb.insert(DATABASE_TABLE_ESP, null, espValues);
    }

    public void deleteAll() {
        // A null where clause removes every row; the autoincrement counter is not reset, so rows
        // inserted later get higher _id values.
        mDb.delete(DATABASE_TABLE_ESP, null, null);
    }

	/**
	 * Returns the number of rows in the table, or 0 if the query throws SQLException; unlike the
	 * fetch methods it leaves the database open.
	 */
	public int fetchHiddenESPListCount() 
	{
		Cursor ESPCtx=null;
		int count = 0;
		try {
			String SQL = "select count(*) as cnt from esp";
			ESPCtx = mDb.rawQuery(SQL, null);
			ESPCtx.moveToFirst();
			count = ESPCtx.getInt(ESPCtx.getColumnIndex("cnt"));
		} catch (SQLException e) {
		} finally {
			if (ESPCtx != null) {
				ESPCtx.close();
			}
		}
		return count;
	}

    public void fetchSelectedDomainList(MailAccount ma, ArrayList<MailServerProvider> ESPList) {
        // Only the first dot-separated label is searched for: for mail.example.com the pattern is
        // %mail%, matched against both domain and name. A domain with no dot uses the whole
        // string, and an empty domain gives %%, which matches every row.
        String[] domain = ma.getDomain().split("\\.");
        Cursor ESPCtx=null;
        String selection;
        selection = "domain like ? or name like ?";
        String[] selectionArgs = { "%" + domain[0] + "%", "%" + domain[0] + "%" };
        
        try {
            ESPCtx = mDb.query(DATABASE_TABLE_ESP,
            		                          columns,
            		                          selection,
            		                          selectionArgs, null, null, null);
            GpmLog.d(null, "ESP result : " + ESPCtx.getCount());
            int completeRowCount = ESPCtx.getCount();
            ESPCtx.moveToFirst();
            // Rows are appended to the caller's list without clearing it first.
            for (int i = 0; i < completeRowCount; i++) {
                MailServerProvider server = new MailServerProvider();
                setESPInfo(server, ESPCtx);
                ESPList.add(server);
                ESPCtx.moveToNext();
            }
        } catch (SQLException e) {
            GpmLog.e(null, " SQLException e = " + e);
        } finally {
            if (ESPCtx != null) {
                ESPCtx.close();
            }
            mDb.close();
        }
        return;
    }

    /**
     * Exact, case-sensitive match on the domain column; String.valueOf turns a null domain into
     * the text null. Only the first matching row is copied into server, which is left untouched
     * when nothing matches, and the return value is the total number of matches.
     */
    public int fetchByDomain(String domain, MailServerProvider server) {
    	int completeRowCount = 0;
        Cursor ESPCtx = null;
        try {
            ESPCtx = mDb.query(DATABASE_TABLE_ESP,
            		                          columns,
            		                          KEY_ESP_DOMAIN + " = ?",
            		                          new String[] { String.valueOf(domain) }, null, null, null);
            completeRowCount = ESPCtx.getCount();
            ESPCtx.moveToFirst();
            if (completeRowCount != 0) {
                setESPInfo(server, ESPCtx);
            }
        } catch (SQLException e) {
            GpmLog.e(null, " SQLException e = " + e);
        } finally {
            if (ESPCtx != null) {
                ESPCtx.close();
            }
            mDb.close();
        }
        return completeRowCount;
    }

    /**
     * Copies the cursor's current row into server and returns that same object; the cursor must
     * already be positioned on a row.
     */
    public MailServerProvider setESPInfo(MailServerProvider server, Cursor ESPCtx) {
        server.setSupportedProtocalType(ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_BOX_TYPE)));
        // Only the exact lowercase value imap selects IMAP4; any other mailbox type, such as pop3
        // or IMAP, selects POP3, and a null value throws NullPointerException.
        if (ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_BOX_TYPE)).equals("imap")) {
            server.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4);
        }
        else {
            server.setIncomingProtocolType(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3);
        }
        server.setDomain(ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_DOMAIN)));
        String validAddress = ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_POP3_ADDRESS));
        // Null addresses are skipped so the server keeps whatever address it already had, while
        // ports and security flags are always overwritten.
        if (validAddress != null)
            server.setIncomingServerAddressPop3(validAddress);
        server.setIncomingServerPortNumberPop3(ESPCtx.getInt(ESPCtx.getColumnIndex(KEY_ESP_POP3_PORT)));
        validAddress = ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_IMAP4_ADDRESS));
        if (validAddress != null)
            server.setIncomingServerAddressImap4(validAddress);
        server.setIncomingServerPortNumberImap4(ESPCtx.getInt(ESPCtx.getColumnIndex(KEY_ESP_IMAP4_PORT)));
        validAddress = ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_OUT_ADDRESS));
        if (validAddress != null)
            server.setOutgoingServerAddress(validAddress);
        server.setOutgoingServerPortNumber(ESPCtx.getInt(ESPCtx.getColumnIndex(KEY_ESP_SMTP_PORT)));
        server.setNeedSecureConnectionForIncoming(ESPCtx.getShort(ESPCtx.getColumnIndex(KEY_ESP_INCOMING_SECURITY)));
        server.setNeedSecureConnectionForOutgoing(ESPCtx.getShort(ESPCtx.getColumnIndex(KEY_ESP_OUTGOING_SECURITY)));
        server.setUseFullAddressId(ESPCtx.getInt(ESPCtx.getColumnIndex(KEY_ESP_FULLADDR_ID)));
        server.setDescription(ESPCtx.getString(ESPCtx.getColumnIndex(KEY_ESP_NAME)));
        return server;
    }
}
