/*
 * Carries the parameters of one mail-list refresh: context, list type, account, folder, a mail
 * header, operation code, sort type and callback handler. Setters fill it in any order and getters
 * read it back, and nothing here validates the values.
 */
package com.lge.email.data;

import android.content.Context;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.CbHandler;

public class UpdateListInfo {
    /**
     * References start as null and ints as 0 until set; mAccountIndex and mFolderId also default
     * to 0 by Java rules.
     */
    private Context mContext = null;

    private int mListType = 0;
    private int mAccountIndex;
    private int mFolderId;
    private MailHeader mHeader = null;
    private int mOpCode = 0;
    private int mSortType = 0;
    private CbHandler mHandler = null;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public int getListType() {
        return mListType;
    }

    public void setListType(int listType) {
        mListType = listType;
    }

    public int getAccountIndex() {
        return mAccountIndex;
    }

    public void setAccountIndex(int accountIndex) {
        mAccountIndex = accountIndex;
    }

    public int getFolderId() {
        return mFolderId;
    }

    public void setFolderId(int folderId) {
        mFolderId = folderId;
    }

    public MailHeader getHeader() {
        return mHeader;
    }

    public void setHeader(MailHeader mailHeader) {
        mHeader = mailHeader;
    }

    public int getOpCode() {
        return mOpCode;
    }

    public void setOpCode(int opCode) {
        mOpCode = opCode;
    }

    public int getSortType() {
        return mSortType;
    }

    public void setSortType(int sortType) {
        mSortType = sortType;
    }

    public CbHandler getHandler() {
        return mHandler;
    }

    public void setHandler(CbHandler handler) {
        mHandler = handler;
    }
    
    /**
     * mHeader must be set before this is called, because its message id is read and a null header
     * throws NullPointerException. The context is not logged.
     */
    public void dump(){

        GpmLog.i("@UpdateListInfo@", "--mListType = " + mListType);
        GpmLog.i("@UpdateListInfo@", "--mAccountIndex = " + mAccountIndex);
        GpmLog.i("@UpdateListInfo@", "--mFolderId = " + mFolderId);
        GpmLog.i("@UpdateListInfo@", "--mOpCode = " + mOpCode);
        GpmLog.i("@UpdateListInfo@", "--mHeaderMsgID = " + mHeader.getMsgID());
        GpmLog.i("@UpdateListInfo@", "--mSortType = " + mSortType);
        GpmLog.i("@UpdateListInfo@", "--mHandler = " + mHandler);    
    }
}
