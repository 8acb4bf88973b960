/*
 * Decides whether IRM is allowed by loading the EAS policy with the given id; a missing policy or
 * one below version 4 yields false.
 */
package com.lge.email.irm;

import com.lge.email.global.GlobalEnvironment;
import com.lge.exchangecommon.provider.EasPolicy;

public class IrmConfig {
    public static final String NO_RESTRICTION = "00000000-0000-0000-0000-000000000000";

    public static boolean isAllowIrm(int easPolicyId) {
        EasPolicy policy = EasPolicy.restoreEasPolicyWithId(
                GlobalEnvironment.getApplicationContext(), easPolicyId);
        return policy != null && policy.version >= 4;
    }
}
