/*
 * Decides whether an image inserted into the editor is wider than the screen allows and writes a
 * scaled-down copy. getImageOptions reads only the bounds and picks a power-of-two sample size.
 * The caller passes those options to getResizedImageDetails, which skips animated GIFs, decodes
 * the sampled bitmap, computes a target size with getScalingImageWidthAndHeight and writes a
 * scaled file through getScaledImagePath. That method returns the new path, or null. A failed
 * decode sets a corruption flag that isCorruptedImage reports. getExifImagePath is a separate
 * static helper that saves an orientation-corrected copy.
 */
package com.lge.email.ui.mailwrite.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lge.email.R;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.ui.mailwrite.ExifOrientationHelper;
import com.lge.email.ui.mailwrite.MailWriteCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditorImageResizeHelper implements IRichTextEngineConstants {

    private DisplayMetrics mDisplayMatrics = null;
    /**
     * Set when a decode yields no bitmap or no valid size; nothing clears it.
     */
    private boolean mIsCorrupted = false;
    /**
     * Optional output directory. It applies to one write only and is reset afterwards.
     */
    private String mResizeImageDir = null;
    private String mImagePath;

    public EditorImageResizeHelper(String path, DisplayMetrics metrics) {
        this.mImagePath = path;
        this.mDisplayMatrics = metrics;
    }

    /**
     * Returns options with the bounds and MIME type filled in and inJustDecodeBounds still true.
     * getResizedImageDetails switches it off before the real decode.
     */
    public BitmapFactory.Options getImageOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inJustDecodeBounds = true;
        // Get size of image (image will not load in memory)
        BitmapFactory.decodeFile(mImagePath, options);
        int inSampleSize = calculateInSampleSize(options, mDisplayMatrics.widthPixels,
                mDisplayMatrics.heightPixels);
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Returns the scaled file path, or null when the image is an animated GIF, is narrow enough,
     * fails to decode or runs out of memory. When scaling is needed, scalingOptions receives the
     * target width and height.
     */
    public String getResizedImageDetails(BitmapFactory.Options options,
            BitmapFactory.Options scalingOptions) {
        Bitmap resizedBitmap = null;
        String resizedFilePath = null;
        try {
            // Animated GIFs are left alone; scaling would keep only one frame. The frame check
            // runs only when the MIME type is GIF.
            if ("image/gif".equalsIgnoreCase(options.outMimeType) && isAnimatedGifImage()) {
                return resizedFilePath;
            }
            options.inJustDecodeBounds = false;
            resizedBitmap = BitmapFactory.decodeFile(mImagePath, options);
            // After the full decode, outWidth and outHeight describe the decoded bitmap.
            // Non-positive values mean the image could not be read.
            boolean validImage = (0 < options.outHeight && 0 < options.outWidth);
            if (validImage && null != resizedBitmap) {
                boolean scalingRequired = getScalingImageWidthAndHeight(scalingOptions,
                        options.outWidth,
                        options.outHeight);
                if (scalingRequired) {
                    resizedFilePath = getScaledImagePath(resizedBitmap,
                            scalingOptions.outWidth,
                            scalingOptions.outHeight);
                }
            } else {
                mIsCorrupted = true;
            }
        } catch (OutOfMemoryError oom) {
            LGEmailLog.e("OutOfMemoryError", oom);
        } finally {
            if (resizedBitmap != null) {
                // The decoded bitmap is recycled on every path; by this point the scaled copy has
                // already been written to disk.
                resizedBitmap.recycle();
                resizedBitmap = null;
            }
        }
        return resizedFilePath;
    }

    private String getScaledImagePath(Bitmap bitmap, int scaledWidth, int scaledHeight) {
        Bitmap resizedBitmap = null;
        FileOutputStream outstream = null;
        String imageStorageLocation = null;
        try {
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            String root = mResizeImageDir;
            // Without a directory set, the copy goes to a "ResizedImages" folder under the app's
            // files directory.
            if (TextUtils.isEmpty(root)) {
                root = GlobalEnvironment.getApplicationContext().getFilesDir()
                        .getAbsolutePath() + File.separator + "ResizedImages";
            }
            File directory = new File(root);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The file name comes from the current time in milliseconds.
            String imageName = System.currentTimeMillis() + ".png";
            imageStorageLocation = root + File.separator + imageName;
            outstream = new FileOutputStream(imageStorageLocation);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.flush();
        } catch (FileNotFoundException ex) {
            LGEmailLog.e("FileNotFoundException", ex);
        } catch (IOException ex) {
            LGEmailLog.e("IOException", ex);
        } catch (OutOfMemoryError oom) {
            LGEmailLog.e("OutOfMemoryError", oom);
        } finally {
            try {
                if (outstream != null) {
                    outstream.close();
                    outstream = null;
                }
                if (resizedBitmap != null) {
                    resizedBitmap.recycle();
                    resizedBitmap = null;
                }
            } catch (IOException ioex) {
                LGEmailLog.e("IOException", ioex);
            }
        }
        // Clears the directory so the next call falls back to the default unless it is set again.
        mResizeImageDir = null;
        return imageStorageLocation;
    }

    /**
     * Copies the original size into options, then shrinks it to fit the smaller screen side minus
     * both side margins, keeping the aspect ratio. Worked example: density 3, a 48 px margin
     * resource and a stable density of 480 give 16 dp, then 32 dp, then 96 px. A 1080x2340 screen
     * leaves 984 px. A 2000x1500 image scales by 0.492 to 984x738 and the method returns true. An
     * 800 px wide image is left unchanged and the method returns false.
     */
    private boolean getScalingImageWidthAndHeight(BitmapFactory.Options options, int originalWidth,
            int originalHeight) {
        boolean bModified = false;
        options.outWidth = originalWidth;
        options.outHeight = originalHeight;
        // both side margins in dp
        int iImageWidthInDp = 2 * Math.round(GlobalEnvironment.getApplicationContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.composer_editor_margin_end) / mDisplayMatrics.density);
        int iImageWidthInPixel =
                (int) (iImageWidthInDp * (DisplayMetrics.DENSITY_DEVICE_STABLE / (float) DisplayMetrics.DENSITY_DEFAULT));
        //padding is both side margin
        int iDesireWidth =
                Math.min(mDisplayMatrics.widthPixels, mDisplayMatrics.heightPixels)
                        - iImageWidthInPixel;
        if (originalWidth > iDesireWidth) {
            float ratio = (float) iDesireWidth / originalWidth;
            int desiredHeight = Math.round(ratio * originalHeight);
            options.outHeight = desiredHeight;
            options.outWidth = iDesireWidth;
            bModified = true;
        }
        return bModified;
    }

    /**
     * Doubles the sample size while half the image is still larger than the request in both
     * dimensions. Worked example: an 8000x6000 image with request 1080x1920 gives halves
     * 4000x3000. 3000 > 1920 and 4000 > 1080, so the size becomes 2. Then 1500 > 1920 fails, so
     * the result is 2. A 4000x3000 image with the same request returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height >= reqHeight || width >= reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the path of an orientation-corrected copy saved in the account's composing directory
     * under a millisecond timestamp. Returns null when the input is null, no conversion is needed,
     * or the save fails.
     */
    public static String getExifImagePath(String input, int accountId) {
        String path = null;
        if (input != null
                && ExifOrientationHelper.isConvertingNeeded(input)) {
            LGEmailLog.i("---[getCommonAttach] 2. converting needed");
            String tempPath = MailWriteCommon.getAppDataDirForComposingAccountId(accountId) + "/"
                    + System.currentTimeMillis();
            boolean result = ExifOrientationHelper.saveAsNormalOrientationSync(input, tempPath,
                    true);
            if (result) {
                path = tempPath;
            }
        }
        return path;
    }

    /**
     * An image counts as animated when Movie decodes it with a positive duration. A read failure
     * or memory error returns false, and the stream is closed on every path.
     */
    public boolean isAnimatedGifImage() {
        FileInputStream is = null;
        try {
            File f = new File(mImagePath);
            is = new FileInputStream(f);
            if (is != null) {
                Movie mov = Movie.decodeStream(is);
                if (mov != null) {
                    int duration = mov.duration();
                    LGEmailLog.i("[isResizeRequired] animation duration: " + duration);
                    if (duration > 0) {
                        return true;
                    }
                }
            }
        } catch (OutOfMemoryError oom) {
            LGEmailLog.e("OutOfMemoryError", oom);
        } catch (IOException ex) {
            LGEmailLog.e("IOException", ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    LGEmailLog.e("IOException", ioe);
                }
            }
        }
        return false;
    }

    public boolean isCorruptedImage() {
        return mIsCorrupted;
    }

    /**
     * Applies to the next scaled copy only; getScaledImagePath resets it.
     */
    public void setResizeImageDirectory(String dir) {
        mResizeImageDir = dir;
    }

}
