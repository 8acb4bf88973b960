/*
 * Measures its height from its contents rather than from the layout: rows times a row height, plus
 * category headers at a fixed height, plus dividers between rows.
 */
package com.lge.email.data;

import android.content.Context;
import android.graphics.Rect;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.widget.ListView;

public class ResizableListView extends ListView {
	/**
	 * Pixel heights used by onMeasure; only the row height can be changed, through setRowHeight.
	 */
	private int mRowHeight = 98 ;  //default
	private int mCategoryHeight = 39 ; //default
	
	public ResizableListView(Context context) {
		super(context);
	}
	
	public ResizableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResizableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return true ;
	}  
	
	public void setRowHeight(int height) {
		mRowHeight = height ;
	}
	
	public int getRowHeight() {
		return mRowHeight ;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			int listItemCount = this.getCount();
			int categoryCount = 0 ;
			if( listItemCount > 0 ) {
				// For CombinedBox lists the first item always counts, and later items count only
				// when getTotalCount is above zero. A later item that is not a CombinedBox throws
				// ClassCastException, which is caught below.
				if( this.getItemAtPosition( 0 ) instanceof CombinedBox ) {
					int realCount = 1 ;
					for( int i = 1 ; i < listItemCount ; i++ ) {
						CombinedBox box = ((CombinedBox)this.getItemAtPosition(i));
						if( box.getTotalCount() > 0 ) { realCount++; }
					}
					listItemCount = realCount ;
				}
			}
			//카테고리 항목은 행 개수에서 빼고 카테고리 높이로 따로 계산
			if(listItemCount > 0) {
				for( int i = 0; i < this.getCount() ; i++ ) {
					if( this.getItemAtPosition( i ) instanceof PreferenceCategory ) {
						categoryCount++ ;
						listItemCount--;
					}
				}
			}
				
			int totalCategoryHeight = categoryCount * mCategoryHeight ;
			int largerHeight = mRowHeight * listItemCount ;
			// For example, 5 rows, 1 category and a divider of 2 give 39 + 490 + 8 = 537.
			if( listItemCount > 0 ) { largerHeight += ( listItemCount -1 ) * this.getDividerHeight() ; }
			int height = totalCategoryHeight + largerHeight ;
			this.setMeasuredDimension(this.getMeasuredWidth(), height );
		} catch( IndexOutOfBoundsException e ) {
			e.printStackTrace();
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
