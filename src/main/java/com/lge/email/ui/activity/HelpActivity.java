/*
 * Shows the help screen and picks its layout from the current orientation and multi-window state.
 * The layout is reapplied on configuration and multi-window changes, and the action bar's up arrow
 * acts as back.
 */
package com.lge.email.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.ui.UiUtil;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LGEmailLog.d("[HelpActivity] onCreate()");
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into
            // onBackPressed.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        updateContentView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LGEmailLog.d("[HelpActivity] onOptionsItemSelected()");
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LGEmailLog.d("[HelpActivity] onConfigurationChanged()");
        // setContentView re-inflates the whole screen, so each change rebuilds it with the layout
        // that matches the new state.
        updateContentView();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        LGEmailLog.d("[HelpActivity] onMultiWindowModeChanged()");
        updateContentView();
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    private void updateContentView() {
        LGEmailLog.d("[HelpActivity] updateContentView()");
        final boolean isPortrait = UiUtil.isPortraitMode(getApplicationContext());
        final boolean isInMultiWindowMode = isInMultiWindowMode();
        LGEmailLog.i("[HelpActivity] isPortrait: " + isPortrait + ", isMultiWindow? " + isInMultiWindowMode);
        final int layout;
        // Multi-window uses the portrait layout even in landscape. For example, a landscape device
        // in split screen gets help_activity_layout, and only full-screen landscape gets the
        // landscape layout.
        if (isPortrait || isInMultiWindowMode) {
            layout = R.layout.help_activity_layout;
        } else {
            layout = R.layout.help_activity_landscape_layout;
        }
        setContentView(layout);
    }
}
