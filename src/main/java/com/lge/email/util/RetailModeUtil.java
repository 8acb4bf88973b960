/*
 * Provides the pieces for showing fake demonstration emails: it names the header files, reads a
 * header file into lines, reads an HTML body file and parses date text. The readers take a
 * directory prefix plus a file name, the form filePathForRetailMode returns. Every reader logs and
 * swallows its failures, returning null, an empty string or an empty list instead of throwing.
 */
package com.lge.email.util;

import com.lge.email.log.LGEmailLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RetailModeUtil{
    /**
     * Names of the ten fake-message header files, in message order 1 to 10; the array is public,
     * so its elements can be reassigned.
     */
    public final static String [] sRetailModeFakeMsgHeader =
            new String[]{
                 "FAKE_EMAIL_1_HEADER.txt"
                ,"FAKE_EMAIL_2_HEADER.txt"
                ,"FAKE_EMAIL_3_HEADER.txt"
                ,"FAKE_EMAIL_4_HEADER.txt"
                ,"FAKE_EMAIL_5_HEADER.txt"
                ,"FAKE_EMAIL_6_HEADER.txt"
                ,"FAKE_EMAIL_7_HEADER.txt"
                ,"FAKE_EMAIL_8_HEADER.txt"
                ,"FAKE_EMAIL_9_HEADER.txt"
                ,"FAKE_EMAIL_10_HEADER.txt"
            };
    
    /**
     * Positions 0 to 5 of a six-entry header record; RETAIL_MODE_HEADER_INFO_SIZE is that entry
     * count.
     */
    public static final int RETAIL_MODE_HEADER_INFO_TITLE_IDX = 0;
    public static final int RETAIL_MODE_HEADER_INFO_SENDER_ADDRESS_IDX = 1;
    public static final int RETAIL_MODE_HEADER_INFO_SENDER_USERNAME_IDX = 2;
    public static final int RETAIL_MODE_HEADER_INFO_DATE_TIME_IDX = 3;
    public static final int RETAIL_MODE_HEADER_INFO_BODY_FILE_NAME_IDX = 4;
    public static final int RETAIL_MODE_HEADER_INFO_IMAGE_FILE_NAME = 5;
    public static final int RETAIL_MODE_HEADER_INFO_SIZE = 6;
    
    public static final String RETAIL_MODE_FAKE_ACCOUNT = "demouser!@retail.example";
    
    /**
     * Joins the internal storage path and the given name with no separator added, so for "/a" and
     * "/b/" the result is "/a/b/". Returns null when no internal storage directory is available.
     */
    public static String filePathForRetailMode(final String fileFullName) {
        String filePath = null;
        String storagePath = null;

        File servicePath = StorageUtil.getInternalStorageDirectory();
        if (servicePath != null) {
            storagePath = servicePath.getPath();
        } else {
            return filePath;
        }

        filePath = storagePath + fileFullName;
        
        return filePath;
    }
    
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text as UTC with the US locale, so the result doesn't depend on
     * the device time zone or language. Returns null for null or empty text, and also when parsing
     * fails.
     */
    public static Date getDate(String dateTime){
        Date date = null;

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (dateTime == null || dateTime.length() == 0) {
            return date;
        }

        try {
            date = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LGEmailLog.d("[RETAIL_MODE_EMAIL] getDate (" + dateTime + ") = " + date);

        return date;
    }
    
    /**
     * Reads the file at fileFullName + fileBodyName, which is plain concatenation, so the prefix
     * must end with a separator. Returns null when either piece is null or empty.
     */
    public static String getHTMLBody(String fileFullName, String fileBodyName, String fileImgName) {
        if(fileFullName == null || fileFullName.length() == 0|| fileBodyName == null || fileBodyName.length() == 0){
            return null;
        }
        
        String filePathName = fileFullName + fileBodyName;
        
        LGEmailLog.i("[RETAIL_MODE_EMAIL] getHTMLBody :: htmlFilePath = " + filePathName);
        
        File file = new File(filePathName);
           
        String text = null;
        InputStream inputStream = null;
           
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            text = convertStreamToString(inputStream);
        } catch (Exception e) {
            LGEmailLog.e("[RETAIL_MODE_EMAIL] open Exception :: message = " + e.getMessage());
            e.printStackTrace();
            // An unreadable file gives an empty body rather than null, which keeps the replace
            // below from running on null.
            text = "";
        } finally{
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LGEmailLog.e("[RETAIL_MODE_EMAIL] close Exception :: message = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if(fileImgName  != null && fileImgName.length() > 0){
            String strFullPath = fileFullName + fileImgName;
            // Points the HTML at the image's full path: with prefix "/a/" and image "pic.png",
            // each "pic.png" in the text becomes "/a/pic.png".
            text = text.replace(fileImgName, strFullPath);
            
            LGEmailLog.d("[RETAIL_MODE_EMAIL] change Img File Path :: imgFileName = "+fileImgName+ " / fullPathImgName = " + strFullPath);
        }
           
        return text;
    }
    
    /**
     * Appends "\n" after every line read, so line endings are normalized to "\n" and non-empty
     * content always ends with one; the platform default charset is used. A read error returns
     * what was read so far, and the given stream is closed here.
     */
    private static String convertStreamToString(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line = null;
        
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
            
        return sb.toString();
    }
    
    /**
     * Returns one entry per line, without line terminators. Missing arguments give an empty list,
     * and a read failure gives the lines read before it, possibly none. File(parent, child)
     * inserts the separator itself, unlike getHTMLBody.
     */
    public static ArrayList<String> getFakeMsgHeader(String fileFullName, String fileName) {
        ArrayList<String> headerText = new ArrayList<String>();
        
        if(fileFullName == null || fileFullName.length() == 0|| fileName == null || fileName.length() == 0){
            return headerText;
        }
        
        File file = new File(fileFullName, fileName);
        
        LGEmailLog.i("[RETAIL_MODE_EMAIL] getFakeMsgHeader :: htmlFilePath = " + file.getAbsolutePath());
        
        BufferedReader bufferedReader = null;
           
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                headerText.add(str);
            }
        }catch (Exception e) {
            LGEmailLog.e("[RETAIL_MODE_EMAIL] open Exception :: message = " + e.getMessage());
            e.printStackTrace();
        }finally{
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LGEmailLog.e("[RETAIL_MODE_EMAIL] close Exception :: message = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
           
        return headerText;
    }
    
}
