/*
 * Lists the drawer's tree (DrawerDataFactory) in its RecyclerView: a row for each group, followed
 * by its boxes while the group is expanded. Tapping a group expands or collapses it; tapping a box
 * hands its mailbox context to the DrawerPresenter and closes the drawer, which opens the box.
 * The box of the shown list is highlighted.
 */
package com.lge.email.ui.mailbox.view.drawer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.data.MAILLISTTYPE;
import com.lge.email.ui.MailboxContext;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerBox;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerComponent;
import com.lge.email.ui.mailbox.view.drawer.data.DrawerGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the tree in mRoot and a flat copy in mRows, which the RecyclerView reads; after any change
 * to the tree or its expand flags, buildRows must run before notifyDataSetChanged, or positions
 * would point at stale rows.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerRecyclerViewHolder<? extends DrawerComponent>> {
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_BOX = 1;

    private final Activity mActivity;
    private final DrawerPresenter mPresenter;
    private final DrawerTheme mTheme;
    /**
     * Expand state by group name, written on each group tap and handed to DrawerDataFactory on
     * reload; groups with the same name share one entry.
     */
    private final HashMap<String, Boolean> mExpandStatus = new HashMap<>();
    /**
     * Rows in display order, so list position i shows mRows.get(i).
     */
    private final List<DrawerComponent> mRows = new ArrayList<>();
    private DrawerComponent mRoot;
    /**
     * Mailbox of the shown list; it is null until setCurrentFolderInfo is called, and while it is
     * null no box is highlighted.
     */
    private MailboxContext mCurrent;

    public DrawerAdapter(Activity activity, DrawerPresenter presenter, DrawerComponent root) {
        mActivity = activity;
        mPresenter = presenter;
        mTheme = new DrawerTheme(activity);
        mRoot = root;
        // The given root may be null, which gives an empty list.
        buildRows();
    }

    /** Rebuilds the tree from the accounts and boxes as they are now, keeping the expand states. */
    public void reload() {
        // The new tree replaces the old one, so the rows must be rebuilt from it before the list
        // is told to redraw.
        mRoot = new DrawerDataFactory().buildDataTreeSet(mExpandStatus);
        buildRows();
        notifyDataSetChanged();
    }

    public void setCurrentFolderInfo(MailboxContext current) {
        mCurrent = current;
        // Rebinds every row so the highlight moves to the new current box.
        notifyDataSetChanged();
    }

    /**
     * Only two levels are listed: the root's children as groups and, under each expanded group,
     * its own children. Example: group A expanded with 3 boxes and group B collapsed with 2 boxes
     * give 4 rows: A, its 3 boxes, then B.
     */
    private void buildRows() {
        mRows.clear();
        if (mRoot == null) {
            return;
        }
        for (DrawerComponent group : mRoot.getChildrenList()) {
            mRows.add(group);
            if (group.isShowingChildren()) {
                mRows.addAll(group.getChildrenList());
            }
        }
    }

    /**
     * A box is current when its list type matches the shown one; for a normal mailbox the account
     * id and folder id must match as well, while other list types match on type alone. Example:
     * with folder 7 of account 2 shown, only the normal-mailbox row with account 2 and folder 7 is
     * highlighted.
     */
    private boolean isCurrent(DrawerBox box) {
        if (mCurrent == null) {
            return false;
        }
        MailboxContext.InternalPurpose ctx = box.getMailboxContext();
        MAILLISTTYPE listType = box.getType().getMailListType();
        if (listType != mCurrent.getMailListType()) {
            return false;
        }
        if (listType != MAILLISTTYPE.NORMAL_MAILBOX) {
            return true;
        }
        return ctx.getAccountId() == mCurrent.getAccountId() && ctx.getFolderId() == mCurrent.getFolderId();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only DrawerGroup rows get the group layout; every other row uses the box layout.
        return mRows.get(position) instanceof DrawerGroup ? VIEW_TYPE_GROUP : VIEW_TYPE_BOX;
    }

    @Override
    public DrawerRecyclerViewHolder<? extends DrawerComponent> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == VIEW_TYPE_GROUP) {
            return new GroupHolder(inflater.inflate(R.layout.drawer_group_item, parent, false));
        }
        return new BoxHolder(inflater.inflate(R.layout.drawer_box_item, parent, false));
    }

    /**
     * The cast holds because both holders bind DrawerComponent, each is created for its matching
     * view type, and each casts to its own row class inside onBind.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(DrawerRecyclerViewHolder<? extends DrawerComponent> holder, int position) {
        ((DrawerRecyclerViewHolder<DrawerComponent>) holder).onBind(mRows.get(position));
    }

    private class GroupHolder extends DrawerRecyclerViewHolder<DrawerComponent> implements View.OnClickListener {
        private final TextView mName;
        private DrawerGroup mGroup;

        GroupHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.drawer_group_name);
            itemView.setOnClickListener(this);
            // The row height comes from the theme and overrides the layout's height.
            itemView.getLayoutParams().height = mTheme.getDrawerGroupHeight();
        }

        @Override
        public void onBind(DrawerComponent data) {
            mGroup = (DrawerGroup) data;
            mName.setText(mGroup.getName());
            mName.setTextColor(mTheme.getBoxTextColor());
        }

        @Override
        public void onClick(View v) {
            // Flips the group's own flag and records it for later reloads, then rebuilds the rows
            // from the tree, so the group's boxes appear or vanish below it.
            boolean show = !mGroup.isShowingChildren();
            mGroup.setShowingChildren(show);
            mExpandStatus.put(mGroup.getName(), show);
            buildRows();
            notifyDataSetChanged();
        }
    }

    private class BoxHolder extends DrawerRecyclerViewHolder<DrawerComponent> implements View.OnClickListener {
        private final TextView mName;
        private final TextView mCount;
        private DrawerBox mBox;

        BoxHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.drawer_box_name);
            mCount = (TextView) itemView.findViewById(R.id.drawer_box_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBind(DrawerComponent data) {
            mBox = (DrawerBox) data;
            boolean current = isCurrent(mBox);
            mName.setText(mBox.getName());
            mName.setTextColor(current ? mTheme.getBoxSelectedTextColor() : mTheme.getBoxTextColor());
            itemView.setBackgroundColor(current ? mTheme.getCurrentSelectedBoxBackgroundColor() : mTheme.getBoxBackgroundColor());
            int count = mBox.getUnreadCount();
            // A count of zero shows empty text instead of "0".
            mCount.setText(count > 0 ? String.valueOf(count) : "");
            mCount.setTextColor(mTheme.getBoxCountTextColor());
        }

        @Override
        public void onClick(View v) {
            // The box's mailbox context and type go to the presenter before the drawer is closed.
            mPresenter.onDrawerBoxClicked(mBox.getMailboxContext(), mBox.getType());
            mPresenter.openDrawer(false);
        }
    }
}
