/*
 * A node of the drawer's tree: the root, an account (or combined) group, or a box. Children keep a
 * link to their parent; a group may hide its children (collapsed).
 */
package com.lge.email.ui.mailbox.view.drawer.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DrawerComponent {
    private final List<DrawerComponent> mChildren = new ArrayList<>();
    private DrawerComponent mParent;
    private boolean mLastItem;
    private boolean mShowingChildren = true;

    public abstract boolean isNode();

    public List<DrawerComponent> getChildrenList() {
        return mChildren;
    }

    public void addChildrenAll(List<DrawerComponent> children) {
        mChildren.addAll(children);
        setChildrenParentAll(children);
    }

    public void clearChildrenAll() {
        for (DrawerComponent child : mChildren) {
            child.clearChildrenAll();
        }
        mChildren.clear();
    }

    public void setChildrenParentAll(List<DrawerComponent> children) {
        for (DrawerComponent child : children) {
            child.mParent = this;
        }
    }

    public void setLastItem(boolean lastItem) {
        mLastItem = lastItem;
    }

    public void setShowingChildren(boolean showing) {
        mShowingChildren = showing;
    }

    public boolean isShowingChildren() {
        return mShowingChildren;
    }
}
