/*
 * Stand-in for the phone maker's data connection profile (android.telephony.gsm
 * .DataConnectionProfile), which this host does not have: the APN type and the timeout (seconds)
 * a ReconnectHelper uses.
 */
package android.telephony.gsm;

public class DataConnectionProfile {
    public String apnType;
    public int timer;

    public void setApnByType(String type) {
        apnType = type;
    }

    public void setTimer(int seconds) {
        timer = seconds;
    }
}
