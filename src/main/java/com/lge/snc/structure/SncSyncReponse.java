/*
 * Empty serializable type with a no-argument constructor and an empty inner serializable class.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncSyncReponse implements Serializable{

	public SncSyncReponse(){
		
	}

	public class SncServiceInfo implements Serializable{
	}
}
