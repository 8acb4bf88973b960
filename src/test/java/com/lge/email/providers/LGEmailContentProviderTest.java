package com.lge.email.providers;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemProperties;

import com.lge.email.controller.AccountController;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.MailAccount;
import com.lge.email.global.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J6: another app (Ready2Go on an ATT device) adds an IMAP account through the provider. */
@RunWith(RobolectricTestRunner.class)
public class LGEmailContentProviderTest {
    @After
    public void resetOperator() {
        SystemProperties.set("ro.vendor.lge.build.target_operator", "");
        DeviceInfo.resetInstance();
    }

    @Test
    public void insertIntoAccountAddsTheAccount() {
        SystemProperties.set("ro.vendor.lge.build.target_operator", "ATT");
        DeviceInfo.resetInstance();
        ContentValues v = new ContentValues();
        v.put("mailAddress", "ready@example.com");
        v.put("accountName", "Ready");
        v.put("incommingProtocolType", "imap");
        v.put("incommingServerAddress", "127.0.0.1");
        v.put("incommingServerPort", "3143");
        v.put("incommingLoginID", "ready");
        v.put("incommingLoginPassword", "secret");
        v.put("needSecureConnectionForIncomming", "0");
        v.put("outgoingServerAddress", "127.0.0.1");
        v.put("outgoingServerPort", "3025");
        v.put("outgoingLoginID", "ready");
        v.put("outgoingLoginPassword", "secret");
        v.put("needSecureConnectionForOutgoing", "0");
        v.put("authenticationType", "1");

        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.lge.providers.lgemail/account"), v);

        AccountController.get().refreshAccountList();
        MailAccount account = AccountController.get().getAccountByAddress("ready@example.com");
        assertEquals(EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4, account.getIncomingProtocolType());
        assertEquals("127.0.0.1", account.getIncomingServerAddress());
        assertEquals(3143, account.getIncomingServerPortNumber());
    }
}
