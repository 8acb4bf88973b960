/*
 * Checked exception carrying an integer type code; every constructor logs the code and message via
 * SmimeLog and prints any cause's stack trace.
 */
package com.lge.smime;

public class SmimeException extends Exception{
	private int exceptionType;
	
	public int getExceptionType() {
		return exceptionType;
	}
	
	public SmimeException(int exceptionType, String message, Throwable throwable) {
		super(message, throwable);
		this.exceptionType = exceptionType;
		SmimeLog.log("exceptionType: "+exceptionType+", message: "+message);
		if(throwable != null)
			throwable.printStackTrace();
	}
	
	public SmimeException(int exceptionType, String message) {
		this(exceptionType, message, null);
	}
	
	public SmimeException(int exceptionType) {
		this(exceptionType, null, null);
	}
}
