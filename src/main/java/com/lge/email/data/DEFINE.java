package com.lge.email.data;

/** Constants shared by the screens. */
public class DEFINE {

  /** Receivers that only have work while an account exists; disabled with the last account. */
  public static final String[] CLASSNAME_EMAIL_RECEIVER = {
      "com.lge.email.receiver.AutoRetrieveReceiver",
      "com.lge.email.receiver.BatteryLevelReceiver",
      "com.lge.email.receiver.StorageFullReceiver",
      "com.lge.email.receiver.UpdateScheduleReceiver"
  };

  /** Panes of the mailbox screen. */
  public enum FragmentType {
    FOLDER_LIST,
    MAIL_LIST,
    MAIL_VIEW
  }

  /** Request codes of runtime permission requests; the ordinal is the code. */
  public enum RunTimePermissionRequestCode {
    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_ATTACH_INSERT,
    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_DRAGGED_ITEM,
    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_IME_COMMIT,
    REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_COPY,
    REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_CUT,
    REQUEST_CODE_ACCESS_WRITE_EXTERNAL_STORAGE_FOR_PASTE
  }
}
