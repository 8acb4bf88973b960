/*
 * Holds app-wide constants and static switches, several of them non-final so other code can read
 * or change them at runtime; for example, ExtContact.sendMessageContact branches on isBProject and
 * isGlobal. lib_log_enable splits a bitmask into three switches, applies each to a native
 * library's logging, and saves each in EmailPreferences before showing a toast.
 */
package com.lge.email.util;

import android.content.Context;
import android.util.Log;

import com.lge.email.EmailPreferences;
import com.lge.email.jni.eas.EmailEASJNI;
import com.lge.email.jni.gme.EmailGMEJNI;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.lgdrm.Drm;

public class HUB_DEFINE {

	// sort orders
	public static final int SORTBY_LATEST = 0;
	public static final int SORTBY_OLDEST = 1;
	public static final int SORTBY_PERSON = 2;
	public static final int SORTBY_SUBJECT = 3;
	public static final int SORTBY_PRIORITY = 4;
	public static final int SORTBY_UNREAD = 5;
	public static final int SORTBY_SIZE = 6;
	 public static final int SORTBY_ATTACHMENT = 7;

	// refresh frequencies
	public static final long FreQuency_Arrived = -1;
	/**
	 * FreQuency_Arrived is the -1 marker and FreQuency_None works out to 0. The others are
	 * milliseconds, for example 5 * 60 * 1000 = 300,000. They are computed in int and widened; the
	 * largest, 28,800,000, fits.
	 */
	public static final long FreQuency_None = FreQuency_Arrived + 1;
	public static final long FreQuency_5Mins = 5 * 60 * 1000;
	public static final long FreQuency_15Mins = 15 * 60 * 1000;
	public static final long FreQuency_30Mins = 30 * 60 * 1000;
	public static final long FreQuency_1Hours = 60 * 60 * 1000;
	public static final long FreQuency_2Hours = 2 * 60 * 60 * 1000;
	public static final long FreQuency_4Hours = 4 * 60 * 60 * 1000;
	public static final long FreQuency_8Hours = 8 * 60 * 60 * 1000;

	/**
	 * Maximum image sizes
	 */
	public static final long Size_500KB = 1024 * 500;
	public static final long Size_700KB = 1024 * 700;
	/**
	 * Size_500KB is 512,000 and Size_700KB is 716,800 bytes, while this one is 1000 * 1024 =
	 * 1,024,000 and Size_2MB is 2,048,000 bytes.
	 */
	public static final long Size_1MB = 1000 * 1024;
	public static final long Size_2MB = 1000 * 2048;

	public static final int MAX_CONTACT_COUNT = 500;
	public static boolean useVideoCall = false;

 	public static boolean ENABLE_AUTO_HIDE_KEYPAD = true;

	public static boolean useContactMaxLimit = false;
	
	public interface SAVE_PATH {
		public static final int S_NONE = 0;
		public static final int S_LOCAL = 1;
		public static final int S_SD_INTERNAL = 2;
		public static final int S_SD_EXTERNAL = 3;
	}

	/**
	 * Read from Drm.LGDRM once, when this class is first loaded.
	 */
	public static boolean useDRM = Drm.LGDRM;
	public static boolean useDocMaster = true;

	public static boolean useSetupWizardSNS = true;
	public static boolean useYahooBranding = true;
	public static boolean isFLEX = true;
	public static boolean isGlobal = true;
	public static boolean USE_IMAP_IDLE = false;
	public static boolean USE_MPDP = false;		// MPDP
	/**
	 * True only when both USE_MPDP and isGlobal are true; with the initial values it returns
	 * false.
	 */
	public static boolean mPDP_Enabled () { return (USE_MPDP && isGlobal); }

	// --------------------------
	public static boolean useCustomAddrHint = true;
	public static boolean isBProject = false;
	public static boolean useListPinchZoom = false;
	public static boolean useLockScreenExtraData = false;
	public static boolean	resetAccontPassword		=false;
	// --------------------------
	public static boolean useDownloadForwardAttach = true;
public static final char[] separator = { ';', ',' };

/**
 * If logging is needed on a real device, make it true.
 */
 	public static final boolean enableLog = true;

	// flags for lib log enable/disable
	public static final int enableLogEmailCore = 0x1;
	public static final int enableLogEAS = 0x2;
	public static final int enableLogGME = 0x4;
	/**
	 * 1 | 2 | 4 = 7, the same value as enableLibsLog.
	 */
	public static final int enableLogLibsAll = (enableLogEmailCore | enableLogEAS | enableLogGME);

       public static String ID_LIB_LOGGING ="email_lib@log";
       public static String PW_LIB_LOGGING ="PASSWORD_PLACEHOLDER";
       public static final int enableLibsLog = 7;
    
	/**
	 * Each bit of enable_lib_log is tested on its own. For example, 5 (binary 101) turns Core and
	 * GME logging on and EAS off. For each library the native switch is set first, and then the
	 * choice is stored in preferences.
	 */
	public static void lib_log_enable(Context context, int enable_lib_log) {
		EmailPreferences mPref = EmailPreferences.getPreferences(context);
		boolean enable = ((enable_lib_log&enableLogEmailCore) == enableLogEmailCore);
		EmailPolaris.LoggingEnableEmailCore(enable);
		mPref.setEnableLoggingEmailCore(enable);
		Log.i(null, "lib_log_enable: lib_type=" + enable_lib_log + ", Core=" + enable);

		enable = ((enable_lib_log&enableLogEAS) == enableLogEAS);
		EmailEASJNI.LoggingEnableEAS(enable);
		mPref.setEnableLoggingEAS(enable);
		Log.i(null, "lib_log_enable: lib_type=" + enable_lib_log + ", EAS=" + enable);

		enable = ((enable_lib_log&enableLogGME) == enableLogGME);
		EmailGMEJNI.LoggingEnableGME(enable);
		mPref.setEnableLoggingGME(enable);
		Log.i(null, "lib_log_enable: lib_type=" + enable_lib_log + ", GME=" + enable);
		// The toast is shown only after all three libraries have been set.
		Util.myToast(context, "Your setting is applied!!");
	}

	public static String LifeCycleTag = "EmailLifeCycle";
}
