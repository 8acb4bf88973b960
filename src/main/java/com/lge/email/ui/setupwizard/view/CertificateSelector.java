/*
 * Row of the Exchange setup screen that holds the client certificate alias. Its select button asks
 * the host activity for a certificate through HostCallback.onCertificateRequested; the host hands
 * the chosen alias back with setCertificate, and getCertificate returns it (null when none).
 */
package com.lge.email.ui.setupwizard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lge.email.R;

public class CertificateSelector extends LinearLayout implements View.OnClickListener {

    public interface HostCallback {
        void onCertificateRequested();
    }

    private HostCallback mHost;
    private String mAlias;
    private TextView mAliasText;

    public CertificateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAliasText = (TextView) findViewById(R.id.certificate_alias);
        View selectButton = findViewById(R.id.select_button);
        if (selectButton != null) {
            selectButton.setOnClickListener(this);
        }
    }

    public void setHostActivity(HostCallback host) {
        mHost = host;
    }

    public void setCertificate(String alias) {
        mAlias = alias;
        if (mAliasText != null) {
            mAliasText.setText(alias);
        }
    }

    public String getCertificate() {
        return mAlias;
    }

    @Override
    public void onClick(View v) {
        if (mHost != null) {
            mHost.onCertificateRequested();
        }
    }
}
