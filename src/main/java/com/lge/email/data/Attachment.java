/*
 * Models one email attachment for the UI, and carries it between the native EmailPolaris layer,
 * the provider database and Android parcels. It can be built from a native
 * MSEMAIL_ATTACHMENT_INFO, from an Attachment table cursor row, from a file path, or empty. It
 * converts back through getAttachment, copyToProtocolAttachment, and writeToParcel with CREATOR.
 * The empty, cursor and path constructors start from initAttachment's defaults, while the native
 * one fills fields through setAttachment instead. Two statuses coexist: the native m_eStatus and
 * the UI-side m_eUIStatus with its own AttachStatus numbering.
 */
package com.lge.email.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.lge.android.emailcommon.provider.EmailContent;

import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.jni.polaris.MSEMAIL_ATTACHMENT_INFO;
import com.lge.email.util.Util;

import java.io.Serializable;

import junit.framework.Assert;

public class Attachment implements Serializable , Parcelable
{
    /**
     * The fixed id keeps Java-serialized forms readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 6804888156245481404L;

    private static final boolean DBG_ENABLE = false;

    /**
     * UI status of an attachment (download and copy).
     */
    public enum AttachStatus
    {
        /**
         * UNKNOWN fixes 0 and sets SwigNext.next to 1, so the constants without a value get 1 to 5
         * in declaration order, DOWNLOAD_START being 1 and COPY_COMPLETE 5. These numbers are
         * written into parcels, so reordering or inserting constants changes what existing parcels
         * decode to.
         */
        UNKNOWN(0),
        DOWNLOAD_START,
        DOWNLOAD_TRANJECTION,
        DOWNLOAD_COMPLETE,
        COPY_START,
        COPY_COMPLETE;

        /**
         * This numeric value is what parcels carry and swigToEnum matches; it equals the ordinal
         * unless an explicit value breaks the sequence.
         */
        private final int swigValue;


        public static AttachStatus swigToEnum ( final int swigValue )
        {
            // getEnumConstants returns the constants in declaration order, so the array index is
            // the ordinal.
            final AttachStatus[] swigValues = AttachStatus.class.getEnumConstants();

            // fast path: ordinal matches the value
            if (swigValue < swigValues.length && swigValue >= 0
                && swigValues[swigValue].swigValue == swigValue)
            {
                return swigValues[swigValue];
            }

            // The linear scan is reached only when a value differs from its ordinal or lies
            // outside the array.
            for (final AttachStatus swigEnum : swigValues)
            {
                if (swigEnum.swigValue == swigValue)
                {
                    return swigEnum;
                }
            }

            // A value no constant has, for example 9 read from a parcel, ends here instead of
            // mapping to UNKNOWN.
            throw new IllegalArgumentException("No enum " + AttachStatus.class
                                               + " with value " + swigValue);
        }


        AttachStatus ( final int swigValue )
        {
            this.swigValue = swigValue;
            // An explicit value resets the counter, so the following implicit constants continue
            // from value plus one.
            SwigNext.next = swigValue + 1;
        }


        AttachStatus()
        {
            // Post-increment: this constant takes the current counter, and the next one gets one
            // more.
            this.swigValue = SwigNext.next++;
        }


        public final int swigValue()
        {
            return swigValue;
        }


        // next value handed out to constants declared without an explicit value
        private static class SwigNext
        {
            /**
             * This sits in a nested class because an enum constructor may not use the enum's own
             * non-constant static fields; the nested class is initialized on first use from the
             * constructors.
             */
            private static int next = 0;
        }
    }

    /**
     * Native download status; it must be non-null when writeToParcel runs, since its swigValue is
     * written.
     */
    private EEMAIL_ATTACHMENT_STATUS m_eStatus;

    // Download status 
    private long m_nCursize;
    /**
     * UI-side status, set to UNKNOWN by every constructor and replaced when read from a parcel.
     */
    private AttachStatus m_eUIStatus;
    private boolean m_bUseUiStatus;

    private boolean m_bStoredonServer;

    // Attachment data information
    private long m_nFileSize;
    private String m_szFileFullPath;
    /**
     * Human-readable size from Util.convertFilesize; setM_nFileSize does not refresh it, so code
     * that changes the size must call setM_szDisplayFileSize too.
     */
    private String m_szDisplayFileSize;

    /**
     * UI selection flag; it is not written to parcels, so a parceled copy comes back unchecked.
     */
    private boolean m_checked;

    // Attachment table values of the program's database and compose state
    private int m_nAccountId;
    private int m_nMsgId;
    /**
     * Id of the provider attachment this one comes from; it is copied to the provider and written
     * to parcels.
     */
    private long m_nOriginalAttachID;
    /**
     * The temp view path, EXIF path and the copied, inserted, signature and fake flags are not
     * parceled and come back at their Java defaults after CREATOR.
     */
    private String m_szTempFilePathForView;
    private String m_exifImagePath;
    private boolean m_bIsFileCopied;
    private boolean m_bIsFileInsertedAttached;
    private boolean m_bIsSignatureImage;
    private boolean m_bFakeAttachment;

    public Attachment()
    {
        // The UI status is set separately because initAttachment leaves it untouched.
        m_eUIStatus = AttachStatus.UNKNOWN;
        initAttachment();
    }


    public Attachment ( final MSEMAIL_ATTACHMENT_INFO attachmentInfo, final int nFileIndex )
    {
        m_eUIStatus = AttachStatus.UNKNOWN;
        setAttachment(attachmentInfo);
        // Position of this file as passed by the caller; setAttachment does not set it.
        m_nIndex = nFileIndex;

        // The display name is replaced by the path's last segment: "/mnt/sdcard/doc/report.pdf"
        // gives "report.pdf". A path without "/" has lastIndexOf -1, so the whole string is kept.
        setM_szDisplayName(m_szFileFullPath
                           .substring(m_szFileFullPath.lastIndexOf("/") + 1));

        // prefer the MIME type derived from the file extension
        final String type = Util.getMimeTypeFromExtension(m_szDisplayName);

        // An empty result keeps the native MIME type, so an unknown extension does not blank it.
        if (!type.equals(""))
        {
            m_szMimeType = type;
        }

        // The size is formatted only after setAttachment has filled m_nFileSize.
        setM_szDisplayFileSize(m_nFileSize);
    }


    /**
     * Reads the Attachment table row at position of a cursor; columns the cursor lacks keep the
     * defaults of Attachment().
     */
    public Attachment ( final Cursor c, final int position, final Context context )
    {
        // this() fills the defaults first, so fields the cursor does not supply, such as m_szCl
        // and m_nIndex, are set.
        this();
        // The constructor moves the caller's cursor itself, leaving it on that row.
        c.moveToPosition(position);
        m_nAttachID = CursorValues.getLong(c, "_id", 0);
        m_szDisplayName = CursorValues.getString(c, "fileName");
        m_szMimeType = CursorValues.getString(c, "mimeType");
        m_nFileSize = CursorValues.getLong(c, "size", 0);
        m_szCID = CursorValues.getString(c, "contentId");
        m_szUri = CursorValues.getString(c, "contentUri");
        m_nMsgId = CursorValues.getInt(c, "messageKey", 0);
        m_szServerFilePath = CursorValues.getString(c, "location");
        m_nAccountId = CursorValues.getInt(c, "accountKey", 0);
        m_nDownloadedSize = CursorValues.getLong(c, "uiDownloadedSize", 0);
        m_szFileFullPath = CursorValues.getString(c, "cachedFile");
        // The fallback passed is UNKNOWN's numeric value, which maps back to the UNKNOWN constant.
        m_eStatus = EEMAIL_ATTACHMENT_STATUS.swigToEnum(CursorValues.getInt(c, "status",
                EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_UNKNOWN.swigValue()));
        m_bMarkedForDownload = CursorValues.getLong(c, "markedForDownload", 0);
        m_nDate = CursorValues.getLong(c, "modifyDate", 0);
        // The file type is narrowed to short; -1 is the same fallback initAttachment uses.
        m_nBodyPartType = (short) CursorValues.getInt(c, "filetype", -1);
        m_nOriginalAttachID = CursorValues.getLong(c, "originalAttachID", 0);
        // Recomputed from the cursor's size, so the display string matches m_nFileSize.
        setM_szDisplayFileSize(m_nFileSize);
    }

    /** A file the user attached while composing: name, size, type, its URI and the copy's path. */
    public void setBaseInfo ( final String displayName, final long fileSize, final String mimeType,
                              final String uri, final String fullPath, final int accountId )
    {
        // The raw size and its display string are set together here, unlike with setM_nFileSize
        // alone.
        m_szDisplayName = displayName;
        m_nFileSize = fileSize;
        setM_szDisplayFileSize(fileSize);
        m_szMimeType = mimeType;
        m_szUri = uri;
        m_szFileFullPath = fullPath;
        m_nAccountId = accountId;
        // Marks a file attached by the user while composing; the cursor and native constructors
        // leave this false.
        m_bIsFileInsertedAttached = true;
    }

    /**
     * Copies name, type, size, content id and URI, message, account, server location, download
     * mark and the original attachment onto a provider attachment (as
     * EmailProviderUtility.getEmailAttFromUiAtt); its status and file type are left as they are.
     */
    public void copyToProtocolAttachment ( final EmailContent.Attachment attach )
    {
        attach.mFileName = m_szDisplayName;
        attach.mMimeType = m_szMimeType;
        attach.mSize = m_nFileSize;
        attach.mContentId = m_szCID;
        attach.setContentUri(m_szUri);
        attach.mMessageKey = m_nMsgId;
        attach.mAccountKey = m_nAccountId;
        attach.mLocation = m_szServerFilePath;
        // Narrowed from the long field to the provider's int field.
        attach.mMarkedForDownload = (int) m_bMarkedForDownload;
        attach.mOriginalAttachId = m_nOriginalAttachID;
    }

    public int getM_nAccountId() { return m_nAccountId; }
    public void setM_nAccountId ( final int accountId ) { m_nAccountId = accountId; }
    public int getM_nMsgId() { return m_nMsgId; }
    public void setM_nMsgId ( final int msgId ) { m_nMsgId = msgId; }
    public long getM_nOriginalAttachID() { return m_nOriginalAttachID; }
    public void setM_nOriginalAttachID ( final long attachId ) { m_nOriginalAttachID = attachId; }
    public String getM_szTempFilePathForView() { return m_szTempFilePathForView; }
    public void setM_szTempFilePathForView ( final String path ) { m_szTempFilePathForView = path; }
    public String getM_exifImagePath() { return m_exifImagePath; }
    public boolean getM_IsFileCopied() { return m_bIsFileCopied; }
    public void setIsFileCopied ( final boolean copied ) { m_bIsFileCopied = copied; }
    public boolean getM_IsFileInsertedAttached() { return m_bIsFileInsertedAttached; }
    public void setIsSignatureImage ( final boolean signatureImage ) { m_bIsSignatureImage = signatureImage; }
    public boolean isFakeAttachment() { return m_bFakeAttachment; }

    /**
     * The display name is the path's last segment, as in the native constructor; the size stays 0
     * and the display size string stays null until setM_szDisplayFileSize is called.
     */
    public Attachment ( final String fullName )
    {
        m_eUIStatus = AttachStatus.UNKNOWN;
        initAttachment();
        setM_szFileFullPath(fullName);
        setM_szDisplayName(fullName
                           .substring(fullName.lastIndexOf("/") + 1));
    }


    private void initAttachment()
    {
        // Strings start as "" so getters and getAttachment see empty text; m_szUri,
        // m_szDisplayFileSize and the compose fields are not reset here.
        m_szFileFullPath = "";
        m_nFileSize = 0;
        m_eStatus = EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_UNKNOWN;
        m_bReadMark = false;
        m_bInvalidData = false;
        m_bStoredonServer = false;
        m_szDisplayName = "";
        m_nAttachID = 0;
        m_nDownloadedSize = 0;
        m_bMarkedForDownload = 0;
        m_nDate = 0;
        m_szMimeType = "";
        m_szCID = "";
        m_szCl = "";
        m_szServerFilePath = "";
        m_nIndex = 0;
        // -1 marks an unknown body part type.
        m_nBodyPartType = -1;
    }


    private void setAttachment ( final MSEMAIL_ATTACHMENT_INFO attachmentInfo )
    {
        // Account, message and original attachment ids are not copied here and keep their
        // defaults.
        m_szFileFullPath   = attachmentInfo.getM_szFileFullPath();
        m_nFileSize = attachmentInfo.getM_nFileSize();
        m_eStatus          = attachmentInfo.getM_eStatus();
        // Native flags are numeric: only 1 maps to true, so 0 or any other value gives false.
        m_bReadMark        = (attachmentInfo.getM_bReadMark() == 1) ? true
                             : false;
        m_bInvalidData     = (attachmentInfo.getM_bInvalidData() == 1) ? true
                             : false;
        m_bStoredonServer = (attachmentInfo.getM_bStoredonServer() == 1) ? true
                            : false;
        m_szDisplayName    = attachmentInfo.getM_szDisplayName();
        m_nAttachID        = attachmentInfo.getM_nAttachID();
        m_nDownloadedSize  = attachmentInfo.getM_nDownloadedSize();
        m_bMarkedForDownload = attachmentInfo.getM_bMarkedForDownload();
        m_nDate            = attachmentInfo.getM_nDate();
        m_szMimeType       = attachmentInfo.getM_szMimeType();
        m_szCID            = attachmentInfo.getM_szCID();
        m_szCl             = attachmentInfo.getM_szCl();
        m_szServerFilePath = attachmentInfo.getM_szServerFilePath();
        m_nBodyPartType    = attachmentInfo.getM_nBodyPartType();
    }


    public MSEMAIL_ATTACHMENT_INFO getAttachment()
    {
        // Builds a new native object on each call; later changes to this attachment do not reach
        // it.
        final MSEMAIL_ATTACHMENT_INFO attachmentInfo = new MSEMAIL_ATTACHMENT_INFO();

        attachmentInfo.setM_szFileFullPath(m_szFileFullPath);
        attachmentInfo.setM_nFileSize(m_nFileSize);
        attachmentInfo.setM_eStatus(m_eStatus);
        // Booleans go back as shorts through Util.getInt, the reverse of the == 1 tests in
        // setAttachment.
        attachmentInfo.setM_bReadMark((short) Util.getInt(m_bReadMark));
        attachmentInfo.setM_bInvalidData((short) Util.getInt(m_bInvalidData));
        attachmentInfo
        .setM_bStoredonServer((short) Util.getInt(m_bStoredonServer));
        attachmentInfo.setM_szDisplayName(m_szDisplayName);
        attachmentInfo.setM_nAttachID(m_nAttachID);
        attachmentInfo.setM_nDownloadedSize(m_nDownloadedSize);
        attachmentInfo.setM_bMarkedForDownload(m_bMarkedForDownload);
        attachmentInfo.setM_nDate(m_nDate);
        attachmentInfo.setM_szMimeType(m_szMimeType);
        attachmentInfo.setM_szCID(m_szCID);
        attachmentInfo.setM_szCl(m_szCl);
        attachmentInfo.setM_szServerFilePath(m_szServerFilePath);
        attachmentInfo.setM_nBodyPartType(m_nBodyPartType);

        return attachmentInfo;
    }


    public static Attachment getInstance()
    {
        // Same as new Attachment(): UNKNOWN UI status and initAttachment defaults.
        return new Attachment();
    }


    @Override
    public String toString()
    {
        // Returns the display name, which is "" for a default attachment.
        return this.getM_szDisplayName();
    }


    /** The extension of the file name, null when it has none. */
    public String getExtension()
    {
        // Example: "a.tar.gz" gives "gz", "README" gives null, "note." gives "" and ".profile"
        // gives "profile".
        String name = getM_szDisplayName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }


    public Attachment setExtension ( final String extension )
    {
        Assert.fail("not supported");
        return this;
    }


    public void dump()
    {
    }


    // +++++++++++++++++++ getter, setter +++++++++++++++++++++++++++
    // ====================================================
    public boolean isM_bUseUiStatus()
    {
        // Written to parcels as the fourth boolean.
        return m_bUseUiStatus;
    }


    public void setM_bUseUiStatus ( final boolean useUiStatus )
    {
        m_bUseUiStatus = useUiStatus;
    }


    public AttachStatus getM_eUIStatus()
    {
        return m_eUIStatus;
    }


    public void setM_eUIStatus ( final AttachStatus status )
    {
        m_eUIStatus = status;
    }


    public long getM_nCursize()
    {
        // Written to parcels at longValues[5]; no constructor sets it.
        return m_nCursize;
    }


    public void setM_nCursize ( final long cursize )
    {
        m_nCursize = cursize;
    }


    public String getM_szDisplayFileSize()
    {
        return m_szDisplayFileSize;
    }


    public void setM_szDisplayFileSize ( final long fileSize )
    {
        // Only the formatted string changes; m_nFileSize keeps its value.
        m_szDisplayFileSize = Util.convertFilesize(fileSize);
    }


    public String getM_szFileFullPath()
    {
        return m_szFileFullPath;
    }


    public void setM_szFileFullPath ( final String mSzFileFullPath )
    {
        m_szFileFullPath = mSzFileFullPath;
    }


    public long getM_nFileSize()
    {
        return m_nFileSize;
    }


    public void setM_nFileSize ( final long mNFileSize )
    {
        m_nFileSize = mNFileSize;
    }


    public EEMAIL_ATTACHMENT_STATUS getM_eStatus()
    {
        return m_eStatus;
    }


    public void setM_eStatus ( final EEMAIL_ATTACHMENT_STATUS mEStatus )
    {
        m_eStatus = mEStatus;
    }


    public boolean getM_bReadMark()
    {
        return m_bReadMark;
    }


    public void setM_bReadMark ( final boolean mBReadMark )
    {
        m_bReadMark = mBReadMark;
    }


    public boolean getM_bInvalidData()
    {
        return m_bInvalidData;
    }


    public void setM_bInvalidData ( final boolean mBInvalidData )
    {
        m_bInvalidData = mBInvalidData;
    }


    public boolean getM_bStoredonServer()
    {
        return m_bStoredonServer;
    }


    public void setM_bStoredonServer ( final boolean mBStoredonServer )
    {
        m_bStoredonServer = mBStoredonServer;
    }


    public String getM_szDisplayName()
    {
        return m_szDisplayName;
    }


    public void setM_szDisplayName ( final String mSzDisplayName )
    {
        m_szDisplayName = mSzDisplayName;
    }


    public long getM_nAttachID()
    {
        return m_nAttachID;
    }


    public void setM_nAttachID ( final long mNAttachID )
    {
        m_nAttachID = mNAttachID;
    }


    public long getM_nDownloadedSize()
    {
        return m_nDownloadedSize;
    }


    public void setM_nDownloadedSize ( final long mNDownloadedSize )
    {
        m_nDownloadedSize = mNDownloadedSize;
    }


    public long getM_bMarkedForDownload()
    {
        return m_bMarkedForDownload;
    }


    public void setM_bMarkedForDownload ( final long mBMarkedForDownload )
    {
        m_bMarkedForDownload = mBMarkedForDownload;
    }


    public long getM_nDate()
    {
        return m_nDate;
    }


    public void setM_nDate ( final long mNDate )
    {
        m_nDate = mNDate;
    }


    public String getM_szMimeType()
    {
        return m_szMimeType;
    }


    public void setM_szMimeType ( final String mSzMimeType )
    {
        m_szMimeType = mSzMimeType;
    }


    public String getM_szCID()
    {
        return m_szCID;
    }


    public void setM_szCID ( final String mSzCID )
    {
        m_szCID = mSzCID;
    }


    public String getM_szCl()
    {
        return m_szCl;
    }


    public void setM_szCl ( final String mSzCl )
    {
        m_szCl = mSzCl;
    }


    public String getM_szServerFilePath()
    {
        return m_szServerFilePath;
    }


    public void setM_szServerFilePath ( final String szServerFilePath )
    {
        m_szServerFilePath = szServerFilePath;
    }


    public short getM_nBodyPartType()
    {
        return m_nBodyPartType;
    }


    public void setM_nBodyPartType ( final short mNBodyPartType )
    {
        m_nBodyPartType = mNBodyPartType;
    }


    public long getM_nIndex()
    {
        return m_nIndex;
    }


    public void setM_nIndex ( final long mNIndex )
    {
        m_nIndex = mNIndex;
    }


    public void setM_szUri ( final String uri )
    {
        m_szUri = uri;
    }


    public String getM_szUri()
    {
        return m_szUri;
    }


    @Override
    public int describeContents()
    {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }


    /**
     * Rebuilds an Attachment from writeToParcel's layout; fields that are not written keep the
     * defaults of new Attachment().
     */
    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>()
    {
        /**
         * Create Attachment class from Parcel(bundle)
         */
        @Override
        public Attachment createFromParcel ( final Parcel source )
        {
            // Reads must match writeToParcel exactly: six strings, then 5 ints, 8 longs and 4
            // booleans. Each array length must equal what was written.
            final String szFileFullPath = source.readString();
            final String szDisplayName = source.readString();
            final String szMimeType = source.readString();
            final String szCID = source.readString();
            final String szCl = source.readString();
            final String szUri = source.readString();

            final int[] intValues = new int[5];
            source.readIntArray(intValues);

            final long[] longValues = new long[8];
            source.readLongArray(longValues);

            final boolean[] boolValues = new boolean[4];
            source.readBooleanArray(boolValues);

            // The object starts from initAttachment defaults and UNKNOWN UI status before the
            // parceled values overwrite them.
            final Attachment att = new Attachment();
            att.setM_szFileFullPath(szFileFullPath);
            att.setM_szDisplayName(szDisplayName);
            att.setM_szMimeType(szMimeType);
            att.setM_szCID(szCID);
            att.setM_szCl(szCl);
            att.setM_szUri(szUri);

            // The display string is not parceled; it is recomputed from the file size in
            // longValues[0].
            att.setM_szDisplayFileSize(longValues[0]);
            att.setM_eStatus(EEMAIL_ATTACHMENT_STATUS.swigToEnum(intValues[0]));
            // The UI status goes through AttachStatus.swigToEnum, so a value no constant has makes
            // unparceling throw IllegalArgumentException.
            att.setM_eUIStatus(AttachStatus.swigToEnum(intValues[1]));
            // The body part type travels as an int and is cast back to short, so -1 survives
            // unchanged.
            att.setM_nBodyPartType((short) intValues[2]);
            att.setM_nAccountId(intValues[3]);
            att.setM_nMsgId(intValues[4]);

            att.setM_nFileSize(longValues[0]);
            att.setM_nAttachID(longValues[1]);
            att.setM_nDownloadedSize(longValues[2]);
            att.setM_bMarkedForDownload(longValues[3]);
            att.setM_nDate(longValues[4]);
            att.setM_nCursize(longValues[5]);
            att.setM_nIndex(longValues[6]);
            att.setM_nOriginalAttachID(longValues[7]);

            att.setM_bReadMark(boolValues[0]);
            att.setM_bInvalidData(boolValues[1]);
            att.setM_bStoredonServer(boolValues[2]);
            att.setM_bUseUiStatus(boolValues[3]);

            return att;
        }


        @Override
        public Attachment[] newArray ( final int size )
        {
            return new Attachment[size];
        }
    };

    private boolean m_bReadMark;
    private boolean m_bInvalidData;

    private String m_szDisplayName;

    private long m_nAttachID;
    private long m_nDownloadedSize;

    private long m_bMarkedForDownload;

    private long m_nDate;
    private String m_szMimeType;
    private String m_szCID;

    private String m_szCl;

    private String m_szServerFilePath;

    /**
     * Package-private, unlike the other fields, so classes in com.lge.email.data can read it
     * directly.
     */
    short m_nBodyPartType;
    private long m_nIndex;
    private String m_szUri;


    @Override
    public void writeToParcel ( final Parcel dest, final int flags )
    {
        // The order is a contract with CREATOR: six strings in this order first, then the int,
        // long and boolean arrays.
        dest.writeString(m_szFileFullPath);
        dest.writeString(m_szDisplayName);
        dest.writeString(m_szMimeType);
        dest.writeString(m_szCID);
        dest.writeString(m_szCl);
        dest.writeString(m_szUri);

        // Both status fields must be non-null here, since swigValue is called on each; the order
        // is status, UI status, body part type, account and message.
        final int[] intValues = new int[] {
            m_eStatus.swigValue(),
            m_eUIStatus.swigValue(),
            m_nBodyPartType, 
            m_nAccountId,
            m_nMsgId,
        };
        dest.writeIntArray(intValues);

        // CREATOR reads indexes 0 to 7 in this order, so adding a value means changing both array
        // sizes.
        final long[] longValues = new long[] {
            m_nFileSize, 
            m_nAttachID, 
            m_nDownloadedSize, 
            m_bMarkedForDownload,
            m_nDate, 
            m_nCursize, 
            m_nIndex, 
            m_nOriginalAttachID,
        };
        dest.writeLongArray(longValues);

        final boolean[] boolValues = new boolean[] {
            m_bReadMark, 
            m_bInvalidData, 
            m_bStoredonServer, 
            m_bUseUiStatus, 
        };
        // m_checked, the display size string and the compose-state fields are not written.
        dest.writeBooleanArray(boolValues);
    }


    public void setChecked ( final boolean checked )
    {
        m_checked = checked;
    }


    public boolean getChecked()
    {
        return m_checked;
    }
}
