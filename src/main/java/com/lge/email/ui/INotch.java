package com.lge.email.ui;

/**
 * {module name} E-mails
 * <p></p>
 * {class description} Provides the operations to modify the padding of activities according to the mode.
 */
public interface INotch {
    /**
     * Adds padding to the start of an activity.
     */
    void addPaddingToStart();

    /**
     * Adds padding to the end of an activity.
     */
    void addPaddingToEnd();

    /**
     * Removes the activity padding.
     */
    void removeAllPadding();
}
