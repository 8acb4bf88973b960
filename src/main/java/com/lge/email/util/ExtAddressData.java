/*
 * Plain holder for a recipient's user name, address and display text.
 */
package com.lge.email.util;

public class ExtAddressData{
	public String m_EmailUsername;
	public String m_EmailAddress;
	public String m_EmailDisplay;
}
