/*
 * Lazily created singleton with HTML helpers for the rich text editor. It pulls image paths out of
 * img tags, escapes characters into numeric entities, replaces substrings in a StringBuffer, wraps
 * signature text into per-line blocks, and maps Util.getDeviceTier onto two feature flags. The
 * methods share no state; getImagesList depends on IMG_TAG_PATTERN and SRC_IMG_TAG_PATTERN from
 * IRichTextEngineConstants to find tags and their src attribute.
 */
package com.lge.email.richtextengine.util;

import android.text.TextUtils;

import com.lge.email.log.LGEmailLog;
import com.lge.email.richtextengine.interfaces.IRichTextEngineConstants;
import com.lge.email.richtextengine.interfaces.IRichTextEngineUiUtil;
import com.lge.email.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.PatternSyntaxException;

/**
 * define and implementation for IRichTextEngineUiUtil.
 */
public class RichTextEngineUiUtil implements IRichTextEngineConstants, IRichTextEngineUiUtil {
    private static RichTextEngineUiUtil sUiUtilInstance = null;

    /**
     * define RichTextEngineUiUtil constructor.
     *
     */
    private RichTextEngineUiUtil() {}

    /**
     * This function is called for getting the single instance of RichTextEngineUiUtil.
     * @return RichTextEngineUiUtil
     */
    synchronized public static RichTextEngineUiUtil getInstance() {
        // Being synchronized, concurrent first calls still share one instance.
        if (sUiUtilInstance == null) {
            sUiUtilInstance = new RichTextEngineUiUtil();
        }

        return sUiUtilInstance;
    }

    @Override
    public List<String> getImagesList(String text) {
        List<String> urlList = new ArrayList<String>();
        Matcher matcher = IMG_TAG_PATTERN.matcher(text);

        while (matcher.find()) {
            String img = matcher.group();
            // The src check is case-sensitive, so a tag spelling it SRC is skipped.
            if (img != null && img.contains("src")) {
                Matcher IMG_matcher = SRC_IMG_TAG_PATTERN.matcher(img);
                if (IMG_matcher.find()) {
                    int start = -1;
                    String src = IMG_matcher.group();
                    start = src.indexOf("=");
                    if (start != -1) {
                        // skip quotes and spaces after '='; falls back to '=' if nothing else follows
                        int pathStart = start;
                        for (int i = start + 1; i < src.length();
                                 i++) {
                            if (src.charAt(i) != '"' && src.charAt(i) != '\''
                                    && src.charAt(i) != ' ') {
                                pathStart = i;
                                break;
                            }
                        }
                        String Filepath = src.substring(pathStart, src.length() - 1);
                        //removing file:/// tag
                        if (Filepath.startsWith("file:///")) {
                            Filepath = Filepath.replace("file:///", "/");

                        }
                        urlList.add(Filepath);
                    }
                }
            }
        }
        return urlList;
    }

    /*
     * This function is used to change some unsupported character to hex Code
     */
    @Override
    public StringBuffer replaceUnsupportedCharacters(StringBuffer text) {
        try {
            // text is reassigned only after all replacements succeed, so on any exception the
            // caller gets the original buffer back unchanged.
            String buf = new String(text);
            // Escape \n \r
            buf = buf.replaceAll("(\r\n|\r|\n)", "&#10;");
            // Escape '
            buf = buf.replaceAll("('|%27)", "&#39;");
            // Escape backslash
            buf = buf.replaceAll("(\\\\)", "&#92;");
            // U+2028 is the Unicode line separator and becomes its numeric entity like the line
            // breaks above. Backslash is escaped after the other entity steps, and the inserted
            // entities hold no backslash, so nothing is escaped twice.
            buf = buf.replaceAll("\u2028", "&#8232;");
            text = new StringBuffer(buf);
        } catch (PatternSyntaxException pse) {
            LGEmailLog.e("[replaceUnsupportedCharacters]",  "PatternSyntaxException happened", pse);
        } catch (Exception e) {
            LGEmailLog.e("[replaceUnsupportedCharacters]", "Exception happened", e);
        }

        return text;
    }

    /*
     * This function is used to replace all occurrences of a string by matchingString in Stringbuffer
     */
    @Override
    public StringBuffer replaceAllInStringBuffer(StringBuffer srcBuffer, String regex,
            String matchingString) {

        // srcBuffer is changed in place and the same object is returned; regex is matched as
        // literal text, not as a pattern.
        int index = srcBuffer.indexOf(regex);
        LGEmailLog.d("[replaceAllInStringBuffer] Replacing String index " + index);
        while (index != -1) {
            srcBuffer.replace(index, index + regex.length(), matchingString);
            // The search resumes after the inserted text, so a replacement that contains the
            // target is not rescanned. Example: "aa" with a replaced by ab becomes aba, then abab,
            // then stops.
            index = srcBuffer.indexOf(regex, index + matchingString.length());
        }
        return srcBuffer;
    }

    @Override
    public String createSignatureHTML(String signatureString, String tagationVal) {
        String str = "";
        StringBuffer text = new StringBuffer();

        if (TextUtils.isEmpty(signatureString)) {
            return str;
        } else {
            // & is escaped first so the ampersands of the entities added next stay intact.
            str = signatureString.replaceAll("&", "&amp;");
            str = str.replaceAll("<", "&#60;");
            str = str.replaceAll(">", "&#62;");

            // Whitespace-only text becomes &nbsp;, giving one block that holds a non-breaking
            // space.
            if (str.trim().isEmpty()) {
                str = "&nbsp;";
            }

            final String SIGN_BR = "<br>";
            final String SIGNATURE_OPEN_TAG = tagationVal;
            final String SIGNATURE_CLOSE_TAG = "</div>";
            // Example: Hi\n\nBob gives three blocks, <i>Hi</i>, <br> for the empty line and
            // <i>Bob</i>, each between tagationVal and </div>. split drops trailing empty strings,
            // so a final newline adds no block.
            String signatureStr[] = str.split("\n");

            final String ITAG_START = "<i>";
            final String ITAG_END = "</i>";

            for (String sigLine : signatureStr) {
                // insert the div only.
                text.append(SIGNATURE_OPEN_TAG);
                if (sigLine.equals("")) {
                    text.append(SIGN_BR);
                } else {
                    text.append(ITAG_START + sigLine + ITAG_END);
                }
                text.append(SIGNATURE_CLOSE_TAG);
            }

            if (TextUtils.isEmpty(text)) {
                text.append(SIGNATURE_OPEN_TAG);
                text.append(str);
                text.append(SIGNATURE_CLOSE_TAG);
            }
            return text.toString();
        }
    }

    @Override
    public boolean isLowTier() {
        boolean isLowTier = false;
        // True only for LOW or MID_LOW in any letter case; a null tier gives false.
        String tier = Util.getDeviceTier();
        String[] target = {"LOW", "MID_LOW"};

        if (tier != null) {
            for (String val : target) {
                if (val.equalsIgnoreCase(tier)) {
                    isLowTier = true;
                    break;
                }
            }
        }

        return isLowTier;
    }

    @Override
    public boolean isSupportOriginalViewHideByDefault() {
        boolean isSupport = false;
        // Covers every tier up to MID_HIGH; a null tier gives false because equalsIgnoreCase
        // returns false for null.
        String tier = Util.getDeviceTier();
        String[] target = {"LOW", "MID_LOW", "MID", "MID_HIGH"};

        if (target != null) {
            for (String val : target) {
                if (val.equalsIgnoreCase(tier)) {
                    isSupport = true;
                    break;
                }
            }
        }

        return isSupport;
    }
}
