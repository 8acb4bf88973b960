package com.lge.email.util;

import java.util.ArrayList;

/**
 * Filled by ExtContact lookups; unset fields stay null, or 0 for the id.
 */
public class ExtContactData {
	public int	    m_contact_id;		//contact id
	public String	m_contact_name;		//contact name
	public String	m_email;			//email address
	public ArrayList<String>	m_phone_number;		//phone numbers
	public ArrayList<String>	m_emailList;		//email addresses
}
