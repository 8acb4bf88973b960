/*
 * Shows a single-choice "sort by" dialog for a mail list and reports the chosen sort order through
 * a DialogCallback. newInstance writes the dialog style into the caller's Bundle, which must
 * already hold the folder type, account protocol and previous sort order under the KEY_ constants.
 * onCreateDialog reads these back, and getSortMenuArray picks the item array and sets menuType.
 * getPreviousSortType and getSortType then both switch on menuType to translate between sort
 * orders and row indexes, using one pair of tables per menu type. A sort order missing from a
 * table maps to row 0, and the callback is dropped after one choice or a cancel.
 */
package com.lge.email.ui.maillist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lge.email.R;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;

public class MailListDialog extends DialogFragment {
    /**
     * Argument keys read by onCreateDialog; the caller fills all of them except KEY_DIALOG_STYLE,
     * which newInstance sets.
     */
    public static String KEY_DIALOG_STYLE = "DIALOG_STYLE";
    public static String KEY_PROTOCOLTYPE = "DIALOG_PROTOCOL_TYPE";
    public static String KEY_FOLDERTYPE = "DIALOG_FOLDER_TYPE";
    public static String KEY_PREV_SORTTYPE = "DIALOG_PREV_SORT_TYPE";

    /**
     * Picks the index tables: 1 selects the Eas tables, 2 the PopImap tables, 3 the Combined
     * tables, and 0 none. Only getSortMenuArray sets it, so it holds 0 until that runs.
     */
    private int menuType;
    
    /**
     * Starts as a no-op so an instance not made by newInstance can still handle a click.
     * newInstance replaces it, possibly with null, which the click handler checks.
     */
    private DialogCallback mCallback = new EmptyCallback();
    public interface DialogCallback {
        void onSortByDialogSelected(EMSG_SORTTYPE sortType);
    };

    private static final class EmptyCallback implements DialogCallback {
        @Override
        public void onSortByDialogSelected(EMSG_SORTTYPE sortType) {
            // Do nothing is a safe choice.
        }
    }

    public enum DIALOG_STYLE { SORTBY };

    /**
     * args must be non-null, since the style is written into it before it becomes the fragment's
     * arguments.
     */
    public static MailListDialog newInstance(DIALOG_STYLE DialogType, Bundle args , MailListDialog.DialogCallback  callback) {
        MailListDialog f = new MailListDialog();
        f.setCallback(callback);

        args.putSerializable(KEY_DIALOG_STYLE, DialogType);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog aCreateDialog = null;
        // A missing style reads as null, and switching on a null enum throws NullPointerException.
        DIALOG_STYLE nCurrentValue = (DIALOG_STYLE) getArguments().getSerializable(KEY_DIALOG_STYLE);
        switch (nCurrentValue){
        case SORTBY:
            // prevSortType must be non-null, because the index tables switch on it.
            aCreateDialog = getSoryByDialog((EFOLDER_TYPE) getArguments().getSerializable(KEY_FOLDERTYPE), (EEMAIL_ACCOUNT_TYPE) getArguments().getSerializable(KEY_PROTOCOLTYPE), (EMSG_SORTTYPE)getArguments().getSerializable(KEY_PREV_SORTTYPE));
            break;
        default:
            break;
        }

        return aCreateDialog;
    }

    private void setCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    private  Dialog getSoryByDialog(EFOLDER_TYPE folderType, EEMAIL_ACCOUNT_TYPE protocolType, EMSG_SORTTYPE prevSortType){
        // Must run before getPreviousSortType and before any click, because it sets the menuType
        // that both of them read.
        int aSoryByDialog = getSortMenuArray(folderType, protocolType);
        int aPrevSortType = getPreviousSortType(prevSortType);
        
        return  new AlertDialog.Builder(getActivity())
        .setTitle(getString(R.string.sortBy))
            .setSingleChoiceItems(aSoryByDialog, aPrevSortType, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Reports at most once, because the callback is cleared right after the first
                    // choice and a later click only dismisses. With menuType 0, getSortType yields
                    // null, and that null is passed on as the choice.
                    if(mCallback != null){
                        mCallback.onSortByDialogSelected(getSortType(which));
                        setCallback(null);
                    }
                    dialog.dismiss();
                }
            })
            .setPositiveButton(R.string.cancel_action,
                 new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int whichButton) {
                         setCallback(null);
                         dialog.dismiss();
                     }
                 }
             )
        .create();
        
    }

    private int getPreviousSortType(EMSG_SORTTYPE prevSortType){
       int returnValue = 0;
       // Uses the index table that matches the menu shown; menuType 0 or any other value leaves 0,
       // the first row.
       switch (menuType){
           case 1:
               returnValue = getPrevEasValue(prevSortType);
               break;
           case 2:
               returnValue = getPrevPopImapValue(prevSortType);
           break;
           case 3:
               returnValue = getPrevCombinedValue(prevSortType);
           break;
       }
       return returnValue;
    }
    
    /**
     * EAS table with rows 0 to 10, ending with eST_FLAGGED at 9 and eST_MEETINGREQUEST at 10.
     * eST_MARKING has no row and falls back to 0. It must stay the inverse of getEasMenu and match
     * the row order of the EAS array.
     */
    private int getPrevEasValue(EMSG_SORTTYPE prevSortType) {        int returnValue = 0;
        switch (prevSortType){
            case eST_DATE:
                break;
            case eST_Date_Oldest:
                returnValue = 1;
                break;
            case eST_FROM:
                returnValue = 2;
                break;
            case eST_Sender_Backword:
                returnValue = 3;
                break;
            case eST_MSGSIZE:
                returnValue = 4;
                break;
            case eST_SUBJECT:
               returnValue = 5;
                break;
            case eST_READ:
               returnValue = 6;
                break;
            case eST_ATTACH:
                returnValue = 7;
                break;
            case eST_PRIORITY:
                returnValue = 8;
                break;
            case eST_FLAGGED:
                returnValue = 9;
                break;
            case eST_MEETINGREQUEST:
                returnValue = 10;
                break;
            case eST_MARKING:
                break;
        }
        return returnValue;
     }
    
    /**
     * PopImap table with rows 0 to 9 and eST_MARKING at 9. eST_FLAGGED and eST_MEETINGREQUEST fall
     * back to 0. It must stay the inverse of getPopImapMenu.
     */
    private int getPrevPopImapValue(EMSG_SORTTYPE prevSortType) {        int returnValue = 0;
        switch (prevSortType){
            case eST_DATE:
                break;
            case eST_Date_Oldest:
                returnValue = 1;
                break;
            case eST_FROM:
                returnValue = 2;
                break;
            case eST_Sender_Backword:
                returnValue = 3;
                break;
            case eST_MSGSIZE:
                returnValue = 4;
                break;
            case eST_SUBJECT:
               returnValue = 5;
                break;
            case eST_READ:
               returnValue = 6;
                break;
            case eST_ATTACH:
                returnValue = 7;
                break;
            case eST_PRIORITY:
                returnValue = 8;
                break;
            case eST_MARKING:
                returnValue = 9;
                break;
            case eST_FLAGGED:
                break;
            case eST_MEETINGREQUEST:
                break;
        }
        return returnValue;
     }
    
    /**
     * Combined table with rows 0 to 8 only; eST_FLAGGED, eST_MEETINGREQUEST and eST_MARKING all
     * fall back to 0. It must stay the inverse of getCombinedMenu.
     */
    private int getPrevCombinedValue(EMSG_SORTTYPE prevSortType){
        int returnValue = 0;
        switch (prevSortType){
            case eST_DATE:
                break;
            case eST_Date_Oldest:
                returnValue = 1;
                break;
            case eST_FROM:
                returnValue = 2;
                break;
            case eST_Sender_Backword:
                returnValue = 3;
                break;
            case eST_MSGSIZE:
                returnValue = 4;
                break;
            case eST_SUBJECT:
               returnValue = 5;
                break;
            case eST_READ:
               returnValue = 6;
                break;
            case eST_ATTACH:
                returnValue = 7;
                break;
            case eST_PRIORITY:
                returnValue = 8;
                break;
            case eST_FLAGGED:
                break;
            case eST_MEETINGREQUEST:
                break;
            case eST_MARKING:
                break;
        }
        return returnValue;
       
    }

    /**
     * Turns a clicked row back into a sort order with the same menuType used to build the menu;
     * menuType 0 gives null.
     */
    private EMSG_SORTTYPE getSortType(int position){
        EMSG_SORTTYPE returnSortType = null;
        switch (menuType){
        case 1:
            returnSortType = getEasMenu(position);
            break;
        case 2:
            returnSortType = getPopImapMenu(position);
            break;
        case 3:
            returnSortType = getCombinedMenu(position);
            break;  
        }
        return returnSortType;
    }

    /**
     * Maps a row to a sort order for EAS; rows outside 0 to 10 give null. Example: row 9 gives
     * eST_FLAGGED, the same row getPrevEasValue returns for it.
     */
    private EMSG_SORTTYPE getEasMenu(int position) {        EMSG_SORTTYPE returnValue = null;
        switch (position){
            case 0:
               returnValue = EMSG_SORTTYPE.eST_DATE;
               break;
            case 1:
                returnValue = EMSG_SORTTYPE.eST_Date_Oldest;
                break;
            case 2:
                returnValue = EMSG_SORTTYPE.eST_FROM;
                break;
            case 3:
                returnValue = EMSG_SORTTYPE.eST_Sender_Backword;
                break;
            case 4:
                returnValue = EMSG_SORTTYPE.eST_MSGSIZE;
                break;
            case 5:
                returnValue = EMSG_SORTTYPE.eST_SUBJECT;
                break;
            case 6:
                returnValue = EMSG_SORTTYPE.eST_READ;
                break;
            case 7:
                returnValue = EMSG_SORTTYPE.eST_ATTACH;
                break;
            case 8:
                returnValue = EMSG_SORTTYPE.eST_PRIORITY;
                break;
            case 9:
                returnValue = EMSG_SORTTYPE.eST_FLAGGED;
                break;
            case 10:
                returnValue = EMSG_SORTTYPE.eST_MEETINGREQUEST;
                break;
            }
        return returnValue;
     }

    /**
     * Here row 9 is eST_MARKING, unlike the EAS table; rows above 9 give null.
     */
    private EMSG_SORTTYPE getPopImapMenu(int position) {        EMSG_SORTTYPE returnValue = null;
        switch (position){
            case 0:
               returnValue = EMSG_SORTTYPE.eST_DATE;
               break;
            case 1:
                returnValue = EMSG_SORTTYPE.eST_Date_Oldest;
                break;
            case 2:
                returnValue = EMSG_SORTTYPE.eST_FROM;
                break;
            case 3:
                returnValue = EMSG_SORTTYPE.eST_Sender_Backword;
                break;
            case 4:
                returnValue = EMSG_SORTTYPE.eST_MSGSIZE;
                break;
            case 5:
                returnValue = EMSG_SORTTYPE.eST_SUBJECT;
                break;
            case 6:
                returnValue = EMSG_SORTTYPE.eST_READ;
                break;
            case 7:
                returnValue = EMSG_SORTTYPE.eST_ATTACH;
                break;
            case 8:
                returnValue = EMSG_SORTTYPE.eST_PRIORITY;
                break;
            case 9:
                returnValue = EMSG_SORTTYPE.eST_MARKING;
                break;
            }
        return returnValue;
     }

    /**
     * Only rows 0 to 8 are mapped; any other row gives null.
     */
    private EMSG_SORTTYPE getCombinedMenu(int position){ 
        EMSG_SORTTYPE returnValue = null;
        switch (position){
            case 0:
               returnValue = EMSG_SORTTYPE.eST_DATE;
               break;
            case 1:
                returnValue = EMSG_SORTTYPE.eST_Date_Oldest;
                break;
            case 2:
                returnValue = EMSG_SORTTYPE.eST_FROM;
                break;
            case 3:
                returnValue = EMSG_SORTTYPE.eST_Sender_Backword;
                break;
            case 4:
                returnValue = EMSG_SORTTYPE.eST_MSGSIZE;
                break;
            case 5:
                returnValue = EMSG_SORTTYPE.eST_SUBJECT;
                break;
            case 6:
                returnValue = EMSG_SORTTYPE.eST_READ;
                break;
            case 7:
                returnValue = EMSG_SORTTYPE.eST_ATTACH;
                break;
            case 8:
                returnValue = EMSG_SORTTYPE.eST_PRIORITY;
                break;
            }
        return returnValue;
    }

    /**
     * Combined folders take priority over the protocol and always get the Combined array with
     * menuType 3. Other folders get the EAS or NORMAL array by account type. Any other protocol
     * keeps the Combined array but sets menuType 0, so row 0 is preselected and a click reports
     * null.
     */
    private  int getSortMenuArray(EFOLDER_TYPE folderType, EEMAIL_ACCOUNT_TYPE protocolType){
        int returnArrayId = R.array.sp_sort_by_items_Combined_development_flag;
        LGEmailLog.d("SortMenu", "protocolType : "+  protocolType +" combined : " + MailBoxUtil.isCombinedFolderType(folderType));
        if (MailBoxUtil.isCombinedFolderType(folderType)) {
            menuType = 3;
        } else {
            // protocolType must be non-null here, because switching on a null enum throws
            // NullPointerException.
            switch (protocolType) {
                case eEMAIL_ACCOUNT_TYPE_EAS:
                    returnArrayId = R.array.sp_sort_by_items_EAS_Inbox_development_flag;
                    menuType = 1;
                    break;
                case eEMAIL_ACCOUNT_TYPE_NORMAL:
                    returnArrayId = R.array.sp_sort_by_items_NORMAL_Inbox_development_flag;
                    menuType = 2;
                    break;
                default:
                    menuType = 0;
                    break;
            }
        }
        return returnArrayId;
    }
}
