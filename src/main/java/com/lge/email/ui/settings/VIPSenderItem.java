/*
 * Plain data holder for one VIP sender row: address, display name, contact id, a resource id for
 * the fallback photo, and a mutable checked flag toggled by selection.
 */
package com.lge.email.ui.settings;

public class VIPSenderItem {

    private String address;
    private String myName;
    private long contactId;
    private boolean checked;
    private int mThumbnailImgId;

    public VIPSenderItem(String address, String myName, long contactId, boolean checked, int thumbnailImgId) {
        this.address = address;
        this.myName = myName;
        this.contactId = contactId;
        this.checked = checked;
        this.mThumbnailImgId = thumbnailImgId;
    }

    public String getAddress() {
        return address;
    }

    public String getMyName() {
        return myName;
    }

    public long getContactId() {
        return contactId;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public int getThumbnailImgId() {
        return mThumbnailImgId;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof VIPSenderItem
                && ((VIPSenderItem) o).getAddress().equalsIgnoreCase(getAddress());
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (address != null) {
            for (int i = 0; i < address.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(address.charAt(i)));
            }
        }
        return h;
    }
}
