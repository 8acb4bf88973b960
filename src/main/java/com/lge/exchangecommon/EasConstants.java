package com.lge.exchangecommon;

/** Constants shared with the Exchange app. */
public class EasConstants {

    /** Status of an Exchange account setup; implemented by the screens that follow it. */
    public interface SetupStatusDefine {
    }
}
