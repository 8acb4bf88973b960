/*
 * Lays out email recipients as a wrapping grid of tappable name or address chips, with an optional
 * leading title, inside a vertical stack of horizontal rows. Each addButton variant,
 * updateUIWithButtons and addButtonList check the address, build an Address, wrap it in a ButtonEx
 * and append it to the last row. A new row starts when the cached measured width no longer fits
 * the width computed in updateCurrentWidth. m_lstAddress and m_lstButton hold the recipients in
 * order and are the source of truth: refreshLayout tears down every row and re-adds the title and
 * buttons from them. Edits raise a flag and notify an optional change listener.
 */
package com.lge.email.ui.mailwrite.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ThemeUtil;
import com.lge.email.ui.mailview.data.AddressData;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;
import com.lge.email.util.Util;

import java.util.ArrayList;

/**
 * Rows are created on demand, so the child views of this layout are always the row LinearLayouts,
 * never the chips themselves.
 */
public class ButtonListView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Usable row width in pixels, taken from the display width rather than from this view's
     * measured size, so it is known before the first layout pass.
     */
    protected int mCurrentWidth;
    /**
     * Recipients in insertion order, kept in step with m_lstButton: every successful add appends
     * to both and removeItem removes from both.
     */
    protected ArrayList<Address> m_lstAddress = null;
    protected TextViewEx m_vTitleTV = null;
    /**
     * Buttons in display order; refreshLayout rebuilds the rows from this list, so changing it
     * without a refresh leaves the screen stale.
     */
    protected ArrayList<ButtonEx> m_lstButton = null;
    /**
     * Row that receives the next item; null after clearLayout, which makes the next addItem start
     * a fresh row.
     */
    protected LinearLayout m_vCurrentRowLay = null;
    protected OnButtonListViewUserInputListener m_oUserInputListener = null;
    /**
     * Set to true by adding or removing through the add and remove methods; cleared only when a
     * caller passes false to setEditedFlag.
     */
    protected boolean m_bEdited = false;

    /**
     * Values passed to Address.setEditDisplayMode: ADDRESS when the chip shows the email itself,
     * NAME when it shows a person's name.
     */
    protected static final int DISPLAY_MODE_ADDRESS = 1;
    protected static final int DISPLAY_MODE_NAME = 2;

    /**
     * Receives clicks and long clicks from the title and the chips; onClick and onLongClick route
     * each view to the matching callback by its type.
     */
    protected interface OnButtonListViewUserInputListener {
        void onTextViewExClick(TextViewEx view);

        void onButtonExClick(ButtonEx view);

        void onTextViewExLongClick(TextViewEx view);

        void onButtonExLongClick(ButtonEx view);
    }

    public interface OnRecipientChangeListener {
        void onRecipientChanged();
    };

    public OnRecipientChangeListener mRecipientChangeListener;

    /**
     * setComponent runs before the lists exist; this is fine only because it touches no list, only
     * padding and the width cache.
     */
    public ButtonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setComponent();
        m_lstAddress = new ArrayList<>();
        m_lstButton = new ArrayList<>();
        setEvent();
    }

    /**
     * The width cache is filled here, so row wrapping works before any configuration change.
     */
    private void setComponent() {
        if (getResources() != null) {
            setFocusable(false);
            setOrientation(LinearLayout.VERTICAL);
            setHorizontalFadingEdgeEnabled(false);

            LayoutParams layParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            layParam.setMargins(0, 0, 0, 0);
            layParam.gravity = Gravity.CENTER_VERTICAL;
            setLayoutParams(layParam);

            int padding =
                    getResources().getDimensionPixelSize(
                            R.dimen.composer_recipient_button_list_padding);
            setPaddingRelative(padding, padding, padding, padding);

            setGravity(Gravity.CENTER_VERTICAL);

            updateCurrentWidth();
        }
    }

    /**
     * Installs a listener whose callbacks do nothing; because the field is protected, a subclass
     * replaces it to act on taps.
     */
    private void setEvent() {
        m_oUserInputListener = new OnButtonListViewUserInputListener() {

            public void onTextViewExClick(TextViewEx e) {
            }

            public void onButtonExClick(ButtonEx e) {
            }

            public void onTextViewExLongClick(TextViewEx e) {
            }

            public void onButtonExLongClick(ButtonEx e) {
            }
        };
    }

    protected int getCurrentWidth() {
        return mCurrentWidth;
    }

    /**
     * Appends an empty horizontal row at the bottom and makes it current; items added afterwards
     * go into it.
     */
    protected void addLayout() {
        m_vCurrentRowLay = new LinearLayout(getContext());
        m_vCurrentRowLay.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        m_vCurrentRowLay.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(m_vCurrentRowLay);
    }

    /**
     * Empties each row before removing the rows themselves, so every chip is detached from its old
     * parent and can be added again by refreshLayout.
     */
    public void clearLayout() {
        View vTemp = null;

        for (int i = 0; i < this.getChildCount(); i++) {
            vTemp = this.getChildAt(i);

            if (vTemp != null && vTemp instanceof ViewGroup) {
                ((ViewGroup) vTemp).removeAllViews();
            }
        }

        this.removeAllViews();
        m_vCurrentRowLay = null;
    }

    /**
     * Width an item takes in a row: its cached measured width, which already includes any VIP
     * drawable shown, plus its horizontal margins. Any other view type counts
     * as 0.
     */
    protected int getItemWidth(View a_widget) {
        int nItemWidth = 0;

        if (a_widget instanceof TextViewEx) {
            MarginLayoutParams params = (MarginLayoutParams)a_widget.getLayoutParams();
            nItemWidth = ((TextViewEx) a_widget).getWidthEx() + params.leftMargin + params.rightMargin;
        } else if (a_widget instanceof ButtonEx) {
            MarginLayoutParams params = (MarginLayoutParams)a_widget.getLayoutParams();
            nItemWidth = ((ButtonEx) a_widget).getWidthEx() + params.leftMargin + params.rightMargin;
        }

        return nItemWidth;
    }

    /**
     * Row width minus the widths of the items already in the current row; this can be negative.
     * For example, width 1000 with chips of 300 and 450 leaves 250. It requires a current row,
     * which both addItem methods ensure before calling it.
     */
    protected int getLayoutAvailableWidth() {
        int nSumWidth = 0;

        for (int i = 0; i < m_vCurrentRowLay.getChildCount(); ++i) {
            nSumWidth += getItemWidth(m_vCurrentRowLay.getChildAt(i));
        }

        int availableWidth = getCurrentWidth() - nSumWidth;
        LGEmailLog.d("[getLayoutAvailableWidth] availableWidth = " + availableWidth);
        return availableWidth;
    }

    /**
     * Inserts at index 0 so the title always leads its row. It wraps when the title's bare
     * measured width, without margins, exceeds the room left.
     */
    protected void addItem(TextViewEx a_widget) {
        if (m_vCurrentRowLay == null) {
            addLayout();
        } else if (a_widget.getWidthEx() > getLayoutAvailableWidth()) {
            addLayout();
        }

        m_vCurrentRowLay.addView(a_widget, 0);
    }

    /**
     * The fit test is skipped while m_lstButton is empty and when a_index is 0, so the first chip
     * always shares a row with the title, however wide it is. New chips pass -1 and refreshLayout
     * passes the list position. Example: with 250 pixels left and a 300-pixel chip that is not the
     * first, a new row is started.
     */
    protected void addItem(ButtonEx a_widget, int a_index) {
        if (m_vCurrentRowLay == null) {
            addLayout();
        } else if (m_lstButton == null || (m_lstButton.size() != 0)) {
            if (a_widget.getWidthEx() > getLayoutAvailableWidth() && a_index != 0) {
                addLayout();
            }
        }

        // Appended at the end, after the title if the title is in this row.
        m_vCurrentRowLay.addView(a_widget);
    }

    /**
     * Removes the first Address that equals this chip's Address, then the chip. Every remaining
     * chip is then re-placed, so chips from later rows can move up into the freed space.
     */
    protected void removeItem(ButtonEx a_widget) {
        m_lstAddress.remove(a_widget.getAddress());
        m_lstButton.remove(a_widget);
        refreshLayout();
        setEditedFlag(true);
    }

    public ArrayList<Address> getAddressList() {
        return m_lstAddress;
    }

    /**
     * Drops every recipient but keeps and shows the title again. The edited flag is left
     * unchanged, so no change listener is notified.
     */
    public void clearData() {
        clearLayout();

        m_lstAddress.clear();
        m_lstButton.clear();

        if (m_vTitleTV != null
                && m_vTitleTV.getText().toString().length() != 0) {
            addItem(m_vTitleTV);
        }
    }

    /**
     * Null or empty titles are ignored. The text view is created once and reused, and the text is
     * measured at once so addItem can use its width.
     */
    public void setTitle(String a_strTitle) {
        if (a_strTitle != null) {
            if (a_strTitle.length() != 0) {
                if (m_vTitleTV == null) {
                    m_vTitleTV = new TextViewEx(this.getContext());
                }

                m_vTitleTV.setTextEx(a_strTitle);
                if (m_vTitleTV.getParent() == null) {
                    addItem(m_vTitleTV);
                } else {
                    refreshLayout();
                }
            }
        }
    }

    /**
     * Splits the string into a user name and an address with ExtAddressParser. An invalid address
     * shows a toast and adds nothing. The chip shows the name when one is present and the bare
     * address otherwise, and that same text is stored as the user name. Returns the new Address,
     * or null when the input is null or invalid.
     */
    public Address addButton(String a_strEmailAddress) {
        Address newAddress = null;
        if (a_strEmailAddress == null) {
            LGEmailLog.d("a_strEmailAddress is null");
        } else {
            ExtAddressData extAddrData =
                    ExtAddressParser.getExtAddressData(a_strEmailAddress);

            String strEmail = extAddrData.m_EmailAddress;
            if(!Util.isValidAddress(strEmail)) {
                String errMessage = getResources().getString(R.string.sp_invalid_address_contacts_NORMAL);
                ToastEx.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
                LGEmailLog.d("strEmail is not valid");
            } else {
                int nDisplayMode;
                String strDisplayName;
                if (TextUtils.isEmpty(extAddrData.m_EmailUsername)) {
                    strDisplayName = strEmail;
                    nDisplayMode = DISPLAY_MODE_ADDRESS;
                } else {
                    strDisplayName = extAddrData.m_EmailUsername;
                    nDisplayMode = DISPLAY_MODE_NAME;
                }

                Address oAddress = new Address();
                oAddress.setEditMode(true);
                oAddress.setEditDisplayMode(nDisplayMode);
                oAddress.setEditDispName(strDisplayName);
                oAddress.setEditUserName(strDisplayName);
                oAddress.setEditAddress(strEmail);
                // The Address is listed before the chip is placed, while the chip is added to
                // m_lstButton after addItem. Inside addItem the button count therefore excludes
                // the chip being added.
                m_lstAddress.add(oAddress);
                newAddress = oAddress;
                ButtonEx btnEx = new ButtonEx(getContext(), oAddress);
                // The VIP drawable is attached as the start drawable only when the contact is a
                // VIP; otherwise any start drawable is cleared.
                if (btnEx.mVipIcon != null) {
                    boolean isVip = btnEx.mAddressData.isVip();
                    btnEx.setCompoundDrawablesRelativeWithIntrinsicBounds(isVip ? btnEx.mVipIcon : null, null,
                            null, null);
                }
                btnEx.setTextEx(strDisplayName);
                // New chips copy this view's enabled state, so a disabled list stays
                // non-interactive for chips added later.
                btnEx.setEnabled(isEnabled());
                addItem(btnEx, -1);
                m_lstButton.add(btnEx);
                setEditedFlag(true);
            }
        }
        return newAddress;
    }

    /**
     * An empty or null email returns silently with no toast, unlike an invalid one. A null user
     * name becomes an empty string, so the stored user name is never null. In address mode it
     * stays empty, which lets updateDisplayName fill it from contacts later. Nothing is returned.
     */
    public void addButton(String userName, String email) {
        String strEmail = email;
        String strDisplayName = strEmail;
        if (TextUtils.isEmpty(strEmail)) {
            return;
        }
        if(!Util.isValidAddress(strEmail)) {
            String errMessage = getResources().getString(R.string.sp_invalid_address_contacts_NORMAL);
            ToastEx.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
        } else {

            int nDisplayMode = 0;
            if (userName == null) {
                userName = "";
            }
            if (!TextUtils.isEmpty(userName)) {
                strDisplayName = userName;
                nDisplayMode = DISPLAY_MODE_NAME;
            } else {
                strDisplayName = strEmail;
                nDisplayMode = DISPLAY_MODE_ADDRESS;
            }
            Address oAddress = new Address();
            oAddress.setEditMode(true);
            oAddress.setEditDisplayMode(nDisplayMode);
            oAddress.setEditDispName(strDisplayName);
            oAddress.setEditUserName(userName);
            oAddress.setEditAddress(strEmail);
            m_lstAddress.add(oAddress);
            ButtonEx btnEx = new ButtonEx(getContext(), oAddress);
            if (btnEx.mVipIcon != null) {
                boolean isVip = btnEx.mAddressData.isVip();
                btnEx.setCompoundDrawablesRelativeWithIntrinsicBounds(isVip ? btnEx.mVipIcon : null, null,
                        null, null);
            }
            btnEx.setTextEx(strDisplayName);
            btnEx.setEnabled(isEnabled());
            addItem(btnEx, -1);
            m_lstButton.add(btnEx);
            setEditedFlag(true);
        }
    }

    /**
     * Goes through the address's string form and parses it again, so the name and address come
     * from whatever toString produces.
     */
    public void addButton(Address a_oAddress) {
        addButton(a_oAddress.toString());
    }

    /**
     * Null entries in the list are skipped; each remaining entry is checked and added one at a
     * time in list order.
     */
    public void addRecipientButton(ArrayList<AddressData> a_oAddressMailList) {
        for (AddressData oAddressData : a_oAddressMailList) {
            if (oAddressData != null) {
                updateUIWithButtons(oAddressData.getEmailAddress(),
                        oAddressData.getDisplayName(),
                        oAddressData.getEmailUserName());
            }
        }
    }

    /**
     * Adds a chip from parts that were already split: the display name decides the mode, and the
     * user name is stored exactly as passed, even when null. Unlike addButton, it never calls
     * setEditedFlag, so filling in recipients this way does not notify the change listener.
     */
    public void updateUIWithButtons(String a_strEmail, String a_strDispName,
                                     String a_strEmailName) {

        String strEmail = a_strEmail;
        String strDisplayName = a_strEmail;

        if(!Util.isValidAddress(strEmail)) {
            String errMessage = getResources().getString(R.string.sp_invalid_address_contacts_NORMAL);
            ToastEx.showToast(mContext, errMessage, Toast.LENGTH_SHORT);
            // Letters and digits are masked to x before logging, so only the address's shape and
            // punctuation reach the log.
            LGEmailLog.e("strEmail is not valid "
                    + (strEmail == null ? "null" : strEmail.replaceAll("[A-Za-z0-9]", "x")));
        } else {
            int nDisplayMode = DISPLAY_MODE_ADDRESS;
            if (!TextUtils.isEmpty(a_strDispName)) {
                strDisplayName = a_strDispName;
                nDisplayMode = DISPLAY_MODE_NAME;
            }
            Address oAddress = new Address();
            oAddress.setEditMode(true);
            oAddress.setEditDisplayMode(nDisplayMode);
            oAddress.setEditDispName(strDisplayName);
            oAddress.setEditUserName(a_strEmailName);
            oAddress.setEditAddress(strEmail);
            m_lstAddress.add(oAddress);
            ButtonEx btnEx = new ButtonEx(getContext(), oAddress);
            if (btnEx.mVipIcon != null) {
                boolean isVip = btnEx.mAddressData.isVip();
                btnEx.setCompoundDrawablesRelativeWithIntrinsicBounds(isVip ? btnEx.mVipIcon : null, null,
                        null, null);
            }
            btnEx.setTextEx(strDisplayName);
            btnEx.setEnabled(isEnabled());
            addItem(btnEx, -1);
            m_lstButton.add(btnEx);
        }
    }

    /**
     * The listener fires only when the flag is set to true, once per call, even if it was already
     * true. Resetting it to false is silent.
     */
    public void setEditedFlag(boolean a_bEdited) {
        LGEmailLog.i("---[setEditedFlag] a_bEdited = " + a_bEdited);
        m_bEdited = a_bEdited;
        if (mRecipientChangeListener != null) {
            if (a_bEdited) {
                mRecipientChangeListener.onRecipientChanged();
            }
        }
    }

    public boolean getEditedFlag() {
        return m_bEdited;
    }

    /**
     * User names are read by the same index as emails, so a non-null name list must be at least as
     * long as the email list. Null emails are skipped and their names are ignored. With no name
     * list, every chip is added in address mode.
     */
    protected void addButtonList(ArrayList<String> a_lstUserName,
                                 ArrayList<String> a_lstEmail) {
        if (a_lstEmail == null) {
            return;
        }

        int nSize = 0;
        if (a_lstUserName != null) {
            nSize = a_lstEmail.size();
            for (int i = 0; i < nSize; i++) {
                if (a_lstEmail.get(i) != null) {
                    addButton(a_lstUserName.get(i), a_lstEmail.get(i));
                }
            }
        } else {
            nSize = a_lstEmail.size();
            for (int i = 0; i < nSize; i++) {
                if (a_lstEmail.get(i) != null) {
                    addButton("", a_lstEmail.get(i));
                }
            }
        }
    }

    /**
     * Only chips with an empty user name are looked up in contacts; when a contact name is found,
     * the chip switches to name mode and its text is measured again. Contact lookups run one per
     * chip on the calling thread.
     */
    public void updateDisplayName() {
        for (final ButtonEx btnEx : m_lstButton) {
            Address oAddress = btnEx.getAddress();
            String userName = oAddress.getEditUserName();
            if (userName == null || TextUtils.isEmpty(userName)) {
                ExtAddressData extAddressData = ExtAddressParser.getExtAddressData(oAddress.getEditAddress());
                ExtContactData exContactData = ExtContact.getContactByAddressData(getContext(), extAddressData);
                if (exContactData != null && !TextUtils.isEmpty(exContactData.m_contact_name)) {
                    oAddress.setEditMode(true);
                    oAddress.setEditDisplayMode(DISPLAY_MODE_NAME);
                    oAddress.setEditDispName(exContactData.m_contact_name);
                    oAddress.setEditUserName(exContactData.m_contact_name);
                    btnEx.setTextEx(oAddress.getEditDispName());
                }
            }
        }
        // Names change chip widths, so the rows are rebuilt even when no name was found.
        refreshLayout();
    }

    /**
     * Rebuilds rows from scratch in list order: the title first, then each chip with its index, so
     * row breaks are worked out again from the current widths.
     */
    public void refreshLayout() {
        clearLayout();

        if (m_vTitleTV != null
                && m_vTitleTV.getText().toString().length() != 0) {
            addItem(m_vTitleTV);
        }

        for (int i = 0; i < m_lstButton.size(); i++) {
            final ButtonEx btnEx = m_lstButton.get(i);

            if (btnEx != null) {
                addItem(btnEx, i);
            }
        }
    }

    /**
     * Disables the tapped chip for 500 ms so a burst of taps reaches the listener only once. The
     * Handler is created on the calling thread's Looper, which for a click is the UI thread, so
     * the re-enable runs there.
     */
    public void onClick(View a_vCallerView) {
        if (m_oUserInputListener != null) {
            if (a_vCallerView instanceof TextViewEx) {
                m_oUserInputListener.onTextViewExClick((TextViewEx) a_vCallerView);
            } else if (a_vCallerView instanceof ButtonEx) {
                final View addressButton = a_vCallerView;
                addressButton.setEnabled(false);
                LGEmailLog.i("address button disable!");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressButton.setEnabled(true);
                        LGEmailLog.i("address button enable!");
                    }
                }, 500);
                m_oUserInputListener.onButtonExClick((ButtonEx) a_vCallerView);
            }
        }
    }

    /**
     * Returns true whenever a listener is set, even for a view of neither type. The long click is
     * then consumed and no normal click follows it.
     */
    public boolean onLongClick(View a_vCallerView) {

        boolean isClicked = false;
        if (m_oUserInputListener != null) {
            if (a_vCallerView instanceof TextViewEx) {
                m_oUserInputListener
                        .onTextViewExLongClick((TextViewEx) a_vCallerView);
            } else if (a_vCallerView instanceof ButtonEx) {
                m_oUserInputListener
                        .onButtonExLongClick((ButtonEx) a_vCallerView);
            }
            isClicked = true;
        }

        return isClicked;
    }

    /**
     * Title label whose width is measured when its text is set, so row placement can use it before
     * any layout pass has run.
     */
    protected class TextViewEx extends TextView {
        private int m_nMeasuredWidth = 0;

        public TextViewEx(Context context) {
            super(context);

            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            int nMarginLeft = getResources()
                    .getDimensionPixelSize(R.dimen.composer_recipient_edit_text_margin_start);
            int nMargin = getResources()
                    .getDimensionPixelSize(R.dimen.composer_recipient_button_list_padding);
            // The dimension named for an edit-text start margin is used as the right margin; the
            // top, bottom and left margins use the list padding.
            layParam.setMargins(nMargin, nMargin, nMarginLeft, nMargin);

            layParam.gravity = Gravity.CENTER_VERTICAL;
            setLayoutParams(layParam);
            setGravity(Gravity.CENTER_VERTICAL);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.composer_blocked_recipient_text_size));
            setTextColor(getResources().getColor(R.color.overlay_black_color));
            setFocusable(false);
        }

        /**
         * measure(0, 0) passes UNSPECIFIED for both sides, so the cached width is the text's
         * natural one-line width, which getWidthEx returns until the next setTextEx.
         */
        public void setTextEx(String a_strText) {
            setText(a_strText);
            measure(0, 0);
            m_nMeasuredWidth = getMeasuredWidth();
        }

        public int getWidthEx() {
            return m_nMeasuredWidth;
        }
    }

    /**
     * One recipient chip: it keeps its Address, derives AddressData from it for the VIP check, and
     * sends clicks and long clicks to the enclosing list.
     */
    protected class ButtonEx extends TextView {

        private Address m_oAddress = null;
        private int m_nMeasuredWidth = 0;
        /**
         * Loaded when the context and its resources are available; if it stays null, the chip
         * never shows a VIP icon.
         */
        private Drawable mVipIcon;
        public AddressData mAddressData;

        public ButtonEx(Context context, Address a_oAddress) {
            super(context);
            m_oAddress = a_oAddress;
            mAddressData = new AddressData(m_oAddress);
            Context tempCon = ButtonEx.this.getContext();
            Resources tempRes = null;
            if (tempCon != null && (tempRes = tempCon.getResources()) != null) {
                mVipIcon = tempRes.getDrawable(R.drawable.ic_s_vip_icon);
            }

            setBackground(getResources().getDrawable(
                    R.drawable.composer_contact_button_selector,
                    context.getTheme()));

            // The selector background is tinted with the same accent color as the text.
            getBackground().setTint(
                    getResources().getColor(R.color.email_accent_color_text,
                            context.getTheme() ));

            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int nPaddingMarginTopBottom =
                    getResources().getDimensionPixelSize(
                            R.dimen.composer_recipient_item_margin_padding_top_bottom);
            int nPaddingMarginRight =
                    getResources().getDimensionPixelSize(
                            R.dimen.composer_recipient_item_margin_right);

            layParam.setMargins(
                    getResources()
                            .getDimensionPixelSize(
                                    R.dimen.composer_recipient_button_list_padding),
                    nPaddingMarginTopBottom, nPaddingMarginRight, nPaddingMarginTopBottom);

            layParam.gravity = Gravity.CENTER_VERTICAL;
            setLayoutParams(layParam);

            int nPaddingLeftRight =
                    getResources().getDimensionPixelSize(
                            R.dimen.composer_recipient_item_padding_start_end);
            int nPaddingTopBottom =
                    getResources().getDimensionPixelSize(
                            R.dimen.composer_recipient_item_padding_top_bottom);
            setPaddingRelative(nPaddingLeftRight, nPaddingTopBottom, nPaddingLeftRight,
                    nPaddingTopBottom);

            setGravity(Gravity.CENTER);
            // One line with an end ellipsis, so a long name never wraps inside a chip. The
            // unspecified measure in setTextEx still records its full text width.
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.END);
            setTextColor(getResources().getColor(
                    R.color.email_accent_color_text,
                    context.getTheme() ));
            setTypeface(null, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.composer_blocked_recipient_text_size));
            setIncludeFontPadding(false);
            setOnClickListener(ButtonListView.this);
            setOnLongClickListener(ButtonListView.this);
            setFocusable(true);
        }

        /**
         * Must be called after any text change, or row placement keeps using the previous width.
         */
        public void setTextEx(String a_strText) {
            this.setText(a_strText);
            measure(0, 0);
            m_nMeasuredWidth = getMeasuredWidth();
        }

        public Address getAddress() {
            return m_oAddress;
        }


        public int getWidthEx() {
            return m_nMeasuredWidth;
        }
    }

    /**
     * Builds a separate two-line block, bold name above a smaller secondary-colored address, for
     * use elsewhere such as a popup title. Null or empty values show as blank lines, and the rows
     * of this view are not touched.
     */
    public LinearLayout getMultiLineTitleLayout(String name, String email) {
        TextView nameTextView = new TextView(getContext());
        nameTextView.setText(TextUtils.isEmpty(name) ? "" : name);
        nameTextView.setGravity(Gravity.START | Gravity.CENTER);
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        nameTextView.setPaddingRelative(getResources()
                .getDimensionPixelSize(R.dimen.composer_email_displayname_margin_start),
                getResources()
                        .getDimensionPixelSize(R.dimen.composer_email_displayname_margin_top),
                getResources()
                        .getDimensionPixelSize(R.dimen.composer_email_displayname_margin_side),
                0);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.composer_edit_recipient_popup_main_title));
        nameTextView.setTypeface(null, Typeface.BOLD);

        TextView emailTextView = new TextView(getContext());
        emailTextView.setText(TextUtils.isEmpty(email) ? "" : email);
        emailTextView.setGravity(Gravity.START | Gravity.CENTER);
        emailTextView.setSingleLine(true);
        emailTextView.setEllipsize(TextUtils.TruncateAt.END);
        emailTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        emailTextView.setPaddingRelative(getResources()
                .getDimensionPixelSize(R.dimen.composer_email_displayname_margin_start),
                getResources()
                        .getDimensionPixelSize(R.dimen.composer_email_address_padding_top),
                getResources()
                        .getDimensionPixelSize(R.dimen.composer_email_address_padding_end),
                getResources()
                        .getDimensionPixelSize(R.dimen.composer_email_address_padding_bottom));
        emailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.composer_edit_recipient_popup_sub_title));
        emailTextView.setTextColor(ThemeUtil.getThemeColor(
                getContext(), android.R.attr.textColorSecondary));

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameTextView);
        layout.addView(emailTextView);

        return layout;
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns notification off.
     */
    public void setOnRecipientChangeListener(OnRecipientChangeListener listener) {
        mRecipientChangeListener = listener;
    }


    /**
     * Only the width cache is refreshed here; the rows keep their old breaks until something calls
     * refreshLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateCurrentWidth();
    }

    /**
     * The context must be an Activity, because the cast is unchecked. Width is the full display
     * width minus twice the end padding and minus the row-height dimension. For example, a
     * 1080-pixel display with a 16-pixel padding and a 48-pixel row height gives 1080 - 32 - 48 =
     * 1000.
     */
    protected void updateCurrentWidth() {
        Activity activity = (Activity) getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mCurrentWidth = metrics.widthPixels -
                getResources().getDimensionPixelSize(R.dimen.composer_email_address_padding_end) * 2 -
                getResources().getDimensionPixelSize(R.dimen.composer_contact_button_row_height);

    }
}
