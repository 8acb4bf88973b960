/*
 * Keeps one list row highlighted as the focused mail and scrolls the ListView so that row stays on
 * screen. Callers report the focused id and position through onSetFocusItem, which saves the pair
 * and passes it to updatePosition. checkFocusItem later reuses the saved pair when the list is
 * visible and has focus, and otherwise hides the highlight. updatePosition marks the row on the
 * adapter at once and scrolls after a short delay; doubleCheckThePosition then repeats the scroll
 * once if the list has not reached the row. All tasks go to Handlers made on the constructing
 * thread, so the object must be built on a thread with a Looper.
 */
package com.lge.email.ui.maillist;

import android.os.Handler;
import android.widget.ListView;

import com.lge.email.log.LGEmailLog;

/**
 * Description : 
 * 	- Focus 처리 관련한 class 
 */

public class ListFocus {
    /**
     * -1 marks "nothing saved" for both the saved mail id and the saved position.
     */
    private final int DEFAULT_VALUE = -1;
    /**
     * Delay in ms between a focus request and its scroll; a newer request within this window
     * replaces the pending one.
     */
    private final int DELAY_POST_EVENT = 100;
    /**
     * Delay in ms for the second check, counted from when the first scroll has run.
     */
    private final int DELAY_POST_EVENT_CHK = 200;
    
    /**
     * Id from the last onSetFocusItem or updatePreviousValue; onSetFocusItem ignores a repeat of
     * it, and clearFocusItem resets it so the same id can be applied again.
     */
    private int previousSelectedItemMailId = DEFAULT_VALUE;
    /**
     * Position saved with that id; clearFocusItem leaves it unchanged.
     */
    private int previousCurrentPosition = DEFAULT_VALUE;
    
    /**
     * The one scroll task that may still be pending; it is kept so the next request can cancel it
     * before posting its own.
     */
    private Runnable run = null;
    private MyCursorAdapter mAdapter = null;
    private ListView mListView = null;
    /**
     * Bound to the Looper of the thread that builds this object, which is where every scroll task
     * runs.
     */
    private Handler handler = new Handler();
    
    /**
     * With no adapter or list, the public methods only log an error, and updatePreviousValue only
     * stores values.
     */
    public ListFocus(){
        LGEmailLog.d("Created dumy CheckFocus");
    }
    
    public ListFocus (MyCursorAdapter anyAdapter, ListView anyListView){
        mAdapter = anyAdapter;
        mListView = anyListView;
    }

    /**
     * API로 제공되는 함수.  
     * - 이 함수를 이용하여 visible 변경시 처리된다. 
     *
     * @param isVisibleValue list현재 활성화인지 여부 
     * @param hasFocusVlaue  focus를 가지고 있는지 여부
     */
    public void checkFocusItem(boolean isVisibleValue, boolean hasFocusVlaue) {
    	// Without an adapter nothing can be shown or hidden, so the call only logs.
    	if(mAdapter == null){
    		LGEmailLog.e("[ListFocus] adapter is null, you should create class at first.");
    	}else{
    		// Only a list that is both visible and focused gets the highlight back, using the pair
    		// saved last; if nothing was saved, (-1, -1) is passed on as is.
    		if(isVisibleValue && hasFocusVlaue){
                LGEmailLog.i("[ListFocus] show FocusItem.");
                onSetFocusItemWithPreviousValue();            // 활성화시 이전에 있던 어마를 활성화 시킴
            }else if(mAdapter.isShowFocusedMessageId()){
                mAdapter.hideFocusItem();
                mAdapter.notifyDataSetChanged();
            }
    	}
    }
    
    /**
     * API로 제공되는 함수.  
     * Focus Item정보를 초기화 한다.
     */
    public void clearFocusItem(){
    	if(mAdapter == null){
    		LGEmailLog.e("[ListFocus] adapter is null, you should create class at first.");
    	}else{
	        LGEmailLog.i("[ListFocus] clear msgid & position");
	        mAdapter.clearFocusItem();
	        previousSelectedItemMailId = DEFAULT_VALUE;
    	}
    }
    
    /**
     * 이전 값을 이용하여 포지션을 설정하기 위한 함수 
     * checkFocusItem()에서 사용된다.
     */
    private void onSetFocusItemWithPreviousValue(){
        updatePosition(previousSelectedItemMailId, previousCurrentPosition);
    }
    
    /**
     * checkFocusItem()에서 사용될 싸용될 값을 save시켜놓기 위한 함수
     * - onSetFocusItem()에서 호출되어 실제 데이터가 저장됨 
     */
    public void updatePreviousValue(int anyId, int anyPosition){
        LGEmailLog.i("[ListFocus] [updatePreviousValue] save current value: msgId: " + anyId + ", position: " + anyPosition);
        previousSelectedItemMailId = anyId;
        previousCurrentPosition = anyPosition;
    }

    /**
     * 외부에서 호출하기 위한 API 
     */
    public void onSetFocusItem(int anyId, int anyPosition) {
        LGEmailLog.i("[ListFocus] [onSetFocusItem] msgId: " + anyId + ", position: " + anyPosition);
        // A repeat of the current id is ignored even if the position changed. Example: after (7,
        // 3), a call with (7, 5) neither saves nor scrolls, while (8, 5) does both.
        if(previousSelectedItemMailId != anyId){
            updatePreviousValue(anyId, anyPosition);
            updatePosition(anyId, anyPosition);
        }
    }

    /**
     * List의 위치를 조정하기 위한 함수
     */
    private void updatePosition(int anyId, final int anyPosition){
        if(mAdapter == null || mListView == null){
            LGEmailLog.e("[ListFocus] list or adapter is null");
        } else{
            // The adapter learns the focused row at once, but the highlight is only switched on
            // inside the delayed task.
            mAdapter.setFocusItem(anyId, anyPosition);
            LGEmailLog.i("[ListFocus] 1. onSetFocusItem msgid: " + anyId + ", position: " + anyPosition);
            
            final int itemHeight = mAdapter.getHeightScaled();
            // Cancels a scroll still waiting from an earlier request, so only the newest position
            // is applied; checks already posted by doubleCheckThePosition are not cancelled.
            handler.removeCallbacks(run);
            run = new Runnable() {
                
                @Override
                public void run() {
                    mAdapter.showFocusItem();
                    mAdapter.notifyDataSetChanged();
                    
                    int listPosition  = anyPosition;
                    // 분기 없이 HeaderViewCount를 빼면 position값이 실제 보이는 위치와 차이가 발생할 수 있음 
                    if(mListView.getHeaderViewsCount()>=1  && anyPosition > 0) {
                        listPosition=listPosition+1;
                    }
                    
                    int first = mListView.getFirstVisiblePosition();
                    int last = mListView.getLastVisiblePosition();
                    // Offset from the top that puts a row of itemHeight against the bottom edge.
                    // Example: an 800 px list with 100 px rows gives 700.
                    int viewHeight = mListView.getHeight()-itemHeight;
                    
                    //long Click이 호출되는 시점에서 실제 visible되어 있음에도 조건이 충족되지 않으면 여기서 튕겨나간다. 
                    if (first >= listPosition) {
                        LGEmailLog.i("[ListFocus][run] first position("+first+") is bigger than the current position -> " + anyPosition);
                        mListView.setSelectionFromTop(listPosition,0);
                        doubleCheckThePosition(DIRECTION.TOP, listPosition, 0);
                    }else if (last <= listPosition) {
                        LGEmailLog.i("[ListFocus][run] last position("+last+") is smaller than the current position -> " + anyPosition+", viewHeight: " + viewHeight + ", itemHeight: " + itemHeight);
                        mListView.setSelectionFromTop(listPosition, viewHeight);
                        doubleCheckThePosition(DIRECTION.BOTTOM, listPosition, mListView.getHeight()-itemHeight);
                    }else{
                        LGEmailLog.i("[ListFocus][run] the current position("+anyPosition+") is in a viewable layout ("+first+" ~ "+last + ")");
                    }
                }
            };
            handler.postDelayed(run, DELAY_POST_EVENT);
        }
        
    }
    
    private enum DIRECTION {
        TOP,
        BOTTOM
    };
    
    /**
     * Focus되는 position을 조절하는 함수 
     * - 지연 후 list가 아직 해당 위치에 도달하지 않았으면 selection을 다시 적용한다.
     */
    private void doubleCheckThePosition(final DIRECTION mode, final int rawPosition, final int viewHeight) {
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs once, on a new Handler of the calling thread. It re-applies the same
                // selection only if the row is still outside the visible range in the given
                // direction, and otherwise leaves the list alone.
                switch (mode) {
                    case TOP:
                        if(mListView.getFirstVisiblePosition() >= rawPosition){
                            LGEmailLog.i("[ListFocus] double check: re-arrange the position ");
                            mListView.setSelectionFromTop(rawPosition,0);
                        }
                        break;
                    case BOTTOM:
                        if(mListView.getLastVisiblePosition() <= rawPosition){
                            LGEmailLog.i("[ListFocus] double check: re-arrange the position ");
                            mListView.setSelectionFromTop(rawPosition, viewHeight);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, DELAY_POST_EVENT_CHK);

    }
}
