/*
 * Rich text editor of one account's signature, opened from the account settings with the account
 * key under "account_primary_key". SignatureLoadTask loads the stored signature into the editor
 * once its script is ready; Save asks the editor for its HTML and stores it with the plain text.
 * Back with unsaved edits asks through SignatureAlertDialog whether to save or discard. An image
 * picked from the gallery is copied by AddInlineImageTaskFromUri and put inline in the editor.
 */
package com.lge.email.ui.settings.richtextsignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.lge.email.R;
import com.lge.email.controller.AccountSettingsController;
import com.lge.email.richtextengine.RichTextEngine;
import com.lge.email.richtextengine.listeners.ICallback;

import java.util.ArrayList;

public class RichTextSignatureActivity extends Activity implements ICallback,
        SignatureLoadTask.OnLoadSignatureWriteListener, AddInlineImageTaskFromUri.OnAddInlineImageListener {
    /** Activity the save/discard dialog acts on; the dialog's callback is parcelled without it. */
    private static RichTextSignatureActivity sShown;

    private int mAccountKey;
    private RichTextEngine mEditor;
    /** Loaded signature waiting for the editor's script. */
    private String mPendingBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountKey = getIntent().getIntExtra("account_primary_key", -1);
        setContentView(R.layout.rich_text_signature_activity);
        mEditor = (RichTextEngine) findViewById(R.id.rich_text_signature_editor);
        mEditor.setCallback(this);
        SignatureLoadTask task = new SignatureLoadTask(mAccountKey);
        task.setOnLoadSignatureWriteListener(this);
        task.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sShown = this;
    }

    @Override
    protected void onDestroy() {
        if (sShown == this) {
            sShown = null;
        }
        mEditor.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoadRunBody(String body) {
        mPendingBody = body;
        if (mEditor.isJsOnLoadFinished()) {
            setPendingBody();
        }
    }

    private void setPendingBody() {
        if (mPendingBody != null) {
            mEditor.setHtmlTextForSignature(mPendingBody);
            mPendingBody = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.rich_text_signature_save, Menu.NONE, R.string.save_action)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.id.rich_text_signature_insert_image, Menu.NONE, R.string.sp_picture_NORMAL);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.rich_text_signature_save) {
            mEditor.getHtmlTextForSignatureAsync();
            return true;
        } else if (item.getItemId() == R.id.rich_text_signature_insert_image) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*"), 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(data.getData());
            new AddInlineImageTaskFromUri(uris, this, mAccountKey).execute();
        }
    }

    @Override
    public void onAddInlineImageRun(AddInlineImageTaskFromUri.EAddInlineImageResult result,
            ArrayList<String> insertedImagesList) {
        for (String path : insertedImagesList) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            mEditor.insertImage(path, options.outHeight, options.outWidth);
        }
    }

    @Override
    public void onAddInlineImageRun(AddInlineImageTaskFromUri.EAddInlineImageResult result, String insertValue) {
    }

    @Override
    public void onAddInlineImageStart() {
    }

    @Override
    public void onAddInlineImageFailed(AddInlineImageTaskFromUri.EAddInlineImageResult result, String insertValue) {
    }

    @Override
    public void onAddInlineImageStop() {
    }

    @Override
    public long onRequestMaxSendMessageSize() {
        return 0;
    }

    @Override
    public long onRequestCurrentMessageSize() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        if (mEditor.isUserModifiedBodyData()) {
            SignatureAlertDialog.newInstance(new SaveOrDiscard())
                    .show(getFragmentManager(), SignatureAlertDialog.sSIGNATURE_SAVE_DIALOG);
        } else {
            super.onBackPressed();
        }
    }

    private void saveAndFinish(String html, String text) {
        AccountSettingsController.get().setHTMLSignatureData(mAccountKey, html);
        AccountSettingsController.get().setSignatureText(mAccountKey,
                text != null ? text : Html.fromHtml(html == null ? "" : html).toString());
        finish();
    }

    @Override
    public void onGetHtmlSignature(Bundle data) {
        saveAndFinish(data.getString("js_call_back_html_signature"), null);
    }

    @Override
    public void onGetHtmlSignatureContent(Bundle data) {
        saveAndFinish(data.getString("js_callback_html_content"), data.getString("js_callback_text_content"));
    }

    @Override
    public void onLoadJSComplete(boolean load) {
        setPendingBody();
    }

    @Override
    public void onGetHtmlData(Bundle data, boolean isForSave) {
    }

    @Override
    public void onGetImageData(Bundle data, boolean isForSave) {
    }

    @Override
    public void onPageLoadComplete(boolean send) {
    }

    @Override
    public void onMailLoadComplete(boolean send) {
    }

    @Override
    public void ignoreScrollEvent(boolean shouldIgnore) {
    }

    @Override
    public void onGetSelectedImageData(Bundle data) {
    }

    @Override
    public void onInsertImageUrlResult(Bundle data) {
    }

    @Override
    public void onInsertHtmlResult() {
    }

    @Override
    public void onInsertImageResult(Bundle data) {
    }

    @Override
    public void onGetOriginalHtmlData(Bundle data, boolean inSubjectSelection) {
    }

    @Override
    public void onGetOriginalHtmlDataModified() {
    }

    @Override
    public void handleTextLimitExceedForHtmlEditor() {
    }

    /** Save saves the editor's content, discard leaves without saving. */
    static class SaveOrDiscard implements SignatureAlertDialog.Callback {
        public static final Creator<SaveOrDiscard> CREATOR = new Creator<SaveOrDiscard>() {
            @Override
            public SaveOrDiscard createFromParcel(Parcel in) {
                return new SaveOrDiscard();
            }

            @Override
            public SaveOrDiscard[] newArray(int size) {
                return new SaveOrDiscard[size];
            }
        };

        @Override
        public void onPositiveButtonClick() {
            if (sShown != null) {
                sShown.mEditor.getHtmlTextForSignatureAsync();
            }
        }

        @Override
        public void onNeutralButtonClick() {
            if (sShown != null) {
                sShown.finish();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
