/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package com.lge.email.ui;

public interface IMailBoxFragmentIds {
}
