/*
 * Shows a full-screen single-choice settings list and reports the chosen value through Callback.
 * onCreate reads the arguments into parallel lists (titles, summaries, values, menu items) that
 * share one index order, so an adapter position also indexes mValueList. The lists come either
 * from the caller's string and integer arrays or from the system notification sounds, led by the
 * default sound and a silent entry. The adapter preselects the entry equal to the initial value. A
 * tap marks that row, and previews it in sound mode; the value is sent at once when there are no
 * command buttons, otherwise only when the positive button is pressed.
 */
package com.lge.email.ui.settings;

import android.app.ActionBar;
import android.app.ListFragment;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.IBasicEventForFragment;
import com.lge.email.util.SettingsUtil;

import java.util.ArrayList;

public class SettingsFullScreenMenuFragment extends ListFragment implements
        View.OnClickListener, IBasicEventForFragment {
    public static final String EXTRA_USE_NOTI_SOUND_LIST = "extra_noti_sound_list";
    public static final String EXTRA_NEED_BACK_ACTION = "extra_need_back_action";
    public static final String EXTRA_HAVE_COMMAND_BUTTON = "extra_have_command_button";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_REQ_ID = "extra_req_id";
    public static final String EXTRA_INIT_VALUE = "extra_init_value";
    public static final String EXTRA_ACCOUNT_ID = "extra_account_id";
    public static final String EXTRA_MENU_TITLES = "extra_menu_titles";
    public static final String EXTRA_MENU_SUMMARIES = "extra_menu_summaries";
    public static final String EXTRA_MENU_VALUES = "extra_menu_values";
    /**
     * Fallbacks used when an argument bundle exists but omits the matching flag; note that command
     * buttons then default to off, unlike mHaveCommandButton's own initial value.
     */
    private boolean mDefaultNotiSoundList = false;
    private boolean mDefaultBackAction = true;
    private boolean mDefaultCmdBtn = false;
    private boolean mUseNotiSoundList = false;
    private boolean mNeedBackAction = true;
    private boolean mHaveCommandButton = true;
    private View mRootView;
    private int mRequestId = -1;
    private String mTitle = null;
    private int mAccountId = -1;
    /**
     * Initial value from the arguments, matched with equals against mValueList to choose the first
     * checked row.
     */
    private Object mCurrentValue = null;
    private ArrayList<String> mTitleList;
    private ArrayList<String> mSummaryList;
    /**
     * Values in row order: Integer for caller-supplied lists, Uri for sound lists, where Uri.EMPTY
     * means silent.
     */
    private ArrayList<Object> mValueList;
    private ArrayList<FullScreenMenuItem> mMenuitems;
    private ListItemAdapter mListAdapter;
    private boolean mLoaded;
    /**
     * Receives the chosen value; setCallback swaps a null argument for the no-op EmptyCallback.
     */
    public Callback mCallback;
    /**
     * Ringtone currently previewing, kept so that a new tap or onPause can stop it.
     */
    private Ringtone mPlayingRingtone = null;
    /**
     * Captured in onAttach because onCreate builds the lists before any view exists.
     */
    private Context mContext;

    public void setCallback(Callback callback) {
        mCallback = (callback == null) ? EmptyCallback.INSTANCE :callback;
    }

    @Override
    public void onAttach(Context context) {
        LGEmailLog.i("[lifeCycle] -- onAttach --");
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreate --");
        super.onCreate(savedInstanceState);
        // Lists must be filled before initListAdapter runs, because it searches mValueList and
        // wraps mMenuitems.
        initMemberVal(getArguments());
        initListAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView lv = getListView();
        lv.setItemsCanFocus(false);
        // Single choice mode matches the adapter, which draws exactly one checked row.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LGEmailLog.i("[lifeCycle] -- onCreateView --");

        mRootView = inflater.inflate(
                R.layout.setting_full_screen_menu_layout, container, false);
        if (mRootView == null) {
            return null;
        }

        mRootView.setPaddingRelative(0,0,0,0);
        final LinearLayout listCommandBtns =
                (LinearLayout) mRootView.findViewById(R.id.list_command_btn);

        // need for a TTS(accessibility)
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootView.announceForAccessibility(mTitle);
            }
        }, 200);


        // With command buttons, a row tap only marks the choice and the positive button commits
        // it.
        if (mHaveCommandButton) {
            listCommandBtns.setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.list_negative_btn).setOnClickListener(this);
            mRootView.findViewById(R.id.list_positive_btn).setOnClickListener(this);
        } else {
            listCommandBtns.setVisibility(View.GONE);
        }

        setHasOptionsMenu(true);

        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        LGEmailLog.i("[lifeCycle] -- onCreateOptionsMenu -- SettingsFullScreenMenuFragment ");
    }

    @Override
    public void onResume() {
        LGEmailLog.i("[lifeCycle] -- onResume --");
        super.onResume();
        SettingsUtil.resetParentPadding(mRootView);
        initActionBar();

        // The first resume only scrolls to the preselected row; later resumes rebuild the sound
        // list so it reflects the sounds present at that moment.
        if (!mLoaded) {
            LGEmailLog.d("[FullMenuFragment][lifeCycle] onResume.. (first!!) ");
            mLoaded = true;
            // get selected position from the adapter
            if (mListAdapter != null) {
                int position = mListAdapter.getSelectedPosition();
                setSelection(position);
            }
        } else {
            if (mListAdapter != null) {
                if (mUseNotiSoundList) {
                    // The adapter wraps mMenuitems itself, so clearing it and refilling that same
                    // list in place gives the adapter the new rows.
                    mListAdapter.clear();
                    makeMenuListFromNotiSound(mContext);
                    mListAdapter.notifyDataSetChanged();
                    mListAdapter.setNotifyOnChange(true);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview so that it does not keep playing once the screen is left.
        if (mPlayingRingtone != null)
            mPlayingRingtone.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_negative_btn:
                if (mNeedBackAction) {
                    onBackPressed();
                }
                break;
            case R.id.list_positive_btn:
                // Nothing is reported if there is no adapter; this happens when the arguments
                // supplied no valid list.
                int selectedPosition = ListView.INVALID_POSITION;
                if (mListAdapter != null) {
                    selectedPosition = mListAdapter.getSelectedPosition();
                }

                if (mValueList != null && selectedPosition != ListView.INVALID_POSITION) {
                    LGEmailLog.d("[FullMenuFragment][onClick] mRequestId = "
                            + mRequestId + " /position = " + selectedPosition + " / mAccountId = " + mAccountId
                            + " / value = " + mValueList.get(selectedPosition));
                    // Adapter positions and mValueList indexes match because both are filled in
                    // the same order.
                    mCallback.onReturnStoredValue(mRequestId, mAccountId, mValueList.get(selectedPosition));
                }

                if (mNeedBackAction) {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        LGEmailLog.d("[FullMenuFragment] onListItemClick :: position = " + position + " / id = " + id);

        if (mListAdapter != null) {
            // Moves the single check mark; the redraw updates both the previous row and the new
            // row.
            mListAdapter.setSelectedPosition(position);
            mListAdapter.notifyDataSetChanged();
        }

        /** get the Uri and ring the particular ring */
        if (mUseNotiSoundList) {
            // Stops the earlier preview so that only one sound plays at a time.
            if (mPlayingRingtone != null) {
                mPlayingRingtone.stop();
            }
            Uri uri = (Uri) mValueList.get(position);
            LGEmailLog.d("[FullMenuFragment] Uri value = " + uri);
            // The silent row stores the Uri.EMPTY instance itself, so the identity check skips
            // playing it.
            if (uri != null && uri != Uri.EMPTY) {
                mPlayingRingtone = RingtoneManager.getRingtone(mContext, uri);

                if (mPlayingRingtone != null) {
                    // Plays the preview as a notification sound, so it uses the same attributes a
                    // real notification would.
                    AudioAttributes mAudioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build();
                    mPlayingRingtone.setAudioAttributes(mAudioAttributes);
                    mPlayingRingtone.play();
                }
            }
        }

        /** return the selected value to the callback right away */
        if (mHaveCommandButton == false) {
            LGEmailLog.d("[FullMenuFragment] onListItemClick - onReturnStoredValue :: mAccountId = " + mAccountId
                    + " / mRequestId = " + mRequestId + " / position = " + position + " / value = " + mValueList.get(position));
            mCallback.onReturnStoredValue(mRequestId, mAccountId, mValueList.get(position));

            if (mNeedBackAction) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        LGEmailLog.i("[lifecycle]--onBackPressed() ");
        // Removes this fragment and pops the back stack only while it is still attached.
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commit();
            getFragmentManager().popBackStackImmediate();
        }
        // The result is true only for the notification-sound list.
        return mUseNotiSoundList;
    }

    private void initMemberVal(Bundle args) {
        // A null bundle leaves every list unset, so no adapter is created and the list stays
        // empty.
        if (args != null) {
            mRequestId = args.getInt(EXTRA_REQ_ID);
            mTitle = args.getString(EXTRA_TITLE);
            mCurrentValue = args.get(EXTRA_INIT_VALUE);
            mAccountId = args.getInt(EXTRA_ACCOUNT_ID);

            LGEmailLog.d("[FullMenuFragment][initMemberVal] :: mTitle = " + mTitle
                    + " / mCurrentValue = " + mCurrentValue + " / mAccountId = " + mAccountId);

            /** values from the bundle to modify the members */
            mUseNotiSoundList = args.getBoolean(EXTRA_USE_NOTI_SOUND_LIST, mDefaultNotiSoundList);
            mNeedBackAction = args.getBoolean(EXTRA_NEED_BACK_ACTION, mDefaultBackAction);
            mHaveCommandButton = args.getBoolean(EXTRA_HAVE_COMMAND_BUTTON, mDefaultCmdBtn);
            LGEmailLog.d("[FullMenuFragment][initMemberVal] ::mUseNotiSoundList = "
                    + mUseNotiSoundList + " / mNeedBackAction = " + mNeedBackAction
                    + " / mHaveCommandButton = " + mHaveCommandButton);
            /** get the Ringtone List to show */
            if (mUseNotiSoundList) {
                /** for the sound of notification */
                makeMenuListFromNotiSound(mContext);
            } else {
                /** for the general list data */
                ArrayList<String> titles = args.getStringArrayList(EXTRA_MENU_TITLES);
                ArrayList<String> summaries = args.getStringArrayList(EXTRA_MENU_SUMMARIES);
                ArrayList<Integer> values = args.getIntegerArrayList(EXTRA_MENU_VALUES);
                makeMenuListFromStringData(titles, summaries, values);
                LGEmailLog.d("[FullMenuFragment][initMemberVal][From ArrayList] titleList = " + titles +
                        " / summaryList = " + summaries + " / valueList = " + values);
            }

        }
    }

    private void initListAdapter() {
        // Falls back to row 0 when there is no initial value or it matches nothing; for example,
        // values [10, 20, 30] with initial value 20 select row 1.
        int selectedPosition = 0;
        if (mValueList != null && mCurrentValue != null) {
            int size = mValueList.size();
            for (int i = 0; i < size; i++) {
                if (mCurrentValue.equals(mValueList.get(i))) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        // An empty or unset item list leaves the fragment without an adapter, which every later
        // use of mListAdapter checks for.
        if (mMenuitems != null && mMenuitems.size() > 0) {
            mListAdapter = new ListItemAdapter(mContext,
                    R.layout.settings_full_screen_menu_item, mMenuitems,
                    selectedPosition);
            setListAdapter(mListAdapter);
        }
    }

    /** for the general menu from some preference */
    private void makeMenuListFromStringData(ArrayList<String> titleList, ArrayList<String> summaryList,
                                            ArrayList<Integer> valueList) {
        // Null or unequal-length lists are ignored silently and the member lists are left
        // unchanged, so they are never filled out of step.
        if (titleList == null || summaryList == null || valueList == null) {
            return;
        }
        if ((titleList.size() != summaryList.size()) || (titleList.size() != valueList.size())) {
            return;
        }

        initArrayList();

        // The title and summary lists are replaced by the caller's own lists, while values and
        // items are copied into the cleared member lists.
        mTitleList = titleList;
        mSummaryList = summaryList;

        for (Integer value : valueList) {
            mValueList.add(value);
        }

        for (int i = 0; i < titleList.size(); i++) {
            mMenuitems.add(new FullScreenMenuItem(titleList.get(i),
                    summaryList.get(i), valueList.get(i)));
        }
    }

    /** for only the notification sound */
    private void makeMenuListFromNotiSound(Context context) {
        // Row order is: default sound (only if it resolves), then silent, then every system
        // notification sound, so the same sound may appear twice.
        initArrayList();
        //get Default notification sound uri & title.
        Uri defaultValue = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone defaultRingtone = RingtoneManager.getRingtone(context, defaultValue);
        if (defaultRingtone != null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            defaultRingtone.setAudioAttributes(audioAttributes);
            mTitleList.add(defaultRingtone.getTitle(context));
            // The default entry stores the generic default-notification Uri, not the Uri of the
            // specific sound behind it.
            mValueList.add(defaultValue);

            LGEmailLog.d("[FullMenuFragment] title = " + defaultRingtone.getTitle(context) + " / value = " + defaultValue);
            mMenuitems.add(new FullScreenMenuItem(defaultRingtone.getTitle(context), null, defaultValue));
        }

        // get SILENT_VALUE :: (Uri.EMPTY)
        String title = context.getResources().getString(R.string.ringtone_silent);
        mTitleList.add(title);
        mValueList.add(Uri.EMPTY);
        mMenuitems.add(new FullScreenMenuItem(title, null, Uri.EMPTY));

        RingtoneManager mRingtoneManager = new RingtoneManager(context);

        // Find the system sound list
        mRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = mRingtoneManager.getCursor();
        Uri uri;
        // Routes the hardware volume keys to the stream that notification sounds play on while
        // this screen is shown.
        getActivity().setVolumeControlStream(mRingtoneManager.inferStreamType());
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    title = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(RingtoneManager.TITLE_COLUMN_INDEX)));
                    uri = Uri.parse(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(RingtoneManager.URI_COLUMN_INDEX)))
                            + "/"
                            + cursor.getString(cursor.getColumnIndex(cursor.getColumnName(RingtoneManager.ID_COLUMN_INDEX))));
                    //to support current uri.
                    if (uri != null) {
                        mTitleList.add(title);
                        mValueList.add(uri);
                        mMenuitems.add(new FullScreenMenuItem(title, null, uri));
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e){
            LGEmailLog.e("get the system ringtone :: exception.. / " + e);
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Existing lists are cleared rather than replaced, because the adapter keeps a reference to
     * mMenuitems.
     */
    private void initArrayList() {
        if (mTitleList == null) {
            mTitleList = new ArrayList<String>();
        } else {
            mTitleList.clear();
        }
        if (mSummaryList == null) {
            mSummaryList = new ArrayList<String>();
        } else {
            mSummaryList.clear();
        }
        if (mValueList == null) {
            mValueList = new ArrayList<Object>();
        } else {
            mValueList.clear();
        }
        if (mMenuitems == null) {
            mMenuitems = new ArrayList<FullScreenMenuItem>();
        } else {
            mMenuitems.clear();
        }
    }

    private void initActionBar() {
        SettingsBreadCrumb sBreadCrumb = SettingsBreadCrumb.get(getActivity());
        // Without a breadcrumb the action bar shows an up arrow and the title; with a breadcrumb
        // the title goes there instead.
        if (sBreadCrumb == null) {
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            if (mTitle != null) {
                actionBar.setTitle(mTitle);
            }
        } else {
            if (mTitle != null) {
                // The breadcrumb is set with setTitle when back navigation is enabled and with
                // showBreadCrumb when it is not.
                if (mNeedBackAction) {
                    sBreadCrumb.setTitle(mTitle, null);
                } else {
                    sBreadCrumb.showBreadCrumb(mTitle, null);
                }
            }
        }
    }

    /**
     * No-op receiver, so that calls through mCallback need no null check after setCallback.
     */
    private static final class EmptyCallback implements Callback {
        public static final Callback INSTANCE = new EmptyCallback();
        @Override
        public void onReturnStoredValue(int reqId, int accountId, Object value) {
           // Do nothing
        }


    }

    /**
     * Receives the chosen value together with the request id and account id that were passed in
     * the arguments.
     */
    public interface Callback {
        public void onReturnStoredValue(int reqId, int accountId, Object value);
    }

    private class ListItemAdapter extends ArrayAdapter<FullScreenMenuItem> {
        private ViewHolder viewHolder = null;
        private LayoutInflater inflater = null;
        /**
         * Index of the one checked row; the fragment updates it on each tap and reads it for the
         * positive button.
         */
        private int mSelectedPosition = 0;
        private int mTextViewResourceId;

        public ListItemAdapter(Context context, int textViewResourceId,
                               ArrayList<FullScreenMenuItem> objects, int selectedItem) {
            super(context, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
            mTextViewResourceId = textViewResourceId;
            mSelectedPosition = selectedItem;
        }

        public void setSelectedPosition(int position) {
            mSelectedPosition = position;
        }

        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Inflates a new row only when there is no recycled view; a recycled row reuses the
            // views held in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(mTextViewResourceId, null);
                viewHolder.title = (TextView) view
                        .findViewById(R.id.custom_list_view_row_text_view);
                viewHolder.summary = (TextView) view
                        .findViewById(R.id.custom_list_view_row_summary_text_view);
                viewHolder.checkTv = (CheckedTextView) view
                        .findViewById(R.id.custom_list_checked_btn);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            String title = getItem(position).getTitle();
            viewHolder.title.setText(title);
            String summary = getItem(position).getSummary();
            // An empty or null summary hides the second line, as in every sound-list row.
            if (summary != null && summary.length() > 0) {
                viewHolder.summary.setVisibility(View.VISIBLE);
                viewHolder.summary.setText(summary);
            } else {
                viewHolder.summary.setVisibility(View.GONE);
            }
            viewHolder.checkTv.setChecked(mSelectedPosition == position);

            // For the talkback accessibility
            String title_summary = "";
            if (title != null && !title.isEmpty())
                title_summary = title;
            if (summary != null && !summary.isEmpty()) {
                title_summary = title_summary + " " + summary;
            }
            view.setContentDescription(viewHolder.checkTv.isChecked() ?
                    GlobalEnvironment.getApplicationContext().getResources().getString(R.string.accessibility_compound_button_selected) + ", " +
                            title_summary : GlobalEnvironment.getApplicationContext().getResources().getString(R.string.accessibility_compound_button_unselected) + ", " + title_summary
            );

            return view;
        }

        private class ViewHolder {
            TextView title;
            TextView summary;
            CheckedTextView checkTv;
        }
    }
}
