/*
 * Implements an editable recipient field for composing mail: recipients already entered appear as
 * buttons in rows managed by ButtonListView, and a trailing autocomplete box (EditTextEx) takes
 * new input. Text leaves the box through a typed separator, an editor action, a picked suggestion
 * or loss of focus, and in each case reaches one of the setEditTextToButton overloads. Those
 * validate it, turn each address into a button with addButton, clear the box and report to the
 * OnButtonListViewEventListener. Any layout rebuild replaces the box with a fresh instance that
 * carries over its text, error, tag, drag listener and enabled state. m_bEditToButtonFlag guards
 * these rebuilds and conversions against re-entry, and setEditableMode must run before anything
 * touches the box or its adapter.
 */
package com.lge.email.ui.mailwrite.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailwrite.IMailWriteConstants;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.SystemUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ButtonListViewEditable extends ButtonListView {
    /**
     * The one live edit box. addEditTextEx and addNewLineEditor replace it with a new instance, so
     * callers must not keep a reference and should always go through getEditText().
     */
    private EditTextEx m_vInputEdt = null;
    private ButtonListViewAdapter m_oAddressAdapter = null;
    /**
     * Last text the watcher saw. It lets a real change be told apart from a repeat of the same
     * text before the edited flag is set.
     */
    private String m_strEditTextString = "";
    /**
     * Re-entry guard, true while text is being converted to buttons or the layout is being
     * rebuilt. Guarded methods return at once when they find it set, and the focus listener
     * ignores events while it is set, so the focus loss caused by detaching the box cannot start a
     * second conversion. Every exit path has to reset it, or the field stops responding.
     */
    private boolean m_bEditToButtonFlag = false;
    private View.OnDragListener mDragListener;

    private View.OnFocusChangeListener mEditTextFocusChangeListener = new EditTextExFocusChangeListener();

    /**
     * Only fontScale and orientation are kept here, as of the last layout. onConfigurationChanged
     * compares against them to decide whether the rows must be rebuilt.
     */
    private Configuration mOldConfig = new Configuration();
    public static final String IME_KEEP_CURRENT_LANGUAGE  = "com.lge.android.aime.KeepCurrentLang";
    /**
     * Length caps applied through InputFilter.LengthFilter: this one in the edit dialog, the next
     * one in the main box, where several comma-separated addresses can share the limit.
     */
    private final int MAX_EMAIL_ADDRESS_EDIT_LENGTH = 320;
    private final int MAX_EMAIL_ADDRESS_LENGTH = 1000;

    private OnButtonListViewEventListener mButtonListViewEventListener;
    private Drawable mErrorIcon;
    /**
     * Stored by setContentDescription(String) and read only when an EditTextEx is built, so it
     * reaches a box only if it is set before that box is created or recreated.
     */
    private String mTalkBackText = "";
    private Context mContext;
    /**
     * The option dialog shown last, kept so the menu's click handler can dismiss it after any
     * choice.
     */
    private AlertDialog mOptionDialog;

    /**
     * Callbacks to the hosting screen. The view argument is always this field, so one listener can
     * serve the To, Cc and Bcc fields and tell them apart.
     */
    public static interface OnButtonListViewEventListener {
        public void setAutoDraftSave(boolean isAuto);
        public void onUpdateButtonList(View view, String recipient, int count);

        public void onRefreshLayoutFinished(View view);

        public void onAddressValidated(View view, boolean isValidated);

        public void onFocusChanged(View view, boolean isFocused);

        public void onEditorNextFocus(View view);

        public void onAddEmailHistoryAddress(View view, ArrayList<Address> emailList);
        public void onLastLineRemoved(View view);

        public void onAddressMovedToTo(View view, Address address);

        public void onAddressMovedToCC(View view, Address address);

        public void onAddressMovedToBCC(View view, Address address);
    }

    /**
     * The context is cast to Activity here and in several other places, so this view can only be
     * inflated inside an Activity.
     */
    public ButtonListViewEditable(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        int margin = getResources().getDimensionPixelSize(R.dimen.composer_error_square_margin);
        mErrorIcon = getResources().getDrawable(R.drawable.img_small_warning);
        // The warning icon is scaled to a square whose side is the error margin dimension, and
        // this same drawable is used for every setError call on the box.
        mErrorIcon.setBounds(0, 0, margin, margin);

        mOldConfig.fontScale = context.getResources().getConfiguration().fontScale;
        // Orientation comes from UiUtil.isPortrait rather than the configuration, the same way
        // onConfigurationChanged computes it, so the two values can be compared directly.
        mOldConfig.orientation = (UiUtil.isPortraitLayout((Activity) context, false) ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Must be called once before use. setComponent creates the adapter before the box because the
     * EditTextEx constructor reads m_oAddressAdapter.
     */
    public void setEditableMode() {
        setComponent();
        setEvent();
    }

    private void setComponent() {
        m_oAddressAdapter = new ButtonListViewAdapter(getContext());
        // Whenever the number of suggestions changes, the box's visible rectangle is requested on
        // screen immediately, so scrolling parents keep the box and its drop-down in view.
        m_oAddressAdapter.setOnSearchResultChangedListener(new ButtonListViewAdapter.OnSearchResultChangedListener() {
            @Override
            public void onSearchCountChanged(int count) {
                if (m_vInputEdt != null) {
                    Rect rect = new Rect();
                    m_vInputEdt.getGlobalVisibleRect(rect);
                    m_vInputEdt.requestRectangleOnScreen(rect, true);
                }
            }
        });
        // The box is only created here, not attached; addEditableView or refreshLayout puts it
        // into a row.
        m_vInputEdt = new EditTextEx(getContext());
        if (mDragListener != null) {
            m_vInputEdt.setOnDragListener(mDragListener);
        }
    }

    private void setEvent() {
        // Click and long-click on a recipient button both open the same option dialog, and clicks
        // on text views are ignored. The field's tag, read as a string such as "to", "cc" or
        // "bcc", decides which move options the dialog offers.
        m_oUserInputListener = new OnButtonListViewUserInputListener() {
            @Override
            public void onTextViewExLongClick(TextViewEx btnAddress) {
            }

            @Override
            public void onTextViewExClick(TextViewEx btnAddress) {
            }

            @Override
            public void onButtonExLongClick(ButtonEx btnAddress) {
                Object tag = ButtonListViewEditable.this.getTag();
                String tagTmp = "";
                if(tag != null){
                    tagTmp = tag.toString();
                }
                createContactDlg(btnAddress, tagTmp);
            }

            @Override
            public void onButtonExClick(ButtonEx btnAddress) {
                Object tag = ButtonListViewEditable.this.getTag();
                String tagTmp = "";
                if(tag != null){
                    tagTmp = tag.toString();
                }
                createContactDlg(btnAddress, tagTmp);
            }
        };
    }

    public void destroy() {
        // Any Throwable from the adapter teardown, including a NullPointerException when
        // setEditableMode never ran, is logged and swallowed so teardown continues.
        try {
            m_oAddressAdapter.destoryObject();
        } catch (Throwable t) {
            LGEmailLog.e("[ButtonListViewEditable][destroy]", t);
        }
    }

    public ButtonListViewAdapter getEditTextAdapter() {
        return m_oAddressAdapter;
    }

    public ArrayList<Address> getItems() {
        // Returns the list the buttons are built from, not a copy, so changes to it show up here.
        return m_lstAddress;
    }

    public String getReceipentString() {
        StringBuffer recipientsString = new StringBuffer();
        int count = 0;

        int buttonCount = m_lstButton.size();
        for (ButtonEx btZero : m_lstButton) {
            count++;
            // Relies on every button label having at least one character.
            char firstChar = btZero.getText().charAt(0);
            // Under a right-to-left locale, a label starting with an ASCII letter is wrapped in
            // the Unicode left-to-right embedding and pop-directional-formatting marks so it
            // renders left to right inside the joined string.
            if (SystemUtil.isRTLLocale()
                    && ((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z'))) {
                recipientsString.append("\u202a" + btZero.getText() + "\u202c");
            } else {
                recipientsString.append(btZero.getText());
            }

            if (count != buttonCount ) {
                recipientsString.append(", ");
            }
        }

        String editTextString = "";
        if (m_vInputEdt != null) {
            editTextString = m_vInputEdt.getText().toString();
        }

        // The separator is added only when there are labels and the box is non-empty, so the
        // result never starts or ends with a comma.
        if (recipientsString.length() > 0 && !editTextString.isEmpty()) {
            recipientsString.append(", ");
        }

        recipientsString.append(editTextString);

        return recipientsString.toString();
    }

    public int getReceipentCount() {
        // Counts buttons only; text still pending in the box is not included.
        return m_lstButton.size();
    }

    public AutoCompleteTextView getEditText() {
        return m_vInputEdt;
    }

    /**
     * Rebuilds the box inside the current row. It captures the old box's text and error, detaches
     * the old box from whatever parent it had, and adds a new instance to m_vCurrentRowLay, which
     * must already exist. The new box has no focus listener; callers attach one afterwards.
     */
    private void addEditTextEx() {
        Editable oEdat = null;
        CharSequence error = null;

        if (m_vInputEdt != null) {
            oEdat = m_vInputEdt.getEditableText();
            error = m_vInputEdt.getError();
            ViewGroup parent = (ViewGroup) m_vInputEdt.getParent();
            if (parent != null) {
                parent.removeView(m_vInputEdt);
            }
        }
        m_vInputEdt = new EditTextEx(getContext());
        if (oEdat != null) {
            m_vInputEdt.setText(oEdat);
        }
        if (error != null) {
            m_vInputEdt.setError(error, mErrorIcon);
        }
        Object tag = this.getTag();
        if(tag != null){
            m_vInputEdt.setTag(tag.toString());
        }
        if (mDragListener != null) {
            m_vInputEdt.setOnDragListener(mDragListener);
        }
        m_vInputEdt.setEnabled(this.isEnabled());
        m_vCurrentRowLay.addView(m_vInputEdt);
    }

    /**
     * Checks every button's address first and then the pending text, stopping at the first failure
     * with the error shown on the box. Only a failing button notifies onAddressValidated(false);
     * failing pending text returns false silently. Without a validator the result is false.
     */
    public boolean performValidation() {
        if (null == m_vInputEdt.getValidator()) {
            return false;
        }
        for (Address address : m_lstAddress) {
            if (!m_vInputEdt.getValidator().isValid(address.getEditAddress())) {
                m_vInputEdt.setError(getContext().getText(R.string.sp_address_not_valid_NORMAL), mErrorIcon);
                if (mButtonListViewEventListener != null) {
                    mButtonListViewEventListener.onAddressValidated(this, false);
                }
                return false;
            }
        }
        if (!TextUtils.isEmpty(m_vInputEdt.getText())) {
            if (!m_vInputEdt.getValidator().isValid(m_vInputEdt.getText())) {
                m_vInputEdt.setError(getContext().getText(R.string.sp_address_not_valid_NORMAL), mErrorIcon);
                return false;
            }
        }
        // The error is cleared only when there are recipient buttons
        if (!m_lstAddress.isEmpty()) {
            m_vInputEdt.setError(null, null);
            if (mButtonListViewEventListener != null) {
                mButtonListViewEventListener.onAddressValidated(this, true);
            }
        }
        return true;
    }

    /**
     * Converts all pending text into buttons on an all-or-nothing basis: if any piece fails, no
     * button is added. Returns false when busy or when a piece is invalid, and true otherwise,
     * including when the box is empty.
     */
    public boolean setEditTextToButton() {
        if (m_bEditToButtonFlag) {
            return false;
        }
        m_bEditToButtonFlag = true;
        Editable oEdat = null;
        if (m_vInputEdt != null) {
            oEdat = m_vInputEdt.getEditableText();
        }

        if (oEdat != null && oEdat.length() > 0) {
            String editString = oEdat.toString().trim();
            String list[] = editString.split(",|;");

            // 1. Regards invalid address.
            for (String address : list) {
                if (!address.isEmpty()) {
                    String replacedAddress = Util.checkAndReplaceFirstLastChart(address);
                    // A piece is rejected when Util.isValidAddress fails or when
                    // Util.checkAndReplaceFirstLastChart returns anything other than the piece
                    // unchanged.
                    if (!Util.isValidAddress(address) || !replacedAddress.equals(address)) {
                        m_bEditToButtonFlag = false;
                        m_vInputEdt.setError(getContext().getText(R.string.sp_address_not_valid_NORMAL), mErrorIcon);
                        if (mButtonListViewEventListener != null) {
                            mButtonListViewEventListener.onAddressValidated(this, false);
                        }
                        return false;
                    }
                }
            }

            // 2. Add buttons
            ArrayList<Address> omittedAddresses = new ArrayList<Address>();

            // Runs only after every piece has passed, so a bad last address cannot leave half of
            // the list converted. Each value addButton returns is collected and sent as history.
            for (String address : list) {
                if (!address.isEmpty()) {
                    Address omittedAddress = addButton(address);
                    omittedAddresses.add(omittedAddress);
                }
            }
            if (mButtonListViewEventListener != null) {
                mButtonListViewEventListener.onAddEmailHistoryAddress(this, omittedAddresses);
            }

            // 3. Clear EditView, and add new edit line.
            m_vInputEdt.setText("");
            // Once at least one button exists, the box moves to a full-width line of its own under
            // the rows.
            addNewLineEditor();
            m_bEditToButtonFlag = false;
            if (mButtonListViewEventListener != null) {
                mButtonListViewEventListener.onAddressValidated(this, true);
            }
        } else {
            m_bEditToButtonFlag = false;
            if (mButtonListViewEventListener != null) {
                mButtonListViewEventListener.onAddressValidated(this, true);
            }
        }

        return true;
    }

    /**
     * Handles a picked suggestion. ExtAddressParser splits the input into display, user name and
     * address parts, and only the address part goes into the box to be validated. On success a
     * button is added with user name and address. The history entry falls back to the address as
     * user name when the parsed user name is empty.
     */
    private boolean setEditTextToButton(String a_strInput) {
        if (m_bEditToButtonFlag) {
            return false;
        }
        m_bEditToButtonFlag = true;
        ExtAddressData extAddress = ExtAddressParser.getExtAddressData(a_strInput);
        if (m_vInputEdt != null) {
            m_vInputEdt.setText(extAddress.m_EmailAddress);
        }
        if (m_vInputEdt != null && m_vInputEdt.getEditableText() != null && m_vInputEdt.getEditableText().length() > 0) {

            if (!m_vInputEdt.getValidator().isValid(m_vInputEdt.getEditableText().toString())) {
                String strEmailAddressTemp = m_vInputEdt.getEditableText().toString();
                m_vInputEdt.setError(getContext().getText(R.string.sp_address_not_valid_NORMAL), mErrorIcon);
                m_vInputEdt.setText(strEmailAddressTemp);
                // After a failed check the cursor is moved to the end of the kept text, so the
                // user can keep typing where they stopped.
                int iInputEdtEndPosition = m_vInputEdt.length();
                if (iInputEdtEndPosition > 0) {
                    m_vInputEdt.setSelection(iInputEdtEndPosition);
                }

                m_bEditToButtonFlag = false;
                return false;
            }

            addButton(extAddress.m_EmailUsername, extAddress.m_EmailAddress);
            m_vInputEdt.setError(null, null);
            m_vInputEdt.setText("");
        }
        ArrayList<Address> emailList = new ArrayList<Address>();
        Address e = new Address();
        e.setEditMode(true);
        e.setEditDispName(extAddress.m_EmailDisplay);
        e.setEditUserName(TextUtils.isEmpty(extAddress.m_EmailUsername) ? extAddress.m_EmailAddress
                : extAddress.m_EmailUsername);
        e.setEditAddress(extAddress.m_EmailAddress);
        emailList.add(e);

        if (mButtonListViewEventListener != null) {
            mButtonListViewEventListener.onAddEmailHistoryAddress(this, emailList);
        }
        addNewLineEditor();
        m_bEditToButtonFlag = false;
        return true;
    }

    /**
     * When the current row has become empty, removes it and points m_vCurrentRowLay at the
     * second-to-last child, because the last child is the box when it sits on its own line. For
     * example, children [row0, row1, empty row2, box] become [row0, row1, box], and index 3 - 2 =
     * 1 picks row1. With a single child left, the index is clamped to 0.
     */
    private void fixCurrentRowLayout() {
        if (m_vCurrentRowLay != null && m_vCurrentRowLay.getChildCount() == 0) {
            removeView(m_vCurrentRowLay);
            if (getChildCount() == 0) {
                m_vCurrentRowLay = null;
            } else {
                if (mButtonListViewEventListener != null) {
                    mButtonListViewEventListener.onLastLineRemoved(this);
                }
                int reassignIndex = getChildCount() - 1 - 1;
                if (reassignIndex < 0) {
                    reassignIndex = 0;
                }
                View reassignView = getChildAt(reassignIndex);
                if (reassignView instanceof LinearLayout) {
                    m_vCurrentRowLay = (LinearLayout) reassignView;
                } else {
                    // Only the box is left, so a new empty row is placed above it.
                    addLayout();
                }
            }
        }
    }

    /**
     * Rebuilds the rows after width or data changes. It first saves the box's focus listener, its
     * focus state and whether it sat on its own line (parent is this view). It then lets the base
     * class rebuild the rows, adds a fresh box to the current row, moves it back to its own line
     * if it was there, and restores the listener and the focus. The guard keeps the focus loss
     * during the rebuild from converting text.
     */
    @Override
    public void refreshLayout() {
        if (m_bEditToButtonFlag) {
            return;
        }
        m_bEditToButtonFlag = true;

        boolean bIsInputEdtFocused = false;
        OnFocusChangeListener tempListener = null;
        ViewParent parentView = null;
        if (m_vInputEdt != null) {
            tempListener = m_vInputEdt.getOnFocusChangeListener();
            bIsInputEdtFocused = m_vInputEdt.isFocused();
            parentView = m_vInputEdt.getParent();
        }

        super.refreshLayout();

        addEditTextEx();

        if (parentView == (ViewParent) this) {
            addNewLineEditor();
        }

        if (m_vInputEdt != null) {
            m_vInputEdt.setOnFocusChangeListener(tempListener);
        }

        if (bIsInputEdtFocused) {
            requestInputEdtFocus();
        }
        m_bEditToButtonFlag = false;
        if (mButtonListViewEventListener != null) {
            mButtonListViewEventListener.onRefreshLayoutFinished(this);
        }

    }

    /**
     * Runs only while the address and button lists are the same length, so index i names the same
     * recipient in both. Scanning backwards, it removes the last exact, case-sensitive match and
     * only one of them; the layout is refreshed even when nothing matched.
     */
    public void removeMyselfAddressAndRefresh( String strMyAddress)
    {
        //remove my myself address
        if( m_lstAddress == null || m_lstButton == null ||
                m_lstButton.size() != m_lstAddress.size() )
            return;

        if( strMyAddress == null)
            return;

        for( int i = m_lstAddress.size() -1; i >= 0 ; i-- )
        {
            String strAddress = m_lstAddress.get(i).getEditAddress();
            if( strAddress != null && strAddress.isEmpty() == false && strAddress.equals(strMyAddress)) {
                m_lstAddress.remove(i);
                m_lstButton.remove(i);
                break;
            }
        }

        refreshLayout();
    }

    /**
     * Guarded public entry to addNewLineEditor, so the focus changes it causes are ignored by the
     * focus listener.
     */
    public void updateNewLineEditor() {
        if (m_bEditToButtonFlag) {
            return;
        }
        m_bEditToButtonFlag = true;
        addNewLineEditor();

        m_bEditToButtonFlag = false;
    }
    /**
     * Moves the box to its own full-width line below all rows. It does nothing when there are no
     * buttons (the box stays inside the row) or when the box is already a direct child of this
     * view.
     */
    private void addNewLineEditor() {
        if ((m_lstButton != null && m_lstButton.size() == 0))return;
        if( m_vInputEdt != null){
            if( this == m_vInputEdt.getParent() )
                return;

            boolean hasFocus = m_vInputEdt.hasFocus();
            // When the box is inside a row, it is detached and recreated with its text, error,
            // tag, drag listener, enabled state and focus carried over, and the shared focus
            // listener is attached. When the box has no parent, the same instance is reused
            // without a listener being set.
            ViewGroup parent = (ViewGroup) m_vInputEdt.getParent();
            if (parent != null) {
                parent.removeView(m_vInputEdt);
                CharSequence error = null;
                Editable oEdat = null;
                if (m_vInputEdt != null) {
                    oEdat = m_vInputEdt.getEditableText();
                    error = m_vInputEdt.getError();
                }
                m_vInputEdt = new EditTextEx(getContext());
                if (oEdat != null) {
                    m_vInputEdt.setText(oEdat);
                }
                if (error != null) {
                    m_vInputEdt.setError(error, mErrorIcon);
                }
                Object tag = this.getTag();
                if(tag != null){
                    m_vInputEdt.setTag(tag.toString());
                }
                if (mDragListener != null) {
                    m_vInputEdt.setOnDragListener(mDragListener);
                }
                m_vInputEdt.setEnabled(this.isEnabled());
                if (m_vInputEdt != null) {
                    if (hasFocus) {
                        m_vInputEdt.requestFocus();
                    }
                    m_vInputEdt.setOnFocusChangeListener(mEditTextFocusChangeListener);
                }
            }

            // The cast relies on EditTextEx.setComponent having given every box
            // LinearLayout.LayoutParams.
            android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) m_vInputEdt
                    .getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            m_vInputEdt.setLayoutParams(param);

            // Appended as the last child; addLayout relies on this to insert new rows above the
            // box.
            addView(m_vInputEdt);
        }
    }

    /**
     * Reverse of addNewLineEditor, used when the last button is deleted: the same box instance
     * goes back into the current row at wrap-content width.
     */
    private void removeNewLineEditor() {
        if (m_vInputEdt == null || this != m_vInputEdt.getParent()) {
            return;
        }
        removeView(m_vInputEdt);

        android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) m_vInputEdt
                .getLayoutParams();
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        m_vInputEdt.setLayoutParams(param);
        if (m_vCurrentRowLay != null) {
            m_vCurrentRowLay.addView(m_vInputEdt);
        }

    }

    /**
     * Order matters: attach a fresh box to the row, validate the existing buttons so any error
     * shows, move the box to its own line if there are buttons, and attach the focus listener last
     * so the moves above cannot fire it.
     */
    public void addEditableView() {
        addEditTextEx();
        performValidation();
        addNewLineEditor();

        if (m_vInputEdt != null) {
            m_vInputEdt.setOnFocusChangeListener(mEditTextFocusChangeListener);
        }
    }

    public void removeEditableView() {

        // The listener is removed first so the focus loss caused by detaching does not convert the
        // pending text.
        if (m_vInputEdt != null) {
            m_vInputEdt.setOnFocusChangeListener(null);
        }

        if (m_vCurrentRowLay == null) {
            LGEmailLog.d("There is no editable view");
            return;
        }

        try {
            m_vCurrentRowLay.removeView(m_vInputEdt);
        } catch (Exception e) {
            LGEmailLog.e("Exception : " + e.toString());
        }

        // The row may now be empty, so it is dropped and the current-row pointer is moved.
        fixCurrentRowLayout();
    }

    @Override
    public void addButtonList(ArrayList<String> a_strArrKeyName, ArrayList<String> a_strArrAddress) {
        if (m_bEditToButtonFlag) {
            return;
        }
        m_bEditToButtonFlag = true;

        // Focus is read before the base call because that call may rebuild rows and move focus
        // away. The box must already exist, so setEditableMode has to have run.
        boolean bIsInputEdtFocus = m_vInputEdt.isFocused();
        super.addButtonList(a_strArrKeyName, a_strArrAddress);
        addNewLineEditor();
        if (bIsInputEdtFocus) {
            requestInputEdtFocus();
        }
        performValidation();
        m_bEditToButtonFlag = false;
    }

    @Override
    public void clearData() {
        if (m_bEditToButtonFlag) {
            return;
        }
        m_bEditToButtonFlag = true;

        removeEditableView();
        super.clearData();
        addEditableView();
        m_bEditToButtonFlag = false;
    }

    /**
     * Builds the per-recipient option dialog. The title is the bare address unless a contact with
     * a name exists and the display name differs from the address, ignoring case; then a two-line
     * title shows both. The body is the option list, plus a Cancel button.
     */
    private void createContactDlg(final ButtonEx btnAddress, final String tag) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
        final Address addressData = btnAddress.getAddress();
        // The stored address is parsed again so the contact lookup matches on its address part.
        final ExtAddressData address = ExtAddressParser.getExtAddressData(addressData.getEditAddress());
        ExtContactData contactData = ExtContact.getContactByAddressData(getContext(), address);

        if (contactData != null) {
            if (contactData.m_contact_name == null) {
                dlg.setTitle(addressData.getEditAddress());
            } else {
                if (addressData.getEditDispName().equalsIgnoreCase(addressData.getEditAddress())) {
                    dlg.setTitle(addressData.getEditAddress());
                } else {
                    dlg.setCustomTitle(getMultiLineTitleLayout(addressData.getEditDispName(),
                            addressData.getEditAddress()));
                }
            }
        } else {
            dlg.setTitle(addressData.getEditAddress());
        }

        Resources res = getResources();
        // Without resources no dialog is built or shown.
        if (res == null) {
            LGEmailLog.w("createContactDlg() res is null");
            return;
        }

        final ExtContactData contact = contactData;
        dlg.setView(getListViewForBuilder(mContext, res, contact, btnAddress, addressData, tag));

        dlg.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        // Kept in mOptionDialog so the list's click handler can close it.
        mOptionDialog = dlg.create();
        mOptionDialog.show();
    }

    /**
     * Shows a dialog for editing the address of the given button.
     *
     * @param btnAddress the recipient button to edit
     */
    private void showEditDlg(final ButtonEx btnAddress) {
        try {
            // Both layouts are looked up by name at run time in another package's resources; if
            // either id is 0 the edit dialog is simply not shown.
            int dialog_c_frame = getResources().getIdentifier("dialog_c_frame", "layout",
                    "com.lge");
            int dialog_c_9 = getResources().getIdentifier("dialog_c_9", "layout", "com.lge");

            LayoutInflater factory = null;

            if (dialog_c_frame == 0 || dialog_c_9 == 0) {
                LGEmailLog.d("dialog_c_frame or dialog_c_9 is not identified");
                return;
            }

            factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout dialogFrame = (LinearLayout) factory.inflate(dialog_c_frame, null);
            // The entry layout is inflated into the frame and attached to it, so textEntryView is
            // the frame holding the title and edit field.
            View textEntryView = factory.inflate(dialog_c_9, dialogFrame, true);

            TextView title = (TextView) textEntryView.findViewById(android.R.id.text1);
            // The built-in title view is hidden because the AlertDialog shows its own title.
            title.setVisibility(View.GONE);

            final EditText editText = (EditText) textEntryView.findViewById(android.R.id.edit);
            String currentString = " ";

            if (editText != null) {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_EMAIL_ADDRESS_EDIT_LENGTH) });
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                editText.setPrivateImeOptions("com.lge.android.editmode.noEmoji" + ","
                        + "com.lge.android.editmode.noContent");
                // Prefills with the button's stored address, or its label when it has none, and
                // selects all of it so typing replaces the old value.
                final Address address = btnAddress.getAddress();
                if (address != null) {
                    currentString = address.getEditAddress();
                } else {
                    currentString = btnAddress.getText().toString();
                }
                LGEmailLog.d(" address = " + currentString);
                editText.setText(currentString);
                editText.selectAll();
            }
            AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
            adb.setTitle(R.string.Edit_Write);
            adb.setView(textEntryView);
            // The OK handler is not set here but installed in onShow, replacing the button's click
            // listener. AlertDialog closes itself after its own listener runs, so this way an
            // invalid address keeps the dialog open.
            adb.setPositiveButton(R.string.okay_action, null);
                    adb.setNegativeButton(R.string.cancel_action,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
            final AlertDialog dialogMain = adb.create();
            if (editText != null) {
                // Any edit clears the warning icon and error from a previous failed attempt.
                editText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                null, null);
                        editText.setError(null);
                    }
                });
            }
            dialogMain.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    Button b = dialogMain.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String newEmailAddress = editText.getText().toString();

                            if (newEmailAddress == null) {
                                LGEmailLog.d("newEmailAddress is null");
                            } else if (!Util.isValidAddress(newEmailAddress)) {
                                // show warning
                                Drawable ic = getResources().getDrawable(
                                        R.drawable.img_small_warning);
                                // Invalid input shows the warning icon and message, and the dialog
                                // stays open for correction.
                                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ic, null);
                                editText.setError(
                                        getResources().getString(R.string.sp_address_not_valid_NORMAL), ic);
                            } else {
                                // change the address to the button
                                Address address = addButton(newEmailAddress);
                                if (address != null) {
                                    // delete the address
                                    m_lstButton.remove(btnAddress);
                                    m_lstAddress.remove(btnAddress.getAddress());
                                    refreshLayout();

                                    ArrayList<Address> emailList = new ArrayList<Address>();
                                    Address e = address;
                                    emailList.add(e);

                                    if (mButtonListViewEventListener != null) {
                                        // The edited address is reported as history just like a
                                        // newly typed one.
                                        mButtonListViewEventListener.onAddEmailHistoryAddress(ButtonListViewEditable.this, emailList);
                                    }

                                } else {
                                    LGEmailLog.d("add button failed");
                                }
                                dialogMain.dismiss();
                            }
                        }
                    });

                    // show the keyboard after 100 ms
                    IMEUtil.showInputMethodDelayed(editText, 100);
                }
            });

            dialogMain.show();

        } catch (Resources.NotFoundException e) {
            LGEmailLog.e("[ButtonListViewEditable] [showEditDlg]", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig != null){
            boolean isNeedToRefresh = false;
            if (Float.compare(mOldConfig.fontScale, newConfig.fontScale) != 0) {
                isNeedToRefresh = true;
                mOldConfig.fontScale = newConfig.fontScale;
            }

            final int currentOrientation = (UiUtil.isPortraitLayout((Activity) mContext, false) ?
                    Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
            if (mOldConfig.orientation != currentOrientation) {
                isNeedToRefresh = true;
                mOldConfig.orientation = currentOrientation;
            }

            if (isNeedToRefresh) {
                // The refresh runs 100 ms later on a Handler bound to the calling thread's looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                             refreshLayout();
                    }
                }, 100);
            }
        }
    }

    private void requestInputEdtFocus() {
        if (m_vInputEdt != null) {
            m_vInputEdt.requestFocus();
        }
    }

    public void setOnButtonListViewEventListener(OnButtonListViewEventListener listener) {
        mButtonListViewEventListener = listener;
    }

    /**
     * Checks only the pending text, without showing any error; an empty box counts as valid, and
     * buttons are not checked.
     */
    public boolean checkErrorForNonFocusView(){
        boolean checkValid = true;
        if (m_vInputEdt != null) {
            String str = m_vInputEdt.getText().toString();
            if (str != null && str.length() > 0) {
                checkValid = m_vInputEdt.getValidator().isValid(str);
            }
        }
        return checkValid;
    }

    /**
     * Shared by the box instances to report focus. It does nothing while the guard is set, so
     * focus changes caused by moving or recreating the box are not seen by the host.
     */
    private class EditTextExFocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (m_bEditToButtonFlag) {
                return;
            }

            if (mButtonListViewEventListener != null) {
                mButtonListViewEventListener.onFocusChanged(ButtonListViewEditable.this, hasFocus);

            }

            // On focus loss, any last button armed by the delete key is released, the pending text
            // is converted and the new recipient string and count are reported. The report is sent
            // even when conversion failed and the text stayed in the box.
            if (hasFocus == false) {
                if (m_lstButton.size() > 0) {
                    ButtonEx m = m_lstButton.get(m_lstButton.size() - 1);
                    if (m.isPressed()) {
                        m.setPressed(false);
                    }
                }
                setEditTextToButton();
                if (mButtonListViewEventListener != null) {
                    mButtonListViewEventListener.onUpdateButtonList(ButtonListViewEditable.this, getReceipentString(), getReceipentCount());
                }
            }

        }
    }

    /**
     * Inner subclass, so it uses the outer adapter, lists, guard and listener directly.
     */
    private class EditTextEx extends AutoCompleteTextView {

        public EditTextEx(Context a_oContext) {
            super(a_oContext);
            // These are EditTextEx's own setComponent and setEvent, which hide the outer class's
            // methods of the same names.
            setComponent();
            setEvent();
        }

        @Override
        protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);

            if (focused == true) {
                if (ButtonListViewEditable.this.getEditText() != null
                        && ButtonListViewEditable.this.getEditText().getError() != null) {
                    ButtonListViewEditable.this.getEditText().setError(null);
                }

                Editable oEdat = getText();
                if (oEdat != null) {
                    setSelection(oEdat.length());
                }

                Object tag = getTag();
                String tagString = "";
                if(tag != null ) {
                    tagString = tag.toString();
                }
                updateSearchWidth(tagString);
            }
        }



        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
        }

        @Override
        public void onCommitCompletion(CompletionInfo a_oCompletionInfo) {
            if (a_oCompletionInfo != null) {
                CharSequence csItem = a_oCompletionInfo.getText();
                if (csItem == null) {
                    LGEmailLog.d(" suggestion() item selected ");
                } else {
                    setEditTextToButton(csItem.toString());
                    requestInputEdtFocus();
                }
            }

        }

        /**
         * Tags other than "to", "cc" and "bcc" leave the drop-down anchor as it was.
         */
        private void updateSearchWidth(String tag) {
            if("to".equals(tag)){
                setDropDownAnchor(R.id.anchor_view_to);
            }else if("cc".equals(tag)){
                setDropDownAnchor(R.id.anchor_view_cc);
            }else if("bcc".equals(tag)){
                setDropDownAnchor(R.id.anchor_view_bcc);
            }
        }

        private void setComponent() {
            // m_oAddressAdapter must already exist; the outer setComponent creates it before the
            // first box.
            setAdapter(m_oAddressAdapter);

            setTextColor(getResources().getColor(R.color.overlay_black_color));

            android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_VERTICAL;
            // Weight 1 lets the box fill the rest of its row after the buttons.
            param.weight = 1;
            setLayoutParams(param);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.composer_normal_text_size));
            setFocusable(true);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundResource(0);
            int padding = getResources().getDimensionPixelSize(R.dimen.composer_recipient_edit_text_margin);
            setPaddingRelative(padding, padding, padding, padding);
            setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    | InputType.TYPE_CLASS_TEXT);

            // fixText returns the current text unchanged, so AutoCompleteTextView's own validation
            // pass never rewrites what the user typed.
            setValidator(new Validator() {

                @Override
                public boolean isValid(CharSequence text) {
                    return Util.isValidAddress(text.toString());
                }

                @Override
                public CharSequence fixText(CharSequence invalidText) {
                    return EditTextEx.this.getText().toString();
                }
            });
            // Suggestions start after two typed characters.
            setThreshold(2);
            setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN
                    | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            setPrivateImeOptions(IME_KEEP_CURRENT_LANGUAGE + ","
                    + "com.lge.android.editmode.noEmoji" + ","
                    + "com.lge.android.editmode.noContent");

            setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_EMAIL_ADDRESS_LENGTH) });
            // Only text stored before this box was built is applied here.
            setContentDescription(mTalkBackText);
        }

        private void setEvent() {

            // By the time this runs, AutoCompleteTextView has already replaced the box text with
            // the chosen item, so the whole text is parsed and converted.
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Editable oEdat = getEditableText();

                    if (oEdat == null) {
                        LGEmailLog.d("onItemClick() edatableText is null");
                    } else {
                        setEditTextToButton(oEdat.toString());
                        requestInputEdtFocus();
                    }
                }
            });


            // Every editor action converts the pending text and keeps focus in the box. Only
            // IME_ACTION_NEXT is consumed and forwarded; other actions return false so the
            // framework's default handling still runs.
            setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean processCompleted = false;
                    ButtonListViewEditable.this.setEditTextToButton();
                    ButtonListViewEditable.this.requestInputEdtFocus();

                    switch (actionId) {
                        case EditorInfo.IME_ACTION_NEXT:
                            processCompleted = true;
                            if (mButtonListViewEventListener != null) {
                                mButtonListViewEventListener.onEditorNextFocus(ButtonListViewEditable.this);
                            }
                            break;
                        default:
                            break;
                    }

                    return processCompleted;
                }
            });

            addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable oEdat = getEditableText();
                    if (oEdat == null) {
                        LGEmailLog.d("onTextChanged() edatableText is null");
                    } else if (m_lstButton == null) {
                        LGEmailLog.d("-->[onTextChanged] m_lstButton is null. ");
                    } else {

                        // Typing releases a last button armed by the delete key, so a later delete
                        // on an empty box does not remove it.
                        if (m_lstButton != null && m_lstButton.size() > 0) {
                            ButtonEx m = m_lstButton.get(m_lstButton.size() - 1);
                            if (m.isPressed()) {
                                m.setPressed(false);
                            }
                        }

                        boolean condition = false;
                        if(Locale.getDefault().getLanguage().equals("en")){
                             condition = s.toString().matches(".*[;]$");
                        } else {
                             condition = s.toString().matches(".*[;,]$");
                        }

                            if (condition) {

                            // s and the editable hold the same text here, so this drops exactly
                            // the one separator just typed.
                            CharSequence subString = (oEdat.toString()).subSequence(0, (s.toString()).length() - 1);
                            setText(subString.toString());
                            ButtonListViewEditable.this.setEditTextToButton();
                            ButtonListViewEditable.this.requestInputEdtFocus();
                            m_vInputEdt.setSelection(m_vInputEdt.length());

                        } else {
                            // The edited flag is set only for text that differs from the last text
                            // seen.
                            if (false == m_strEditTextString.equals(s.toString())) {

                                setEditedFlag(true);
                            }
                            m_strEditTextString = s.toString();

                            // Emptying the box clears any error shown for earlier text.
                            if(s.length() == 0 ) {
                                m_vInputEdt.setError(null, null);
                            }
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Delete on an empty box works in two steps: the first press marks the last button
            // pressed, and the second removes it from both lists and from its row. It then repairs
            // the row and, when no buttons remain, puts the box back inline. The listener always
            // returns false so the key still reaches the text view.
            setOnKeyListener(new android.view.View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    LGEmailLog.d("keytrace| keyCoke=" + event.getKeyCode() + ", action=" + event.getAction());

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DEL: {
                                if ((EditTextEx.this.getEditableText() != null && EditTextEx.this
                                        .getEditableText().length() != 0) || (m_lstButton.size() == 0)) {
                                    break;
                                }

                                ButtonEx m = m_lstButton.get(m_lstButton.size() - 1);
                                if (m.isPressed() == false) {
                                    m.setPressed(true);
                                } else {
                                    m_lstButton.remove(m);

                                    // Removal is by object, so it relies on the button's
                                    // getAddress returning the same instance stored in
                                    // m_lstAddress.
                                    m_lstAddress.remove(m.getAddress());
                                    if (m_vCurrentRowLay != null) {

                                        m_vCurrentRowLay.removeView(m);
                                        fixCurrentRowLayout();

                                    }

                                    if (m_lstButton.size() == 0) {
                                        removeNewLineEditor();
                                    }

                                    setEditedFlag(true);
                                    ButtonListViewEditable.this.requestInputEdtFocus();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void addLayout() {
        m_vCurrentRowLay = new LinearLayout(getContext());
        m_vCurrentRowLay.setGravity(Gravity.CENTER_VERTICAL);
        if (m_vInputEdt != null && (this == m_vInputEdt.getParent())) {
            addView(m_vCurrentRowLay, getChildCount() - 1);
        } else {
            addView(m_vCurrentRowLay);
        }
    }

    /**
     * Stored so that every later box instance receives the same listener as well as the current
     * one.
     */
    public void setDragListener(View.OnDragListener l) {
        mDragListener = l;
        if (m_vInputEdt != null) {
            m_vInputEdt.setOnDragListener(l);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes in multi-window mode trigger a rebuild; the positive checks on both
        // widths skip the first layout pass.
        if (w != oldw && w > 0 && oldw > 0 &&((Activity)mContext).isInMultiWindowMode()) {
            LGEmailLog.d("---[onSizeChanged] refresh Layout");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCurrentWidth();
                    refreshLayout();
                }
            }, 100);
        }

    }

    /**
     * This String overload only stores text for boxes built later and does not set this view's own
     * content description.
     */
    public void setContentDescription(String talkBackText) {
        mTalkBackText = talkBackText;
    }

    /**
     * Menu positions are fixed: 0 remove, 1 edit, 2 and 3 move targets chosen by tag, 4 view or
     * add contact. For "cc" the entries are To then Bcc, for "bcc" To then Cc, and for "to" Cc
     * then Bcc, matching the callbacks picked in cases 2 and 3.
     */
    private ListView getListViewForBuilder(Context context, Resources res,
                                           final ExtContactData contace, final ButtonListView.ButtonEx btnAddress, final Address addressData, final String tag) {
        List<String> menu = new ArrayList<String>();
        menu.add(res.getString(R.string.sp_btn_remove__NORMAL));
        menu.add(res.getString(R.string.Edit_Write));
        if ("to".equals(tag)) {
            menu.add(res.getString(R.string.move_to_cc));
            menu.add(res.getString(R.string.move_to_bcc));
        } else if ("cc".equals(tag)) {
            menu.add(res.getString(R.string.move_to_to));
            menu.add(res.getString(R.string.move_to_bcc));
        } else if ("bcc".equals(tag)) {
            menu.add(res.getString(R.string.move_to_to));
            menu.add(res.getString(R.string.move_to_cc));
        }


        if (contace != null) {
            menu.add(res.getString(R.string.viewContact));
        } else {
            menu.add(res.getString(R.string.menu_add_to_contacts));
        }

        ListView list = new ListView(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.composer_simple_list_item_1,
                menu);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        removeItem(btnAddress);
                        break;
                    case 1:
                        showEditDlg(btnAddress);
                        break;
                    case 2:
                        // The button is removed here first, and the listener is then told so the
                        // host can add the address to the target field.
                        removeItem(btnAddress);
                        if (mButtonListViewEventListener != null) {
                            if ("to".equals(tag)) {
                                mButtonListViewEventListener.onAddressMovedToCC(ButtonListViewEditable.this, addressData);
                            } else {
                                mButtonListViewEventListener.onAddressMovedToTo(ButtonListViewEditable.this, addressData);
                            }
                        }
                        break;
                    case 3:
                        removeItem(btnAddress);
                        if (mButtonListViewEventListener != null) {
                            if ("bcc".equals(tag)) {
                                mButtonListViewEventListener.onAddressMovedToCC(ButtonListViewEditable.this, addressData);
                            } else {
                                mButtonListViewEventListener.onAddressMovedToBCC(ButtonListViewEditable.this, addressData);
                            }
                        }
                        break;
                    case 4:
                        // Automatic draft saving is turned off before the contacts screen opens.
                        mButtonListViewEventListener.setAutoDraftSave(false);
                        addToContactAction(contace, addressData);
                        break;
                    default:
                        break;
                }
                // The dialog closes after any choice, including the ones that open another dialog
                // or activity.
                if(mOptionDialog != null && mOptionDialog.isShowing()){
                    mOptionDialog.dismiss();
                }
            }
        });
        return list;
    }

    /**
     * Opens an existing contact; otherwise it starts an insert that passes the display name only
     * when getEditDisplayMode() returns 2, and an empty name otherwise.
     */
    private void addToContactAction(ExtContactData contace, Address addressData) {
        if (contace != null) {
            viewContact(getContext(), contace);
        } else {
            String name = addressData.getEditDisplayMode() == 2 ? addressData
                    .getEditDispName() : "";
            insertContact(this.getContext(), name, addressData.getEditAddress());
        }
    }

    /**
     * Requests an insert-or-edit of a contact with name and email prefilled, using request code
     * 16; the context must be an Activity. A null name is sent as an empty string, and a missing
     * handler shows a toast.
     */
    public static void insertContact(Context context, String dispName, String address) {
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, dispName != null ? dispName : "");
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, address);
            ((Activity) context).startActivityForResult(intent, 16);
        } catch (ActivityNotFoundException anfe) {
            ToastEx.showToast(context, context.getString(R.string.activity_not_found),
                    Toast.LENGTH_SHORT);
        }
    }

    public static void viewContact(Context context, ExtContactData data) {
        try {
            // Builds the contact's content URI from its id and opens it as a new document task. A
            // missing viewer shows a toast, and any other exception is only logged.
            Uri uri = ContentUris
                    .withAppendedId(ContactsContract.Contacts.CONTENT_URI, data.m_contact_id);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            ((Activity) context).startActivityForResult(intent, IMailWriteConstants.REQ_VIEW_CONTENT);
        } catch (ActivityNotFoundException anfe) {
            ToastEx.showToast(context, context.getString(R.string.activity_not_found),
                    Toast.LENGTH_SHORT);
        } catch (Exception e) {
            LGEmailLog.e("[ExtContact][viewContact]", e);
        }
    }
}
