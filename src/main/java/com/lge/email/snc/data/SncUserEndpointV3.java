/*
 * Single-endpoint data type extending SncStructBaseV3, with no members of its own.
 */
package com.lge.email.snc.data;

public class SncUserEndpointV3 extends SncStructBaseV3 {
}
