/*
 * Takes an MDM email account configuration object, turns its numeric policy codes into readable
 * values, and passes each resulting line to LGEmailLog.d. dumpConfig picks a printer by the
 * runtime type of the object: PrintMDMConfigEAS for LGMDMEXCHANGEConfig, PrintMDMConfigIMAPPOP for
 * LGMDMPOPIMAPConfig. The shared base class PrintEmailConfig holds raw codes and their converted
 * results as fields. Each subclass copies a raw code from its typed config into a base field and
 * then calls the base method that maps it. A printer's own dumpConfig must therefore run the
 * conversion steps before the steps that print their results.
 */
package com.lge.email.policy.mdm.porting;

import com.lge.email.data.EMAIL_ACCOUNT_RETRIEVE_DATE;
import com.lge.email.data.MaxMailCountType;
import com.lge.email.data.RetrievalFrequency;
import com.lge.email.log.LGEmailLog;
import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

/**
 * Holds no state of its own; each dumpConfig call builds a new printer, so no converted value
 * carries over from one call to the next.
 */
public class PrintMDMConfigData {
    /**
     * Dispatches on the runtime class of config; the printer it creates is used once and then
     * dropped.
     */
    public void dumpConfig(Object config) {
        PrintEmailConfig mPrintConfig = null;
        if (config instanceof LGMDMPOPIMAPConfig) {
            mPrintConfig = new PrintMDMConfigIMAPPOP(config);
        } else if (config instanceof LGMDMEXCHANGEConfig) {
            mPrintConfig = new PrintMDMConfigEAS(config);
        } else {
            // Any other type, including null, fails both instanceof tests and reaches this branch,
            // so only this error line is produced.
            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig() error!!");
        }
        // mPrintConfig is still null only after the error branch, so this check stops that case
        // here.
        if (null != mPrintConfig) {
            mPrintConfig.dumpConfig();
        }
    }

    /**
     * Base for both printers, and an inner class, so each instance belongs to an enclosing
     * PrintMDMConfigData. Fields start at zero or empty and are filled during dumpConfig. config
     * is set by each subclass constructor and must be one of the two MDM config types, because
     * printSMIMEData casts it to one or the other.
     */
    abstract class PrintEmailConfig {
        /**
         * Raw retrieval-frequency code copied from the config; setRetInterval turns it into
         * minutes in retrieveInterval.
         */
        int retInterval = 0;
        /**
         * Raw email age filter code, filled only by the EAS printer and converted into days in
         * resultValueEmail.
         */
        int emailAgeFilter = 0;
        /**
         * Minutes between retrievals after conversion. It is 0 for Frequency_None or an unknown
         * code, and -1 is kept only by the EAS printer to mean push.
         */
        int retrieveInterval = 0;
        /**
         * Calendar age window in days, set by setCalendarAgeFilter; it stays 0 for the IMAP/POP
         * printer.
         */
        int resultValueCal = 0;
        int resultValueEmail = 0;
        /**
         * Raw max-mails code from the IMAP/POP config. Its converted value is a span of days on
         * the date branch and a MaxMailCountType index on the count branch.
         */
        int maxMailsToShow = 0;
        int resultValuemaxMailsToShow = 0;
        /**
         * Integer S/MIME codes copied from the config, each paired with the label that its
         * matching set...Algo method derives.
         */
        int requireSignedSMIMEAlgorithm = 0;
        String requireSignedSMIMEAlgorithmString = ""; 
        int requireEncryptionSMIMEAlgorithm = 0;
        String requireEncryptionSMIMEAlgorithmString = "";
        int allowSMIMEEncryptionAlgorithmNegotiation = 0;
        String allowSMIMEEncryptionAlgorithmNegotiationStringNew = "";
        /**
         * The config object passed to the constructor, kept untyped so printSMIMEData can test
         * which of the two types it holds.
         */
        Object config = null;

        /**
         * Runs the whole conversion and print sequence for one config; each subclass fixes its own
         * order of steps.
         */
        abstract void dumpConfig();

        abstract void printAccountDetails();

        // Converts the retrieval frequency index to minutes
        void setRetInterval() {
            // Example: an index that indexToEnumType maps to FreQuency_2Hours gives 120.
            // Frequency_None and any value not listed fall to 0. retInterval must be loaded by the
            // subclass before this runs, otherwise the initial 0 is what gets mapped.
            switch (RetrievalFrequency.indexToEnumType(retInterval)) {

                case FreQuency_8Hours:
                    retrieveInterval = 480;
                    break;
                case FreQuency_4Hours:
                    retrieveInterval = 240;
                    break;
                case FreQuency_2Hours:
                    retrieveInterval = 120;
                    break;
                case FreQuency_60Mins:
                    retrieveInterval = 60;
                    break;
                case FreQuency_30Mins:
                    retrieveInterval = 30;
                    break;
                case FreQuency_15Mins:
                    retrieveInterval = 15;
                    break;
                case FreQuency_10Mins:
                    retrieveInterval = 10;
                    break;
                case FreQuency_5Mins:
                    retrieveInterval = 5;
                    break;

                case Frequency_None:
                    retrieveInterval = 0;
                    break;
                default:
                    retrieveInterval = 0;
                    break;

            }
            // Only reached through the subclass calls to super.setRetInterval, so the EAS push
            // case (-1) never produces this line.
            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: retrieveInterval=" + retrieveInterval);
        }

        /**
         * Each subclass reads its own max-mails or email age setting and converts it into a result
         * field.
         */
        abstract void setMaxMailsToShow();

        /**
         * Maps requireSignedSMIMEAlgorithm: -1 gives NONE, 0 gives SHA1, 1 gives MD5, and any
         * other code also gives SHA1. Subclasses override this to copy the code from their config
         * first and then call this version.
         */
        protected void setSignedMailAlgo() {
            switch (requireSignedSMIMEAlgorithm) {
                case -1:
                    requireSignedSMIMEAlgorithmString = "NONE";
                    break;
                case 0:
                    requireSignedSMIMEAlgorithmString = "SHA1";
                    break;
                case 1:
                    requireSignedSMIMEAlgorithmString = "MD5";
                    break;
                default:
                    requireSignedSMIMEAlgorithmString = "SHA1"; 
                    break;
            }
            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: SMIME :: signedSMIMEAlgorithm= "
                    + requireSignedSMIMEAlgorithmString);
        }

        /**
         * Same pattern for the encryption code: -1 gives NONE, 0 TRIPLEDES, 1 DES, and 2 to 4 the
         * three RC2 key lengths. Unlisted codes give TRIPLEDES, so a code of 9, for example,
         * prints TRIPLEDES.
         */
        protected void setEncryptionMailAlgo() {
            switch (requireEncryptionSMIMEAlgorithm) {
                case -1:
                    requireEncryptionSMIMEAlgorithmString = "NONE";
                    break;

                case 0:
                    requireEncryptionSMIMEAlgorithmString = "TRIPLEDES";
                    break;

                case 1:
                    requireEncryptionSMIMEAlgorithmString = "DES";
                    break;

                case 2:
                    requireEncryptionSMIMEAlgorithmString = "RC2 128BIT";
                    break;

                case 3:
                    requireEncryptionSMIMEAlgorithmString = "RC2 64BIT";
                    break;

                case 4:
                    requireEncryptionSMIMEAlgorithmString = "RC2 40BIT";
                    break;
                default:
                    requireEncryptionSMIMEAlgorithmString = "TRIPLEDES";
                    break;

            }
            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: SMIME ::  requireEncryptionSMIMEAlgorithm= "
                    + requireEncryptionSMIMEAlgorithmString);
        }

        /**
         * Maps negotiation code 0, 1 or 2 to its label; any other code, such as -1, is reported as
         * NEGOTIATE_ANY_ALGORITHM.
         */
        protected void setSignedMailNegoAlgo() {
            switch (allowSMIMEEncryptionAlgorithmNegotiation) {
                case 0:
                    allowSMIMEEncryptionAlgorithmNegotiationStringNew = "BLOCKING_NEGOTIATION";
                    break;

                case 1:
                    allowSMIMEEncryptionAlgorithmNegotiationStringNew = "NEGOTIATE_STRONG_ALGORITHM";
                    break;

                case 2:
                    allowSMIMEEncryptionAlgorithmNegotiationStringNew = "NEGOTIATE_ANY_ALGORITHM";
                    break;
                default:
                    allowSMIMEEncryptionAlgorithmNegotiationStringNew = "NEGOTIATE_ANY_ALGORITHM";
                    break;

            }
            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: SMIME ::  allowSMIMEEncryptionAlgorithmNegotiation= "
                    + allowSMIMEEncryptionAlgorithmNegotiationStringNew);
        }

        /**
         * Marked final so both printers share one version. Each of the three values is read by
         * testing config's type again. Anything that is not an LGMDMPOPIMAPConfig is cast to
         * LGMDMEXCHANGEConfig, so config must be one of these two types or the cast throws
         * ClassCastException.
         */
        final void printSMIMEData() {

            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: SMIME ::  requireEncryptedSMIMEMessages= "
                    + ((config instanceof LGMDMPOPIMAPConfig) ? (((LGMDMPOPIMAPConfig) config).requireEncryptedSMIMEMessages)
                            : ((LGMDMEXCHANGEConfig) config).requireEncryptedSMIMEMessages)
                    + ", requireSignedSMIMEMessages= "
                    + ((config instanceof LGMDMPOPIMAPConfig) ? (((LGMDMPOPIMAPConfig) config).requireSignedSMIMEMessages)
                            : (((LGMDMEXCHANGEConfig) config).requireSignedSMIMEMessages))
                    + ", allowSMIMESoftCerts= "
                    + ((config instanceof LGMDMPOPIMAPConfig) ? (((LGMDMPOPIMAPConfig) config).allowSMIMESoftCerts)
                            : (((LGMDMEXCHANGEConfig) config).allowSMIMESoftCerts)));
        }

        /**
         * Prints optional fields such as admin and senderSignature, each only when the config
         * class has it.
         */
        abstract void printMDMClassFields();

    }

    // called in case of MSEAS Account

    class PrintMDMConfigEAS extends PrintEmailConfig {
        /**
         * Raw calendar age code, kept alongside resultValueCal, which holds its value in days.
         */
        int calAgeFilter = 0;
        /**
         * Typed view of config, cast once in the constructor so the other methods read its fields
         * directly.
         */
        LGMDMEXCHANGEConfig objExchgConfig = null;

        /**
         * The cast throws ClassCastException if config is not an LGMDMEXCHANGEConfig; the outer
         * dumpConfig creates this printer only after an instanceof check.
         */
        PrintMDMConfigEAS(Object config) {
            this.config = config;

            objExchgConfig = (LGMDMEXCHANGEConfig) (this.config);

        }

        /**
         * Order matters: the interval, calendar and email age conversions must run before
         * printAccountDetails, which prints retrieveInterval, resultValueCal and resultValueEmail.
         * The S/MIME setters log their own labels and do not feed printSMIMEData.
         */
        void dumpConfig() {
            setRetInterval();
            setCalendarAgeFilter();
            setMaxMailsToShow();
            printAccountDetails();
            setSignedMailAlgo();
            setEncryptionMailAlgo();
            setSignedMailNegoAlgo();
            printSMIMEData();
            printMDMClassFields();

        }

        /**
         * Each optional field is read only after MDMUtil.checkAvailableMDMClassField accepts its
         * name for this config, so a field the config class lacks just skips its line.
         */
        void printMDMClassFields() {

            if (MDMUtil.checkAvailableMDMClassField(this.config, "admin")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: componentName= "
                        + objExchgConfig.admin.getPackageName());
            }
            if (MDMUtil.checkAvailableMDMClassField(this.config, "senderSignature")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: senderSignature= "
                        + objExchgConfig.senderSignature);
            }
            if (MDMUtil.checkAvailableMDMClassField(this.config, "setAsDefault")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: defaultAccount= "
                        + objExchgConfig.setAsDefault);
            }
            if (MDMUtil.checkAvailableMDMClassField(this.config, "yourName")) {
                LGEmailLog
                        .d(" [LGE-POLICY] ---dumpConfig():: yourName= " + objExchgConfig.yourName);
            }
        }

        /**
         * Joins all account settings into one message with embedded newlines. The password field
         * is never read, and a fixed mask is printed in its place. The age filters print the
         * converted day counts, not the raw codes.
         */
        void printAccountDetails() {
            LGEmailLog
                    .d(" [LGE-POLICY] ---dumpConfig():: name="
                            + objExchgConfig.name
                            + "\n---dumpConfig():: userEmail="
                            + objExchgConfig.userEmail
                            + "\n---dumpConfig():: serverAddress="
                            + objExchgConfig.serverAddress
                            + "\n---dumpConfig():: domain="
                            + objExchgConfig.domain
                            + "\n---dumpConfig():: userName="
                            + objExchgConfig.userName
                            + "\n---dumpConfig():: password="
                            + "****"
                            + "\n---dumpConfig():: ContactsSyncronization="
                            + objExchgConfig.ContactsSyncronization
                            + "\n---dumpConfig():: CalendarSyncronization="
                            + objExchgConfig.CalendarSyncronization
                            + "\n---dumpConfig():: EmailSyncronization="
                            + objExchgConfig.EmailSyncronization
                            + "\n---dumpConfig():: TasksSyncronization="
                            + objExchgConfig.TasksSyncronization
                            + "\n---dumpConfig():: smsSynchronization="
                            + objExchgConfig.smsSynchronization
                            + "\n---dumpConfig():: maxCalenderAgeFilter="
                            + resultValueCal
                            + " days"
                            + "\n---dumpConfig():: maxEmailAgeFilter="
                            + resultValueEmail
                            + " days"
                            + "\n---dumpConfig():: maxAttachmentSize="
                            + objExchgConfig.maxAttachmentSize
                            + " bytes"
                            + "\n---dumpConfig():: attachmentsEnabled="
                            + objExchgConfig.attachmentsEnabled
                            + "\n---dumpConfig():: allowHTMLEmail="
                            + objExchgConfig.allowHTMLEmail
                            + "\n---dumpConfig():: maxEmailBodyTruncationSize="
                            + objExchgConfig.maxEmailBodyTruncationSize
                            + " bytes"
                            + "\n---dumpConfig():: maxEmailHTMLBodyTruncationSize="
                            + objExchgConfig.maxEmailHTMLBodyTruncationSize + " bytes");

            // Only this class's setRetInterval leaves -1 in place for push, so it prints as Push
            // instead of a minute count; 0 prints as 0 min.
            if (retrieveInterval == -1) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: retrieveInterval=Push");
            } else {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: retrieveInterval="
                        + retrieveInterval + " min");
            }

        }

        /**
         * Example: a config retrieveInterval of -1 sets retrieveInterval to -1 and skips the base
         * mapping. Any other value, such as an index mapped to FreQuency_30Mins, goes through
         * super.setRetInterval and becomes 30.
         */
        void setRetInterval() {

            retInterval = objExchgConfig.retrieveInterval;
            if (retInterval == -1) {

                // -1 means push
                retrieveInterval = -1;
            } else {
                super.setRetInterval();
            }
        }

        // Converts the EAS calendar age filter code to a number of days
        void setCalendarAgeFilter() {
            // Codes 4 to 7 give 14, 30, 90 and 180 days, while 0 and any other code give 0.
            // Example: a code of 6 yields a resultValueCal of 90, printed as 90 days.
            calAgeFilter = objExchgConfig.maxCalenderAgeFilter;
            if (calAgeFilter == 0) {
                resultValueCal = 0;
            } else if (calAgeFilter == 7) {
                resultValueCal = 180;
            } else if (calAgeFilter == 6) {
                resultValueCal = 90;
            } else if (calAgeFilter == 5) {
                resultValueCal = 30;
            } else if (calAgeFilter == 4) {
                resultValueCal = 14;
            } else {
                resultValueCal = 0;
            }
        }

        /**
         * In this class it converts maxEmailAgeFilter into resultValueEmail, the email age in days
         * that printAccountDetails prints. 1MONTH gives 30, 2WEEK 14, 1WEEK 7, 3DAY 3 and 1DAY 1;
         * ALL and any unmatched index give 0.
         */
        void setMaxMailsToShow() {
            emailAgeFilter = objExchgConfig.maxEmailAgeFilter;
            if (emailAgeFilter == EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH
                    .getIndex()) {
                resultValueEmail = 30;
            }

            else if (emailAgeFilter == EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK
                    .getIndex()) {
                resultValueEmail = 14;
            }

            else if (emailAgeFilter == EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK
                    .getIndex()) {
                resultValueEmail = 7;
            }

            else if (emailAgeFilter == EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY
                    .getIndex()) {
                resultValueEmail = 3;
            }

            else if (emailAgeFilter == EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY
                    .getIndex()) {
                resultValueEmail = 1;
            }

            else if (emailAgeFilter == EMAIL_ACCOUNT_RETRIEVE_DATE.eEMAIL_ACCOUNT_RETRIEVE_DATE_ALL
                    .getIndex()) {
                resultValueEmail = 0;
            }

            else {
                resultValueEmail = 0;
            }
        }

        /**
         * Each S/MIME override copies its code from the Exchange config into the shared base field
         * before calling the base mapping, which reads only that field.
         */
        public void setSignedMailAlgo() {
            requireSignedSMIMEAlgorithm = objExchgConfig.signedSMIMEAlgorithm;
            super.setSignedMailAlgo();
        }

        public void setEncryptionMailAlgo() {
            requireEncryptionSMIMEAlgorithm = objExchgConfig.requireEncryptionSMIMEAlgorithm;
            super.setEncryptionMailAlgo();
        }

        public void setSignedMailNegoAlgo() {
            allowSMIMEEncryptionAlgorithmNegotiation = objExchgConfig.allowSMIMEEncryptionAlgorithmNegotiation;
            super.setSignedMailNegoAlgo();
        }
    }

    // called in case of IMAP/POP Account

    class PrintMDMConfigIMAPPOP extends PrintEmailConfig {
        /**
         * Typed view of config, cast once in the constructor.
         */
        LGMDMPOPIMAPConfig objImapPopConfig = null;

        /**
         * Same contract as the EAS constructor: config must be an LGMDMPOPIMAPConfig or the cast
         * throws.
         */
        PrintMDMConfigIMAPPOP(Object config) {
            this.config = config;

            objImapPopConfig = (LGMDMPOPIMAPConfig) (this.config);

        }

        /**
         * Unlike the EAS sequence there is no calendar step. printAccountDetails may run before
         * setMaxMailsToShow because it prints retrieveInterval but not the max-mails value;
         * setRetInterval must still come first.
         */
        void dumpConfig() {
            setRetInterval();
            printAccountDetails();
            setMaxMailsToShow();
            setSignedMailAlgo();
            setEncryptionMailAlgo();
            setSignedMailNegoAlgo();
            printSMIMEData();
            printMDMClassFields();

        }

        /**
         * There is no push case here: every value, including -1, goes through the base mapping,
         * where any code not mapped to a listed frequency becomes 0.
         */
        void setRetInterval() {
            retInterval = objImapPopConfig.retrieveInterval;
            super.setRetInterval();

        }

        /**
         * Prints address, port, user and attachment settings for the POP/IMAP and SMTP servers.
         * Both password fields are never read and are masked. retrieveInterval is the minute value
         * already set by setRetInterval.
         */
        void printAccountDetails() {
            LGEmailLog
                    .d(" [LGE-POLICY] ---dumpConfig():: name="
                            + objImapPopConfig.name
                            + "\n---dumpConfig():: accountType="
                            + objImapPopConfig.accountType
                            + "\n---dumpConfig():: userEmail="
                            + objImapPopConfig.userEmail
                            + "\n---dumpConfig():: POPIMAPserverAddress="
                            + objImapPopConfig.POPIMAPserverAddress
                            + "\n---dumpConfig():: POPIMAPserverPort="
                            + objImapPopConfig.POPIMAPserverPort
                            + "\n---dumpConfig():: POPIMAPuserName="
                            + objImapPopConfig.POPIMAPuserName
                            + "\n---dumpConfig():: POPIMAPpassword="
                            + "****"
                            + "\n---dumpConfig():: SMTPServerAddress="
                            + objImapPopConfig.SMTPServerAddress
                            + "\n---dumpConfig():: SMTPServerPort="
                            + objImapPopConfig.SMTPServerPort
                            + "\n---dumpConfig():: SMTPuserName="
                            + objImapPopConfig.SMTPuserName
                            + "\n---dumpConfig():: SMTPPassword="
                            + "****"
                            + "\n---dumpConfig():: SMTPpasswordAuthentication="
                            + objImapPopConfig.SMTPpasswordAuthentication
                            + "\n---dumpConfig():: attachmentsEnabled="
                            + objImapPopConfig.attachmentsEnabled
                            + "\n---dumpConfig():: maxAttachmentSize="
                            + objImapPopConfig.maxAttachmentSize + " bytes"
                            + "\n---dumpConfig():: retrieveInterval=" + retrieveInterval + " min");

        }

        /**
         * accountType 2 takes the date-window mapping in setMaxMailsToShowIMAP, and every other
         * account type takes the count mapping in setMaxMailsToShowPOP. The result is logged here,
         * after either branch.
         */
        void setMaxMailsToShow() {
            maxMailsToShow = objImapPopConfig.maxMailsToShow;
            if (objImapPopConfig.accountType == 2) {
                setMaxMailsToShowIMAP();
            } else {
                setMaxMailsToShowPOP();
            }

            LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: maxMailsToShow="
                    + resultValuemaxMailsToShow + " mails");
        }

        /**
         * Maps a date-range index to days, so 2MONTH gives 60 and 1DAY gives 1. An index matching
         * no listed case, including ALL, falls to the default of 30.
         */
        private void setMaxMailsToShowIMAP() {
            switch (EMAIL_ACCOUNT_RETRIEVE_DATE.indexToEnumType(maxMailsToShow)) {
                case eEMAIL_ACCOUNT_RETRIEVE_DATE_2MONTH:
                    resultValuemaxMailsToShow = 60;
                    break;

                case eEMAIL_ACCOUNT_RETRIEVE_DATE_1MONTH:
                    resultValuemaxMailsToShow = 30;
                    break;
                case eEMAIL_ACCOUNT_RETRIEVE_DATE_2WEEK:
                    resultValuemaxMailsToShow = 14;
                    break;
                case eEMAIL_ACCOUNT_RETRIEVE_DATE_1WEEK:
                    resultValuemaxMailsToShow = 7;
                    break;
                case eEMAIL_ACCOUNT_RETRIEVE_DATE_3DAY:
                    resultValuemaxMailsToShow = 3;
                    break;
                case eEMAIL_ACCOUNT_RETRIEVE_DATE_1DAY:
                    resultValuemaxMailsToShow = 1;
                    break;
                default:
                    resultValuemaxMailsToShow = 30;
                    break;

            }

        }

        /**
         * Snaps the raw value to one of the MaxMailCountType steps. The 1000 step needs an exact
         * match. The others accept any value at or above their index and are tested from 500
         * downward, so the first one reached wins. A value below the MAX_EMAIL_LIST_20 index also
         * ends at that index, so the result is never left at its initial 0.
         */
        private void setMaxMailsToShowPOP() {
            if (maxMailsToShow == MaxMailCountType.MAX_EMAIL_LIST_1000.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_1000.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_500.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_500.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_200.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_200.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_100.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_100.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_80.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_80.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_60.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_60.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_40.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_40.getIndex();
            } else if (maxMailsToShow >= MaxMailCountType.MAX_EMAIL_LIST_20.getIndex()) {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_20.getIndex();
            }

            else {
                resultValuemaxMailsToShow = MaxMailCountType.MAX_EMAIL_LIST_20.getIndex();
            }

        }

        /**
         * As in the EAS printer, the code is copied from the IMAP/POP config first, because the
         * base mapping reads only the shared field.
         */
        public void setSignedMailAlgo() {
            requireSignedSMIMEAlgorithm = objImapPopConfig.signedSMIMEAlgorithm;
            super.setSignedMailAlgo();
        }

        public void setEncryptionMailAlgo() {
            requireEncryptionSMIMEAlgorithm = objImapPopConfig.requireEncryptionSMIMEAlgorithm;
            super.setEncryptionMailAlgo();
        }

        public void setSignedMailNegoAlgo() {
            allowSMIMEEncryptionAlgorithmNegotiation = objImapPopConfig.allowSMIMEEncryptionAlgorithmNegotiation;
            super.setSignedMailNegoAlgo();
        }

        /**
         * Runs the same checks as the EAS version against the IMAP/POP config; a field the config
         * class lacks is skipped by name.
         */
        void printMDMClassFields() {

            if (MDMUtil.checkAvailableMDMClassField(this.config, "admin")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: componentName= "
                        + objImapPopConfig.admin.getPackageName());
            }
            if (MDMUtil.checkAvailableMDMClassField(this.config, "senderSignature")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: senderSignature= "
                        + objImapPopConfig.senderSignature);
            }
            if (MDMUtil.checkAvailableMDMClassField(this.config, "setAsDefault")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: defaultAccount= "
                        + objImapPopConfig.setAsDefault);
            }
            if (MDMUtil.checkAvailableMDMClassField(this.config, "yourName")) {
                LGEmailLog.d(" [LGE-POLICY] ---dumpConfig():: yourName= "
                        + objImapPopConfig.yourName);
            }
        }

    }

}
