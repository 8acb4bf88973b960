/*
 * Serializable type without state, offering just a public no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncService implements Serializable{

	public SncService(){
		
	}
	
}
