/*
 * Endpoint-list data type on SncStructBaseV3; it declares nothing itself.
 */
package com.lge.email.snc.data;

public class SncUserEndpointsV3 extends SncStructBaseV3 {
}
