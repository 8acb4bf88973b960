/*
 * Hosts the hidden debug screens as a header list. Each header opens one fragment by its canonical
 * class name. isValidFragment accepts exactly the same set of class names, so the headers can be
 * opened and no other fragment can be loaded. In user-mode builds only the log-related headers are
 * kept.
 */
package com.lge.email.ui.setupwizard.hd;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.lge.email.controller.ActivityController;
import com.lge.email.ui.settings.UpdateScheduleHiddenFragment;
import com.lge.email.util.SystemUtil;

import java.util.List;

public class HdActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregistration in onDestroy, so ActivityController's
        // list holds this activity only while it exists.
        ActivityController.get().registerActivity(HdActivity.this);
        ListView listView = (ListView) findViewById(android.R.id.list);
        // Clears the default padding of the header list so the rows use the full width.
        listView.setPaddingRelative(0, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        ActivityController.get().unregisterActivity(HdActivity.this);
        super.onDestroy();
    }

    /**
     * Any fragment name that is not in this list is rejected by PreferenceActivity. A new header
     * fragment must be added both here and in onBuildHeaders.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return DebugOperatorFragment.class.getCanonicalName().equals(fragmentName)
                || HdFragment.class.getCanonicalName().equals(fragmentName)
                || DebugSettingsHdFragment.class.getCanonicalName().equals(fragmentName)
                || HdtFragment.class.getCanonicalName().equals(fragmentName)
                || EasPkgHdFragment.class.getCanonicalName().equals(fragmentName)
                || EasMemToolHdFragment.class.getCanonicalName().equals(fragmentName)
                || SaveMimeDataFragment.class.getCanonicalName().equals(fragmentName)
                || UpdateScheduleHiddenFragment.class.getCanonicalName().equals(fragmentName);
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        super.onBuildHeaders(target);

        // Discards any headers the superclass added, so only the headers built below are shown, in
        // this order.
        target.clear();

        Header hAndroidCa = new Header();
        hAndroidCa.title = "Debug & Android CA";
        hAndroidCa.summary = null;
        hAndroidCa.iconRes = 0;
        hAndroidCa.fragment = DebugOperatorFragment.class.getCanonicalName();
        hAndroidCa.fragmentArguments = null;
        target.add(hAndroidCa);

        Header headerGroupChatTest = new Header();
        headerGroupChatTest.title = "Debug & Log";
        headerGroupChatTest.summary = null;
        headerGroupChatTest.iconRes = 0;
        headerGroupChatTest.fragment = HdFragment.class.getCanonicalName();
        headerGroupChatTest.fragmentArguments = null;
        target.add(headerGroupChatTest);

        Header hdSettings = new Header();
        hdSettings.title = "Debug Settings";
        hdSettings.summary = null;
        hdSettings.iconRes = 0;
        hdSettings.fragment = DebugSettingsHdFragment.class.getCanonicalName();
        hdSettings.fragmentArguments = null;
        target.add(hdSettings);
        
        Header headerHdtTest = new Header();
        headerHdtTest.title = "Backup Test";
        headerHdtTest.summary = null;
        headerHdtTest.iconRes = 0;
        headerHdtTest.fragment = HdtFragment.class.getCanonicalName();
        headerHdtTest.fragmentArguments = null;
        target.add(headerHdtTest);
        
        Header EasPkgTest = new Header();
        EasPkgTest.title = "Exchange Protocol Log";
        EasPkgTest.summary = null;
        EasPkgTest.iconRes = 0;
        EasPkgTest.fragment = EasPkgHdFragment.class.getCanonicalName();
        EasPkgTest.fragmentArguments = null;
        target.add(EasPkgTest);
        
        Header EasMemTest = new Header();
        EasMemTest.title = "Exchange Mystic Tool";
        EasMemTest.summary = null;
        EasMemTest.iconRes = 0;
        EasMemTest.fragment = EasMemToolHdFragment.class.getCanonicalName();
        EasMemTest.fragmentArguments = null;
        target.add(EasMemTest);
        
        Header saveMimeData = new Header();
        saveMimeData.title = "Save MIME data";
        saveMimeData.summary = null;
        saveMimeData.iconRes = 0;
        saveMimeData.fragment = SaveMimeDataFragment.class.getCanonicalName();
        saveMimeData.fragmentArguments = null;
        target.add(saveMimeData);
        
        Header showUpdateSchData = new Header();
        showUpdateSchData.title = "UpdateSchedule data";
        showUpdateSchData.summary = null;
        showUpdateSchData.iconRes = 0;
        showUpdateSchData.fragment = UpdateScheduleHiddenFragment.class.getCanonicalName();
        showUpdateSchData.fragmentArguments = null;
        target.add(showUpdateSchData);

        // The same header objects are removed again, so a user-mode build shows only Debug & Log,
        // Exchange Protocol Log and Exchange Mystic Tool.
        if (SystemUtil.isUserModeBuildType()) {
            target.remove(hAndroidCa);
            target.remove(hdSettings);
            target.remove(headerHdtTest);
            target.remove(saveMimeData);
            target.remove(showUpdateSchData);
        }
    }
}
