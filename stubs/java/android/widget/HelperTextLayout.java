/*
 * Stand-in for the phone maker's text field wrapper (android.widget.HelperTextLayout), which this
 * host does not have: a vertical layout around an EditText that shows an error line under it and,
 * when enabled, a character counter.
 */
package android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

public class HelperTextLayout extends LinearLayout {
    private TextView mErrorView;
    private TextView mCounterView;

    public HelperTextLayout(Context context) {
        this(context, null);
    }

    public HelperTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setVisibility(View.GONE);
            addView(mErrorView);
        } else if (!enabled && mErrorView != null) {
            removeView(mErrorView);
            mErrorView = null;
        }
    }

    public void setError(CharSequence error) {
        if (error != null) {
            setErrorEnabled(true);
        }
        if (mErrorView != null) {
            mErrorView.setText(error);
            mErrorView.setVisibility(error == null ? View.GONE : View.VISIBLE);
        }
    }

    public void setCounterEnabled(boolean enabled) {
        if (enabled && mCounterView == null) {
            mCounterView = new TextView(getContext());
            addView(mCounterView);
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof EditText) {
                    final EditText edit = (EditText) getChildAt(i);
                    mCounterView.setText(String.valueOf(edit.length()));
                    edit.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) {
                            if (mCounterView != null) {
                                mCounterView.setText(String.valueOf(s.length()));
                            }
                        }
                    });
                    break;
                }
            }
        } else if (!enabled && mCounterView != null) {
            removeView(mCounterView);
            mCounterView = null;
        }
    }
}
