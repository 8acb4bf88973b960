/*
 * Supplies list rows for the trusted S/MIME certificates loaded from SmimeCapabilityStore, each
 * showing a name and an issuer. In selection mode each row also shows a checkbox. The selection is
 * a set of certificate ids, so it survives row recycling and list reloads. toggleSelected and
 * onSelectAll change it, report through Callback.onAdapterSelectedChanged, and trigger a redraw.
 * The selection-mode flag is read only in getView, so the owner must redraw after changing it.
 */
package com.lge.email.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lge.email.R;
import com.lge.email.log.LGEmailLog;
import com.lge.smime.SmimeCapabilityStore;
import com.lge.smime.SmimeCertificate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TrustedCertAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<SmimeCertificate> mTrustedCertList;
    /**
     * Holds ids from SmimeCertificate.getId rather than list positions, so a check stays with its
     * certificate. Parameters named accountId receive these ids.
     */
    private Set<Long> mSelectedSet = new HashSet<Long>();
    private boolean mIsSelectionMode = false;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound most
     * recently.
     */
    private TrustedCertViewHolder mViewHolder = null;

    private Callback mCallback = null;
     
    class TrustedCertViewHolder {
        RelativeLayout mTrustedCertRow;
        TextView mTruestedCertName;
        TextView mTrustedCertIssuer;
        CheckBox mCheckBox;
    }

    public interface Callback {
        void onAdapterQueryCompleted();

        void onAdapterSelectedChanged();
    }

    /**
     * With a null context or callback this only logs, leaving the list null; getCount then returns
     * 0. Otherwise the certificates are loaded synchronously here.
     */
    public TrustedCertAdapter(Context context, Callback callback) {
        if (context == null) {
            LGEmailLog.e("context is null.");
        } else if (callback == null) {
            LGEmailLog.e("callback is null.");
        } else {
            mContext = context;
            mCallback = callback;

            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTrustedCertList = new ArrayList<SmimeCertificate>();
            loadList();
            LGEmailLog.i("TrustedCertificatesAdapter is created.");
        }
    }
    
    /**
     * The previous list is cleared and then replaced by the store's list. The selection set is
     * kept, and nothing is redrawn until the caller notifies.
     */
    public void loadList(){
        mTrustedCertList.clear();
        mTrustedCertList = SmimeCapabilityStore.getInstance(mContext).getCertificates();
    }
    

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child views cached in a holder tag; recycled rows reuse
        // the cached holder instead of looking up views again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_trusted_cert_row, null);
            mViewHolder = new TrustedCertViewHolder();
            mViewHolder.mTrustedCertRow = (RelativeLayout) convertView
                    .findViewById(R.id.trusted_cert_layout);
            mViewHolder.mCheckBox = (CheckBox) convertView
                    .findViewById(R.id.trusted_cert_checkbox);
            mViewHolder.mTruestedCertName = (TextView) convertView
                    .findViewById(R.id.trusted_cert_name);

            mViewHolder.mTrustedCertIssuer = (TextView) convertView
                    .findViewById(R.id.trusted_cert_issuer);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (TrustedCertViewHolder) convertView.getTag();
        }

        SmimeCertificate smimeCert = mTrustedCertList.get(position);
        // Keyed tags let click handlers get the certificate and its id straight from the row view.
        convertView.setTag(R.id.TrustedCertificate, smimeCert);
        convertView.setTag(R.id.TrustedCertificateId, smimeCert.getId());

        // Both branches set the checked state, because a recycled row would otherwise keep the
        // check mark of the certificate it showed before.
        if (mIsSelectionMode) {
            mViewHolder.mCheckBox.setVisibility(View.VISIBLE);
            if (mSelectedSet.contains(smimeCert.getId())) {
                mViewHolder.mCheckBox.setChecked(true);
            } else {
                mViewHolder.mCheckBox.setChecked(false);
            }
        } else {
            mViewHolder.mCheckBox.setChecked(false);
            mViewHolder.mCheckBox.setVisibility(View.GONE);
        }

        mViewHolder.mTruestedCertName.setText(smimeCert.getName());

        mViewHolder.mTrustedCertIssuer.setText(smimeCert.getIssuer());

        return convertView;
    }

    @Override
    public int getCount() {
        return mTrustedCertList == null ? 0 : mTrustedCertList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrustedCertList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when the list is reloaded in a different
        // order.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
    
    public void toggleSelected(long accountId) {
        updateSelected(accountId, !isSelected(accountId));
    }

    /**
     * The callback fires before the redraw, so the owner can update counts, such as the action
     * bar, in the same pass.
     */
    private void updateSelected(long accountId, boolean newSelected) {
        if (newSelected) {
            mSelectedSet.add(accountId);
        } else {
            mSelectedSet.remove(accountId);
        }
        if (mCallback != null) {
            mCallback.onAdapterSelectedChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * An empty or missing list returns without firing the callback. Otherwise every certificate id
     * is added, so selecting all twice leaves the set unchanged.
     */
    public void onSelectAll() {
        if (mTrustedCertList == null || mTrustedCertList.size() == 0) {
            return;
        }

        for (SmimeCertificate smimeCert : mTrustedCertList) {
            if (!getSelectedSet().contains(smimeCert.getId())) {
                mSelectedSet.add(smimeCert.getId());
            }
        }
        if (mCallback != null) {
            mCallback.onAdapterSelectedChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike the other changes, this never fires onAdapterSelectedChanged. Passing false skips the
     * redraw, and an already empty set causes nothing even when notify is true.
     */
    public void clearSelection(boolean notify) {
        Set<Long> selected = getSelectedSet();
        if (selected.size() > 0) {
            selected.clear();
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the live set, so changes made by callers affect the adapter directly without any
     * callback or redraw.
     */
    public Set<Long> getSelectedSet() {
        return mSelectedSet;
    }

    public boolean isSelected(long accountId) {
        return getSelectedSet().contains(accountId);
    }

    /**
     * Only stores the flag; rows change on the next notifyDataSetChanged.
     */
    public void setSelectionMode(boolean isSelectionMode) {
        mIsSelectionMode = isSelectionMode;
    }

    public boolean getSelectionMode() {
        return mIsSelectionMode;
    }
}
