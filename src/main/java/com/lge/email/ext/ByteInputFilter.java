/*
 * Limits how many characters an AutoCompleteTextView accepts by checking each edit before it is
 * applied, using a maximum read from the view once at construction. A single inserted character
 * that would exceed that maximum is dropped. Longer insertions pass through unchanged.
 */
package com.lge.email.ext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.lge.email.data.AutoCompleteTextView;
import com.lge.email.debug.GpmLog;

public interface ByteInputFilter extends InputFilter {

	class LengthFilter implements ByteInputFilter {

		private int mMax;
		private Context mContext;
		private AutoCompleteTextView mEditText;

		public LengthFilter(Context appContext, AutoCompleteTextView editText) {
			mContext = appContext;
			mEditText = editText;
			mMax = editText.getMaxSize();
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			int sourceLen = source.length();
			int destLen = dest.length();
			
			if (sourceLen == 1) {
				// This is the length after the edit, since the inserted text replaces dest[dstart,
				// dend). Typing one character into 20 characters with no selection gives 1 + 20 -
				// 0 = 21, which is rejected when mMax is 20.
				int nLen = sourceLen + destLen - (dend - dstart);
				// Reject a single typed character once the maximum size is reached
				if( nLen > mMax){
					source = "";
				}
			}else {                 
				if(mEditText.mAutoComplete){
					if(!mEditText.getInputEnable()){
						GpmLog.e("***", "over!!!!!!!!!!!!!!");
					}
				} 
			}
			return source;
		}
	}
}
