package com.lge.email.data;

/**
 * One mail address with its display name, as the compose, list and view screens pass it around.
 * The edit fields hold the form the compose address field shows and edits; they start as the
 * address and the name. In edit mode (an address the user entered in compose) the address and the
 * display name are the edited ones.
 */
public class Address {
    private String mAddress = "";
    private String mUserName = "";

    private String mEditAddress = "";
    private String mEditUserName = "";
    private String mEditDispName = "";
    private int mEditDisplayMode;
    private boolean mEditMode;

    public Address() {
    }

    /** Takes "Name <user@domain>", "<user@domain>" or a bare "user@domain". */
    public Address(String fullAddress) {
        String name = "";
        String address = fullAddress == null ? "" : fullAddress.trim();
        int open = address.lastIndexOf('<');
        int close = address.lastIndexOf('>');
        if (open >= 0 && close > open) {
            name = address.substring(0, open).trim();
            address = address.substring(open + 1, close).trim();
            if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
                name = name.substring(1, name.length() - 1).trim();
            }
        }
        set(address, name);
    }

    public Address(String address, String userName) {
        set(address, userName);
    }

    private void set(String address, String userName) {
        mAddress = address == null ? "" : address;
        mUserName = userName == null ? "" : userName;
        mEditAddress = mAddress;
        mEditUserName = mUserName;
        mEditDispName = mUserName;
    }

    public String getAddress() {
        return mEditMode ? mEditAddress : mAddress;
    }

    public String getUserName() {
        return mUserName;
    }

    /** The name to show: the user name, or the address when there is none. */
    public String getDisplayName() {
        String name = mEditMode ? mEditUserName : mUserName;
        return name == null || name.isEmpty() ? getAddress() : name;
    }

    /** the part of the address before '@' */
    public String getUserId() {
        int at = mAddress.indexOf('@');
        return at < 0 ? mAddress : mAddress.substring(0, at);
    }

    /** the part of the address after '@', "" when there is none */
    public String getDomain() {
        int at = mAddress.indexOf('@');
        return at < 0 ? "" : mAddress.substring(at + 1);
    }

    public String getEditAddress() {
        return mEditAddress;
    }

    public void setEditAddress(String editAddress) {
        mEditAddress = editAddress;
    }

    public String getEditUserName() {
        return mEditUserName;
    }

    public void setEditUserName(String editUserName) {
        mEditUserName = editUserName;
    }

    public String getEditDispName() {
        return mEditDispName;
    }

    public void setEditDispName(String editDispName) {
        mEditDispName = editDispName;
    }

    public int getEditDisplayMode() {
        return mEditDisplayMode;
    }

    public void setEditDisplayMode(int editDisplayMode) {
        mEditDisplayMode = editDisplayMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    @Override
    public String toString() {
        return mUserName.length() == 0 ? mAddress : "\"" + mUserName + "\" <" + mAddress + ">";
    }
}
