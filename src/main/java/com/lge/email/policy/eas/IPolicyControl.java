/*
 * One policy value by numeric id, original id and exceptional-case flag, plus admin state.
 */
package com.lge.email.policy.eas;

/*
 * This interface helps to provide the Exchange Active Sync policy data
 */
interface IPolicyControl {
    int getPolicyData(int policyId, String orgPolicyId, boolean checkExceptionalCase);
    boolean isActiveAdmin();
}
