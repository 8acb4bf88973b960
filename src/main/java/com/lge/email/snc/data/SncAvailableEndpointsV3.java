/*
 * Empty data type that inherits only SncStructBaseV3's serializable base.
 */
package com.lge.email.snc.data;

public class SncAvailableEndpointsV3 extends SncStructBaseV3 {

}
