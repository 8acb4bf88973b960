/*
 * Applies a device-management certificate command. ProcessConfig checks the config object's type
 * and certificate info, then sends command 4 to AddCertificate and command 5 to DeleteCertificate.
 * It reports 103 on success, or 104 with an error reason, through a handler. Every reported result
 * goes through FinishConfig, which also quits the handler thread started in the constructor.
 * ProcessConfig stores mCfgData and mReturnHandler before the add and delete helpers read them, so
 * those helpers must run after it.
 */
package com.lge.email.policy.mdm.porting;

import android.os.Handler;
import android.os.HandlerThread;

import com.lge.email.log.LGEmailLog;
import com.lge.email.policy.eas.SecurityPolicyDBAPI;
import com.lge.email.policy.mdm.ConfigError;
import com.lge.email.policy.mdm.ConfigManager;
import com.lge.email.policy.mdm.MDMDefine;
import com.lge.email.smime.io.f;
import com.lge.mdm.config.LGMDMEmailCertConfig;

public class ProcessCERTIFICATEConfig {



    /**
     * Started in the constructor, then quit and set to null by FinishConfig after each reported
     * result.
     */
    private HandlerThread hThread = null;

    private static final String THREAD_NAME = "ProcessCERTIFICATEcfgHandler";

    /**
     * Set by ProcessConfig before AddCertificate or DeleteCertificate reads its ID, data and
     * password.
     */
    private LGMDMEmailCertConfig mCfgData = null;

    private Handler mReturnHandler = null;
    public ProcessCERTIFICATEConfig() {


        if (hThread == null) {
            hThread = new HandlerThread(THREAD_NAME);
            hThread.start();
        }

        if (hThread.getLooper() == null) {
            
        }

    }

    public boolean test(byte[] data, String alias, String password)
    {

        return true;
    }


        /**
         * Returns true only when the config is an LGMDMEmailCertConfig, its certificate info
         * passes the MDMUtil check, the command is 4 or 5, and that helper succeeds. Any other
         * command number leaves result false and reports 104 with MDM_EC_FAIL.
         */
        public boolean ProcessConfig(int commandType, Object cfgData, Handler returnHandler) {


        boolean result = false;

        LGEmailLog.i(" [LGE-POLICY] testcert---ProcessCERTIFICATEConfig() ProcessConfig");

        if ((cfgData instanceof LGMDMEmailCertConfig)) {
            mReturnHandler = returnHandler;
            mCfgData = ((LGMDMEmailCertConfig) cfgData);

           

            // receives the error reason when the certificate info is invalid
            int[] rlt = new int[1];

            // On failure, rlt[0] carries the specific reason, which is sent with 104 in place of
            // the generic fail code, and the switch is skipped.
            boolean bValidCfg = MDMUtil.getCertificateInfoFromConfig(mCfgData.sEmailCertID, commandType, rlt);

            if(!bValidCfg){
                FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL, rlt[0]);
                LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + false);
                return false;
            }



            switch (commandType) {

            case MDMDefine.ConfigMode.AddCertificate:
                result = AddCertificate();
                
                break;




            case MDMDefine.ConfigMode.DeleteCertificate:
                result = DeleteCertificate();

                break;

            default:
                break;
            }





            if (result) {
                LGEmailLog.d(" [LGE-POLICY] ---ProcessConfig() success");
                FinishConfig(mReturnHandler, ConfigManager.CONFIG_SUCCESS,
                        ConfigError.MDM_EC_NONE.swigValue());
            } else {
                LGEmailLog.d(" [LGE-POLICY] ---ProcessConfig() fail");
                FinishConfig(mReturnHandler, ConfigManager.CONFIG_FAIL,
                        ConfigError.MDM_EC_FAIL.swigValue());
            }
        }

        else {
            // returnHandler is not stored on this path, so the result goes directly to the
            // handler passed to this call.
            FinishConfig(returnHandler, ConfigManager.CONFIG_FAIL,
                    ConfigError.MDM_EC_FAIL.swigValue());
            LGEmailLog.i(" [LGE-POLICY] ---ProcessConfig() return=" + result);

        }


        return result;
    }

    private boolean AddCertificate() {
        LGEmailLog.d(" [LGE-POLICY] ---AddCertificate");
        boolean result = false;
        long[] accountIds;

        try {
            // Account IDs are looked up by certificate ID. Any exception from this lookup or the
            // next call leaves result false, so ProcessConfig reports failure.
            accountIds = SecurityPolicyDBAPI.getMdmAccountIds(mCfgData.sEmailCertID);
            result = new f().a(accountIds, mCfgData.mEmailCertData, mCfgData.sEmailCertPW, mCfgData.sEmailCertID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private boolean DeleteCertificate() {
        LGEmailLog.i(" [LGE-POLICY] ---DeleteCertificate");
        boolean result = false;
        long[] accountIds;
        try {
            accountIds = SecurityPolicyDBAPI.getMdmAccountIds(mCfgData.sEmailCertID);
            // Deletion passes only the account IDs and the certificate ID, without the certificate
            // data or password.
            result = new f().a(accountIds, mCfgData.sEmailCertID);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }





    private void FinishConfig(Handler returnHandler, int result, int resultReason) {
        LGEmailLog.d(" [LGE-POLICY] ---FinishConfig() resultValue=" + result + ", resultReason=" + resultReason);
        // The result is delivered before the thread is quit.
        MDMUtil.finishConfig(returnHandler, result, resultReason);
        hThread.quit();
        hThread = null;


    }

}
