/*
 * Field-less serializable type containing a no-argument constructor and an empty inner class Tags.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncTags implements Serializable{

	public SncTags(){
	}

	public class Tags implements Serializable{
	}
}
