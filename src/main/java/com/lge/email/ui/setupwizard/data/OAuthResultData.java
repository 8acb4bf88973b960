/*
 * Holds the latest OAuth response URL in a process-wide Observable singleton. Setting the URL
 * marks the object changed and notifies observers, who read it back through the getter. Removing
 * any observer also clears the static instance, so the next getInstance returns a new object with
 * no URL and no observers.
 */
package com.lge.email.ui.setupwizard.data;

import com.lge.email.log.LGEmailLog;

import java.util.Observable;
import java.util.Observer;

public class OAuthResultData extends Observable {

    private String oAuthResponseUrl;
    private static OAuthResultData instance;

    private OAuthResultData(){
    }

    public static synchronized OAuthResultData getInstance(){
        if(instance == null){
            synchronized (OAuthResultData.class) {
                instance = (instance == null) ? new OAuthResultData() : instance;
            }
        }
        return instance;
    }

    public void setOAuthResponseUrl(String responseUrl){
        LGEmailLog.d("[OAuth][OAuthResultData] setOAuthResponseUrl notifyObserver ");
        // The URL is stored before notifying, so observers that call the getter see the new value;
        // without setChanged, notifyObservers would do nothing.
        this.oAuthResponseUrl = responseUrl;
        setChanged();
        notifyObservers();
    }

    public String getOAuthResponseUrl(){
        return this.oAuthResponseUrl;
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        LGEmailLog.d("[OAuth][OAuthResultData] deleteObserver resetInstance");
        instance = null;
    }
}
