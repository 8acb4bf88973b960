package com.lge.email.ui.activity;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import com.lge.email.R;
import com.lge.email.controller.AccountController;
import com.lge.email.testing.Accounts;
import com.lge.email.ui.setupwizard.hd.HdActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J38: the program's other screens open from where it starts them and do what their code does. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Before
    public void setUp() {
        AccountController.get().refreshAccountList(); // the controller's lists outlive a test's database
        AccountController.get().refreshAccountListUncomplete();
    }

    @Test
    public void debugLoginOpensTheHiddenSettingsWithTheirHeaders() {
        Accounts flow = Accounts.launch();
        flow.chooseProvider(flow.top().getString(R.string.other));
        Accounts.type(flow.top(), R.id.account_email, "l@l.l");
        Accounts.type(flow.top(), R.id.account_password, "log");
        Accounts.click(flow.top(), R.id.manual);
        HdActivity hidden = (HdActivity) flow.await(a -> a instanceof HdActivity, "the hidden settings");
        ListAdapter headers = hidden.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < headers.getCount(); i++) {
            titles.add(String.valueOf(((PreferenceActivity.Header) headers.getItem(i)).title));
        }
        assertEquals(8, titles.size());
        assertEquals("Debug & Android CA", titles.get(0));
        assertEquals("UpdateSchedule data", titles.get(7));
    }
}
