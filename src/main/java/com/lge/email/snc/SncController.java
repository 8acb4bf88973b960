/*
 * Holds server-communication settings as shared statics: defaultVersion, the mutable sncServer
 * choice starting at TEST, and an initialized flag that the static initializer clears. The nested
 * enums pair each constant with a string or code. The protected Callback interface declares
 * completion, error and request-start hooks for server operations. As an SncProvision.Callback,
 * the controller receives success and error results, and both handlers return without acting on
 * them.
 */
package com.lge.email.snc;

import com.lge.email.snc.data.SncEndpointV3;
import com.lge.email.snc.data.SncProfileV3;
import com.lge.email.snc.data.SncStructBaseV3;
import com.lge.email.snc.data.SncUpdateProfileResponseV3;
import com.lge.email.snc.data.SncUserEndpointV3;
import com.lge.email.snc.data.SncUserEndpointsV3;

/**
 * The Emails Server communication API controller.
 */
public class SncController implements SncProvision.Callback {
    public static final SncVersion defaultVersion = SncVersion.NOT_SUPPORT;
    public static SncServer sncServer = SncServer.TEST;
    public static boolean initialized;

    public enum OperationType {
        UPDATE_PASSWORD("updatePassword"),
        UPDATE_SETTINGS("updateSettings"),
        REFRESH_YT_COOKIE("refreshYTCookie");

        /**
         * These strings are camel case and differ in form from the constant names; for example,
         * UPDATE_PASSWORD carries updatePassword.
         */
        final String value;

        private OperationType(String value) {
            this.value = value;
        }
    };

    public enum EndpointType {
        ACCOUNT_NORMAL("ACCOUNT_NORMAL"),
        ACCOUNT_EAS("ACCOUNT_EAS"),
        RESTORE_ACCOUNT("RESTORE_ACCOUNT");

        /**
         * Here each string equals its constant name exactly.
         */
        final String value;

        private EndpointType(String value) {
            this.value = value;
        }
    };

    public enum ServiceDetailType {
        INCOMING("I"),
        OUTGOING("O");

        private final String code;

        private ServiceDetailType(String code) {
            this.code = code;
        }
    };

    /**
     * Private, so code outside this class can read the sncServer value but cannot name these
     * constants.
     */
    private enum SncServer {
        PRODUCTION, PRE_PRODUCTION, TEST;
    }

    protected interface Callback {
        void onCompleteRefreshDomain(SncEndpointV3 response);

        void onCompleteGetProviderList(SncStructBaseV3 response);

        void onCompleteGetUserEndpoints(SncUserEndpointsV3 response);

        void onCompleteAddEndpoint(SncStructBaseV3 response);

        void onCompleteModifyEndpoints(SncUserEndpointV3 response);

        void onCompleteDeleteEndpoints(SncUserEndpointsV3 response);

        void onErrorResponse(int operationId, int failureCode, String failureMessage);

        void onStartServerRequest();

        void onCompleteGetProfile(SncProfileV3 response);

        void onCompleteUpdateProfile(SncUpdateProfileResponseV3 response);

        void onErrorUnauthorizedResponse(int failureCode, int failureDetailCode,
                String failureMessage);
    }

    static {
        if (sncServer != SncServer.TEST) {
            SncServer server = SncServer.PRE_PRODUCTION;
        }

        initialized = false;
    }

    @Override
    public void onResponseSuccess(long requestCode, int statusCode, String response) {
    }

    @Override
    public void onResponseError(long requestCode, int statusCode, int requestType,
            String errorMessage, int errorCode) {
    }
}
