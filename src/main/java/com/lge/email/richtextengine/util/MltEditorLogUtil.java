/*
 * Collects editor status messages and returns them joined into one string.
 */
package com.lge.email.richtextengine.util;

import com.lge.email.richtextengine.interfaces.IMLTLogListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * MltEditorLogUtil class help collect information regarding mlt editor returned status.
 */
public class MltEditorLogUtil implements IMLTLogListener {
    /**
     * As a HashSet this keeps one copy of a repeated message and gives entries back in no fixed
     * order.
     */
    private Set<String> mMLTLogInfo = new HashSet<String>();

    @Override
    public void addMLTEditorLogInfo(String info) {
        mMLTLogInfo.add(info);
    }

    @Override
    public String getMLTEditorLogInfo() {
        StringBuffer s = new StringBuffer("");
        Iterator<String> itr = mMLTLogInfo.iterator();
        while (itr.hasNext()) {
            // Each entry is followed by a space, so a non-empty result ends with a trailing space
            // and an empty set gives an empty string.
            s.append(itr.next() + " ");
        }
        return s.toString();
    }
}
