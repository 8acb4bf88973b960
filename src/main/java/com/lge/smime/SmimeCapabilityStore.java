/*
 * smime.db access: the S/MIME capabilities last seen per mail address (SmimeCapability table)
 * and the certificates the user chose to trust (TrustedCertificates table).
 */
package com.lge.smime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Set;

import org.bouncycastle.asn1.x500.X500Name;

public class SmimeCapabilityStore {
    private static SmimeCapabilityStore instance = null;
    private final SmimeDBHelper helper;

    private SmimeCapabilityStore(Context context) {
        helper = new SmimeDBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized SmimeCapabilityStore getInstance(Context context) {
        if (instance == null) {
            instance = new SmimeCapabilityStore(context);
        }
        return instance;
    }

    /** Stores the capability string of an address, replacing the former one. */
    public synchronized boolean saveCapability(String emailAddress, String capability) {
        if (emailAddress == null || capability == null) {
            return false;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("SmimeCapability", "emailAddress=?", new String[] { emailAddress });
        ContentValues cv = new ContentValues();
        cv.put("emailAddress", emailAddress);
        cv.put("capability", capability);
        return db.insert("SmimeCapability", null, cv) != -1;
    }

    public boolean saveCapabilities(String emailAddress, String capabilities) {
        return saveCapability(emailAddress, capabilities);
    }

    public synchronized String getCapability(String emailAddress) {
        Cursor c = helper.getReadableDatabase().query("SmimeCapability", new String[] { "capability" },
                "emailAddress=?", new String[] { emailAddress }, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Adds a trusted certificate; returns its row id, or -1 on failure. */
    public synchronized long addCertificate(X509Certificate certificate) {
        if (certificate == null) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("certificateName", X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded()).toString());
        cv.put("serialNumber", certificate.getSerialNumber().toString());
        cv.put("issuer", X500Name.getInstance(certificate.getIssuerX500Principal().getEncoded()).toString());
        cv.put("startTime", String.valueOf(certificate.getNotBefore().getTime()));
        cv.put("endTime", String.valueOf(certificate.getNotAfter().getTime()));
        return helper.getWritableDatabase().insert("TrustedCertificates", null, cv);
    }

    public synchronized ArrayList<SmimeCertificate> getCertificates() {
        ArrayList<SmimeCertificate> list = new ArrayList<SmimeCertificate>();
        Cursor c = helper.getReadableDatabase().query("TrustedCertificates", new String[] { "_id",
                "certificateName", "serialNumber", "issuer", "startTime", "endTime" }, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new SmimeCertificate(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        Long.parseLong(c.getString(4)), Long.parseLong(c.getString(5))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void removeCertificates(Set<Long> ids) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Long id : ids) {
            db.delete("TrustedCertificates", "_id=?", new String[] { String.valueOf(id) });
        }
    }
}
