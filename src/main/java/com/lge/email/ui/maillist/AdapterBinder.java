/*
 * Fills one mail-list row view (MailListItemView) from a MemberInfo and the adapter's current
 * state. bind is the full path: it sets selection, status icon, sender and subject, date,
 * attachment, flag or star, preview, account colour, read state, search highlighting, focus and
 * VIP marking. bindSimple is a lighter path that refreshes only checkbox, read state, status icon
 * and focus from a cursor. Click listeners installed during binding read mail id, child position
 * and a MaillistUtil.FlagNStatusItem back from view tags, so each tag must be set during the bind
 * that precedes any tap. Changes are pushed back through the Mediator and MailBoxUtil.
 */
package com.lge.email.ui.maillist;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.NoteController;
import com.lge.email.controller.SmsController;
import com.lge.email.data.Address;
import com.lge.email.data.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.data.EFOLDER_TYPE;
import com.lge.email.data.EMSG_SORTTYPE;
import com.lge.email.data.ICON_STATUS;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.data.SEARCH_CATEGORY;
import com.lge.email.data.SettingsDefaultValues;
import com.lge.email.global.DeviceInfo;
import com.lge.email.global.EmailCommonPreferences;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.ListTheme;
import com.lge.email.ui.MailBoxUtil;
import com.lge.email.ui.SmsSyncUtil;
import com.lge.email.ui.maillist.presenters.Mediator;
import com.lge.email.ui.widget.helper.FormattedDate;
import com.lge.email.util.DayUtil;
import com.lge.email.util.MailStatusUtil;
import com.lge.email.util.Util;
import com.lge.smime.SmimeLog;

import java.util.Date;

public class AdapterBinder {

    /**
     * Used for string and drawable lookups and for resolving SMS addresses.
     */
    Context mContext;

    /**
     * Supplies list type, sort type, folder id and the adapter interface; most helpers log and
     * return early when it is null, leaving that part of the row as it was.
     */
    Mediator mMediator;

    public AdapterBinder(Context context, Mediator mediator) {
        mContext = context;
        mMediator = mediator;
    }

    /**
     * Refreshes a row without touching sender, date, preview or flag/star; the read state comes
     * from the status bits in the cursor rather than from MemberInfo.isRead as in bind.
     */
    public void bindSimple(MailListItemView listItemView, MyCursorAdapterData adapterInterface,
            MemberInfo memberInfo, Cursor cursor) {
        LGEmailLog.d("[bindSimple] enableCheckbox : " + adapterInterface.isEnableCheckbox());
        listItemView.setVisibleCheckboxLeft(adapterInterface.isEnableCheckbox(), false, null);
        boolean isSelected = MaillistUtil
                .isSelected(adapterInterface.getSelectedHelper(), memberInfo.getMailId());

        listItemView.checkBoxView.setChecked(isSelected);
        listItemView.checkBoxView.jumpDrawablesToCurrentState();

        int mailStatus = memberInfo.getMailStatus(cursor);
        EFOLDER_TYPE folderType = adapterInterface.getFolderType();

        int unreadCount = memberInfo.getConversationUnreadCount(cursor);

        setReadUnreadStatus(listItemView, folderType, MailStatusUtil.isReadMail(mailStatus),
                unreadCount);

        // Runs before IconStatusUtil.getMailStatus, which receives the same memberInfo.
        memberInfo.updateNetworkStatus(cursor);

        ICON_STATUS iconStatus = IconStatusUtil.getMailStatus(mMediator.getMailListType(),
                adapterInterface.getFolderType(), memberInfo);

        listItemView.setStatusIcon(iconStatus);

        // Uses the computed status to lock or unlock the row, so a row rebound for a mail that is
        // still sending stays disabled.
        this.bindOutboxFailedmailSendingState(iconStatus, listItemView);

        boolean isShowFocusId = adapterInterface.isShowFocusedMessageId();
        int focusMsgId = adapterInterface.getFocusedMessageId();
        setListFocus(listItemView, isShowFocusId, memberInfo.getMailId(), focusMsgId);
    }

    /**
     * Highlights the row only when focus display is on and this row's mail id equals the focused
     * id; the view's height is stored through the static MyCursorAdapterData.setGetHeightScaled
     * only when it is non-zero, since a row not yet laid out reports 0.
     */
    private void setListFocus(MailListItemView mailListItemView, boolean isShowFocusId, int msgId,
            int focusMsgId) {
        if (isShowFocusId && msgId == focusMsgId) {
            mailListItemView.setFocusItem();
            int getHeight = mailListItemView.getHeight();
            if (getHeight != 0) {
                MyCursorAdapterData.setGetHeightScaled(getHeight);
            }
        }
    }

    /**
     * childPosition is captured by the checkbox listener and also stored as a checkbox tag.
     */
    public void bind(MailListItemView listItemView, MemberInfo memberInfo,
            MyCursorAdapterData cursorAdapterInterface, ListTheme listTheme, int childPosition) {
        int mailId = memberInfo.getMailId();
        // With no mediator nothing is bound at all, so the row keeps whatever its previous binding
        // left.
        if (mMediator == null) {
            LGEmailLog.e("mMediator is null");
            return;
        }

        listItemView.setBoldFontAlways(cursorAdapterInterface.isUseBoldFoldAlways());

        boolean isSelected = MaillistUtil.isSelected(cursorAdapterInterface.getSelectedHelper(),
                mailId);
        listItemView.checkBoxView.setChecked(isSelected);
        listItemView.checkBoxView.jumpDrawablesToCurrentState();
        // The checkbox listener reads this tag at click time rather than the captured mailId.
        listItemView.checkBoxView.setTag(R.id.MailId, mailId);

        // Resets the account strip first; setAccountColorbyMailListType turns it back on only for
        // combined lists.
        listItemView.setAccountColor(false, null);
        listItemView.setTheme(listTheme.getBlackColor(), listTheme.getReadBackgroundColor(),
                listTheme.getDateColor());

        ICON_STATUS iconStatus = IconStatusUtil.getMailStatus(mMediator.getMailListType(),
                cursorAdapterInterface.getFolderType(), memberInfo);

        // A row counts as a conversation parent only when conversation view is enabled, the mail
        // belongs to a conversation with more than one member and the list is not already showing
        // a conversation's children.
        boolean isConversationMember = false;
        if (EmailCommonPreferences.getPreferences().getBooleanValue(
                "conversation_view",
                SettingsDefaultValues.getConversationView())) {
            if (memberInfo.isConversationMail() == true
                    && memberInfo.getConversationMemberCount() > 1
                    && mMediator.getSortType().equals(EMSG_SORTTYPE.eST_CONVERSATIONCHILD) == false) {
                isConversationMember = true;
            }
        }

        // Conversation parents and rows with no status get no status icon, but the unmodified
        // iconStatus is still passed below so sending mails stay locked.
        if (iconStatus == null || isConversationMember == true) {
            listItemView.setStatusIcon(ICON_STATUS.NONE);
        } else {
            listItemView.setStatusIcon(iconStatus);
        }

        this.bindOutboxFailedmailSendingState(iconStatus, listItemView);

        bindSenderArea(listItemView, cursorAdapterInterface, memberInfo);

        bindDateTime(listItemView, memberInfo);

        // Unopened S/MIME mails do not show the attachment icon
        boolean showAttachment = true;
        // With S/MIME support on, the attachment icon is hidden only when isSmimeMail reports an
        // S/MIME mail that has not been opened.
        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
            showAttachment = !isSmimeMail(memberInfo, cursorAdapterInterface.getFolderType());
        }

        listItemView.setHasAttachment(showAttachment && memberInfo.hasAttachment());
        setFlagOrStar(listItemView, cursorAdapterInterface, memberInfo);

        if (SmsController.isSupportSmsSync()) {
            listItemView.setVisibleSmsMail(memberInfo.isSmsMail());
        }
        if (NoteController.isSupportNoteSync()) {
            listItemView.setVisibleNoteMail(memberInfo.isNoteMail());
        }

        listItemView.setVisibleCheckboxLeft(cursorAdapterInterface.isEnableCheckbox(), false, null);

        setPreviewbySortType(listItemView, cursorAdapterInterface,
                mMediator.getAdapterInterface().getNumOfPreviewLine(), listTheme, memberInfo);

        setAccountColorbyMailListType(listItemView, memberInfo);

        EFOLDER_TYPE folderType = cursorAdapterInterface.getFolderType();
        // The name says bold, but the value is the read flag; setReadUnreadStatus treats it as the
        // read state.
        boolean isForceBold = memberInfo.isRead();
        int unreadCount = memberInfo.getConversationUnreadCount();

        setReadUnreadStatus(listItemView, folderType, isForceBold, unreadCount);

        // Outgoing and draft folders skip VIP marking, since their sender is the account owner.
        boolean needVIPCheck = true;
        if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX
                || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT
                || folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX
                || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_SENT
                || folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX
                || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) {
            needVIPCheck = false;
        }
        // Drafts mark whether they are retrieved mails; every other folder clears both draft
        // flags.
        if (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX
                || folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT) {
            listItemView.setIsDraftbox(true);
            if (memberInfo.isRetrievedMail()) {
                listItemView.setIsRetreivedMail(true);
            } else {
                listItemView.setIsRetreivedMail(false);
            }
        } else {
            listItemView.setIsDraftbox(false);
            listItemView.setIsRetreivedMail(false);
        }

        // The listener does nothing while the checkbox is disabled, which
        // bindOutboxFailedmailSendingState sets for mails waiting or being sent.
        listItemView.checkBoxView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isEnabled = v.isEnabled();

                if (isEnabled) {
                    int msgIdByTag = ((Integer) v.getTag(R.id.MailId));
                    LGEmailLog.v("Selected msg ID : " + msgIdByTag);

                    announceForCheckboxAccessibility(listItemView);

                    // The tag is set after this listener is attached, but the click only happens
                    // later, so the tag is already present when it is read.
                    int childPositionByTag = ((Integer) v.getTag(R.id.ChildPisition));

                    if (mMediator != null) {
                        // Asks the adapter to toggle selection first, then reports the checkbox's
                        // current checked state to the mediator.
                        mMediator.getAdapterInterface().requestToggleSelected(childPositionByTag,
                                msgIdByTag);
                        mMediator.onCheckboxChanged(msgIdByTag, listItemView.checkBoxView
                                .isChecked(), childPosition);
                    } else {
                        LGEmailLog.e("onClick():: mMediator is null");
                    }
                }
            }
        });
        // The tags set here and at 107 let the listener work from the latest bind values rather
        // than from captured ones.
        listItemView.checkBoxView.setTag(R.id.ChildPisition, childPosition);
        // for talkback
        listItemView.checkBoxView.setContentDescription(listItemView.getDescriptionText());

        // These keyed tags sit alongside the unkeyed FlagNStatusItem tag that setFlagOrStar puts
        // on the same button.
        listItemView.flagImageButton.setTag(R.id.EASConversationId, memberInfo
                .getEASConversationId());
        listItemView.flagImageButton.setTag(R.id.ConversationMemberChildSubject, memberInfo
                .getConversationPrefix());
        listItemView.flagImageButton.setTag(R.id.HasConversationMemberChild, isConversationMember);

        // New listeners are created on every bind, so each tap acts on the MemberInfo of the most
        // recent binding.
        listItemView.starImageButton.setOnClickListener(new StarClickListener(listItemView,
                memberInfo));
        listItemView.flagImageButton.setOnClickListener(new FlagClickListener(listItemView,
                memberInfo));

        // for talkback
        listItemView.setContentDescription(listItemView.getDescriptionText());

        boolean isSearchMode = cursorAdapterInterface.isSearchMode();
        // Search mode is first switched on and then switched off again when the category is null
        // or the keyword is null or empty, so highlighting never runs without a keyword.
        if (isSearchMode) {
            String searchKeyword = cursorAdapterInterface.getSearchKeyword();
            SEARCH_CATEGORY searchCategory = cursorAdapterInterface.getSearchCategory();
            listItemView.setSearchMode(isSearchMode);

            if (searchCategory == null || searchKeyword == null || searchKeyword.isEmpty()) {
                isSearchMode = false;
                listItemView.setSearchMode(isSearchMode);
            } else {
                listItemView.setSearchCategory(searchCategory);
                listItemView.setSearchKeyword(searchKeyword);
            }

            // Mails found by server search lose their flag and star listeners, so taps on those
            // buttons do nothing.
            if (memberInfo.isServerSearchMail()) {
                listItemView.flagImageButton.setOnClickListener(null);
                listItemView.starImageButton.setOnClickListener(null);
            }

        } else {
            // Clears any highlighting left from a previous search binding.
            listItemView.setSearchMode(false);
            listItemView.setSearchCategory(null);
            listItemView.setSearchKeyword("");
        }

        boolean isShowFocusId = cursorAdapterInterface.isShowFocusedMessageId();
        int focusMsgId = cursorAdapterInterface.getFocusedMessageId();
        setListFocus(listItemView, isShowFocusId, memberInfo.getMailId(), focusMsgId);

        // Matches the From address against every VIP address ignoring case and stops at the first
        // hit; a null From address is never VIP.
        if (needVIPCheck) {
            boolean isVip = false;
            String fromAddress = memberInfo.getFromAddress();
            if (fromAddress != null) {
                for (String vipaccount : AccountController.get().getVIPAccountList()) {
                    if (vipaccount.equalsIgnoreCase(fromAddress)) {
                        isVip = true;
                        break; // no need to more check
                    }
                }
            }
            listItemView.setIsVIP(isVip);
        }
    }

    /**
     * Returns true only for an S/MIME mail (smimeType non-zero) that has not been opened yet, and
     * never in outbox folders. Example: smimeType 2, not opened, inbox gives true; the same mail
     * in an outbox gives false; smimeType 0 always gives false.
     */
    private boolean isSmimeMail(MemberInfo memberInfo, EFOLDER_TYPE folderType) {
        boolean isSmimeMail = false;
        boolean isOpendedSmimeMail = true;
        int smimeType = memberInfo.getSmimeType();
        boolean isAlreadyOpened = memberInfo.isAlreadyOpenedSmimeMessage();

        if (smimeType != 0) {
            isSmimeMail = true;

            if (isAlreadyOpened == false) {
                isOpendedSmimeMail = false;
            }
        }

        if ((folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX)) {
            isOpendedSmimeMail = true;
        }

        return isSmimeMail && !isOpendedSmimeMail;
    }

    /**
     * Both branches set all three properties, so a rebound row never keeps the disabled state of
     * an earlier mail.
     */
    private void bindOutboxFailedmailSendingState(ICON_STATUS iconStatus,
            MailListItemView listItemView) {
        // Mails waiting or being sent are read-only
        if (iconStatus == ICON_STATUS.OUTBOX_WAITING || iconStatus == ICON_STATUS.OUTBOX_SENDING) {
            listItemView.checkBoxView.setEnabled(false);
            listItemView.checkBoxView.setClickable(false);
            listItemView.setEnabled(false);
        } else {
            listItemView.checkBoxView.setEnabled(true);
            listItemView.checkBoxView.setClickable(true);
            listItemView.setEnabled(true);
        }
    }

    /**
     * Outgoing lists (outbox, sent, draft, single or combined) show recipients; every other list
     * shows the sender's display name.
     */
    private void bindSenderArea(MailListItemView listItemView,
            MyCursorAdapterData cursorAdapterInterface, MemberInfo memberInfo) {

        if (mMediator == null) {
            LGEmailLog.e("bindSenderArea():: mMediator is null");
            return;
        }

        MAILLISTTYPE maillistType = mMediator.getMailListType();
        String mSubjectText = memberInfo.getSubject();
        EFOLDER_TYPE folderType = cursorAdapterInterface.getFolderType();

        if ((maillistType == MAILLISTTYPE.COMBINED_OUTBOX)
                || (maillistType == MAILLISTTYPE.COMBINED_SENTBOX)
                || (maillistType == MAILLISTTYPE.COMBINED_DRAFT)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX)) {

            // SMS mails use the decoded To value; other mails use getLimitedTo.
            String sender = "";
            if (memberInfo.isSmsMail() == false) {
                sender = memberInfo.getLimitedTo();
            } else {
                sender = memberInfo.getDecodedTo();
            }

            // An empty recipient is shown as the localized no-recipient text wrapped in angle
            // brackets.
            if (Util.isEmptyString(sender)) {
                String strNorecipients = mContext.getString(R.string.txt_No_recipient);
                sender = "<" + strNorecipients + ">";
            }
            // On AT&T devices the mailListViewMode preference chooses the first line: 0 puts the
            // subject first, 1 puts the sender first. Any other value sets neither line, and a
            // non-numeric value makes Integer.parseInt throw NumberFormatException. Other devices
            // always put the sender first.
            if (DeviceInfo.isATTOperator() == true) {
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());

                String subjectSenderDisplayType = preferences.getString("mailListViewMode",
                        String.valueOf(SettingsDefaultValues.getInboxDisplayType()));
                if (Integer.parseInt(subjectSenderDisplayType) == 0) {
                    listItemView.setSubjectShowOnTheFisrtLine(mSubjectText, sender);
                } else if (Integer.parseInt(subjectSenderDisplayType) == 1) {
                    listItemView.setSubjectShowOnTheFisrtLine(sender, mSubjectText);
                }
            } else {
                listItemView.setSenderShowOnTheFisrtLine(sender, mSubjectText);
            }

        } else {
            // The From value is passed through SmsSyncUtil.resolveSmsAddress and then parsed into
            // an Address so that only its display name is shown.
            String fromAddress = memberInfo.getDecodedFrom();
            String displayAddress = SmsSyncUtil.resolveSmsAddress(mContext, fromAddress);

            Address addr = new Address(displayAddress);

            if (DeviceInfo.isATTOperator() == true) {
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(GlobalEnvironment.getApplicationContext());

                String subjectSenderDisplayType = preferences.getString("mailListViewMode",
                        String.valueOf(SettingsDefaultValues.getInboxDisplayType()));
                if (Integer.parseInt(subjectSenderDisplayType) == 0) {
                    listItemView.setSubjectShowOnTheFisrtLine(mSubjectText, addr.getDisplayName());
                } else if (Integer.parseInt(subjectSenderDisplayType) == 1) {
                    listItemView.setSenderShowOnTheFisrtLine(addr.getDisplayName(), mSubjectText);
                }
            } else {
                listItemView.setSenderShowOnTheFisrtLine(addr.getDisplayName(), mSubjectText);
            }
        }
    }

    /**
     * Date and conversation sorts, together with search, show only the time for mails received
     * today and a date otherwise; every other sort always shows a date.
     */
    private void bindDateTime(MailListItemView listItemView, MemberInfo memberInfo) {
        if (mMediator == null) {
            LGEmailLog.e("bindDateTime():: mMediator is null");
            return;
        }

        int sortTypeValue = mMediator.getSortType().swigValue();
        // The SWIG value is used as an ordinal index, so EMSG_SORTTYPE's SWIG values must follow
        // declaration order; a value outside the range throws ArrayIndexOutOfBoundsException.
        EMSG_SORTTYPE sortType = EMSG_SORTTYPE.values()[sortTypeValue];
        Date receivedDate = memberInfo.getReceivedTime();

        String subdate = "";
        switch (sortType) {
            case eST_CONVERSATION:
            case eST_CONVERSATIONCHILD:
            case eST_DATE:
            case eST_Date_Oldest:
            case eST_SEARCH_TYPE:
                // item is today
                if (FormattedDate.isDateToday(receivedDate)) {
                    subdate = DayUtil.getTimeFormatStringForSortableUI(mContext, receivedDate);
                } else {
                    subdate = DayUtil.getDateFormatStringForSortableUI(mContext, receivedDate);
                }
                break;
            default:
                subdate = DayUtil.getDateFormatStringForSortableUI(mContext, receivedDate);
                break;
        }

        listItemView.setDateTime(subdate);
    }

    /**
     * Chooses the right-side control and tags it with a FlagNStatusItem that the click listeners
     * read back. When right checkboxes are disabled, or the list is an outbox, draft or trash
     * list, mode 11 is passed. Otherwise EAS accounts get the flag button (mode 13) and all other
     * accounts get the star (mode 12).
     */
    private void setFlagOrStar(MailListItemView listItemView,
            MyCursorAdapterData cursorAdapterInterface, MemberInfo memberInfo) {
        if (mMediator == null) {
            LGEmailLog.e("setFlagOrStar():: mMediator is null");
            return;
        }

        MAILLISTTYPE maillistType = mMediator.getMailListType();

        // Content descriptions for both buttons are set before the branch, so TalkBack text is
        // current even for the button that ends up hidden.
        int flagStatus = memberInfo.getFlagStatus();
        String flagText = MaillistUtil.getFlagStatusContentDescription(flagStatus);
        listItemView.flagImageButton.setContentDescription(flagText);

        long mailId = memberInfo.getMailId();
        boolean isStarred = memberInfo.isStarred();
        String starText = MaillistUtil.getStarStatusContentDescription(isStarred);
        listItemView.starImageButton.setContentDescription(starText);

        MaillistUtil.FlagNStatusItem flagstatusItem = new MaillistUtil.FlagNStatusItem();

        int accountId = cursorAdapterInterface.getAccountId();
        EFOLDER_TYPE folderType = cursorAdapterInterface.getFolderType();
        EEMAIL_ACCOUNT_TYPE accountType = cursorAdapterInterface.getAccountType();

        if (!cursorAdapterInterface.isEnableRightCheckbox()
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX)
                || (maillistType == MAILLISTTYPE.COMBINED_OUTBOX)
                || (maillistType == MAILLISTTYPE.COMBINED_DRAFT)) {
            listItemView.setVisibleCheckboxRight(11);

        } else if (maillistType == MAILLISTTYPE.NORMAL_MAILBOX) {
            // In a single-account mailbox, the account comes from the adapter and the folder comes
            // from the mediator.
            switch (accountType) {
                case eEMAIL_ACCOUNT_TYPE_EAS:
                    listItemView
                            .setVisibleCheckboxRight(13);
                    listItemView.flagImageButton.setBackground(MaillistUtil
                            .updateFlagicon(flagStatus));
                    flagstatusItem.mailId = mailId;
                    flagstatusItem.folderId = mMediator.getFolderId();
                    flagstatusItem.accountId = accountId;
                    flagstatusItem.mEasFlagStatus = flagStatus;
                    listItemView.flagImageButton.setTag(flagstatusItem);
                    break;
                default:
                    listItemView
                            .setVisibleCheckboxRight(12);
                    flagstatusItem.isChecked = isStarred;
                    flagstatusItem.mailId = mailId;
                    flagstatusItem.folderId = mMediator.getFolderId();
                    flagstatusItem.accountId = accountId;
                    flagstatusItem.mEasFlagStatus = flagStatus;
                    listItemView.starImageButton.setTag(flagstatusItem);
                    listItemView.starImageButton.setBackground(MaillistUtil
                            .updateStaricon(isStarred));
                    break;
            }

        } else {
            if (mMediator == null) {
                LGEmailLog.e("setFlagOrStar():: mMediator is null");
                return;
            }

            EEMAIL_ACCOUNT_TYPE combinedAccoundType = AccountController.get()
                    .getAccountTypeByAccountId(memberInfo.getCombinedAccountId());
            switch (combinedAccoundType) {
                case eEMAIL_ACCOUNT_TYPE_EAS:
                    listItemView
                            .setVisibleCheckboxRight(13);
                    listItemView.flagImageButton.setBackground(MaillistUtil
                            .updateFlagicon(flagStatus));
                    flagstatusItem.mailId = mailId;
                    flagstatusItem.mEasFlagStatus = flagStatus;
                    flagstatusItem.accountId = memberInfo.getCombinedAccountId();
                    flagstatusItem.folderId = memberInfo.getFolderId();
                    listItemView.flagImageButton.setTag(flagstatusItem);
                    break;
                default:
                    listItemView
                            .setVisibleCheckboxRight(12);
                    flagstatusItem.isChecked = isStarred;
                    flagstatusItem.mailId = mailId;
                    flagstatusItem.mEasFlagStatus = flagStatus;
                    flagstatusItem.accountId = memberInfo.getCombinedAccountId();
                    flagstatusItem.folderId = memberInfo.getFolderId();
                    listItemView.starImageButton.setTag(flagstatusItem);
                    listItemView.starImageButton.setBackground(MaillistUtil
                            .updateStaricon(isStarred));
                    break;
            }

        }
    }

    /**
     * Only eST_CONVERSATION rows go through bindConversationChildView; all other sorts show the
     * mail's own preview.
     */
    private void setPreviewbySortType(MailListItemView listItemView,
            MyCursorAdapterData cursorAdapterInterface, int numOfPreviewLine, ListTheme listTheme,
            MemberInfo memberInfo) {
        if (mMediator == null) {
            LGEmailLog.e("setPreviewbySortType():: mMediator is null");
            return;
        }

        int sortTypeValue = mMediator.getSortType().swigValue();
        EMSG_SORTTYPE sotType = EMSG_SORTTYPE.values()[sortTypeValue];

        String preview = memberInfo.getPreview();
        switch (sotType) {
            case eST_CONVERSATION:
                bindConversationChildView(listItemView, cursorAdapterInterface, numOfPreviewLine,
                        listTheme, memberInfo);
                break;
            default:
                listItemView.setPriority(memberInfo.getPriority());
                // With S/MIME support, the preview may become the signed or encrypted placeholder
                // from getSmimePreview.
                if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
                    int smimeType = memberInfo.getSmimeType();
                    listItemView.setSmimeStatus(smimeType);
                    preview = getSmimePreview(memberInfo, smimeType);
                }

                boolean irm = memberInfo.isIrm();
                listItemView.setIrmStatus(irm);

                // The IRM check runs after the S/MIME one, so an expired IRM label replaces any
                // S/MIME placeholder.
                if (irm) {
                    preview = getIrmPreview(memberInfo);
                }

                listItemView.setSummaryText(numOfPreviewLine, preview);
                // Marks the row as having no conversation children, which clears a true value left
                // by an earlier conversation binding.
                listItemView.setTag(R.id.HasConversationMemberChild, false);
                break;
        }
    }

    /**
     * Combined lists tint the colour strip with the mail's account colour; all other lists hide
     * it.
     */
    private void setAccountColorbyMailListType(MailListItemView listItemView, MemberInfo memberInfo) {
        if (mMediator == null) {
            LGEmailLog.e("setAccountColorbyMailListType():: mMediator is null");
            return;
        }

        MAILLISTTYPE maillistType = mMediator.getMailListType();
        switch (maillistType) {
            case COMBINED_DRAFT:
            case COMBINED_FLAGGED:
            case COMBINED_INBOX:
            case COMBINED_OUTBOX:
            case COMBINED_SENTBOX:
            case COMBINED_STARRED:
            case COMBINED_VIP:
                // Conversation-child sorts leave the strip hidden, as bind already set it off
                // before calling this.
                if (mMediator.getSortType() == EMSG_SORTTYPE.eST_CONVERSATIONCHILD) {
                    break;
                }
                int mCombinedAccountId = memberInfo.getCombinedAccountId();
                Drawable bg = mContext.getResources().getDrawable(R.drawable.email_list_color_drawer)
                        .mutate();
                // An account id of 0 or below gets tint 0, which the log line reports as
                // transparent.
                if (mCombinedAccountId > 0) {
                    bg.setTint(Util.getAccountRgbColor(mCombinedAccountId));
                } else {
                    bg.setTint(0);
                    LGEmailLog.w("set color to transparent, accid : " + mCombinedAccountId);
                }
                listItemView.setAccountColor(true, bg);
                break;
            default:
                listItemView.setAccountColor(false, null);
                break;
        }
    }

    private void announceForCheckboxAccessibility(MailListItemView listItemView) {
        listItemView.checkBoxView.announceForAccessibility(mContext.getResources().getString(
                R.string.talkback_checkbox));
    }

    /**
     * Toggles the EAS flag of the mail whose FlagNStatusItem was tagged onto the button by
     * setFlagOrStar.
     */
    private class FlagClickListener implements View.OnClickListener {
        MailListItemView listItemView;

        MemberInfo mMemberInfo;

        public FlagClickListener(MailListItemView listItemView, MemberInfo memberInfo) {
            this.listItemView = listItemView;
            mMemberInfo = memberInfo;
        }

        @Override
        public void onClick(View v) {
            LGEmailLog.v("flag clicked");
            boolean isEnabled = v.isEnabled();
            if (isEnabled) {
                if (mMediator == null) {
                    LGEmailLog.e("FlagClickListener::onClick():: mMediator is null");
                    return;
                }

                // Leave-behind rows are cleared before the flag changes.
                mMediator.removeAllLeaveBehindMailListItems(true);

                MaillistUtil.FlagNStatusItem flagitem = (MaillistUtil.FlagNStatusItem) v.getTag();
                EMSG_SORTTYPE sortType = mMediator.getSortType();
                MAILLISTTYPE mailListType = mMediator.getMailListType();

                // The new status is written back into the tagged item, so a later tap before the
                // next rebind starts from the updated value.
                flagitem.mEasFlagStatus = MaillistUtil.updateFlagValue(flagitem).mEasFlagStatus;
                // The announcement uses the flag status that the bound MemberInfo held before this
                // click.
                listItemView.flagImageButton.announceForAccessibility(MailBoxUtil
                        .getFlagChangedStatus(mMemberInfo.getFlagStatus()));
                MailBoxUtil.onFlagCheckboxSelected((int) flagitem.accountId, flagitem.folderId,
                        (int) flagitem.mailId, flagitem.mEasFlagStatus, sortType, mailListType);
            }
        }
    }

    /**
     * Toggles the star of the mail whose FlagNStatusItem was tagged onto the button by
     * setFlagOrStar.
     */
    private class StarClickListener implements View.OnClickListener {
        MailListItemView listItemView;

        MemberInfo info;

        public StarClickListener(MailListItemView listItemView, MemberInfo info) {
            this.listItemView = listItemView;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            LGEmailLog.v("star clicked");
            boolean isEnabled = v.isEnabled();
            if (isEnabled) {

                if (mMediator == null) {
                    LGEmailLog.e("StarClickListener::onClick():: mMediator is null");
                    return;
                }

                mMediator.removeAllLeaveBehindMailListItems(true);

                MaillistUtil.FlagNStatusItem flagitem = (MaillistUtil.FlagNStatusItem) v.getTag();
                // Flips the tagged item in place; two taps before a rebind send true and then
                // false.
                flagitem.isChecked = !flagitem.isChecked;

                EMSG_SORTTYPE sortType = mMediator.getSortType();
                MAILLISTTYPE mailListType = mMediator.getMailListType();

                // The announcement uses the starred state that the bound MemberInfo held before
                // this click.
                listItemView.starImageButton.announceForAccessibility(MailBoxUtil
                        .getStarredDescription(info.isStarred()));
                MailBoxUtil.updateMailStatus(flagitem.accountId, flagitem.folderId,
                        (int) flagitem.mailId, flagitem.isChecked, sortType, mailListType);
            }
        }
    }

    /**
     * Outgoing and draft folders always show the read look; other folders follow the given read
     * flag. Any unread conversation member then forces the unread look. Example: a read inbox mail
     * with unreadCount 0 shows as read, but the same mail with unreadCount 2 shows as unread, and
     * so does a draft with unreadCount 1.
     */
    private void setReadUnreadStatus(MailListItemView listItemView, EFOLDER_TYPE folderType,
            boolean isForceBold, int unreadCount) {
        if ((folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_SENT)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
                || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX)) {
            listItemView.setReadUnreadStatus(true);
            doSetFontColor(listItemView, true);
        } else {
            listItemView.setReadUnreadStatus(isForceBold);
            doSetFontColor(listItemView, isForceBold);
        }

        if (unreadCount > 0) {
            listItemView.setReadUnreadStatus(false);
            doSetFontColor(listItemView, false);
        }

    }

    private void doSetFontColor(MailListItemView listItemView, boolean isForceBold) {
        listItemView.clearFontColor(isForceBold);
    }

    /**
     * Binds a row in conversation sort. A conversation with more than one member replaces its
     * preview with a member-count summary and clears the S/MIME and IRM marks; a single mail keeps
     * its own preview.
     */
    private void bindConversationChildView(MailListItemView listItemView,
            MyCursorAdapterData cursorAdapterInterface, int numOfPreviewLine, ListTheme listTheme,
            MemberInfo memberInfo) {

        int conversationMemberChildCount = memberInfo.getConversationMemberCount();

        String conversationMemberChildSubject = memberInfo.getConversationPrefix();

        String preview = memberInfo.getPreview();

        if (GlobalEnvironment.getApplicationContext().getResources().getBoolean(R.bool.support_smime)) {
            int smimeType = memberInfo.getSmimeType();
            listItemView.setSmimeStatus(smimeType);
            preview = getSmimePreview(memberInfo, smimeType);
        }

        boolean irm = memberInfo.isIrm();
        listItemView.setIrmStatus(irm);

        if (irm) {
            preview = getIrmPreview(memberInfo);
        }

        int unreadCount = memberInfo.getConversationUnreadCount();

        // A null theme is replaced by a fresh ListTheme built from mContext before colours are
        // applied.
        if (listTheme == null) {
            listTheme = new ListTheme(mContext);
        }
        listItemView.setTheme(listTheme.getBlackColor(), listTheme.getReadBackgroundColor(),
                listTheme.getDateColor());

        if (conversationMemberChildCount > 1) {
            EFOLDER_TYPE folderType = cursorAdapterInterface.getFolderType();
            if (mMediator == null) {
                LGEmailLog.e("bindConversationChildView():: mMediator is null");
                return;
            }

            MAILLISTTYPE maillistType = mMediator.getMailListType();

            // Uses the same hiding rule as setFlagOrStar, but with conversation-specific modes: 16
            // when hidden, 14 for EAS and 15 otherwise.
            if (!cursorAdapterInterface.isEnableRightCheckbox()
                    || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX)
                    || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX)
                    || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_TRASHBOX)
                    || (maillistType == MAILLISTTYPE.COMBINED_OUTBOX)
                    || (maillistType == MAILLISTTYPE.COMBINED_DRAFT)) {

                listItemView.setVisibleCheckboxRight(16);

            } else {
                boolean isCombinedFolder = MailBoxUtil.isCombinedFolderType(folderType);
                EEMAIL_ACCOUNT_TYPE accountType = EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_NORMAL;

                if (mMediator == null) {
                    LGEmailLog.e("bindConversationChildView():: mMediator is null");
                    return;
                }

                // Combined folders take the account type from the mail's own account; other
                // folders take it from the adapter.
                if (isCombinedFolder) {
                    accountType = AccountController.get().getAccountTypeByAccountId(
                            memberInfo.getCombinedAccountId());
                } else {
                    accountType = cursorAdapterInterface.getAccountType();
                }

                LGEmailLog.v("Drawing Parent Mail of accountType = " + accountType);

                if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS) {
                    listItemView
                            .setVisibleCheckboxRight(14);

                } else {
                    listItemView
                            .setVisibleCheckboxRight(15);

                }
            }

            listItemView.setSmimeStatus(0);
            listItemView.setIrmStatus(false);
            // Unread members are counted in the summary only outside draft, sent and outbox
            // folders. Example: 5 members with 2 unread in an inbox format
            // conversationTextWithUnread with 5 and 2, while the same conversation in sent formats
            // conversationText with 5 only.
            if (unreadCount > 0
                    && !((folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_DRAFT)
                            || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_DRAFTBOX)
                            || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_SENT)
                            || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_SENTBOX)
                            || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_COMBINED_OUTBOX) || (folderType == EFOLDER_TYPE.eFOLDER_TYPE_DEFAULT_OUTBOX))) {
                preview = String.format(mContext.getString(R.string.conversationTextWithUnread),
                        conversationMemberChildCount, unreadCount);
            } else {
                preview = String.format(mContext.getString(R.string.conversationText),
                        conversationMemberChildCount);
            }
        }
        listItemView.setSummaryText(numOfPreviewLine, preview);

        boolean hasConversationMemberChild = false;
        // The subject prefix, member count and EAS conversation id are tagged onto the row only
        // for real conversations; the has-children flag is always written so a reused row never
        // keeps an old true value.
        if (conversationMemberChildCount > 1) {

            hasConversationMemberChild = true;
            listItemView.setTag(R.id.ConversationMemberChildSubject,
                    conversationMemberChildSubject);
            listItemView.setTag(R.id.ConversationMemberCount, conversationMemberChildCount);
            listItemView.setTag(R.id.EASConversationId, memberInfo.getEASConversationId());
        }
        listItemView.setTag(R.id.HasConversationMemberChild, hasConversationMemberChild);
        listItemView.setPriority(memberInfo.getPriority());
    }

    /**
     * Returns the mail's preview unchanged unless it is an S/MIME mail that has not been opened.
     * In that case a signed message gets the signed placeholder, and the signed check is made
     * first. A message that is neither signed nor encrypted keeps its preview and only logs.
     */
    public String getSmimePreview(MemberInfo memberInfo, int smimeType) {
        String preview = memberInfo.getPreview();

        if (smimeType != 0) {
            if (!memberInfo.isAlreadyOpenedSmimeMessage()) {

                if (MailStatusUtil.isSignedMessage(smimeType)) {
                    preview = mContext.getResources().getString(
                            R.string.smime_summary_this_mail_signed);
                } else if (MailStatusUtil.isEncryptedMessage(smimeType)) {
                    preview = mContext.getResources().getString(
                            R.string.smime_summary_this_mail_encrypted);
                } else {
                    SmimeLog.log("smimeType is eEMAIL_SMIME_NONE");
                }
            }
        }

        return preview;
    }

    /**
     * Expired IRM mails show the expired label instead of their preview; others keep the stored
     * preview.
     */
    public String getIrmPreview(MemberInfo memberInfo) {
        String preview = memberInfo.getPreview();

        if (memberInfo.isExpired()) {
            preview = mContext.getResources().getString(R.string.irm_summary_email_expired_label4);
        }

        return preview;
    }
}
