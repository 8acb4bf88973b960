/*
 * Holds one parsed recipient. The constructor splits the address text into an email address and an
 * optional user name. Contact data is attached later by setContactInfo or clearContactInfo, and
 * setQueriedContact marks the lookup as done. getDisplayName prefers the contact name, then the
 * user name, then the address. VIP state is read from and written to the account-level VIP list on
 * each call and is not cached.
 */
package com.lge.email.ui.mailview.data;

import android.text.TextUtils;

import com.lge.android.emailcommon.provider.Account;
import com.lge.email.command.VipAddressManager;
import com.lge.email.controller.AccountController;
import com.lge.email.controller.SmsController;
import com.lge.email.data.Address;
import com.lge.email.data.MSRETURN;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;

/**
 * getContactName(), getContactId()는 Contact DB에 연락처가 있을 때만 호출 할수 있다.<br>
 * Contact DB 쿼리는 각각의 AddressData를 이용해 ContactQuerier를 사용하자.
 */
public class AddressData {
    private Address mAddress;
    private String mContactName;
    private String mEmailAddress; // 메일 주소
    private String mEmailUserName; // 표시 이름
    //contactDb에서 쿼리를 했는가?
    private boolean mIsQueriedContact;
    //mContactName, mContactId 값을 쓸수 있는가?
    private boolean mHasContact;
    /**
     * Zero after clearContactInfo; it has meaning only while mHasContact is true.
     */
    private long mContactId;

    public AddressData(Address address) {
        mAddress = address;
        parseAddress();
    }

    /**
     * Throws IllegalStateException unless setContactInfo has run, so callers check hasContact
     * first.
     */
    public String getContactName() {
        if (!mHasContact) {
            throw new IllegalStateException("no contact data");
        }

        return mContactName;
    }

    public long getContactId() {
        if (!mHasContact) {
            throw new IllegalStateException("no contact data");
        }

        return mContactId;
    }

    public String getDisplayName() {
        return hasContact() ? mContactName : (!TextUtils.isEmpty(mEmailUserName) ? mEmailUserName : mEmailAddress);
    }

    /**
     * 
     * @return 항상 설정된다.
     */
    public String getEmailAddress() {
        return mEmailAddress;
    }

    /**
     * 
     * @return 없는 경우도 있다.
     */
    public String getEmailUserName() {
        return mEmailUserName;
    }

    /**
     * Logs an error if called before a contact query but still returns the flag, which is false
     * unless setContactInfo ran.
     */
    public boolean hasContact() {
        if (!mIsQueriedContact) {
            LGEmailLog.e("Can't call this method without querying contact db");
        }
            return mHasContact;

    }

    public void setContactInfo(String name, long id) {
        mContactName = name;
        mContactId = id;
        mHasContact = true;
    }

    /**
     * Contact DB에 해당데이터가 없다고 판단 되었으므로 해당 데이터는 지운다.
     */
    public void clearContactInfo() {
        mContactName = null;
        mContactId = 0;
        mHasContact = false;
    }

    public void setQueriedContact() {
        mIsQueriedContact = true;
    }

    public boolean isQueriedContact() {
        return mIsQueriedContact;
    }

    /**
     * 이름 &lt;주소&gt; 형태를 분리한다.
     */
    private void parseAddress() {
        // Splits on the last '@'. For Name <user@host> the domain is cut at '>' to host, the text
        // before the last '<' gives user name Name, and the rest gives user@host. For <user@host>
        // the '<' sits at index 0, so the user name is empty. Without any '@' the whole trimmed
        // text is the address.
        String addressText = mAddress.toString();

        String emailAddress = "";
        String extractedEmailUser = "";

        int atSign = addressText.lastIndexOf('@');
        if (atSign != -1) {
            String domain = addressText.substring(atSign + 1);
            int endOfDomain = domain.indexOf('>');
            domain = (endOfDomain == -1) ? domain.trim() : domain.substring(
                    0, endOfDomain).trim();

            String user = addressText.substring(0, atSign);
            int userEnd = user.lastIndexOf('<');

            if (userEnd == -1) {
                emailAddress = user.trim();
                emailAddress += ("@" + domain);
            } else {
                // A leading '<' before the name is skipped by starting at index 1, so <Name <user
                // yields the user name Name.
                extractedEmailUser = user.substring(userEnd == 0 ? userEnd
                        : (user.charAt(0) == '<') ? 1 : 0, userEnd).trim();
                emailAddress = user.substring(userEnd + 1).trim();
                emailAddress += ("@" + domain);
            }
        } else {
            emailAddress = addressText.trim();
            addressText.trim();
        }

        mEmailUserName = extractedEmailUser;
        mEmailAddress = emailAddress;
    }

    /**
     * VIP 주소이면 true를 반환한다.
     */
    public boolean isVip() {
        // Compares case-insensitively against the VIP list, which is fetched again on every call.
        for (String accountAddress : AccountController.get()
                .getVIPAccountList()) {
            if (accountAddress.equalsIgnoreCase(mEmailAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vip 설정
     * 
     * @param vip
     *            true이면 Vip로, false이면 Vip 설정 해제
     * @return 설정에 실패 했거나 이미 같은 상태이면 false를 반환
     */
    public boolean setVip(boolean vip) {
        // Returns false without touching storage when the address is null or empty, or when the
        // VIP state already matches. A non-success MSRETURN also returns false, and only a success
        // notifies observers of the VIP account URI.
        if (mEmailAddress == null || mEmailAddress.isEmpty()) {
            return false;
        } else if (vip == isVip()) {
            return false;
        } else {
            VipAddressManager vipManager = new VipAddressManager(
                    GlobalEnvironment.getApplicationContext());
            MSRETURN ret = MSRETURN.eMSR_SUCCESS;
            if (vip) {
                ret = vipManager.addVIPAddressInfo(mEmailAddress);
            } else {
                ret = vipManager.removeVIPAddressInfo(mEmailAddress);
            }

            if (ret != MSRETURN.eMSR_SUCCESS) {
                LGEmailLog.w("[AddressData] return value:" + ret);
                return false;
            } else {
                LGEmailLog.d("[AddressData] setVip() " + vip);
                GlobalEnvironment.getApplicationContext().getContentResolver()
                        .notifyChange(Account.sCONTENT_URI_VIP_ACCOUNT, null);
                return true;
            }
        }
    }
    /**
     * Parses the email address as a synced-SMS phone number and looks it up in contacts. A miss
     * clears any earlier contact info, and the record is marked as queried either way.
     */
    public void queryContactDbByPhoneNo() {
        String phoneNumber = SmsController
                .parseSyncSmsPhoneNumber(mEmailAddress);
        ExtContactData extContactData = ExtContact.getContactByPhoneNumber(
                GlobalEnvironment.getApplicationContext(), phoneNumber);
        if (extContactData == null) {
            clearContactInfo();
        } else {
            setContactInfo(extContactData.m_contact_name, extContactData.m_contact_id);
        }
        setQueriedContact();
    }
}
