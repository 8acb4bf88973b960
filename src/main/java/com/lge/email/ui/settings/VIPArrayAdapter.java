/*
 * Binds VIPSenderItem rows into recycled VipListItem views for three modes: a plain list, a delete
 * list with checkboxes, and a recent-email list with checkboxes but no photos. getView reuses a
 * view holder per row view and tags each row with its address, so the delete animation presenter
 * can find on-screen rows by address. Through Callback it checks whether a delete is running, to
 * decide row heights. Checked state lives in the items themselves, and the selection helpers count
 * or collect it. Contact photos are loaded once per contact id and kept in a map.
 */
package com.lge.email.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ExtContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VIPArrayAdapter extends ArrayAdapter<VIPSenderItem> {

    public interface Callback {
        public boolean isDeleting();

        public boolean isDeleteAnimating();
    }

    public static final int VIEW_TYPE_DELETE_LIST = 1;
    public static final int VIEW_TYPE_LIST = 0;
    public static final int VIEW_TYPE_RECENT_EMAIL = 2;

    private final LayoutInflater mInflater;

    private Context mContext;

    private int mViewType;
    private Callback mCallback;

    private HashMap<Long, Drawable> mBitmapDrawableMap;

    /**
     * Passes 0 as the layout resource because getView inflates vip_list_item itself.
     */
    public VIPArrayAdapter(Context context, Activity activity, int viewType, Callback callback) {
        super(context, 0);
        mContext = context;
        mInflater = activity.getLayoutInflater();
        mViewType = viewType;
        mCallback = callback;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class VIPItemViewHolder {
        public CheckBox mSenderCB;
        public VIPThumbnailView mSenderPhoto;
        public TextView mMyNameTv;
        public TextView mAddressTv;
        public ViewStub mDividerLayout;
    }

    /**
     * Replaces the whole content; a null list leaves the adapter empty.
     */
    public void setData(List<VIPSenderItem> data) {
        clear();
        if (data != null) {
            for (VIPSenderItem entry : data) {
                add(entry);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VIPSenderItem vipSender = getItem(position);
        VIPItemViewHolder holder;
        VipListItem item;
        if (convertView == null) {
            holder = new VIPItemViewHolder();
            item = (VipListItem) mInflater.inflate(R.layout.vip_list_item, parent, false);
            initVIPItemViewHolder(item, holder);
            item.setTag(holder);
        } else {
            item = (VipListItem) convertView;
            holder = (VIPItemViewHolder) item.getTag();
        }

        // Set on every bind because a recycled view may now show a different sender. The delete
        // presenter matches rows through this tag.
        item.setTag(R.id.VipItemAddress, vipSender.getAddress());

        // While rows collapse, recycled views for checked (to-be-removed) rows are bound already
        // collapsed. When no delete is pending, height is reset to full so a view collapsed
        // earlier reappears. While deleting but not animating, the height is left as it is.
        if (mCallback.isDeleteAnimating()) {
            if (vipSender.getChecked()) {
                item.setHeightFraction(0f);
            }
        } else if (!mCallback.isDeleting()) {
            item.setHeightFraction(1.0f);
        }

        // bind item data to the views
        updateVIPItemViewHolder(holder, vipSender);
        return item;
    }

    /**
     * Runs only for freshly inflated views, since a ViewStub can inflate just once.
     */
    private void initVIPItemViewHolder(View view, VIPItemViewHolder holder) {
        holder.mSenderCB = (CheckBox) view.findViewById(R.id.sender_checkbox);
        holder.mSenderPhoto = (VIPThumbnailView) view.findViewById(R.id.sender_photo);
        holder.mMyNameTv = (TextView) view.findViewById(R.id.sender_myname);
        holder.mAddressTv = (TextView) view.findViewById(R.id.sender_address);

        holder.mDividerLayout = (ViewStub) view.findViewById(R.id.vip_list_divider);
        holder.mDividerLayout.setLayoutResource(R.layout.vip_custom_divider);
        holder.mDividerLayout.inflate();

        holder.mSenderCB.setBackground(null);
    }

    /**
     * LIST hides and unchecks the checkbox. DELETE_LIST shows the checkbox and the photo.
     * RECENT_EMAIL shows the checkbox and hides the photo. Rows without a display name show the
     * address in the name field and hide the second line.
     */
    private void updateVIPItemViewHolder(VIPItemViewHolder holder, VIPSenderItem item) {
        switch (mViewType) {
            case VIEW_TYPE_LIST:
                holder.mSenderCB.setChecked(false);
                holder.mSenderCB.setVisibility(View.GONE);
                holder.mSenderPhoto.setVisibility(View.VISIBLE);
                setSenderImageIcon(holder.mSenderPhoto, item.getContactId(),
                        item.getThumbnailImgId());
                break;
            case VIEW_TYPE_DELETE_LIST:
                holder.mSenderCB.setVisibility(View.VISIBLE);
                holder.mSenderCB.setChecked(item.getChecked());

                holder.mSenderPhoto.setVisibility(View.VISIBLE);
                setSenderImageIcon(holder.mSenderPhoto, item.getContactId(),
                        item.getThumbnailImgId());
                break;
            case VIEW_TYPE_RECENT_EMAIL:
                holder.mSenderCB.setVisibility(View.VISIBLE);
                holder.mSenderCB.setChecked(item.getChecked());

                holder.mSenderPhoto.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        String myName = item.getMyName();

        if (myName == null || myName.isEmpty()) {
            holder.mMyNameTv.setText(item.getAddress());
            holder.mAddressTv.setVisibility(View.GONE);
        } else {
            holder.mMyNameTv.setText(item.getMyName());
            holder.mAddressTv.setText(item.getAddress());
            holder.mAddressTv.setVisibility(View.VISIBLE);
        }
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * True for both DELETE_LIST and RECENT_EMAIL.
     */
    public boolean isSelectionMode() {
        return mViewType != VIEW_TYPE_LIST ? true : false;
    }

    /**
     * Changes only the item data. Visible rows reflect it once they are rebound.
     */
    public void setCheckBoxAll(boolean value) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setChecked(value);
        }
    }

    public int getSelectedItemCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            VIPSenderItem item = getItem(i);
            if (item.getChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns addresses in adapter order; the list is empty when nothing is checked.
     */
    public ArrayList<String> getSelectedItemAddress() {
        ArrayList<String> addrList = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            VIPSenderItem item = getItem(i);
            if (item.getChecked()) {
                addrList.add(item.getAddress());
            }
        }
        return addrList;
    }

    /**
     * A positive contact id uses the per-contact cache; the first lookup loads the contact
     * picture, or falls back to the thumbnailImgId resource. The fallback is cached too, so later
     * calls for that id reuse it. Ids of 0 or below always use the resource.
     */
    private void setSenderImageIcon(VIPThumbnailView senderPhoto, long personId,
            int thumbnailImgId) {
        if (personId > 0) {
            if (mBitmapDrawableMap == null) {
                mBitmapDrawableMap = new HashMap<Long, Drawable>();
            }
            Drawable bitmapDrawable = mBitmapDrawableMap.get(Long.valueOf(personId));
            if (bitmapDrawable == null) {
                Bitmap bitmap = ExtContact.getContactPicture(mContext, personId);

                if (bitmap == null) {
                    bitmapDrawable = mContext.getResources().getDrawable(thumbnailImgId);
                } else {
                    bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                }
                mBitmapDrawableMap.put(Long.valueOf(personId), bitmapDrawable);
            }
            LGEmailLog.d("[VIP_settings_Test]" + " setImageBitmap");
            senderPhoto.setImageDrawable(bitmapDrawable);
        } else {
            senderPhoto.setImageDrawable(mContext.getResources().getDrawable(thumbnailImgId));
        }
    }
}
