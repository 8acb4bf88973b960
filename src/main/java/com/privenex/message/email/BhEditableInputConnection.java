package com.privenex.message.email;

import android.text.Editable;
import android.view.inputmethod.BaseInputConnection;

/**
 * Input connection of the HtmlComposer: the keyboard edits the composer's own text, as for a
 * plain EditText.
 */
class BhEditableInputConnection extends BaseInputConnection {
    private final HtmlComposer mComposer;

    BhEditableInputConnection(HtmlComposer composer) {
        super(composer, true);
        mComposer = composer;
    }

    @Override
    public Editable getEditable() {
        return mComposer.getEditableText();
    }
}
