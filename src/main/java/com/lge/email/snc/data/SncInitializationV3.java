/*
 * Initialization data type extending SncStructBaseV3, currently without members of its own.
 */
package com.lge.email.snc.data;

public class SncInitializationV3 extends SncStructBaseV3 {
}
