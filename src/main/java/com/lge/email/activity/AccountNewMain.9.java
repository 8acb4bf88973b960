/*
 * Runs an Android tab wizard that collects the settings for a new mail account, checks them
 * against the server, saves the account through AccountMgr and then shows a completion page.
 * Server checks report through MailHandler callbacks, which each handler turns into a numbered
 * Message on its own queue, so the result is handled in handleMessage instead of on the reporting
 * thread. A successful VerifyHandler run hands on to mConnectServerSendHandler, and a successful
 * VerifySendHandler run starts AddNormalCompleteAsysncTask to store the account. The handlers,
 * tasks and click listener share mEditAccount, the provider selection, mNaviStack and the failure
 * and connection flags. The error code must arrive before the stop message, because the stop step
 * reads what the error step recorded.
 */
package com.lge.email.activity;

import android.app.TabActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailService;
import com.lge.email.ExtActivityManager;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailServerProvider;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.polaris.MSRETURN;
import com.lge.email.util.Util;
import com.lge.providers.lgemail.LGEmailProvider;
import java.util.ArrayList;
import java.util.Stack;

// Tab based screen that walks the user through adding a mail account.
public class AccountNewMain extends TabActivity {

	TabHost mTabHost;

	// Back navigation history of tab indexes
	Stack<Integer> mNaviStack = new Stack<>();

	/**
	 * List position of the provider last clicked; it is set together with m_SelectedProvider in
	 * the item click listener.
	 */
	int m_SelectedProviderIndex; // Selected provider index
	MailServerProvider m_SelectedProvider; // Selected provider
	/**
	 * Example: clicking a non-OTHERS provider at position 3 stores 3, while clicking any OTHERS
	 * provider stores -1.
	 */
	int m_SelectedDefaultType = -1; // Default type selected on SelectProvider.
	// (-1 or Index of in m_ProviderItems)
	ArrayList<MailServerProvider> m_ProviderItems; // List of provider items
	// Main Account Info
	MailAccount mEditAccount;
	/**
	 * When true, a successful UpdateAsyncTask returns RESULT_OK and finishes instead of opening
	 * the inbox.
	 */
	boolean mNoAccount = false;
	/**
	 * Set when a verify handler receives its start message and cleared again by the error message.
	 */
	private boolean mConnectCancel;

	/**
	 * Set on every failed verification or add, and cleared when a provider is picked or a
	 * verification succeeds.
	 */
	private boolean mAccNormalConnectFail = false;

	// Input email EditText
	EditText AccountNewInputEmail_txtEmail;
	EditText AccountNewInputEmail_txtPassword;

	// Select protocol RadioButton
	RadioButton AccountNewSelectProtocol_rbPOP3;
	RadioButton AccountNewSelectProtocol_rbIMAP4;

	// Exchange input
	EditText AccountNewInputExchange1_txtEmail;
	EditText AccountNewInputExchange1_txtUsername;
	EditText AccountNewInputExchange1_txtPassword;
	EditText AccountNewInputExchange1_txtDomain;
	EditText AccountNewInputExchange1_txtServerAddress;
	CheckBox AccountNewInputExchange1_cbUseSSL;

	// Complete EditText
	EditText AccountNewInputComplete_txtDisplayName;
	EditText AccountNewInputComplete_txtMyName;
	Button AccountConfigCompleted_btnInbox;

	/**
	 * Stores mEditAccount through AccountMgr off the UI thread and then updates the screen with
	 * the result.
	 */
	class AddNormalCompleteAsysncTask extends
			AsyncTask<Void, Void, MSRETURN> {

		@Override
		protected MSRETURN doInBackground(Void... params) {
			MSRETURN rtn = AccountMgr.getMgr().accountAdd(
					AccountNewMain.this, mEditAccount);
			return rtn;
		}

		@Override
		protected void onPostExecute(MSRETURN result) {
			// On success the account URI is notified so observers reload, the list is refreshed,
			// and the completion fields are filled from mEditAccount before the history is cleared
			// on the COMPLETED page.
			if (result == MSRETURN.eMSR_SUCCESS) {
				getContentResolver().notifyChange(
						LGEmailProvider.CONTENT_URI_COMMON_ACCOUNT, null);
				AccountMgr.getMgr().accountGetList(AccountNewMain.this);
				AccountNewInputComplete_txtDisplayName.setText(mEditAccount
						.getAccountName());
				AccountNewInputComplete_txtMyName.setText(mEditAccount
						.getUserName());
				GoTabPageAndNaviClear(TAB_INDEX.COMPLETED);

				EmailMainApp.createAccountMgr(AccountNewMain.this);
			} else {
				// On failure the user is sent back to the email page and shown a toast.
				mAccNormalConnectFail = true;
				TabNaviReward(TAB_INDEX.INPUT_EMAIL);
				Util.myToast(AccountNewMain.this,
						getString(R.string.verifyFail));
			}
		}
	}

	/**
	 * Receives the account index as its single parameter.
	 */
	class AddGMECompleteAsysncTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int index = params[0].intValue();
			AccountMgr.getMgr().postProcessAddAccountForGME(
					AccountNewMain.this, mEditAccount, index);

			// Reloads the account from the manager at the same index, so the completion page shows
			// the stored values rather than the values as first typed.
			mEditAccount = AccountMgr.getMgr().getAccount(index);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, after mEditAccount has been replaced in doInBackground.
			getContentResolver().notifyChange(
					LGEmailProvider.CONTENT_URI_COMMON_ACCOUNT, null);
			AccountNewInputComplete_txtDisplayName.setText(mEditAccount
					.getAccountName());
			AccountNewInputComplete_txtMyName.setText(mEditAccount
					.getUserName());
			GoTabPageAndNaviClear(TAB_INDEX.COMPLETED);
		}
	}

	/**
	 * Reposted after 200 ms when VerifyHandler retries with the full address as login ID.
	 */
	Handler mConnectServerHandler;
	/**
	 * Counts login ID retries; VerifyHandler sets its retry flag only while this is still 0.
	 */
	private int mSwitchIdRetryCount;

	/**
	 * Receives a delayed empty message once VerifyHandler reports success.
	 */
	Handler mConnectServerSendHandler;

	/**
	 * Cleared each time a non-EAS provider is picked.
	 */
	private String mUserName = "";

	// Message codes: 1 start, 2 run, 3 complete, 4 stop, 5 error
	private class VerifySendHandler extends MailHandler {
		/**
		 * Set by a complete message and cleared by an error message; the stop message reads it to
		 * decide the outcome.
		 */
		private boolean mSuccess = false;
		/**
		 * Set when the error code equals the canceled code, so the stop step steps back a page
		 * instead of reporting an error.
		 */
		private boolean mCancelCode = false;
		private long mErrorCode;

		public VerifySendHandler() {
		}

		@Override
		public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStartMsg");
			Message msg = obtainMessage();
			msg.what = 1;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkRunMsg(long processInfo, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkRunMsg");
			Message msg = obtainMessage();
			msg.what = 2;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
			Message msg = obtainMessage();
			msg.what = 3;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId,
				long errorCode) {
			GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
			// The code is saved before the message is sent, so handleMessage can read it when the
			// message arrives.
			mErrorCode = errorCode;
			Message msg = obtainMessage();
			msg.what = 5;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkStopMsg(long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStopMsg");
			Message msg = obtainMessage();
			msg.what = 4;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			GpmLog.i(null, "handleMessage--what=" + msg.what);
			switch (msg.what) {
			case 1:
				// Marks a connection in progress; the error message clears it again.
				mConnectCancel = true;
				break;
			case 2:
				GpmLog.d(null, "receive MSGNETWORK_RUN");
				break;
			case 3:
				GpmLog.d(null, "receive MSGNETWORK_COMPLETE");
				mSuccess = true;
				break;
			case 4:
				GpmLog.d(null, "receive MSGNETWORK_STOP" + " , mSuccess :: "
						+ mSuccess);

				// Success: clear the failure flag and store the account in the background.
				if (mSuccess) {
					mAccNormalConnectFail = false;
					new AddNormalCompleteAsysncTask().execute(new Void[] {});
				} else {
					if (mCancelCode) {
						GoTabBack();
						break;
					}
					mAccNormalConnectFail = true;

					// Converts the error kept by the error message into an MSRETURN value for the
					// switch below.
					MSRETURN error = MSRETURN.swigToEnum((int) mErrorCode);
					switch (error) {
					case eMSR_FAIL_NETWORK_INVALID_ID:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_account));
						// ID errors focus the email field and password errors focus the password
						// field; both show the same toast.
						AccountNewInputEmail_txtEmail.requestFocus();
						break;
					case eMSR_FAIL_NETWORK_INVALID_PASSWORD:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_account));
						AccountNewInputEmail_txtPassword.requestFocus();
						break;
					case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_account));
						break;
					case eMSR_FAIL_NETWORK_CONNECT_FAIL:
						// Tries the incoming server page first, and searches the history only when
						// that call returns false.
						if (!TabNaviReward(TAB_INDEX.INPUT_INCOMMING)) {
							boolean find = false;
							// For OTHERS providers, entries are popped until the top is
							// SELECT_PROTOCOL or INPUT_EMAIL, and then the incoming page is shown
							// directly. Example: a stack holding 1, 2, 3, 5 with 5 on top loses 5,
							// finds 3, and keeps 1, 2, 3 while tab 4 is shown.
							if (m_SelectedProvider.getOperatorType() == OPERATION_TYPE.OTHERS) {
								while (!mNaviStack.isEmpty()) {
									if (mNaviStack.peek().intValue() == TAB_INDEX.SELECT_PROTOCOL
											|| mNaviStack.peek().intValue() == TAB_INDEX.INPUT_EMAIL) {
										find = true;
										mTabHost.setCurrentTab(TAB_INDEX.INPUT_INCOMMING);
										break;
									}
									mNaviStack.pop();
								}
							}
							// If no such entry is found, or the provider is not OTHERS, the user
							// falls back to the email page.
							if (!find) {
								TabNaviReward(TAB_INDEX.INPUT_EMAIL);
							}
						}
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_server));
						break;
					default:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(AccountNewMain.this,
								getString(R.string.verifyFail));
						break;
					}

				}
				break;
			case 5:
				GpmLog.d(null, "receive MSGNETWORK_ERROR");
				// Only a canceled error sets mCancelCode; every error clears mSuccess so that the
				// stop message that follows is treated as a failure.
				if (mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_CANCELED
						.swigValue()) {
					mCancelCode = true;
				}

				mSuccess = false;
				mConnectCancel = false;
				break;
			}
		}
	};

	// Message codes: 1 start, 2 run, 3 complete, 4 stop, 5 error
	private class VerifyHandler extends MailHandler {
		private boolean mSuccess = false;
		/**
		 * Set by an ID, password or account error while mSwitchIdRetryCount is 0, and read by the
		 * stop step.
		 */
		private boolean mRetryUseFullAddressId = false;
		private boolean mCancelCode = false;
		private long mErrorCode;

		@Override
		public void handleNetworkStartMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStartMsg");
			Message msg = obtainMessage();
			msg.what = 1;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkRunMsg(long processInfo, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkRunMsg");
			Message msg = obtainMessage();
			msg.what = 2;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkCompleteMsg(int mailIndex, int totalCount, long msgId) {
			GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
			Message msg = obtainMessage();
			msg.what = 3;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkErrorMsg(int mailIndex, int totalCount, long msgId,
				long errorCode) {
			GpmLog.e("MailHandler", "handleNetworkCompleteMsg");
			mErrorCode = errorCode;
			Message msg = obtainMessage();
			msg.what = 5;
			sendMessage(msg);
		}

		@Override
		public void handleNetworkStopMsg(long msgId) {
			GpmLog.e("MailHandler", "handleNetworkStopMsg");
			Message msg = obtainMessage();
			msg.what = 4;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			GpmLog.i(null, "handleMessage--what=" + msg.what);
			switch (msg.what) {
			case 1:
				mConnectCancel = true;
				break;
			case 2:
				GpmLog.d(null, "receive MSGNETWORK_RUN");
				break;
			case 3:
				GpmLog.d(null, "receive MSGNETWORK_COMPLETE");
				mSuccess = true;
				break;
			case 4:
				GpmLog.d(null, "receive MSGNETWORK_STOP" + " , mSuccess :: "
						+ mSuccess);
				if (mSuccess) {
					// Success moves on to the next check after 200 ms instead of adding the
					// account here.
					mConnectServerSendHandler.sendEmptyMessageDelayed(0, 200);
				} else {
					// Retry once with the full mail address as login ID
					if (mRetryUseFullAddressId) {
						// Incrementing the counter first keeps a second auth error from setting
						// the retry flag again. Both incoming and outgoing IDs become the mail
						// address before the connect handler is reposted.
						mSwitchIdRetryCount++;
						mEditAccount.setIncomingLoginID(mEditAccount
								.getMailAddress());
						mEditAccount.setOutgoingLoginID(mEditAccount
								.getIncomingLoginID());
						mConnectServerHandler.sendEmptyMessageDelayed(0, 200);
						// Leaves the switch so that no error is shown while the retry is running.
						break;
					}
					// Checked after the retry flag, so an auth failure that can still be retried
					// wins over a cancel.
					if (mCancelCode) {
						GoTabBack();
						break;
					}
					mAccNormalConnectFail = true;

					MSRETURN error = MSRETURN.swigToEnum((int) mErrorCode);
					switch (error) {
					case eMSR_FAIL_NETWORK_INVALID_ID:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_account));
						AccountNewInputEmail_txtEmail.requestFocus();
						break;
					case eMSR_FAIL_NETWORK_INVALID_PASSWORD:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_account));
						AccountNewInputEmail_txtPassword.requestFocus();
						break;
					case eMSR_FAIL_NETWORK_INVALID_ACCOUNT:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_account));
						break;
					case eMSR_FAIL_NETWORK_CONNECT_FAIL:
						// Same rule as in VerifySendHandler: try the incoming page, then search
						// the history for OTHERS providers, and otherwise go to the email page.
						if (!TabNaviReward(TAB_INDEX.INPUT_INCOMMING)) {
							boolean find = false;
							if (m_SelectedProvider.getOperatorType() == OPERATION_TYPE.OTHERS) {
								while (!mNaviStack.isEmpty()) {
									if (mNaviStack.peek().intValue() == TAB_INDEX.SELECT_PROTOCOL
											|| mNaviStack.peek().intValue() == TAB_INDEX.INPUT_EMAIL) {
										find = true;
										mTabHost.setCurrentTab(TAB_INDEX.INPUT_INCOMMING);
										break;
									}
									mNaviStack.pop();
								}
							}
							if (!find) {
								TabNaviReward(TAB_INDEX.INPUT_EMAIL);
							}
						}
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.register_connecting_error_server));
						break;
					default:
						TabNaviReward(TAB_INDEX.INPUT_EMAIL);
						Util.myToast(AccountNewMain.this,
								getString(R.string.verifyFail));
						break;
					}

				}
				break;
			case 5:
				GpmLog.d(null, "receive MSGNETWORK_ERROR");
				// Only the three auth errors start the full address retry; a connect failure or
				// any other code goes straight to the error handling when the stop message
				// arrives.
				if (mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_ID
						.swigValue()
						|| mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_PASSWORD
								.swigValue()
						|| mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_INVALID_ACCOUNT
								.swigValue()) {
					if (mSwitchIdRetryCount == 0) {
						mRetryUseFullAddressId = true;
					}
				}

				// A cancel is remembered so that the stop step calls GoTabBack instead of showing
				// a toast.
				if (mErrorCode == MSRETURN.eMSR_FAIL_NETWORK_CANCELED
						.swigValue()) {
					mCancelCode = true;
				}

				mSuccess = false;
				mConnectCancel = false;
				break;
			}
		}
	};

	/**
	 * Saves the edited mEditAccount under its accuid and then leaves the wizard.
	 */
	class UpdateAsyncTask extends AsyncTask<Void, Void, MSRETURN> {

		@Override
		protected void onPreExecute() {
			// Disables the inbox button while the update runs, which blocks a second tap.
			AccountConfigCompleted_btnInbox.setEnabled(false);
		}

		@Override
		protected MSRETURN doInBackground(Void... params) {
			MSRETURN rtn = AccountMgr.getMgr().accountUpdate(
					AccountNewMain.this, mEditAccount.getAccuid(),
					mEditAccount);
			return rtn;
		}

		@Override
		protected void onPostExecute(MSRETURN result) {
			if (result == MSRETURN.eMSR_SUCCESS) {
				EmailService.actionReschedule(AccountNewMain.this, -2);

				// With no earlier account, the caller receives RESULT_OK and no inbox is opened.
				if (mNoAccount) { // Started without any account
					setResult(RESULT_OK);
					AccountNewMain.this.finish();
				} else // Editing an existing account
				{
					// The inbox for the account is opened only while the app is in the foreground;
					// otherwise a toast is shown and the activity stays open.
					if (EmailMainApp.isBackground == false) {
						AccountNewMain.this.finish();

						EmailMainApp
								.createAccountMgr(AccountNewMain.this);

						ExtActivityManager.startMailListInbox(
								AccountNewMain.this,
								mEditAccount.getAccuid(), true);

					} else {
						Util.myToast(
								AccountNewMain.this,
								getString(R.string.account_new_connecting_server_title));
					}
				}
			} else {
				GpmLog.e("account name, user name update fail..");
				// The button is enabled again so the user can retry the update.
				AccountConfigCompleted_btnInbox.setEnabled(true);
			}
		}
	}

	/**
	 * Shows each provider as an icon and a description; the icon resource is chosen from the
	 * description text.
	 */
	private class ProviderListAdapter extends ArrayAdapter<MailServerProvider> {

		private ArrayList<MailServerProvider> mItems;

		public ProviderListAdapter(Context context, int textViewResourceId,
				ArrayList<MailServerProvider> objects) {
			super(context, textViewResourceId, objects);
			// Keeps the same list passed to ArrayAdapter, so getView reads items by the adapter
			// position.
			mItems = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates a row only when no recycled view is given and reuses convertView otherwise.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listview_account_provider_row, null);
			}

			if (v != null) {
				MailServerProvider item = mItems.get(position);

				ImageView imageView = (ImageView) v
						.findViewById(R.id.ivAccountIcon);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(getResources().getDrawable(
						getImageRes(item.getDescription())));

				TextView lsubject = (TextView) v.findViewById(R.id.tvSubject);
				lsubject.setText(item.getDescription());
			}
			return v;
		}
	}

	/**
	 * Records the clicked provider and resets the fields of the page that comes next.
	 */
	private class ProviderListViewOnItemClickListener implements
			AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parentView, View childView,
				int position, long id) {

			m_SelectedProviderIndex = position;
			m_SelectedProvider = m_ProviderItems.get(position);

			// OTHERS providers have no default type, so -1 is stored; any other provider type uses
			// its list position.
			if (m_SelectedProvider.getOperatorType() == OPERATION_TYPE.OTHERS) {
				m_SelectedDefaultType = -1;
			} else {
				m_SelectedDefaultType = position;
			}

			preSettingProviderTitle();

			// For EAS, all Exchange fields are emptied and SSL is checked by default before the
			// first Exchange page opens.
			if (m_SelectedProvider.getOperatorType() == OPERATION_TYPE.EAS) {
				AccountNewInputExchange1_txtEmail.setText("");
				AccountNewInputExchange1_txtUsername.setText("");
				AccountNewInputExchange1_txtPassword.setText("");
				AccountNewInputExchange1_txtDomain.setText("");
				AccountNewInputExchange1_txtServerAddress.setText("");
				AccountNewInputExchange1_cbUseSSL.setChecked(true);

				GoTabPage(TAB_INDEX.INPUT_EXCHANGE1);
			} else {
				// Other providers start with IMAP4 selected, POP3 unchecked and the failure flag
				// cleared, and then go to the email page.
				mUserName = "";
				AccountNewSelectProtocol_rbPOP3.setChecked(false);
				AccountNewSelectProtocol_rbIMAP4.setChecked(true);

				mAccNormalConnectFail = false;
				GoTabPage(TAB_INDEX.INPUT_EMAIL);
			}

		}
	}

	private interface CONNECT_SERVER_TYPE {
		public static final int GME = 1;
		public static final int NORMAL = 2;
	}

	/**
	 * Tab positions used with setCurrentTab and kept in mNaviStack; values run from 1 to 10.
	 */
	private interface TAB_INDEX {
		public static final int SELECT_PROVIDER = 1;
		public static final int INPUT_EMAIL = 2;
		public static final int SELECT_PROTOCOL = 3;
		public static final int INPUT_INCOMMING = 4;
		public static final int INPUT_OUTGOING = 5;
		public static final int COMPLETED = 6;
		public static final int INPUT_EXCHANGE1 = 7;
		public static final int INPUT_EXCHANGE2 = 8;
		public static final int CONNECT_SERVER = 9;
		public static final int EXCHANGE_CONNECTING = 10;
	}

	private interface BTN_STATUS {
		public static final int INIT = 0;
		public static final int PRESS_BACK = 1;
		public static final int PRESS_NEXT = 2;
	}

	/**
	 * Values compared with MailServerProvider.getOperatorType() to choose the EAS page, the normal
	 * email page, or the history search used for OTHERS.
	 */
	private interface OPERATION_TYPE {
		public static final int PROVIDER = 0; // 0
		public static final int EAS = 1; // 1
		public static final int OTHERS = 2; // 2
	}

	/**
	 * Kinds of settings dialog.
	 */
	private interface DIALOG_TYPE {
		public static final int NONE = 0;
		public static final int DOMAIN = 1; // exchange Domain set
		public static final int PUSH = 2; // Push mode whether to set
		public static final int INCOMMING = 3; // Incoming path set
		public static final int OUTGONING = 4; // Outgoing path set
	}
}
