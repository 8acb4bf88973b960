/*
 * Holds the constants shared by the MDM email policy code, grouped into nested interfaces by
 * topic. The topics are the log tag, protocol types, config steps and modes, display steps,
 * required secure connection types, S/MIME negotiation and algorithms, and MDM config field names.
 * Several topics come in string and integer pairs. The codes inside each interface are distinct
 * and are compared by value. For example, MDMSetup compares a mode against ConfigMode.Add and
 * ConfigMode.Delete.
 */
package com.lge.email.policy.mdm;

public final class MDMDefine {

    public interface MDM {
        /**
         * Prepended to log messages in this package. The surrounding spaces separate it from the
         * message text.
         */
        String MDMTAG = " [LGE-POLICY] ";
    }

    // account type
    public interface ProtocolType {
        int NONE = 0;
        int POP = 1;
        int IMAP = 2;
        int EAS = 3;
    }

    // config step
    public interface ConfigStep {
        int None = 0;
        int Start = 1;
        int CancelJob = 2;
        int CancelJobFinish = 3;
        int ApplyRequest = 4;
        int Done = 5;
    }

    // config mode
    public interface ConfigMode {
        /**
         * Only Add and Delete produce notification text in MDMSetup.mdmConfigNotification. The
         * other modes leave the message empty.
         */
        int None = 0;
        int Add = 1;
        int Modify = 2;
        int Delete = 3;
        int AddCertificate = 4;
        int DeleteCertificate = 5;
    }

    // disp step
    public interface DispStep {
        int None = 0;
        int DispDialog = 1;
        int DispActivity = 2;
        int DispComplete = 3;
    }

    public interface RequiredSecureTypeFromMDM {
        int MDM_SECURE_CONNECTION_TYPE_NONE = 0;
        int MDM_SECURE_CONNECTION_TYPE_SSL = 1;
        int MDM_SECURE_CONNECTION_TYPE_TLS = 2;
        int MDM_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE = 3;
        int MDM_SECURE_CONNECTION_TYPE_SSL_CONFIRM = 4;
        int MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM = 5;
        int MDM_SECURE_CONNECTION_TYPE_TLS_CONFIRM_IF_AVAILABLE = 6;
    }

    /**
     *  Secure type keys.
     */
    public interface Required {
        String POPIMAPSecureType = "POPIMAPSecureType";
        String SMTPSecureType = "SMTPSecureType";
        String EXCHGSecureType = "EXCHGSecureType";
    }

    public interface AllowSMIMEEncryptionAlgorithmNegotiationString {
        String BLOCKING_NEGOTIATION = "BLOCKING_NEGOTIATION";
        String ANY_ALGORITHM_NEGOTIATION = "NEGOTIATE_ANY_ALGORITHM";
        String STRONG_ALGORITHM_NEGOTIATION = "NEGOTIATE_STRONG_ALGORITHM";
    }

    /**
     * The order differs from the string interface: STRONG is 1 and ANY is 2, so match by name, not
     * position.
     */
    public interface AllowSMIMEEncryptionAlgorithmNegotiation {
        int BLOCKING_NEGOTIATION = 0;
        int ANY_ALGORITHM_NEGOTIATION = 2;
        int STRONG_ALGORITHM_NEGOTIATION = 1;
    }

    /**
     *
     * encrypt algorithm.
     */
    public interface EncryptAlgorithmString {
        /**
         * The trailing comments give the matching EncryptAlgorithm code for each string, with NONE
         * mapping to -1.
         */
        String TRIPLEDES = "TRIPLEDES";  //0
        String DES = "DES";          //1
        String RC2128BIT = "RC2 128BIT";          //2
        String RC264BIT = "RC2 64BIT";           //3
        String RC240BIT = "RC2 40BIT";           //4
        String ENCRYPTALGORITHMSTRINGNONE = "NONE";         //-1
    }

    public interface EncryptAlgorithm {
        int TRIPLEDES = 0;
        int DES = 1;
        int RC2128BIT = 2;
        int RC264BIT = 3;
        int RC240BIT = 4;
        int ENCRYPTALGORITHMNONE = -1;
    }

    /**
     *
     * signed algorithm.
     */
    public interface SignedAlgorithmString {
        String SHA1 = "SHA1";
        String MD5 = "MD5";
        String SIGNEDALGORITHMSTRINGNONE = "NONE";

    }

    public interface SignedAlgorithm {
        /**
         * The codes follow SignedAlgorithmString by name, with NONE as -1, as in EncryptAlgorithm.
         */
        int SHA1 = 0;    //ALGORITHM_SHA1, L"SHA1", 0
        int MD5 = 1;     //ALGORITHM_MD5,  L"MD5", 1
        int SIGNEDALGORITHMNONE = -1;  //L"NONE", -1
    }

    /**
     *
     * for available field of MDM fields.
     */
    public interface AvailableFieldMDMClass {
        /**
         * MDMALL is passed to removeMDMInfoForMDM by MDMConfigReceiver. ADMINFIELD and
         * EMAILCERTIDFIELD are probed by MDMSetup.startMDMConfig.
         */
        String MDMALL = "mdmall";
        String ADMINFIELD = "admin";
        String CLIENTCERTFIELD = "certAlias";
        String SENDERSIGNATUREFIELD = "senderSignature";
        String YOURNAMEFIELD = "yourName";
        String SETASDEFAULTFIELD = "setAsDefault";
        String EMAILCERTIDFIELD = "sEmailCertID";
    }
}
