/*
 * Shrinks a picture file for attaching to a mail: resizeImage decodes it at the sample size its
 * option gives, scales the result to 75 percent for the large option, then writes it in the
 * source's format to a new file in the composing account's data directory and returns that path,
 * or null. Every failure is counted in the caller's ResizeResult, with separate counters for
 * decode failures, out-of-memory errors and other failures, so the caller must pass a non-null
 * one. Bitmaps are recycled as soon as each step is done to keep peak memory low, and JPEG output
 * gets the source's EXIF tags copied back.
 */
package com.lge.email.ui.mailwrite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class ImageResizeHelper {

    /**
     * Compression quality for the saved file; Android ignores it for lossless PNG.
     */
    private static final int RESIZE_QUALITY = 95;
    /**
     * Percent applied to each side for the large option: 4000 by 3000 becomes 3000 by 2250, about
     * 56 percent of the pixels.
     */
    private static final int SCALING_RATIO = 75;
    public static final int RESIZE_FAIL_SINGLE = 1;
    public static final int RESIZE_FAIL_SOME = 2;
    public static final int RESIZE_FAIL_ALL = 3;
    public static final int RESIZE_FAIL_SINGLE_TEMP = 4;
    public static final int RESIZE_FAIL_SOME_TEMP = 5;
    public static final int RESIZE_FAIL_ALL_TEMP = 6;

    /**
     * Returns the new file path or null; each null return adds one to either mDecodeFailCount or
     * mUnknownFailCount, while out-of-memory retries are counted separately along the way.
     */
    public static String resizeImage(String fullPath, EImageResizeOption resizeOption,
            AddAttachTaskFromUri.ResizeResult resizeResult, int accountId) {

        LGEmailLog.d("[resizeImage] fullPath= " + fullPath + ", resizeOption=" + resizeOption);
        dumpMemory("start");

        Bitmap bitmap = null;
        Bitmap resizedBitmap = null;
        String newFilePath = null;

        // ORIGINAL (0) and LARGE (1) both decode at full size, since BitmapFactory treats any
        // sample size of 1 or less as 1; MEDIUM halves each side and SMALL quarters it, so 4000 by
        // 3000 decodes as 2000 by 1500 or 1000 by 750.
        int initialSampleSize = resizeOption.getSampleSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills this same options object with outWidth, outHeight and outMimeType, which
        // the scaling and saving steps below read, so it must not be replaced in between.
        bitmap = getDecodedBitmap(fullPath, options, resizeResult, initialSampleSize);
        if (bitmap == null) {
            resizeResult.mDecodeFailCount++;
            LGEmailLog.d("[resizeImage] [bitmap is null] mDecodeFailCount = "
                    + resizeResult.mDecodeFailCount);
            return null;
        }

        resizedBitmap = bitmap;
        // The large option keeps the full decode and scales it down instead
        if (resizeOption == EImageResizeOption.OPTION_LARGE
                && resizeResult.mOutOfMemoryCount == 0) {
            resizedBitmap = getScaledBitmap(bitmap, options, fullPath, resizeResult, SCALING_RATIO);
            // The full-size bitmap is freed before compressing, so only the scaled copy stays in
            // memory.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            if (resizedBitmap == null) {
                resizeResult.mUnknownFailCount++;
                LGEmailLog.d("[resizeImage] [resizedBitmap is null] mUnknownFailCount= "
                        + resizeResult.mUnknownFailCount);
                return null;
            }
        }

        // The output format follows the MIME type found while decoding, not the file name.
        newFilePath = saveBitmap(resizedBitmap, fullPath, options.outMimeType, accountId);
        if (resizedBitmap != null) {
            resizedBitmap.recycle();
            resizedBitmap = null;
        }

        if (newFilePath == null) {
            resizeResult.mUnknownFailCount++;
            LGEmailLog.d("[resizeImage] [failed to save] mUnknownFailCount= "
                    + resizeResult.mUnknownFailCount);
            return null;
        }

        // Source files inside the app data directory are deleted once resized
        if (fullPath.contains(GlobalEnvironment.getAppEnvData()
                .getApplicationDataDirectory())) {
            File file = new File(fullPath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }

        return newFilePath;
    }

    /**
     * Tries one decode, and on OutOfMemoryError one more with the sample size doubled, for example
     * 2 becomes 4; each error adds one to mOutOfMemoryCount, so it grows by at most 2 here.
     * Returns null when both tries fail or the file cannot be decoded.
     */
    private static Bitmap getDecodedBitmap(String fullPath, BitmapFactory.Options options,
            AddAttachTaskFromUri.ResizeResult resizeResult, int initialSampleSize) {
        Bitmap decodedBitmap = null;
        try {
            options.inSampleSize = initialSampleSize;
            // A full pixel decode is required, because with bounds-only decoding decodeFile
            // returns null.
            options.inJustDecodeBounds = false;
            decodedBitmap = BitmapFactory.decodeFile(fullPath, options);
        } catch (OutOfMemoryError e) {
            LGEmailLog.e("[getDecodedBitmap] OutOfMemoryError - try with multiplied inSampleSize");
            if (resizeResult != null) {
                resizeResult.mOutOfMemoryCount++;
            }
            initialSampleSize *= 2;
            try {
                options.inSampleSize = initialSampleSize;
                decodedBitmap = BitmapFactory.decodeFile(fullPath, options);
            } catch (OutOfMemoryError ex) {
                LGEmailLog.e("OutOfMemoryError", ex);
                if (resizeResult != null) {
                    resizeResult.mOutOfMemoryCount++;
                    LGEmailLog.e("[getDecodedBitmap] resizeResult.mOutOfMemoryCount = "
                            + resizeResult.mOutOfMemoryCount);
                }
            }
        }
        return decodedBitmap;
    }

    private static Bitmap getScaledBitmap(Bitmap originalBitmap, BitmapFactory.Options options,
            String fullPath, AddAttachTaskFromUri.ResizeResult resizeResult, int scalingRatio) {
        Bitmap scaledBitmap = null;
        try {
            // Here outWidth is the decoded width after sampling. Multiplying before dividing keeps
            // integer precision: 1099 times 75 is 82425, and dividing by 100 gives 824, whereas
            // dividing first would give 750.
            int newWidth = options.outWidth * scalingRatio / 100;
            int newHeight = options.outHeight * scalingRatio / 100;
            LGEmailLog.d("[getScaledBitmap] Scaling bitmap width= " + newWidth + " , height= "
                    + newHeight);
            scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
        } catch (OutOfMemoryError e) {
            dumpMemory("OutOfMemory");
            LGEmailLog.e("OutOfMemoryError - Instead of scaling, "
                    + "try decoding the bitmap with multiplied inSampleSize");
            // The fallback replaces scaling with a fresh decode at twice the first sample size, so
            // for the large option's 1 the result keeps half of each side rather than 75 percent.
            try {
                // The original is recycled first so its memory is free for the new decode.
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                    originalBitmap = null;
                }

                BitmapFactory.Options newOptions = new BitmapFactory.Options();
                newOptions.inSampleSize = options.inSampleSize * 2;
                newOptions.inJustDecodeBounds = false;
                scaledBitmap = BitmapFactory.decodeFile(fullPath, newOptions);
            } catch (OutOfMemoryError ex) {
                LGEmailLog.e("OutOfMemoryError", ex);
                if (resizeResult != null) {
                    resizeResult.mOutOfMemoryCount++;
                    LGEmailLog.e("[getScaledBitmap] resizeResult.mOutOfMemoryCount = "
                            + resizeResult.mOutOfMemoryCount);
                }
            }
        } catch (NullPointerException e) {
            LGEmailLog.e("NullPointerException", e);
            resizeResult.mUnknownFailCount++;
            LGEmailLog.d("[getScaledBitmap] resizeResult.mUnknownFailCount= "
                    + resizeResult.mUnknownFailCount);
        }
        return scaledBitmap;
    }

    /**
     * Logs total, maximum and free heap in megabytes with two decimals; it only writes to the log.
     */
    private static void dumpMemory(String tag) {
        Double total = new Double(Runtime.getRuntime().totalMemory())
                / new Double(1024 * 1024);
        Double max = new Double(Runtime.getRuntime().maxMemory())
                / new Double(1024 * 1024);
        Double free = new Double(Runtime.getRuntime().freeMemory())
                / new Double(1024 * 1024);
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        LGEmailLog.d("[dumpMemory] total= " + df.format(total) + "MB,"
                + " max= " + df.format(max) + "MB,"
                + " free= " + df.format(free) + "MB ["
                + tag + "]");
    }

    private static String saveBitmap(Bitmap bitmap, String fullPath, String mimeType, int accountId) {
        String newFileFullPath = null;
        if (bitmap != null) {
            // The new file is named by the current time in milliseconds, with no extension.
            String newFileName = String.valueOf(System.currentTimeMillis());
            newFileFullPath = MailWriteCommon.getAppDataDirForComposingAccountId(accountId) + "/"
                    + newFileName;
            LGEmailLog.d("[saveBitmap] newFileFullPath= " + newFileFullPath
                    + ", mimeType= " + mimeType);

            FileOutputStream fos = null;
            try {
                File newFile = new File(newFileFullPath);
                fos = new FileOutputStream(newFile);
                // BMP sources are written as JPEG, since the enum below maps BMP to that format.
                if (!bitmap.compress(EImageMimeType.getCompressFormat(mimeType), RESIZE_QUALITY,
                        fos)) {
                    LGEmailLog.e("[saveBitmap] compress failed");
                    newFile.delete();
                    return null;
                }
                LGEmailLog.d("[saveBitmap] success");
            } catch (FileNotFoundException e) {
                LGEmailLog.e("FileNotFoundException", e);
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LGEmailLog.e("IOException", e);
                    }
                }
            }

            // Bitmap compression writes no EXIF data, so for JPEG the source tags, such as
            // orientation, are copied onto the new file; a failure here is only logged and the new
            // path is still returned.
            if (EImageMimeType.MIMETYPE_JPEG.getMimeType().equals(mimeType)) {
                ExifInterface exifOld = ExifOrientationHelper.getExifInfo(fullPath);
                if (exifOld != null) {
                    try {
                        ExifInterface exifNew = new ExifInterface(newFileFullPath);
                        ExifOrientationHelper.copyExifInfo(exifOld, exifNew, bitmap);
                        exifNew.saveAttributes();
                    } catch (IOException e) {
                        LGEmailLog.e("IOException", e);
                    }
                }
            }
        } else {
            LGEmailLog.d("[saveBitmap] bitmap is null");
        }
        return newFileFullPath;
    }

    /**
     * Case-insensitive match against the four types in EImageMimeType; mimeType must be non-null,
     * since equalsIgnoreCase is called on it.
     */
    public static boolean isImageResizeSupported(String mimeType) {
        EImageMimeType[] mimeTypeValues = EImageMimeType.values();
        for (EImageMimeType mimeTypeValue : mimeTypeValues) {
            String mimeTypeString = mimeTypeValue.getMimeType();
            if (mimeType.equalsIgnoreCase(mimeTypeString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each option's value is the BitmapFactory sample size used when decoding.
     */
    public enum EImageResizeOption {
        OPTION_ORIGINAL(0),
        OPTION_LARGE(1),
        OPTION_MEDIUM(2),
        OPTION_SMALL(4);

        private int sampleSize;

        private EImageResizeOption(int sampleSize) {
            this.sampleSize = sampleSize;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }

    public enum EImageMimeType {
        MIMETYPE_JPEG("image/jpeg", Bitmap.CompressFormat.JPEG),
        MIMETYPE_PNG("image/png", Bitmap.CompressFormat.PNG),
        MIMETYPE_WEBP("image/webp", Bitmap.CompressFormat.WEBP),
        /**
         * Bitmap.CompressFormat has no BMP encoder, so BMP is saved as JPEG.
         */
        MIMETYPE_BMP("image/bmp", Bitmap.CompressFormat.JPEG);

        private String mimeType;
        private Bitmap.CompressFormat format;

        private EImageMimeType(String mimeType, Bitmap.CompressFormat format) {
            this.mimeType = mimeType;
            this.format = format;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        /**
         * Scans every entry without stopping early and returns the format of the case-insensitive
         * match, or null when none matches; mimeType must be non-null.
         */
        public static Bitmap.CompressFormat getCompressFormat(String mimeType) {
            EImageMimeType[] mimeTypeValues = EImageMimeType.values();
            Bitmap.CompressFormat result = null;
            for (EImageMimeType mimeTypeValue : mimeTypeValues) {
                String mimeTypeString = mimeTypeValue.getMimeType();
                if (mimeType.equalsIgnoreCase(mimeTypeString)) {
                    result = mimeTypeValue.format;
                }
            }
            return result;
        }
    }
}
