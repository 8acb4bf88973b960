/*
 * Drives the search bar inside an action bar view: the keyword field, a category dropdown and a
 * home/up button. The constructor only stores references; prepareSearchActionView must run next to
 * find the views, wire their listeners and build the debounce timer. Typed text is trimmed and
 * reported to the ISearchActionbarCallback after a delay that shrinks when keys come quickly,
 * while clearing the field reports at once. Category picks go through a ListPopupWindow backed by
 * a SearchCategoryArrayAdapter, whose selected position is the state that getSearchCategory reads.
 * changeSearchCategory switches between the local and server category arrays.
 */
package com.lge.email.ui.mailbox.actionbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.global.ToastEx;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;
import com.lge.email.ui.mailbox.interfaces.ISearchActionbarCallback;
import com.lge.email.util.FeatureLoggingUtil;
import com.lge.email.util.IMEUtil;
import com.lge.email.util.MyCountDownTimer;
import com.lge.email.util.ScreenUtil;
import com.lge.email.util.Util;

public class SearchActionbarPresenter {
    /**
     * Debounce timing in milliseconds: a gap between keystrokes above the maximum restarts the
     * full initial delay, and shorter gaps produce a delay clamped between the minimum and the
     * initial value.
     */
    private static final long INPUT_DURATION_MAX_VALUE = 800;

    private static final long INPUT_DURATION_INITAIL_VALUE = 400;

    private static final long INPUT_DURATION_MINIMUM_VALUE = 300;

    private static final long INPUT_DURATION_COUNT_AMOUNT = 100;

    private static final int DOUBLE_TIME = 2;

    /**
     * Last trimmed keyword seen; compared with new text so that unchanged queries (for example an
     * added trailing space) do not start a new request.
     */
    protected String mSearchWord = "";

    protected SearchCategoryArrayAdapter mSearchCategoryAdapter;

    /**
     * -1 means nothing has been picked yet, so the first pick, even of position 0, is always
     * reported.
     */
    private int mPriviousSelectedSpinnerPosition = -1;

    protected SearchCategoryDropdownPopup mSearchCategoryDropdown;

    protected LinearLayout mSearchCategoryLayout;

    protected TextView mSearchCategorySpinner;

    protected ImageView mSearchHomeNavigationButton;

    protected SearchView mSearchView;

    protected TextView mSearchKeywordInputArea;

    /**
     * Time of the last keyword change, used to measure how fast the user is typing.
     */
    private long mLastSearchRequestTime = System.currentTimeMillis();

    /**
     * Created by initialSearchCountTimer; onQueryTextChange calls it without a null check, so
     * non-empty typing requires prepareSearchActionView to have run.
     */
    private MyCountDownTimer mCountDownTimer = null;

    private final Context mContext;

    private final View mSearchActionbar;

    private final int mId;

    private ISearchActionbarCallback mCallback = ISearchActionbarCallback.Empty.INSTANCE;

    private final int DEVIC_SIZE_FIVE_INCH = 5;

    /**
     * Loaded from resources in inflateSearchViews and applied each time the dropdown is shown; the
     * popup constructor starts with 0.
     */
    private int mSearchCategoryDropdownVerticalOffet = 0;

    /**
     * mSearchView is always null at this point because views are only looked up later, so the
     * error log here always fires.
     */
    public SearchActionbarPresenter(Context context, View appbarView, ISearchActionbarCallback searchActionbarCallback) {
        mContext = context;
        if (mSearchView == null) {
            LGEmailLog.e("SearchActionbarPresenter:: mailListActionbarContainer instance is null");
        }

        mCallback = searchActionbarCallback;
        mSearchActionbar = appbarView;
        mId = hashCode();
    }

    /**
     * Also sets the remembered position back to -1, so picking the first category again afterwards
     * is reported to the callback.
     */
    public void resetSearchCategory() {
        if (mSearchCategorySpinner == null) {
            LGEmailLog.e("getSearchCategory() - mSearchCategorySpinner Instance is null");
        } else {
            mPriviousSelectedSpinnerPosition = -1;
            mSearchCategoryDropdown.setSelection(0);
            mSearchCategoryAdapter.setSelectedItemPosition(0);
            setSearchCategoryString(mSearchCategoryAdapter.getSelectedCategory());
        }
    }

    public int getSearchCategory() {
        int selectedPosition = -1;

        if (mSearchCategorySpinner == null) {
            LGEmailLog.e("getSearchCategory() - mSearchCategorySpinner Instance is null");
            return selectedPosition;
        }

        selectedPosition = mSearchCategoryAdapter.getSelectedItemPosition();
        return selectedPosition;
    }

    /**
     * Order matters: the listeners attach to views that inflateSearchViews finds, and the timer
     * must exist before the first keystroke reaches onQueryTextChange.
     */
    public void prepareSearchActionView() {
        inflateSearchViews();
        setSearchViewEvent();
        initialSearchCountTimer();
    }

    /**
     * The spinner must be found before the dropdown is built, because the popup constructor takes
     * it as its anchor.
     */
    private void inflateSearchViews() {

        mSearchCategoryDropdownVerticalOffet = mContext.getResources().getDimensionPixelSize(
                R.dimen.search_spinner_vertical_offset);
        mSearchCategoryLayout = (LinearLayout) mSearchActionbar.findViewById(R.id.llSearchCategorySpinner);
        mSearchCategorySpinner = (TextView) mSearchActionbar.findViewById(R.id.searchCategorySpinner);
        mSearchCategoryDropdown = new SearchCategoryDropdownPopup(mContext);
        mSearchCategoryAdapter = new SearchCategoryArrayAdapter(mContext, R.layout.search_category_spinner_item,
                R.id.searchCategoryText, R.array.mail_local_search_category_array);
        mSearchCategoryDropdown.setAdapter(mSearchCategoryAdapter);
        setSearchCategoryString(mSearchCategoryAdapter.getSelectedCategory());
        mSearchHomeNavigationButton = (ImageView) mSearchActionbar.findViewById(R.id.ivActionModeSearchNavigationUp);
        mSearchView = (SearchView) mSearchActionbar.findViewById(R.id.searchText_view);
        mSearchKeywordInputArea = UiUtil.getSearchTextView(mSearchView);
        mSearchKeywordInputArea.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(R.dimen.search_view_text_size));
        mSearchKeywordInputArea.setIncludeFontPadding(false);
        // Hides the keyboard whenever the keyword field loses focus.
        mSearchKeywordInputArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && view != null) {
                    LGEmailLog.d("Focus Changed Search Keyboard IME HIDDEN");
                    IMEUtil.hideInputMethod(view);
                }
            }
        });
    }

    private void setSearchViewEvent() {

        mSearchCategoryLayout.setOnClickListener(mSearchActionbarClickListener);
        mSearchCategorySpinner.setOnClickListener(mSearchActionbarClickListener);
        // Returning true consumes the close event, so SearchView does not clear or collapse
        // itself.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }

        });

        mSearchHomeNavigationButton.setOnClickListener(mSearchActionbarClickListener);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)

            {
                // Submitting only hides the keyboard; results already follow the text changes, so
                // nothing else is sent.
                boolean isUpdated = true;
                if (mSearchView == null) {
                    isUpdated = false;
                    return isUpdated;
                }
                try {
                    IMEUtil.hideInputMethod(mContext, mSearchView);
                } catch (NullPointerException e) {
                    LGEmailLog.e("InputmethodManager return null");
                }

                return isUpdated;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                boolean isUpdated = false;
                newText = newText.trim();

                if (!mSearchWord.equals(newText)) {
                    mSearchWord = newText;

                    if (mCallback != null) {
                        long current = System.currentTimeMillis();
                        // An emptied field is reported at once with no delay, and the timestamp is
                        // refreshed so the next keystroke measures from here.
                        if (mSearchWord != null && mSearchWord.isEmpty()) {
                            mLastSearchRequestTime = current;
                            mCallback.processSearchKeywordChanged(mSearchWord);
                        } else {
                            // Any pending report is cancelled and the timer restarted, so a burst
                            // of keys yields a single report of the last word. Examples: diff 1000
                            // gives 400; diff 100 gives max(200, 300) = 300; diff 180 gives 360;
                            // diff 250 gives max(500, 300) = 500, capped at 400.
                            long diff = current - mLastSearchRequestTime;
                            mLastSearchRequestTime = current;

                            mCountDownTimer.cancel();

                            if (diff > INPUT_DURATION_MAX_VALUE) {
                                mCountDownTimer.resetMilisInFuture(INPUT_DURATION_INITAIL_VALUE);
                                mCountDownTimer.start();
                            } else {
                                long duration = Math.max(diff * DOUBLE_TIME,
                                        INPUT_DURATION_MINIMUM_VALUE);
                                mCountDownTimer.resetMilisInFuture(Math.min(duration, INPUT_DURATION_INITAIL_VALUE));
                                mCountDownTimer.start();
                            }
                        }

                        isUpdated = true;
                    }
                }

                return isUpdated;
            }
        });

        mSearchKeywordInputArea.setFilters(getInputFilter());

    }

    private void initialSearchCountTimer() {
        // Runs for 400 ms by default with 100 ms ticks; ticks do nothing, and only onFinish
        // reports the current mSearchWord.
        mCountDownTimer = new MyCountDownTimer(mId, INPUT_DURATION_INITAIL_VALUE, INPUT_DURATION_COUNT_AMOUNT) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (mCallback != null) {
                    mCallback.processSearchKeywordChanged(mSearchWord);
                }
            }
        };
    }

    private InputFilter[] getInputFilter() {
        InputFilter[] inputFilter = new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                            int dend) {
                        // Works out the length after the edit as the current length plus the
                        // inserted source minus the replaced range. For example, 30 characters
                        // plus a 5-character paste gives 35 > 32, which shows a toast and restarts
                        // input. It still returns the source, so the LengthFilter(32) that follows
                        // does the truncation.
                        if ((dest.length() + (source.length() - (dend - dstart))) > 32) {
                            ToastEx.showToast(mContext,
                                    mContext.getString(R.string.sp_Cannot_enter_any_more_letters_NORMAL),
                                    Toast.LENGTH_SHORT);
                            InputMethodManager inputMgr = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMgr.restartInput(mSearchKeywordInputArea);
                        }
                        return source;
                    }

                },
                new InputFilter.LengthFilter(32) };

        return inputFilter;
    }

    /**
     * Expands the view if needed and sets up the keyboard. It resets the request timestamp so the
     * first keystroke's gap is measured from activation, and reports an empty keyword at once when
     * the field is empty.
     */
    public void setActivateSearchView() {
        if (mSearchView == null) {
            LGEmailLog.e("setActivateSearchView():: searchView is null");
        } else {
            if (!mSearchView.isActivated()) {
                mSearchView.onActionViewExpanded();
            }
            mSearchView.setQueryHint(mContext.getString(R.string.search_action));
            if (mSearchKeywordInputArea == null) {
                mSearchKeywordInputArea = UiUtil.getSearchTextView(mSearchView);
                mSearchKeywordInputArea.setIncludeFontPadding(false);
            }
            mSearchKeywordInputArea.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
            boolean isLandscape = ScreenUtil.isLandscape(GlobalEnvironment.getApplicationContext());
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display dp = wm.getDefaultDisplay();
            dp.getRealMetrics(dm);
            boolean isLargerFiveInch = ScreenUtil.isDeviceScreenIsLargerThanArgument(dm, DEVIC_SIZE_FIVE_INCH);
            // On a landscape screen not larger than five inches, the options are set to plain
            // DONE, dropping the no-fullscreen flag that was set just above.
            if (isLandscape && !isLargerFiveInch) {
                mSearchKeywordInputArea.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            IMEUtil.setIMENoScreenFotTablet(mSearchKeywordInputArea);
            mSearchKeywordInputArea.setPrivateImeOptions("com.lge.android.editmode.noEmoji");
            mLastSearchRequestTime = System.currentTimeMillis();

            if (mSearchKeywordInputArea.getText().toString().isEmpty()) {
                InputMethodManager inputMgr = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.restartInput(mSearchKeywordInputArea);
                mCallback.processSearchKeywordChanged(mSearchKeywordInputArea.getText().toString());
            }
        }
    }

    /**
     * Besides the label, the content description is set to the dropdown talkback prefix followed
     * by the category text.
     */
    private void setSearchCategoryString(String text) {
        if (mSearchCategorySpinner != null) {
            mSearchCategorySpinner.setSingleLine();
            mSearchCategorySpinner.setPaddingRelative(0, 0, 0, 0);
            mSearchCategorySpinner.setGravity(Gravity.CENTER_VERTICAL);
            mSearchCategorySpinner.setText(text);
            mSearchCategorySpinner.setEllipsize(TextUtils.TruncateAt.END);
            if (mContext != null) {
                mSearchCategorySpinner.setContentDescription(mContext
                        .getString(R.string.dropdown_list_talkback_description) + text);
            }
        }

    }

    /**
     * Resets mSearchWord even when there is no search view, so the next typed text always counts
     * as a change.
     */
    public void clearSearchView() {
        if (mSearchView != null) {
            IMEUtil.hideInputMethod(mContext, mSearchView);
            mSearchView.onActionViewCollapsed();
        }
        mSearchWord = "";
    }

    /**
     * Replaces the adapter with the server or local category array and keeps the old position only
     * when the new list is long enough; otherwise the new adapter's default applies. The spinner
     * label is not refreshed here; changeSearchCategoryString does that.
     */
    public void changeSearchCategory(boolean isServerSearch) {

        if (mSearchCategorySpinner == null) {
            mSearchCategorySpinner = (TextView) mSearchActionbar.findViewById(R.id.searchCategorySpinner);
        }

        int savedSearchCategoryId = mSearchCategoryAdapter.getSelectedItemPosition();
        int searchCategoryArray = isServerSearch ? R.array.mail_server_search_category_array
                : R.array.mail_local_search_category_array;

        mSearchCategoryAdapter = new SearchCategoryArrayAdapter(mContext, R.layout.search_category_spinner_item,
                R.id.searchCategoryText, searchCategoryArray);
        mSearchCategoryDropdown.setAdapter(mSearchCategoryAdapter);
        if (mSearchCategoryAdapter.getCount() > savedSearchCategoryId) {
            mSearchCategoryAdapter.setSelectedItemPosition(savedSearchCategoryId);
        } else {
            mPriviousSelectedSpinnerPosition = -1;
        }
    }

    private void onSearchCategoryItemClicked(int position) {
        if (mSearchCategoryAdapter == null || mSearchCategorySpinner == null || mCallback == null
                || mSearchView == null) {
            return;
        }

        // Picking the category that is already selected does nothing, so no repeat search is sent.
        if (mPriviousSelectedSpinnerPosition == position) {
            LGEmailLog.i("Spinner doesn't changed. so do nothing");
            return;
        }

        // Only positions 0 to 5 are handled; any other position is ignored. The adapter is updated
        // before the callback, so a callback that reads getSearchCategory sees the new position.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                mSearchCategoryAdapter.setSelectedItemPosition(position);
                String keyword = mSearchView.getQuery().toString();
                mCallback.processSearchCategoryChanged(keyword);
                mPriviousSelectedSpinnerPosition = position;
                FeatureLoggingUtil.sendMLTLog("Email_SearchCategory",
                        mSearchCategoryAdapter.getSelectedCategory());

                setSearchCategoryString(mSearchCategoryAdapter.getSelectedCategory());
            }
                break;
            default:
                break;
        }
    }

    /**
     * The dismissal is posted from a background runnable through dismissDropDownHandler, so the
     * popup is closed on the thread that created this presenter.
     */
    public void dismissSearchCategoryDropdownPopup() { // Function
        // for
        // closing
        // popup
        if (mSearchCategoryDropdown != null) {
            Util.runAsync(new Runnable() {
                @Override
                public void run() {
                    Message message = dismissDropDownHandler.obtainMessage();
                    dismissDropDownHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this presenter.
     */
    private Handler dismissDropDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSearchCategoryDropdown.dismiss();
        }
    };

    public void changeSearchCategoryString() {
        setSearchCategoryString(mSearchCategoryAdapter.getSelectedCategory());
    }

    public void showSearchCategoryDropdown() {
        mSearchCategoryDropdown.show();
    }

    /**
     * Routes clicks by view id: the up button goes to the callback, and both the category row and
     * its label open the dropdown.
     */
    private View.OnClickListener mSearchActionbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivActionModeSearchNavigationUp:
                    if (mCallback != null) {
                        mCallback.processSearchHomeNavigationButtonClicked();
                    }
                    break;
                case R.id.llSearchCategorySpinner:
                case R.id.searchCategorySpinner:
                    showSearchCategoryDropdown();
                    break;
            }
        }
    };

    public ImageView getSearchHomeNavigationButton() {
        return mSearchHomeNavigationButton;
    }

    public LinearLayout getSearchCategoryLayout() {
        return mSearchCategoryLayout;
    }

    /**
     * Modal list popup anchored to the category label. A click selects the item and then closes
     * the popup.
     */
    class SearchCategoryDropdownPopup extends ListPopupWindow {

        public SearchCategoryDropdownPopup(Context context) {
            super(context);
            setAnchorView(mSearchCategorySpinner);
            setVerticalOffset(0);
            setModal(true);
            setPromptPosition(POSITION_PROMPT_ABOVE);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onSearchCategoryItemClicked(position);
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            int popupWidth = mContext.getResources()
                    .getDimensionPixelSize(R.dimen.searchActionbarSpinnerDropdownListWidth);
            setWidth(popupWidth);
            // Sets the popup to not need the keyboard, so it can be shown over the keyboard rather
            // than interacting with it.
            setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
            setVerticalOffset(mSearchCategoryDropdownVerticalOffet);
            super.show();

            // The list view only exists after super.show(), so choice mode and dividers are set
            // afterwards.
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            getListView().setFooterDividersEnabled(false);
        }

    }

}
