/*
 * Lets the user pick a folder from a tree list for one of three tasks: where to create a folder,
 * where to move a folder, or where to move selected mails. The static show method builds an
 * instance whose constructor creates the real dialog and stores it in the shared static field,
 * then shows that field; the instance itself is never shown. A FolderTreeAdapter fills the list
 * and asks this class for the action mode. A row click checks the folder against rules for the
 * current mode and reports it through FolderSelectDialogCallback. In mail-move mode the report
 * waits until an animation chain has finished.
 */
package com.lge.email.ui.folderlist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.controller.MessageController;
import com.lge.email.data.MailHeader;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailboxContext;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////////////////////////////
public class FolderSelectDialog extends AlertDialog implements FolderTreeAdapter.Callback {
	
    /**
     * Receives the outcome; the OK method gets the source folder id, the chosen destination id,
     * the selected mail ids (passed as null except in mail-move mode), and the dialog mode
     * constant in its last argument.
     */
    public interface FolderSelectDialogCallback {	    	
        void onFolderSelectDialogOkClick(int srcFolderId, int destFolderId, ArrayList<Integer> array, int actionMode);  
        void onFolderSelectDialogCancleClick();   	
    } 
    
///////////////////////////////////////////////////////////////////////////////////////////////////
// Constant Value
    private static final short HEIGHT_DIFF = 12;
    
    /**
     * Accepted values of checkingStatus, kept in mDialogMode and switched on by
     * createFolderSelectDialog and the row click listener.
     */
    public static final int DIALOG_MODE_FOLDER_CREATE = 0;
    public static final int DIALOG_MODE_FOLDER_MOVE = 1;
    public static final int DIALOG_MODE_MAIL_MOVE = 2;
    
    /**
     * Animation targets for the mail preview: scale and alpha at the end of the move, and a total
     * time of 1400 ms from which each phase's duration is derived.
     */
    private static final float MAIL_MOVE_SCALE_ANIM_BACK = 0.7f;
	private static final float MAIL_MOVE_ALPHA_ANIM_BACK = 0.5f;
	private static final short MAIL_MOVE_ANIMATION_TIME = 1400;
	private static final float MAIL_MOVE_SCALE_ANIM = 1.06f;
	private static final float MAIL_MOVE_ALPHA_ANIM = 1;
	private static final short ONE = 1;
	
    
///////////////////////////////////////////////////////////////////////////////////////////////////
// Field
    private static Dialog sFolderSelectDialog = null;
    
    private Context mParent = null;
    private Button mBtnDialogCancel = null;
    private View mDialogContent;

    private FolderTreeAdapter mFolderTreeAdapter = null;
    /**
     * Value returned to the adapter through getActionMode: 1 for folder create, 4 for folder move,
     * 0 for mail move.
     */
    private int mActionMode;

    /**
     * Mail ids handed to the OK callback; only the first is read, to fill the preview.
     */
    private ArrayList<Integer> mSelectedMailArray = null;
    private FolderSelectDialogCallback mCallback = null;
    private int mSrcFolderId;
    private int mDialogMode;
    /**
     * Screen Y of the row last tapped in mail-move mode.
     */
    private float mYcoordinate = 0;
    /**
     * Preview of the mails being moved; it is the view that mvAnimation animates.
     */
    private View mMoveMailItem = null;
    /**
     * Number of selected mails; the final animation listener reports a move only while this is
     * above zero.
     */
    private int mSelectedCount;

    //ANIM
	private ObjectAnimator mDialogAnim;
	
///////////////////////////////////////////////////////////////////////////////////////////////////
// Constructor
    	
    private FolderSelectDialog (	Context context, 
			    					MailboxContext.InternalPurpose ip, 
			    					int srcFolderId,
			    					ArrayList<Integer> list,
			    					int listSize,
    		                        FolderSelectDialogCallback callback,
    		                        int checkingStatus) {
    	// The AlertDialog made by this super call is never shown; the dialog the user sees is
    	// built inside createFolderSelectDialog.
    	super (context);
    	mParent = context;
    	mCallback = callback;
    	mDialogMode = checkingStatus;
    	
    	LGEmailLog.i ("FolderSelectDialog : srcFolderId " + srcFolderId);
    	LGEmailLog.i ("FolderSelectDialog : dialogMode " + checkingStatus);
    	
    	// Stores the built dialog in sFolderSelectDialog rather than returning it, which is why
    	// the instance is discarded by the caller.
    	createFolderSelectDialog (ip, srcFolderId, list, listSize); 	
    }
    
///////////////////////////////////////////////////////////////////////////////////////////////////
// Public method 
    
    public static void showFolderSelectDialog(	Context context,
    											MailboxContext.InternalPurpose ip,
    										    int SRC_FOLDER_ID,
    								            ArrayList<Integer> array,
    								            int listSize,
    								            FolderSelectDialogCallback callback,
    								            int checkingStatus) {
    	
    	LGEmailLog.i("FolderSelectDialog - showFolderSelectDialog : srcFolderId " + SRC_FOLDER_ID);
    	
    	// the constructor stores the created dialog in sFolderSelectDialog
    	@SuppressWarnings("unused")
		FolderSelectDialog fd = new FolderSelectDialog (context, ip, SRC_FOLDER_ID, array, listSize, callback, checkingStatus);
    	
		// createFolderSelectDialog returns before assigning the field when the purpose is null, or
		// when mail-move mode has no mail list.
		if (null == sFolderSelectDialog) {
			LGEmailLog.e("FolderSelectDialog could not be created!!!");
		} else {
			sFolderSelectDialog.show();
		}
    }
    
    /**
     * Does nothing when no dialog is held; clearing the field lets later code tell that the dialog
     * is already gone.
     */
    public static void dismissFolderSelectDialog() {
        if ( null != sFolderSelectDialog ) {
		   LGEmailLog.d("dismissFolderSelectDialog");
		   sFolderSelectDialog.dismiss();
		   sFolderSelectDialog = null;
	    }  	
    }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Private method 
    
    private void createFolderSelectDialog (MailboxContext.InternalPurpose ip, 
    									   int srcFolderId, 
                                           ArrayList<Integer> array,
                                           int listSize) {
    	
		LGEmailLog.d("createFolderSelectDialog");
		
    	// Mail-move mode needs the list because the preview and the OK callback both use it.
    	if( (ip == null) || (mDialogMode == DIALOG_MODE_MAIL_MOVE && array == null) ){
	        LGEmailLog.w("mailboxContext or mailArray is null");
	        return;
        }
    	
    	mSrcFolderId = srcFolderId;
    	mSelectedMailArray = array;
    	mSelectedCount = listSize;
    	
    	
    	LGEmailLog.i("FolderSelectDialog - createFolderSelectDialog : mDialogMode " + mDialogMode);
    	
		// Create and folder-move modes get a standard AlertDialog with adapter mode 3. Mail-move
		// mode gets the custom animated dialog with adapter mode 1 and its own window animation
		// style.
		switch (mDialogMode) {
		case DIALOG_MODE_FOLDER_CREATE:
			mActionMode = FolderListConstants.ACTION_MODE_CREATE;
			sFolderSelectDialog = getDialog(
									ip,
					                mParent.getResources().getString(R.string.sp_where_to_create_folder),
					                FolderListConstants.VIEW_MODE_DIALOG);
			break;
			
		case DIALOG_MODE_FOLDER_MOVE:
			mActionMode = FolderListConstants.ACTION_MODE_FOLDER_MOVE;
			sFolderSelectDialog = getDialog (
									ip,
					                mParent.getResources().getString(R.string.sp_move_folder_guide_message_NORMAL),
					                FolderListConstants.VIEW_MODE_DIALOG);
			break;

		case DIALOG_MODE_MAIL_MOVE:
			mActionMode = FolderListConstants.ACTION_MODE_NONE;
	        sFolderSelectDialog = getAnimationDialog(
	        						ip,
					                mParent.getResources().getString(R.string.strMailListMenu7),
					                FolderListConstants.VIEW_MODE_MAIL_MOVE);
	        sFolderSelectDialog.getWindow().setWindowAnimations(R.style.MoveDialogAnimation);
			break;
			
		default:
			LGEmailLog.e ("dialogMode error");
			break;
		}
		// A tap outside the dialog cancels it, which runs the cancel listener and reports a cancel
		// to the caller.
		sFolderSelectDialog.setCanceledOnTouchOutside(true);
    }

///////////////////////////////////////////////////////////////////////////////////////////////////

	private Dialog getDialog (	MailboxContext.InternalPurpose ip,
	            			 	String title,
	            			 	int dialogMode) {
		
  		LGEmailLog.i("getDialog ---- Start");
  		
  		// Passing this as the adapter callback lets the adapter read getActionMode and deliver
  		// onQueryComplete here.
  		mFolderTreeAdapter = new FolderTreeAdapter(mParent, ip, this, dialogMode);	
		// In folder-move mode the adapter starts with the source folder selected.
		if(mDialogMode == DIALOG_MODE_FOLDER_MOVE){
			mFolderTreeAdapter.setSelectFolderId(mSrcFolderId);
		}
		
      	// Starts the folder query with action type 0; onQueryComplete here ignores the result, so
      	// the adapter fills the list on its own.
      	Bundle bundle = new Bundle();
  		bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_INIT);
  		mFolderTreeAdapter.requestQueryFolderList(bundle);
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(mParent);		
		builder.setTitle(title);
		builder.setView( getDialogView() );
    	
        // The Cancel button and the cancel listener do the same cleanup: notify the caller,
        // dismiss, and clear the shared state so a later dialog starts empty.
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {  		
        	@Override
        	public void onClick(DialogInterface dialog, int which) {  				
        		LGEmailLog.d("click negativeButton"); 
        		if (mCallback != null) {
            		mCallback.onFolderSelectDialogCancleClick();
        		} 
        		dialog.dismiss();
            	// Clearing the static stops dismissFolderSelectDialog from dismissing this dialog
            	// a second time.
            	sFolderSelectDialog = null;
        		mSelectedMailArray = null;
        		mSelectedCount = 0;
        	}  		
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	@Override
        	public void onCancel(DialogInterface dialog) {
        		LGEmailLog.d("click cancelButton");
        		if (mCallback != null) {
            		mCallback.onFolderSelectDialogCancleClick();
        		} 
        		dialog.dismiss();
            	sFolderSelectDialog = null;
        		mSelectedMailArray = null;
        		mSelectedCount = 0;
        	}
        	
        });
        
  		LGEmailLog.i("getDialog ---- End");
  		
        return builder.create();    
	}

///////////////////////////////////////////////////////////////////////////////////////////////////

	private Dialog getAnimationDialog (	MailboxContext.InternalPurpose ip,
										String title,
										int dialogMode) {
		LGEmailLog.i("getAnimationDialog ---- Start");
  		
  		mFolderTreeAdapter = new FolderTreeAdapter(mParent, ip, this, dialogMode);	
		
      	Bundle bundle = new Bundle();
  		bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_INIT);
  		mFolderTreeAdapter.requestQueryFolderList(bundle);
    	
  		// This call must come before the listener set below, because it is what assigns
  		// mBtnDialogCancel. The view is also kept so the last animation can slide it.
  		mDialogContent = getAnimationDialogView();
  		// A plain Dialog with its own theme is used here; its Cancel button comes from the custom
  		// layout rather than from an AlertDialog builder.
  		Dialog dialog = new Dialog(mParent, R.style.move_dialog_background_theme);
  		dialog.setTitle(title);
    	dialog.setContentView(mDialogContent);
		    	
    	mBtnDialogCancel.setOnClickListener(new View.OnClickListener() {
       		@Override
       		public void onClick(View v) {
       			LGEmailLog.d("click negativeButton"); 
            	if (mCallback != null) {
            		mCallback.onFolderSelectDialogCancleClick();
        		}
            	
            	// The field may already be null if the move animation finished and dismissed the
            	// dialog first.
            	if(sFolderSelectDialog != null){
            		sFolderSelectDialog.dismiss();
            		sFolderSelectDialog = null;	
            	}
            	
            	mSelectedMailArray = null;
            	mSelectedCount = 0;
            	
       		}
       	});
    	
    	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		@Override
            public void onCancel(DialogInterface dialog) {
        		LGEmailLog.d("click cancelButton");
        		if (mCallback != null) {
            		mCallback.onFolderSelectDialogCancleClick();
        		} 
        		dialog.dismiss();
            	sFolderSelectDialog = null;
        		mSelectedMailArray = null;
        		mSelectedCount = 0;
            }
    	});
		LGEmailLog.i("getAnimationDialog ---- End");
		
		return dialog;
	}
    
///////////////////////////////////////////////////////////////////////////////////////////////////

    private View getDialogView () {
    	// Builds the list view for the two AlertDialog modes; single choice mode keeps one folder
    	// highlighted.
    	LayoutInflater inflater = (LayoutInflater)mParent.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    	View createFolderTitleView = inflater.inflate(R.layout.folder_select_dialog_layout_edit, null);
    	ListView folderList = (ListView) createFolderTitleView.findViewById (R.id.moveDialogFolderList);
    	folderList.setAdapter (mFolderTreeAdapter);
    	folderList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    	folderList.setOnItemClickListener(mOnItemClickListener);
    	
    	return createFolderTitleView;
    }
///////////////////////////////////////////////////////////////////////////////////////////////////
         
	private View getAnimationDialogView () {
		
    	LayoutInflater inflater = (LayoutInflater)mParent.getSystemService (Context.LAYOUT_INFLATER_SERVICE);	
    	View createFolderTitleView = inflater.inflate(R.layout.folder_select_dialog_layout_moveto, (ViewGroup) findViewById(R.id.moveDialogLayout));
    	
    	mBtnDialogCancel = (Button) createFolderTitleView.findViewById(R.id.moveDialogCancelBtn);
    	
    	//Get info of selected mail
    	mMoveMailItem = createFolderTitleView.findViewById(R.id.moveItemLayout);
    	// The preview shows the first mail's sender and subject. The count badge appears only for
    	// more than one mail; for example, three mails show "3". With no list, the preview is
    	// hidden.
    	if(mSelectedMailArray != null){
	    	MailHeader header = MessageController.get().getHeader (mSelectedMailArray.get(0));
	    	
	    	if(mSelectedCount > ONE){
	    		TextView tv = (TextView) createFolderTitleView.findViewById(R.id.moveItemCount);
	    		tv.setText(Integer.toString(mSelectedCount));
				tv.setVisibility(View.VISIBLE);
	    	}
	    	
			// If no header is found, the sender and subject keep whatever text the layout gives
			// them.
			if(header != null){
				((TextView) createFolderTitleView.findViewById(R.id.moveItemFrom)).setText(header.getSender());
	        	((TextView) createFolderTitleView.findViewById(R.id.moveItemSubject)).setText(header.getSubject());
			}
    	}else{
    		mMoveMailItem.setVisibility(View.GONE);
    	}
    	
    	ListView folderList = (ListView) createFolderTitleView.findViewById (R.id.moveDialogFolderList);
    	folderList.setAdapter (mFolderTreeAdapter);
    	folderList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    	folderList.setOnItemClickListener(mOnItemClickListener);
    	
    	
    	
    	return createFolderTitleView;
    }
    
///////////////////////////////////////////////////////////////////////////////////////////////////
// Override / Implements / Listener
    
	@Override
	public void onQueryComplete(int token, int actionType) {
	}
    
	/**
	 * Lets the adapter read which action it is serving, as set per mode in
	 * createFolderSelectDialog.
	 */
	@Override
	public int getActionMode() {
		LGEmailLog.i("getActionMode : " + mActionMode);
		return mActionMode;
	}
	
///////////////////////////////////////////////////////////////////////////////////////////////////

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// A row without a FolderId tag looks up id -1; nothing happens unless the adapter
			// returns a folder for that id.
			int destFolderId = -1;
			if (view.getTag(R.id.FolderId) != null) {
				destFolderId = (Integer)view.getTag(R.id.FolderId); 	
			}
			Folder destFolder = mFolderTreeAdapter.getFolderById(destFolderId);
			
			LGEmailLog.i("FolderSelectDialog - onItemClick : mDialogMode " + mDialogMode);
			
			if (null != destFolder) {
				switch(mDialogMode) {
					case DIALOG_MODE_FOLDER_CREATE:
						// Only folders that allow new children are accepted; the caller is
						// notified and then the dialog is dismissed.
						if (true == destFolder.isCreatable() && null != mCallback){
							mCallback.onFolderSelectDialogOkClick(mSrcFolderId, destFolder.getFolderId(), null, mDialogMode);
							dismissFolderSelectDialog();						
						} else {
							LGEmailLog.d("clicked uncreatable folder");
						}
					break;
					
					case DIALOG_MODE_FOLDER_MOVE:
						// The source folder must be found in the adapter, because its parent id is
						// needed for the check below.
						Folder mSrcFolder = mFolderTreeAdapter.getFolderById(mSrcFolderId);
						if(mSrcFolder == null){
							LGEmailLog.e ("can not folder move. src folder is null");
							break;
						}

						// The target must allow children and must not be the source itself or the
						// source's current parent, since moving there would change nothing.
						// isMyBloodFolder(mSrcFolderId, destFolder) must also be false.
						if ((true == destFolder.isCreatable()) 
							&& (destFolder.getFolderId() != mSrcFolderId)
							&& (destFolder.getFolderId() != mSrcFolder.getParentId())
							&& (false == mFolderTreeAdapter.isMyBloodFolder(mSrcFolderId, destFolder))
							&& (mCallback != null)){
							mCallback.onFolderSelectDialogOkClick(mSrcFolderId, destFolder.getFolderId(), null, mDialogMode);
							dismissFolderSelectDialog ();
						}else{
							LGEmailLog.d("clicked unmovable folder");
						}
					break;
					
					case DIALOG_MODE_MAIL_MOVE:
						// No callback is made here. The chosen id is stored in the adapter and
						// read back by dailogAnimListener once the animations end.
						if (true == destFolder.isMoveEnable() && (destFolder.getFolderId() != mSrcFolderId)) {
							
							mFolderTreeAdapter.setSelectFolderId(destFolder.getFolderId());
							
							// The move distance is the row's screen Y minus the preview's screen Y
							// minus HEIGHT_DIFF; a row at 900 and a preview at 300 give 900 - 300
							// - 12 = 588.
							int[] locationTarget = new int[2];
							View targetView = view;
							targetView.getLocationOnScreen(locationTarget);
							mYcoordinate = locationTarget[1];
							
							int[] locationOrigin = new int[2];
							View originView = mMoveMailItem; 
							originView.getLocationOnScreen(locationOrigin);
							
							mvAnimation(mMoveMailItem, mYcoordinate - locationOrigin[1] - HEIGHT_DIFF);
						} else {
							LGEmailLog.d("clicked unmovable folder");
						}
					break;

					default:
					break;
				}
			}
		}	
	};
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	private Animator.AnimatorListener thirdAnimListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator _animation) {
		}

		@Override
		public void onAnimationEnd(Animator _animation) {
			// Hides the preview once it has shrunk and faded, so it does not stay over the list
			// while the dialog slides.
			mMoveMailItem.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animator _animation) {
		}

		@Override
		public void onAnimationCancel(Animator _animation) {
		}
	};
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	private Animator.AnimatorListener dailogAnimListener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator _animation) {
		}

		@Override
		public void onAnimationEnd(Animator _animation) {
			// Reports the move only when mails are selected and the adapter holds a chosen folder
			// (an id above -1). It then dismisses the dialog and clears the shared state.
			if(mSelectedCount > 0){
				LGEmailLog.i("mSelectedMailArray = " + mSelectedCount);
		        int DEST_FOLDER_ID = mFolderTreeAdapter.getSelectFolderId();
		        if ((DEST_FOLDER_ID > -1) && (mCallback != null)) {
		                    mCallback.onFolderSelectDialogOkClick(mSrcFolderId, DEST_FOLDER_ID, mSelectedMailArray, mDialogMode);
		        }
	        }
			
            if(sFolderSelectDialog != null){
            	sFolderSelectDialog.dismiss();
            	sFolderSelectDialog = null;	
            	mSelectedMailArray = null;
            	mSelectedCount = 0;
            }

		}

		@Override
		public void onAnimationRepeat(Animator _animation) {
		}

		@Override
		public void onAnimationCancel(Animator _animation) {
		}
	};

	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	
private void mvAnimation(View animationView, float dialogBaseYCoordinate) {
	// Runs three phases in order (grow and brighten, travel to the row, shrink and fade) and then
	// slides the dialog content up. The slide's listener completes the move.
	LGEmailLog.i("mvAnimation Start");
	
	//First Part
	AnimatorSet firstSet = new AnimatorSet();

	ObjectAnimator scaleUp = null;
	scaleUp = ObjectAnimator.ofFloat(animationView, "scaleX",
			MAIL_MOVE_SCALE_ANIM);
	ObjectAnimator scaleUpHeight = null;
	scaleUpHeight = ObjectAnimator.ofFloat(animationView,
			"scaleY", MAIL_MOVE_SCALE_ANIM);
	ObjectAnimator alpha = null;
	alpha = ObjectAnimator.ofFloat(animationView, "alpha",
			MAIL_MOVE_ALPHA_ANIM);


	// 1400 / 6 in integer math gives 233 ms for the grow phase.
	firstSet.setDuration(MAIL_MOVE_ANIMATION_TIME / 6);

	//Second Part
	Path secondPath = new Path();
	// The path eases in over the first 50 px, runs straight, and eases into the target over the
	// last 50 px; for a target of 588 the straight part ends at 538.
	secondPath.quadTo(animationView.getTranslationX(), animationView.getTranslationY(),
			animationView.getTranslationX(),
			animationView.getTranslationY() + 50);
	secondPath.lineTo(animationView.getTranslationX(), dialogBaseYCoordinate - 50);
	secondPath.quadTo(animationView.getTranslationX(), dialogBaseYCoordinate,
			animationView.getTranslationX(), dialogBaseYCoordinate);

	// This overload of ofFloat sets the View.TRANSLATION_X and View.TRANSLATION_Y properties from
	// the points along the path.
	ObjectAnimator mvAnim = ObjectAnimator.ofFloat(animationView, View.TRANSLATION_X, View.TRANSLATION_Y,
			secondPath);

	Path dependPath = new Path();
	dependPath.moveTo(animationView.getTranslationX(),
			dialogBaseYCoordinate - 50);
	dependPath.quadTo(animationView.getTranslationX(), dialogBaseYCoordinate,
			animationView.getTranslationX(), dialogBaseYCoordinate);

	//Third Part
	AnimatorSet thirdSet = new AnimatorSet();
	ObjectAnimator scaleDown = null;
	scaleDown = ObjectAnimator.ofFloat(animationView, "scaleX",
			MAIL_MOVE_SCALE_ANIM_BACK);
	ObjectAnimator scaleDownHeight = null;
	scaleDownHeight = ObjectAnimator.ofFloat(animationView,
			"scaleY",
			MAIL_MOVE_SCALE_ANIM_BACK);
	ObjectAnimator alphaBack = null;
	alphaBack = ObjectAnimator.ofFloat(animationView, "alpha",
			MAIL_MOVE_ALPHA_ANIM_BACK);


	// 1400 / 5 gives 280 ms for the shrink and fade phase.
	thirdSet.setDuration(MAIL_MOVE_ANIMATION_TIME / 5);

	thirdSet.addListener(thirdAnimListener);

	//ANIM Dialog
	mDialogAnim = ObjectAnimator.ofFloat(mDialogContent, "translationY",
			0, -130);
	// Slides the dialog content 130 px upward; its listener delivers the result and dismisses the
	// dialog.
	mDialogAnim.addListener(dailogAnimListener);
	// 1400 - 1225 leaves 175 ms for the dialog slide.
	mDialogAnim.setDuration(MAIL_MOVE_ANIMATION_TIME - 1225);


	//Starter Part
	firstSet.playTogether(scaleUp, scaleUpHeight, alpha);
	thirdSet.playTogether(scaleDown, scaleDownHeight, alphaBack);

	AnimatorSet animatorSet = new AnimatorSet();
	// 1400 / 3 gives 466 ms for the travel phase.
	mvAnim.setDuration(MAIL_MOVE_ANIMATION_TIME / 3);
	// An interpolator set on the AnimatorSet applies to every child animation in it.
	animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

	// Each phase starts only when the previous one ends.
	animatorSet.playSequentially(firstSet, mvAnim, thirdSet);

	animatorSet.addListener(new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Starting the slide only after all three phases means the caller is notified after
			// the preview has visibly reached the chosen row.
			mDialogAnim.start();
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	});

	animatorSet.start();
	}
}
