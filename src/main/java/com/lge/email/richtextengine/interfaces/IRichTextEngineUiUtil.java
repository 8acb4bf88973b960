/*
 * Utility contract for building signature HTML, listing images in a body, replacing text in string
 * buffers and checking device capabilities; RichTextEngine.getRichTextEngineUiUtil hands out its
 * singleton implementation.
 */
package com.lge.email.richtextengine.interfaces;

import java.util.List;

/**
 * Desc : Interface will be responsible for all operations related to ui utility side,
 * which handles the versioning of api's & utilities.
 */

public interface IRichTextEngineUiUtil {

    String createSignatureHTML(String signature, String imagePath);

    List<String> getImagesList(String body);

    StringBuffer replaceAllInStringBuffer(StringBuffer string, String searched, String replace);

    StringBuffer replaceUnsupportedCharacters(StringBuffer singleQuotes);

    boolean isLowTier();

    boolean isSupportOriginalViewHideByDefault();

}
