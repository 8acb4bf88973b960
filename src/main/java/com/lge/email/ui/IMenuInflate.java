package com.lge.email.ui;

/**
 * {module name} E-mails
 * <p></p>
 * {class description} Provides the operations to enable or disable the menu of action bar.
 */
public interface IMenuInflate {
    /**
     * Enables or disables the menu.
     *
     * @param enable true to enable the menu, false to disable it
     */
    void menuEnable(boolean enable);
}
