/*
 * Provides the shared folder-list behaviour for concrete folder list fragments. It builds the
 * create, rename, delete and move dialogs, sends each confirmed action to the email engine, and
 * reacts to the engine's later responses. A confirmed dialog builds a request through
 * AsyncEventSet and submits it with a new EventController; the immediate MSRETURN goes to
 * checkReturnValue, which shows a progress dialog when the submit succeeded. The engine then calls
 * onProcessEngineResponse_Done, which routes by response code to a checkResult method; on success
 * that method asks the subclass to re-query the folder list, and the progress dialog is always
 * dismissed at the end. Subclasses supply folder lookup, context switching and tree bookkeeping
 * through the abstract hooks, while mMailboxContextInternal blocks actions during a sync and is
 * replaced when gotoFolder stays in the same account.
 */
package com.lge.email.ui.folderlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HelperTextLayout;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.adapter.event.data.EmailEngineReqData;
import com.lge.email.adapter.event.data.EmailEngineResData;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.AsyncEventSet;
import com.lge.email.controller.EventController;
import com.lge.email.controller.FolderController;
import com.lge.email.controller.inf.IAccountController;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EEMAIL_PROTOCOL_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.MSRETURN;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailFolder;
import com.lge.email.global.EmailAccountPreferences;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.ui.IEngineEventProcess;
import com.lge.email.ui.IMenuInflate;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.MailboxContextBase;
import com.lge.email.ui.MailboxContextBase.OPTIONAL;
import com.lge.email.ui.MailboxContextBase.WrongMailboxContextException;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailboxinterface.EmptyUiController;
import com.lge.email.ui.mailboxinterface.IUicontroller;
import com.lge.email.util.EnumUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.NetworkUtil;
import com.lge.emailcommon.data.EEmailEngineRequest;
import com.lge.emailcommon.data.EEmailEngineResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Abstract base for folder list screens. Subclasses must implement the abstract hooks and must set
 * mAccount and mMailboxContextInternal before any dialog button, gotoFolder or sync request runs,
 * because those paths dereference both fields.
 */
public abstract class FolderListFragmentBase extends Fragment
        implements OnItemClickListener, OnItemLongClickListener, IBasicEventForFragment,
        IEngineEventProcess, IMenuInflate {

    protected static final String MAILBOX_CONTEXT = "MAILBOX_CONTEXT";

    /**
     * The current mailbox context. It is null until a subclass assigns it. Sync checks read it to
     * refuse folder edits during a mail sync, gotoFolder replaces it for same-account navigation,
     * and fatal recovery rewrites its folder id in place.
     */
    protected MailboxContext.InternalPurpose mMailboxContextInternal = null;

    /**
     * The account whose folders are listed. Its primary key, trash box id, account type and
     * incoming protocol drive every request built in this class.
     */
    protected MailAccount mAccount = null;

    /**
     * Starts as a no-op instance, and setCallback maps null back to it, so gotoFolder can call
     * jumpToNewMailList without a null check.
     */
    protected FolderListCallback mCallback = FolderListCallback.EmptyCallback.INSTANCE;

    /**
     * Same empty-object rule as mCallback. Sync handling reaches the action bar controller through
     * this field to turn the folder list progress indicator on or off.
     */
    protected IUicontroller mActionBarCallback = EmptyUiController.INSTANCE;

    /**
     * Assigned in onAttach. Dialogs, toasts, the input method manager and EventController
     * construction all depend on it, so none of them can run before the fragment is attached.
     */
    protected Activity mActivity;

    protected int mViewMode = FolderListConstants.VIEW_MODE_NORMAL;

    /**
     * Fetched once in the constructor from the AccountController singleton. This class does not
     * read it again, but subclasses can.
     */
    protected IAccountController mAccountController;

    /**
     * The move confirmation dialog currently on screen. Its key listener reads this field to focus
     * the positive button, and both buttons reset it to null when they close the dialog.
     */
    protected AlertDialog mMoveConfirmDialog = null;

    /**
     * Commands accepted by requestSyncFolderlList. Any value that has no case there does nothing.
     */
    enum FOLDER_LIST_COMMAND {
        REQUEST_SYNC_FOLDER_LIST,
    }

    /**
     * Created lazily by showProgress and reused for every later request. It is dismissed at the
     * end of each Done callback from the engine.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Records which operation was just submitted, so checkReturnValue can pick the matching
     * progress message when the submit succeeds.
     */
    private enum FOLDER_LIST_REQUEST_TYPE {
        REQUEST_TYPE_CREATE,
        REQUEST_TYPE_RENAME,
        REQUEST_TYPE_DELETE,
        REQUEST_TYPE_MOVE,
    }

    /**
     * Holds the name dialog or the delete confirmation, whichever was shown last. The delete
     * dialog's key listener reads it to reach the positive button.
     */
    private AlertDialog mAlertDialog = null;

    /**
     * True only from the moment the name dialog is shown until one of its buttons is clicked. The
     * input filter checks it before touching mBtnDialogPositive, because setText in
     * showFolderNameEditDialog runs the filter before the dialog or its button exists.
     */
    private boolean mIsDialogCreated = false;

    /**
     * Save button of the open name dialog. The input filter enables or disables it in both modes,
     * and the rename text watcher does the same in rename mode.
     */
    private Button mBtnDialogPositive = null;

    /**
     * Set only through menuEnable. This class stores the flag but leaves any use of it to
     * subclasses.
     */
    protected boolean mIsMenuEnable = false;

    /**
     * Called from onCreate, so the fragment arguments are read before any view or dialog is built.
     */
    protected abstract void initArgument();

    /**
     * In this class the param is always a Bundle carrying an int under "after query action type",
     * and sometimes the affected folder id under "after query folder id".
     */
    protected abstract void requestQueryFolderList(Object param);

    public abstract void updateBackground();

    /**
     * This class calls it with 0 after every folder create, delete or update result, and after the
     * move dialog's positive button is clicked.
     */
    protected abstract void setActionMode(int actionMode);

    /**
     * In the delete flow for EAS accounts this is called with the trash box id. A true result
     * sends a real delete request; a false result moves the folder under the trash folder instead.
     */
    protected abstract boolean isMyBloodFolder(int parentID, Folder folder);

    /**
     * gotoFolder calls this before it assigns the new context to mMailboxContextInternal. While it
     * runs, the subclass sees the new context as the argument and the old one in the field.
     */
    protected abstract void changeMailboxContext(MailboxContext.InternalPurpose mailboxContextInternal);

    /**
     * Called right after a delete request is submitted, whatever result the submit returned.
     */
    protected abstract void removeChildOpenFolderList(Folder folder);

    /**
     * May return null. Every caller in this class checks for null and falls back to a toast or the
     * "-1" parent id.
     */
    protected abstract Folder getFolderById(int folderID);

    public FolderListFragmentBase() {
        super();

        // The controller is taken in the constructor rather than in onAttach, so it is already
        // available before any lifecycle callback runs.
        mAccountController = AccountController.get();
    }

    @Override
    public void onAttach(Activity activity) {
        LGEmailLog.i("[lifecycle]--onAttach()");
        super.onAttach(activity);
        // The activity is stored before onCreate. Every dialog builder and toast in this class
        // uses this reference rather than getActivity, except a few toasts and NetworkUtil calls.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onCreate()");
        super.onCreate(savedInstanceState);
        // Subclass arguments are parsed here so that fields such as mAccount are ready before
        // onActivityCreated.
        initArgument();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        LGEmailLog.i("[lifecycle]--onCreateView()");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LGEmailLog.i("[lifecycle]--onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment with UiUtil once its activity exists. This is paired with
        // uninstallFragment in onDestroy.
        UiUtil.installFragment(this);
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifecycle]--onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        LGEmailLog.i("[lifecycle]--onPause()");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        LGEmailLog.i("[lifecycle]--onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LGEmailLog.i("[lifecycle]--onDestroy()");
        super.onDestroy();
        // Unregistration comes after super.onDestroy, so the fragment stays registered for the
        // whole of its own teardown.
        UiUtil.uninstallFragment(this);
    }

    @Override
    public boolean onBackPressed() {
        LGEmailLog.i("[lifecycle]--onBackPressed()");
        // Always reports the back key as not handled; subclasses override this to consume it.
        return false;
    }

    @Override
    public void menuEnable(boolean isEnable) {
        mIsMenuEnable = isEnable;
    }

    public void setCallback(FolderListCallback callback) {
        // A null argument falls back to the shared empty callback, which keeps mCallback non-null
        // at all times.
        mCallback = (callback == null) ? FolderListCallback.EmptyCallback.INSTANCE : callback;
    }

    public void setUIControllerCallback(IUicontroller callback) {
        // Same null-to-empty rule as setCallback, for the action bar controller source.
        mActionBarCallback = (callback == null) ? EmptyUiController.INSTANCE : callback;
    }

    /**
     * Builds two filters that run in array order. The custom filter at index 0 sees the proposed
     * edit first and updates the save button and error text. The LengthFilter at index 1 then
     * clips the text to 255 characters, and the custom filter still returns the source unchanged.
     */
    private InputFilter[] getInputFilter(final EditText folderName,
            final HelperTextLayout mHelperLayout) {
        InputFilter[] mInputFilters = new InputFilter[2];
        mInputFilters[1] = new LengthFilter(FolderListConstants.FOLDER_NAME_MAX);
        mInputFilters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {

                // The projected length is the current length plus the net change. For example,
                // typing 10 characters into a 250-character name with nothing selected gives 250 +
                // (10 - 0) = 260, which is more than 255, so the error shows. The LengthFilter
                // then keeps only 5 of the 10 characters.
                int dIndex = dest.length();
                // Deleting all of "abc" gives dend - dstart = 3 with an empty source, so sIndex =
                // -3. The total is 3 - 3 = 0, which is below 1, so the save button is disabled.
                int sIndex = source.length() - (dend - dstart);

                // The button is touched only after the dialog has been shown. Before that,
                // mBtnDialogPositive is null or belongs to an earlier dialog.
                if (mIsDialogCreated && (dIndex + sIndex) < 1) {
                    mBtnDialogPositive.setEnabled(false);
                } else if (mIsDialogCreated) {
                    mBtnDialogPositive.setEnabled(true);
                }
                if ((dIndex + sIndex) > FolderListConstants.FOLDER_NAME_MAX) {
                    mHelperLayout.setError(getString(R.string.sp_Cannot_enter_any_more_letters_NORMAL));
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Restarting the input method on the field resets its state after an
                    // overflowing edit, so the keyboard's pending text matches what the filters
                    // kept.
                    imm.restartInput(folderName);
                } else {
                    mHelperLayout.setError(null);
                }

                // Returning the source means the filter never changes the edit itself; it only
                // signals through the button and the error text.
                return source;
            }
        };
        return mInputFilters;
    }

    /**
     * Bundles the inflated name dialog views. init must run before any field is read, because
     * every field stays null until then.
     */
    private class FolderNameEditDialogViewHolder {
        HelperTextLayout helperLayout;
        EditText folderName;
        LayoutInflater inflater;
        View wrapperView;

        public void init() {
            inflater = mActivity.getLayoutInflater();
            // Inflated with a null parent because the view is handed to
            // AlertDialog.Builder.setView rather than attached to a container.
            wrapperView = inflater.inflate(R.layout.folder_name_edit_dialog_layout, null);
            helperLayout = (HelperTextLayout) wrapperView.findViewById(R.id.helper_layout);
            folderName = (EditText) wrapperView.findViewById(android.R.id.edit);
            // Error display is on so the too-long and already-exists messages can appear; the
            // character counter is turned off.
            helperLayout.setErrorEnabled(true);
            helperLayout.setCounterEnabled(false);
            // Passes this private option string to the input method as it stands.
            folderName.setPrivateImeOptions("com.lge.android.editmode.noEmoji");
            // Filters are installed before showFolderNameEditDialog calls setText, so the initial
            // text also passes through them.
            folderName.setFilters(getInputFilter(folderName, helperLayout));
            folderName.setSingleLine();
            folderName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            IMEUtil.setIMENoScreenFotTablet(folderName);
        }
    }

    /**
     * Selects the title, the initial text, the save request and the request type in
     * showFolderNameEditDialog.
     */
    private enum FolderNameEditMode {
        FOLDER_CREATE,
        FOLDER_RENAME,
    }

    /**
     * Reopens the create dialog with the rejected name and an already-exists error after the
     * engine refuses a create. When the request data or its parent id is null, or no folder
     * matches, it only shows the already-exists toast.
     */
    private void showFolderNameEditDialogWithError(final EmailEngineReqData reqData) {
        LGEmailLog.i("FolderListFragmentBase - showOverwriteDialog : IN");
        if ((reqData == null) || (reqData.getParentId() == null)) {
            ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_already_exist_NORMAL), Toast.LENGTH_SHORT);
            return;
        }
        // The request's msgBoxId is used as the id of the folder under which the create dialog
        // reopens.
        Folder folder = getFolderById((int) reqData.getMsgBoxId());
        if (folder == null) {
            LGEmailLog.w("cannot find parent folder");
            ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_already_exist_NORMAL), Toast.LENGTH_SHORT);
        } else {
            String errorMessage = getString(R.string.sp_already_exist_NORMAL);
            // Passing the rejected name makes the dialog start with it instead of the default
            // name, and the error message is shown at once.
            showFolderNameEditDialog(folder, FolderNameEditMode.FOLDER_CREATE, reqData.getFolderName(), errorMessage);
            LGEmailLog.i("FolderListFragmentBase - showOverwriteDialog : OUT");
        }
    }

    protected void showCreateDialog(Folder folder) {
        showFolderNameEditDialog(folder, FolderNameEditMode.FOLDER_CREATE, null, null);
    }

    protected void showRenameDialog(Folder folder) {
        showFolderNameEditDialog(folder, FolderNameEditMode.FOLDER_RENAME, null, null);
    }

    /**
     * Shows the single-line name dialog for create or rename mode. On save it submits the create
     * or update request and hands the submit result to checkReturnValue. The actual create or
     * rename result arrives later in onProcessEngineResponse_Done.
     */
    protected void showFolderNameEditDialog(final Folder folder, final FolderNameEditMode folderNameEditMode,
            final String createDefaultFolderName, final String errorMsg) {
        LGEmailLog.i("FolderListFragmentBase - showFolderNameEditDialog : IN " +
                folderNameEditMode.ordinal());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final FolderNameEditDialogViewHolder viewHolder = new FolderNameEditDialogViewHolder();
        viewHolder.init();
        builder.setView(viewHolder.wrapperView);
        if (folderNameEditMode == FolderNameEditMode.FOLDER_CREATE) {
            builder.setTitle(R.string.sp_folder_create_folder_name_NORMAL);
            // Create mode starts from the default group folder string. A non-empty
            // createDefaultFolderName, as passed by the already-exists retry, replaces it.
            viewHolder.folderName.setText(R.string.group_folder);
            if (createDefaultFolderName != null && !createDefaultFolderName.isEmpty()) {
                viewHolder.folderName.setText(createDefaultFolderName);
            }
        } else {
            builder.setTitle(R.string.rename_folder_title);
            // Rename mode starts from the folder's current name.
            viewHolder.folderName.setText(folder.getFolderName());
        }
        if (!TextUtils.isEmpty(viewHolder.folderName.getText())) {
            LGEmailLog.i("folderName : " + viewHolder.folderName.getText().toString());
            // Selects the whole initial text, so the first keystroke replaces it instead of
            // appending.
            viewHolder.folderName.setSelection(0, viewHolder.folderName.length());
        }
        if(!TextUtils.isEmpty(errorMsg)) {
            viewHolder.helperLayout.setError(errorMsg);
        }
        builder.setPositiveButton(R.string.save_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The keyboard is hidden first, so it does not stay up over the toast or progress
                // dialog that follows.
                IMEUtil.hideInputMethod(mActivity, viewHolder.folderName);
                // No request is sent while the current mailbox is syncing mail; only a toast is
                // shown.
                if (MailBoxUtil.isSyncingMailList(mMailboxContextInternal)) {
                    ToastEx.showToast(getActivity(), getString(R.string.sp_during_mail_sync_NORMAL), Toast.LENGTH_SHORT);
                } else {
                    // Surrounding whitespace is trimmed, so a name made only of spaces counts as
                    // empty and is refused with a toast.
                    String newFolderName = viewHolder.folderName.getText().toString().trim();
                    if (!newFolderName.isEmpty()) {
                        MSRETURN msReturn;
                        FOLDER_LIST_REQUEST_TYPE requestType;
                        if (folderNameEditMode == FolderNameEditMode.FOLDER_CREATE) {
                            // A create request carries the account key, the parent folder's server
                            // id and local folder id, and the new name.
                            msReturn = new EventController(mActivity
                                    .getApplicationContext())
                                    .createFolder(AsyncEventSet.createFolderReq(
                                            mAccount.getPrimaryKey(),
                                            String.valueOf(folder.getServerId()),
                                            folder.getFolderId(),
                                            newFolderName));
                            requestType = FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_CREATE;
                        } else {
                            // When the parent folder cannot be found by id, "-1" is sent as the
                            // parent server id in the rename request.
                            String parentId = "-1";
                            Folder parentFolder = getFolderById(folder.getParentId());
                            if (parentFolder != null) {
                                parentId = parentFolder.getServerId();
                            }
                            msReturn = new EventController(mActivity
                                    .getApplicationContext())
                                    .updateFolder(AsyncEventSet.updateFolderReq(true, false, mAccount.getPrimaryKey(),
                                                    folder.getServerId(), parentId,
                                                    newFolderName));
                            requestType = FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_RENAME;
                        }

                        // The name dialog is closed before checkReturnValue, so any progress
                        // dialog it opens is not hidden behind it.
                        dialog.dismiss();
                        checkReturnValue(msReturn, requestType);
                    } else {
                        ToastEx.showToast(getActivity(), getString(R.string.name_empty_error), Toast.LENGTH_SHORT);
                    }
                }

                // Reached on every positive click, including the sync and empty-name refusals. The
                // dialog state is cleared each time because the dialog closes after any button
                // click.
                mIsDialogCreated = false;
                mAlertDialog = null;
            }
        });
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mIsDialogCreated = false;
                mAlertDialog = null;
            }
        });
        mAlertDialog = builder.create();
        // The soft keyboard is forced visible for this dialog's window.
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        mAlertDialog.show();
        // Set right after show, because only from now on does mBtnDialogPositive refer to this
        // dialog's button.
        mIsDialogCreated = true;
        // The keyboard request is delayed by 100 milliseconds after show.
        IMEUtil.showInputMethodDelayed(mActivity, viewHolder.folderName, 100);
        // The button is fetched after show, because AlertDialog only creates its button views when
        // it is displayed.
        mBtnDialogPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (mBtnDialogPositive != null) {
            if (folderNameEditMode == FolderNameEditMode.FOLDER_RENAME) {
                // The comparison is exact and untrimmed. An unchanged name starts with save
                // disabled, since renaming to the same name would be a no-op request.
                if (folder.getFolderName().equals(viewHolder.folderName.getText().toString())) {
                    mBtnDialogPositive.setEnabled(false);
                }
                // Only rename mode adds the watcher. Create mode relies on the input filter alone
                // for enabling save.
                viewHolder.folderName.addTextChangedListener(getTextWatcher(viewHolder.folderName, folder));
            }
            // D-pad down from the text field moves focus to the save button.
            viewHolder.folderName.setNextFocusDownId(mBtnDialogPositive.getId());
        }

    }

    /**
     * The watcher runs after the input filter on every edit, so in rename mode its decision wins.
     * Save is disabled when the text is empty or equals the current name exactly, and enabled
     * otherwise.
     */
    private TextWatcher getTextWatcher(final EditText folderName, final Folder folder) {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((folderName.getText().toString().isEmpty())
                        || (folder.getFolderName().equals(folderName.getText().toString()))) {
                    mBtnDialogPositive.setEnabled(false);
                } else {
                    mBtnDialogPositive.setEnabled(true);
                }
            }
        };
    }

    /**
     * Asks for confirmation and then deletes the folder. For EAS accounts, a folder outside the
     * trash is moved under the trash folder instead of being deleted. All other account types
     * always send a plain delete.
     */
    protected void showDeleteConfirmDialog(final Folder folder) {
        LGEmailLog.i("FolderListFragmentBase - showDeleteConfirmDialog : IN ");
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.delete_confirm_dialog_desc);

        // The trash id is read when the dialog is built, not when the user confirms.
        final int trashFolder = mAccount.getTrashBoxID();

        builder.setPositiveButton(R.string.delete_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MailBoxUtil.isSyncingMailList(mMailboxContextInternal)) {
                    ToastEx.showToast(getActivity(), getString(R.string.sp_during_mail_sync_NORMAL), Toast.LENGTH_SHORT);
                } else {
                    MSRETURN result;
                    if (mAccount.getAccountType() == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                        // The subclass decides whether the folder relates to the trash folder id.
                        // A true result deletes it outright.
                        if (isMyBloodFolder(trashFolder, folder)) {
                            result = new EventController(mActivity
                                    .getApplicationContext())
                                    .deleteFolder(AsyncEventSet.deleteFolderReq(mAccount.getPrimaryKey(),
                                                    folder.getServerId()));
                        } else {
                            // The trash folder record supplies the server id that becomes the
                            // folder's new parent.
                            MailFolder actualTrashFolder = FolderController.get()
                                    .getFolderbyID(mAccount.getTrashBoxID());
                            // A move-to-trash arrives as a folder update response. The Done
                            // handler reports it as a delete only when the request's extra code is
                            // ENGINE_REQUEST_FOLDER_DELETE.
                            result = new EventController(mActivity
                                    .getApplicationContext())
                                    .updateFolder(AsyncEventSet
                                            .updateFolderReq(
                                                    false,
                                                    true,
                                                    mAccount.getPrimaryKey(),
                                                    folder.getServerId(),
                                                    actualTrashFolder.getServerID(), folder.getFolderName()));
                        }
                    } else {
                        result = new EventController(mActivity
                                .getApplicationContext())
                                .deleteFolder(AsyncEventSet.deleteFolderReq(mAccount.getPrimaryKey(),
                                                folder.getServerId()));
                    }

                    // The order is: close the dialog, report the submit result (a progress dialog
                    // on success), then let the subclass drop the folder's open children. The last
                    // step runs whatever the submit result was.
                    dialog.dismiss();
                    checkReturnValue(result, FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_DELETE);
                    removeChildOpenFolderList(folder);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mAlertDialog = null;
            }
        });
        mAlertDialog = builder.create();
        // D-pad down moves focus to the delete button. Returning false leaves the key to normal
        // dialog handling as well.
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mAlertDialog.show();
    }

    /**
     * Asks before moving folder under destParentFolder, and returns at once if either folder is
     * null. The confirmed move is sent as a folder update with the destination's server id as the
     * new parent.
     */
    protected void showMoveConfirmDialog(Folder folder, Folder destParentFolder) {
        LGEmailLog.i("FolderListFragmentBase - showMoveConfirmDialog : IN");
        if (folder == null || destParentFolder == null) {
            LGEmailLog.e("folder is null");
            return;
        }
        final Folder srcFolder = folder;
        final Folder destFolder = destParentFolder;

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mActivity.getResources().getString(R.string.move_confirm_dialog_desc, destFolder.getFolderName()));
        builder.setPositiveButton(R.string.move_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (MailBoxUtil.isSyncingMailList(mMailboxContextInternal)) {
                    ToastEx.showToast(getActivity(), getString(R.string.sp_during_mail_sync_NORMAL), Toast.LENGTH_SHORT);
                } else if (destFolder.getFolderId() == srcFolder.getParentId()) {
                    ToastEx.showToast(mActivity, getString(R.string.not_allow_move_folder), Toast.LENGTH_SHORT);
                } else {
                    LGEmailLog.i("folder move , request data :: folder id: " + srcFolder.getFolderId() +
                            ", server id : " + srcFolder.getServerId() +
                            ", parent server id : " + destFolder.getServerId());
                    MSRETURN result = new EventController(mActivity
                            .getApplicationContext()).updateFolder(
                                    AsyncEventSet.updateFolderReq(
                                            false,
                                            false,
                                            mAccount.getPrimaryKey(),
                                            srcFolder.getServerId(),
                                            destFolder.getServerId(), srcFolder.getFolderName()));
                    dialog.dismiss();
                    checkReturnValue(result, FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_MOVE);
                }
                // The action mode is reset and the field cleared on every positive path, including
                // a refusal during sync or onto the same parent.
                setActionMode(FolderListConstants.ACTION_MODE_NONE);
                dialog.dismiss();
                mMoveConfirmDialog = null;
            }
        });
        builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mMoveConfirmDialog = null;
            }
        });
        mMoveConfirmDialog = builder.create();
        mMoveConfirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        mMoveConfirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mMoveConfirmDialog.show();
    }

    /**
     * Closes any progress dialog already showing, then reuses the single instance with a new
     * message. The user can cancel it with back, but touching outside does not close it.
     */
    private void showProgress(int id) {
        dismissProgress();
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
        }

        mProgressDialog.setMessage(getResources().getString(id));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    protected void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Interprets the result of submitting a request, not the operation's final outcome. Success
     * shows the progress message for the request type; busy, storage and duplicate-folder codes
     * get their own feedback; every other code goes to NetworkUtil together with whether the
     * fragment is resumed.
     */
    protected void checkReturnValue(MSRETURN result, FOLDER_LIST_REQUEST_TYPE requestType) {
        switch (result) {
            case eMSR_SUCCESS:
                if (requestType == FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_CREATE) {
                    showProgress(R.string.msg_webstorage_create);
                } else if (requestType == FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_RENAME) {
                    showProgress(R.string.sp_msg_progress_rename_NORMAL);
                } else if (requestType == FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_DELETE) {
                    showProgress(R.string.strAllDeleting);
                } else if (requestType == FOLDER_LIST_REQUEST_TYPE.REQUEST_TYPE_MOVE) {
                    showProgress(R.string.str_moving);
                } else {
                    showProgress(R.string.sp_progressing_NORMAL);
                }
                break;
            // The engine refused because it is busy; no progress dialog opens, so the user can
            // simply retry.
            case eMSR_FAIL_BUSY:
                ToastEx.showToast(mActivity, getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);
                break;
            case eMSR_FAIL_STORAGE_FULL:
            case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                UiUtil.showLowStorageDialog2(mActivity);
                break;
            case eMSR_FAIL_STORAGE_EXIST_FOLDER:
                ToastEx.showToast(mActivity, getString(R.string.sp_already_exist_NORMAL), Toast.LENGTH_SHORT);
                break;
            default:
                NetworkUtil.checkMSReturnWithNetwork(getActivity(), result, isResumed());
                break;
        }
    }

    /**
     * Logs the start of a response. When isValidValue(6) holds on the request data, it first lets
     * updateMailboxContextForFatalRecovery remap the current folder id.
     */
    @Override
    public void onProcessEngineResponse_Start(EmailEngineEventContainer data) {
        EmailEngineResData resData = data.getResponseData();
        EEmailEngineResponse respCode = resData.getResponseCode();
        MSRETURN result = resData.getResultCode();

        if (data.getRequestData().isValidValue(EmailEngineReqData.KEY_PARAM1)) {
            updateMailboxContextForFatalRecovery(data);
        }

        LGEmailLog.i("--ENGINE_CALLBACK::[START]::respCode=" + respCode + ", result=" + result);
    }

    /**
     * Only logs. Mailbox sync responses also log whether the result was success, failure or a
     * network failure.
     */
    @Override
    public void onProcessEngineResponse_Run(EmailEngineEventContainer data) {
        EmailEngineResData resData = data.getResponseData();
        EEmailEngineResponse respCode = resData.getResponseCode();
        MSRETURN result = resData.getResultCode();
        LGEmailLog.i("--ENGINE_CALLBACK::[RUN]::respCode=" + respCode + ", result=" + result);

        if (respCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_BOXSYNC) {
            if (result == MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.i("onProcessEngineResponse_Run SUCCESS");
            } else {
                LGEmailLog.w("onProcessEngineResponse_Run FAIL");
            }
            if (result == MSRETURN.eMSR_FAIL_NETWORK) {
                LGEmailLog.w("onProcessEngineResponse_Run FAIL_NETWORK");
            }
        }
    }

    /**
     * Final response for a request. The action bar progress and options menu are refreshed first,
     * then the response code picks the result handler, and the progress dialog is dismissed last.
     * That last step also covers response codes this switch ignores.
     */
    @Override
    public void onProcessEngineResponse_Done(EmailEngineEventContainer data) {
        EmailEngineResData resData = data.getResponseData();
        EEmailEngineResponse respCode = resData.getResponseCode();
        MSRETURN result = resData.getResultCode();

        // The msgBoxId is logged only when the response data marks slot 3 as valid; otherwise it
        // is logged as undefined.
        if (resData.isValidValue(EmailEngineResData.KEY_MSGBOX_ID)) {
            LGEmailLog.i("--ENGINE_CALLBACK::[DONE]::respCode=" + respCode +
                    ", result=" + result + ", getMsgBoxId = " + resData.getMsgBoxId());
        } else {
            LGEmailLog.i("--ENGINE_CALLBACK::[DONE]::respCode=" + respCode +
                    ", result=" + result + ", getMsgBoxId = UNDEFINED");
        }
        updateActionBarProgress();
        mActivity.getFragmentManager().invalidateOptionsMenu();

        switch (respCode) {
            case ENGINE_RESPONSE_MAIL_BOXSYNC:
                checkResultMailBoxSync(result, FolderListFragmentBase.this);
                break;
            case ENGINE_RESPONSE_MAIL_FULLSYNC:
                checkResultMailFullSync(result);
                break;
            case ENGINE_RESPONSE_FOLDER_CREATE:
                // A create result uses the response's msgBoxId as the new folder id and keeps the
                // request data for a possible retry dialog.
                checkResultFolderCreate(result, (int) resData.getMsgBoxId(), data.getRequestData());
                setActionMode(FolderListConstants.ACTION_MODE_NONE);
                break;
            case ENGINE_RESPONSE_FOLDER_DELETE:
                checkResultFolderDelete(result);
                setActionMode(FolderListConstants.ACTION_MODE_NONE);
                break;
            case ENGINE_RESPONSE_FOLDER_UPDATE:
                // booleanParam1 separates a rename from a move. A move whose extra request code is
                // FOLDER_DELETE is reported as a delete, and a null code counts as a plain move.
                if (resData.getBooleanParam1()) {
                    checkResultFolderRename(result, (int) resData.getMsgBoxId());
                } else {
                    EEmailEngineRequest reqCode = data.getRequestData().getExtraRequestCode();
                    boolean isDelete = (reqCode != null) && (reqCode == EEmailEngineRequest.ENGINE_REQUEST_FOLDER_DELETE);
                    LGEmailLog.i("folder move , result code: " + result + ", folder id: " + (int) resData.getMsgBoxId());
                    checkResultFolderMove(result, isDelete, (int) resData.getMsgBoxId());
                }
                setActionMode(FolderListConstants.ACTION_MODE_NONE);
                break;
            default:
                break;
        }
        dismissProgress();
    }

    @Override
    public void onProcessEngineResponse_GlobalEvent(EmailEngineBaseGlobalEvent data) {
        LGEmailLog.i("--ENGINE_CALLBACK::[GLOBALEVENT]::type=" + data.getGlobalEventType());
    }

    /**
     * On success the folder list is re-queried with action type 2. A cancelled sync is ignored
     * without feedback, and every other result goes to NetworkUtil with fr's resumed state; fr is
     * always this fragment.
     */
    private void checkResultMailBoxSync(MSRETURN result, FolderListFragmentBase fr) {
        switch (result) {
            case eMSR_SUCCESS:
                Bundle data = new Bundle();
                data.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_REFRESH);
                requestQueryFolderList(data);
                break;
            case eMSR_FAIL_NETWORK_CANCELED:
                LGEmailLog.v("########## CANCELED (sync folderl list) ###########");
                break;
            default:
                NetworkUtil.checkMSReturnWithNetwork(mActivity, result, fr.isResumed());
                LGEmailLog.v("########## OTHER ERROR(" + result + ") ###########");
                break;
        }
    }

    /**
     * A successful full sync needs no UI action here. Only low storage produces visible feedback;
     * cancels and other errors are just logged.
     */
    private void checkResultMailFullSync(MSRETURN result) {
        switch (result) {
            case eMSR_SUCCESS:
                break;
            case eMSR_FAIL_STORAGE_FULL:
            case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                UiUtil.showLowStorageDialog2(mActivity);
                break;
            case eMSR_FAIL_NETWORK_CANCELED:
                LGEmailLog.v("########## CANCELED (sync mail list) ###########");
                break;
            default:
                LGEmailLog.v("########## OTHER ERROR(" + result + ") ###########");
                break;
        }
    }

    /**
     * On success the list is re-queried with action type 3 and the new folder's id, and a created
     * toast follows. An already-exists result reopens the name dialog with the rejected name;
     * every other failure shows a toast.
     */
    private void checkResultFolderCreate(MSRETURN result, int msgBoxId, EmailEngineReqData data) {
        switch (result) {
            case eMSR_SUCCESS:
                Bundle bundle = new Bundle();
                bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_FOLDER_CREATE);
                bundle.putInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, msgBoxId);
                requestQueryFolderList(bundle);
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_created_NORMAL), Toast.LENGTH_SHORT);
                break;
            case eMSR_FAIL_STORAGE_FULL:
            case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                UiUtil.showLowStorageDialog2(mActivity);
                break;
            case eMSR_FOLDERLIST_FOLDER_ACCESS_DENIED:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_create_NORMAL), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDERCREATE_ALREADY_EXIST:
                showFolderNameEditDialogWithError(data);
                break;
            case eMSR_FOLDERLIST_FOLDERCREATE_PARENT_NOT_FOUND:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_create_NORMAL), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_NOT_SUPPORT_FUNCTION:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_supported_function), Toast.LENGTH_SHORT);
                break;
            default:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_create_NORMAL), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * On success the list is re-queried with action type 4, which carries no folder id, and a
     * delete-complete toast is shown. Failures map to access-denied, unsupported, missing-folder
     * or generic cannot-delete toasts.
     */
    private void checkResultFolderDelete(MSRETURN result) {
        switch (result) {
            case eMSR_SUCCESS:
                Bundle bundle = new Bundle();
                bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_FOLDER_DELETE);
                requestQueryFolderList(bundle);
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_mail_delete_complete_NORMAL), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDER_ACCESS_DENIED:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_delete_folder_NORMAL), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_NOT_SUPPORT_FUNCTION:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_supported_function), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDER_NON_EXISTENT:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_exist_folder), Toast.LENGTH_SHORT);
                break;
            default:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_delete_folder_NORMAL), Toast.LENGTH_SHORT);
                break;
            }
    }

    /**
     * On success the list is re-queried with action type 5 and the renamed folder's id. A name
     * clash shows the cannot-rename toast, and access denied or unknown codes show
     * rename-not-allowed.
     */
    private void checkResultFolderRename(MSRETURN result, int msgBoxId) {
        switch (result) {
            case eMSR_SUCCESS:
                Bundle bundle = new Bundle();
                bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_FOLDER_RENAME);
                bundle.putInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, msgBoxId);
                requestQueryFolderList(bundle);
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_renamed_NORMAL), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDER_ACCESS_DENIED:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.renamenotallowed), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_NOT_SUPPORT_FUNCTION:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_supported_function), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDER_NON_EXISTENT:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_exist_folder), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDERUPDATE_ALREADY_EXIST:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_rename_folder), Toast.LENGTH_SHORT);
                break;
            default:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.renamenotallowed), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Handles both plain moves and moves to the trash. isDelete picks action type 4 and the delete
     * wording; otherwise action type 6 and the move wording are used. The folder id is added in
     * both cases.
     */
    private void checkResultFolderMove(MSRETURN result, boolean isDelete, int msgBoxId) {
        switch (result) {
            case eMSR_SUCCESS:
                Bundle bundle = new Bundle();
                int toastMsg = R.string.sp_mail_move_complete_NORMAL;

                // For example, a move-to-trash with msgBoxId 40 re-queries with type 4 and folder
                // id 40, and then shows the delete-complete toast.
                if (isDelete) {
                    toastMsg = R.string.sp_mail_delete_complete_NORMAL;
                    bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_FOLDER_DELETE);
                } else {
                    bundle.putInt(FolderListConstants.AFTER_QUERY_ACTION_TYPE, FolderListConstants.AFTER_QUERY_ACTION_FOLDER_MOVE);
                }
                bundle.putInt(FolderListConstants.AFTER_QUERY_FOLDER_ID, msgBoxId);
                requestQueryFolderList(bundle);
                ToastEx.showToast(mActivity, mActivity.getString(toastMsg), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDER_ACCESS_DENIED:
                // Access denied and unknown failures use the delete or the move wording, depending
                // on which operation the user started.
                if (isDelete) {
                    ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_delete_folder_NORMAL), Toast.LENGTH_SHORT);
                } else {
                    ToastEx.showToast(mActivity, mActivity.getString(R.string.not_allow_move_folder), Toast.LENGTH_SHORT);
                }
                break;
            case eMSR_FOLDERLIST_NOT_SUPPORT_FUNCTION:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_supported_function), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDER_NON_EXISTENT:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_not_exist_folder), Toast.LENGTH_SHORT);
                break;
            case eMSR_FOLDERLIST_FOLDERUPDATE_ALREADY_EXIST:
                ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_already_exist_NORMAL), Toast.LENGTH_SHORT);
                break;
            default:
                if (isDelete) {
                    ToastEx.showToast(mActivity, mActivity.getString(R.string.sp_cannot_delete_folder_NORMAL), Toast.LENGTH_SHORT);
                } else {
                    ToastEx.showToast(mActivity, mActivity.getString(R.string.not_allow_move_folder), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Forwards the sync option to the current context. A WrongMailboxContextException is printed
     * and swallowed, leaving the context as it was. The context must be non-null before this is
     * called.
     */
    public void setOptional(MailboxContextBase.OPTIONAL optional) {
        try {
            mMailboxContextInternal.setOptional(optional);
        } catch (WrongMailboxContextException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a folder list refresh only when the current context is not already syncing its folder
     * list; otherwise it does nothing. The submit result decides the feedback, and success turns
     * the action bar progress on and rebuilds the options menu.
     */
    protected void requestSyncFolderlList(FOLDER_LIST_COMMAND command, int accountId, int folderId) {
        switch (command) {
            case REQUEST_SYNC_FOLDER_LIST:
                if (!MailBoxUtil.isSyncingCurrentFolderList(mMailboxContextInternal)) {
                    // The progress indicator is refreshed from the current sync state before the
                    // new request is sent.
                    updateActionBarProgress();
                    MSRETURN result = new EventController(
                            mActivity.getApplicationContext()).refreshMailboxList(AsyncEventSet
                                    .createRefreshBoxListReq(mAccount.getPrimaryKey()));
                    LGEmailLog.i("[sync] full sync request result:" + result);
                    switch (result) {
                        case eMSR_SUCCESS:
                            mActionBarCallback.getActionbarController().updateFolderListActionbarProgressPhone(true);
                            mActivity.getFragmentManager().invalidateOptionsMenu();
                            break;
                        case eMSR_FAIL_BUSY:
                            ToastEx.showToast(mActivity, getString(R.string.sp_syncing_try_later), Toast.LENGTH_SHORT);
                            break;
                        case eMSR_FAIL_STORAGE_FULL:
                        case eMSR_FAIL_INTERNAL_STORAGE_LOW:
                            UiUtil.showLowStorageDialog2(mActivity);
                            break;
                        default:
                            NetworkUtil.checkMSReturnWithNetwork(getActivity(), result, isResumed());
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the action bar progress while either the mail list or the current folder list is
     * syncing, and hides it otherwise.
     */
    public void updateActionBarProgress() {
        LGEmailLog.d("updateActionBarProgress");
        if (MailBoxUtil.isSyncingMailList(mMailboxContextInternal) || MailBoxUtil.isSyncingCurrentFolderList(mMailboxContextInternal)) {
            mActionBarCallback.getActionbarController().updateFolderListActionbarProgressPhone(true);
        } else {
            mActionBarCallback.getActionbarController().updateFolderListActionbarProgressPhone(false);

        }
    }

    /**
     * Folder editing is allowed for EAS accounts and for IMAP4 incoming accounts. For example, a
     * POP3 account that is not EAS gets false. A null account type or incoming protocol also gives
     * false.
     */
    protected boolean isFolderOperationEnable() {
        boolean enable = false;
        EEMAIL_ACCOUNT_TYPE accountType = mAccount.getAccountType();
        if (accountType == null) {
            LGEmailLog.v("accountType is null!");
        } else {
            EEMAIL_PROTOCOL_TYPE protocolType = mAccount.getIncomingProtocolType();
            if (protocolType == null) {
                LGEmailLog.v("incomingProtocolType is null!");
                return enable;
            }
            if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS
                    || protocolType == EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_IMAP4) {
                enable = true;
            }
        }

        return enable;
    }

    /**
     * Opens the mail list for targetFolder and does nothing for a null folder or a level 1 folder.
     * The folder type sets the list type and whether opening syncs or only checks sync state. A
     * context built from these values goes to the callback, and same-account jumps also become the
     * current context.
     */
    protected void gotoFolder(Folder targetFolder, boolean otherAccount) {
        if (targetFolder == null) {
            LGEmailLog.e("folder is null");
        } else {
            if (targetFolder.getLevel() == 1) {
                // Root folder
                LGEmailLog.i("root folder... return");
                return;
            }
            // A jump into another account takes the account id from the folder itself; otherwise
            // the current context's account id is kept.
            int targetAccountId = 0;
            if (otherAccount) {
                targetAccountId = targetFolder.getAccountId();
            } else {
                targetAccountId = mMailboxContextInternal.getAccountId();
            }

            MAILLISTTYPE targetMailListType = null;
            OPTIONAL targetOptionalValue = null;
            // The numeric folder type is converted to the EFOLDER_TYPE constant that drives the
            // switch below.
            EFOLDER_TYPE targetFolderType = EnumUtil.swigToEnum(EFOLDER_TYPE.class,
                    targetFolder.getFolderType());

            ArrayList<MailAccount> accountList = AccountController.get().getAccountList();
            switch (targetFolderType) {
                case eFOLDER_TYPE_COMBINED_VIP:
                    targetMailListType = MAILLISTTYPE.COMBINED_VIP;
                    targetOptionalValue = OPTIONAL.SYNC;
                    break;

                case eFOLDER_TYPE_USER_CREATED_MAIL:
                    targetMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
                    targetOptionalValue = OPTIONAL.SYNC;
                    break;

                case eFOLDER_TYPE_DEFAULT_INBOX:
                case eFOLDER_TYPE_DEFAULT_JUNKBOX:
                case eFOLDER_TYPE_DEFAULT_SENTBOX:
                    targetMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
                    targetOptionalValue = OPTIONAL.SYNC;
                    break;
                case eFOLDER_TYPE_DEFAULT_DRAFTBOX:
                case eFOLDER_TYPE_DEFAULT_TRASHBOX:
                    targetMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
                    // Draft and trash folders only check sync state when mAccount's incoming
                    // protocol is POP3; other protocols sync. The check uses mAccount even when
                    // otherAccount is true.
                    targetOptionalValue = mAccount.getIncomingProtocolType().equals(
                            EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) ? OPTIONAL.JUST_CHECK_SYNC
                            : OPTIONAL.SYNC;
                    break;
                case eFOLDER_TYPE_DEFAULT_OUTBOX:
                    targetMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
                    targetOptionalValue = OPTIONAL.JUST_CHECK_SYNC;
                   break;

                case eFOLDER_TYPE_COMBINED_FLAGGED:
                    targetMailListType = MAILLISTTYPE.COMBINED_FLAGGED;
                    targetOptionalValue = OPTIONAL.JUST_CHECK_SYNC;
                    break;

                case eFOLDER_TYPE_COMBINED_DRAFT:
                    targetMailListType = MAILLISTTYPE.COMBINED_DRAFT;
                    targetOptionalValue = OPTIONAL.JUST_CHECK_SYNC;
                    // The combined draft list syncs as soon as any account is not POP3. Accounts
                    // [POP3, IMAP4] give SYNC, while [POP3, POP3] or an empty list keep
                    // JUST_CHECK_SYNC.
                    for (MailAccount account : accountList) {
                        if (account.getIncomingProtocolType() != EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                            targetOptionalValue = OPTIONAL.SYNC;
                            break;
                        }
                    }
                    break;

                case eFOLDER_TYPE_COMBINED_OUTBOX:
                    targetMailListType = MAILLISTTYPE.COMBINED_OUTBOX;
                    targetOptionalValue = OPTIONAL.JUST_CHECK_SYNC;
                    break;
                case eFOLDER_TYPE_COMBINED_SENT:
                    targetMailListType = MAILLISTTYPE.COMBINED_SENTBOX;
                    targetOptionalValue = OPTIONAL.JUST_CHECK_SYNC;
                    // Same rule as the combined drafts: one account that is not POP3 is enough to
                    // switch the combined sent list to SYNC.
                    for (MailAccount account : accountList) {
                        if (account.getIncomingProtocolType() != EEMAIL_PROTOCOL_TYPE.eEMAIL_PROTOCOL_TYPE_POP3) {
                            targetOptionalValue = OPTIONAL.SYNC;
                            break;
                        }
                    }
                    break;

                case eFOLDER_TYPE_COMBINED_INBOX:
                    targetMailListType = MAILLISTTYPE.COMBINED_INBOX;
                    targetOptionalValue = OPTIONAL.SYNC;
                    break;

                case eFOLDER_TYPE_COMBINED_STARRED:
                    targetMailListType = MAILLISTTYPE.COMBINED_STARRED;
                    targetOptionalValue = OPTIONAL.JUST_CHECK_SYNC;
                    break;

                default:
                    targetMailListType = MAILLISTTYPE.NORMAL_MAILBOX;
                    targetOptionalValue = OPTIONAL.SYNC;
                    break;
            }

            if (targetMailListType == null || targetOptionalValue == null) {
                LGEmailLog.e("mailListType or syncOption is null");
            } else {
                MailboxContext.InternalPurpose context = (MailboxContext.InternalPurpose) new MailboxContext.InternalBuilder()
                        .setAccountId(targetAccountId)
                        .setFolderId(targetFolder.getFolderId())
                        .setMailListType(targetMailListType)
                        .setFolderType(targetFolderType)
                        .setOptional(targetOptionalValue).build();
                // Only same-account navigation replaces the local context. The subclass hook runs
                // before the field changes, so it can still compare against the old context.
                if (!otherAccount) {
                    changeMailboxContext(context);
                    mMailboxContextInternal = context;
                }

                // The callback receives a public MailboxContext wrapped from the internal one,
                // with otherAccount passed through unchanged.
                mCallback.jumpToNewMailList(MailboxContext.create(context), otherAccount);
            }
        }
    }

    /**
     * After a successful full sync whose request param1 equals the current folder id, the
     * context's folder id is replaced with the response's msgBoxId. For example, context folder 7,
     * request param1 7 and msgBoxId 9 leave the context on folder 9. Any other response leaves the
     * context unchanged.
     */
    private void updateMailboxContextForFatalRecovery(EmailEngineEventContainer data) {
        EmailEngineResData resData = data.getResponseData();
        EEmailEngineResponse respCode = resData.getResponseCode();
        MSRETURN result = resData.getResultCode();
        EmailEngineReqData reqData = data.getRequestData();
        LGEmailLog.i("updateMailboxContextForFatalRecovery  respCode=" + respCode + ", result=" + result);

        if (respCode == EEmailEngineResponse.ENGINE_RESPONSE_MAIL_FULLSYNC && result == MSRETURN.eMSR_SUCCESS) {
            if (mMailboxContextInternal != null && reqData.getParam1() == mMailboxContextInternal.getFolderId()) {
                try {
                    mMailboxContextInternal.setFolderId((int) resData.getMsgBoxId());
                } catch (WrongMailboxContextException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the expanded folder ids for an account as a string set under "folderOpenKey". For
     * example, {3, 15} is stored as {"3", "15"}. openFolderIds must not be null.
     */
    protected void setFolderOpenStatus(HashSet<Integer> openFolderIds, int accountId) {
        HashSet<String> stringIds = new HashSet<String>();

        Iterator<Integer> iterator = openFolderIds.iterator();
        while (iterator.hasNext()) {
            stringIds.add(String.valueOf(iterator.next()));
        }

        EmailAccountPreferences.getPreferences().putStringSetValue(
                accountId, "folderOpenKey", stringIds);
    }

    /**
     * Reads the saved expanded folder ids back as integers. It returns null when nothing is stored
     * for the account, so callers must tell "never saved" apart from an empty set. Ids written by
     * setFolderOpenStatus always parse back to integers.
     */
    protected HashSet<Integer> getFolderOpenStatus(int accountId) {
        HashSet<String> stringIds;
        HashSet<Integer> integerIds = null;

        // The cast assumes the preferences helper returns a HashSet for string-set values.
        stringIds = (HashSet<String>) EmailAccountPreferences.getPreferences()
                .getStringSetValue(accountId,
                        "folderOpenKey", null);
        if (stringIds == null) {
            return null;
        }

        integerIds = new HashSet<Integer>();

        Iterator<String> iterator = stringIds.iterator();
        while (iterator.hasNext()) {
            integerIds.add(Integer.valueOf(iterator.next()));
        }
        return integerIds;
    }

}
