/*
 * Field-less serializable type whose only member is a no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncError implements Serializable{

	public SncError(){
		
	}
	
}
