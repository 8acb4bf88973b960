package com.lge.email.ui.setupwizard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import com.lge.email.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void withNoAccountTheLauncherShowsTheProviderList() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Welcome.class);
        Activity screen = Screens.follow(launch, 5);
        assertEquals(ProviderListActivity.class, screen.getClass());
    }
}
