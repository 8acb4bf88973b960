/*
 * Actions a selection toolbar can trigger; only handlePaste reports a result, telling whether the
 * paste ran.
 */
package com.lge.email.richtextengine.selectionhandler;

public interface IHandleSelectAction {
    public void handleCut();

    public void handleCopy();

    public boolean handlePaste();

    public void handleSelectAll();

    public void showCliptray();

    public void hideCliptray();

    public void handleBold();

    public void handleItalics();

    public void handleUnderline();

    public void handleTextColor();
}
