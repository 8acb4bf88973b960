/*
 * Maps one row of the provider's Mailbox table to a Java object and back, and gives static helpers
 * that query that table through the content resolver. Rows come in through restore, which reads
 * columns by their position in CONTENT_PROJECTION. Objects go out through toContentValues, or
 * across processes through writeToParcel and the Parcel constructor, which must use the same field
 * order. The static URIs are shared state that initMailbox must set up before any constructor or
 * query runs. Sync requests pass mailbox ids in a Bundle whose keys are built by one formatter, so
 * the writer and the reader always agree on the key names.
 */
package com.lge.android.emailcommon.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import com.lge.android.emailcommon.log.LogUtils;

public class Mailbox
  extends EmailContent
  implements Parcelable, EmailContent.MailboxColumns
{
  private static final int ACCOUNT_KEY_PROJECTION_ACCOUNT_KEY_COLUMN = 0;
  public static Uri CONTENT_URI;
  public static final int CONTENT_ACCOUNT_KEY_COLUMN = 4;
  public static int CONTENT_MESSAGE_COUNT = 17;
  /**
   * The child and sibling columns sit right after the message count, so with CONTENT_MESSAGE_COUNT
   * at 17 they resolve to 18 and 19, which are "childId" and "siblingId" in CONTENT_PROJECTION.
   */
  public static final int CONTENT_CHILD_ID_COLUMN = CONTENT_MESSAGE_COUNT + 1;
  public static final int CONTENT_DELIMITER_COLUMN = 6;
  public static final int CONTENT_DISPLAY_NAME_COLUMN = 1;
  public static final int CONTENT_FOLDER_STATUS_COLUMN = 14;
  public static final int CONTENT_ID_COLUMN = 0;
  public static final int CONTENT_SIBLING_ID_COLUMN = CONTENT_CHILD_ID_COLUMN + 1;
  public static final int CONTENT_LEVEL_COLUMN = 12;
  public static final String[] CONTENT_PROJECTION;
  public static final int CONTENT_PARENT_KEY_COLUMN = 10;
  public static final int CONTENT_PARENT_SERVER_ID_COLUMN = 3;
  public static final int CONTENT_SERVER_ID_COLUMN = 2;
  public static final int CONTENT_SORT_TYPE_COLUMN = 13;
  public static final int CONTENT_SYNC_ENABLE_COLUMN = 15;
  public static final int CONTENT_SYNC_INTERVAL_COLUMN = 8;
  public static final int CONTENT_SYNC_KEY_COLUMN = 7;
  public static final int CONTENT_SYNC_TIME_COLUMN = 9;
  public static final int CONTENT_TOTAL_COUNT_COLUMN = 11;
  public static final int CONTENT_TYPE_COLUMN = 5;
  public static final int CONTENT_UNREAD_COUNT = 16;
  public static final Parcelable.Creator<Mailbox> CREATOR;
  public static final String ACCOUNT_SELECTION = "accountKey=";
  private static final String DRAFTS = "Drafts";
  /**
   * The FLAG_ values are single bits (1, 2, 8, 16, 64, 128, 256, 512, 1024), so several can be
   * OR-ed into one int and tested with a mask.
   */
  public static final int FLAG_ACCEPTS_MOVED_MAIL = 16;
  public static final int FLAG_CHILDREN_VISIBLE = 2;
  public static final int FLAG_NONE = 0;
  public static final int FLAG_FOLDER_STATUS_CANNOTBESYNCHRONIZED = 512;
  public static final int FLAG_FOLDER_STATUS_INVISIBLE = 1024;
  public static final int FLAG_FOLDER_STATUS_NOSELECT = 256;
  public static final int FLAG_HAS_CHILDREN = 1;
  public static final int FLAG_HAS_SPECIAL_FLAG = 128;
  public static final int FLAG_HOLDS_MAIL = 8;
  public static final int FLAG_SUPPORTS_SETTINGS = 64;
  private static final String INBOX = "Inbox";
  public static final int BASE_MAILBOX_LEVEL = 1;
  private static final String JUNK = "Junk";
  private static final int MAILBOX_DISPLAY_NAME_COLUMN = 0;
  public static final long MAILBOX_RESYNC = -100L;
  private static final int MAILBOX_TYPE_TYPE_COLUMN = 0;
  public static Uri MESSAGE_COUNT_URI;
  public static final long NO_MAILBOX = -1L;
  
  public Mailbox()
  {
    // CONTENT_URI stays null until initMailbox has run, so a Mailbox built earlier has a null base
    // URI.
    this.mBaseUri = CONTENT_URI;
  }
  
  /**
   * Reads fields in exactly the order writeToParcel writes them. Level, sort type, sync enable and
   * the unread and message counts are not in the parcel, so after unparceling they hold 0.
   */
  public Mailbox(Parcel parcel)
  {
    this.mBaseUri = ((Uri)parcel.readParcelable(null));
    this.mId = parcel.readLong();
    this.mDisplayName = parcel.readString();
    this.mServerId = parcel.readString();
    this.mParentServerId = parcel.readString();
    this.mParentKey = parcel.readLong();
    this.mAccountKey = parcel.readLong();
    this.mType = parcel.readInt();
    this.mDelimiter = parcel.readInt();
    this.mSyncKey = parcel.readString();
    this.mSyncInterval = parcel.readInt();
    this.mSyncTime = parcel.readLong();
    this.mFolderStatus = parcel.readInt();
    this.mTotalCount = parcel.readInt();
    this.mChildId = parcel.readInt();
    this.mSiblingId = parcel.readInt();
  }
  
  /**
   * The class sets these URIs only here, so this must run before the constructors and query
   * helpers use them. The line for sMAILBOX_CLEAR_ACCOUNT builds on CONTENT_URI, so it has to come
   * after the line that sets CONTENT_URI.
   */
  public static void initMailbox() {
	  CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/mailbox");
	  MESSAGE_COUNT_URI = Uri.parse(EmailContent.CONTENT_URI + "/mailboxCount");
	  sMAILBOX_CLEAR_ACCOUNT = Uri.parse(CONTENT_URI + "/clearAccountBody");
  }
  
  /**
   * Builds the per-index key, for example index 2 gives "__mailboxId2__". Both the sync-bundle
   * writer and reader use it, so their keys always match.
   */
  private static String formatMailboxIdExtra(int index)
  {
    return String.format("__mailboxId%d__", new Object[] { Integer.valueOf(index) });
  }
  
  /**
   * Makes a bundle that asks for one mailbox: the count key holds 1 and "__mailboxId0__" holds the
   * id, which getMailboxIdsFromBundle reads back as a one-element array.
   */
  public static Bundle createSyncBundle(long mailboxId)
  {
    Bundle bundle = new Bundle();
    bundle.putInt("__mailboxCount__", 1);
    bundle.putLong(formatMailboxIdExtra(0), mailboxId);
    return bundle;
  }
  
  /**
   * Returns null when the count key is missing or not positive. Otherwise it reads ids at indices
   * 0 to count-1. An index key that is absent reads as 0, so a count of 2 with only
   * "__mailboxId0__" present gives {id, 0}. The push-only and account-only flags only cause a
   * warning and do not change the result.
   */
  public static long[] getMailboxIdsFromBundle(Bundle bundle)
  {
    int count = bundle.getInt("__mailboxCount__", 0);
    if (count > 0)
    {
      if (bundle.getBoolean("__push_only__", false)) {
        LogUtils.w(LogUtils.TAG, "Mailboxes specified in a push only sync");
      }
      if (bundle.getBoolean("__account_only__", false)) {
        LogUtils.w(LogUtils.TAG, "Mailboxes specified in an account only sync");
      }
      long[] mailboxIds = new long[count];
      for (int j = 0; j < count; j++) {
        mailboxIds[j] = bundle.getLong(formatMailboxIdExtra(j), 0L);
      }
      return mailboxIds;
    }
    return null;
  }
  
  private static final String MAILBOX_DISPLAY_NAME_PROJECTION[] = { "displayName" };
  private static final String MAILBOX_TYPE_PROJECTION[] = { "type" };
  private static final String OUTBOX = "Outbox";
  public static final long PARENT_KEY_UNINITIALIZED = 0L;
  public static final String PATH_AND_ACCOUNT_SELECTION = "serverId=? and accountKey=?";
  public static final String SPECIAL_SENT = "Sent Messages";
  public static final String SPECIAL_TRASH = "Deleted Messages";
  private static final String SENT = "Sent";
  private static final String STARRED = "Starred";
  public static final int STATUS_BOX_SYNCKEY_MISMATCH = 2048;
  public static final String SYNC_EXTRA_ACCOUNT_ONLY = "__account_only__";
  public static final String SYNC_EXTRA_DELTA_MESSAGE_COUNT = "__deltaMessageCount__";
  public static final String SYNC_EXTRA_MAILBOX_COUNT = "__mailboxCount__";
  /**
   * Has the same text as the literal format string in formatMailboxIdExtra.
   */
  private static final String SYNC_EXTRA_MAILBOX_ID_PATTERN = "__mailboxId%d__";
  public static final String SYNC_EXTRA_PUSH_ONLY = "__push_only__";
  public static final String SYNC_EXTRA_UPSYNC = "__upsync__";
  public static final String TABLE_NAME = "Mailbox";
  private static final String TRASH = "Trash";
  public static final int TYPE_COMBINED_DRAFT = 12;
  public static final int TYPE_COMBINED_FLAGGED = 15;
  public static final int TYPE_COMBINED_INBOX = 10;
  public static final int TYPE_COMBINED_OUTBOX = 13;
  public static final int TYPE_COMBINED_SENT = 11;
  public static final int TYPE_COMBINED_STARRED = 14;
  public static final int TYPE_COMBINED_VIP = 16;
  public static final int TYPE_DRAFTS = 1;
  public static final int TYPE_INBOX = 0;
  public static final int TYPE_JUNK = 5;
  public static final int TYPE_MAIL = 9;
  public static final int TYPE_NONE = -1;
  public static final int TYPE_OUTBOX = 2;
  public static final int TYPE_SENT = 3;
  public static final int TYPE_TRASH = 4;
  public static final int TYPE_UNKNOWN = 71;
  public static final int TYPE_DEFAULT_GMAIL_ALLMAIL = 17;
  public static final int TYPE_DEFAULT_GMAIL_STARMAIL = 18;
  public static final int TYPE_DEFAULT_TEMPLATEBOX = 19;
  public static final int TYPE_RECIPIENT_INFORMATION_CACHE = 26;
  private static final String UNREAD = "Unread";
  public static final int TYPE_SEARCH = 6;
  public static final int TYPE_STARRED = 7;
  public static final int TYPE_UNREAD = 8;
  public static final int TYPE_USER_CREATED_CALENDAR = 20;
  public static final int TYPE_USER_CREATED_CONTACTS = 21;
  public static final int TYPE_USER_CREATED_GENERIC = 25;
  public static final int TYPE_USER_CREATED_JOURNAL = 23;
  public static final int TYPE_USER_CREATED_NOTES = 24;
  public static final int TYPE_USER_CREATED_TASKS = 22;
  public static final int TYPE_NOT_EMAIL = 64;
  public static final int TYPE_CALENDAR = 65;
  public static final int TYPE_CONTACTS = 66;
  public static final int TYPE_TASKS = 67;
  public static final int TYPE_NOTES = 68;
  public static final int TYPE_JOURNALS = 69;
  private static final String WHERE_TYPE_AND_ACCOUNT_KEY = "type=? and accountKey=?";
  /**
   * Initial capacity 7 for the six entries put in the static block.
   */
  private static final SparseBooleanArray SYNCABLE_TYPES = new SparseBooleanArray(7);
  public static final int[] REQUIRED_FOLDER_TYPES;
  public static Uri sMAILBOX_CLEAR_ACCOUNT;
  private static final String[] ACCOUNT_KEY_PROJECTION;
  public long mAccountKey;
  public int mChildId;
  public int mDelimiter;
  public int mFolderStatus;
  public int mLevel;
  public int mMessageCount;
  public String mDisplayName;
  public long mParentKey;
  public String mParentServerId;
  public String mServerId;
  public int mSiblingId;
  public int mSortType;
  public int mSyncEnable;
  public int mSyncInterval;
  public String mSyncKey;
  public long mSyncTime;
  public int mTotalCount;
  public int mType;
  public int mUnreadCount;
  
  static {
    // The position of each name here is the index used by the CONTENT_ constants and by restore,
    // so adding or reordering a column means changing those indices too.
    CONTENT_PROJECTION = new String[] { "_id", "displayName", "serverId", "parentServerId", "accountKey", "type", "delimiter", "syncKey", "syncInterval", "syncTime", "parentKey", "totalCount", "level", "sortType", "folderStatus", "syncEnable", "unreadCount", "messageCount", "childId", "siblingId" };
    ACCOUNT_KEY_PROJECTION = new String[] { "accountKey" };
    // A type code that is never put reads false from SparseBooleanArray.get, just like the codes
    // stored explicitly as false (9 and 4).
    SYNCABLE_TYPES.put(TYPE_INBOX, true);
    SYNCABLE_TYPES.put(TYPE_MAIL, false);
    SYNCABLE_TYPES.put(TYPE_SENT, true);
    SYNCABLE_TYPES.put(TYPE_TRASH, false);
    SYNCABLE_TYPES.put(TYPE_CALENDAR, true);
    SYNCABLE_TYPES.put(TYPE_CONTACTS, true);
    
    // Type codes 0 to 4 are inbox, drafts, outbox, sent and trash, which is the same set
    // newSystemMailbox accepts.
    REQUIRED_FOLDER_TYPES = new int[] { TYPE_INBOX, TYPE_DRAFTS, TYPE_OUTBOX, TYPE_SENT, TYPE_TRASH };
    
    // The Android Parcelable contract needs this creator. It hands each parcel to the Parcel
    // constructor, so unparceling follows that constructor's read order.
    CREATOR = new Parcelable.Creator<Mailbox>()
    {
      public Mailbox createFromParcel(Parcel parcel)
      {
        return new Mailbox(parcel);
      }
      
      public Mailbox[] newArray(int size)
      {
        return new Mailbox[size];
      }
    };
  }
  
  /**
   * Gives fixed English names and ignores the context. Any type outside the eight listed, such as
   * TYPE_MAIL (9) or the combined types, throws IllegalArgumentException.
   */
  public static String getSystemMailboxName(Context context, int type) {
	  String str;
	  switch (type) {	    
	  case TYPE_INBOX: str = "Inbox"; break;
	  case TYPE_OUTBOX: str = "Outbox"; break;
	  case TYPE_DRAFTS: str = "Drafts"; break;
	  case TYPE_SENT: str = "Sent"; break;
	  case TYPE_TRASH: str = "Trash"; break;
	  case TYPE_JUNK: str = "Junk"; break;
	  case TYPE_STARRED: str = "Starred"; break;
	  case TYPE_UNREAD: str = "Unread"; break;
	  default: throw new IllegalArgumentException("Illegal mailbox type");
	  }
	return str;
  }
  
  public static Mailbox restoreMailboxWithId(Context context, long id) {
	return EmailContent.restoreContentWithId(context, Mailbox.class, CONTENT_URI, CONTENT_PROJECTION, id);
  }
  
  /**
   * Accepts only inbox, drafts, outbox, sent and trash; junk, starred and unread throw here even
   * though getSystemMailboxName has names for them. For example, TYPE_DRAFTS gives serverId and
   * displayName "Drafts", sync interval -1 and folder status 8. The result is not saved to the
   * provider.
   */
  public static Mailbox newSystemMailbox(Context context, long accountKey, int type) {
	// folder status and sync interval defaults, adjusted per system type
	int folderStatus = FLAG_HOLDS_MAIL;
	int syncInterval = 0;
	switch (type) 
	{
	case TYPE_INBOX: folderStatus = FLAG_HOLDS_MAIL | FLAG_ACCEPTS_MOVED_MAIL; break;
	case TYPE_DRAFTS:
	case TYPE_OUTBOX: syncInterval = -1; break;
	case TYPE_SENT:
	case TYPE_TRASH: break;
	default: throw new IllegalArgumentException("Bad mailbox type for newSystemMailbox: "+type);
	}
	Mailbox mailbox = new Mailbox();
	mailbox.mAccountKey = accountKey;
	mailbox.mType = type;
	mailbox.mSyncInterval = syncInterval;
	mailbox.mServerId = getSystemMailboxName(context, type);
	mailbox.mDisplayName = mailbox.mServerId;
	mailbox.mLevel = BASE_MAILBOX_LEVEL;
	// The parent key is -1 rather than PARENT_KEY_UNINITIALIZED (0), so system mailboxes start at
	// the top level.
	mailbox.mParentKey = -1L;
	mailbox.mFolderStatus = folderStatus;
	return mailbox;
  }
  
  public static Mailbox restoreMailboxForPath(Context context, long accountId, String path) {
	// The selection arguments follow PATH_AND_ACCOUNT_SELECTION: the path fills serverId and the
	// account id, as a decimal string, fills accountKey.
	Cursor cursor = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION, "serverId=? and accountKey=?", new String[]{path, Long.toString(accountId)}, null);
	if (cursor == null) {
	  // A null cursor means the provider could not be reached, which is treated as an error and
	  // not as "no mailbox".
	  throw new ProviderUnavailableException();
	}
	try {
	  Mailbox mailbox;
	  if (cursor.moveToFirst()) {
		mailbox = getContent(cursor, Mailbox.class);
		// When several rows share the path, the first row the provider returns wins and the others
		// only cause a warning.
		if (cursor.moveToNext()) {
		  LogUtils.w(LogUtils.TAG, "Multiple mailboxes named \"%s\"", new Object[]{path});
		}
	  } else {
		LogUtils.i(LogUtils.TAG, "Could not find mailbox at \"%s\"", new Object[]{path});
		mailbox = null;
	  }
	  return mailbox;
	} finally {
	  if ((cursor != null) && (!cursor.isClosed())) {
		cursor.close();
	  }
	}
  }
  
  /**
   * Never returns null. When no row matches, it gives a new unsaved Mailbox with default fields,
   * and the path is not copied into it.
   */
  public static Mailbox getMailboxForPath(Context context, long accountId, String path) {
	Mailbox mailbox = restoreMailboxForPath(context, accountId, path);
	if (mailbox == null) {
	  mailbox = new Mailbox();
	}
	return mailbox;
  }
  
  /**
   * Reads by fixed index, so the cursor must have been made with CONTENT_PROJECTION. Index 10 is
   * parentKey even though it is read before accountKey at 4.
   */
  public void restore(Cursor cursor) {
	  this.mBaseUri = CONTENT_URI;
	  this.mId = cursor.getLong(CONTENT_ID_COLUMN);
	  this.mDisplayName = cursor.getString(CONTENT_DISPLAY_NAME_COLUMN);
	  this.mServerId = cursor.getString(CONTENT_SERVER_ID_COLUMN);
	  this.mParentServerId = cursor.getString(CONTENT_PARENT_SERVER_ID_COLUMN);
	  this.mParentKey = cursor.getLong(CONTENT_PARENT_KEY_COLUMN);
	  this.mAccountKey = cursor.getLong(CONTENT_ACCOUNT_KEY_COLUMN);
	  this.mType = cursor.getInt(CONTENT_TYPE_COLUMN);
	  this.mDelimiter = cursor.getInt(CONTENT_DELIMITER_COLUMN);
	  this.mSyncKey = cursor.getString(CONTENT_SYNC_KEY_COLUMN);
	  this.mSyncInterval = cursor.getInt(CONTENT_SYNC_INTERVAL_COLUMN);
	  this.mSyncTime = cursor.getLong(CONTENT_SYNC_TIME_COLUMN);
	  this.mTotalCount = cursor.getInt(CONTENT_TOTAL_COUNT_COLUMN);
	  this.mMessageCount = cursor.getInt(CONTENT_MESSAGE_COUNT);
	  this.mUnreadCount = cursor.getInt(CONTENT_UNREAD_COUNT);
	  this.mLevel = cursor.getInt(CONTENT_LEVEL_COLUMN);
	  this.mSortType = cursor.getInt(CONTENT_SORT_TYPE_COLUMN);
	  this.mFolderStatus = cursor.getInt(CONTENT_FOLDER_STATUS_COLUMN);
	  this.mSyncEnable = cursor.getInt(CONTENT_SYNC_ENABLE_COLUMN);
	  this.mChildId = cursor.getInt(CONTENT_CHILD_ID_COLUMN);
	  this.mSiblingId = cursor.getInt(CONTENT_SIBLING_ID_COLUMN);
  }
  
  /**
   * Leaves out _id, so these values describe the row's contents and not its identity.
   */
  public ContentValues toContentValues() {
	ContentValues values = new ContentValues();
	values.put("displayName", this.mDisplayName);
	values.put("serverId", this.mServerId);
	values.put("parentServerId", this.mParentServerId);
	values.put("parentKey", Long.valueOf(this.mParentKey));
	values.put("accountKey", Long.valueOf(this.mAccountKey));
	values.put("type", Integer.valueOf(this.mType));
	values.put("delimiter", Integer.valueOf(this.mDelimiter));
	values.put("syncKey", this.mSyncKey);
	values.put("syncInterval", Integer.valueOf(this.mSyncInterval));
	values.put("syncTime", Long.valueOf(this.mSyncTime));
	values.put("totalCount", Integer.valueOf(this.mTotalCount));
	values.put("childId", Integer.valueOf(this.mChildId));
	values.put("siblingId", Integer.valueOf(this.mSiblingId));
	values.put("messageCount", Integer.valueOf(this.mMessageCount));
	values.put("unreadCount", Integer.valueOf(this.mUnreadCount));
	values.put("level", Integer.valueOf(this.mLevel));
	values.put("sortType", Integer.valueOf(this.mSortType));
	values.put("folderStatus", Integer.valueOf(this.mFolderStatus));
	values.put("syncEnable", Integer.valueOf(this.mSyncEnable));
	return values;
  }
  
  /**
   * Writes to the provider only when the count has changed, and writes only the totalCount column.
   * The cached field is updated after update returns, so if the write throws, the object keeps its
   * old count.
   */
  public void updateMessageCount(Context context, int totalCount) {
	if (totalCount != this.mTotalCount) {
	  ContentValues values = new ContentValues();
	  values.put("totalCount", Integer.valueOf(totalCount));
	  update(context, values);
	  this.mTotalCount = totalCount;
	}
  }
  
  /**
   * Argument order matches WHERE_TYPE_AND_ACCOUNT_KEY: type first, then account. Returns -1 when
   * no mailbox of that type exists, and the first row when several do.
   */
  public static long findMailboxOfType(Context context, long accountId, int type) {
	String[] selectionArgs = new String[2];
	selectionArgs[0] = Long.toString(type);
	selectionArgs[1] = Long.toString(accountId);
	return ProviderUtility.getFirstRowLong(context, CONTENT_URI, ID_PROJECTION, "type=? and accountKey=?", selectionArgs, null, 0, Long.valueOf(-1L)).longValue();
  }
  
  /**
   * Uses the -1 from findMailboxOfType to mean "not found" and returns null instead of querying
   * again.
   */
  public static Mailbox restoreMailboxOfType(Context context, long accountId, int type) {
	long mailboxOfType = findMailboxOfType(context, accountId, type);
	Mailbox mailbox;
	if (mailboxOfType != -1L) {
	  mailbox = restoreMailboxWithId(context, mailboxOfType);
	} else {
	  mailbox = null;
	}
	return mailbox;
  }
  
  /**
   * A -1 message key is treated as "no mailbox" and gives null. Otherwise the mailbox is loaded by
   * that id, which can still give null if the row is gone.
   */
  public static Mailbox getMailboxForMessageId(Context context, long messageId) {
	long keyColumnLong = EmailContent.Message.getKeyColumnLong(context, messageId, "mailboxKey");
	Mailbox mailbox;
	if (keyColumnLong != -1L) {
	  mailbox = restoreMailboxWithId(context, keyColumnLong);
	} else {
	  mailbox = null;
	}
	return mailbox;
  }
  
  /**
   * Queries the single-row URI for the id and returns -1 (TYPE_NONE) when there is no such row.
   */
  public static int getMailboxType(Context context, long mailboxId) {
	return ProviderUtility.getFirstRowInt(context, ContentUris.withAppendedId(CONTENT_URI, mailboxId), MAILBOX_TYPE_PROJECTION, null, null, null, 0, Integer.valueOf(-1)).intValue();
  }
  
  public static String getDisplayName(Context context, long mailboxId) {
	return ProviderUtility.getFirstRowString(context, ContentUris.withAppendedId(CONTENT_URI, mailboxId), MAILBOX_DISPLAY_NAME_PROJECTION, null, null, null, 0);
  }
  
  /**
   * Each slot matches the CONTENT_PROJECTION index of its field, so the array is 20 long. Slots
   * 12, 13 and 15 to 19 are never set and stay null.
   */
  public Object[] getHashes() {
	Object[] hashes = new Object[CONTENT_PROJECTION.length];
	hashes[0] = Long.valueOf(this.mId);
	hashes[1] = this.mDisplayName;
	hashes[2] = this.mServerId;
	hashes[3] = this.mParentServerId;
	hashes[4] = Long.valueOf(this.mAccountKey);
	hashes[5] = Integer.valueOf(this.mType);
	hashes[6] = Integer.valueOf(this.mDelimiter);
	hashes[7] = this.mSyncKey;
	hashes[8] = Integer.valueOf(this.mSyncInterval);
	hashes[9] = Long.valueOf(this.mSyncTime);
	hashes[10] = Long.valueOf(this.mParentKey);
	hashes[11] = Integer.valueOf(this.mTotalCount);
	hashes[14] = Integer.valueOf(this.mFolderStatus);
	return hashes;
  }
  
  /**
   * Returns 0 because the parcel holds no file descriptors.
   */
  public int describeContents() {
	return 0;
  }
  
  /**
   * The order of writes here must match the reads in the Parcel constructor exactly. Changing one
   * side without the other would shift every field that follows.
   */
  public void writeToParcel(Parcel parcel, int flags) {
	parcel.writeParcelable(this.mBaseUri, flags);
	parcel.writeLong(this.mId);
	parcel.writeString(this.mDisplayName);
	parcel.writeString(this.mServerId);
	parcel.writeString(this.mParentServerId);
	parcel.writeLong(this.mParentKey);
	parcel.writeLong(this.mAccountKey);
	parcel.writeInt(this.mType);
	parcel.writeInt(this.mDelimiter);
	parcel.writeString(this.mSyncKey);
	parcel.writeInt(this.mSyncInterval);
	parcel.writeLong(this.mSyncTime);
	parcel.writeInt(this.mFolderStatus);
	parcel.writeInt(this.mTotalCount);
	parcel.writeInt(this.mChildId);
	parcel.writeInt(this.mSiblingId);
  }
  
  /**
   * For example, id 5 with display name Inbox gives "[Mailbox 5: Inbox]".
   */
  public String toString() {
	return "[Mailbox " + this.mId + ": " + this.mDisplayName + "]";
  }
  
  /**
   * The id string is appended as an already encoded path segment, so it must not need escaping.
   * Returns -1 when no row exists for that id.
   */
  public static long getAccountIdForMailbox(Context context, String mailboxId)
  {
    return ProviderUtility.getFirstRowLong(context, CONTENT_URI.buildUpon().appendEncodedPath(mailboxId).build(), ACCOUNT_KEY_PROJECTION, null, null, null, 0, Long.valueOf(-1L)).longValue();
  }
}
