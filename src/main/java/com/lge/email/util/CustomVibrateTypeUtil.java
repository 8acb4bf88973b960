/*
 * Resolves the vibration pattern and its display name for email notifications, choosing between
 * built-in patterns 1 to 7 (from the "distinctive_vibration_email" system setting and int-array
 * resources) and user-created patterns read from a content provider on "SPR" devices.
 * getUserCreatedVibrateType fills the shared SettingsConstants collections that
 * checkCurrentVibrationPattern type 0 later searches, so it must run first. modifyJsonData builds
 * an index-to-pattern map and stores it per account through makeAndSaveJsonData, and
 * checkCurrentVibrationPattern types 1 and 2 read that stored JSON back. Pattern strings are
 * comma-separated longs, converted both ways by convertLongArrayToString and
 * convertStringToLongArray.
 */
package com.lge.email.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.text.TextUtils;

import com.lge.email.R;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.settings.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomVibrateTypeUtil {
	
	/**
	 * True on "SPR" or "BM" operators; unlike the custom-pattern check below, "BM" only enables
	 * the type UI, not user-created patterns.
	 */
	public static boolean isSupportVibrateTypeUI() {
		return DeviceInfo.matchOperator("SPR") || DeviceInfo.matchOperator("BM");
	}
	
	/**
	 * Gates every content-provider query in this class, so user-created patterns are read only on
	 * "SPR" devices.
	 */
	public static boolean isSupportCustomPatternOfVibrateType() {
		return DeviceInfo.matchOperator("SPR");
	}	
	
	/**
	 * get Default vibrate type name of Fragment
	 * 
	 * @return VibrateName
	 */
	public static String getSystemDefaultVibrateName(Context mContext, int actId) {
		String vibrateName = "";
		// Indexes 1 to 7 map to built-in names; any other value, including a stored 0 or negative,
		// leaves the name empty and falls to the custom lookup below.
		int vibrateIndex = getSystemDefaultVibrateIndex(mContext);
		
		switch (vibrateIndex) {
		case 1:
			vibrateName = mContext.getString(R.string.vibration_type_one_NORMAL);
			break;
		case 2:
			vibrateName =  mContext.getString(R.string.vibration_type_two_NORMAL);
			break;
		case 3:
			vibrateName = mContext.getString(R.string.vibration_type_three_NORMAL);
			break;
		case 4:
			vibrateName = mContext.getString(R.string.vibration_type_four_NORMAL);
			break;
		case 5:
			vibrateName = mContext.getString(R.string.vibration_type_five_NORMAL);
			break;
		case 6:
			vibrateName =  mContext.getString(R.string.vibration_type_six_NORMAL);
			break;
		case 7:
			vibrateName = mContext.getString(R.string.vibration_type_seven_NORMAL);
			break;
		default:
			break;

		}		
		
		// With defaultVibrateIndex -1 and mode 0, the custom lookup returns the name of the
		// is_email row, or an empty string when no such row exists.
		if (vibrateName.length() <= 0) {
			if (isSupportCustomPatternOfVibrateType()) {
				vibrateName = getCustomVibrateNameOrPattern(mContext, actId, -1, 0);
			} else {
				LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: This device is not for Sprint !! ");
			}
		}
		return vibrateName;
	}
	
	/**
	 * get vibrate pattern array by vibrate index
	 * 
	 * @return vibrate pattern array
	 */
	public static long[] getVibratePatterns(Context mContext, int vibrateType) {
		long[] vibratePattern = null;
		LGEmailLog.d("[VibrateType]:::--->getVibratePatterns() ::: vibrateTpye : " + vibrateType);
		// 0 means "use the system default", so the setting's index replaces it before the switch.
		if( vibrateType == 0 )
        	vibrateType = getSystemDefaultVibrateIndex(mContext);
        
        switch (vibrateType) {
        case 1:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType1);
            break;
        case 2:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType2);
            break;
        case 3:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType3);
            break;
        case 4:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType4);
            break;
        case 5:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType5);
            break;
        case 6:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType6);
            break;
        case 7:
            vibratePattern = getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType7);
            break;
        default:
            break;
        }
        LGEmailLog.d("[VibrateType]:::--->getVibratePatterns() ::: vibratePattern : " + vibratePattern);
        
        // Negative types select the user-created pattern; the -1 accountId and mode 1 ask for the
        // pattern string, not the name. With no is_email row and a negative index, the lookup
        // yields an empty string, and the pattern is left null.
        if (vibrateType < 0) {
        	if (isSupportCustomPatternOfVibrateType()) {
        		// The result can be null if a parse fallback also finds no built-in pattern.
        		String customPattern = getCustomVibrateNameOrPattern(mContext, -1, vibrateType, 1);
        		if (!TextUtils.isEmpty(customPattern)) {
        			vibratePattern = convertStringToLongArray(mContext, customPattern);
        		}
        	} else {
				LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: This device is not for Sprint !! ");
			}
        }
		return vibratePattern;
	}
	
	/**
	 * get Default system vibrate index via distinctive_vibration_email setting
	 * 
	 * @return vibrate index
	 */
	public static int getSystemDefaultVibrateIndex(Context mContext) {	
		// Both variables start at 2, so a missing, empty or non-numeric setting returns index 2;
		// any parsed integer, even out of the 1 to 7 range, is returned as is.
		int vibrateIndex = 2;    // as default 
		int pos = vibrateIndex;  // as default 
		String vibrate_type = Settings.System.getString(mContext.getContentResolver(), "distinctive_vibration_email");
		LGEmailLog.d("[VibrateType]:::--->getSystemDefaultVibrateName() ::: vibrateIndex : " + vibrate_type);
		if (!TextUtils.isEmpty(vibrate_type)){
			try {
				pos = Integer.parseInt(vibrate_type);
				return pos;
			} catch (NumberFormatException e) {
			}
		}
		return vibrateIndex;
	}
	
	/**
	 * get long integer array by int array resources
	 * 
	 * @return long array
	 */		
	public static long[] getLongArrayByInt(Context mContext, int resId) {
		long[] longIntArray;
		String result = "";
		try {
			// Widens each int to long, e.g. a resource of {0, 300} becomes {0L, 300L}; result only
			// collects a space-separated copy for the log line.
			int [] intArr = mContext.getResources().getIntArray(resId);
			int length = intArr.length;				
			longIntArray = new long[length];
				
			for (int i = 0; i < length; i++) {
				result += (" " + Integer.toString(intArr[i]));
				longIntArray[i] = intArr[i];
			}
			LGEmailLog.d("[VibrateType]:::--->vibrate pattern : " + result);				
		} catch(Exception e) {
			LGEmailLog.e("[VibrateType]:::--->[getLongIntArray] Exception : " + e.getMessage());
			// A missing resource or any other failure yields an empty array, never null.
			longIntArray = new long[0];
		}
		return longIntArray;				
	}
	
	/**
	 * Returns the name (mode 0) or pattern (mode 1) of the user pattern flagged is_email, or an
	 * empty string for any other mode. When no such row is found, the name stays empty and the
	 * pattern falls back to the built-in array for defaultVibrateIndex 1 to 7, or empty otherwise.
	 */
	public static String getCustomVibrateNameOrPattern( Context mContext, int accountId, int defaultVibrateIndex, int getCustomVibrateType) {
		LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: This device is for Sprint !! ");
		String vibrate_custom_name = "";
		String vibrate_custom_pattern = "";
		boolean isCustomDataExist = false;
    	Cursor c  = null;
    	ContentResolver cr = mContext.getContentResolver();
    	LGEmailLog.d("[VibrateType]:::--->VIBRATE_USERPATTERN_URI :: " + SettingsConstants.VIBRATE_USERPATTERN_URI);
    	
        try {
        	c = cr.query(SettingsConstants.VIBRATE_USERPATTERN_URI, SettingsConstants.PROJECTION_USER_VIBRATE, "is_email =?" ,  new String[] { "1" }, null);
            if (c != null && c.getCount() > 0) {
            	LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType :::c.getCount :: "+c.getCount());
				c.moveToFirst();
				// Every row is read but each overwrites the last, so with several is_email rows
				// the last one in cursor order wins.
				while ( ! c.isAfterLast()){
					
					vibrate_custom_name = c.getString(c.getColumnIndex("name"));
					vibrate_custom_pattern = c.getString(c.getColumnIndex("pattern"));
					c.moveToNext();				
				}
				// Set only when at least one row came back; a query exception skips it, so the
				// failure is handled the same as no data.
				isCustomDataExist = true;
            }	
        } catch (Exception e) {
        	LGEmailLog.e("[VibrateType] Exception msg = " + e.getMessage() );
        } finally {
			if (c != null && ! c.isClosed() ) {
				c.close();
			}
		}

        if( ! isCustomDataExist) {
        	LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: cursor is null or count is 0 !!!!!!!!!!!!!!");
        	switch (defaultVibrateIndex) {
        	case 1:
        		// Example: if this resource held {0, 300}, the pattern returned for mode 1 would
        		// be "0,300".
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType1));
        		break;
        	case 2:
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType2));
        		break;
        	case 3:
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType3));
        		break;
        	case 4:
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType4));
        		break;
        	case 5:
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType5));
        		break;
        	case 6:
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType6));
        		break;
        	case 7:
        		vibrate_custom_pattern = convertLongArrayToString(getLongArrayByInt(mContext, R.array.config_distinctiveVibrationType7));
        		break;
        	default:
        		vibrate_custom_pattern = "";
        		break;        	
        	}
        }
        
        String returnStr ="";
        switch (getCustomVibrateType) {
			case 0:
	        	returnStr = vibrate_custom_name;
	        	break;
			case 1:
	        	returnStr = vibrate_custom_pattern;
	        	break;
	        default:
	        	break;
        }        
		return returnStr;
	}
	
	public static long[] convertStringToLongArray(Context mContext, String strPattern) {
		long[] resultLong;
		try {
			// Parses text like "100, 200" into {100, 200}; trim allows spaces after commas.
			String [] strList = strPattern.split(",");
			int length = strList.length;				
			resultLong = new long[length];
				
			for (int i = 0; i < length; i++) {
				resultLong[i] = Long.parseLong(strList[i].trim());
			}
		} catch(Exception e) {
			// Any element that is not a number, an empty input, or a null string lands here, and
			// the system default pattern is returned instead, which may itself be null.
			LGEmailLog.e("[VibrateType]:::--->[getLongArraybyString] Exception : " + e.getMessage());
			resultLong = getDefaultVibratePatternString(mContext);
		}
		return resultLong;				
	}
	
	/**
	 * Joins values with commas, e.g. {100, 200} builds ",100,200" and the leading comma is then
	 * removed to give "100,200".
	 */
	public static String convertLongArrayToString(long[] longArrayValue){
		String retStr = "";
		try {
			for (int i = 0; i < longArrayValue.length; i++) {
				retStr +=("," + longArrayValue[i]);
			}
			if (retStr.startsWith(",")) {
				retStr = retStr.substring(1);
			}
		} catch (Exception e) {
			// A null array throws here and the method returns an empty string; an empty array also
			// gives an empty string.
			e.printStackTrace();
		}
		LGEmailLog.d("[Account convertLongArrayToString Fragment]" +"retStr : " + retStr);
		return retStr;
	}
	
	/**
	 * Returns the first index whose stored pattern equals patternString, or -1 when none matches
	 * or the data cannot be read. Type 0 searches the in-memory map filled by
	 * getUserCreatedVibrateType; types 1 and 2 search the account's saved JSON, and both follow
	 * the same steps.
	 */
	public static int checkCurrentVibrationPattern(Context mContext, int Type, int accountId, String patternString) {
		int retIndex = -1;
		String causeThis = "";
		String JsonArrayStr = EmailAccountPreferences.getPreferences().getStringValue(accountId, "distinctive_vibration_json", "");
		switch (Type) {
		case 0:
			    try {
					// The map is read by keys 0 to size-1, matching how getUserCreatedVibrateType
					// numbers its entries; key 0 holds an empty string, so an empty pattern
					// matches index 0. A null map throws and returns -1.
					int totalArraySize = SettingsConstants.COMBINED_VIBTYPE_MAP.size();
					causeThis = "[VibrateType][FROM_LIST]:::--->";
					for (int i = 0; i < totalArraySize; i++) {
						String combinedVibrateType = SettingsConstants.COMBINED_VIBTYPE_MAP.get(i);
						LGEmailLog.e(causeThis +" savedPattern :: " + combinedVibrateType);
						LGEmailLog.e(causeThis +" pattern :: " + patternString);
				
						if (combinedVibrateType!=null && combinedVibrateType.equals(patternString) ) {
							LGEmailLog.e(causeThis + " find same pattern in my Data !!!!!!!!!!!!!!!!!!!!" );
							retIndex = i;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LGEmailLog.e("[VibrateType]:::--->"+"[checkCurrentVibrationPattern] Exception there is no Data !!!");
					return retIndex;
				}
			    break;
			    
		case 1:
				// JSONArray
			    LGEmailLog.e("[VibrateType][FROM_NOTI]:::---> jsonArrayStr : " + JsonArrayStr);
				try {
					// The stored value must be a JSON array like [{"0":"1"},{"1":"100,200"}], as
					// written by makeAndSaveJsonData; a string that does not parse as one returns
					// -1.
					JSONArray jsonArray = new JSONArray(JsonArrayStr);
					
					int totalArraySize = jsonArray.length();
					
					causeThis = "[VibrateType][FROM_NOTI]:::--->";
					for (int i = 0; i < totalArraySize; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each object is keyed by its own position, so element i is read with key
						// "i"; a missing key throws and the method returns -1 right away.
						String savedPattern = jsonObject.getString(""+i);
						LGEmailLog.e(causeThis +" savedPattern :: " + savedPattern);
						LGEmailLog.e(causeThis +" pattern :: " + patternString);
				
						if (savedPattern!=null && savedPattern.equals(patternString) ) {
							LGEmailLog.e(causeThis + " find same pattern in my Data !!!!!!!!!!!!!!!!!!!!" );
							retIndex = i;
							break; 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LGEmailLog.e("[VibrateType]:::--->"+"[checkCurrentVibrationPattern] Exception there is no JsonData !!!");
					return retIndex;
				} 
				
				break;
				
		case 2:
				// JSONArray
			    LGEmailLog.e("[VibrateType][FROM_FRAGMENT]:::--->JsonArrayStr : " + JsonArrayStr);
					        	
				try {
					// The JSON layout lines up with getVibrateName's list, so the index found here
					// can be passed to it to get the matching name.
					JSONArray jsonArray = new JSONArray(JsonArrayStr);					
					int totalArraySize = jsonArray.length();
					
					causeThis = "[VibrateType][FROM_FRAGMENT]:::--->";
					for (int i = 0; i < totalArraySize; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String savedPattern = jsonObject.getString(""+i);
						LGEmailLog.e(causeThis +" savedPattern :: " + savedPattern);
						LGEmailLog.e(causeThis +" pattern :: " + patternString);
				
						if (savedPattern!=null && savedPattern.equals(patternString) ) {
							LGEmailLog.e(causeThis + " find same pattern in my Data !!!!!!!!!!!!!!!!!!!!" );
							retIndex = i;
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LGEmailLog.e("[VibrateType]:::--->"+"[checkCurrentVibrationPattern] Exception there is no JsonData !!!");
					return retIndex;
				}
				
				break;
		default:
			break;
		}
		LGEmailLog.e("[VibrateType]:::--->"+"[checkCurrentVibrationPattern] retIndex : " + retIndex);
		return retIndex;		
	}
	
	/**
	 * Builds a list of built-in entry 0, then the user pattern names, then built-in entries 1
	 * onward, and returns the entry at nameIndex. Example: entries {A, B, C} and user list
	 * {Default, X, Y} give [A, X, Y, B, C], so index 2 returns Y; an index at or past the end
	 * returns an empty string.
	 */
	public static String getVibrateName(Context mContext, int accountId, int nameIndex) {
		LGEmailLog.e("[VibrateType]:::--->"+"[getVibrateName] index : " + nameIndex);
		
		ArrayList<String> nameArray = new ArrayList<String>();	
		// Besides returning names, this call resets and refills the shared SettingsConstants
		// collections.
		ArrayList<String> Arraylist = getUserCreatedVibrateType(mContext);	
		String[] namings = mContext.getResources().getStringArray(R.array.sp_vibrate_type_entries);
		
		for (int i = 0; i < namings.length; i++) {
			if (i == 1) {
				if (Arraylist != null && Arraylist.size() > 0) {
					// Starts at j = 1 to skip the leading "Default" entry added by
					// getUserCreatedVibrateType.
					for (int j = 1; j < Arraylist.size(); j++) {
						nameArray.add(Arraylist.get(j));
					}
				}
			}
			nameArray.add(namings[i]);
		}
		
		LGEmailLog.e("[VibrateType]:::--->"+"[getVibrateName] nameArray : " + nameArray.size());
		String retStr = "";
		if (nameArray.size() > 0 && nameArray.size() > nameIndex) {
			retStr = nameArray.get(nameIndex);
		}
		
		LGEmailLog.e("[VibrateType]:::--->"+"[getVibrateName] retStr : " + retStr);
		return retStr;
	}
	
	/**
	 * get user created vibrate type entries name & names
	 * 
	 * @return ArrayList
	 */	
	public static ArrayList<String> getUserCreatedVibrateType(Context mContext) {
		LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: vibrateTpye : ");
		// On devices without custom patterns the list comes back empty and the shared collections
		// are left as they were.
		ArrayList<String> retList = new ArrayList<String>();	

		if (isSupportCustomPatternOfVibrateType()) {
			LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: This device is for Sprint !! ");
			// Clears the shared map and lists first so repeated calls rebuild them instead of
			// appending duplicates.
			initMapAndArray();
			// Key 0 and the first list entries stand for the default choice, so user patterns
			// start at position 1 and stay aligned with retList.
			SettingsConstants.COMBINED_VIBTYPE_MAP.put(0,  "");
			
			retList.add("Default");
			SettingsConstants.VIBTYPE_ARRAY_CUSTOM_NAME.add("Default");
			
	    	Cursor c  = null;
	    	ContentResolver cr = mContext.getContentResolver();
	    	LGEmailLog.d("[VibrateType]:::--->VIBRATE_USERPATTERN_URI :: " + SettingsConstants.VIBRATE_USERPATTERN_URI);

			try {
	        	// Sorted by name so positions match the order modifyJsonData uses with the same
	        	// query.
	        	c = cr.query(SettingsConstants.VIBRATE_USERPATTERN_URI, SettingsConstants.PROJECTION_USER_VIBRATE, null ,  null, "name ASC");
	            if (c != null && c.getCount() > 0) {
	            	LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType :::c.getCount :: "+c.getCount());
					c.moveToFirst();
					
					String vibrate_custom_name = "";
					String vibrate_custom_pattern = "";
					String vibrate_is_email = "";
					// count gives each pattern the map key equal to its position in retList, e.g.
					// the second sorted row gets key 2.
					int count = 1;
					
					while ( ! c.isAfterLast()){
						
						vibrate_custom_name = c.getString(c.getColumnIndex("name"));
						vibrate_custom_pattern = c.getString(c.getColumnIndex("pattern"));
						vibrate_is_email = c.getString(c.getColumnIndex("is_email"));
						
						LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType :::name:: "+vibrate_custom_name);
						LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType :::pattern:: "+vibrate_custom_pattern);
						
						SettingsConstants.COMBINED_VIBTYPE_MAP.put(count, vibrate_custom_pattern);
						SettingsConstants.VIBTYPE_ARRAY_CUSTOM.add(vibrate_custom_pattern);
						// Name entries carry the is_email flag in front, as "flag,name", while
						// retList holds only the name.
						SettingsConstants.VIBTYPE_ARRAY_CUSTOM_NAME.add(vibrate_is_email + "," + vibrate_custom_name);
						retList.add(vibrate_custom_name);						
						
						c.moveToNext();
						count ++;
					}
	            } else {
	            	LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: cursor is null or count is 0 !!!!!!!!!!!!!!");
	            }	
	        } catch (Exception e) {
	        	LGEmailLog.e("[VibrateType] Exception msg = " + e.getMessage() );
	        } finally {
				if (c != null && ! c.isClosed() ) {
					c.close();
				}
			}
		} else {
			LGEmailLog.d("[VibrateType]:::--->getUserCreatedVibrateType ::: This device is not for Sprint !! ");
		}
        
		LGEmailLog.d("[VibrateType]:::--->retList ::: "+retList.toString());
		return retList;
	}
	
	/**
	 * Existing collections are cleared in place rather than replaced, so any other holder of the
	 * same instance also sees them emptied.
	 */
	public static void initMapAndArray() {
		if (SettingsConstants.COMBINED_VIBTYPE_MAP != null) {
			SettingsConstants.COMBINED_VIBTYPE_MAP.clear();
		} else {
			SettingsConstants.COMBINED_VIBTYPE_MAP =  new HashMap<Integer, String>();
		}
		
		if (SettingsConstants.VIBTYPE_ARRAY_CUSTOM != null) {
			SettingsConstants.VIBTYPE_ARRAY_CUSTOM.clear();
		} else {
			SettingsConstants.VIBTYPE_ARRAY_CUSTOM = new ArrayList<String>();
		}
		
		if (SettingsConstants.VIBTYPE_ARRAY_CUSTOM_NAME != null ) {
			SettingsConstants.VIBTYPE_ARRAY_CUSTOM_NAME.clear();
		} else {
			SettingsConstants.VIBTYPE_ARRAY_CUSTOM_NAME =  new ArrayList<String>();
		}		
		
		if (SettingsConstants.VIBTYPE_ARRAY_SYSTEM != null ) {
			SettingsConstants.VIBTYPE_ARRAY_SYSTEM.clear();
		} else {
			SettingsConstants.VIBTYPE_ARRAY_SYSTEM =  new ArrayList<String>();
		}		
	}
	
	/**
	 * Writes the map as a JSON array of one-entry objects, e.g. {0:"1", 1:"100,200"} becomes
	 * [{"0":"1"},{"1":"100,200"}], replacing the account's previous value.
	 */
	public static void makeAndSaveJsonData(int accountId, HashMap<Integer, String> map) {
		JSONArray newJsonArray = new JSONArray();
		// convert to Json Array
		try {
			// Keys are read as 0 to size-1, so the map must use contiguous keys from 0, as
			// modifyJsonData builds it.
			for (int i = 0; i < map.size(); i++) {
				JSONObject internalJsonObj = new JSONObject();
				LGEmailLog.d("[VibrateType]:::[makeAndSaveJsonData]---> map : " + map.get(i));
				internalJsonObj.put(""+i, map.get(i));	
				newJsonArray.put(internalJsonObj);
			}
			LGEmailLog.d("[VibrateType]:::[makeAndSaveJsonData]---> newJsonArray : " + newJsonArray.toString());
			EmailAccountPreferences.getPreferences().putStringValue(accountId, "distinctive_vibration_json", newJsonArray.toString());	
		} catch (JSONException e) {
			// On a JSON error nothing is saved and the previous stored value remains.
			LGEmailLog.d("[VibrateType]:::[makeAndSaveJsonData]---> Exception !!  : " + e.getMessage());
		}
	}
	
	// Rebuilds the saved JSON array: index 0 holds "1", then the custom patterns, then the built-in patterns
	public static void modifyJsonData(Context mContext, int accountId) {
		// The existing JSON string is read only for the log line; the array is rebuilt from
		// scratch.
		String jsonArrayStr = EmailAccountPreferences.getPreferences().getStringValue(accountId, "distinctive_vibration_json", "");
		LGEmailLog.d("[modifyJsonData]:::--->jsonArrayStr : " + jsonArrayStr);
		
		try {
			HashMap<Integer, String> newHashMap = new HashMap<Integer, String>();
			newHashMap.put(0, "1");
			
        	ArrayList<String> patternArrayTemp = new ArrayList<String>();	
        	if( isSupportCustomPatternOfVibrateType() ) {
        		Cursor c  = null;
            	ContentResolver cr = mContext.getContentResolver();
				
            	try {
			        c = cr.query(SettingsConstants.VIBRATE_USERPATTERN_URI, SettingsConstants.PROJECTION_USER_VIBRATE, null ,  null, "name ASC");
		            if (c != null && c.getCount() > 0) {
		            	LGEmailLog.d("[modifyJsonData]:::--->c.getCount :: "+c.getCount());
						c.moveToFirst();
						
						String vibrate_custom_pattern = "";
						// count is incremented before use, so custom patterns take keys 1 to n in
						// name order.
						int count = 0;
						
						while ( ! c.isAfterLast()){
							
							vibrate_custom_pattern = c.getString(c.getColumnIndex("pattern"));
							patternArrayTemp.add(vibrate_custom_pattern);
							count ++;
							newHashMap.put(count, vibrate_custom_pattern);
							c.moveToNext();							
						}
		            } else {
		            	LGEmailLog.d("[modifyJsonData]:::--->getUserCreatedVibrateType ::: cursor is null or count is 0 !!!!!!!!!!!!!!");
		            }	
		        } catch (Exception e) {
		        	LGEmailLog.e("[modifyJsonData] Exception msg = " + e.getMessage() );
		        } finally {
					if (c != null && ! c.isClosed() ) {
						c.close();
					}
				}
        	}
        	LGEmailLog.d("[modifyJsonData]:::--->newHashMap :: "+newHashMap.size());
        	String[] default_vibrate_type = mContext.getResources().getStringArray(R.array.sp_vibrate_type_entries);
        	
        	// Built-in type i goes to key n + i, right after the n custom patterns; e.g. with 2
        	// custom patterns and 8 entries, built-ins 1 to 7 take keys 3 to 9.
        	int index = 1;
        	for (int i =index; i < default_vibrate_type.length; i++) {
        		long[] Intarray = CustomVibrateTypeUtil.getVibratePatterns(mContext, i);
			 
				// getVibratePatterns returns null for indexes outside 1 to 7, and such entries are
				// not stored.
				if( Intarray != null ){
					String convertedString = convertLongArrayToString(Intarray);	
					LGEmailLog.d("[modifyJsonData]:::--->convertedString[" + i +"]" + " == " + convertedString);

					//1. combine single Array
					newHashMap.put(patternArrayTemp.size() + i, convertedString);					
				}
			}
        	
        	for (int i = 0; i < newHashMap.size(); i++) {
        		LGEmailLog.d("[modifyJsonData]:::--->newHashMap[" + i +"]" + " == " + newHashMap.get(i));
			}
        	
        	// setting Json data in new Prefs
        	CustomVibrateTypeUtil.makeAndSaveJsonData(accountId, newHashMap);
		} catch (Exception e) {
			LGEmailLog.e("[modifyJsonData]:::--->"+"[checkCurrentVibrationPattern] Exception  !! :: " + e.getMessage());
		} 
	}
    
    /**
     * Returns the built-in pattern for the system default index, or null when that index has no
     * built-in pattern or an exception occurs.
     */
    public static long[] getDefaultVibratePatternString(Context mContext) {
    	long[] Intarray = null;
    	try{
			int defAlertIndex = getSystemDefaultVibrateIndex(mContext);
			Intarray = getVibratePatterns(mContext, defAlertIndex);
		}catch(Exception e){
			e.printStackTrace();
			LGEmailLog.d("[getDefaultVibratePatternString] Cant get Default vibrate pattern !!!!!!!!!");
		}
    	return Intarray;
    }
}
