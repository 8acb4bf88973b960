/*
 * Decodes an image file at a reduced sample size, bakes its EXIF orientation into the pixels with
 * matrix rotations and flips, and can write the result as a JPEG whose EXIF says normal
 * orientation. saveAsNormalOrientationSync drives the whole path: convertAsNormalOrientation picks
 * a sample size with getBitmapSimpleSize, reads the tag through getExifInfo and applies
 * rotateBitmap or flipBitmap, then saveBitmapToJpgFile writes the pixels and, when asked, copies
 * selected tags with copyExifInfo. isConvertingNeeded lets a caller check the orientation tag
 * first without decoding any pixels. All members are static and share no state beyond the size
 * constants.
 */
package com.lge.email.ui.mailwrite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.lge.email.log.LGEmailLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExifOrientationHelper {

    /**
     * Bound in pixels used to choose the decode sample size; the height uses the same bound, so
     * the limit is a square.
     */
    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = MAX_WIDTH;

    /**
     * Convert Orientation to NORMAL Synchronously
     *
     * @param aSrcFilePath file to convert
     * @param aDestFilePath file to save the converted result
     * @param aKeepExif Copy exif information to converted image or not
     * @return true if success
     */
    public static boolean saveAsNormalOrientationSync(String aSrcFilePath,
            String aDestFilePath, boolean aKeepExif) {
        boolean ret = false;

        // Null comes back both when the source can't be decoded and when its EXIF can't be read,
        // so a file without readable EXIF is never saved by this method.
        Bitmap bitmap = convertAsNormalOrientation(aSrcFilePath);
        if (bitmap == null) {
            return ret;
        }

        ExifInterface exifInfo = null;
        // The source EXIF is read again here; its orientation is forced to normal because the
        // pixels are already upright, and keeping the old value would make viewers rotate the
        // image a second time.
        if (aKeepExif) {
            exifInfo = getExifInfo(aSrcFilePath);
            if (exifInfo != null) {
                exifInfo.setAttribute(ExifInterface.TAG_ORIENTATION,
                        Integer.toString(ExifInterface.ORIENTATION_NORMAL));
            }
        }

        // With aKeepExif false or unreadable source EXIF, exifInfo is null and the JPEG is written
        // without any copied tags.
        ret = saveBitmapToJpgFile(bitmap, aDestFilePath, exifInfo);

        return ret;
    }

    /**
     * Save bitmap data to a file(.jpg)
     * @param bitmap bitmap to save
     * @param aDestFile path of the destination file
     * @param aExifInfo exif information to copy to the saved file, or null
     * @return true if success
     */
    private static boolean saveBitmapToJpgFile(Bitmap bitmap, String aDestFile,
            ExifInterface aExifInfo) {
        boolean ret = false;

        FileOutputStream fos = null;
        // An existing file at the destination is deleted and recreated, so the call overwrites; a
        // failed delete or create returns false before anything is written.
        File destFile = new File(aDestFile);
        File dir = destFile.getParentFile();

        // The result of mkdirs isn't checked; if the directory still doesn't exist, createNewFile
        // below throws IOException and the method returns false.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (destFile.exists()) {
            if (!destFile.delete()) {
                LGEmailLog.d(
                        "destFile already exists. but failed to delete destFile : " + "path : "
                                + aDestFile);
                return ret;
            }
        }

        try {
            if (!destFile.createNewFile()) {
                LGEmailLog.d("failed to prepare destFile : path : " + aDestFile);
                return ret;
            }

            fos = new FileOutputStream(destFile);
            // Quality 100 keeps compression loss to a minimum; compress writes no EXIF, which is
            // why the tags are added in a separate step afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            // The stream is closed before ExifInterface opens the same path, so the JPEG data is
            // complete on disk when the tags are written into it.
            fos.close();

            if (aExifInfo != null) {
                ExifInterface destInfo = new ExifInterface(aDestFile);

                copyExifInfo(aExifInfo, destInfo, bitmap);

                // saveAttributes rewrites the destination file with the copied tags.
                destInfo.saveAttributes();
            }

            // The bitmap is recycled on success, so callers must not use it after this method
            // returns true.
            bitmap.recycle();

            ret = true;
        } catch (FileNotFoundException e) {
            LGEmailLog.e("[ExifOrientationHelper][saveBitmapToJpgFile] ", e);
        } catch (IOException e) {
            LGEmailLog.e("[ExifOrientationHelper][saveBitmapToJpgFile] ", e);
        } finally {
            // Covers the exception paths, where the stream may have been opened but not closed
            // above.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LGEmailLog.e("[ExifOrientationHelper][saveBitmapToJpgFile] ", e);
                }
            }
        }

        return ret;
    }

    /**
     * Convert orientation of the image according to EXIF Information
     *
     * @param aSrcFilePath Path of src file to convert
     * @return converted bitmap instance, or null if the image or its exif information can't be loaded
     */
    public static Bitmap convertAsNormalOrientation(String aSrcFilePath) {
        Bitmap bitmap = null;

        // The sample size comes from the image bounds alone, so the full-resolution image is never
        // decoded into memory.
        int inSampleSize = getBitmapSimpleSize(aSrcFilePath, MAX_WIDTH, MAX_HEIGHT);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        // Decodes the file into a bitmap
        bitmap = BitmapFactory.decodeFile(aSrcFilePath, options);

        if (bitmap == null) {
            LGEmailLog.d(
                    "-->[convertAsNormalOrientation] " + "failed to load bitmap : " + "path : "
                            + aSrcFilePath);
            return bitmap;
        }

        LGEmailLog.d("-->[convertAsNormalOrientation]" + " width = " + bitmap.getWidth()
                + " , height = " + bitmap.getHeight());

        // EXIF is read separately from the pixels; if it can't be loaded, null is returned even
        // though the bitmap decoded.
        ExifInterface exifInfo = getExifInfo(aSrcFilePath);
        if (exifInfo == null) {
            LGEmailLog.d("-->[convertAsNormalOrientation] " + "exif info dose not exits");
            return null;
        }

        // A file with no orientation tag reads as ORIENTATION_UNDEFINED and is returned unchanged,
        // as are values outside the known set via the default branch.
        int orientation = exifInfo.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        LGEmailLog.i("-->[convertAsNormalOrientation] " + "exif info orientation = " + orientation);

        Bitmap convertedBitmap = null;

        switch (orientation) {
            case ExifInterface.ORIENTATION_UNDEFINED:
                convertedBitmap = bitmap;
                break;

            case ExifInterface.ORIENTATION_NORMAL:
                convertedBitmap = bitmap;
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                convertedBitmap = flipBitmap(bitmap, true);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                convertedBitmap = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                convertedBitmap = flipBitmap(bitmap, false);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Rotate 90 degrees and flip Horizontal
                convertedBitmap = flipBitmap(rotateBitmap(bitmap, 90), true);
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                convertedBitmap = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                // Rotate -90 degrees and flip Horizontal
                convertedBitmap = flipBitmap(rotateBitmap(bitmap, -90), true);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                convertedBitmap = rotateBitmap(bitmap, 270);
                break;

            default:
                convertedBitmap = bitmap;
                break;
        }

        // The source bitmap is returned as is when no conversion was needed
        if (convertedBitmap != bitmap) {
            bitmap.recycle();
        }

        return convertedBitmap;
    }

    /**
     * Get Simple Size
     *
     * @param aSrcFilePath path of the image file
     * @param aMaxWidth Max Width
     * @param aMaxHeight Max Height
     * @return Simple Size for Bitmap Decoding
     */
    public static int getBitmapSimpleSize(String aSrcFilePath, int aMaxWidth, int aMaxHeight) {
        int simplesize = 1;

        // Reads only the bounds of the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight; if the file can't be read, the ratios below come out 0 and the sample size
        // stays 1.
        BitmapFactory.decodeFile(aSrcFilePath, options);

        // Integer division happens before widening to float, so ratios are truncated: a 4000x3000
        // image against 1280 gives 4000/1280 = 3 and 3000/1280 = 2, so maxnum is 3 and the sample
        // size is 2, decoding to about 2000x1500.
        float imagemagnification = options.outWidth / aMaxWidth;
        float imageheightratio = options.outHeight / aMaxHeight;
        float maxnum = (imagemagnification > imageheightratio) ? imagemagnification
                : imageheightratio;

        // Only 1, 2, 4, 6 and 8 are produced; BitmapFactory rounds a non-power-of-two sample size
        // such as 6 down to a power of two.
        if (maxnum >= 8f) {
            simplesize = 8;
        } else if (maxnum >= 6f) {
            simplesize = 6;
        } else if (maxnum >= 4f) {
            simplesize = 4;
        } else if (maxnum >= 2f) {
            simplesize = 2;
        }

        return simplesize;
    }

    /**
     * Returns null after logging when ExifInterface can't open the file; callers treat null as
     * having no EXIF.
     */
    public static ExifInterface getExifInfo(String aSrcFilePath) {
        ExifInterface exifInfo = null;

        try {
            exifInfo = new ExifInterface(aSrcFilePath);
        } catch (IOException e) {
            LGEmailLog.e("failed to load exif information : " + "path : " + aSrcFilePath);
        }
        return exifInfo;
    }

    /**
     * Reads only the orientation tag, without decoding pixels; true for the seven orientations
     * convertAsNormalOrientation changes, false for normal, undefined, unknown values or
     * unreadable EXIF.
     */
    public static boolean isConvertingNeeded(String aSrcFilePath) {
        boolean ret = false;

        ExifInterface exifInfo = getExifInfo(aSrcFilePath);
        if (exifInfo == null) {
            return ret;
        }

        int orientation = exifInfo.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                ret = true;
                break;
        }
        return ret;
    }

    /**
     * createBitmap sizes the result to the rotated bounds, so a 90 or 270 degree rotation swaps
     * width and height; the filter flag smooths resampling, and the input is left for the caller
     * to recycle.
     */
    private static Bitmap rotateBitmap(Bitmap aBitmap, int aDegrees) {
        LGEmailLog.i("-->[rotateBitmap] aDegrees = " + aDegrees);

        Matrix matrix = new Matrix();
        matrix.postRotate(aDegrees);

        return Bitmap
                .createBitmap(aBitmap, 0, 0, aBitmap.getWidth(), aBitmap.getHeight(), matrix, true);
    }

    /**
     * Mirrors by scaling one axis by -1 and returns a new bitmap, leaving the input for the caller
     * to recycle.
     */
    private static Bitmap flipBitmap(Bitmap aBitmap, boolean abHorizontal) {
        LGEmailLog.i("-->[flipBitmap] abHorizontal = " + abHorizontal);
        Matrix matrix = new Matrix();

        if (abHorizontal) {
            // Reverse the orientation horizontally
            matrix.preScale(-1, 1);
        } else {
            // Reverse the orientation vertically
            matrix.preScale(1, -1);
        }

        // new bitmap starts from (aBitmap.getWidth(),0)
        matrix.postTranslate(aBitmap.getWidth(), 0);

        return Bitmap.createBitmap(aBitmap, 0, 0, aBitmap.getWidth(), aBitmap.getHeight(), matrix,
                true);
    }

    /**
     * A tag is copied only when the source has it, so a missing source value never clears a tag on
     * the destination.
     */
    private static void copySingleTag(String aTag, ExifInterface aFrom, ExifInterface aTo) {
        if (aFrom.getAttribute(aTag) != null) {
            aTo.setAttribute(aTag, aFrom.getAttribute(aTag));
        }
    }

    /**
     * Copies a fixed list of tags, GPS position included; tags not listed are not carried over. In
     * the save path, aFrom's orientation was already set to normal, so normal is what gets copied.
     * The image width and length are those of aWritten, the bitmap written to aTo's file.
     */
    public static void copyExifInfo(ExifInterface aFrom, ExifInterface aTo, Bitmap aWritten) {
        copySingleTag("FNumber", aFrom, aTo);
        copySingleTag(ExifInterface.TAG_DATETIME, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_EXPOSURE_TIME, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_FLASH, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_FOCAL_LENGTH, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_ALTITUDE, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_ALTITUDE_REF, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_DATESTAMP, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_LATITUDE, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_LATITUDE_REF, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_LONGITUDE, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_LONGITUDE_REF, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_PROCESSING_METHOD, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_GPS_TIMESTAMP, aFrom, aTo);
        aTo.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, Integer.toString(aWritten.getHeight()));
        aTo.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, Integer.toString(aWritten.getWidth()));
        copySingleTag(ExifInterface.TAG_ISO, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_MAKE, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_MODEL, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_ORIENTATION, aFrom, aTo);
        copySingleTag(ExifInterface.TAG_WHITE_BALANCE, aFrom, aTo);
    }

}
