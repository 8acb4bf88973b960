/*
 * Endpoint data type extending SncStructBaseV3, with no fields of its own.
 */
package com.lge.email.snc.data;

public class SncEndpointV3 extends SncStructBaseV3 {
}
