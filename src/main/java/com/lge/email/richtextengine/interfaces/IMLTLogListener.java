/*
 * Editor log sink: addMLTEditorLogInfo adds an entry and getMLTEditorLogInfo returns the collected
 * text.
 */
package com.lge.email.richtextengine.interfaces;

/**
 * Desc : Interface class for logging data.
 */
public interface IMLTLogListener {
    String getMLTEditorLogInfo();

    void addMLTEditorLogInfo(String aLog);
}
