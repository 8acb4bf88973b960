/*
 * Builds the "reply by" chooser for one received mail: other ways to answer the sender than the
 * current account. The constructor resolves the account from the header, parses the sender address
 * and calls CheckContact once. CheckContact fills m_ContactMenus from the other mail accounts, a
 * gmail check and the sender's rows in the contacts Data provider. selectReplyBy turns that list
 * into dialog items and returns null when it is empty. A picked item is dispatched by its action
 * code to a reply with another account, an SMS, an LGE SNS message or Google Talk.
 */
package com.lge.email.Component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lge.email.AccountMgr;
import com.lge.email.ExtActivityManager;
import com.lge.email.R;
import com.lge.email.activity.ActSnsManage;
import com.lge.email.data.Address;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtReplyBy {
	private static final String TAG = "ReplyBy";
	private ExtContactData m_ContactData = null;
	private Context m_context = null;
	private MailHeader m_EmailHeader = null;
	private MailMessage m_Email = null;
	private Address m_Address = null;
	private int m_AccountIndex = 0;
	/**
	 * Parsed form of the sender address. CheckContact and ActionGoogleTalk read its
	 * m_EmailAddress.
	 */
	ExtAddressData mAddressData = null;
	private String m_AccountAddress = null;
	private ArrayList<MenuItem> m_ContactMenus = new ArrayList<MenuItem>();
	/**
	 * The account list is read once, when the object is created.
	 */
	private ArrayList<MailAccount> mAccountList = AccountMgr.getMgr().getAccountList();
	private static final String DOMAIN_NAME_GMAIL = "gmail.com";
	private MailAccount m_Account = new MailAccount();
	/**
	 * Keyed by mimetype. CheckContact consults it so that each contact mimetype adds at most one
	 * menu row.
	 */
	private HashMap<String, String> action = new HashMap<String, String>();

    private static final String MIMETYPE_LGE_FACEBOOK = "vnd.android.cursor.item/vnd.lge.sns.facebook.profile";
    private static final String MIMETYPE_LGE_TWITTER   = "vnd.android.cursor.item/vnd.lge.sns.twitter.profile";
    private static final String KEY_LGE_TWITTER        = "tw";
    private static final String KEY_LGE_FACEBOOK       = "fb";


	private interface MENU_INDEX
	{
		int MENU_WRITE_EMAIL = 1;
		int MENU_ANOTHER_ACCOUNT = 2;
		int MENU_TEXT_MESSAGE = 3;
		int MENU_FACEBOOK_MESSAGE = 4;
		int MENU_TWITTER_MESSAGE = 5;
		int MENU_GOOGLE_TALK = 6;
		int MENU_AIM = 7;
		int MENU_SAVE_CONTACT = 11;
		int MENU_LGE_SNS_FACEBOOK    = 8;
		int MENU_LGE_SNS_TWITTER     = 9;
		int MENU_LGE_SNS_MYSPACE     = 10;
	}

	/**
	 * One dialog row: the shown title, the action code the switch dispatches on, and the data the
	 * action needs.
	 */
	private class MenuItem {

		int action;
		String title;
		ContactData contactData;


		/**
		 * data must be non-null, because the constructor logs it through display().
		 */
		public MenuItem(String title, int id, ContactData data) {
			GpmLog.i(TAG, "title " + title + " contactData " + data + " action " + id);
			this.title = title;
			action = id;
			contactData = data;
			data.display();
		}
	}

	/**
	 * Menus are built here, once. A new instance is needed to reflect account or contact changes.
	 */
	public ExtReplyBy(MailHeader header, MailMessage mail, Context context, Address address)
	{
		m_EmailHeader = header;
		m_Email = mail;
		m_context = context;
		m_Address = address;
		m_AccountIndex = header.getAccountIndex();
		m_Account = AccountMgr.getMgr().getAccount(m_AccountIndex);
		m_AccountAddress = m_Account.getMailAddress();
		mAddressData = ExtAddressParser.getExtAddressData(m_Address.toString());

		CheckContact();
	}

	/**
	 * Items appear in the order CheckContact added them: other accounts, Google Talk, then contact
	 * rows in cursor order. The dialog builder is still configured when the list is empty, but
	 * null is returned in that case.
	 */
	public AlertDialog.Builder selectReplyBy() {
		int contactMenuLength = m_ContactMenus.size();
		String [] aMenus = new String[contactMenuLength];

		for(int i=0; i< contactMenuLength; i++) {
			aMenus[i] = m_ContactMenus.get(i).title;
			MenuItem item = m_ContactMenus.get(i);
		}

		AlertDialog.Builder m_contactMenuDialogBuilder = new AlertDialog.Builder(m_context);


		m_contactMenuDialogBuilder.setTitle(R.string.iconmenu_mailview_Replyby);
		m_contactMenuDialogBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		m_contactMenuDialogBuilder.setItems(aMenus, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// which indexes m_ContactMenus directly, because aMenus was filled from it in the
				// same order.
				MenuItem item = m_ContactMenus.get(which);
				switch(item.action)	{

				case MENU_INDEX.MENU_ANOTHER_ACCOUNT:
					GpmLog.i(TAG, "MENU_ANOTHER_ACCOUNT");
					// For account rows, contactData.id holds the account uid, which selects the
					// sending account for the reply.
					ExtActivityManager.startMailWriteReplyAssignAccount(m_context, item.contactData.id, m_EmailHeader, m_Email);
					break;

				case MENU_INDEX.MENU_TEXT_MESSAGE:
					GpmLog.i(TAG, "MENU_TEXT_MESSAGE");
					// For phone rows, data holds data1, the phone number.
					ExtContact.sendMessageContact(m_context, item.contactData.data);
					break;

				case MENU_INDEX.MENU_LGE_SNS_FACEBOOK:
					GpmLog.i(TAG, "MENU_LGE_SNS_FACEBOOK");
					ActionSendSns( MIMETYPE_LGE_FACEBOOK, KEY_LGE_FACEBOOK, item.contactData);
					break;

				case MENU_INDEX.MENU_LGE_SNS_TWITTER:
					GpmLog.i(TAG, "MENU_LGE_SNS_TWITTER");
					ActionSendSns( MIMETYPE_LGE_TWITTER, KEY_LGE_TWITTER, item.contactData );
					break;

				case MENU_INDEX.MENU_GOOGLE_TALK:
					GpmLog.i(TAG, "MENU_GOOGLE_TALK");
					ActionGoogleTalk();
					break;

				case MENU_INDEX.MENU_AIM:
					GpmLog.i(TAG, "MENU_AIM");
					break;

				default:
					GpmLog.i(TAG, "default");

				}
			}
		});

		if (m_ContactMenus.size() < 1)
			return null;

		return m_contactMenuDialogBuilder;

	}

	/**
	 * Accounts whose uid differs from the mail's account index each become a reply-with-account
	 * row. For example, three accounts where the mail belongs to uid 1 give two rows.
	 */
	private void CheckContact() {


		m_ContactMenus.clear();

		if (mAccountList != null) {
			for(MailAccount account : mAccountList) {
				ContactData data = new ContactData();
				data.id = account.getAccuid();
				data.name = account.getAccountName();
				data.data = account.getMailAddress();
				data.mimetype = Email.CONTENT_ITEM_TYPE;

				if (account.getAccuid() != m_AccountIndex) {
					m_ContactMenus.add( new MenuItem( account.getAccountName(), 
							MENU_INDEX.MENU_ANOTHER_ACCOUNT, data ) );
				}
			}
		}

		// check if gmail, show google talk
		int atIndex = mAddressData.m_EmailAddress.lastIndexOf("@");
		if (mAddressData.m_EmailAddress.substring(atIndex + 1, mAddressData.m_EmailAddress.length()).equals( DOMAIN_NAME_GMAIL )) {
			ContactData data = new ContactData();
			data.data = mAddressData.m_EmailAddress;
			m_ContactMenus.add( new MenuItem(  m_context.getString(R.string.txt_google_talk), MENU_INDEX.MENU_GOOGLE_TALK, data ) );
		}

		// The address is appended encoded as a path segment of the contacts Data URI.
		Uri lookupUri = ContactsContract.Data.CONTENT_URI
			.buildUpon()
			.appendEncodedPath("emails_reply_by")
			.appendPath(mAddressData.m_EmailAddress)
			.build();
		// The super-primary row sorts first. Because only the first row per mimetype adds a menu,
		// the primary phone number is the one used.
		String sortOrder = "is_super_primary COLLATE LOCALIZED DESC";

		Cursor c = m_context.getContentResolver().query(lookupUri, PROJECTION, null, null, sortOrder);
		if (c != null) {
			while(c.moveToNext()) {

				ContactData data = new ContactData();
				data.id = c.getInt(DATA_RAW_CONTACT_COLUMN_INDEX);
				data.name = c.getString(DATA_DISPLAY_NAME_COLUMN_INDEX);
				data.mimetype = c.getString(DATA_MIMETYPE_COLUMN_INDEX);
				data.data = c.getString(DATA_DATA1_COLUMN_INDEX);

				if (data.mimetype.equals(Phone.CONTENT_ITEM_TYPE)) {
					if (!action.containsKey(data.mimetype) ) {
						// ArrayList.add returns true, so the mimetype is always recorded and later
						// rows of the same type are skipped.
						if ( m_ContactMenus.add( new MenuItem( m_context.getString(R.string.txt_text_message), MENU_INDEX.MENU_TEXT_MESSAGE, data ) ) )
							action.put(data.mimetype, data.data);
					}
				} else if (data.mimetype.equals(Email.CONTENT_ITEM_TYPE)) {
					// email entries add no menu
				}  else if (data.mimetype.equals(ExtReplyBy.MIMETYPE_LGE_FACEBOOK)) {
					if (!action.containsKey(data.mimetype)) {
						if ( m_ContactMenus.add( new MenuItem( m_context.getString(R.string.txt_facebook), MENU_INDEX.MENU_LGE_SNS_FACEBOOK, data ) ) )
							action.put(data.mimetype, data.data);
					}
				} else if (data.mimetype.equals(ExtReplyBy.MIMETYPE_LGE_TWITTER)) {
					if (!action.containsKey(data.mimetype)) {
						if ( m_ContactMenus.add( new MenuItem( m_context.getString(R.string.txt_twitter), MENU_INDEX.MENU_LGE_SNS_TWITTER, data ) ) )
							action.put(data.mimetype, data.data);
					}
				} else	{
					GpmLog.e(TAG, "else>> data1 " + data.data);
				}
				GpmLog.v(TAG, " id " + data.id + " name " + data.name + " mimetype " + data.mimetype + " data " +data.data);
			}
			c.close();
		}
	}

	private void ActionGoogleTalk() {
		Uri imUri = new Uri.Builder()
			.scheme("imto")
			.authority("gtalk")
			.appendPath(mAddressData.m_EmailAddress)
			.build();
		Intent intent = new Intent(Intent.ACTION_SENDTO, imUri);
		m_context.startActivity(intent);
	}


    /*
     * Send SNS message
     */
    private void ActionSendSns( String mimeType, String snsId, ContactData contactData) {

    	// The reply subject string is sent for every key except the Twitter one, which gets an
    	// empty subject.
    	String subject="";
    	if( snsId != KEY_LGE_TWITTER)
    		subject = m_context.getString(R.string.sp_mail_reply_NORMAL);

        Intent intent = new Intent(m_context, ActSnsManage.class);

        intent.setType(mimeType);
        intent.putExtra("snsId", snsId);
        // recipientId is the SNS row's data1, and rawContactId is the raw contact it came from.
        intent.putExtra("recipientId", contactData.data);
        intent.putExtra("rawContactId", contactData.id);
        intent.putExtra("subject",subject);
        intent.putExtra("from","email");
        m_context.startActivity(intent);
    }


	static final int DATA_ACCOUN_TYPE_COLUMN_INDEX = 5;
	static final int DATA_DATA1_COLUMN_INDEX = 1;
	static final int DATA_DISPLAY_NAME_COLUMN_INDEX = 2;
	static final int DATA_MIMETYPE_COLUMN_INDEX = 3;
	static final int DATA_RAW_CONTACT_COLUMN_INDEX = 0;
	static final int DATA_SOURCE_ID_COLUMN_INDEX = 4;
	/**
	 * The column order here fixes the DATA_* indexes above: raw_contact_id 0, data1 1,
	 * display_name 2, mimetype 3. Reordering the columns requires changing those indexes.
	 */
	static final String[] PROJECTION = { "raw_contact_id", "data1", "display_name", "mimetype" };

	/** Always returns null. */
	public static String lookupProviderNameFromId(int providerId) {
		return null;
	}


	private boolean isProtocolValid(Cursor cursor) {
		int columnIndex = cursor.getColumnIndex(Im.PROTOCOL);
		if (cursor.isNull(columnIndex)) return false;
		try {
			Integer.valueOf(cursor.getString(columnIndex));
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * One candidate target. For account rows, id is the account uid and data is the mail address.
	 * For contact rows, id is the raw contact id and data is data1.
	 */
	private class ContactData {
		int id;
		String name;
		String data;
		String mimetype;

		public void display() {
			GpmLog.v(TAG, "id " + id + " name " + name + " data " + data + " mimetype " + mimetype);
		}
	}

}
