/*
 * Resolves OAuth settings for an email account by taking the part of the address after its first
 * "@", passing it through OAuthUtils.trimOnMicrosoftDomainIfExists, and scanning the provider
 * entries of the oauth XML resource for one whose domain_list contains that domain. The
 * constructor does all the work, so the getters only return what that one scan stored. If no entry
 * matches, or the address or domain is empty, every string stays null and isOpenIdSupported
 * returns false.
 */
package com.lge.android.email.mail.internet;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.lge.android.emailcommon.Logging;
import com.lge.android.emailcommon.log.LogUtils;
import com.lge.email.R;
import com.lge.email.util.OAuthUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class OAuthProvider implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mId;
    private String mAuthEndpoint;
    private String mTokenEndpoint;
    private String mRefreshEndpoint;
    private String mResponseType;
    private String mRedirectUri;
    private String mScope;
    private String mResource;
    private String mState;
    private String mClientId;
    private String mClientSecret;
    private String mUserInfoEndpoint;
    private String mLanguageParameter;
    /**
     * Set by the constructor and read only by initOauthProvider, which uses it to open the XML
     * resource.
     */
    private Context mContext;
    private boolean mIsOpenIdSupport;

    public OAuthProvider(Context c, String email) {
        mContext = c;
        // The lookup runs before the constructor returns, so the Context must already be able to
        // supply resources.
        initOauthProvider(email);
    }

    public String getId() {
        return mId;
    }

    public String getAuthEndpoint() {
        return mAuthEndpoint;
    }

    public String getTokenEndpoint() {
        return mTokenEndpoint;
    }

    public String getRefreshEndpoint() {
        return mRefreshEndpoint;
    }

    public String getResponseType() {
        return mResponseType;
    }

    public String getRedirectUri() {
        return mRedirectUri;
    }

    public String getScope() {
        return mScope;
    }

    public String getResource() {
        return mResource;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    public String getState() {
        return mState;
    }

    public String getUserInfoEndpoint() {
        return mUserInfoEndpoint;
    }

    public String getLanguageParameter() {
        return mLanguageParameter;
    }

    public boolean isOpenIdSupported() {
        return mIsOpenIdSupport;
    }

    private void initOauthProvider(final String emailAddress) {
        String domain = null;
        if (TextUtils.isEmpty(emailAddress)) {
            LogUtils.e("[OAuth][OAuthProvider] fail to initOauthProvider");
            return;
        }

        // The split uses the first "@", so "a@b@c" yields "b@c". With no "@" the domain is still
        // null when it is passed to the trim call.
        if (emailAddress.contains("@")) {
            domain = emailAddress.substring(emailAddress.indexOf("@") + 1);
        }
        domain = OAuthUtils.trimOnMicrosoftDomainIfExists(domain);

        if (TextUtils.isEmpty(domain)) {
            LogUtils.e("[OAuth][OAuthProvider] fail to initOauthProvider domain is null");
            return;
        }

        XmlResourceParser xml = null;
        try {
            final Resources res = mContext.getResources();
            xml = res.getXml(R.xml.oauth);

            while (true) {
                int event;
                // Walks every event to the end of the document instead of stopping at the first
                // match.
                if ((event = xml.next()) == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                if (event == XmlPullParser.START_TAG) {
                    if ("provider".equals(xml.getName())) {
                        try {
                            // Whitespace is stripped before splitting, so " a.com, b.com " becomes
                            // ["a.com", "b.com"]. The contains check below is exact and
                            // case-sensitive, so "A.com" would not match "a.com".
                            List<String> domainList = Arrays.asList(xml.getAttributeValue(null, "domain_list")
                                    .replaceAll("\\s", "").split(","));

                            // Every matching provider entry is applied; a later match overrides an earlier one.
                            if (!domainList.isEmpty() && domainList.contains(domain)) {
                                mId = xml.getAttributeValue(null, "id");
                                mAuthEndpoint = xml.getAttributeValue(null, "auth_endpoint");
                                mTokenEndpoint = xml.getAttributeValue(null, "token_endpoint");
                                mRefreshEndpoint = xml.getAttributeValue(null, "refresh_endpoint");
                                mResponseType = xml.getAttributeValue(null, "response_type");
                                mRedirectUri = xml.getAttributeValue(null, "redirect_uri");
                                mScope = xml.getAttributeValue(null, "scope");
                                mResource = xml.getAttributeValue(null, "resource");
                                mState = xml.getAttributeValue(null, "state");
                                mClientId = xml.getAttributeValue(null, "client_id");
                                // Outlook client ids must carry the "00000000" prefix
                                if (mId.equals("outlook") &&
                                        !mClientId.startsWith("00000000")) {
                                    // A client id of "abc" becomes "00000000abc". An id that
                                    // already starts with the prefix is kept unchanged.
                                    mClientId = "00000000" + mClientId;
                                }
                                mClientSecret = xml.getAttributeValue(null, "client_secret");
                                mUserInfoEndpoint = xml.getAttributeValue(null, "user_info_endpoint");
                                mLanguageParameter = xml.getAttributeValue(null, "language_parameter");
                                // Any integer above zero turns OpenID support on. A non-numeric
                                // value throws NumberFormatException, which the
                                // IllegalArgumentException handler catches. By then the earlier
                                // fields of this entry have already been assigned.
                                mIsOpenIdSupport = Integer.parseInt(xml.getAttributeValue(null, "openId_support")) > 0;
                            }
                            // else, We don't care about this name. Keep going.
                        } catch (IllegalArgumentException e) {
                            // Logs the problem and goes on to the next entry. Fields stored by an
                            // earlier match are kept.
                            LogUtils.w(Logging.LOG_TAG, "providers line: " + xml.getLineNumber()
                                    + "; Domain contains multiple globals");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a missing domain_list attribute, ends the whole scan
            // here. Whatever earlier matches stored is kept.
            LogUtils.e(Logging.LOG_TAG, "Error while trying to load provider settings.", e);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
	}
}
