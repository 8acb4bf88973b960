/*
 * Bulk EAS account deletion, plus a check on whether the delete process is busy.
 */
package com.lge.email.controller.inf;

public interface IAccountDeleteController {
    void deleteAllEasAccount(boolean includeEasPreview);
    boolean accountDeleteProcessIsBusy();
}
