/*
 * Keeps native email message handles created through EmailPolaris, each tagged with the folder and
 * message id it was loaded from, so the handle can later be destroyed by those ids. getHandle
 * destroys the pooled handles, then creates and loads a new message and stores it in a slot.
 * destroyHandle and destroyAllHandle zero a slot before the native destroy call. Only the static
 * get() is synchronized; the instance methods are not.
 */
package com.lge.email;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EMSG_MESSAGE_TYPE;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.data.MSRETURN;

public class MsgHandlePool {
    private final static boolean DBG_ENABLE = false;
    public final static int MAX_POOL = 1;
    private static MsgHandlePool mMsgHandlePool = null;
    /**
     * Holds one entry per pooled handle, and an entry whose mHandle is 0 counts as an empty slot.
     */
    private MsgHandle[] mHandle = new MsgHandle[MAX_POOL];
    
    private class MsgHandle {
        MsgHandle() 
        {
            mHandle = 0;
            mFolderId = 0;
            mMsgId = 0;
        }

        public long mHandle = 0;
        public int mFolderId = 0;
        public int mMsgId = 0;
    }
    
    public MsgHandlePool() 
    {
        for(int i=0;i<MAX_POOL;i++){
            mHandle[i] = new MsgHandle();
        }
    }
    
    /**
     * Creates the shared pool lazily, and the synchronization makes concurrent first callers
     * receive the same instance.
     */
    public synchronized static MsgHandlePool get () 
    {
        if( mMsgHandlePool == null ) {
            mMsgHandlePool = new MsgHandlePool();
        }
        return mMsgHandlePool;
    }
    
    /**
     * Returns a new native handle with the requested message loaded, or 0 if creation or loading
     * fails. Either way, previously pooled handles have already been released.
     */
    public long getHandle(int reqFolderId, int reqMsgId)
    {
        MSRETURN eMSR_SUCCESS = MSRETURN.eMSR_SUCCESS;
        long mNewHandle = 0;
        // Clears every slot holding a positive handle before creating the new one, so a handle
        // returned by an earlier call may no longer be valid after this call.
        destroyAllHandle();
        if( mNewHandle == 0 ) {
            mNewHandle = EmailPolaris.emMessage_Create(EMSG_MESSAGE_TYPE.eMSG_MESSAGE_EMAIL);
            if(mNewHandle == 0) {
                /* this case is just to check failure to create the handle, which is not 0 on success */
                GpmLog.e("Fatal_Error","-- fail to create message for getting handle!!");
                return 0;
            }
            MSRETURN ret = EmailPolaris.emStorage_LoadMessage(reqFolderId,reqMsgId,mNewHandle);
            if (ret!=eMSR_SUCCESS){
                GpmLog.e("Fatal_Error","-- fail to load message for getting handle!!");
                // The new message is destroyed here because it never reaches a slot and nothing
                // else would release it.
                EmailPolaris.emMessage_Destroy(mNewHandle);
                /* the return value should be 0, which means not to reuse */
                return 0;
            }
        }
        
        boolean bFindEmptySlot = false;
        for(int i=0;i<MAX_POOL;i++) {
            if(bFindEmptySlot) break;

            if(mHandle[i].mHandle == 0) {
                    bFindEmptySlot = true;
                    mHandle[i].mHandle = mNewHandle;
                    mHandle[i].mFolderId = reqFolderId;
                    mHandle[i].mMsgId = reqMsgId;
            }
        }

        // When no slot is empty, slot 0 is evicted: its handle is destroyed if it is positive, and
        // the new handle and ids overwrite the slot.
        if(bFindEmptySlot == false) {
            long handle = mHandle[0].mHandle;
            if( handle > 0 ) {
                MSRETURN ret = EmailPolaris.emMessage_Destroy(handle);
                if(ret != eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error","--fail to destroy msg handle");
                }
            }
            mHandle[0].mHandle = mNewHandle;
            mHandle[0].mFolderId = reqFolderId;
            mHandle[0].mMsgId = reqMsgId;                    
        }
        return mNewHandle;
    }
    
    public void destroyHandle(int reqFolderId, int reqMsgId)
    {
        MSRETURN eMSR_SUCCESS = MSRETURN.eMSR_SUCCESS;
        
        for(int i=0;i<MAX_POOL;i++){
            long handle = mHandle[i].mHandle;
            int folderId = mHandle[i].mFolderId;
            int msgId = mHandle[i].mMsgId;			
            
            // Only a positive handle matching both ids is released. The slot is zeroed before the
            // destroy call, so it reads as empty even if the destroy fails.
            if( handle > 0 && folderId == reqFolderId && msgId == reqMsgId) {
                mHandle[i].mHandle = 0;
                MSRETURN ret = EmailPolaris.emMessage_Destroy(handle);
                if(ret != eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error","--fail to destroy msg handle");
                    // A failed destroy returns immediately, which leaves any later slots
                    // unchecked.
                    return;
                }
                GpmLog.e("Fatal_Error","--success to destroy msg handle");
            }
        }
        return;
    }
    
    public void destroyAllHandle()
    {
        MSRETURN eMSR_SUCCESS = MSRETURN.eMSR_SUCCESS;
        
        for(int i=0;i<MAX_POOL;i++){
            long handle = mHandle[i].mHandle;
            // A failure here is only logged, so the loop still goes on to release the remaining
            // slots.
            if(handle > 0) {
                mHandle[i].mHandle = 0;
                MSRETURN ret = EmailPolaris.emMessage_Destroy(handle);
                if(ret != eMSR_SUCCESS) {
                    GpmLog.e("Fatal_Error","--fail to destroy msg handle");
                }
            }
        }
    }
    
    @Override
    protected void finalize() {
        // Releases the remaining native handles when the pool object is collected.
        destroyAllHandle();
        try {
            super.finalize();
        } catch (Throwable e) {
        }
    }
}
