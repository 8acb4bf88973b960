package com.lge.email.richtextengine.interfaces;

import com.lge.email.richtextengine.listeners.IHandleUiListeners;

/**
 * Desc : RichTextEngine class, which is combination of basic web view engine & its respective ui
 * handling class.
 */

public interface IRichTextEngine extends
        IEngineStatusInfo, IEngineView, IGetDataFromEngineView, IUpdateDataInEngine, IHandleUiListeners {

}
