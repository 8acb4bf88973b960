/*
 * Keeps a set of VIP address strings; duplicate adds collapse, and getAddress returns the live set
 * rather than a copy.
 */
package com.lge.email.ui.backup.data;

import java.util.HashSet;
import java.util.Set;

public class VipAddress {

    private final Set<String> mAddress = new HashSet<String>();

    public Set<String> getAddress() {
        return mAddress;
    }

    public void addAddress(String address) {
        mAddress.add(address);
    }

    @Override
    public String toString() {
        return "VipAddress [mAddress=" + mAddress + "]";
    }

}
