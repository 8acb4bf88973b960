/*
 * The app's S/MIME certificate store: a PKCS#12 key store file in the app's files directory.
 * Own certificates are key entries (private key and chain) under their alias; certificates of
 * other people are certificate entries under their mail address. A private key or chain that is
 * not in the store may also be taken from the platform key chain under the same alias.
 */
package com.lge.email.smime.io;

import android.app.Activity;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.security.KeyChain;

import com.lge.email.ui.smime.SmimeKeyChainActivity;
import com.lge.smime.SmimeLog;
import com.lge.smime.SmimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Every method reloads the file, and writers rewrite it whole. LOCK is static, so a
 * load-modify-store in one instance cannot interleave with one in another instance.
 */
public class SmimeCertificateManager {
    /**
     * The request code under which chooseCertificate's fragment receives the key chain activity's
     * result.
     */
    public static final int REQUEST_CODE_CHOOSE = 1001;
    private static final String STORE_FILE = "smime_keystore.p12";
    private static final Object LOCK = new Object();

    private final Context context;
    private final File storeFile;
    /**
     * This value comes from the package name. It opens the store file and also protects each key
     * entry in it.
     */
    private final char[] password;

    public SmimeCertificateManager(Context context) {
        // The application context is kept when there is one, so the manager does not hold an
        // activity. Otherwise the given context is used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.storeFile = new File(this.context.getFilesDir(), STORE_FILE);
        this.password = this.context.getPackageName().toCharArray();
    }

    /**
     * A missing file yields an empty store, so the first save creates the file. A password that
     * does not match throws.
     */
    private KeyStore load(char[] pwd) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12", com.lge.smime.SmimeProvider.getProvider().getName());
        if (storeFile.exists()) {
            FileInputStream in = new FileInputStream(storeFile);
            try {
                ks.load(in, pwd);
            } finally {
                in.close();
            }
        } else {
            ks.load(null, null);
        }
        return ks;
    }

    private KeyStore load() throws Exception {
        return load(password);
    }

    /**
     * Overwrites the whole file with every entry in ks, and creates the files directory first if
     * it is missing.
     */
    private void store(KeyStore ks) throws Exception {
        File parent = storeFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(storeFile);
        try {
            ks.store(out, password);
        } finally {
            out.close();
        }
    }

    /** Re-saves a store written with the former empty password under the current password. */
    public void migrate() {
        // If the current password opens the file, nothing is written. If not, the file is loaded
        // with a zero-length password and stored again, and store always uses the current
        // password. If both loads fail, only a log entry is made.
        synchronized (LOCK) {
            if (!storeFile.exists()) {
                return;
            }
            try {
                load();
            } catch (Exception e) {
                try {
                    store(load(new char[0]));
                } catch (Exception e2) {
                    SmimeLog.error("migrate failed", e2);
                }
            }
        }
    }

    public void chooseCertificate(Activity activity, Fragment fragment, String alias, int accountId) {
        Intent intent = new Intent(activity, SmimeKeyChainActivity.class);
        // The key chain activity receives a pending intent, the alias and the account id. The
        // result comes back to the fragment under REQUEST_CODE_CHOOSE.
        intent.putExtra("sender", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("alias", alias);
        intent.putExtra("accountId", accountId);
        fragment.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /**
     * Lists only key entries, meaning the app's own certificates, not the certificate entries
     * stored under mail addresses. A failure returns the aliases gathered so far, which may be an
     * empty array but is never null.
     */
    public String[] getAliases() {
        synchronized (LOCK) {
            ArrayList<String> aliases = new ArrayList<String>();
            try {
                KeyStore ks = load();
                for (String alias : Collections.list(ks.aliases())) {
                    if (ks.isKeyEntry(alias)) {
                        aliases.add(alias);
                    }
                }
            } catch (Exception e) {
                SmimeLog.error("getAliases failed", e);
            }
            return aliases.toArray(new String[aliases.size()]);
        }
    }

    public boolean hasCertificate(String alias) {
        synchronized (LOCK) {
            try {
                // True for either kind of entry. A null alias gives false without loading the
                // file.
                return alias != null && load().containsAlias(alias);
            } catch (Exception e) {
                SmimeLog.error("hasCertificate failed", e);
                return false;
            }
        }
    }

    X509Certificate getCertificate(String alias) {
        synchronized (LOCK) {
            try {
                // For a key entry, KeyStore returns the first certificate of its chain. A
                // certificate that is not X.509 fails the cast, which is caught and gives null.
                return alias == null ? null : (X509Certificate) load().getCertificate(alias);
            } catch (Exception e) {
                SmimeLog.error("getCertificate failed", e);
                return null;
            }
        }
    }

    public boolean isCertificateValid(String alias) {
        // A missing or unreadable certificate is passed on as null.
        return SmimeUtil.isCertificateValid(getCertificate(alias));
    }

    public boolean isSameCertificate(String alias, X509Certificate certificate) {
        X509Certificate stored = getCertificate(alias);
        // Certificate.equals compares encoded forms, and a missing stored certificate gives false.
        return stored != null && stored.equals(certificate);
    }

    public PrivateKey getPrivateKey(String alias) {
        return getPrivateKey(alias, false);
    }

    /**
     * The store is tried first. The key chain is asked only when useKeyChain is true and the store
     * had no private key under the alias. That lookup runs outside LOCK because it does not touch
     * the file.
     */
    public PrivateKey getPrivateKey(String alias, boolean useKeyChain) {
        synchronized (LOCK) {
            try {
                Key key = alias == null ? null : load().getKey(alias, password);
                if (key instanceof PrivateKey) {
                    return (PrivateKey) key;
                }
            } catch (Exception e) {
                SmimeLog.error("getPrivateKey failed", e);
            }
        }
        if (useKeyChain && alias != null) {
            try {
                return KeyChain.getPrivateKey(context, alias);
            } catch (Exception e) {
                SmimeLog.info("no key chain key for " + alias);
            }
        }
        return null;
    }

    public X509Certificate[] getCertificateChain(String alias) {
        return getCertificateChain(alias, false);
    }

    /**
     * Each chain element is cast to X509Certificate. Any failure, including a failed cast, falls
     * through to the key chain when useKeyChain is set.
     */
    public X509Certificate[] getCertificateChain(String alias, boolean useKeyChain) {
        synchronized (LOCK) {
            try {
                Certificate[] chain = alias == null ? null : load().getCertificateChain(alias);
                if (chain != null) {
                    X509Certificate[] result = new X509Certificate[chain.length];
                    for (int i = 0; i < chain.length; i++) {
                        result[i] = (X509Certificate) chain[i];
                    }
                    return result;
                }
            } catch (Exception e) {
                SmimeLog.error("getCertificateChain failed", e);
            }
        }
        if (useKeyChain && alias != null) {
            try {
                return KeyChain.getCertificateChain(context, alias);
            } catch (Exception e) {
                SmimeLog.info("no key chain certificate for " + alias);
            }
        }
        return null;
    }

    /**
     * Stores a certificate-only entry and replaces any entry already under the alias.
     */
    public boolean saveCertificate(String alias, X509Certificate certificate) {
        synchronized (LOCK) {
            try {
                KeyStore ks = load();
                ks.setCertificateEntry(alias, certificate);
                store(ks);
                return true;
            } catch (Exception e) {
                SmimeLog.error("saveCertificate failed", e);
                return false;
            }
        }
    }

    /**
     * Replaces any entry under the alias. KeyStore rejects a null or empty chain for a private
     * key, and that error is caught and gives false.
     */
    public boolean saveCertificate(String alias, PrivateKey privateKey, Certificate[] chain) {
        synchronized (LOCK) {
            try {
                KeyStore ks = load();
                ks.setKeyEntry(alias, privateKey, password, chain);
                store(ks);
                return true;
            } catch (Exception e) {
                SmimeLog.error("saveCertificate failed", e);
                return false;
            }
        }
    }

    /**
     * A missing alias gives false without rewriting the file.
     */
    public boolean deleteEntry(String alias) {
        synchronized (LOCK) {
            try {
                KeyStore ks = load();
                if (!ks.containsAlias(alias)) {
                    return false;
                }
                ks.deleteEntry(alias);
                store(ks);
                return true;
            } catch (Exception e) {
                SmimeLog.error("deleteEntry failed", e);
                return false;
            }
        }
    }

    /**
     * Removes either kind of entry, exactly like deleteEntry.
     */
    public boolean deleteCertificate(String alias) {
        return deleteEntry(alias);
    }
}
