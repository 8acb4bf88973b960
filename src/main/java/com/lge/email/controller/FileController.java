/*
 * Resolves attachment display names to files in a storage directory chosen by save mode, and
 * cleans names so they can be used as file names. Display names pass through getConvertInvaildChar
 * before lookup or deletion and are then appended directly to the path that
 * SettingsUtil.getStoragePath returns for an integer mode. getSaveMode turns the
 * ATTACHMENT_SAVE_RULE enum into that integer, and getAvailableFilename probes the same directory
 * for a name that is still free. The single shared instance holds no fields of its own, so its
 * methods can be called in any order.
 */
package com.lge.email.controller;

import android.graphics.Typeface;

import com.lge.email.log.LGEmailLog;
import com.lge.email.util.SettingsUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helpers for attachment file names and files in the attachment storage.
 */
public class FileController {

    /**
     * Integer storage modes passed to SettingsUtil.getStoragePath; getSaveMode maps each
     * ATTACHMENT_SAVE_RULE value onto one of them.
     */
    public static final int COPY_DATA_NORMAL = 1;
    public static final int COPY_DATA_INTERNAL = 2;
    public static final int COPY_DATA_EXTERNAL = 3;

    /**
     * Enum form of the save mode taken by getAvailableFilename: NONE maps to COPY_DATA_NORMAL,
     * INTERNAL to COPY_DATA_INTERNAL and EXTERNAL to COPY_DATA_EXTERNAL.
     */
    public enum ATTACHMENT_SAVE_RULE {
        ATTACHMENT_RULE_NONE, ATTACHMENT_RULE_INTERNAL, ATTACHMENT_RULE_EXTERNAL
    };

    /**
     * Volatile, so threads that read the instance in get() without taking the lock see it fully
     * constructed.
     */
    private static volatile FileController sInstance = null;

    private FileController() {
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static FileController get() {
        if (sInstance == null) {
            synchronized (FileController.class) {
                if (sInstance == null) {
                    sInstance = new FileController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reports whether a file or directory exists at the given path; a null path gives false and a
     * warning instead of an exception.
     */
    public boolean isExistLocalFile(String fullPathName) {
        boolean result = true;
        if (fullPathName == null) {
            result = false;
            LGEmailLog.w("fullPathName= " + fullPathName);
        } else {
            File attachFile = new File(fullPathName);
            result = attachFile.exists();
        }
        return result;
    }

    /**
     * Returns the file for a display name in the storage of the given integer mode, or null when
     * the name is null, the mode has no storage path or no such file exists; the name is cleaned
     * with getConvertInvaildChar before the lookup.
     */
    public File getFileIfExistForDisplayName(String displayName, int saveMode) {
        File file = null;
        if (displayName == null) {
            LGEmailLog.w("displayName is null");
        } else {
            displayName = getConvertInvaildChar(displayName);
            String storagePath = SettingsUtil.getStoragePath(saveMode);
            if (storagePath == null) {
                LGEmailLog.w("storagePath= null");
            } else {

                // No separator is inserted between directory and name, so the storage path must
                // already end with one.
                File fullPathFile = new File(storagePath + displayName);

                if (fullPathFile.exists()) {
                    file = fullPathFile;
                } else {
                    LGEmailLog.w("file does not exists");
                }

            }
        }

        return file;

    }

    /**
     * Deletes the cleaned display name from the storage of the given mode and returns
     * File.delete's result, or false when the mode has no storage path. A null name is not handled
     * here, since it goes straight into the conversion.
     */
    public boolean deleteFile(String displayName, int saveMode) {
        boolean result = false;

        displayName = getConvertInvaildChar(displayName);

        String storagePath = SettingsUtil.getStoragePath(saveMode);
        if (storagePath == null) {
            LGEmailLog.w("storagePath=" + storagePath);
        } else {
            File fullPathFile = new File(storagePath + displayName);
            result = fullPathFile.delete();
        }

        return result;

    }

    /**
     * Replaces characters that are not allowed in file names with "_".
     */
    public String getConvertInvaildChar(String displayName) {
        String  convertDisplayName = null;
        String  invalidChar = null;
        String  checkChar = null;

        LGEmailLog.d("displayName=" + displayName);

        convertDisplayName = displayName;

        // String.replace matches literal text, not a pattern, so backslash, '|', '?' and '*' need
        // no escaping. Nine characters are mapped in turn; for example "a:b/c?.txt" comes out as
        // "a_b_c_.txt". The input must not be null.
        invalidChar = ":";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "\\";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "<";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = ">";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "/";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "|";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "?";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "*";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        invalidChar = "\"";
        checkChar = "_";
        convertDisplayName = convertDisplayName.replace(invalidChar, checkChar);

        return convertDisplayName;

    }

    /**
     * Builds a copy of the name in which characters matched by four predicates, fetched by
     * reflection from android.text.Layout, are replaced by a single "_", while all other
     * characters are copied unchanged.
     */
    public String getConvertEmoji(String displayName) {
        LGEmailLog.d("displayName : " + displayName);
        int codept;
        boolean charFlag = false;
        boolean codeFlag = false;
        boolean surrFlag = false;
        boolean countryFlag = false;
        String targetStr = "";
        try {
            final Class<?> cls = Class.forName("android.text.Layout");
            final Method methodA = cls.getMethod("", char.class);
            final Method methodB = cls.getMethod("", int.class);
            final Method methodC = cls.getMethod("isDiacriticalMark", char[].class, int.class);
            final Method methodD = cls.getMethod("isInCountryCodeTable", char[].class, int.class);
            // Each pass tests the head of the remaining text, appends one character or "_", and
            // cuts off what it consumed: one char for the first predicate or for no match, up to
            // two for the second or third, and four for the fourth.
            while (!displayName.isEmpty()) {
                char[] tempArrayChar = displayName.toCharArray();
                charFlag = (Boolean) methodA.invoke(Typeface.class, tempArrayChar[0]);
                // codePointAt joins a surrogate pair at index 0 into one code point, so the second
                // predicate sees the whole supplementary character rather than its high half.
                codept = Character.codePointAt(tempArrayChar, 0);
                codeFlag = (Boolean) methodB.invoke(Typeface.class, codept);
                surrFlag = (Boolean) methodC.invoke(Typeface.class, tempArrayChar, 0);
                countryFlag = (Boolean) methodD.invoke(Typeface.class, tempArrayChar, 0);
                if (charFlag) {
                    targetStr += "_";
                    displayName = displayName.substring(1, displayName.length());
                } else if (codeFlag || surrFlag) {
                    targetStr += "_";
                    displayName = displayName.substring(Math.min(2, displayName.length()), displayName.length());
                } else if (countryFlag) {
                    targetStr += "_";
                    displayName = displayName.substring(4, displayName.length());
                } else {
                    targetStr += String.valueOf(tempArrayChar[0]);
                    displayName = displayName.substring(1, displayName.length());
                }
            }
        } catch (ClassNotFoundException e) {
            // On a reflection failure the result becomes the part of the input not yet consumed;
            // when the lookup fails before the loop starts, that is the whole input.
            targetStr = displayName;
            LGEmailLog.e("getConvertEmoji : EXCEPTION", e);
        } catch (NoSuchMethodException e) {
            targetStr = displayName;
            LGEmailLog.e("getConvertEmoji : EXCEPTION", e);
        } catch (IllegalArgumentException e) {
            targetStr = displayName;
            LGEmailLog.e("getConvertEmoji : EXCEPTION", e);
        } catch (IllegalAccessException e) {
            targetStr = displayName;
            LGEmailLog.e("getConvertEmoji : EXCEPTION", e);
        } catch (InvocationTargetException e) {
            targetStr = displayName;
            LGEmailLog.e("getConvertEmoji : EXCEPTION", e);
        }
        return targetStr;
    }

    public String getConvertEmojiEx(String str) {
        LGEmailLog.d("str= " + str);
        // A null input becomes an empty string, so the caller always gets a non-null result.
        if (str == null) {
            str = "";
        } else {
            if (str.matches(".*" + "" + ".*")) {
                str = str.replaceAll("", "_");
            }
        }
        return str;
    }

    /**
     * Returns a file name that does not exist yet in the storage of the given rule,
     * appending " (n)" before the extension if needed.
     */
    public String getAvailableFilename(String displayName, ATTACHMENT_SAVE_RULE saveMode) {
        int loopCount = 1;
        String fileName = null;
        String extension = "";
        String name = displayName;

        LGEmailLog.d("displayName= " + displayName + ", saveMode= " + saveMode);

        // split drops trailing empty strings, and the text after the last dot becomes the
        // extension. For example, "report.pdf" gives name "report" and extension ".pdf", and
        // "a.tar.gz" gives "a.tar" and ".gz". Both "readme" and "file." split into one piece, so
        // the whole name is kept with no extension.
        String[] nameStr = displayName.split("\\.");
        extension = nameStr[nameStr.length - 1];

        if (nameStr.length == 1) {
            name = displayName;
            extension = "";
        } else {
            // Subtracting the extension length plus one also removes the dot: "report.pdf" has
            // length 10, and 10 - 3 - 1 leaves the first 6 characters, "report".
            name = displayName.substring(0, displayName.length() - extension.length() - 1);
            LGEmailLog.d("name = " + name);
            extension = "." + extension;
        }

        int intenalSaveMode = getSaveMode(saveMode);
        // A null storage path for the mode means there is nowhere to look, and null is returned.
        if (SettingsUtil.getStoragePath(intenalSaveMode) == null) {
            fileName = null;
        } else {
            File file = new File(SettingsUtil.getStoragePath(intenalSaveMode) + displayName);
            if (!file.exists()) { // Not duplicated
                fileName = displayName;
            } else {
                // Counts up from 1 until a name is free: if "report.pdf" and "report (1).pdf" both
                // exist, the result is "report (2).pdf". The loop has no upper bound and checks
                // the name as given, without getConvertInvaildChar.
                while (true) {
                    fileName = name + " (" + (loopCount++) + ")" + extension;
                    file = new File(SettingsUtil.getStoragePath(intenalSaveMode) + fileName);
                    if (!file.exists()) {
                        break;
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * Any unmapped value logs a warning and yields 0, which matches none of the COPY_DATA
     * constants.
     */
    public int getSaveMode(ATTACHMENT_SAVE_RULE saveMode) {
        int intenalSaveMode = 0;
        switch (saveMode) {
            case ATTACHMENT_RULE_NONE:
                intenalSaveMode = COPY_DATA_NORMAL;
                break;

            case ATTACHMENT_RULE_INTERNAL:
                intenalSaveMode = COPY_DATA_INTERNAL;
                break;

            case ATTACHMENT_RULE_EXTERNAL:
                intenalSaveMode = COPY_DATA_EXTERNAL;
                break;

            default:
                LGEmailLog.w("invalid save rule " + saveMode);
                break;
        }
        return intenalSaveMode;
    }
}
