/*
 * Stand-in for the phone maker's PDP reconnect helper (android.net.ReconnectHelper), which this
 * host does not have. start() reports 0 when a data network is connected, 1 otherwise; start(msg)
 * also sends msg to its target when connected. pause/stop stop that.
 */
package android.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.gsm.DataConnectionProfile;

public class ReconnectHelper {
    private final Context mContext;
    private final DataConnectionProfile mProfile;
    private boolean mStarted;

    public ReconnectHelper(Context context, DataConnectionProfile profile, Handler handler) {
        mContext = context;
        mProfile = profile;
    }

    public int start() {
        mStarted = true;
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 0 : 1;
    }

    public int start(Message msg) {
        int status = start();
        if (status == 0 && msg != null && msg.getTarget() != null) {
            msg.sendToTarget();
        }
        return status;
    }

    public void pause() {
        mStarted = false;
    }

    public void stop() {
        mStarted = false;
    }
}
