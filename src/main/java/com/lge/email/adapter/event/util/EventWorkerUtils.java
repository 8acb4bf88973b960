/*
 * Reads a per-message flag map from a bundle's "extra_values" entry and splits it into message-id
 * lists: one for ids whose flag has bit 0x01 set, one for bit 0x02. A missing bundle, or a value
 * that is not a HashMap, gives an empty list.
 */
package com.lge.email.adapter.event.util;

import android.os.Bundle;

import com.lge.email.log.LGEmailLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The util class is designed for workers.
 */
public class EventWorkerUtils {

    /** parse bundle to get new messages.*/
    public static ArrayList<Long> getNewMessageList(Bundle b) {
        ArrayList<Long> arrayList = new ArrayList<Long>();

        if (b == null) {
            return arrayList;
        }

        Serializable s = b.getSerializable("extra_values");

        if (s instanceof HashMap) {
            // The cast is unchecked, so keys and values must be Long. Each value is unboxed and
            // must be non-null.
            @SuppressWarnings({"unchecked"})
            HashMap<Long, Long> h = (HashMap<Long, Long>) s;
            // For the map {5=3, 7=2}, only 5 has bit 0x01, so the result is [5]. List order
            // follows HashMap iteration and is unspecified.
            for (Long l : h.keySet()) {
                long flag = h.get(l);
                boolean isNew = (flag & 0x01) != 0 ? true : false;
                if (isNew) {
                    arrayList.add(l);
                }
            }
            LGEmailLog.i("[ResMailFullSync] Message : " + arrayList.toString());
        }
        return arrayList;
    }

    /** parse bundle to get deleted messages.*/
    public static ArrayList<Long> getDeletedMessageList(Bundle b) {
        ArrayList<Long> arrayList = new ArrayList<Long>();

        if (b == null) {
            return arrayList;
        }

        Serializable s = b.getSerializable("extra_values");

        if (s instanceof HashMap) {
            arrayList = new ArrayList<Long>();
            @SuppressWarnings({"unchecked"})
            HashMap<Long, Long> h = (HashMap<Long, Long>) s;
            for (Long l : h.keySet()) {
                long flag = h.get(l);
                // With {5=3, 7=2} both ids have bit 0x02, giving 5 and 7. An id can therefore
                // appear in both lists.
                boolean isDel = (flag & 0x02) != 0 ? true : false;
                if (isDel) {
                    arrayList.add(l);
                }
            }
            LGEmailLog.d("[getDeletedMessageList] Messages : " + arrayList.size());
        }
        return arrayList;
    }

}
