/*
 * Installs and removes the S/MIME certificate an MDM configuration pushes for its accounts: the
 * PKCS#12 data is opened with its password, its key entry is stored under the configuration's
 * certificate id, and that id becomes the certificate alias of each account. (The class keeps the
 * short name its caller uses.)
 */
package com.lge.email.smime.io;

import com.lge.email.controller.SmimeController;
import com.lge.email.global.GlobalEnvironment;
import com.lge.smime.SmimeLog;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collections;

public class f {

    public boolean a(long[] accountIds, byte[] certData, String password, String certId) {
        if (certData == null || certId == null) {
            return false;
        }
        try {
            char[] pwd = password == null ? new char[0] : password.toCharArray();
            KeyStore pkcs12 = KeyStore.getInstance("PKCS12");
            pkcs12.load(new ByteArrayInputStream(certData), pwd);
            SmimeCertificateManager manager = new SmimeCertificateManager(GlobalEnvironment.getApplicationContext());
            for (String alias : Collections.list(pkcs12.aliases())) {
                Key key = pkcs12.getKey(alias, pwd);
                if (key instanceof PrivateKey
                        && manager.saveCertificate(certId, (PrivateKey) key, pkcs12.getCertificateChain(alias))) {
                    for (long accountId : accountIds) {
                        SmimeController.get().setCertificateAlias(accountId, certId);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            SmimeLog.error("MDM certificate install failed", e);
        }
        return false;
    }

    public boolean a(long[] accountIds, String certId) {
        boolean deleted = new SmimeCertificateManager(GlobalEnvironment.getApplicationContext()).deleteEntry(certId);
        for (long accountId : accountIds) {
            SmimeController.get().setCertificateAlias(accountId, "");
        }
        return deleted;
    }
}
