/*
 * Stand-in for the phone maker's backup-and-restore error (com.lge.bnr.framework
 * .LGBackupException), which this host does not have.
 */
package com.lge.bnr.framework;

public class LGBackupException extends Exception {
    public enum ErrorCode {
        IO_ERROR(1), NO_BACKUP_FILE(2);

        private final int mValue;

        ErrorCode(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    private final ErrorCode mErrorCode;

    public LGBackupException(ErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
}
