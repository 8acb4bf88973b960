/*
 * Empty serializable type; its only member is a no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncUpdateProfileResponse implements Serializable{

	public SncUpdateProfileResponse(){
		
	}
	
}
