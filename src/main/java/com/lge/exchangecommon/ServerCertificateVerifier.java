package com.lge.exchangecommon;

/**
 * Values of the extras the Exchange app's server certificate check reads:
 * "ServerVerifier.type" (SetupType, the screen that asks) and "ServerVerifier.guistyle" (GuiStyle).
 */
public class ServerCertificateVerifier {

    public static class SetupType {
        public static final int AUTOSETUP = 0;
        public static final int MANUALSETUP = 1;
        public static final int READY2GO = 2;
        public static final int BACKUPRESTORE = 3;
    }

    public static class GuiStyle {
        public static final int NORMAL = 0;
        /** The look of the device setup wizard. */
        public static final int GMSSTYLE = 1;
    }
}
