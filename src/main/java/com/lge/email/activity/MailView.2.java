/*
 * Shows one email at a time from a header list, with the body in a WebView and the sender,
 * recipients, subject and attachments in a header panel set as the WebView's embedded title bar.
 * The toolbar buttons depend on the folder type. Each display goes through HTMLViewer_ShowMessage,
 * which calls HTMLViewer_PrepareMessage to resolve the header, account, folder and native external
 * data into mEmailHeader, mEmail and mFolderType. It then renders the body, fetches it, or warns
 * that only part of it arrived. navigate steps m_nMailPos through the list with wraparound. On
 * rotation, onConfigurationChanged caps the height of the header scroll area from the measured
 * heights of its rows.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lge.email.AccountMgr;
import com.lge.email.Component.LineLayout;
import com.lge.email.EmailLoaderMgr;
import com.lge.email.FolderMgr;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailHeaderList;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EAS_MEETING_REQUEST;
import com.lge.email.jni.polaris.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.jni.polaris.EFOLDER_TYPE;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;
import com.lge.email.util.HUB_DEFINE;

public class MailView extends Activity {

	/**
	 * Static, so every instance shares it; initLayout resets it to 0 each time a view is set up
	 * from an intent.
	 */
	public static int mBackupSetHtml = 0;
	private MailFolder mCurFolder;
	private EFOLDER_TYPE mFolderType;
	private MailHeader mEmailHeader;
	private MailMessage mEmail;

	private boolean mReadyForPivot = false;
	private boolean mIsChangePivot;

	boolean m_duringScrolViewSet = false;
	
	/**
	 * -1 means no message is selected yet; HTMLViewer_PrepareMessage sets this and m_nMailTotal
	 * together once a header is found at the position.
	 */
	int m_nMailPos = -1;
	int m_nMailTotal = 0; 

	/**
	 * True when the native external data marks the HTML body for download; HTMLViewer_ShowMessage
	 * then fetches the body instead of displaying the stored one.
	 */
	private boolean bGetBodyMarked = false;
	
	private int m_nViewMode = 1;
	private boolean mIsShowImageDone = false;

	private WebView wvBrowser;

	private LinearLayout llTopToolbar;
	LineLayout m_layoutEmailReceversFrom, m_layoutEmailReceversTo, m_layoutEmailReceversCc, m_layoutEmailReceversBcc;
	LinearLayout m_llEmailHeaderAttachArea;
	private boolean bReceipentLoaded=false;
	private boolean bFirstLoadProcess=false;
	private ProgressDialog mReadyProgress = null;

	LinearLayout m_llEmailHeaderSenderArea,m_llEmailHeaderReceiverToArea, m_llEmailHeaderReceiverCcArea, m_llEmailHeaderReceiverBccArea, m_llEmailSubjectBox;
	View m_ivReceversExtend;

	LinearLayout m_llAttachList, m_llEmailBodyLoadProgress;
	/**
	 * Header height kept for portrait layout; navigate resets it to 0, which in portrait makes
	 * onConfigurationChanged pick WRAP_CONTENT.
	 */
	int nBackupConfigPortHeight=0;

	private LinearLayout mLlShowImages;
	private LinearLayout m_llshowImagesBox;
	private Button mBtnShowImages;

	TextView m_tvEmailSubject, m_tvEmailStatus,m_tvEmailPosition, m_tvEmailTime;
	ImageView m_tvEmailPrev, m_tvEmailNext;
	LinearLayout m_layoutEmailPrev, m_layoutEmailNext;
	ScrollView m_scEmailHeaderScrollView;
	LinearLayout m_llInboxButton, m_llOutboxButton, m_llInvitationButtons;
	Button m_btnDelete, m_btnReply, m_btnReplyall, m_btnResend, m_btnEdit, m_btnOutDelete, m_btnStop;
	Button m_btnInvitationResponse, m_btnInvitationDelete;

	private boolean bCheckLoadEnd = false;
	MailHeaderList m_mailHeaderList;
	private boolean bEmailLoading = false;

    /**
     * Any SSL error cancels that load instead of proceeding with it.
     */
    WebViewClient mWebviewclient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };
    
	/**
	 * Last orientation seen by onConfigurationChanged; a change against it is what counts as a
	 * pivot.
	 */
	private int nOrientation;

	private Titlebar titlebar;
	
	private boolean mOnShow;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onConfigurationChanged---");
		super.onConfigurationChanged(newConfig);

		try {
			// Landscape caps the header at 220 and portrait at 470. If the total equals the cap
			// exactly, neither branch below runs and the scroll view keeps its current layout
			// params.
			int MAX_HEADER_HEIGHT = 470;
			Configuration config =  getResources().getConfiguration();

			if(config.orientation  == Configuration.ORIENTATION_LANDSCAPE) {
				MAX_HEADER_HEIGHT = 220;
				reviseReplyallButton(); 
			}

			int nTotalHeaderHeight=0;
			if(config.orientation  == Configuration.ORIENTATION_PORTRAIT) { 
				nTotalHeaderHeight = nBackupConfigPortHeight;
				reviseReplyallButton(); 
			} else {
				// Landscape sums the live measured heights. Example: sender 60 + subject 80 +
				// attachments 50 + show-images 40 = 230, which is over 220, so the header scroll
				// view is fixed at 220 and scrolls. Rows hidden with GONE measure 0.
				nTotalHeaderHeight = m_llEmailHeaderSenderArea.getHeight();

				// Tag 1 means the receiver list is expanded, so the To, Cc and Bcc rows count
				// toward the height. navigate() resets the tag to 0 (collapsed). A missing tag
				// counts as collapsed.
				if(Integer.valueOf(1).equals(m_ivReceversExtend.getTag())) {
					nTotalHeaderHeight += m_llEmailHeaderReceiverToArea.getHeight();
					nTotalHeaderHeight += m_llEmailHeaderReceiverCcArea.getHeight();
					if(m_llEmailHeaderReceiverBccArea.getVisibility() == View.VISIBLE) { 
						nTotalHeaderHeight += m_llEmailHeaderReceiverBccArea.getHeight();
					}
				}
				nTotalHeaderHeight += m_llEmailSubjectBox.getHeight();
				nTotalHeaderHeight += m_llEmailHeaderAttachArea.getHeight();
				nTotalHeaderHeight += mLlShowImages.getHeight();
			}
			if(nTotalHeaderHeight > MAX_HEADER_HEIGHT) {
				m_scEmailHeaderScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MAX_HEADER_HEIGHT));
			} else if(nTotalHeaderHeight < MAX_HEADER_HEIGHT) {
				m_scEmailHeaderScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// Runs after the header params change so the show-images button width follows the new
			// layout.
			decideShowImgButtonWidth();
				boolean bNeedPivot = false;
				switch (newConfig.orientation)
				{
					case Configuration.ORIENTATION_PORTRAIT :
					case Configuration.ORIENTATION_LANDSCAPE :
						// Only portrait or landscape are compared; on the first call nOrientation
						// is 0 and differs from either, so the first pass also counts as a pivot.
						if (nOrientation != newConfig.orientation) 
						{
							
								bNeedPivot = true;
							nOrientation = newConfig.orientation;
						}
						break;
				}
				// A pivot is only queued in mReadyForPivot while mOnShow is false; otherwise the
				// orientation is recorded and nothing else happens.
				if (bNeedPivot && !mOnShow) 
				{
					mReadyForPivot = true;
				}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onSaveInstanceState---");
		// mEmail goes through putSerializable, so MailMessage must be Serializable for the state
		// to be saved.
		outState.putBoolean("pivotStatusData", mIsChangePivot);
		outState.putSerializable("pivotEmailData", mEmail);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestoreInstanceState---");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Header panel inflated from view_email_titlebar; SetLayoutComponent finds the sender,
	 * recipient, subject and attachment views inside it rather than in the activity layout.
	 */
	class Titlebar extends LinearLayout {

		public Titlebar() {
			super(MailView.this);
			LayoutInflater.from(MailView.this).inflate(R.layout.view_email_titlebar, this);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Header height changes, such as expanding recipients, make the WebView redraw so its
			// content lines up under the resized embedded title bar.
			wvBrowser.invalidate();
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		GpmLog.i("MailView","onCreateOptionsMenu");
		// Outbox messages get no menu inflated, but true is still returned, so
		// onPrepareOptionsMenu finds no items and its null checks skip them.
		if(mFolderType != EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
		{
			MenuInflater inflater = getMenuInflater();
			boolean checkMeetingRequest = false;
			MailAccount account = AccountMgr.getMgr().getAccount(mEmailHeader.getAccountIndex());
			// Native wrappers are released with delete() right after being read, the same pattern
			// HTMLViewer_PrepareMessage uses; the meeting request is deleted before its parent
			// data.
			MSEMAIL_EXTERNAL_DATA externalData = EmailLoaderMgr.getExternalData(account, mEmailHeader.getFolderID(), mEmailHeader.getMsgID());
			if(externalData != null)
			{
				EAS_MEETING_REQUEST meetingRequest = externalData.getM_stMeetingRequest();
				if(meetingRequest != null)
				{
					if(meetingRequest.getM_eMeetingRequestMethod() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST)
						checkMeetingRequest = true;
					
					meetingRequest.delete();
				}
					
				externalData.delete();
			}
			
			// Only a meeting request whose method is REQUEST gets the meeting-request menu;
			// replies and other methods get the normal one.
			if(checkMeetingRequest)
				inflater.inflate(R.menu.mail_view_mr_option, menu);
			else
				inflater.inflate(R.menu.mail_view_option, menu);
			
		}
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem menuItem = null;

		// Reply, forward and reply-by are disabled while bEmailLoading is true; each is looked up
		// by id because the inflated menu may not contain it.
		menuItem = menu.findItem(R.id.menu_reply);
		if (menuItem != null)
			menuItem.setEnabled(!bEmailLoading);

		menuItem = menu.findItem(R.id.menu_Forward);
		if (menuItem != null)
			menuItem.setEnabled(!bEmailLoading);

		menuItem = menu.findItem(R.id.menu_replyby);
		if (menuItem != null)
			menuItem.setEnabled(!bEmailLoading);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId())
		{
			case R.id.menu_write:
				ActionWrite();
				break;

			case R.id.menu_reply:
				ActionReply();
				break;
				
			case R.id.menu_replyby:
				ActionReplyby();
				break;

			case R.id.menu_Forward:
				ActionForward();
				break;

			default:
				break;
		}
		return false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;

		switch (id)
		{
			// Warns that the body was only partly received; OK sets bCheckLoadEnd.
			// HTMLViewer_ShowMessage shows it for normal accounts whose body is incomplete.
			case 2:
				dlg = new AlertDialog.Builder(this)
				.setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.strBodySizeRecvLimitAlarm)
				.setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						bCheckLoadEnd = true;
					}
				}).create();
				break;
				
				// Spinner that can't be cancelled by the user; it looks the same as the one from
				// getAttatchViewReadyDialog, but this one is owned by the managed-dialog
				// mechanism.
				case 3: {
					ProgressDialog dlgProgress = new ProgressDialog(this);
					dlgProgress.setTitle("");
					dlgProgress.setMessage(getString(R.string.txt_readyOtherAppRun));
					dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dlgProgress.setCancelable(false);
					dlg = dlgProgress;
					break;
				}

			default:
				break;
		}
		return dlg;
	}
	
	
	/**
	 * Created on first call and reused after that, so callers share one dialog instance for this
	 * activity.
	 */
	public ProgressDialog getAttatchViewReadyDialog() { 
		if (mReadyProgress == null) { 
			
			 mReadyProgress = new ProgressDialog(this);
						mReadyProgress.setTitle("");
						mReadyProgress.setMessage(getString(R.string.txt_readyOtherAppRun));
						mReadyProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						mReadyProgress.setCancelable(false);
		}
		return mReadyProgress;
		}

	/**
	 * mailPos defaults to -1 when the extra is missing; that value makes HTMLViewer_PrepareMessage
	 * finish the activity. viewMode defaults to 1.
	 */
	private int initLayout(Intent intent) {
		mBackupSetHtml=0;

		int nPos = -1;

		nPos = intent.getIntExtra("mailPos", -1);
		m_nViewMode = intent.getIntExtra("viewMode",1);

		GpmLog.i("MailView", "---initLayout() nPos=" + nPos + ", viewMode=" + m_nViewMode);
		return nPos;
	}

	/**
	 * Header views come from titlebar while toolbar and browser views come from the activity, so
	 * the content view must already be set before this runs.
	 */
	private void SetLayoutComponent() {
		 titlebar = new Titlebar();

		 llTopToolbar = (LinearLayout) titlebar.findViewById(R.id.llTopToolbar);
		 m_layoutEmailReceversFrom = (LineLayout) titlebar.findViewById(R.id.layoutEmailReceversFrom);
		 m_layoutEmailReceversTo = (LineLayout) titlebar.findViewById(R.id.layoutEmailReceversTo);
		 m_layoutEmailReceversCc = (LineLayout) titlebar.findViewById(R.id.layoutEmailReceversCc);
		 m_layoutEmailReceversBcc = (LineLayout) titlebar.findViewById(R.id.layoutEmailReceversBcc);

		 m_llEmailHeaderAttachArea = (LinearLayout)titlebar.findViewById(R.id.llEmailHeaderAttachArea);
		 m_ivReceversExtend = (View) titlebar.findViewById(R.id.ivReceversExtend);
		 m_llEmailHeaderReceiverToArea = (LinearLayout)titlebar.findViewById(R.id.llEmailHeaderReceiverToArea);
		 m_llEmailHeaderReceiverCcArea = (LinearLayout)titlebar.findViewById(R.id.llEmailHeaderReceiverCcArea);
		 m_llEmailHeaderReceiverBccArea = (LinearLayout)titlebar.findViewById(R.id.llEmailHeaderReceiverBccArea);
		 m_scEmailHeaderScrollView = (ScrollView) titlebar.findViewById(R.id.scrollViewOfMailHeader);


		 m_llEmailHeaderSenderArea = (LinearLayout)titlebar.findViewById(R.id.llEmailHeaderSenderArea);
		 m_llEmailSubjectBox = (LinearLayout) titlebar.findViewById(R.id.llEmailSubjectBox);
		 m_tvEmailSubject = (TextView) titlebar.findViewById(R.id.tvEmailSubject);
		 m_tvEmailStatus = (TextView) titlebar.findViewById(R.id.tvEmailStatus);
		 m_tvEmailTime = (TextView) titlebar.findViewById(R.id.tvEmailTime);

		 m_llAttachList = (LinearLayout) titlebar.findViewById(R.id.llAttachList);

		 mLlShowImages =  (LinearLayout) titlebar.findViewById(R.id.llShowImages);
		 m_llshowImagesBox =  (LinearLayout) titlebar.findViewById(R.id.llShowImagesBox);
		 mBtnShowImages = (Button) titlebar.findViewById(R.id.btnShowImages);


		 m_llEmailBodyLoadProgress = (LinearLayout)titlebar.findViewById(R.id.llEmailBodyLoadProgress);	 
		 m_llEmailBodyLoadProgress.setVisibility(View.GONE);

		 m_tvEmailPosition = (TextView) findViewById(R.id.tvEmailPosition);
		 m_tvEmailPrev = (ImageView) findViewById(R.id.tvEmailPrev);
		 m_tvEmailNext = (ImageView) findViewById(R.id.tvEmailNext);
		 m_layoutEmailPrev = (LinearLayout) findViewById(R.id.layoutEmailPrev);
		 m_layoutEmailNext = (LinearLayout) findViewById(R.id.layoutEmailNext);

		 m_llInboxButton = (LinearLayout) findViewById(R.id.llInboxButtons); 
		 
		 m_llOutboxButton = (LinearLayout) findViewById(R.id.llOutboxButtons);

		 m_btnDelete = (Button) findViewById(R.id.btnDelete);
		 m_btnReply = (Button) findViewById(R.id.btnReply);
		 m_btnReplyall = (Button) findViewById(R.id.btnReplyall);
		 m_btnResend = (Button) findViewById(R.id.btnResend);
		 m_btnEdit = (Button) findViewById(R.id.btnEdit);
		 m_btnOutDelete = (Button) findViewById(R.id.btnOutDelete);
		 m_btnStop = (Button) findViewById(R.id.btnStop);

		 m_llInvitationButtons = (LinearLayout) findViewById(R.id.llInvitationButtons);
		 m_btnInvitationResponse = (Button) findViewById(R.id.btnInvitationResponse);
		 m_btnInvitationDelete = (Button) findViewById(R.id.btnInvitationDelete);
		 
		 m_btnReplyall.setVisibility(View.VISIBLE);
		 
		 
		 m_btnDelete.setVisibility(View.VISIBLE);
		 // Called after both reply-all and delete are forced visible, so any adjustment it makes
		 // starts from that state.
		 reviseReplyallButton(); 

		 wvBrowser = (WebView) findViewById(R.id.wvBrowser);
		 // The header panel scrolls with the web content instead of sitting above it.
		 wvBrowser.setEmbeddedTitleBar(titlebar);

		 wvBrowser.setWebViewClient(mWebviewclient);

		 WebSettings s = wvBrowser.getSettings();
		 s.setDefaultTextEncodingName("utf-8");
		 s.setBuiltInZoomControls(true);

		// Images load automatically but network images stay blocked, so only images that need no
		// network fetch appear until the show-images path changes this.
		s.setLoadsImagesAutomatically(true);
		 s.setBlockNetworkImage(true);
		s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		s.setTextSize(WebSettings.TextSize.NORMAL);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		decideShowImgButtonWidth();
	 }

	/**
	 * Moving is refused while the body-load progress row is visible, so a second swipe during a
	 * load does nothing.
	 */
	private void navigate(boolean isLeft){
		 // only move to another mail once the current body has finished loading
		 if (m_llEmailBodyLoadProgress.getVisibility() == View.GONE) {
			 bCheckLoadEnd = false;
			 bFirstLoadProcess=false;
			 bReceipentLoaded=false;
			 nBackupConfigPortHeight=0;

			 m_duringScrolViewSet=false;
			 // Before the next message loads, the header is collapsed, the recipient and
			 // attachment rows are hidden, and the scroll view goes back to wrap content. This
			 // keeps the previous message's expanded state from carrying over.
			 m_scEmailHeaderScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

			 m_llEmailHeaderReceiverToArea.setVisibility(View.GONE);
			 m_llEmailHeaderReceiverCcArea.setVisibility(View.GONE);
			 m_llEmailHeaderReceiverBccArea.setVisibility(View.GONE);
			 m_llEmailHeaderAttachArea.setVisibility(View.GONE);

			 // Tag 0 marks the recipient list as collapsed, which onConfigurationChanged reads
			 // back.
			 m_ivReceversExtend.setTag(0);
				if(HUB_DEFINE.isBProject != true){
					((ImageView)m_ivReceversExtend).setImageResource(R.drawable.expander_ic_minimized);
				}
			 wvBrowser.stopLoading();
			 wvBrowser.clearView();
			 if(isLeft) {
				 
				 // Wraps around both ends. Example: with 5 mails, left from 0 gives 4 and right
				 // from 4 gives 0.
				 m_nMailPos =( m_nMailPos == 0 ) ? m_nMailTotal-1 : m_nMailPos - 1;
			 } else {
				 m_nMailPos =( m_nMailPos == m_nMailTotal-1 ) ? 0 : m_nMailPos + 1;
			 }
			 
				mLlShowImages.setVisibility(View.GONE);
				mIsShowImageDone = false;
				HTMLViewer_ShowMessage(m_nMailPos);
		}
	}


	/**
	 * Assumes m_mailHeaderList is non-null; HTMLViewer_PrepareMessage checks that before calling
	 * it.
	 */
	private int getVisibleMailCount() 
	{
		return m_mailHeaderList.getSize();
	}

	
	private void HTMLViewer_ShowMessage(int nPos) 
	{
		final	Handler h_handler;

		// On failure HTMLViewer_PrepareMessage has already called finish(), so only a log line is
		// added here.
		if (HTMLViewer_PrepareMessage(nPos) )
		{
			// The Handler is bound to the calling thread's looper, so SetEmailHeader runs after
			// this method returns rather than inline.
			h_handler = new Handler();
			h_handler.post(new Runnable() {
				@Override
				public void run() 
				{
					SetEmailHeader();
				}
			});
		
			MailAccount account = AccountMgr.getMgr().getAccount(mEmailHeader.getAccountIndex());
			if ( account != null )
			{
				// Three outcomes. A normal account with an incomplete body shows dialog 2,
				// attachments and read status but no body. A complete body that is not marked for
				// download is displayed. Anything else, including a non-normal account with an
				// incomplete body, is fetched.
				if( account.isNormalAccount()&& !mEmail.isMsgBodyCompleted() ) 
				{
					showDialog(2);
					// Body setting disabling
					DrawAttachList();
					ChangeReadStatus();
				} else 
				{
					GpmLog.i(null,"---GME_CHECK:: Completed="+mEmail.isMsgBodyCompleted()+", bGetBodyMarked="+bGetBodyMarked);
					if ( mEmail.isMsgBodyCompleted() && !bGetBodyMarked) 
					{
						try {
							if (!HTMLViewer_DisplayMessage() ) {
								GpmLog.e("Fatal_Error","---HTMLViewer_ShowMessage()::Exception e");
							}
						} catch ( Exception e) {
							GpmLog.e("Fatal_Error","---HTMLViewer_ShowMessage()::Exception e");
							// Only an exception from displaying closes the view; a false return is
							// logged and the activity stays open.
							finish();
						}
					} else {
						HTMLViewer_FetchMessage();
					}
				}
			}
		}else{
			GpmLog.e("Fatal_Error","---fail to HTMLViewer_ShowMessage()");
		}
	}


	/**
	 * Each lookup failure (position -1, no list, no header, no account, no folder) calls finish()
	 * and returns false. bRet is never changed, so success always returns true.
	 */
	private boolean HTMLViewer_PrepareMessage(int nPos ) 
	{
		boolean bRet = true;

		GpmLog.d("MailView", "HTMLViewer_PrepareMessage : nPos : " + nPos);
			
		if( nPos == -1 ){
			GpmLog.e("Fatal_Error","---HTMLViewer_PrepareMessage : nPos is -1 so exit view");
			finish();
			return false;
		}
		
		if( m_mailHeaderList == null )
		{
			GpmLog.e("Fatal_Error","---HTMLViewer_PrepareMessage()::m_mailHeaderList == null");
			finish();
			return false;	
		}
		
		mEmailHeader = m_mailHeaderList.getData(nPos);

		if( mEmailHeader == null )
		{
			GpmLog.e("Fatal_Error","---HTMLViewer_PrepareMessage()::mEmailHeader == null");
			finish();
			return false;			
		}
		
		// Total and position are only updated after a header is found at nPos, so a failed lookup
		// leaves the previous values in place.
		m_nMailTotal = getVisibleMailCount();	
		m_nMailPos = nPos;
		
		MailAccount account = AccountMgr.getMgr().getAccount(mEmailHeader.getAccountIndex());
		if( account == null )
		{
			GpmLog.e("Fatal_Error","---HTMLViewer_PrepareMessage()::account == null");
			finish();
			return false;
		}
		FolderMgr  folderMgr =account.getFolderMgr();

		mCurFolder = folderMgr.getFolderbyID(mEmailHeader.getFolderID());

		if( mCurFolder == null )
		{
			GpmLog.e("Fatal_Error","---HTMLViewer_PrepareMessage()::mCurFolder == null");
			finish();
			return false;			
		}
		
		mFolderType = mCurFolder.getFolderType();	

		// Buttons are set from the folder type first; a meeting request below can then switch to
		// the invitation buttons.
		SetButtonLayer(mFolderType);
		
		if(mFolderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
		{
			// Outbox messages also show their network send status.
			m_tvEmailStatus.setText(getNetworkStatusString(mEmailHeader.getMsgNetStatus()));
			m_tvEmailStatus.setVisibility(View.VISIBLE);
			
		}
		
		// Reset before reading the external data, so a message without external data is not
		// treated as marked because of the previous message.
		bGetBodyMarked = false;
		MSEMAIL_EXTERNAL_DATA externalData = EmailLoaderMgr.getExternalData(account, mEmailHeader.getFolderID(), mEmailHeader.getMsgID());
		if(externalData != null)
		{
			bGetBodyMarked = externalData.getM_nHtmlBodyMarkedForDownload() == 1 ? true : false;
			
			EAS_MEETING_REQUEST meetingRequest = externalData.getM_stMeetingRequest();
			if(meetingRequest != null)
			{	
				GpmLog.d("test", "getm_eMeetingRequestMethod : " + meetingRequest.getM_eMeetingRequestMethod());
				if(meetingRequest.getM_eMeetingRequestMethod() == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST)
				{
					GpmLog.d("test", "meetingRequest.getm_eMeetingRequestMethod() : " + meetingRequest.getM_eMeetingRequestMethod());
					SetButtonLayerInvitation();
				}
				meetingRequest.delete();
			}
			externalData.delete();
		}
	
		mEmail = new MailMessage(mEmailHeader);// bodyCompleted가 같이 있는 header로 MSG를 만든다. 
		// Built fresh for every display, so mEmail always matches the header resolved just above.
		mEmail.dump();
		
		return bRet;
	}

}
