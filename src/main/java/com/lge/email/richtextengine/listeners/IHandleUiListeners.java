package com.lge.email.richtextengine.listeners;

/**
 * This interface declares methods to used for Setting listeners
 *
 *
 */
public interface IHandleUiListeners {

    /**
     * To set callback listeners
     * @param callback callback
     */
    void setCallback(ICallback callback);

    /**
     * To set the content change listener
     * @param contentChangeListener contentChangeListener
     */
    void setOnContentChangeListener(IOnContentChangeListener contentChangeListener);
}
