/*
 * Reads a flat settings XML into a map from element name to element text, scanning from the
 * parser's current event to the end of the document.
 */
package com.lge.email.ui.backup.parser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GeneralSettingsParser {

    private final XmlPullParser parser;

    public GeneralSettingsParser(XmlPullParser parser) {
        this.parser = parser;
    }

    public HashMap<String, String> parse() throws IOException, XmlPullParserException {
        HashMap<String, String> settingsMap = new HashMap<String, String>();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                final String tag = parser.getName();
                // nextText requires a text-only element and leaves the parser on its end tag. If a
                // tag name repeats, the later value overwrites the earlier one in the map.
                final String textValue = parser.nextText();
                settingsMap.put(tag, textValue);
            }
            eventType = parser.next();
        }

        return settingsMap;
    }
}
