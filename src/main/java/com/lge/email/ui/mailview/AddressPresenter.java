/*
 * Builds and refreshes the address header of a mail item view: the sender slot, the recipient
 * count and expand button, and, when expanded, the TO, CC and BCC address views loaded in the
 * background. updateAddress is the entry point. It sizes the container first, then queries the
 * sender asynchronously, then either reloads recipients at once (if the container is already
 * expanded) or wires the expand button to load them on demand. Every address view it creates opens
 * a contact dialog whose actions launch the contacts or mail apps or toggle the VIP flag.
 * Asynchronous results are dropped when the activity is gone, so no views are built for a screen
 * that no longer exists.
 */
package com.lge.email.ui.mailview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.controller.SmsController;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.SmsSyncUtil;
import com.lge.email.ui.mailview.data.AddressAsyncLoader;
import com.lge.email.ui.mailview.data.AddressData;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.AddressContainer;
import com.lge.email.ui.mailview.view.AddressItemView;
import com.lge.email.ui.mailview.view.MailItemView;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends Presenter {
    private static String TAG = "AddressPresenter";

    /**
     * Recipient total above which expanding shows a progress dialog while addresses load. With 60
     * TO plus 50 CC the total of 110 exceeds it, while exactly 100 does not.
     */
    private static final int SHOW_DIALOG_THRESHOLD = 100;

    AddressPresenter(Mediator m) {
        super(m);
    }

    /**
     * Sets the count and expand button synchronously, then starts the sender query and sets up
     * recipient expansion for the same message data.
     */
    void updateAddress(MailItemView view, MessageData data) {
        updateContainer(view, data);
        updateFromAddress(view, data);
        updateExpandAddress(view, data);
    }

    /**
     * Sums the TO, CC and BCC counts. The same total feeds the container's count and expand-button
     * update and the progress-dialog threshold check.
     */
    private int getTotalRecipientsCount(MessageData data) {
        return data.getToCount() + data.getCcCount() + data.getBccCount();
    }

    private void updateContainer(MailItemView view, MessageData data) {
        AddressContainer container = view.getAddressContainer();
        container.updateCountAndExpandButtonVisibility(getTotalRecipientsCount(data));
    }

    private void updateFromAddress(MailItemView view, MessageData data) {
        LGEmailLog.d(TAG, "updateFromAddress()");

        final AddressData fromButtonData = data.getFromAddress();
        final AddressContainer addressContainer = view.getAddressContainer();

        data.queryFromAddress(new MessageData.OnFinishQueryHandler<Integer>() {
            @Override
            public void onFinish(Integer msgId) {
                LGEmailLog.d(TAG, "updateFromAddress() - onFinish()");
                // The view may have been rebound to another message while the query ran. A result
                // for any other message id is discarded so it cannot overwrite the current sender.
                if (view.getMsgId() != msgId) return;

                // the FROM address view is held at child index 1 of the address container
                if (getActivity() != null) {
                    View addressItemView = createAddressItemView(fromButtonData);
                    // Clearing slot 1 first makes repeated refreshes replace the sender view
                    // rather than stack a second one.
                    addressContainer.clearViewInner(1);
                    addressContainer.addViewInner(1, addressItemView);
                }
            }
        });
    }

    private void updateExpandAddress(MailItemView view, final MessageData data) {
        LGEmailLog.d(TAG, "updateExpandAddress()");

        final AddressContainer addressContainer = view.getAddressContainer();

        // An already expanded container is repopulated immediately, without a progress dialog or
        // animation, so it does not keep showing recipients from earlier data.
        if (addressContainer.isExpanded()) {
            LGEmailLog.d(TAG, "addressContainer.isExpanded(): true");
            updateItemsAndSetLayoutExpand(view, data, false, false);
        }

        addressContainer.setOnExpandClickListener(new AddressContainer.OnExpandClickListener() {
            @Override
            public void onExpandClick() {
                LGEmailLog.x(TAG, "onExpandClick()");
                // Taps are ignored unless MailBoxUtil.isClickAllowed() permits them.
                if (MailBoxUtil.isClickAllowed()) {
                    if (!addressContainer.isExpanded()) {
                        // Expanding always reloads recipients through the loader and animates. The
                        // progress dialog appears only for recipient lists above the threshold.
                        updateItemsAndSetLayoutExpand(view, data, getTotalRecipientsCount(data) > SHOW_DIALOG_THRESHOLD, true);
                    } else {
                        // do collapse animation only when already expanded
                        addressContainer.getExpandAnimationHelper().collapse();
                    }
                }
            }
        });
    }

    /**
     * Loads all recipients of the message in the background and fills the container's TO, CC and
     * BCC slots. showProgress controls a progress dialog during the load. showAnimation chooses an
     * animated expand over an immediate layout switch.
     */
    private void updateItemsAndSetLayoutExpand(MailItemView view, final MessageData data, final boolean showProgress,
                                               final boolean showAnimation) {
        LGEmailLog.d(TAG, "updateItemsAndSetLayoutExpand()");

        final AddressContainer addressContainer = view.getAddressContainer();
        AddressAsyncLoader loader = new AddressAsyncLoader(data.getMsgId());
        loader.setCallback(new AddressAsyncLoader.Callback() {

            @Override
            public void onStart() {
                // The expand button is disabled for the duration of the load, so another tap
                // cannot start a parallel load.
                addressContainer.disableExpandButton();
                if (showProgress) getMediator().showProgressDialog(R.string.sp_SyncContacts_NORMAL);
            }

            // Each recipient type uses two slots: the first address goes into viewGroupIndex and
            // every later one into btnType. For a TO list of three addresses, the first lands in
            // child 2 and the other two in child 3. An empty list leaves both slots cleared.
            private void updateButtons(int viewGroupIndex, int btnType, ArrayList<AddressData> addressList) {
                // Both slots are cleared first so a reload replaces the previous address views
                // instead of adding to them.
                addressContainer.clearViewInner(viewGroupIndex);
                addressContainer.clearViewInner(btnType);
                boolean isFirstAddress = true;

                for (AddressData addressData : addressList) {
                    View addressItemView = createAddressItemView(addressData);
                    addressContainer.addViewInner(isFirstAddress ? viewGroupIndex : btnType, addressItemView);
                    isFirstAddress = false;
                }
            }

            @Override
            public void onFinish(ArrayList<AddressData> toList, ArrayList<AddressData> ccList, ArrayList<AddressData> bccList) {
                LGEmailLog.d(TAG, "updateItemsAndSetLayoutExpand() - onFinish()");

                if (getActivity() != null) {
                    // the TO address views are held at child indexes 2 and 3,
                    // CC at 4 and 5, and BCC at 6 and 7.
                    updateButtons(2, 3, toList);
                    updateButtons(4, 5, ccList);
                    updateButtons(6, 7, bccList);

                    // Dismissal is requested whether or not a progress dialog was shown.
                    getMediator().dismissProgressDialog();
                    if (showAnimation) {
                        addressContainer.getExpandAnimationHelper().expand();
                    } else {
                        addressContainer.setLayoutExpand();
                    }
                }
            }

            @Override
            public void onCancel() {
                // On cancel the button is re-enabled and any progress dialog is dismissed, and no
                // expand takes place.
                addressContainer.enableExpandButton();
                getMediator().dismissProgressDialog();
            }
        });

        loader.execute();
    }

    /**
     * Builds one address view whose tap opens the contact dialog. The label is the display name
     * passed through SmsSyncUtil.resolveSmsAddress, and the VIP mark follows the address data.
     */
    private View createAddressItemView(final AddressData data) {
        AddressItemView addressItemView = new AddressItemView(getActivity());
        addressItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MailBoxUtil.isClickAllowed()) showContactDialog(data);
            }
        });
        addressItemView.setText(SmsSyncUtil.resolveSmsAddress(getContext(), data.getDisplayName()));
        addressItemView.setVip(data.isVip());
        addressItemView.setClickable(isClickable(data));
        // With an empty display name the view is made INVISIBLE rather than GONE, so it still
        // takes its place in the layout but shows nothing.
        if (Util.isEmptyString(data.getDisplayName())) {
            addressItemView.setVisibility(View.INVISIBLE);
        }
        return addressItemView;
    }

    /**
     * Nothing is clickable while the floating window is switching. An SMS address is clickable
     * only when its parsed phone number is non-empty and numeric. Every other address is
     * clickable.
     */
    private boolean isClickable(AddressData data) {
        if (getMediator().isSwitchingFloatingWindow()) return false;

        // Invalid phone numbers are not clickable
        String displayName = data.getDisplayName();

        if (SmsController.isSmsAddress(displayName)) {
            String phoneNo = SmsController.parseSyncSmsPhoneNumber(displayName);
            if (Util.isEmptyString(phoneNo) || !SmsSyncUtil.isNumeric(phoneNo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the per-address action dialog. With a matching contact it lists write email, view
     * contact and a VIP toggle. Without one it lists add to contacts, write email and the VIP
     * toggle.
     */
    private void showContactDialog(final AddressData addressData) {

        if (addressData == null) return;
        if (getActivity() == null || getResources() == null) return;

        final CharSequence addToContactText = getResources().getString(R.string.menu_add_to_contacts);
        final CharSequence writeEmailText = getResources().getString(R.string.strExtReplybyWriteEmail);
        final CharSequence viewContactText = getResources().getString(R.string.viewContact);
        final CharSequence addToVipText = getResources().getString(R.string.add_to_vip);
        final CharSequence removeFromVipText = getResources().getString(R.string.remove_from_vip);

        boolean isSMS = getMediator().getMessageData().isSmsMessage();
        if (isSMS) {
            // For SMS messages the contact lookup is done by phone number before hasContact() is
            // read, so the menu reflects that lookup.
            addressData.queryContactDbByPhoneNo();
        }
        boolean hasContact = addressData.hasContact();
        final List<CharSequence> itemList = new ArrayList<CharSequence>();

        if (hasContact) {
            itemList.add(writeEmailText);
            itemList.add(viewContactText);
        } else {
            itemList.add(addToContactText);
            itemList.add(writeEmailText);
        }

        if (addressData.isVip()) {
            itemList.add(removeFromVipText);
        } else {
            itemList.add(addToVipText);
        }

        final CharSequence[] items = itemList.toArray(new CharSequence[itemList.size()]);

        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() == null) return;
                LGEmailLog.x(TAG, "click item index : " + which);
                // Positions differ between the two menu layouts, so the tapped index is matched
                // against each label's current position. Labels not in the list give -1 and never
                // match.
                if (which == itemList.indexOf(addToContactText)) addToContact(addressData);
                else if (which == itemList.indexOf(writeEmailText)) writeEmail(addressData);
                else if (which == itemList.indexOf(viewContactText)) viewContact(addressData);
                else if (which == itemList.indexOf(addToVipText)) {
                    setVip(addressData, true);
                    FeatureLoggingUtil.sendMLTLog("Email_AddVIP");
                } else if (which == itemList.indexOf(removeFromVipText)) {
                    setVip(addressData, false);
                    FeatureLoggingUtil.sendMLTLog("Email_RemoveVIP");
                }
            }
        };

        // The title is the email address, or for SMS the phone number parsed out of it. A matched
        // contact gets a two-line custom title with the contact name above it.
        String dialogTitle = addressData.getEmailAddress();
        if (isSMS) dialogTitle = SmsController.parseSyncSmsPhoneNumber(dialogTitle);

        if (hasContact) {
            View titleView = DialogTitleViewFactory.createDialogTitleView(getActivity(), addressData.getContactName(), dialogTitle);

            new AlertDialog.Builder(getActivity())
                    .setCustomTitle(titleView)
                    .setItems(items, listener)
                    .setNegativeButton(R.string.cancel_action, null)
                    .show();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(dialogTitle)
                    .setItems(items, listener)
                    .setNegativeButton(R.string.cancel_action, null)
                    .show();
        }
    }

    /**
     * Opens the platform insert-or-edit contact screen. It is prefilled with the phone number for
     * SMS messages, or with the user name and email address otherwise. A missing handler shows a
     * toast instead of crashing.
     */
    private void addToContact(AddressData addressData) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

        if (getMediator().getMessageData().isSmsMessage()) {
            String phoneNo = SmsController.parseSyncSmsPhoneNumber(addressData.getEmailAddress());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNo);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, addressData.getEmailUserName());
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, addressData.getEmailAddress());
        }

        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts composing to the address through a mailto SENDTO intent, with the same toast fallback
     * when nothing handles it.
     */
    private void writeEmail(AddressData addressData) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", addressData.getEmailAddress(), null));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void viewContact(AddressData addressData) {
        // The contact's content URI is built by appending its contact id to the Contacts content
        // URI.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, addressData.getContactId());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates the VIP change to the address data.
     */
    private void setVip(AddressData addressData, boolean vip) {
        addressData.setVip(vip);
    }

    /**
     * Builds the custom dialog title used when an address has a matching contact.
     */
    private static class DialogTitleViewFactory {

        /**
         * First tries a layout looked up by name at runtime. getIdentifier returns 0 when that
         * layout is absent, and inflating 0 throws Resources.NotFoundException, which switches to
         * a fallback. The fallback is a vertical layout with one bold single-line text view per
         * string, sized to the dialog height dimension with horizontal margin padding. In the
         * inflated layout, texts are set only when at least two are passed: the first as the title
         * and the second below it.
         */
        static View createDialogTitleView(Context context, CharSequence... text) {
            LinearLayout layout = null;

            try {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = (LinearLayout) inflater.inflate(
                        context.getResources().getIdentifier("dialog_t_7", "layout", "com.lge"), null);

                TextView title = (TextView) layout.findViewById(android.R.id.title);
                title.setSingleLine(true);
                title.setEllipsize(TextUtils.TruncateAt.END);

                TextView text1 = (TextView) layout.findViewById(android.R.id.text1);

                if (text.length > 1) {
                    title.setText(text[0]);
                    text1.setText(text[1]);
                }

            } catch (Resources.NotFoundException e) {
                LGEmailLog.w("not found LG custom dialog set: " + e);

                layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);

                for (CharSequence t : text) {
                    layout.addView(createTextView(context, t));
                }

                Resources res = context.getResources();
                int dialogMarginX = (int) res.getDimension(R.dimen.view_dialog_margin_x);
                int dialogHeight = (int) res.getDimension(R.dimen.view_dialog_height);

                layout.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT
                                , dialogHeight));

                layout.setPaddingRelative(dialogMarginX, 0, dialogMarginX, 0);
            }

            return layout;
        }

        /**
         * Fallback text line: single-line, ellipsized at the end, bold, start-aligned and
         * vertically centered.
         */
        private static View createTextView(Context context, CharSequence text) {
            TextView dialogTitleView = new TextView(context);
            dialogTitleView.setText(text);
            dialogTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            dialogTitleView.setSingleLine(true);
            dialogTitleView.setEllipsize(TextUtils.TruncateAt.END);
            dialogTitleView.setTextAppearance(context, android.R.style.TextAppearance);
            dialogTitleView.setTypeface(null, Typeface.BOLD);
            return dialogTitleView;
        }
    }
}
