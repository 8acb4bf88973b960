/*
 * Empty serializable data type; it declares nothing beyond a no-argument constructor.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncEndPoints implements Serializable{

	public SncEndPoints(){
	}
	
}
