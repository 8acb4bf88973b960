/*
 * Supplies the rows of a search-category list from a string array resource, drawing each row as a
 * CheckedTextView that is checked and bold only at the remembered selected position. Callers store
 * the selection with setSelectedItemPosition and read it back as an index or as the category
 * string. getView checks the same position, so the rows show a new selection the next time they
 * are drawn.
 */
package com.lge.email.ui.mailbox.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

public class SearchCategoryArrayAdapter extends ArrayAdapter<String> {
    
    private int mSelectedItemPosition = 0;
    /**
     * Holds the same strings that are passed to the superclass; getView and getSelectedCategory
     * index this array directly rather than going through getItem.
     */
    private String[] mCategoryItemArray = {};
    private Context mContext;
    private final int SEARCH_CATEGORY_SPINNER_LAYOUT_ID;
    private final int SEARCH_CATEGORY_SPINNER_TEXTVIEW_ID;
    
    public SearchCategoryArrayAdapter(Context context, int resource, int textViewResourceId, int arrayID) {
        super(context, resource, textViewResourceId, context.getResources().getStringArray(arrayID));
        mContext = context;
        mCategoryItemArray = mContext.getResources().getStringArray(arrayID);
        SEARCH_CATEGORY_SPINNER_LAYOUT_ID = resource;
        SEARCH_CATEGORY_SPINNER_TEXTVIEW_ID = textViewResourceId;
    }
    
    public void setSelectedItemPosition(int position) {
        // Negative positions are ignored and the previous selection is kept; for example, after
        // setSelectedItemPosition(2), a call with -1 still leaves 2.
        if (position >= 0) mSelectedItemPosition = position;
    }
    
    public int getSelectedItemPosition() {
        return (mSelectedItemPosition < 0) ? 0 : mSelectedItemPosition;
    }
    
    public String getSelectedCategory() {
        if (mSelectedItemPosition < 0) mSelectedItemPosition = 0;
        return mCategoryItemArray[mSelectedItemPosition];
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View View = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View = inflater.inflate(SEARCH_CATEGORY_SPINNER_LAYOUT_ID, parent, false);
        } else {
            View = convertView;
        }
        // The row layout must contain a CheckedTextView with the given id. Because rows are
        // recycled through convertView, both branches below reset the checked state and typeface
        // so a reused row keeps no stale bold.
        CheckedTextView ctv = (CheckedTextView)View.findViewById(SEARCH_CATEGORY_SPINNER_TEXTVIEW_ID);
        ctv.setText(mCategoryItemArray[position]);
        if (position == mSelectedItemPosition) {
            ctv.setChecked(true);
            ctv.setTypeface(null, Typeface.BOLD);
        } else {
            ctv.setChecked(false);
            ctv.setTypeface(null, Typeface.NORMAL);
        }
        return View;
    }
}
