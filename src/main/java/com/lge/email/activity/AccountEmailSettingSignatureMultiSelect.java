/*
 * Lets the user tick stored signatures and delete them after a confirmation dialog. onCreate reads
 * the account and signature indices from the Intent, loads every signature from EmailPreferences
 * into m_Sig_List, and binds it to the list through SigAdapter. Each row's checkbox writes its
 * ticked state into the shared list item and enables the Delete button. Confirming the dialog
 * removes the ticked items from both the list and the preferences, clears them from any account
 * still using them, and returns the shifted selected-signature index as the result.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.PrefAccountSettings;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;

import java.util.ArrayList;

public class AccountEmailSettingSignatureMultiSelect extends Activity {

	private EmailPreferences m_prefs;

	private int m_nAccountIndex;
	/**
	 * Position of the caller's currently selected signature, or -1 if the extra was absent; the
	 * delete handler shifts it as earlier items are removed.
	 */
	private int mSignatureIndex;

	private CheckBox m_cbSigDelete;

	private ArrayList<SigItems> m_Sig_List;

	private ListView m_signature_list_view;
	private TextView m_tvSigData;
	SigAdapter m_SigListAdapter;
	/**
	 * One row of the list: the signature text plus the ticked state, which is the only place a
	 * row's checkbox state survives view recycling.
	 */
	public class SigItems {
		public String Data;
		public boolean isChecked;

		public SigItems(String Data) {
			this.Data = Data;
			this.isChecked = false;
		}
	}

	private LinearLayout m_commandButtonLayout;
	private Button m_btnDelete;
	private Button m_btnCancel;

	private int m_total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting_signature_multiselect);
		m_signature_list_view = (ListView) findViewById(R.id.list_multi_choice);
		m_commandButtonLayout = (LinearLayout) findViewById(R.id.commandButtonLayout);

		m_btnDelete = (Button) findViewById(R.id.btnDelete);
		// Delete stays disabled until a checkbox is ticked; the row listener in SigAdapter enables
		// it.
		m_btnDelete.setEnabled(false);
		m_btnCancel = (Button) findViewById(R.id.btnCancel);

		Intent intent = getIntent();
        m_nAccountIndex = intent.getIntExtra("selectedAccountidx", -1);
        mSignatureIndex = intent.getIntExtra("selectedSignatureidx", -1);
        m_prefs = EmailPreferences.getPreferences(this);

        /* Load the stored signatures into the list ------*/
		m_Sig_List = new ArrayList<SigItems>();
        m_total = m_prefs.getNumOfSignature();
        // Signatures are keyed by their position as a decimal string, "0" up to m_total - 1, so
        // list index i matches stored key i.
        for(int i = 0; i < m_total; i++) {
        	m_Sig_List.add(new SigItems(
        			m_prefs.getSignaure(Integer.toString(i))
        			));
        }

		m_SigListAdapter = new SigAdapter(this,
				android.R.layout.simple_list_item_1, m_Sig_List);
		m_signature_list_view.setAdapter(m_SigListAdapter);
		m_signature_list_view.setOnItemClickListener(new SigItemClickListener());

        // Add Event Listener
        setEventListenerBottomButtons();
	}

	private void setEventListenerBottomButtons() {

		m_btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	ConfirmToActionDelete();
            }
        });

		m_btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	finish();
            }
        });
	};

	@Override
	protected void onStart() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
		super.onStart();
	}


	/**
	* Confirm Delete Dialog
	*
	*
	*/
	private void ConfirmToActionDelete() {
		// The dialog's OK handler does all the deletion work; Cancel only dismisses the dialog and
		// leaves every tick in place.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(getString(R.string.txt_delete));
		builder.setMessage(getString((R.string.txt_signiture_delete)))
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// -2 means the selected signature was not deleted; -1 means it was
								// deleted; otherwise the final shifted index is returned.
								int resultIndex = -2;
								int size = m_Sig_List.size();
								if(size != 0) {
									// Walks from the end so that removing item i - 1 never shifts
									// the positions of items still to be visited, and the
									// preference deletions stay aligned with the list.
									for(int i = size; i > 0; i--) {
										SigItems sig = m_Sig_List.get(i - 1);
										if(sig.isChecked == true) {
											// Example: with selected index 3 and items 1 and 4
											// ticked, index 4 leaves it at 3, then index 1 lowers
											// it to 2, so the result is 2.
											if(mSignatureIndex == i - 1) {
												resultIndex = -1;
											} else if(mSignatureIndex > i - 1){
												mSignatureIndex--;
											}
											// Reset accounts that use the deleted signature
											ArrayList<MailAccount> pList = AccountMgr.getMgr().getAccountList();
											for (int aindex = 0; pList != null && aindex < pList.size(); aindex++) {
												MailAccount account = pList.get(aindex);
												if (account != null) {
													PrefAccountSettings apref = account
															.getSettingInfo();
													// Only accounts with signatures enabled are reset,
													// and the match is on text compared
													// case-insensitively, so every account whose
													// signature equals the deleted text falls back to no
													// signature.
													if (apref != null && apref.getUseSignature() > -1
															&& sig.Data.equalsIgnoreCase(apref
																	.getSignatureText())) {
														apref.setUseSignature(-1);
														apref.setSignatureText(getString(R.string.txt_no_signature));
													}
												}
											}
											m_Sig_List.remove(i - 1);
											m_prefs.deleteSignature(i - 1);
										}
									}
									// Once resultIndex is -1 it stays -1, even if later lower
									// deletions keep decrementing mSignatureIndex.
									if(resultIndex == -2) {
										resultIndex = mSignatureIndex;
									}
									if(size != m_Sig_List.size()) {
										m_SigListAdapter.notifyDataSetChanged();
									}

									// A result is set only when the list had items, so an empty
									// list finishes without a result.
									Intent result = new Intent();

									result.putExtra("selectedSignatureidx", resultIndex);

									setResult(RESULT_OK, result);
								}
								// Runs whether or not anything was deleted, since the ticked items
								// are gone from the list.
								m_btnDelete.setEnabled(false);
							}
						}).setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onRestart() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");
		super.onRestart();
	}

	@Override
	protected void onResume() {

		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) getApplication()).onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
		if (HUB_DEFINE.mPDP_Enabled()) {
			((EmailMainApp) getApplication()).onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
		super.onStop();
	}

	private class SigItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int nPosition,
				long arg3) {
		}
	}

	/**
	 * Binds each SigItems to a row with a checkbox and the signature text, reading and writing the
	 * same list the delete handler edits.
	 */
	private class SigAdapter extends ArrayAdapter<SigItems> {
		private ArrayList<SigItems> mItems;

		public SigAdapter(Context context, int textViewResourceId,
				ArrayList<SigItems> items) {
			super(context, textViewResourceId, items);
			this.mItems = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View viewLocal = convertView;
			final SigItems item = mItems.get(position);

			// The click listener is attached only when a row view is first inflated; recycled
			// views keep theirs, so the listener must find its row through the tag, not a captured
			// position.
			if (viewLocal == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewLocal = vi.inflate(R.layout.listview_signature_multiselect, null);
				CheckBox cbDeleteFlag = (CheckBox) viewLocal.findViewById(R.id.cbSigDelete);
				cbDeleteFlag.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    	CheckBox cbDeleteFlag = (CheckBox) v;
				    	int nPosition = ((Integer) cbDeleteFlag.getTag()).intValue();
				    	GpmLog.i("hwc", "viewLocal == null    getView nPosition = " + nPosition);
				    	// Ticking always enables Delete; unticking rescans the whole list and
				    	// disables Delete only when no item is still ticked.
				    	if (cbDeleteFlag.isChecked()) {
							m_Sig_List.get(nPosition).isChecked = true;
							m_btnDelete.setEnabled(true);
				    	} else {
				    		m_Sig_List.get(nPosition).isChecked = false;
				    		boolean anyChecked = false;
				    		for (SigItems s : m_Sig_List) anyChecked |= s.isChecked;
				    		m_btnDelete.setEnabled(anyChecked);
				    	}
				    }
				});
			}

			if(viewLocal != null) {
				CheckBox cbDeleteFlag = (CheckBox) viewLocal.findViewById(R.id.cbSigDelete);
				// Tag and checked state are set on every call because a recycled view may have
				// shown a different position with a different tick.
				cbDeleteFlag.setTag(new Integer(position));
				GpmLog.i("hwc", "viewLocal != null    getView position = " + position);
				cbDeleteFlag.setChecked(m_Sig_List.get(position).isChecked);
				cbDeleteFlag.setTag(new Integer(position));

				TextView tvSigData = (TextView) viewLocal.findViewById(R.id.tvSigData);
				tvSigData.setText(item.Data.toString());
			}

			return viewLocal;
		}
	}
}
