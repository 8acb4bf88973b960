/*
 * Escapes text for SQLite queries. appendEscapedSQLString doubles single quotes for a string
 * literal. appendEscapedSQLStringForSearch also backslash-escapes pattern characters in search
 * text. Both scan with a precompiled character-class pattern and rebuild the string from the
 * unmatched stretches plus an escaped copy of each match.
 */
package com.lge.email.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqliteQuerylUtil {
    /**
     * Regex to scan for a single quote mark
     */
    private static final Pattern PLAIN_TEXT_TO_ESCAPE = Pattern.compile("[']");
    /**
     * Matches ASCII digits and punctuation: the ranges '!' to '@', '[' to '`' and '{' to '~', with
     * each '|' also taken literally.
     */
    private static final Pattern mSearchPattern = Pattern.compile("[!-@|\\[-`|{-~]");
    
    /**
     * Doubles single quote characters for use inside an SQLite string literal.
     * Returns an empty string for null input.
     */
    public static String appendEscapedSQLString(String sqlString) {
        if(sqlString == null){
            sqlString = "";
            return sqlString;
        }

        Matcher matcher = PLAIN_TEXT_TO_ESCAPE.matcher(sqlString);
        if (matcher.find()) {
            int from = 0;
            StringBuilder sb = new StringBuilder();
            do {
                // 0 length argument is OK by specification
                int start = matcher.start();
                int end = matcher.end();
                // automatically keep the unescaped text
                sb.append(sqlString.substring(from, start));
                from = end;
                
                // Only a single quote can match here, so each match is doubled: "it's" becomes
                // "it''s".
                int cp = sqlString.codePointAt(start);
                switch (cp) {
                case '\'':
                    // SQL 2003 scheme for inserting 'single'quote' character
                    // is ''single''quote''
                    sb.append('\'');
                    sb.append(sqlString.charAt(start));
                    break;
                }
            } while (matcher.find());
            sb.append(sqlString.substring(from)); // append remaining characters
            sqlString = sb.toString();
            
        }
        return sqlString;
    }
    
    /**
     * Requires non-null input, unlike appendEscapedSQLString. Backslashes are doubled first. Then
     * single quotes are doubled and _ ^ % [ ] get a backslash prefix. Other matched characters,
     * including the doubled backslashes, pass through unchanged, so 50%_a\b becomes 50\%\_a\\b.
     */
    public static String appendEscapedSQLStringForSearch(String sqlString) {
        String returnString = "";
        returnString = sqlString.replace("\\", "\\\\");
        
       Matcher matcher = mSearchPattern.matcher(returnString);
       if (matcher.find()) {
           int from = 0;
           StringBuilder sb = new StringBuilder();
           do {
               int start = matcher.start();
               int end = matcher.end();
               sb.append(returnString.substring(from, start));
               from = end;
               
               int cp = returnString.codePointAt(start);
               switch (cp) {
               case '\'':
                   sb.append('\'');
                   sb.append(returnString.charAt(start));
                   break;
               case '_':
               case '^':
               case '%':
               case '[':
               case ']':
                   sb.append('\\');
                   sb.append(returnString.charAt(start));
                   break;
               default:
                   sb.append(returnString.charAt(start));
               }
           } while (matcher.find());
           sb.append(returnString.substring(from)); // append remaining characters
           returnString = sb.toString();
       }
       return returnString;
    }
    
}
