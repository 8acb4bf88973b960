/*
 * Shows the stored signatures as a single-choice list headed by a "no signature" row, and records
 * the choice in the current account's settings. Rows sit one position after their preference keys
 * "0".."n-1", and m_no_signatuer_flg holds that offset. m_cur_select holds a row position just
 * before SaveCahnge runs and a preference index after it. refreshSignatureList rebuilds the rows
 * from EmailPreferences on every resume, so changes made in the new, edit and multi-select screens
 * show on return. A checked row, or a row returned by the multi-select screen, is saved through
 * SaveCahnge.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lge.email.AccountMgr;
import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.R;
import com.lge.email.data.MailAccount;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;

import java.util.ArrayList;

public class AccountEmailSettingSignature extends Activity {

    /**
     * One list row: the displayed text plus whether its radio button is shown checked; getView
     * reads isChecked, so the checked state lives here rather than in the views.
     */
    public class SigItems {
        public String Data;
        public boolean isChecked;

        public SigItems(String data) {
            Data = data;
            isChecked = false;
        }
    }

    private class AccountListViewOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
        public boolean onItemLongClick(AdapterView<?> parentView, View childView,
                int position, long id) {

            if (position >= 0) {
                GpmLog.i("hwc-sig", "onItemLongClick().. pos=" + position);

                // Position 0 is the "no signature" row; SigEdit subtracts the offset and opens
                // nothing for it.
                selectedPosition = position;
                SigEdit(selectedPosition);
            }

            return true;
        }
    }

    /**
     * Binds m_Sig_List rows to listview_signature views.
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
            SigItems item = mItems.get(position);

            // The click listener is attached only when a view is first inflated; recycled views
            // keep it and get only a fresh tag below.
            if (viewLocal == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewLocal = vi.inflate(R.layout.listview_signature, null);
                RadioButton rbtFlg = (RadioButton)viewLocal.findViewById(R.id.cbSig);
                rbtFlg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        RadioButton cbAutoFlagInner = (RadioButton)v;
                        // The tag is the row position set during the latest bind, so a recycled
                        // button reports its current row.
                        int nPosition = (Integer)cbAutoFlagInner.getTag();
                        // m_cur_select holds a preference index here, so adding 1 gives the
                        // previously checked row; for example, signature 2 maps to row 3.
                        int oldPosition = m_cur_select + 1;
                        if (cbAutoFlagInner.isChecked()) {
                            m_Sig_List.get(nPosition).isChecked = true;
                            // A stale index larger than the list is skipped rather than indexed.
                            if (oldPosition < m_Sig_List.size()) {
                                m_Sig_List.get(oldPosition).isChecked = false;
                            }

                            m_SigAdapter.notifyDataSetChanged();

                            GpmLog.d("hwc-sig", "pos: " + nPosition + "old : " + m_cur_select);

                            // Stores the row position; SaveCahnge then subtracts the offset, so
                            // row 3 is saved as signature 2 and row 0 as -1 (no signature).
                            m_cur_select = nPosition;
                            SaveCahnge();

                            // Choosing a signature closes the screen straight away.
                            finish();
                        } else {

                            // Unchecking clears only this row and does not save.
                            m_Sig_List.get(nPosition).isChecked = false;
                            cbAutoFlagInner.setChecked(false);

                            if (m_cur_select == nPosition) {
                                m_cur_select = -1;
                            }
                            m_SigAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            if (viewLocal != null) {
                RadioButton rbtFlag = (RadioButton)viewLocal.findViewById(R.id.cbSig);
                // The tag is reset on every bind because the listener reads it to find which row
                // was clicked.
                rbtFlag.setTag(new Integer(position));
                GpmLog.i("hwc-auto", "viewLocal != null    getView position = "+position+ "ischeded :"+m_Sig_List.get(position).isChecked);
                rbtFlag.setChecked(m_Sig_List.get(position).isChecked);
                rbtFlag.setTag(new Integer(position));

                TextView tvSigData = (TextView) viewLocal.findViewById(R.id.tvSigData);
                tvSigData.setText(item.Data.toString());
            }
            return viewLocal;
        }
    }

    /**
     * A tap anywhere on the row is forwarded to its radio button, so it follows the same
     * select-and-save path as tapping the button.
     */
    private class SigItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parentView, View childView,
                int position, long id) {
            GpmLog.d("hwc-sig", "SigItemClickListener... : " + position + " , " + id);
            ((RadioButton)childView.findViewById(R.id.cbSig)).performClick();
        }
    }

    private ListView m_Signatures_list_view;
    private ArrayList<SigItems> m_Sig_List;
    int selectedPosition;
    SigAdapter m_SigAdapter;
    private MailAccount m_curAccount;
    /**
     * Selected signature: -1 means none, otherwise see the overview for when it is a row position
     * or a preference index.
     */
    private int m_cur_select;
    /**
     * Row offset of the stored signatures; refreshSignatureList sets it to 1 for the leading "no
     * signature" row.
     */
    private int m_no_signatuer_flg;

    private int m_nAccountIndex;
    /**
     * Request code that onActivityResult matches for the multi-select screen's result.
     */
    private final int DELETE_SIGNATURE = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onCreate---");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting_signature);

        m_cur_select = -1;
        // The account index comes from the launching intent, and -1 is used when it is missing.
        m_nAccountIndex = getIntent().getIntExtra("selectedAccountidx", -1);
        ArrayList<MailAccount> pList = AccountMgr.getMgr().getAccountList();
        m_curAccount = pList.get(m_nAccountIndex);
        GpmLog.d("AccountEmailSettingSignature", "m_nAccountIndex : " + m_nAccountIndex);

        if (m_nAccountIndex > -1) {
            AccountMgr.getMgr().setCurrentIndex(m_nAccountIndex);
        }

        m_Sig_List = new ArrayList<SigItems>();

        m_Signatures_list_view = (ListView) findViewById(R.id.list_Signatures);
        m_SigAdapter = new SigAdapter(this, R.layout.listview_signature, m_Sig_List);
        m_Signatures_list_view.setAdapter(m_SigAdapter);
        m_Signatures_list_view.setOnItemClickListener(new SigItemClickListener());
        m_Signatures_list_view.setOnItemLongClickListener(new AccountListViewOnItemLongClickListener());
    }

    @Override
    protected void onStart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
        super.onStart();
    }

    @Override
    protected void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        super.onResume();

        // Rebuilt on each resume so that signatures added or edited in the child screens appear.
        refreshSignatureList();

        if(HUB_DEFINE.mPDP_Enabled()==true){
        	((EmailMainApp)getApplication()).onResume();
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	EmailPreferences prefs = EmailPreferences.getPreferences(this);

    	int sigcnt = prefs.getNumOfSignature();
    	GpmLog.d("AccountEmailSettingSignature", "sigcnt : " + sigcnt);

    	// The account's selection is updated only when at least one signature exists and one is
    	// selected; otherwise it is cleared to -1 and empty text. saveSettingInfo is not called
    	// here.
    	if(sigcnt >= 1 && m_cur_select != -1) {
        	m_curAccount.m_accountSetting.setUseSignature(m_cur_select);
        	String str = prefs.getSignaure(Integer.toString(m_cur_select));
        	m_curAccount.m_accountSetting.setSignatureText(str);
    	} else {
    		m_curAccount.m_accountSetting.setUseSignature(-1);
    		m_curAccount.m_accountSetting.setSignatureText("");

    	}
        GpmLog.d("hwc-sig", "onPause() called..");

        if(HUB_DEFINE.mPDP_Enabled()==true){
        	((EmailMainApp)getApplication()).onPause();
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GpmLog.d("hwc-sig", "onCreateOptionsMenu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.account_e_mail_setting_signature_menu, menu);

        return true;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Delete is enabled only when at least one stored signature exists beyond the "no
		// signature" row.
		menu.findItem(R.id.menu_delete).setEnabled(m_Sig_List.size() > 1);
		return super.onPrepareOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_New :
                try {
                    Intent intent = new Intent(this,
                            AccountEmailSettingSignatureNew.class);
                    // The current count is the next free index, so with signatures "0".."2" the
                    // new one is offered key 3.
                    intent.putExtra("sig_offset", sig_count());
                    startActivity(intent);
                } catch (Exception ex) {
                    GpmLog.e(ex.getMessage());
                }
                break;
            case R.id.menu_delete:
				int nAccountCount = AccountMgr.getMgr().getNumAccount();
				if (nAccountCount > 0) {
					Intent intent = new Intent(this,
							AccountEmailSettingSignatureMultiSelect.class);
					intent.putExtra("selectedAccountidx", m_nAccountIndex);
					intent.putExtra("selectedSignatureidx", m_cur_select);
					// The selected preference index is sent along, and the reply comes back to
					// onActivityResult.
					startActivityForResult(intent, DELETE_SIGNATURE);
				}
				break;
            default:
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == DELETE_SIGNATURE) {
			// The returned preference index is shifted to a row position, so -1 (none) becomes row
			// 0 and 2 becomes row 3.
			final int result = data.getIntExtra("selectedSignatureidx", -1) + 1;
			final int oldPosition = m_cur_select + 1;
			m_Sig_List.get(result).isChecked = true;
			if (oldPosition < m_Sig_List.size()) {
				m_Sig_List.get(oldPosition).isChecked = false;
			}

			m_SigAdapter.notifyDataSetChanged();

			// Holds a row position so that SaveCahnge's decrement turns it back into a preference
			// index before saving.
			m_cur_select = result;
			SaveCahnge();
		}
	}

    /**
     * Opens the editor for a long-pressed row after converting the row position to a preference
     * index.
     */
    private void SigEdit(int pos) {
    	int	sel;
        int	scnt;

        sel = pos;
        scnt = sig_count();
        if(m_no_signatuer_flg == 1)	{
        	sel--;
        }

		// A row of 0 gives -1 and does nothing, as does an empty preference store.
		if (sel > -1 && scnt > 0) {
			EmailPreferences prefs = EmailPreferences
					.getPreferences(AccountEmailSettingSignature.this);
			String str = prefs.getSignaure(Integer.toString(sel));

			try {
				Intent intent = new Intent(AccountEmailSettingSignature.this,
						AccountEmailSettingSignatureEdit.class);
				intent.putExtra("editSigData", str);
				intent.putExtra("sig_offset", sel);
				startActivity(intent);

			} catch (Exception ex) {
				GpmLog.e(ex.getMessage());
			}
		}
    }

    /**
     * Reads the stored signature count from EmailPreferences each time it is called instead of
     * caching it.
     */
    private int sig_count()
    {
        EmailPreferences prefs = EmailPreferences.getPreferences(AccountEmailSettingSignature.this);
        int sigcnt = prefs.getNumOfSignature();

        return sigcnt;
    }

    /**
     * Rebuilds m_Sig_List in place; the adapter holds this same list, so notifyDataSetChanged at
     * the end is enough to redraw.
     */
    private void refreshSignatureList() {

        SigItems items;

        EmailPreferences prefs = EmailPreferences.getPreferences(AccountEmailSettingSignature.this);
        int sigcnt = prefs.getNumOfSignature();
        GpmLog.d("hwc_sig", "sigcnt:" + sigcnt);

        m_Sig_List.removeAll(m_Sig_List);

        // Row 0 is always the "no signature" entry, which shifts every stored signature down by
        // one row.
        items = new SigItems(getString(R.string.txt_no_signature));
        m_Sig_List.add(items);

        if (sigcnt > 0) {
            for(int i = 0; i < sigcnt; i++) {
                items = new SigItems(prefs.getSignaure(Integer.toString(i)));
                m_Sig_List.add(items);
            }
        }
        // Row 0 starts checked as the fallback when the account's saved index does not fit the
        // list.
        m_Sig_List.get(0).isChecked = true;

        m_no_signatuer_flg = 1;

        GpmLog.d("hwc_sig", "sigcnt:" + sigcnt);

        //update last signature
        m_cur_select =  m_curAccount.m_accountSetting.getUseSignature();

        GpmLog.i("Signature", "mAccountSettings.getUseSignature() : "+ m_curAccount.m_accountSetting.getUseSignature());
        GpmLog.i("Signature", "index : "+m_cur_select);

        // With a saved index of -1 this re-checks row 0; an index of 2 checks row 3 if there are
        // at least 3 signatures, otherwise row 0 stays checked.
        if(m_Sig_List.size() > m_cur_select + m_no_signatuer_flg) {
            m_Sig_List.get(0).isChecked = false;
            m_Sig_List.get(m_cur_select + m_no_signatuer_flg).isChecked = true;
        }

        m_SigAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag,"---onDestroy---");
        super.onDestroy();
    }

    /**
     * Persists the current choice to the account: m_cur_select must hold a row position on entry
     * and holds the preference index on exit.
     */
    private void SaveCahnge() {

        GpmLog.d("hwc-sig", "SaveCahnge() called..");

        EmailPreferences prefs = EmailPreferences.getPreferences(AccountEmailSettingSignature.this);
        prefs.getNumOfSignature();
        GpmLog.d("SaveCahnge", "m_no_signatuer_flg : " + m_no_signatuer_flg + ", m_cur_select : " + m_cur_select);

        // Converts the row position to a preference index, so row 0 becomes -1.
        if(m_no_signatuer_flg == 1) {
        	m_cur_select--;
        }

        // For a real signature, both the index and its text under that key are stored; the text is
        // read now, so later edits are not copied into the account by this call.
        if(m_cur_select>-1) {
	        	String str;

			m_curAccount.m_accountSetting.setUseSignature(m_cur_select);
			str = prefs.getSignaure(Integer.toString(m_cur_select));
			m_curAccount.m_accountSetting.setSignatureText(str);

			GpmLog.d("SaveCahnge", " m_cur_select : "+m_cur_select+", str : "+str);

        } else {
        	m_curAccount.m_accountSetting.setUseSignature(-1);
			m_curAccount.m_accountSetting.setSignatureText("");
        }

		// Writes the updated account settings back through EmailPreferences.
		m_curAccount.saveSettingInfo(prefs);
    }

    @Override
    protected void onStop() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag,"---onStop---");
        super.onStop();
    }
}
