package com.lge.email.data;

import java.util.ArrayList;

/**
 * One combined mailbox view with its counters and header list. Counters start at 0, and the
 * setters accept any int, including negatives.
 */
public class CombinedBox
{
    /**
     * CB_NONE comes first, so each other constant's ordinal equals the number getType maps to it.
     */
    public enum CB_Type
    {
        CB_NONE,
        CB_INBOX,
        CB_DRAFT,
        CB_OUTBOX
    }

    private String mBoxTitle;
    private CB_Type mCbType;
    private int mReadCount = 0;
    private int mUnReadCount = 0;
    private int mTotalCount = 0;

    /**
     * Stays null until addHeader, setHeaderList or getHeaderList(true) supplies a list.
     */
    private ArrayList<MailHeader> mHeaderList = null;

    private int mListIndex = -1;
    /**
     * Holds a message ID from setCurSelListMsg, not a list position. It is 0 until set.
     */
    private int mListSelMsg;


    /**
     * @return the mListIndex
     * 
     * @see #setListIndex(int)
     */
    public int getListIndex()
    {
        return mListIndex;
    }


    /**
     * @param listIndex
     *            the listIndex to set
     * 
     * @see #getListIndex()
     */
    public void setListIndex ( final int listIndex )
    {
        mListIndex = listIndex;
    }


    public int getCurSelListMsg()
    {
        return mListSelMsg;
    }

    public void setCurSelListMsg ( final int msgID )
    {
        mListSelMsg = msgID;
    }

    /**
     * @param boxTitle
     *            the boxTitle to set
     * 
     * @see #getBoxTitle()
     */
    public void setBoxTitle ( final String boxTitle )
    {
        mBoxTitle = boxTitle;
    }

    /**
     * @return the mBoxTitle
     * 
     * @see #setBoxTitle(String)
     */
    public String getBoxTitle()
    {
        return mBoxTitle;
    }

    /**
     * @param headerList
     *            the headerList to set
     * 
     * @see #getHeaderList(boolean)
     */
    public void setHeaderList ( final ArrayList<MailHeader> headerList )
    {
        mHeaderList = headerList;
    }


    /**
     * @return the mHeaderList
     * 
     * @see #setHeaderList(ArrayList)
     */

    public ArrayList<MailHeader> getHeaderList ( final boolean bNew )
    {
        // With bNew true, the current list is dropped and a new empty one is returned. With false,
        // the stored list is returned as is, possibly null. Either way the caller gets the live
        // list, so its changes affect this box.
        if (bNew)
        {
            mHeaderList = new ArrayList<MailHeader>();
        }

        return mHeaderList;
    }

    /**
     * @return the mCbType
     *
     * @see #setBoxType(CB_Type)
     */
    public CB_Type getBoxType()
    {
        return mCbType;
    }


    /**
     * @param cbType
     *            the cbType to set
     *
     * @see #getBoxType()
     */
    public void setBoxType ( final CB_Type cbType )
    {
        mCbType = cbType;
    }

    /**
     * @return the mReadCount
     *
     * @see #setReadCount(int)
     */
    public int getReadCount()
    {
        return mReadCount;
    }


    /**
     * @param count
     *            the readCount to set
     *
     * @see #getReadCount()
     */
    public void setReadCount ( final int count )
    {
        mReadCount = count;
    }



    /**
     * @return the mUnReadCount
     *
     * @see #setUnreadCount(int)
     */
    public int getUnreadCount()
    {
        return mUnReadCount;
    }


    /**
     * @param count
     *            the UnReadCount to set
     *
     * @see #getUnreadCount()
     */
    public void setUnreadCount ( final int count )
    {
        mUnReadCount = count;
    }



    /**
     * @return the mTotalCount
     *
     * @see #setTotalCount(int)
     */
    public int getTotalCount()
    {
        return mTotalCount;
    }


    /**
     * @param count
     *            the totalCount to set
     *
     * @see #getTotalCount()
     */
    public void setTotalCount ( final int count )
    {
        mTotalCount = count;
    }



    /**
     * Maps a numeric box type to its CB_Type; unknown values give CB_NONE.
     */
    public static CB_Type getType ( final int type )
    {
        final CB_Type ret;

        // 1, 2 and 3 give inbox, draft and outbox; 0 and every other value give CB_NONE.
        switch (type)
        {
            case 1 :
                ret = CB_Type.CB_INBOX;
                break;

            case 2 :
                ret = CB_Type.CB_DRAFT;
                break;

            case 3 :
                ret = CB_Type.CB_OUTBOX;
                break;

            default :
                ret = CB_Type.CB_NONE;
                break;
        }

        return ret;
    }

    public void addHeader ( final MailHeader header )
    {
        // Creates the list on the first add.
        if (mHeaderList == null)
        {
            mHeaderList = new ArrayList<MailHeader>();
        }

        mHeaderList.add(header);
    }
}
