/*
 * Parses a mailto request URI into To, CC and BCC lists, a subject and a body, all worked out once
 * in the constructor. The results are stored in a map keyed by the KEY_ADDRESS constants. The text
 * after the scheme is split at the first question mark: the part before it holds To addresses, and
 * the part after it is split on ampersands into name/value pairs. Address values are URL-decoded
 * and split on commas and semicolons, then appended to any list already stored under the same key,
 * so repeated to, cc or bcc parameters add up. Getters return null for anything absent.
 */
package com.lge.email.ui.mailwrite;

import android.net.Uri;
import android.text.TextUtils;

import com.lge.email.log.LGEmailLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The Class ComposingRequestUriParser.
 */
public class ComposingRequestUriParser {

    /** The Constant SCHEME_REQUEST_COMPOSING. */
    private static final String SCHEME_REQUEST_COMPOSING = "mailto:";

    /** The Constant QUERY_PARAM_TO. */
    private static final String QUERY_PARAM_TO = "to";

    /** The Constant QUERY_PARAM_CC. */
    private static final String QUERY_PARAM_CC = "cc";

    /** The Constant QUERY_PARAM_BCC. */
    private static final String QUERY_PARAM_BCC = "bcc";

    /** The Constant QUERY_PARAM_SUBJECT. */
    private static final String QUERY_PARAM_SUBJECT = "subject";

    /** The Constant QUERY_PARAM_BODY. */
    private static final String QUERY_PARAM_BODY = "body";


    /**
     * Array length for split query param to key, value.
     */
    public static final int SPLIT_PARAM_ARRAY_LENGTH = 2;

    /** The Constant DECODING_TYPE. */
    private static final String DECODING_TYPE = "UTF-8";

    /** The m uri data map. */
    private HashMap<Integer, Object> mUriDataMap;

    /** The m encoded req uri. */
    private String mEncodedReqUri;


    /**
     * A key value for getting to adrress list.
     * - {@link #getToAddressList()}
     */
    public static final int KEY_ADDRESS_TO = 0;

    /**
     * A key value for getting cc adrress list.
     * - {@link #getCCAddressList()}
     */
    public static final int KEY_ADDRESS_CC = 1;

    /**
     * A key value for getting bcc adrress list.
     * - {@link #getBCCAddressList()}
     */
    public static final int KEY_ADDRESS_BCC = 2;

    /**
     * A key value for getting subject.
     * - {@link #getSubject()}
     */
    public static final int KEY_ADDRESS_SUBJECT = 3;

    /**
     * A key value for getting body.
     * - {@link #getBody()}
     */
    public static final int KEY_ADDRESS_BODY = 4;

    /**
     * Instantiates a new composing request uri parser.
     *
     * @param uri the uri
     */
    public ComposingRequestUriParser(Uri uri) {
        initParser(uri.toString());
    }

    /**
     * Inits the parser.
     *
     * @param requesrUri the requesr uri
     */
    private void initParser(String requesrUri) {
        mEncodedReqUri = requesrUri;
        // A capacity of five matches the five keys. rebuildUriData fills the map at once, so the
        // getters are ready as soon as the constructor returns.
        mUriDataMap = new HashMap<Integer, Object>(5);
        rebuildUriData();
    }

    /**
     * Checks if is data exists.
     *
     * @param key the key
     * @return true, if is data exists
     */
    public boolean isDataExists(int key) {
        return mUriDataMap.containsKey(key);
    }

    /**
     * Gets the to address list.
     *
     * @return the to address list
     */
    public ArrayList<String> getToAddressList() {
        if (isDataExists(KEY_ADDRESS_TO)) {
            // The cast holds because the address keys are only ever given ArrayList values by
            // convertAddressStringToList.
            return (ArrayList<String>) mUriDataMap.get(KEY_ADDRESS_TO);
        } else {
            return null;
        }
    }

    /**
     * Gets the cC address list.
     *
     * @return the cC address list
     */
    public ArrayList<String> getCCAddressList() {
        if (isDataExists(KEY_ADDRESS_CC)) {
            return (ArrayList<String>) mUriDataMap.get(KEY_ADDRESS_CC);
        } else {
            return null;
        }
    }

    /**
     * Gets the bCC address list.
     *
     * @return the bCC address list
     */
    public ArrayList<String> getBCCAddressList() {
        if (isDataExists(KEY_ADDRESS_BCC)) {
            return (ArrayList<String>) mUriDataMap.get(KEY_ADDRESS_BCC);
        } else {
            return null;
        }
    }

    /**
     * Gets the subject.
     *
     * @return the subject
     */
    public String getSubject() {
        if (isDataExists(KEY_ADDRESS_SUBJECT)) {
            Object objData = mUriDataMap.get(KEY_ADDRESS_SUBJECT);

            if (objData instanceof String) {
                return (String) objData;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Gets the body.
     *
     * @return the body
     */
    public String getBody() {
        if (isDataExists(KEY_ADDRESS_BODY)) {
            Object objData = mUriDataMap.get(KEY_ADDRESS_BODY);

            if (objData instanceof String) {
                return (String) objData;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Rebuild uri data.
     */
    private void rebuildUriData() {
        // The scheme match is case-sensitive, so a URI starting with 'MAILTO:' leaves the map
        // empty and every getter returns null.
        if (mEncodedReqUri.startsWith(SCHEME_REQUEST_COMPOSING)) {

            String targetStr = mEncodedReqUri.substring(SCHEME_REQUEST_COMPOSING.length());

            // Only the first question mark splits the text; later ones stay in the query. For
            // example, 'mailto:a@x?subject=Hi?' gives address 'a@x' and query 'subject=Hi?'.
            int queryStartPos = targetStr.indexOf("?");
            String toAddress = null;
            String queryParameterAndData = null;

            if (queryStartPos >= 0) {
                toAddress = targetStr.substring(0, queryStartPos);
                queryParameterAndData = targetStr.substring(queryStartPos + 1, targetStr.length());
            } else {
                toAddress = targetStr;
            }

            // Path addresses are stored before the query is read, so a to= parameter is appended
            // after them. For example, 'mailto:a@x?to=b@y' gives the To list [a@x, b@y].
            processToAddress(toAddress);
            processQueryParameter(queryParameterAndData);

        }

    }

    /**
     * Process to address.
     *
     * @param toAddress the to address
     */
    private void processToAddress(String toAddress) {
        if (toAddress == null || toAddress.length() == 0) {
            return;
        }

        ArrayList<String> addressList = convertAddressStringToList(KEY_ADDRESS_TO, toAddress);
        if (addressList != null) {
            mUriDataMap.put(KEY_ADDRESS_TO, addressList);
        }
    }

    /**
     * Process query parameter.
     *
     * @param queryParamString the query param string
     */
    private void processQueryParameter(String queryParamString) {
        if (queryParamString == null || TextUtils.isEmpty(queryParamString)) {
            LGEmailLog.d("---[processQueryParameter] aQueryParamString is null. ");
            return;
        }

        String[] params = queryParamString.split("&");

        for (String param : params) {
            String[] result = splitSingleParam(param);
            // A pair without '=' yields one element and is skipped, and unknown names are ignored.
            // Subject and body replace any earlier value, so the last occurrence wins.
            if (result != null && result.length >= SPLIT_PARAM_ARRAY_LENGTH) {
                if (result[0].equalsIgnoreCase(QUERY_PARAM_TO)) {
                    putUriDataToMapIfNotNull(KEY_ADDRESS_TO, convertAddressStringToList(KEY_ADDRESS_TO, result[1]));
                } else if (result[0].equalsIgnoreCase(QUERY_PARAM_CC)) {
                    putUriDataToMapIfNotNull(KEY_ADDRESS_CC, convertAddressStringToList(KEY_ADDRESS_CC, result[1]));
                } else if (result[0].equalsIgnoreCase(QUERY_PARAM_BCC)) {
                    putUriDataToMapIfNotNull(KEY_ADDRESS_BCC, convertAddressStringToList(KEY_ADDRESS_BCC, result[1]));
                } else if (result[0].equalsIgnoreCase(QUERY_PARAM_SUBJECT)) {
                    putUriDataToMapIfNotNull(KEY_ADDRESS_SUBJECT, decodeString(result[1]));
                } else if (result[0].equalsIgnoreCase(QUERY_PARAM_BODY)) {
                    putUriDataToMapIfNotNull(KEY_ADDRESS_BODY, decodeString(result[1]));
                }
            }
        }
    }

    /**
     * Put uri data to map.
     *
     * @param index the index
     * @param aData the a data
     */
    private void putUriDataToMapIfNotNull(int index, Object aData) {
        // Null values are never stored, so a parameter that decodes to nothing keeps any earlier
        // value.
        if (aData != null) {
            mUriDataMap.put(index, aData);
        }
    }

    /**
     * Split single param.
     *
     * @param paramString the param string
     * @return the string[]
     */
    private String[] splitSingleParam(String paramString) {
        if (paramString == null || paramString.length() == 0) {
            return null;
        }

        // The limit of two keeps later '=' signs inside the value, so 'body=a=b' gives ['body',
        // 'a=b']. 'subject=' gives ['subject', ''], which decodeString turns into null.
        String[] paramAndData = paramString.split("=", SPLIT_PARAM_ARRAY_LENGTH);
        return paramAndData;
    }

    /**
     * Convert address string to list.
     *
     * @param mode the mode
     * @param addressString the address string
     * @return the array list
     */
    private ArrayList<String> convertAddressStringToList(int mode, String addressString) {
        // Starts from a copy of the list already stored for this mode, so new addresses are
        // appended instead of replacing earlier ones. A mode other than the three address keys
        // starts empty.
        ArrayList<String> addressList = new ArrayList<String>();

        if (mode == KEY_ADDRESS_TO) {
            ArrayList<String> origList = getToAddressList();
            if (origList != null) {
                for (String address : origList) {
                    addressList.add(address);
                }

            }
        } else if (mode == KEY_ADDRESS_CC) {
            ArrayList<String> origList = getCCAddressList();
            if (origList != null) {
                for (String address : origList) {
                    addressList.add(address);
                }
            }
        } else if (mode == KEY_ADDRESS_BCC) {
            ArrayList<String> origList = getBCCAddressList();
            if (origList != null) {
                for (String address : origList) {
                    addressList.add(address);
                }
            }
        }

        String list = addressString;

        if (list != null) {
            try {
                // A '+' is kept as a plus sign rather than turned into a space. On a malformed
                // escape the error is logged and the raw text is split as it is.
                list = URLDecoder.decode(list.replace("+", "%2B"), DECODING_TYPE);
            } catch (IllegalArgumentException e) {
                LGEmailLog.e("[ComposingRequestUriParser][convertAddressStringToList] ",e);
            } catch (UnsupportedEncodingException e) {
                LGEmailLog.e("[ComposingRequestUriParser][convertAddressStringToList] ",e);
            }
            final String tokenizerAddress = ",;";
            // Commas and semicolons both separate addresses, runs of separators produce no empty
            // entries, and tokens are not trimmed. For example, 'a@x, b@y' yields 'a@x' and '
            // b@y'.
            StringTokenizer tokeniz = new StringTokenizer(list, tokenizerAddress);
            while (tokeniz.hasMoreTokens()) {
                String address = tokeniz.nextToken();
                addressList.add(address);
            }

            // An empty result becomes null, so putUriDataToMapIfNotNull and processToAddress store
            // nothing for it.
            if (addressList != null && addressList.size() == 0) {
                // ArrayList Size is 0
                addressList = null;
            }
        }

        return addressList;
    }

    /**
     * Decode string.
     *
     * @param hexString the hex string
     * @return the string
     */
    private String decodeString(String hexString) {
        String decodeString = hexString;

        // Null or empty input gives null. A decoding error is logged and the raw string is
        // returned unchanged.
        if (decodeString != null && decodeString.length() != 0) {

            try {
                decodeString = URLDecoder.decode(decodeString, DECODING_TYPE);
            } catch (IllegalArgumentException e) {
                LGEmailLog.e("[ComposingRequestUriParser][decodeString] ",e);
            } catch (UnsupportedEncodingException e) {
                LGEmailLog.e("[ComposingRequestUriParser][decodeString] ",e);
            }
        } else {
            decodeString = null;
        }
        return decodeString;
    }

}
