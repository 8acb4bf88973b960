/*
 * Forwards email-engine requests to a bound IEmailService, reached either through a
 * caller-supplied Intent or through a service class in the same app, as isRemote records. Every
 * public method wraps one service call in a ProxyTask and passes it to setTask with a label; run
 * uses mService, which onConnected fills from the binder. Methods that return a value then call
 * waitForCompletion and read the shared mReturn, turning a null into a default. Requests whose
 * failures matter build a Bundle of request type, target id and error detail in onRequestFail and
 * report it through EmailServiceStatus.syncRequestFail.
 */
package com.lge.android.emailcommon.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.lge.android.emailcommon.TempDirectory;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.android.emailcommon.provider.HostAuth;
import com.lge.emailcommon.data.EEmailEngineRequest;

public class EmailServiceProxy extends ServiceProxy implements IEmailService
{
    /**
     * Single-bit flags with values 1, 2, 4 and 8 that can be OR-ed together, so DEBUG_BIT |
     * DEBUG_FILE_BIT is 5, and each flag is tested with a bitwise AND.
     */
    public static final int DEBUG_BIT = 1;
    public static final int DEBUG_VERBOSE_BIT = 1 << 1;
    public static final int DEBUG_FILE_BIT = 1 << 2;
    public static final int DEBUG_ENABLE_STRICT_MODE = 1 << 3;

    /**
     * Keys of the Bundle returned by validate; when no result comes back, validate fills only
     * VALIDATE_BUNDLE_RESULT_CODE, with 0.
     */
    public static final String VALIDATE_BUNDLE_RESULT_CODE = "validate_result_code";
    public static final String VALIDATE_BUNDLE_ERROR_MESSAGE = "validate_error_message";
    public static final String VALIDATE_BUNDLE_POLICY_SET = "validate_policy_set";
    public static final String VALIDATE_BUNDLE_UNSUPPORTED_POLICIES = "validate_unsupported_policies";
    public static final String VALIDATE_BUNDLE_PROTOCOL_VERSION = "validate_protocol_version";
    public static final String VALIDATE_BUNDLE_REDIRECT_ADDRESS = "validate_redirect_address";

    /**
     * Keys of the autoDiscover result; autoDiscover logs the error-code entry after setting the
     * class loader.
     */
    public static final String AUTO_DISCOVER_BUNDLE_HOST_AUTH = "autodiscover_host_auth";
    public static final String AUTO_DISCOVER_BUNDLE_ERROR_CODE = "autodiscover_error_code";

    public static final String UPDATE_SECURITY_BUNDLE_INPUT_PASSCODE = "input_passcode";
    public static final String UPDATE_SECURITY_BUNDLE_CONSUMER_EMAIL = "consumer_email";
    public static final String UPDATE_SECURITY_BUNDLE_DEVICE_ENCRYPTION = "device_encryption";
    public static final String UPDATE_SECURITY_BUNDLE_SD_CARD_ENCRYPTION = "sd_card_encryption";

    /**
     * Keys of the cleanup result; cleanup sets both to false when the service returns nothing.
     */
    public static final String CLEANUP_CHANGE_IN_PASSPWORD_POLICY = "password_policy_changed";
    public static final String CLEANUP_CHANGE_IN_STRONG_POLICY = "strong_policy_changed";

    private static final String TAG = "EmailServiceProxy";

    /**
     * Set once in each constructor: true when the proxy is bound with a caller-supplied Intent,
     * false when it builds an explicit Intent for a service class.
     */
    private final boolean isRemote;
    
    /** Reference to the remote IEmailService implementation */
    private IEmailService mService;

    /**
     * One slot shared by every result-returning method; each run stores its boxed result here, and
     * the caller reads it only after waitForCompletion, casting it to the type that run stored.
     */
    private Object mReturn = null;

    public EmailServiceProxy(Context _context, Intent _intent)
    {
        super(_context, _intent);
        // Both constructors give the context to TempDirectory before any request is issued through
        // this proxy.
        TempDirectory.setTempDirectory(_context);
        isRemote = true;
    }

    /**
     * Proxy constructor for a local service class
     * 
     * @param _context The caller's context (for initializing the proxy's super)
     * @param _newClass The service class to be instantiated
     */
    public EmailServiceProxy(Context _context, Class<?> _newClass)
    {
        // new Intent(context, class) is an explicit Intent that names the given class in the
        // caller's own package.
        super(_context, new Intent(_context, _newClass));
        TempDirectory.setTempDirectory(_context);
        isRemote = false;
    }

    /**
     * Callback for when the service is successfully connected within our asynchronous constructor.
     * 
     * @param _iService the binding returned from the connect request
     */
    @Override
    public void onConnected(IBinder _iService) {
        mService = IEmailService.Stub.asInterface(_iService);
    }

    public boolean isRemote() {
        return isRemote;
    }

    /**
     * Returns null; calls reach the service through mService, and the proxy exposes no binder of
     * its own.
     */
    public IBinder asBinder()
    {
        return null;
    }

	@Override
    public void loadAttachment(
			final IEmailServiceCallback _cb,
			final long _attachmentId,
			final boolean _background) throws RemoteException {

        setTask(new ProxyTask() {
            public void run() {
                // RemoteException is caught here instead of being thrown from run, so the failure
                // is handled locally: it is logged and the caller's callback, if there is one, is
                // told of it.
                try {
					mService.loadAttachment(_cb, _attachmentId, _background);
				} catch (RemoteException e) {
					LogUtils.e(LogUtils.TAG, "RemoteException while [loading Attachment Id = " + _attachmentId + " ]", e);
					// The callback is itself a remote call and can throw too, so it has its own
					// try; that second failure is only logged.
					try{
						if(_cb != null){
							// Reports the attachment with -1 as the message id and fixed status
							// values, so the caller's callback hears of the failed download.
							_cb.loadAttachmentStatus(-1L, _attachmentId,
									2,
									-1,
									32);
						}
					} catch (RemoteException e1){
						LogUtils.e(LogUtils.TAG,
								"RemoteException while [while Trying to send a callback]",
								e1);
					}
				}
            }
            
            public void onRequestFail(int _errorDetail) {
	            // Failure report for the download, carrying the attachment id and error detail and
	            // sent through the content resolver of the context held by the superclass.
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_ATTACHMENT_DOWNLOAD);
	            bundle.putLong("attachment_id", _attachmentId);
	            bundle.putInt("error_detail", _errorDetail);
                EmailServiceStatus.syncRequestFail(mContext.getContentResolver(), bundle);
            }
        }, "loadAttachment");
    }

    public Bundle validate (final HostAuth _hostAuth) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.validate(_hostAuth);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "validate");

        waitForCompletion();

        // With no result, a new Bundle holding result code 0 is returned, so validate never
        // returns null.
        Bundle ret;
        if ( mReturn == null ) {
        	ret = new Bundle();
        	ret.putInt(VALIDATE_BUNDLE_RESULT_CODE, 0);
        } else {
        	ret = (Bundle)mReturn;
        	ret.setClassLoader( HostAuth.class.getClassLoader() );
        	LogUtils.v(TAG, "validate returns " + ret.getInt(VALIDATE_BUNDLE_RESULT_CODE));
        }
        return ret;
    }

    public Bundle autoDiscover(final String userName, final String password, final String emailAddress) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.autoDiscover(userName, password, emailAddress);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "autoDiscover");

        waitForCompletion();

        Bundle ret;
        if ( mReturn == null ) {
        	// Unlike validate, a missing result yields null here, so callers must check for null
        	// before reading the Bundle.
        	ret = null;
        } else {
        	ret = (Bundle)mReturn;
        	// The class loader must be set before the first read such as getInt, which unparcels
        	// the Bundle; otherwise the HostAuth stored under AUTO_DISCOVER_BUNDLE_HOST_AUTH could
        	// not be rebuilt.
        	ret.setClassLoader( HostAuth.class.getClassLoader() );
        	LogUtils.v(TAG, "autoDiscover returns " + ret.getInt(AUTO_DISCOVER_BUNDLE_ERROR_CODE));
        }
        return ret;
    }

    public void updateFolderList (final long _accountId) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.updateFolderList(_accountId);
            }

            public void onRequestFail (int _errorDetail)
            {
	            // A failed folder-list update is reported as a mailbox-sync request keyed by
	            // account_id.
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_BOXSYNC);
	            bundle.putLong("account_id", _accountId);
	            bundle.putInt("error_detail", _errorDetail);
                EmailServiceStatus.syncRequestFail(mContext.getContentResolver(), bundle);
            }
        }, "updateFolderList");
    }

    /**
     * Does not wait for the task and reports no failure.
     */
    public void setLogging (final int _on) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.setLogging(_on);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "setLogging");
    }

    public int sendMeetingResponse (final long _messageId, final int _response) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.sendMeetingResponse(_messageId, _response);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "sendMeetingResponse");

        waitForCompletion();
        // The int-returning methods below follow this pattern: a null mReturn gives 0, and
        // otherwise the Integer stored by run is unboxed.
        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
    }

    /**
     * Blocks until the task completes, as sendMeetingResponse does, and maps a missing result to
     * 0.
     */
    public int createFolder (final long _accountId, final String _name, final String _parentMailboxName) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.createFolder(_accountId, _name, _parentMailboxName);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "createFolder");

        waitForCompletion();
        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
    }

    /**
     * Blocks until the task completes and returns 0 when no result was stored.
     */
    public int deleteFolder (final long _accountId, final String _name) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.deleteFolder(_accountId, _name);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "deleteFolder");

        waitForCompletion();
        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
    }

    /**
     * Passes both the old and new names plus the parent mailbox to the service, and returns 0 when
     * no result comes back.
     */
    public int renameFolder (final long _accountId, final String _oldName, final String _parentMailboxName, final String _newName ) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.renameFolder(_accountId, _oldName, _parentMailboxName, _newName);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "renameFolder");

        waitForCompletion();
        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
    }

    /**
     * Does not wait for the task and reports no failure, so the caller gets no confirmation.
     */
    public void deleteAccountPIMData (final String _emailAddress) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.deleteAccountPIMData(_emailAddress);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "deleteAccountPIMData");
    }

    public Bundle searchMessages (final long _accountId, final SearchParams _params, final long _destMailboxId) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mReturn = mService.searchMessages(_accountId, _params, _destMailboxId);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "searchMessages");

        waitForCompletion();

        Bundle ret;
        // A missing result becomes a new Bundle whose status entry is the fixed value 59, so
        // searchMessages never returns null.
        if ( mReturn == null ) {
        	ret = new Bundle();
        	ret.putInt("status", 59);
        } else {
        	ret = (Bundle)mReturn;
        }
        return ret;
    }

    public void sendMailEx (final long _accountId, final long _messageId) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.sendMailEx(_accountId, _messageId);
            }

            public void onRequestFail (int _errorDetail)
            {
	            // A failed send is reported as a mail-send request keyed by message_id, not by
	            // account.
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_SEND);
	            bundle.putLong("message_id", _messageId);
	            bundle.putInt("error_detail", _errorDetail);
                EmailServiceStatus.syncRequestFail(mContext.getContentResolver(), bundle);
            }
        }, "sendMailEx");
    }

    public Bundle cleanup (final long _accountId, final String _registeredDeviceId) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
            	mReturn = mService.cleanup(_accountId, _registeredDeviceId);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "cleanup");

        waitForCompletion();

        Bundle ret;
        // Defaults say that neither policy changed, so callers can read both keys without null
        // checks.
        if ( mReturn == null ) {
            LogUtils.v(TAG, "cleanup returns null");
            ret = new Bundle();
            ret.putBoolean(CLEANUP_CHANGE_IN_PASSPWORD_POLICY, false);
            ret.putBoolean(CLEANUP_CHANGE_IN_STRONG_POLICY, false);
        } else {
        	ret = (Bundle)mReturn;
        	LogUtils.v(TAG, "cleanup returns ");
        }
        return ret;
    }

    public void syncBody (final Bundle _extras) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.syncBody(_extras);
            }

            public void onRequestFail (int _errorDetail)
            {
	            // Bundle.getLong gives 0 when _extras has no message_id entry, and the failure is
	            // then reported for message id 0.
	            long messageId = _extras.getLong("message_id");
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_BODY_DOWNLOAD);
	            bundle.putLong("message_id", messageId);
	            bundle.putInt("error_detail", _errorDetail);
                EmailServiceStatus.syncRequestFail(mContext.getContentResolver(), bundle);
            }
        }, "syncBody");
    }

    /**
     * Hands the extras to the service unchanged and does not wait for the task.
     */
    public void cancelRequestGeneric (final Bundle _extras) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.cancelRequestGeneric(_extras);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "cancelRequestGeneric");
    }

    public Bundle getOOF (final long _accountId, final int _bodyType) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
            	mReturn = mService.getOOF(_accountId, _bodyType);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "getOOF");

        waitForCompletion();

        // Like autoDiscover, a missing result yields null rather than an empty Bundle.
        Bundle ret;
        if ( mReturn == null ) {
        	ret = null;
        } else {
        	ret = (Bundle)mReturn;
        	LogUtils.v(TAG, "getOOF returns ");
        }
        return ret;
    }

    /**
     * Blocks until the task completes and returns 0 when the service stored no result.
     */
    public int setOOF (final long _accountId, final Bundle _oofData) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
            	mReturn = mService.setOOF(_accountId, _oofData);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "setOOF");
        waitForCompletion();

        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
    }

    @Override
    public int updateSmsSyncSetting(final long _accountId, final boolean _isUpdateToAdd) throws RemoteException
    {
    	// Blocks until the task completes and returns 0 when no result was stored.
    	setTask(new ProxyTask() {
    		public void run() throws RemoteException
    		{
    			mReturn = mService.updateSmsSyncSetting(_accountId, _isUpdateToAdd);
    		}
            
    		public void onRequestFail (int _errorDetail)
    		{
    		}
    	}, "updateSmsSyncSetting");
        
    	waitForCompletion();
        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
    }

    @Override
    public void upsyncSmsMail(final long accountId, final String messageUniqueId) throws RemoteException
    {
    	// Does not wait for the task, and its empty onRequestFail means a failure is not reported.
    	setTask(new ProxyTask() {
    		public void run () throws RemoteException
			{
    			mService.upsyncSmsMail(accountId, messageUniqueId);
			}
    		
    		public void onRequestFail (int _errorDetail)
    		{
    		}
    	}, "upsyncSmsMail");
    }

    @Override
    public void updateFoldersToSync(final long accountId) throws RemoteException
    {
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
                mService.updateFoldersToSync(accountId);
            }

            public void onRequestFail (int _errorDetail)
            {
	            // Reported the same way as updateFolderList: a mailbox-sync request keyed by
	            // account_id.
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_MAIL_BOXSYNC);
	            bundle.putLong("account_id", accountId);
	            bundle.putInt("error_detail", _errorDetail);
                EmailServiceStatus.syncRequestFail(mContext.getContentResolver(), bundle);
            }
        }, "updateFoldersToSync");
    }

    @Override
	public int removeIrmProtection(final long accountId, final long msgId) {
        // Blocks until the task completes, then maps a null result to 0.
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
            	mReturn = mService.removeIrmProtection(accountId, msgId);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "removeIrmProtection");
        waitForCompletion();

        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
	}
	@Override
	public int getIrmTemplateList(final long accountId) {
        // Blocks until the task completes, then maps a null result to 0.
        setTask(new ProxyTask() {
            public void run () throws RemoteException
            {
            	mReturn = mService.getIrmTemplateList(accountId);
            }

            public void onRequestFail (int _errorDetail)
            {
            }
        }, "getIrmTemplateList");
        waitForCompletion();

        if ( mReturn == null )
            return 0;
        else
            return ((Integer)mReturn).intValue();
	}

    @Override
    public void inlineAttachmentDownload(final long messageId) throws RemoteException
    {
        setTask(new ProxyTask()
        {
            @Override
            public void run() throws RemoteException
            {
                mService.inlineAttachmentDownload(messageId);
            }

            @Override
			public void onRequestFail(int _errorDetail) {
	            // A failed inline download is reported with its own request type, keyed by
	            // message_id.
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("response", EEmailEngineRequest.ENGINE_REQUEST_INLINE_ATTACH_DOWNLOAD);
	            bundle.putLong("message_id", messageId);
	            bundle.putInt("error_detail", _errorDetail);
                EmailServiceStatus.syncRequestFail(mContext.getContentResolver(), bundle);
			}
        }, "InlineAttachmentDownload");
    }

    @Override
    public Bundle updateSecurity(final long accountKey) throws RemoteException
    {
        setTask(new ProxyTask()
        {
            @Override
            public void run() throws RemoteException
            {
                mReturn = mService.updateSecurity(accountKey);
            }

            @Override
            public void onRequestFail(int _errorDetail)
            {
            }
        }, "updateSecurity");

        waitForCompletion();

        // A missing result becomes an empty Bundle, so callers always get a non-null value but
        // must allow for absent keys.
        return (mReturn == null) ? new Bundle() : (Bundle)mReturn;
    }
}
