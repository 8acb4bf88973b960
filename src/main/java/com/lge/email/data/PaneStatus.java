/*
 * Lists the pane layouts and gives each one default visibility flags for the folder, list and view
 * menus. The three constructor arguments map in order to folderMenuOn, listMenuOn and viewMenuOn.
 */
package com.lge.email.data;

/*
 * Description : Enumeration for state of panes, and holds default menu visibility per pane
 *  true = show, false = hide
 */
public enum PaneStatus {
    ONEPANE_LEFT(true, false, false),     // Folder
    ONEPANE_MIDDLE(false, true, false),   // EmailList
    ONEPANE_RIGHT(false, false, true),    // Email(ReadViewFragment)
    TWOPANE_LFET_MIDDLE(false, true, false),      // Folder + EmailList
    /**
     * The only state with two flags on: the list and view menus are both shown.
     */
    TWOPANE_MIDDLE_RIGHT(false, true, true),      // EmailList(Middle) + EmailOpen(Right)
    TWOPANE_RIGHT(false, false, true),
    OTHER(false, false, false);                   // any other state

    public final boolean folderMenuOn;
    public final boolean listMenuOn;
    public final boolean viewMenuOn;

    PaneStatus(boolean folderMenuOn, boolean listMenuOn, boolean viewMenuOn) {
        this.folderMenuOn = folderMenuOn;
        this.listMenuOn = listMenuOn;
        this.viewMenuOn = viewMenuOn;
    }
}
