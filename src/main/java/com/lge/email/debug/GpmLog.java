/*
 * Static logging helper that appends the caller's file, line, method and class, taken from a
 * freshly built stack trace, to each message before passing it to android.util.Log. Each public
 * method adds one stack frame between its caller and the private formatters, and the index it
 * passes (CURR_STACK_POS or one more) is chosen to land on the calling code or on that code's own
 * caller. RELEASE_MODE, flipped at run time by toggle, silences every method except s and
 * writeLog; s always logs, and writeLog appends a timestamped entry to a private file.
 */
package com.lge.email.debug;

import android.content.Context;
import android.util.Log;

import com.lge.email.EmailPreferences;
import com.lge.email.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class GpmLog {


	public static boolean RELEASE_MODE = false;
	private static String AppTag = "HubEmail";
	/**
	 * Index into the stack trace built inside the two-argument formatters: 0 is the formatter, 1
	 * the public GpmLog method, 2 the code that called it. Adding or removing a wrapper layer
	 * shifts which frame gets reported.
	 */
	private static int CURR_STACK_POS = 2;
	private static String LogFilePath = "/data/data/com.lge.email/gpm_log.dat";

	private static File LogFile = null;
	public static String ID_OF_GPMLOG_CTRLER = "Gpm@Log";
	public static String PW_OF_GPMLOG_CTRLER = "toggle";

	/**
	 * This overload adds its own frame, which is why it passes CURR_STACK_POS + 1 to still reach
	 * the public method's caller.
	 */
	private static String GetMessage(final String message) {
		if (RELEASE_MODE) {
			return "";
		}
		return GetMessage(message, CURR_STACK_POS + 1);
	}

	private static String GetMessage(final String printMsg, int stack_pos) {
		if (RELEASE_MODE) {
			return "";
		}


		Exception curr_e = new Exception();
		StackTraceElement[] curr_ts = curr_e.getStackTrace();

		// Guards shallow stacks; an out-of-range index logs both sizes and yields an empty
		// message.
		if (stack_pos >= curr_ts.length) {
			Log.e((String) null, "-- stack_pos = " + stack_pos
					+ "  --curr_ts.length = " + curr_ts.length);
			return "";
		}

		StackTraceElement curr_t = curr_ts[stack_pos];
		String szOutputMsg="";
		if (printMsg != null) {
			szOutputMsg = printMsg;
		}

		// Produces text such as msg [[ at Foo.java 42, bar()  in pkg.Foo ]].
		String szMessage = szOutputMsg + " [[ at " + curr_t.getFileName()
				+ " " + curr_t.getLineNumber() + ", " + curr_t.getMethodName()
				+ "()  in " + curr_t.getClassName() + " ]]";

		return szMessage;
	}

	private static String GetMessageOfFunction() {
		if (RELEASE_MODE) {
			return "";
		}
		return GetMessageOfFunction(CURR_STACK_POS + 1);
	}

	private static String GetMessageOfFunction(int stack_pos) {
		if (RELEASE_MODE) {
			return "";
		}


		Exception curr_e = new Exception();
		StackTraceElement[] curr_ts = curr_e.getStackTrace();

		if (stack_pos >= curr_ts.length) {
			Log.e((String) null, "-- stack_pos = " + stack_pos
					+ "  --curr_ts.length = " + curr_ts.length);
			return "";
		}

		StackTraceElement curr_t = curr_ts[stack_pos];

		// Produces text such as >>bar() at Foo.java 42 in pkg.Foo, naming the method rather than a
		// message.
		String szMessage = ">>" + curr_t.getMethodName() + "() at "
				+ curr_t.getFileName() + " " + curr_t.getLineNumber() + " in "
				+ curr_t.getClassName();

		return szMessage;
	}

	private static String GetTag(String tag) {
		if (RELEASE_MODE) {
			return "";
		}

		// A null tag falls back to HubEmail.
		if (tag == null) {
			return AppTag;
		}
		return tag;
	}


	/**
	 * Logs two lines: the method that called f, then, via index 3, the place that method was
	 * called from.
	 */
	public static void f() {
		if (RELEASE_MODE) {
			return;
		}
		Log.i(GpmLog.GetTag(null), GpmLog
				.GetMessageOfFunction(CURR_STACK_POS));
		Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(".. .calling from ",
				CURR_STACK_POS + 1));
	}

	public static void f(String message) {
		if (RELEASE_MODE) {
			return;
		}
		Log.i(GpmLog.GetTag(null), GpmLog
				.GetMessageOfFunction(CURR_STACK_POS));
		Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(".. .calling from ",
				CURR_STACK_POS + 1));
		Log.i(GpmLog.GetTag(null), message);
	}

	/**
	 * Only the first and last lines use the given tag; the calling-from line always uses the
	 * default tag.
	 */
	public static void f(String nut_tag, String message) {
		if (RELEASE_MODE) {
			return;
		}
		Log.i(GpmLog.GetTag(nut_tag), GpmLog
				.GetMessageOfFunction(CURR_STACK_POS));
		Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(".. .calling from ",
				CURR_STACK_POS + 1));
		Log.i(GpmLog.GetTag(nut_tag), message);
	}


	/**
	 * bErr picks error or info level. The message goes through the one-argument formatter, whose
	 * extra frame makes index 3 land on the caller of r, while the second line's direct index 3
	 * lands on that caller's caller.
	 */
	public static void r(boolean bErr, String message) {
		if (RELEASE_MODE) {
			return;
		}
		if (bErr) {
			Log.e(GpmLog.GetTag(null), GpmLog.GetMessage(message));
			Log.e(GpmLog.GetTag(null), GpmLog.GetMessage(
					".. .calling from ", CURR_STACK_POS + 1));
		} else {
			Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(message));
			Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(
					".. .calling from ", CURR_STACK_POS + 1));
		}
	}

	public static void r(String nut_tag, boolean bErr,
			String message) {
		if (RELEASE_MODE) {
			return;
		}
		if (bErr) {
			Log.e(GpmLog.GetTag(nut_tag), GpmLog
					.GetMessage(message));
			Log.e(GpmLog.GetTag(null), GpmLog.GetMessage(
					".. .calling from ", CURR_STACK_POS + 1));
		} else {
			Log.i(GpmLog.GetTag(nut_tag), GpmLog
					.GetMessage(message));
			Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(
					".. .calling from ", CURR_STACK_POS + 1));
		}
	}


	public static void v(String message) {
		if (RELEASE_MODE) {
			return;
		}
		Log.v(GpmLog.GetTag(null), GpmLog.GetMessage(message,
				CURR_STACK_POS));
	}

	public static void v(String nut_tag, String message) {
		if (RELEASE_MODE) {
			return;
		}
		Log.v(GpmLog.GetTag(nut_tag), GpmLog.GetMessage(
				message, CURR_STACK_POS));
	}

	public static void d(String message) {
		if (RELEASE_MODE) {
			return;
		}
		Log.d(GpmLog.GetTag(null), GpmLog.GetMessage(message, CURR_STACK_POS));
	}

	public static void d(String nut_tag, String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.d(GpmLog.GetTag(nut_tag), GpmLog.GetMessage(
				message, CURR_STACK_POS));
	}

	public static void i(String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.i(GpmLog.GetTag(null), GpmLog.GetMessage(message, CURR_STACK_POS));
	}

	public static void i(String nut_tag, String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.i(GpmLog.GetTag(nut_tag), GpmLog.GetMessage(message,
				CURR_STACK_POS));

	}

	public static void w(String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.w(GpmLog.GetTag(null), GpmLog.GetMessage(message,
				CURR_STACK_POS));
	}

	public static void w(String nut_tag, String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.w(GpmLog.GetTag(nut_tag), GpmLog
				.GetMessage(message, CURR_STACK_POS));
	}

	public static void e(String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.e(GpmLog.GetTag(null), GpmLog
				.GetMessage(message, CURR_STACK_POS));
	}

	public static void e(String nut_tag, String message) {
		if (RELEASE_MODE) {
			return;
		}

		Log.e(GpmLog.GetTag(nut_tag), GpmLog
				.GetMessage(message, CURR_STACK_POS));
	}


	/**
	 * Not gated by RELEASE_MODE, so it logs even in release mode. Index 1 is the caller of s
	 * because no formatter frame sits between them. The tag is used as given, without the null
	 * fallback, and an out-of-range index logs an empty message.
	 */
	public static void s(String tag, String message) {
        int stack_pos = 1;
        Exception curr_e = new Exception();
        StackTraceElement[] curr_ts = curr_e.getStackTrace();
        String szMessage = "";
        if (stack_pos >= curr_ts.length) {
            Log.e((String) null, "-- stack_pos = " + stack_pos
                    + "  --curr_ts.length = " + curr_ts.length);
        } else {
            StackTraceElement curr_t = curr_ts[stack_pos];
            String szOutputMsg="";
            if (message != null) {
                szOutputMsg = message;
            }
            szMessage = szOutputMsg  
                    + " [[ at " + curr_t.getFileName()
                    + " " + curr_t.getLineNumber() + ", " + curr_t.getMethodName()
                    + "()  in " + curr_t.getClassName() + " ]]";
        }
        Log.i(tag, szMessage);
	}

	/**
	 * Logs at error level where the method that called caller() was itself called from.
	 */
	public static void caller() {
		if (RELEASE_MODE) {
			return;
		}

		Log.e(GpmLog.GetTag(null), GpmLog.GetMessage(
				" [[ Caller ]]", CURR_STACK_POS + 1));
	}

	public static void caller(String nut_tag) {
		if (RELEASE_MODE) {
			return;
		}

		Log.e(GpmLog.GetTag(nut_tag), GpmLog.GetMessage(
				" [[ Caller ]]", CURR_STACK_POS + 1));
	}


	/**
	 * Flips RELEASE_MODE, stores the new state as the debug-logging preference and shows it in a
	 * toast; the flag is static, so the change applies to every caller in the process.
	 */
	public static void toggle(Context context) {

        String logMesg = "[GpmLog Toggle]before status: " + RELEASE_MODE;
        Log.i("GpmLog", logMesg);

        if (RELEASE_MODE) {
            RELEASE_MODE = false;
            logMesg = "[GpmLog]toggle(), ";
            logMesg += "Logs will be displayed.";
            Log.i("GpmLog", logMesg);
            
            EmailPreferences.getPreferences(context).setEnableDebugLogging(
            		true);
            Util.myToast(context, logMesg);
        } else {
            RELEASE_MODE = true;
            logMesg = "[GpmLog]toggle(), [Release Mode]";
            logMesg += "Logs will be not displayed.";
            Log.i("GpmLog", logMesg);

            EmailPreferences.getPreferences(context).setEnableDebugLogging(
            		false);
            Util.myToast(context, logMesg);
        }

	}

	/**
	 * Caches the File in LogFile; once it is set, later calls return true without touching the
	 * file again. createNewFile does nothing if the file already exists.
	 */
	private static boolean createLogFile() {
		boolean bResult = false;
		if (LogFile != null) {
			return true;
		}
		LogFile = new File(LogFilePath);
		try {
			LogFile.createNewFile();
			bResult = true;
		} catch (IOException e) {
			e.printStackTrace();
			bResult = false;
		}
		return bResult;
	}


	/**
	 * Not gated by RELEASE_MODE. Each call opens the file in append mode and writes a header with
	 * the 12-hour time, era and zone, then the message and three newlines, encoded with the
	 * platform default charset. A null message throws NullPointerException, which is not caught,
	 * though the finally block still closes the stream.
	 */
	public static void writeLog(String strMessage) {
		if (!createLogFile()) {
			return;
		}

		OutputStream mOutputStream = null;
		try {
			mOutputStream = new FileOutputStream(LogFile, true);

			// Added time recorder
			GregorianCalendar cal = new GregorianCalendar();
			Date today = cal.getTime();
			String szTime;
			szTime = "Time: " + new SimpleDateFormat(
					"yyyy.MM.dd G 'at' hh:mm:ss a zzz").format(today
					.getTime());
			szTime += ": \n";

			mOutputStream.write(szTime.getBytes());

			mOutputStream.write(strMessage.getBytes());
			mOutputStream.write("\n\n\n".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (mOutputStream != null) {
				try {
					mOutputStream.close();
				} catch (Exception ex) {

				}
			}
		}
	}
}
