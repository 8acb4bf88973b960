/*
 * Tracks a multi-selection: two maps from an integer key, which the code calls an account id, to
 * lists of selected ids, one for items and one for conversations. A synchronized map holds per-id
 * read flags. The getters hand out the live maps, so callers add and remove entries directly.
 * mSelectedCount is a public counter kept by callers. cloneForDelete copies the two id maps and
 * the count into a new helper.
 */
package com.lge.email.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SelectedHelper {

	public boolean mIsManualSelected = false;
	public boolean mIsFirstMailReadStatus = false;
	
	private HashMap<Integer, ArrayList<Integer>> mSeletedItemMap;
	private HashMap<Integer, ArrayList<Integer>> mSeletedConversationMap;
	private Map<Integer, Boolean> mSelectedMapReadUnreadMap;
	public int mSelectedCount = 0;

	/**
	 * Each id map overrides clone so that a copy gets its own list per key rather than sharing
	 * lists with the original; the copy is a plain HashMap.
	 */
	public SelectedHelper() {
		mSeletedItemMap = new HashMap<Integer, ArrayList<Integer>>() {
			@Override
			public Object clone() {
				return getCloneHashMap(this);
			}
		};

		mSeletedConversationMap = new HashMap<Integer, ArrayList<Integer>>() {
			@Override
			public Object clone() {
				return getCloneHashMap(this);
			}
		};

		mSelectedMapReadUnreadMap = 
				Collections.synchronizedMap(new HashMap<Integer, Boolean>());

	}

	/**
	 * Empties all three maps but leaves mSelectedCount and the two flags unchanged.
	 */
	public void clear() {
		mSeletedItemMap.clear();
		mSeletedConversationMap.clear();
		mSelectedMapReadUnreadMap.clear();
	}

	/**
	 * Renders each key as "{ key [ id, ... ] (id size : n) (accountSize : m) }". For example, key
	 * 3 holding ids 5 and 7 in a one-key map gives "{ 3 [ 5,  7, ] (id size : 2) (accountSize : 1)
	 * }".
	 */
	private String getDescription(HashMap<Integer, ArrayList<Integer>> targetMap) {
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<Integer> iterator = targetMap.keySet().iterator();
		ArrayList<Integer> listId = null;

		Iterator<Integer> iteratorChild = null;

		int listIdSize;
		int accountSize = targetMap.keySet().size();

		int accountId;

		while (iterator.hasNext()) {
			accountId = iterator.next();
			stringBuilder.append("{ " + accountId + " [");

			listId = targetMap.get(accountId);
			listIdSize = listId.size();
			iteratorChild = listId.iterator();
			while (iteratorChild.hasNext()) {
				stringBuilder.append(" " + iteratorChild.next() + ", ");
			}
			stringBuilder.append("] (id size : " + listIdSize + ") (accountSize : "
					+ accountSize + ") }");
		}
		return stringBuilder.toString();
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("[selectedItem] " + getDescription(mSeletedItemMap));
		stringBuilder.append(" // ");
		stringBuilder.append("[selectedConvItem] " + getDescription(mSeletedConversationMap));

		return stringBuilder.toString();
	}

	private HashMap<Integer, ArrayList<Integer>> getCloneHashMap(HashMap<Integer, ArrayList<Integer>> targetMap) {
		HashMap<Integer, ArrayList<Integer>> cloneMap = new HashMap<Integer, ArrayList<Integer>>();
		for (int accountId : targetMap.keySet()) {
			ArrayList<Integer> targetListId = targetMap.get(accountId);
			cloneMap.put(accountId, (ArrayList<Integer>) targetListId.clone());
		}

		return cloneMap;
	}
	
	/**
	 * The copy gets fresh lists, so later changes to this helper's selection don't reach it. Its
	 * read/unread map starts empty and both flags start false.
	 */
	public SelectedHelper cloneForDelete(){
		SelectedHelper cloneSelectedHelper = new SelectedHelper();
		
		cloneSelectedHelper.cloneSelectedItemMap(getCloneHashMap(mSeletedItemMap));
		cloneSelectedHelper.cloneSelectedConversationMap(getCloneHashMap(mSeletedConversationMap));
		cloneSelectedHelper.mSelectedCount = mSelectedCount;
		
		return cloneSelectedHelper;
	}

	private void cloneSelectedItemMap(HashMap<Integer, ArrayList<Integer>> targetMap) {
		this.mSeletedItemMap = targetMap;
	}

	private void cloneSelectedConversationMap(
			HashMap<Integer, ArrayList<Integer>> targetMap) {
		this.mSeletedConversationMap = targetMap;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getSeletedItemMap() {
		return mSeletedItemMap;
	}
	
	public ArrayList<Integer> getSelectedItemArray() {
	    return changeHashMapToArrayListList(getSeletedItemMap());
	}

	/**
	 * Flattens all lists into one in the map's key iteration order, which HashMap leaves
	 * unspecified. It skips null or empty lists and keeps duplicate ids.
	 */
	private ArrayList<Integer> changeHashMapToArrayListList(HashMap<Integer, ArrayList<Integer>> mapTarget) {
		ArrayList<Integer> listTarget = new ArrayList<Integer>();
		Set<Integer> setKey = mapTarget.keySet();
		
		if(setKey == null || setKey.size() <= 0){
			return listTarget;
		}
		
		Integer[] arrayKeySet = setKey.toArray(new Integer[0]);
		ArrayList<Integer> listChild = null;
		
		for(int i = 0 ; i < arrayKeySet.length; i++){
			listChild = mapTarget.get(arrayKeySet[i]);
			if(listChild != null && listChild.size() > 0){
				listTarget.addAll(listChild);
			}
		}
		
		return listTarget;
	}

	public HashMap<Integer, ArrayList<Integer>> getSeletedConversationMap() {
		return mSeletedConversationMap;
	}
	
    public Map<Integer, Boolean> getSelectedMapReadUnreadMap() {
        return mSelectedMapReadUnreadMap;
    }

    public void clearSelectedReadUnreadMap() {
        if (mSelectedMapReadUnreadMap != null) {
            mSelectedMapReadUnreadMap.clear();
        }
    }

    public int getSelectedItemCount() {
        return mSelectedCount;
    }

}
