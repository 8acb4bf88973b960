package com.lge.email;

import android.app.Activity;
import android.content.Intent;
import com.icegreen.greenmail.util.GreenMail;
import com.lge.email.testing.Screens;
import com.lge.email.testing.TestMailServer;
import com.lge.email.ui.setupwizard.Welcome;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric (README: mvn -B test -Dtest=AppStart): GreenMail on 127.0.0.1 with a
 * user and mails, the Application from the manifest, the launcher Welcome and the activities it starts; prints
 * the texts on the last screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        GreenMail server = TestMailServer.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), Welcome.class);
            Activity screen = Screens.follow(launch, 5);
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : Screens.texts(screen)) System.out.println("  " + text);
            File png = new File("target/start.png");
            Screens.snapshot(screen, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
