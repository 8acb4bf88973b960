/*
 * Decides whether a file of a given size fits on the storage chosen in settings, or on an
 * explicitly selected one, and returns one of the int codes below. getMessage turns a code into
 * user text shown under the title from getTitle. Each check first runs init, which reads the save
 * setting, mount states and free space into the public fields. checkStorageStatus then works only
 * from those fields. The fields keep the last check's state and every call overwrites them, so one
 * instance should serve only one check at a time.
 */
package com.lge.email.ui.mailview;

import android.content.Context;

import com.lge.email.R;
import com.lge.email.data.StorageType;
import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SettingsUtil;
import com.lge.email.util.StorageUtil;

import java.io.File;

public class MailViewStorageFullChecker {
  /**
   * Result codes of checkStorageFull and checkSelectedStorageFull; STORAGE_FULL_CHECK_ERROR covers
   * bad input and an unrecognised storage type.
   */
  public static final int STORAGE_AVAILABLE = 0;
  public static final int ALL_STORAGE_FULL = 1;
  public static final int EXTERNAL_FULL_INTERNAL_AVAILABLE = 2;
  public static final int INTERNAL_FULL_EXTERNAL_AVAILABLE = 3;
  public static final int EXTERNAL_ONLY_MODEL_FULL = 4;
  public static final int INTERNAL_ONLY_MODEL_FULL = 5;
  public static final int INTERNAL_STORAGE_UNMOUNT = 6;
  public static final int EXTERNAL_STORAGE_UNMOUNT = 7;

  public static final int STORAGE_FULL_CHECK_ERROR = -1;

  public boolean mInternalStorageMounted = false;
  public boolean mExternalStorageMounted = false;
  public boolean mMultiStorageMounted = false;
  public boolean mInternalAvailable = false;
  public boolean mExternalAvailable = false;
  public StorageType mStorageType = null;


  /**
   * A volume counts as available only when it is mounted and its free bytes are at least fileSize.
   * When a size lookup returns -1, any non-negative fileSize exceeds it, so that volume is
   * unavailable. Example: fileSize 0 against -1 gives 0 > -1. Both flags are reset first, so an
   * unmounted volume never keeps an earlier call's result.
   */
  private void init(Context context, long fileSize) {
    mStorageType = SettingsUtil.getSaveToSettingsValue();
    mInternalStorageMounted = StorageUtil.isInternalStorageMounted();
    mExternalStorageMounted = StorageUtil.isExternalSdCardMount();

    mMultiStorageMounted = mInternalStorageMounted && mExternalStorageMounted;

    LGEmailLog.d("---checkStorageFull() bothStorageMounted="
        + mMultiStorageMounted + ", internalStorageMounted=" + mInternalStorageMounted
        + ", externalStorageMounted" + mExternalStorageMounted);

    mInternalAvailable = false;
    mExternalAvailable = false;

    if (mInternalStorageMounted) {
      if (fileSize > getAvailableInternalStorageSize()) {
        mInternalAvailable = false;
      } else {
        mInternalAvailable = true;
      }
    }

    if (mExternalStorageMounted) {
      if (fileSize > getAvailableExternalMemorySize()) {
        mExternalAvailable = false;
      } else {
        mExternalAvailable = true;
      }
    }

    LGEmailLog.d("---init() internalAvailable=" + mInternalAvailable
        + ", externalAvailable=" + mExternalAvailable);
  }

  static public int getTitle() {
    return R.string.sp_storage_full_title_NORMAL;
  }

  /**
   * STORAGE_AVAILABLE maps to an empty string. STORAGE_FULL_CHECK_ERROR and any other unknown code
   * fall to the default, which shares its text with INTERNAL_STORAGE_UNMOUNT.
   */
  static public String getMessage(Context context, int storageCheckStatus) {
    LGEmailLog.d("---getMessage() storageCheckStatus="+storageCheckStatus);
    switch (storageCheckStatus) {
    case STORAGE_AVAILABLE:
      return "";
    case ALL_STORAGE_FULL:
      return context.getString(R.string.sp_content_total_storage_full);
    case EXTERNAL_FULL_INTERNAL_AVAILABLE:
      return context.getString(R.string.SHORT_of_memory_external_to_internal);
    case INTERNAL_FULL_EXTERNAL_AVAILABLE:
      return context.getString(R.string.storage_full_dialog_desc);
    case EXTERNAL_ONLY_MODEL_FULL:
      return context.getString(R.string.sp_content_sdcard_storage_full_kk_NORMAL);
    case INTERNAL_ONLY_MODEL_FULL:
      return context.getString(R.string.sp_vo_rm_ui_low_storage_notification);
    case INTERNAL_STORAGE_UNMOUNT:
      return context.getString(R.string.sp_cannot_donwload_storage_full);
    case EXTERNAL_STORAGE_UNMOUNT:
      return context.getString(R.string.sp_removed_sdcard_NORMAL);
    default:
      return context.getString(R.string.sp_cannot_donwload_storage_full);
    }
  }

  /**
   * Returns STORAGE_FULL_CHECK_ERROR for a null context or a negative size before any field is
   * changed.
   */
  public int checkStorageFull(Context context, long fileSize) {
    if (context == null || fileSize < 0) {
      LGEmailLog.d("---checkStorageFull() - context is null or fileSize is minus");
      return STORAGE_FULL_CHECK_ERROR;
    }
    init(context, fileSize);
    return checkStorageStatus();
  }

  public int checkSelectedStorageFull(Context context, long fileSize,
      boolean internalSelected, boolean externalSelected) {
    if (context == null || fileSize < 0) {
      LGEmailLog.d("---checkStorageFull() - context is null or fileSize is minus");
      return STORAGE_FULL_CHECK_ERROR;
    }
    init(context, fileSize);

    // Overrides the setting read by init. When both flags are true, external wins because it is
    // assigned last; when neither is set, the settings value stands.
    if (internalSelected)
      mStorageType = StorageType.INTERNAL_MEMORY;
    if (externalSelected)
      mStorageType = StorageType.EXTERNAL_SD_CARD;

    return checkStorageStatus();
  }

  /**
   * ALL_STORAGE_FULL comes first whenever both volumes are mounted and neither fits, whatever type
   * is selected. Otherwise the selected volume decides: unmounted, full with the other volume as
   * fallback, full with no second volume, or available. Example: INTERNAL_MEMORY selected, both
   * mounted, internal too small and external fits gives INTERNAL_FULL_EXTERNAL_AVAILABLE. A null
   * or any other type gives STORAGE_FULL_CHECK_ERROR.
   */
  private int checkStorageStatus(){
    int dbStoragefull;

    if (mMultiStorageMounted && !mInternalAvailable && !mExternalAvailable) {
      return ALL_STORAGE_FULL;
    }

    if (mStorageType == StorageType.INTERNAL_MEMORY) {
      if (!mInternalStorageMounted) {
        LGEmailLog.w("---checkStorageFull() - internalStorage Unmounted.");
        return INTERNAL_STORAGE_UNMOUNT;
      } else {
        if (!mInternalAvailable) {
          if (mMultiStorageMounted) {
            if (mExternalAvailable) {
              return INTERNAL_FULL_EXTERNAL_AVAILABLE;
            } else {
              return ALL_STORAGE_FULL;
            }
          } else {
            return INTERNAL_ONLY_MODEL_FULL;
          }
        } else {
          dbStoragefull = STORAGE_AVAILABLE;
        }
      }
    } else if (mStorageType == StorageType.EXTERNAL_SD_CARD) {
      if (!mExternalStorageMounted) {
        LGEmailLog.w("---checkStorageFull() - externalStorage Unmounted.");
        return EXTERNAL_STORAGE_UNMOUNT;
      } else {
        if (!mExternalAvailable) {
          if (mMultiStorageMounted) {
            if (mInternalAvailable) {
              return EXTERNAL_FULL_INTERNAL_AVAILABLE;
            } else {
              return ALL_STORAGE_FULL;
            }
          } else {
            return EXTERNAL_ONLY_MODEL_FULL;
          }
        } else {
          dbStoragefull = STORAGE_AVAILABLE;
        }
      }
    } else {
      LGEmailLog.d("---checkStorageFull() - storageType is null");
      return STORAGE_FULL_CHECK_ERROR;
    }
    
    return dbStoragefull;
  }



  /**
   * Free bytes at the path SettingsUtil.getStoragePath returns for 2, or -1 when that path is
   * null.
   */
  static public long getAvailableInternalStorageSize() {
    String storagePath = SettingsUtil.getStoragePath(2);
    if (storagePath != null) {
      return StorageUtil.getAvailableStorageSize(new File(storagePath));
    }
    return -1;
  }

  /**
   * Free bytes at the path for 3. Also -1, logged as an error, when no external SD card is
   * mounted.
   */
  static public long getAvailableExternalMemorySize() {
    long availableSize = -1;
    if (StorageUtil.isExternalSdCardMount()) {
      String storagePath = SettingsUtil.getStoragePath(3);
      if (storagePath != null) {
        availableSize = StorageUtil.getAvailableStorageSize(new File(storagePath));
      }
    } else {
      LGEmailLog.e("---getAvailableExternalMemorySize() : " + "externalMemoryAvailable false");
    }
    return availableSize;
  }
}
