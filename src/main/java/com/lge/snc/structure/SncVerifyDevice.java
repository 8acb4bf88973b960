/*
 * Serializable type with no state and a single public no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncVerifyDevice implements Serializable{

	public SncVerifyDevice(){
		
	}
	
}
