/*
 * Lets a view receive a message callback and bind its data.
 */
package com.lge.email.ui.mailview;

public interface ISimpleView {
    /**
     * Set Callback
     * */
    void setMessageCallback(Callback callback);

    /**
     * Populate/Bind data to view
     */
    void bindData(int totalCallback);
}
