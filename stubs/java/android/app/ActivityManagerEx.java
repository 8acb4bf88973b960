/*
 * Stand-in for the phone maker's ActivityManager addition (android.app.ActivityManagerEx), which
 * this host does not have. startSecondHomeActivity starts the home screen, as on the default display.
 */
package android.app;

import android.content.Context;
import android.content.Intent;

public class ActivityManagerEx {
    private final Context mContext;

    public ActivityManagerEx(Context context) {
        mContext = context;
    }

    public void startSecondHomeActivity() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
