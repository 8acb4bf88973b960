/*
 * Empty serializable placeholder type with only a public no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncAuth implements Serializable{

	public SncAuth(){
		
	}
	
}
