/*
 * Edits the text of one stored signature. The caller passes the preference index as "sig_offset"
 * and the current text as "editSigData", and the text fills the box. Save writes the box back
 * under that index and closes. Cancel closes without writing.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lge.email.EmailMainApp;
import com.lge.email.EmailPreferences;
import com.lge.email.R;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.HUB_DEFINE;

public class AccountEmailSettingSignatureEdit extends Activity {

    Button      m_btnSave;
    Button      m_btnCancel;
    EditText    m_txtEditSignature;
    EmailPreferences m_prefs;
    int         m_offset;
    String      m_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag,"---onCreate---");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting_signature_edit);

        m_prefs = EmailPreferences.getPreferences(AccountEmailSettingSignatureEdit.this);

        m_btnSave  = (Button) findViewById(R.id.btSave);
        m_btnCancel = (Button) findViewById(R.id.btCancel);
        m_txtEditSignature = (EditText) findViewById(R.id.txtEditSignature);

        Intent intent = getIntent();
        // The index under which the text is saved; -1 is used when the extra is missing.
        m_offset = intent.getIntExtra("sig_offset", -1);

        m_data = intent.getStringExtra("editSigData");
        // An empty string leaves the box blank, so its hint or default text is shown.
        if(m_data.length() > 0) {
            m_txtEditSignature.setText(m_data);
        }
        SetEventListener();
    }

    private void SetEventListener() {
        m_btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String str = m_txtEditSignature.getText().toString();
                // Empty input is not saved, so clearing the box and pressing Save leaves the
                // stored signature unchanged.
                if (str.length() > 0) {
                    // The key is the decimal string of the index, the same form the list screen
                    // uses with getSignaure.
                    m_prefs.setSignaure(Integer.toString(m_offset), str);
                    m_data = str;
                }
                finish();
            }
        });

        // Closes without touching the stored signature.
        m_btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStart---");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onRestart---");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onResume---");
        // When the HUB_DEFINE flag is on, resume and pause are forwarded to the application object
        // before the superclass call.
        if(HUB_DEFINE.mPDP_Enabled()==true)
        	((EmailMainApp)getApplication()).onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onPause---");
        if(HUB_DEFINE.mPDP_Enabled()==true)
        	((EmailMainApp)getApplication()).onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onStop---");
        super.onStop();
    }
}
