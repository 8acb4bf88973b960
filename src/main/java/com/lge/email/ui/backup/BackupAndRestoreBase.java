/*
 * Gives backup and restore helpers a non-validating XML pull parser over an input stream.
 */
package com.lge.email.ui.backup;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BackupAndRestoreBase {

	public abstract void backup(String directory);

	public abstract void restore();

	public XmlPullParser getXmlPullParser(InputStream in) throws XmlPullParserException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setValidating(false);

		XmlPullParser parser = factory.newPullParser();
		// A null encoding makes the parser detect the encoding from the stream itself.
		parser.setInput(in, null);
		
		return parser;
	}
}
