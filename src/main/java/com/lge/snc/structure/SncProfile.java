/*
 * Empty serializable type holding only a no-argument constructor and an empty nested inner class.
 */
package com.lge.snc.structure;

import java.io.Serializable;

public class SncProfile implements Serializable{

	public SncProfile(){
		
	}

	//SncExchangeInfo 개체를 저장하기 위한 클래스
	public class SncExchangeInfo implements Serializable{
	}
}
