/*
 * The header fields of a MIME part, in order, with case-insensitive lookup.
 */
package com.lge.android.emailcommon.internet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Header fields kept as name and value pairs in insertion order. Names are matched without regard
 * to case, and the same name may appear several times. `setHeader` replaces every field of a name
 * with one new field at the end. `writeTo` emits each field as "name: value" with CRLF, encoded as
 * UTF-8.
 */
public class MimeHeader {
    private final ArrayList<String[]> mFields = new ArrayList<String[]>();

    public void clear() {
        mFields.clear();
    }

    public void addHeader(String name, String value) {
        mFields.add(new String[] { name, value });
    }

    public void setHeader(String name, String value) {
        // A null name or value is ignored, and existing fields are kept.
        if (name == null || value == null) {
            return;
        }
        removeHeader(name);
        // The new field goes to the end, so replacing a header changes the field order.
        addHeader(name, value);
    }

    public String getFirstHeader(String name) {
        String[] values = getHeader(name);
        return values == null ? null : values[0];
    }

    public String[] getHeader(String name) {
        ArrayList<String> values = new ArrayList<String>();
        for (String[] field : mFields) {
            if (field[0].equalsIgnoreCase(name)) {
                values.add(field[1]);
            }
        }
        // Returns null rather than an empty array when no field matches.
        return values.isEmpty() ? null : values.toArray(new String[values.size()]);
    }

    public void removeHeader(String name) {
        // The loop walks backwards, so removing a field does not shift indices it has yet to
        // visit.
        for (int i = mFields.size() - 1; i >= 0; i--) {
            if (mFields.get(i)[0].equalsIgnoreCase(name)) {
                mFields.remove(i);
            }
        }
    }

    public void writeTo(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] field : mFields) {
            // Values are written as stored, with no folding or encoding of long or non-ASCII
            // values.
            sb.append(field[0]).append(": ").append(field[1]).append("\r\n");
        }
        out.write(sb.toString().getBytes("UTF-8"));
    }
}
