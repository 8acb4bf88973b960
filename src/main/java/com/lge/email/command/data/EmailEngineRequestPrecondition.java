/*
 * Maps each engine request type to a fixed set of precondition flags: whether to check the
 * network, storage and a busy state, and whether to add a callback. The static initializer fills
 * the table once through a small builder, and the table is only read afterwards; each of the four
 * static is* queries looks up the request and returns one flag. A request type without an entry
 * makes every query throw IllegalStateException, so a new request type needs a table entry before
 * anything queries it.
 */
package com.lge.email.command.data;

import static com.lge.emailcommon.data.EEmailEngineRequest.*;

import android.support.annotation.NonNull;

import com.lge.emailcommon.data.EEmailEngineRequest;

import java.util.HashMap;

public class EmailEngineRequestPrecondition {
    
    /**
     * Keyed by the request enum; only the static block below fills it, and nothing else in this
     * class modifies it.
     */
    private static final HashMap<EEmailEngineRequest, Precondition> sRequestTable = 
            new HashMap<EEmailEngineRequest, Precondition>();

    /**
     * Immutable flag set: its fields are final and copied from a Builder, so an entry cannot
     * change after it is put in the table.
     */
    private static class Precondition {
        
        private final boolean mCheckNetwork;
        private final boolean mCheckStorage;
        private final boolean mCheckBusy;
        private final boolean mAddCallback;
        
        private Precondition(Builder builder) {
            mCheckNetwork = builder.mCheckNetwork;
            mCheckStorage = builder.mCheckStorage;
            mCheckBusy = builder.mCheckBusy;
            mAddCallback = builder.mAddCallback;
        }
        
        /**
         * Fluent builder: each setter returns the same builder, so calls chain and their order
         * does not matter; a flag that is never set stays false.
         */
        static class Builder {

            private boolean mCheckNetwork = false;
            private boolean mCheckStorage = false;
            private boolean mCheckBusy = false;
            private boolean mAddCallback = false;

            public Builder setCheckNetwork(boolean check) {
                mCheckNetwork = check;
                return this;
            }

            public Builder setCheckStorage(boolean check) {
                mCheckStorage = check;
                return this;
            }

            public Builder setCheckBusy(boolean check) {
                mCheckBusy = check;
                return this;
            }

            public Builder setAddCallback(boolean check) {
                mAddCallback = check;
                return this;
            }

            /**
             * Each build() makes a new Precondition from the builder's current flags, so every
             * table entry is a separate object.
             */
            public Precondition build() {
                return new Precondition(this);
            }
        }
    }
    
    static {
        
        // Only this entry and MAIL_BODY_DOWNLOAD set the callback flag; every entry in the table
        // sets the busy check, so isCheckBusy returns true for all mapped requests.
        sRequestTable.put(ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .setCheckStorage(true)
                .setAddCallback(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_FULLSYNC, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .setCheckStorage(true)
                .build());
        
        // Sends check network and busy but not storage, so
        // isCheckStorage(ENGINE_REQUEST_MAIL_SEND) returns false.
        sRequestTable.put(ENGINE_REQUEST_MAIL_SEND, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_SMART_SEND, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_BODY_DOWNLOAD, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .setCheckStorage(true)
                .setAddCallback(true)
                .build());
        
        // Local message changes such as remove, move and update check only the busy state and not
        // the network; NETWORK_REMOVE follows the same pattern.
        sRequestTable.put(ENGINE_REQUEST_MAIL_REMOVE, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_NETWORK_REMOVE, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_MOVE, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_FOLDER_CREATE, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_FOLDER_DELETE, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_FOLDER_UPDATE, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_UPDATE, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_FALG_UPDATE, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MAIL_BOXSYNC, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .setCheckStorage(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_ACCOUNT_VERIFY, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        // Account add checks storage and busy but not network, while account verify above and auto
        // discovery below check only busy.
        sRequestTable.put(ENGINE_REQUEST_ACCOUNT_ADD, new Precondition.Builder()
                .setCheckStorage(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_AUTO_DISCOVERY, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_ACCOUNT_REMOVE, new Precondition.Builder()
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_ATTACHMENT_DOWNLOAD, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckStorage(true)
                .setCheckNetwork(true)
                .build());
        
        // The IRM, SMS and out-of-office requests from here on all need only the network and busy
        // checks.
        sRequestTable.put(ENGINE_REQUEST_FETCH_IRM_TEMPLATE_LIST, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_REMOVE_IRM_PROTECTION, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .build());
        
        // Online search sync sets all three checks, like the sync and download entries, but adds
        // no callback.
        sRequestTable.put(ENGINE_REQUEST_ONLINE_SEARCH_SYNC, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .setCheckStorage(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_MEETING_RESPONSE, new Precondition.Builder()
                .setCheckNetwork(true)
                .setCheckBusy(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_SETTING_SYNC_SMS, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_UPSYNC_SMS_MAIL, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .build());
		
        sRequestTable.put(ENGINE_REQUEST_GET_OUT_OF_OFFICE_DATA, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .build());
        
        sRequestTable.put(ENGINE_REQUEST_SET_OUT_OF_OFFICE_DATA, new Precondition.Builder()
                .setCheckBusy(true)
                .setCheckNetwork(true)
                .build());
    }
    
    /**
     * Shared lookup for the is* queries. A request that is not in the table, including null,
     * throws IllegalStateException with the request in the message instead of returning null.
     */
    @NonNull
    private static Precondition getPrecondition(final EEmailEngineRequest request) {
        final Precondition val = sRequestTable.get(request);
        if (val == null) {
            throw new IllegalStateException("[ENGINE] NOT define HashMap : " + request);
        }
        return val;
    }
    
    /**
     * Example: isCheckNetwork(ENGINE_REQUEST_MAIL_MOVE) finds the move entry, whose builder never
     * set the network flag, and returns false.
     */
    public static boolean isCheckNetwork(EEmailEngineRequest request) {
        return getPrecondition(request).mCheckNetwork;
    }
    
    public static boolean isCheckStorage(EEmailEngineRequest request) {
        return getPrecondition(request).mCheckStorage;
    }
    
    public static boolean isCheckBusy(EEmailEngineRequest request) {
        return getPrecondition(request).mCheckBusy;
    }
    
    /**
     * True only for the two download requests built with setAddCallback(true).
     */
    public static boolean isAddCallback(EEmailEngineRequest request) {
        return getPrecondition(request).mAddCallback;
    }
}
