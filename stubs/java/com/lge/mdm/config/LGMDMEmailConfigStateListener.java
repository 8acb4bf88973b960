/*
 * Stand-in for the phone maker's MDM e-mail config listener (com.lge.mdm.config
 * .LGMDMEmailConfigStateListener), which this host does not have. LGMDMManager.listen hands the
 * pushed configs to these methods; each returns true when the config was taken.
 */
package com.lge.mdm.config;

public class LGMDMEmailConfigStateListener {
    public boolean onAddPOPIMAPConfig(LGMDMPOPIMAPConfig config) {
        return true;
    }

    public boolean onModifyPOPIMAPConfig(LGMDMPOPIMAPConfig config) {
        return true;
    }

    public boolean onDeletePOPIMAPConfig(String emailAccount) {
        return true;
    }

    public boolean onDeletePOPIMAPConfig(LGMDMPOPIMAPConfig config) {
        return true;
    }

    public boolean onAddEXCHANGEConfig(LGMDMEXCHANGEConfig config) {
        return true;
    }

    public boolean onModifyEXCHANGEConfig(LGMDMEXCHANGEConfig config) {
        return true;
    }

    public boolean onDeleteEXCHANGEConfig(String emailAccount) {
        return true;
    }

    public boolean onDeleteEXCHANGEConfig(LGMDMEXCHANGEConfig config) {
        return true;
    }

    public boolean onAddEmailCertConfig(LGMDMEmailCertConfig config) {
        return true;
    }

    public boolean onDeleteEmailCertConfig(String emailCertId) {
        return true;
    }
}
