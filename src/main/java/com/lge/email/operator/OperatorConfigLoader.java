/*
 * Lazily builds and caches one parsed OperatorConfigData per process: the first getInstance call
 * runs the parser, and later calls reuse its result.
 */
package com.lge.email.operator;

import android.content.Context;

import java.util.ArrayList;

public class OperatorConfigLoader {

	private static OperatorConfigLoader sInstance = null;
	private Context mContext;
	private OperatorConfigData mData;
	private OperatorConfigParser mParser;

	private OperatorConfigLoader(Context context) {
		mContext = context;
		mParser = new OperatorConfigParser(mContext);
		mData = mParser.parse();
	}

	public static synchronized OperatorConfigLoader getInstance(Context context) {
		if (sInstance == null) {
			// Only the application context is kept, never the caller's own, so a short-lived
			// context passed in is not retained.
			sInstance = new OperatorConfigLoader(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Drops the cache so the next getInstance parses again; objects already obtained keep the old
	 * data.
	 */
	public static synchronized void resetInstance() {
		if (sInstance != null) {
			sInstance = null;
		}
	}

	public OperatorConfigData.Setting getSetting() {
		return mData.getSetting();
	}

	public ArrayList<OperatorConfigData.EmailServiceProvider> getEsp() {
		return mData.getEmailServiceProvider();
	}

	public OperatorConfigData getData() {
		return mData;
	}
}
