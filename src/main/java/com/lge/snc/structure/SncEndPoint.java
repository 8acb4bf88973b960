/*
 * Serializable type with no fields, built only through its no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncEndPoint implements Serializable{
	
	public SncEndPoint(){
		
	}
	
}
