/*
 * Rebuilds a VipAddress from XML shaped as a VipAddress element holding value children. parse
 * scans the whole document, and for each VipAddress start tag it lets parseVipAddress collect the
 * value texts up to the matching end tag. A document with no such element yields an empty
 * VipAddress.
 */
package com.lge.email.ui.backup.parser;

import com.lge.email.ui.backup.data.VipAddress;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VipAddressParser {

    private final XmlPullParser parser;

    public VipAddressParser(XmlPullParser parser) {
        this.parser = parser;
    }

    public VipAddress parse() throws IOException, XmlPullParserException {
        VipAddress vipAddress = new VipAddress();
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("VipAddress".equals(parser.getName())) {
                    // Each later VipAddress element replaces the earlier result instead of merging
                    // with it.
                    vipAddress = parseVipAddress();
                }
            }
            eventType = parser.next();
        }

        return vipAddress;
    }

    private VipAddress parseVipAddress() throws IOException, XmlPullParserException {
        VipAddress vipAddress = new VipAddress();

        int eventType = parser.getEventType();

        // Starts on the VipAddress start tag and stops on the first end tag with that name; value
        // tags are read with nextText, so each one must hold only text.
        while (!((eventType == XmlPullParser.END_TAG) && "VipAddress".equals(parser.getName()))) {

            switch (eventType) {
            case XmlPullParser.START_TAG:
                if ("value".equals(parser.getName())) {
                    vipAddress.addAddress(parser.nextText());
                }
            }

            eventType = parser.next();
        }

        return vipAddress;
    }
}
