/*
 * Status flags of the editor engine (page load, script onload, first focus, user edits), plus
 * setters for the edit flag and the original-message flag.
 */
package com.lge.email.richtextengine.interfaces;

/**
 * Desc : Interface will be responsible for basic info. related to status of the engine. ex status,
 * triggers, state info., overall engine health, etc.
 */

public interface IEngineStatusInfo {

    boolean isPageLoadFinished();

    boolean isFirstTimeFocused();

    boolean isJsOnLoadFinished();

    boolean isUserModifiedBodyData();

    void setUserModifiedBodyData(boolean modifiedBodyData);

    void setOriginalMessage(boolean isOriginalMessage);

}
