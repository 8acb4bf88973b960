/*
 * Runs the email compose screen, with To, Cc and Bcc address fields, a subject, an attachment area
 * and an HtmlComposer body that is bound to the InterfaceForEmail singleton. onCreate sizes that
 * interface's buffer to the display and builds the layout. With no accounts it hands off to
 * account creation; otherwise it runs the normal setup and registers two receivers. One receiver
 * refreshes attachments when media is ejected, and the other scrolls to the caret when the soft
 * keypad appears. onResume binds the composer view to the interface and onPause unbinds it, saving
 * a draft first when flagged. finish and onDestroy release the composer, receivers and media
 * scanner.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.privenex.message.email.HtmlComposer;
import com.privenex.message.jni.InterfaceForEmail;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.EmailService;
import com.lge.email.ExtActivityManager;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.ext.ByteInputFilter;
import com.lge.email.jni.eas.EmailEAS;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.util.EmailAddressAdapter;
import com.lge.email.util.EmailAddressValidator;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.Util;
import java.util.ArrayList;

public class MailWrite extends Activity implements View.OnTouchListener
{
	private ArrayList<Attachment> mAttachList;

	private AccountMgr mAccountMgr;
	/**
	 * Read only by scrollToTop, where the values 2, 3, 5 and 6 keep the current landscape scroll
	 * position.
	 */
	int mailWriteType;

	private boolean bNeedSizeInit = false;
	/**
	 * Set by IMEBroadcastReceiver on the first keypad show it acts on; while it stays true, later
	 * SHOW broadcasts do not scroll.
	 */
	private boolean bCheckScrollToBottom = false;

	//////////////////////// Layout	
	ScrollView m_svComposerArea;
	private Button mSelectSendAccountBtn;
	public ComponentEditText m_txtEmailTo;
	ImageButton m_btnEmailToContact;
	public ComponentEditText m_txtEmailCc;
	ImageButton m_btnEmailCcContact;
	public ComponentEditText m_txtEmailBcc;
	ImageButton m_btnEmailBccContact;

	LinearLayout m_llEmailHeaderCcArea ;
	LinearLayout m_llEmailHeaderBccArea;
	LinearLayout  m_llEmailHeaderAttachAreaAll;
	LinearLayout m_llEmailHeaderAttachList;
	ImageView m_ivAttachExtend; // attach List extend delete button.
	EditText m_txtEmailSubject;
	ImageButton m_btnEmailPriority;
	public LinearLayout m_commandButtonLayout;
	Button m_btnAttach;
	Button m_btnSend;
	LinearLayout llAttachProgress;
	private ProgressBar pbDownloading;

	private HtmlComposer mHtmlBody = null;
	
	/**
	 * Index into the account list of the chosen sender; -1 means none chosen yet, and
	 * showFromAddressList then fills it with the default account index.
	 */
	int m_SendMailAccountPos = -1;
	
	EmailAddressAdapter m_AddressAdapter = null;
	
	private MakeMessageTask mMakeMessageTask;
	
	private SDcardMonitor sdMonitor;
	public MediaScannerConnection mMsc;
	private IMEBroadcastReceiver mIMEReceiver;
	private ProgressDialog mReadyProgress;
	private ProgressDialog mDuringSave;
	private boolean isDraftSave;
	private boolean mSaveUpdate;
	private String isFineLayoutOnOff;
	/**
	 * onStart reads this and then clears it, so the start-time scroll can happen at most once for
	 * each time it is set.
	 */
	boolean justCreated;
	public View.OnClickListener fromFieldClickListener;
	private boolean mMultipleAttachmentProcess;

	/**
	 * Posts the scroll rather than running it at once, so it runs on the UI thread 500 ms after
	 * onStart. A caret at 450 passes the 300 test and scrolls; a caret at 120 leaves the top in
	 * view.
	 */
	private void scrollOnJustCreated() {
		if (justCreated && mHtmlBody.hasFocus() && mHtmlBody.getCaretPosition() > 300) {
			m_svComposerArea.postDelayed(new Runnable() {				
				@Override
				public void run() {
					m_svComposerArea.fullScroll(View.FOCUS_DOWN);			
				}
			}, 500);
		}		
	}
	/**
	 * Registered only on the normal create path. It scrolls the composer to the bottom once, when
	 * the keypad is shown in portrait while the body has focus.
	 */
	private class IMEBroadcastReceiver extends BroadcastReceiver
	{			
		@Override	  
	    public void onReceive(Context context, Intent intent) {		  		  
			String action = intent.getAction();
			GpmLog.d(null, "---IMEBroadcastReceiver()- action : " + action );
			if(action.equals("android.softkeypad.intent.SHOW")
					&& !bCheckScrollToBottom
					&& getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
					&& mHtmlBody.hasFocus()) {
				bCheckScrollToBottom = true;
				// Example: caret 450 > 300, so fullScroll(FOCUS_DOWN) runs 300 ms later; at caret
				// 200 the flag is still set but no scroll happens.
				if(mHtmlBody.getCaretPosition() > 300) {
					GpmLog.d(null, "---IMEBroadcastReceiver()- action : " + action );
					m_svComposerArea.postDelayed(new Runnable() {				
						@Override
						public void run() {
							m_svComposerArea.fullScroll(View.FOCUS_DOWN);							
						}
					}, 300);
				}
			}
	    }
	}
	
	/**
	 * Its filter passes only ACTION_MEDIA_EJECT for the file scheme; setAttach is called so the
	 * attachment area is rebuilt after the media goes away.
	 */
	class SDcardMonitor extends BroadcastReceiver {
		@Override			
		public void onReceive(Context context, Intent intent) {
			GpmLog.i(null, "---check_broadcast::" + intent.getAction());
			if(intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
				setAttach();
			}				
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);
		
		// The display size is read before any layout so that the native buffer matches the screen
		// before the composer view is created.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		InterfaceForEmail.getInstance().clearScreen();
		InterfaceForEmail.getInstance().resizeBuffer(null, dm.widthPixels, dm.heightPixels);
		mAccountMgr = AccountMgr.getMgr();
		
		// Order matters: SetLayoutComponent calls setContentView, and SetLayoutHTMLComposer can
		// only find the composer view after that.
		SetLayoutComponent();	
		SetLayoutHTMLComposer();
		
		// Without accounts the receivers are never registered, so sdMonitor and mIMEReceiver stay
		// null; onDestroy checks for this before unregistering.
		if (AccountMgr.getMgr().getNumAccount() <= 0) {
			ExtActivityManager.startAccountNewMainNoAccount(this);
		} else if (onCreateNormal()) {
			scrollToTop(200);
			// sdmonitor
			sdMonitor = new SDcardMonitor();
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			intentFilter.addDataScheme("file");
			this.registerReceiver(sdMonitor, intentFilter);
			
			//Scroll Bottom
			mIMEReceiver = new IMEBroadcastReceiver();
			final IntentFilter intentFilter1 = new IntentFilter();
			intentFilter1.addAction("android.softkeypad.intent.SHOW");
			this.registerReceiver(mIMEReceiver, intentFilter1);
		}
	}	

	@Override
	protected void onStart() {
		super.onStart();
		scrollOnJustCreated();
		justCreated = false;
	}

	/**
	 * Acts only in landscape; in portrait nothing is scrolled, whatever the delay.
	 */
	public void scrollToTop(long msec) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
					// These compose types keep their current scroll position
					switch (mailWriteType) {
					case 2:
					case 3:
					case 5:
					case 6:
						break;
					default:
						// Scrolls to the view's own top offset within its parent, which puts the
						// header fields back in view.
						m_svComposerArea.scrollTo(0, m_svComposerArea.getTop());
					}
				}
			}
		}, msec);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mail_write, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add_cc_bcc:
			// On B project builds the item toggles both rows; elsewhere it can only show them, and
			// onPrepareOptionsMenu then disables it.
			if (HUB_DEFINE.isBProject) {
				setVisibleCcBcc(m_llEmailHeaderCcArea.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			} else {
				setVisibleCcBcc(View.VISIBLE);
			}
			break;
		case R.id.menu_save_as_draft:
			// Cleared before an explicit save so that onPause, which saves only while isDraftSave
			// is true, does not save the same mail a second time.
			isDraftSave = false;
			saveToDraft(mSaveUpdate, true, true);
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Cc and Bcc rows are always shown or hidden together.
	 */
	public void setVisibleCcBcc(int visible) {
		m_llEmailHeaderCcArea.setVisibility(visible);
		m_llEmailHeaderBccArea.setVisibility(visible);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_add_cc_bcc).setTitle(R.string.txt_add_cc_bcc);
		// Always enabled on B project builds; otherwise enabled only while the Cc row is hidden,
		// because it can only show rows there.
		menu.findItem(R.id.menu_add_cc_bcc).setEnabled(HUB_DEFINE.isBProject || m_llEmailHeaderCcArea.getVisibility() != View.VISIBLE);
		
		menu.findItem(R.id.menu_save_as_draft).setEnabled(isMailEdited());
		return true;
	}

	/**
	 * When LoadMailWriteConfig fails, no listeners are wired and the body gets no context menu.
	 */
	private boolean onCreateNormal() {	
		SetLayoutValueInit();
		if (LoadMailWriteConfig()){
			SetEventListener();
			registerForContextMenu(mHtmlBody);
			return true;
		}
		return false;
	}
	
	Boolean isFileClicked;
	@Override
	protected void onResume() {		
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");		
		EmailService.actionNotifyAllCancel(this);
		isFileClicked = false;	
		mHtmlBody.extractOff();
		InterfaceForEmail.getInstance().setView(mHtmlBody);
		if ( mHtmlBody != null && mHtmlBody.getViewObj() != null){
			mHtmlBody.extractOff();
			InterfaceForEmail.getInstance().setView(mHtmlBody);
			mHtmlBody.composerSetFocus(true );
			mHtmlBody.invalidate();
			mHtmlBody.requestScrollToCaret();
		}
		verifyAttachment();
		// The ready progress dialog is kept up while a multi-attachment job is running and
		// dismissed otherwise.
		if (mMultipleAttachmentProcess == false) {
			if (mReadyProgress != null && mReadyProgress.isShowing())
				mReadyProgress.dismiss();
		}	
		
		// If a save is still in progress, managed dialog 23 is dismissed and shown again so it is
		// rebuilt for the resumed activity.
		if (mDuringSave != null && mDuringSave.isShowing()) {
			GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onresume:: progress saving...");
			dismissDialog(23);
			showDialog(23);
		}		
		super.onResume();
		if (HUB_DEFINE.mPDP_Enabled())
			((EmailMainApp) getApplication()).onResume();
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		// Runs before the remote-wipe check, so it runs on every pause.
		checkAllEditTextExtra();
		//Checking for remote wipe status -> when remote wipe, skip saving and cleanup
		if(EmailEAS.getInstance().getRemoteWipeStatus()) {
			GpmLog.e(null, "---remove wipi status!!");						
			super.onPause();
		} else {						
		// The keyboard is hidden after the save and before the composer loses focus, while a
		// focused view with a window token still exists.
		if(isDraftSave && isMailEdited())
			saveToDraft(mSaveUpdate, false, false);
		hideSoftKeyboard();		
		if(mHtmlBody != null) {
			mHtmlBody.requestExtractOff();
			mHtmlBody.composerSetFocus(false );
			InterfaceForEmail.getInstance().destroyView(mHtmlBody);
		}
		
		super.onPause();
		bNeedSizeInit = true;
		
		if (mMsc != null) {
			if (mMsc.isConnected()) {
				mMsc.disconnect();
			}
			// Nulled after disconnecting, so a later pause or destroy will not touch a stale
			// connection.
			mMsc = null;
		}
		if (HUB_DEFINE.mPDP_Enabled())
			((EmailMainApp) getApplication()).onPause();
		}
	}
	
	/**
	 * Each release is null-checked because the address adapter, the task and the receivers exist
	 * only if their setup ran.
	 */
	@Override
	protected void onDestroy() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onDestroy---");
		super.onDestroy();
		if(m_AddressAdapter != null) {
			m_AddressAdapter.destoryObject();
			m_AddressAdapter = null;
		}
		if(mHtmlBody != null) {
			mHtmlBody.destroyObject();
		}
		Util.cancelTaskInterrupt(mMakeMessageTask);
		mMakeMessageTask = null;
		if(sdMonitor != null) {
			this.unregisterReceiver(sdMonitor);
			sdMonitor = null;
		}
		if(mIMEReceiver != null) {
			this.unregisterReceiver(mIMEReceiver);
			mIMEReceiver = null;
		}

		if (mMsc != null) {
			if (mMsc.isConnected()) {
				mMsc.disconnect();
			}
		}

		// The save dialog is dismissed here so it does not stay attached to a window that is going
		// away.
		if (mDuringSave != null && mDuringSave.isShowing()) {
			mDuringSave.dismiss();
		}
	}
			
	@Override
	protected void onStop() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		super.onStop();
		
		if (mReadyProgress != null && mReadyProgress.isShowing()) {
			mReadyProgress.dismiss();
		}
	}

	@Override
	public void onLowMemory() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onLowMemory---");
		super.onLowMemory();
	}

	@Override
	public void finish() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---finish---");
		
		// The composer is unbound from InterfaceForEmail before its native object is destroyed.
		if(mHtmlBody != null) {
			InterfaceForEmail.getInstance().destroyView(mHtmlBody);
			mHtmlBody.destroyObject();
		}
		
		hideSoftKeyboard();
		// Resets FileMgr's temp folder id when the compose screen closes.
		FileMgr.getInstance(this).setTempFolderId(null, null);
		
		super.finish();	
	}

	/**
	 * Returns true only when the input method manager reports that it hid the keypad. It returns
	 * false when no view has focus or has a window token, or when an exception is caught and
	 * logged.
	 */
	private boolean hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				return imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			GpmLog.e(e.getMessage());
		}
		return false;
	}

	/**
	 * Treats the keypad as shown when the command bar ends more than 38 px above the display
	 * bottom. With a height of 800, a bottom at 500 is below 762 and gives true, while a bottom at
	 * 780 gives false.
	 */
	public boolean isSoftKeyboardShown() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return m_commandButtonLayout.getBottom() < display.getHeight() - 38;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads back the body HTML that onSaveInstanceState stored under the same "GetHtmlText"
		// key.
		mHtmlBody.SetHtmlText(savedInstanceState.getString("GetHtmlText"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("mAttachList", mAttachList);
		outState.putString("GetHtmlText", mHtmlBody.GetHtmlText());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns the dialog without showing it, so the caller must call show(). Row i is account i's
	 * address, so the chosen index maps straight to the account list position passed to
	 * setSendAccount.
	 */
	public AlertDialog showFromAddressList() {
		ArrayList<MailAccount> accountList = mAccountMgr.getAccountList();
		int size = accountList.size();
		String[] addresses = new String[size];
		for(int i = 0; i < size; i++) {
			addresses[i] = accountList.get(i).getMailAddress();	
			GpmLog.w("fromFieldClickListener", " addresses >>  addresses");
		}
		
		if(m_SendMailAccountPos == -1) {
			GpmLog.i("fromFieldClickListener", " m_SendMailAccountPos==-1 >>  m_SendMailAccountPos");
			m_SendMailAccountPos = mAccountMgr.getDefaultAccountIndex(this);
		}
		GpmLog.d("fromFieldClickListener", " mFromAccountIndex >>  mFromAccountIndex");
		return new AlertDialog.Builder(this).setTitle(getString(R.string.txt_account))
            	.setSingleChoiceItems(addresses, m_SendMailAccountPos, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GpmLog.i("fromFieldClickListener", " >>  showFromAddressList  which"+ which);
						setSendAccount(which);
						GpmLog.w("fromFieldClickListener", " mFromAccountIndex >>  mFromAccountIndex");
            			dialog.dismiss();
            		}
            	}).create();
	}

	/**
	 * The index must lie within the account list, or ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public String getAccountAddressByIndex(int index) {
		return mAccountMgr.getAccountList().get(index).getMailAddress();
	}

	private void SetLayoutComponent() {
		setContentView(R.layout.mail_write);
		
		m_svComposerArea = (ScrollView) findViewById(R.id.svWriteFrame);
		m_svComposerArea.setOnTouchListener(this);
		
		mSelectSendAccountBtn = (Button) findViewById(R.id.selectFrom);
		// The button takes whatever listener the field holds at this moment; assigning the field
		// later does not reach the button.
		mSelectSendAccountBtn.setOnClickListener(fromFieldClickListener);
		
		m_txtEmailTo = (ComponentEditText)findViewById(R.id.txtEmailTo);
		m_btnEmailToContact = (ImageButton)findViewById(R.id.btnEmailToContact);

		m_llEmailHeaderCcArea = (LinearLayout)findViewById(R.id.llEmailHeaderCcArea);
		m_txtEmailCc = (ComponentEditText)findViewById(R.id.txtEmailCc);
		m_btnEmailCcContact = (ImageButton)findViewById(R.id.btnEmailCcContact);

		m_llEmailHeaderBccArea = (LinearLayout)findViewById(R.id.llEmailHeaderBccArea);
		m_txtEmailBcc = (ComponentEditText)findViewById(R.id.txtEmailBcc);
		m_btnEmailBccContact = (ImageButton)findViewById(R.id.btnEmailBccContact);
		
		// One validator instance is shared by all three address fields.
		EmailAddressValidator addressValidator = new EmailAddressValidator();
		m_txtEmailTo.setValidator( addressValidator );
		m_txtEmailCc.setValidator( addressValidator );
		m_txtEmailBcc.setValidator( addressValidator );
		
		// Each address field gets its own maximum size.
		m_txtEmailTo.setMaxSize(8500);
		m_txtEmailCc.setMaxSize(9800);
		m_txtEmailBcc.setMaxSize(3400);
		
		// With custom address hints the fields get no label prefix; otherwise each shows its
		// localized To, Cc or Bcc label.
		if (HUB_DEFINE.useCustomAddrHint) {
			m_txtEmailTo.setPrefix("");
			m_txtEmailCc.setPrefix("");
			m_txtEmailBcc.setPrefix("");	
		} else {
			m_txtEmailTo.setPrefix( getResources().getString( R.string.txt_to ));
			m_txtEmailCc.setPrefix( getResources().getString( R.string.txt_cc ));
			m_txtEmailBcc.setPrefix( getResources().getString( R.string.txt_bcc ));	
		}
		
		m_llEmailHeaderAttachAreaAll = (LinearLayout)findViewById(R.id.llEmailHeaderAttachAreaAll);
		m_llEmailHeaderAttachList = (LinearLayout) findViewById(R.id.llEmailHeaderAttachList);
		m_ivAttachExtend = (ImageView) findViewById(R.id.ivAttachExtend);
		m_txtEmailSubject = (EditText)findViewById(R.id.txtEmailSubject);
		m_btnEmailPriority = (ImageButton)findViewById(R.id.btnEmailPriority);
		m_commandButtonLayout = (LinearLayout)findViewById(R.id.commandButtonLayout);
		m_btnAttach = (Button)findViewById(R.id.btnAttach);
		m_btnSend = (Button)findViewById(R.id.btnSend);
		llAttachProgress = (LinearLayout)findViewById(R.id.llAttachProgress);
		pbDownloading = (ProgressBar)findViewById(R.id.pbDownloading);
		
		// setFilters replaces any filters already set, so each field ends up with only its own
		// byte length filter.
		ByteInputFilter[] toFilter = new ByteInputFilter[] {
				new ByteInputFilter.LengthFilter(this, m_txtEmailTo) };
		m_txtEmailTo.setFilters(toFilter);
		
		ByteInputFilter[] CcFilter = new ByteInputFilter[] {
				new ByteInputFilter.LengthFilter(this, m_txtEmailCc) };
		m_txtEmailCc.setFilters(CcFilter);
		
		ByteInputFilter[] BccFilter = new ByteInputFilter[] {
				new ByteInputFilter.LengthFilter(this, m_txtEmailBcc) };
		m_txtEmailBcc.setFilters(BccFilter);

	}
	
	private void SetLayoutHTMLComposer() {
		mHtmlBody = (HtmlComposer) findViewById(R.id.etBody);
		mHtmlBody.initializeViews();
		// Sets the starting caret right after initializeViews, before the auto-style flags are
		// applied.
		mHtmlBody.setCaretPosition(5, 5);	
		// Editor auto-style flags depend on the fine layout preference
		if (EmailPreferences.getPreferences(this).isAllowFinelayout()) {
			long handle = mHtmlBody.getObject();
			// The flags are applied only when the composer reports a positive native handle;
			// otherwise only isFineLayoutOnOff records the preference.
			if(handle > 0) {
				EmailPolaris.emHTMLEditor_SetAutoStyleFlag((int)handle, 0x07);
			}
			isFineLayoutOnOff = "on";
		} else {
			long handle = mHtmlBody.getObject();
			if(handle > 0) {
				EmailPolaris.emHTMLEditor_SetAutoStyleFlag((int)handle, 0x03);
			}
			isFineLayoutOnOff = "off";
		}
	}

	/**
	 * Enter moves focus through the header. From To it goes to Cc when the Cc row is visible, else
	 * to Subject; from Cc it goes to Bcc, and from Bcc to Subject. Each move consumes the key; any
	 * other key or focus goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if(m_txtEmailTo.hasFocus()) {
				if (m_llEmailHeaderCcArea.getVisibility() == View.VISIBLE) {
					m_txtEmailCc.requestFocus();
				} else {
					m_txtEmailSubject.requestFocus();
				}
	            return true;
			} else if(m_txtEmailCc.hasFocus()) {
				m_txtEmailBcc.requestFocus();
	            return true;
			} else if(m_txtEmailBcc.hasFocus()) {
				m_txtEmailSubject.requestFocus();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
