/*
 * Base holder for drawer rows. It leaves expand and collapse state to a listener keyed by adapter
 * position, so the state does not travel with a recycled holder. Subclasses only bind their
 * DrawerComponent type in onBind.
 */
package com.lge.email.ui.mailbox.view.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lge.email.ui.mailbox.view.drawer.data.DrawerComponent;

/**
 * <p>
 * handles expand/collapse logic
 * </p>
 */
public abstract class DrawerRecyclerViewHolder<T extends DrawerComponent> extends
        RecyclerView.ViewHolder {

    public interface OnExpandCollapseListener {
        public boolean isExpanded(int position);

        public void onExpanded(int position);

        public void onCollapsed(int position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private OnExpandCollapseListener mOnExpandCollapseListener;

    public DrawerRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnExpandCollapseListener(OnExpandCollapseListener onExpandCollapseListener) {
        mOnExpandCollapseListener = onExpandCollapseListener;
    }

    public boolean isExpanded() {
        // Returns false when no listener is set or the holder has no adapter position, for example
        // while it is being removed. The listener is never asked about NO_POSITION.
        return mOnExpandCollapseListener != null && getAdapterPosition() != RecyclerView.NO_POSITION && mOnExpandCollapseListener.isExpanded(getAdapterPosition());
    }

    public void expand() {
        // expand and collapse do nothing in the same cases: no listener, or no adapter position.
        if (mOnExpandCollapseListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            mOnExpandCollapseListener.onExpanded(getAdapterPosition());
        }
    }

    public void collapse() {
        if (mOnExpandCollapseListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            mOnExpandCollapseListener.onCollapsed(getAdapterPosition());
        }
    }

    public abstract void onBind(T data);
}
