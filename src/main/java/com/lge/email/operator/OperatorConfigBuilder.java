/*
 * Fills the provider list of an OperatorConfigData with four built-in entries: a generic EAS
 * entry, an Others entry, and two named entries in the EAS domain. Where they go depends on the
 * ESP mode held in the same data's Setting. The list is changed in place through the live
 * reference that the data object returns, so entries already present stay and the new ones are
 * placed around them.
 */
package com.lge.email.operator;

import android.content.Context;

import com.lge.email.R;

import java.util.ArrayList;

public class OperatorConfigBuilder {
    public final static String ESP_EAS_DOMAIN = "EAS";

    public final static String ESP_OTHERS_DOMAIN = "Others";

    public final static String ESP_OFFICE365_DOMAIN = "Office 365";

    public final static String ESP_OUTLOOK_HOTMAIL_DOMAIN = "Outlook.com";

    private Context mContext;

    public OperatorConfigBuilder(Context context) {
        super();
        mContext = context;
    }

    public void build(OperatorConfigData data) {
        buildDefaultEsp(data);
    }

    private void buildDefaultEsp(OperatorConfigData data) {
        ArrayList<OperatorConfigData.EmailServiceProvider> emailServiceProviders = data
                .getEmailServiceProvider();

        // New objects are made on every call, so calling build twice on the same data adds a
        // second set of four entries instead of replacing the first.
        OperatorConfigData.EmailServiceProvider easType = new OperatorConfigData.EmailServiceProvider();
        OperatorConfigData.EmailServiceProvider otherType = new OperatorConfigData.EmailServiceProvider();
        OperatorConfigData.EmailServiceProvider office365Type = new OperatorConfigData.EmailServiceProvider();
        OperatorConfigData.EmailServiceProvider outlookhotmail = new OperatorConfigData.EmailServiceProvider();

        easType.setDomain(ESP_EAS_DOMAIN);
        easType.setDescription(mContext
                .getString(R.string.sp_sync_app_name_NORMAL));
        otherType.setDomain(ESP_OTHERS_DOMAIN);
        otherType.setDescription(mContext.getString(R.string.other));
        // Office 365 and Outlook.com share the EAS domain and differ only in their description
        // text.
        office365Type.setDomain(ESP_EAS_DOMAIN);
        office365Type.setDescription(ESP_OFFICE365_DOMAIN);
        outlookhotmail.setDomain(ESP_EAS_DOMAIN);
        outlookhotmail.setDescription(ESP_OUTLOOK_HOTMAIL_DOMAIN);

        // The ESP mode decides the order of the providers in the list
        switch (data.getSetting().getEspMode()) {
            // Each insert goes to the front, so the three are added in reverse. Starting from
            // existing entries X, the list becomes [EAS, Office 365, Outlook.com, X, Others].
            case 0x00:

                emailServiceProviders.add(0, outlookhotmail);
                emailServiceProviders.add(0, office365Type);
                emailServiceProviders.add(0, easType);
                emailServiceProviders.add(otherType);
                break;

            // For existing entries X, this gives [EAS, Others, Office 365, Outlook.com, X].
            case 0x01:
                emailServiceProviders.add(0, outlookhotmail);
                emailServiceProviders.add(0, office365Type);
                emailServiceProviders.add(0, otherType);
                emailServiceProviders.add(0, easType);
                break;

            // This gives [Office 365, Outlook.com, X, EAS, Others]: the named entries lead and the
            // generic ones trail.
            case 0x02:
                emailServiceProviders.add(0, outlookhotmail);
                emailServiceProviders.add(0, office365Type);
                emailServiceProviders.add(easType);
                emailServiceProviders.add(otherType);
                break;

            // Any other mode adds nothing and leaves the list as it was.
            default:
                break;
        }
    }
}
