/*
 * Edit-text preference of the account page's account and sender names. Its dialog layout
 * (preference_dialog_helper_edittext) is a HelperTextLayout; the framework's EditTextPreference
 * puts the edit field into the dialog's edittext_container view, and EachAccountSettingsFragment
 * reads that view as a HelperTextLayout. The id is private to the framework and its value differs
 * between the framework the resources are compiled against and the host's, so the layout cannot
 * name it: the dialog view takes the host's id here.
 */
package com.lge.email.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;

public class HelperTextEditTextPreference extends EditTextPreference {
    public HelperTextEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        view.setId(Resources.getSystem().getIdentifier("edittext_container", "id", "android"));
        return view;
    }
}
