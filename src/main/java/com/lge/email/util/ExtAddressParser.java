package com.lge.email.util;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.lge.email.data.Address;

import java.util.ArrayList;

/**
 * Splits RFC 822 address lists into addresses, with or without format checks. Null or empty input
 * gives an empty list.
 */
public class ExtAddressParser {
    public static ArrayList<Address> parse(String addressList) {
        if (addressList == null || addressList.length() == 0) {
            return new ArrayList<Address>();
        }
        ArrayList<Address> addresses = new ArrayList<Address>();
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressList);
        int length = tokens.length;
        for (int i = 0; i < length; i++) {
            Rfc822Token token = tokens[i];
            String address = token.getAddress();
            if (TextUtils.isEmpty(address)) {
                continue;
            }
            int len = address.length();
            int firstAt = address.indexOf('@');   // address 문자열에서 첫번째 '@'가 있는 위치를 리턴한다
            int lastAt = address.lastIndexOf('@'); // address 문자열에서 마지막 '@'가 있는 위치를 리턴한다.
            int firstDot = address.indexOf('.',lastAt+1);      // 마지막 '@' 뒤에서 가장 처음에 나오는 '.'의 위치를 리턴한다.
            int lastDot = address.lastIndexOf('.');        // address 문자열에서 가장 마지막에 나오는 '.'의 위치를 리턴한다.
            if ( firstAt > 0 ){          // address 문자열이 '@'로 시작하면 안됨. username이 빠져 있는 경우를 허용안함
                    if ( firstAt == lastAt){ // '@'가 2개이상 String에 들어 있으면 안됨.
                        if ( lastAt+1 < firstDot){ // '@' 바로 다음에 '.'이 있으면 안됨.
                            if ( firstDot <= lastDot ){ // domain 부분의 '.' 1개는 포함해야함.
                                if ( lastDot < len-1){  // domain 부분 '.' 다음에는 최소 1글자이상 들어가야함.
                                
                                    String name = token.getName();
                                    if (TextUtils.isEmpty(name)) {
                                        addresses.add(new Address(address));
                                    } else {
                                        addresses.add(new Address(address, name));
                                    }
                                }
                            }
                        }
                    }
            }
        }
        return addresses;
    }
    
    /**
     * Keeps every token with a non-empty address, without any format check.
     */
    public static ArrayList<Address> noValidParser(String addressList) {
        if (addressList == null || addressList.length() == 0) {
            return new ArrayList<Address>();
        }
        ArrayList<Address> addresses = new ArrayList<Address>();
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressList);
        int length = tokens.length;
        for (int i = 0; i < length; i++) {
            Rfc822Token token = tokens[i];
            String address = token.getAddress();
            if (TextUtils.isEmpty(address)) {
                continue;
            }
			
            String name = token.getName();
            if (TextUtils.isEmpty(name)) {
                addresses.add(new Address(address));
            } else {
                addresses.add(new Address(address, name));
            }
            
        }
        return addresses;
    }
	/**
	 * Splits an address string like "name <user@domain>" into user name, address and display text.
	 * @param addr
	 * @return
	 */
	public static ExtAddressData getExtAddressData(String addr)
	{
		String	user_addr = "";
		String	user_name = "";
		String	user_display = "";
		String domain = null;
		
		// Uses the last '@', so for "x@y@z" the domain is "z". addr must not be null.
		int idxAt = addr.lastIndexOf('@');
		// With no '@', the trimmed input is both the address and the display text, and the name is
		// empty.
		if(idxAt == -1)
		{
			user_addr = addr.trim();
			user_name = "";
			user_display = user_addr;
		}
		else{
			domain = addr.substring(idxAt+1);
			// Text from the first '>' after the '@' onward is dropped from the domain.
			int idxDomEndBr = domain.indexOf('>');
			if(idxDomEndBr == -1)
				domain = domain.trim();
			else{
				domain = domain.substring(0, idxDomEndBr).trim();
			}
			
			String username = addr.substring(0,idxAt);
			int idxUserStartBr = username.lastIndexOf('<');		
			if(idxUserStartBr == -1) {
				user_addr = username.trim() + '@' + domain;
				user_name = "";
				user_display = user_addr;
			}
			else{
				int startIdx = 0;
				if(idxUserStartBr!=0 && username.charAt(0) == '<')
					startIdx++;					
				user_name = username.substring(startIdx,idxUserStartBr).trim();	
				String mailUser = username.substring(idxUserStartBr+1).trim();
				user_addr = mailUser + '@' + domain;
				if(idxDomEndBr == -1)
					user_display = user_name + '<' + mailUser + '@' + domain;
				else
					user_display = user_name + '<' + mailUser + '@' + domain + '>';
			}		
		}
		ExtAddressData	AddressData = new ExtAddressData();
		AddressData.m_EmailUsername = user_name;
		AddressData.m_EmailAddress = user_addr;
		AddressData.m_EmailDisplay = user_display;		
		return AddressData;
	}
    /**
     * Applies the same checks as parse, but returns only the address strings and drops the names.
     */
    public static ArrayList<String> parseAddress(String addressList) {
        if (addressList == null || addressList.length() == 0) {
            return new ArrayList<String>();
        }
        ArrayList<String> addresses = new ArrayList<String>();
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressList);
        int length = tokens.length;
        for (int i = 0; i < length; i++) {
            Rfc822Token token = tokens[i];
            String address = token.getAddress();
            if (TextUtils.isEmpty(address)) {
                continue;
            }
            int len = address.length();
            int firstAt = address.indexOf('@');   // address 문자열에서 첫번째 '@'가 있는 위치를 리턴한다
            int lastAt = address.lastIndexOf('@'); // address 문자열에서 마지막 '@'가 있는 위치를 리턴한다.
            int firstDot = address.indexOf('.',lastAt+1);      // 마지막 '@' 뒤에서 가장 처음에 나오는 '.'의 위치를 리턴한다.
            int lastDot = address.lastIndexOf('.');        // address 문자열에서 가장 마지막에 나오는 '.'의 위치를 리턴한다.
            if ( firstAt > 0 ){          // address 문자열이 '@'로 시작하면 안됨. username이 빠져 있는 경우를 허용안함
                    if ( firstAt == lastAt){ // '@'가 2개이상 String에 들어 있으면 안됨.
                        if ( lastAt+1 < firstDot){ // '@' 바로 다음에 '.'이 있으면 안됨.
                            if ( firstDot <= lastDot ){ // domain 부분의 '.' 1개는 포함해야함.
                                if ( lastDot < len-1){  // domain 부분 '.' 다음에는 최소 1글자이상 들어가야함.
                                
                                    String name = token.getName();
                                    if (TextUtils.isEmpty(name)) {
                                    }
                                    addresses.add(address);
                                }
                            }
                        }
                    }
            }
        }
        return addresses;
	}
}
