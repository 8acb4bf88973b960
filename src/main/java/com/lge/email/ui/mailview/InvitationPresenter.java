/*
 * The invitation bar of a meeting mail in the mail view: time and location of the meeting, the
 * accept / maybe / decline buttons for a request (each opens the composer for that response, which
 * sends it through the Exchange app), the proposed time of a counter proposal, and a button that
 * opens the calendar. "Remove from calendar" of a cancelled meeting deletes the mail, whose deletion
 * removes the meeting from the calendar.
 */
package com.lge.email.ui.mailview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import com.lge.email.adapter.event.IEmailBaseEngineEvent;
import com.lge.email.adapter.event.data.EmailEngineBaseGlobalEvent;
import com.lge.email.adapter.event.data.EmailEngineEventContainer;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.EventController;
import com.lge.email.data.EEMAIL_MEETING_REQUEST_METHOD;
import com.lge.email.data.MailRemove;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.mailview.data.MeetingData;
import com.lge.email.ui.mailview.data.MessageData;
import com.lge.email.ui.mailview.view.InvitationContainer;
import com.lge.email.ui.mailview.view.MailItemView;

import java.util.ArrayList;

/**
 * Drives a mail view's meeting bar and the removal of a meeting mail. updateInvitation shows the
 * bar only for a request or a counter proposal and wires its buttons to mListener. Each of the
 * three responses starts the composer with its own composer type through the Mediator, and the
 * schedule button opens the calendar's time view. removeFromCalendar asks EventController to
 * delete the current message. The engine's start and stop events for that removal toggle the flag
 * that isRemoving reports.
 */
public class InvitationPresenter extends Presenter {
    /**
     * Set true by the START event and false by the STOP event of mRemoveCallback.
     */
    private boolean mIsRemoving;

    /**
     * Passed as the removal's current target, so the engine events of that removal arrive here;
     * only START and STOP change state.
     */
    private final IEmailBaseEngineEvent mRemoveCallback = new IEmailBaseEngineEvent() {
        @Override
        public void onEmailEngineGlobalEvent(EmailEngineBaseGlobalEvent event) {
        }

        @Override
        public void onEmailEngineEvent_START(EmailEngineEventContainer container) {
            mIsRemoving = true;
        }

        @Override
        public void onEmailEngineEvent_RUN(EmailEngineEventContainer container) {
        }

        @Override
        public void onEmailEngineEvent_STOP(EmailEngineEventContainer container) {
            mIsRemoving = false;
        }

        @Override
        public void onEmailEngineEvent_DONE(EmailEngineEventContainer container) {
        }
    };

    private final InvitationContainer.OnRequestInvitationListener mListener =
            new InvitationContainer.OnRequestInvitationListener() {
        // Each handler returns true after acting, and the kind of response is chosen only by the
        // composer type constant.
        @Override
        public boolean onRequestAccept() {
            getMediator().startComposer(START_COMPOSER_TYPE_INVITATION_ACCEPT_REQUEST);
            return true;
        }

        @Override
        public boolean onRequestMaybe() {
            getMediator().startComposer(START_COMPOSER_TYPE_INVITATION_MAYBE_REQUEST);
            return true;
        }

        @Override
        public boolean onRequestDecline() {
            getMediator().startComposer(START_COMPOSER_TYPE_INVITATION_DECLINE_REQUEST);
            return true;
        }

        @Override
        public boolean onRequestDaySchedule() {
            // Views the calendar provider's content URI with a "time" path; when no app handles
            // it, the failure is logged and the handler still returns true.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build());
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LGEmailLog.w("no calendar app : " + e);
            }
            return true;
        }
    };

    public InvitationPresenter(MailViewFragment fragment) {
        super(fragment);
    }

    /**
     * Returns null for a mail that is not a meeting, so callers must check before use.
     */
    public MeetingData getMeetingData(MessageData messageData) {
        return messageData.isMeetingMessage() ? new MeetingData(messageData) : null;
    }

    public void updateInvitation(MailItemView container, MessageData messageData) {
        InvitationContainer invitation = container.getInvitationContainer();
        EEMAIL_MEETING_REQUEST_METHOD status = messageData.getMeetingStatus();
        boolean isRequest = status == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_REQUEST;
        boolean isCounter = status == EEMAIL_MEETING_REQUEST_METHOD.eEMAIL_MEETING_REQUEST_COUNTER;
        // Any other method clears and hides the bar, so it shows nothing left from an earlier
        // update.
        if (!isRequest && !isCounter) {
            invitation.clearView();
            invitation.setVisibility(View.GONE);
            return;
        }
        MeetingData meeting = new MeetingData(messageData);
        // The layout is inflated before any setter runs, because the bar may not have been
        // inflated yet.
        invitation.inflateLayoutIfNeeded();
        invitation.setVisibility(View.VISIBLE);
        invitation.setOnRequestInvitationListener(mListener);
        invitation.setInvitationText(meeting.getMeetingTime(), meeting.getMeetingLocation());
        // Response buttons show only for a request and the proposed time only for a counter
        // proposal; each call sets both, so a change of method hides the other part.
        invitation.setInvitationButtonsLayoutVisibility(isRequest);
        invitation.setInvitationProposedTimeLayoutVisibility(isCounter);
        if (isCounter) {
            invitation.setInvitationNewProposedTimeText(meeting.getProposedNewTime());
        }
    }

    public void removeFromCalendar() {
        int folderId = getMediator().getFolderId();
        // The removal takes a list of message ids; here the list holds only the current message,
        // widened from int to long.
        ArrayList<Long> messageIds = new ArrayList<Long>();
        messageIds.add((long) getMediator().getMsgId());
        // The account is looked up from the folder, and the removal shows a deleted toast and
        // reports its events to mRemoveCallback.
        MailRemove remove = new MailRemove.Builder(AccountController.get().getAccountByFolderId(folderId),
                folderId, messageIds).setShowDeletedToast(true).setCurrentTarget(mRemoveCallback).build();
        new EventController(getContext()).removeMail(remove);
    }

    public boolean isRemoving() {
        return mIsRemoving;
    }
}
