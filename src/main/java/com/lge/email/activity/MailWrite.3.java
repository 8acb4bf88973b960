/*
 * Sets up a mail compose screen from its launching Intent and handles leaving that screen.
 * LoadMailWriteConfig reads the action. View, send, sendto and multiple-send actions go through
 * setupFromIntent, which fills recipients, subject, attachments and an HTML body built by
 * checkLinkedText. Other launches pick a write type from the "Type" extra and take the header and
 * message from the Intent or from stored data. mHtmlBody, m_txtEmailTo and m_txtEmailSubject must
 * exist before loading, because both loaders read or fill them. Streams whose file Uri resolves
 * into the app's data directory are never attached.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.AccountMgr;
import com.lge.email.R;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.polaris.EEMAIL_ACCOUNT_TYPE;
import com.lge.email.util.EmailHtmlUtil;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtAddressParser;
import com.lge.email.util.Patterns;
import com.lge.email.util.Util;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailWrite extends Activity implements View.OnTouchListener {
    /**
     * Intent extra key holding an array of contact display names, read index by index alongside
     * Intent.EXTRA_EMAIL in setupFromIntent.
     */
    String ExtraKey_DISPLAY_NAME = "com.android.contacts.extra.DISPLAY_NAME";

    /**
     * Built on the first Back press that finds edits, then reused by later Back presses.
     */
    AlertDialog m_draftSaveDlg;

    /**
     * Each Back path that closes the composer first cancels this download if it exists and has not
     * finished.
     */
    private DownloadAttachmentHandler dowloadHandler;

    public ComponentEditText m_txtEmailTo;
    EditText m_txtEmailSubject;

    private String mAction = null;
    MailMessage mEmail;
    ArrayList<String> ccStrList;
    MailHeader mEmailHeader;
    /**
     * Set to 9 for intent-driven composes, otherwise taken from the "Type" extra with 1 as
     * default; LoadMailWriteConfig handles values 1 to 7 and then calls SetValueFromMailType.
     */
    int mailWriteType;

    /**
     * Body editor; LoadMailWriteConfig snapshots its text into mSavedBodyText, and setupFromIntent
     * replaces its whole content.
     */
    private HtmlComposer mHtmlBody = null;
    /**
     * Recreated empty on every LoadMailWriteConfig call, before any stream is attached.
     */
    private ArrayList<Attachment> mAttachList;

    //for multi account
    int m_SendMailAccountPos = -1;   //accountInfo Pos
    /**
     * Copied from the send account only when setSendAccount resolved one; otherwise it keeps its
     * previous value.
     */
    private String m_FromAddress;
    MailAccount m_SendAccount = null;
    /**
     * Body text captured before any Intent content is applied.
     */
    private String mSavedBodyText;
    /**
     * Passed as the first argument to saveToDraft when the user chooses Yes in the draft dialog.
     */
    private boolean mSaveUpdate;
    private boolean isDraftSave;


    /**
     * Only Back is intercepted. With edits, it shows the draft dialog and consumes the event by
     * returning true. Without edits, it cancels any running download, calls finishComposer and
     * then lets the superclass handle the key. Other keys go straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMailEdited()) {
                if (m_draftSaveDlg == null) {
                    AlertDialog.Builder m_draftSaveBuilder = new AlertDialog.Builder(this);
                    m_draftSaveBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    m_draftSaveBuilder.setTitle(getString(R.string.txt_Save_to_Draft));
                    // Yes: cancels an unfinished download, sets the outbox result code to 1 and
                    // saves to draft.
                    m_draftSaveBuilder.setPositiveButton(R.string.txt_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isDraftSave = false;
                            if (dowloadHandler != null && !dowloadHandler.isFinish())
                                dowloadHandler.cancelDownload();
                            MailView.setOutboxResultcode(1);
                            saveToDraft(mSaveUpdate, false, true);
                            dialog.dismiss();
                        }
                    });

                    // No: discards the edits, sets the outbox result code to -1 and closes the
                    // composer.
                    m_draftSaveBuilder.setNeutralButton(R.string.txt_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isDraftSave = false;
                            
                            if (dowloadHandler != null && !dowloadHandler.isFinish())
                                dowloadHandler.cancelDownload();
                            MailView.setOutboxResultcode(-1);                         
                            finishComposer();
                            dialog.dismiss();
                        }
                    });

                    // Cancel only closes the dialog, so the user stays in the composer with edits
                    // intact.
                    m_draftSaveBuilder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    m_draftSaveDlg = m_draftSaveBuilder.create();
                }
                m_draftSaveDlg.show();
                return true;
            } else {
                // No edits, so the composer closes without asking.
                if (dowloadHandler != null && !dowloadHandler.isFinish())
                    dowloadHandler.cancelDownload();
                finishComposer();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns false only when loading a stored message (types 5, 6, 7) throws OutOfMemoryError;
     * every other path returns true.
     */
    private boolean LoadMailWriteConfig() {
        Intent i = getIntent();
        mAction = i.getAction();

        // -1 when the caller passes no account position.
        m_SendMailAccountPos = i.getIntExtra("AccountPos", -1);
        setSendAccount(m_SendMailAccountPos);

        if (m_SendAccount != null)
            m_FromAddress = m_SendAccount.getMailAddress();

        mAttachList = new ArrayList<Attachment>();

        GpmLog.i(null, "---LoadMailWriteConfig()::mAction=" + mAction);

        // Taken before any Intent content is written into the body, so it holds the editor's
        // starting text.
        mSavedBodyText = mHtmlBody.GetHtmlText();

        // Standard share and view actions plus a custom FROMLBS action all start from a new empty
        // message.
        if (Intent.ACTION_VIEW.equals(mAction) ||
            Intent.ACTION_SEND.equals(mAction)  ||
            Intent.ACTION_SENDTO.equals(mAction) ||
            Intent.ACTION_SEND_MULTIPLE.equals(mAction) ||
            "android.intent.action.FROMLBS".equals(mAction) ){
            mEmail = new MailMessage();

            // FROMLBS with a stream: the subject comes from "title", the body is cleared,
            // "bodyData" is inserted at its start and the stream is attached. mailWriteType is
            // left unchanged here. FROMLBS without a stream goes through setupFromIntent instead.
            if ("android.intent.action.FROMLBS".equals(mAction) && i.hasExtra(Intent.EXTRA_STREAM)) {

                String title = i.getStringExtra("title");
                String bodyData = i.getStringExtra("bodyData");

                m_txtEmailSubject.setText(title);
                mHtmlBody.SetHtmlText("");
                mHtmlBody.insertAtFirst(bodyData);

                if (i.hasExtra(Intent.EXTRA_STREAM)) {
                    i.getType();
                    Uri streamUri = (Uri) i.getParcelableExtra(Intent.EXTRA_STREAM);
                    // Attaches only a non-null, non-empty Uri that does not point into the app's
                    // private data directory.
                    if  (streamUri != null && streamUri.toString() != null && streamUri.toString().length()>0 && !isPrivateFileUri(streamUri))
                        addAttachment(streamUri);
                }

                m_txtEmailTo.requestFocus();

            } else {
                setupFromIntent(i);

                // SetValueFromMailType is not called on this intent-driven path.
                mailWriteType = 9;
            }
        } else {
            // Defaults to 1 (new mail) when no "Type" extra is present.
            mailWriteType = i.getIntExtra("Type", 1);

            // Type 1: a new message, with an optional "to" extra parsed into a single recipient.
            if (mailWriteType == 1) {

                String toStr = i.getStringExtra("to");
                GpmLog.d("MailWrite","Action_sendto toStr :" + toStr);
                if (!TextUtils.isEmpty(toStr)) {
                    ExtAddressData getadd = ExtAddressParser.getExtAddressData(toStr);

                    if (getadd != null) {
                        // A missing display name becomes "" so makeEmailListData receives a
                        // non-null name.
                        if (getadd.m_EmailUsername == null)
                            getadd.m_EmailUsername = "";
                        GpmLog.w("###setToTextArr###" , "initializeFromMailTo NORMAL>> name : " + getadd.m_EmailUsername + " Address : " + getadd.m_EmailAddress);
                        m_txtEmailTo.makeEmailListData(getadd.m_EmailUsername, getadd.m_EmailAddress);
                        m_txtEmailTo.setTextDisplayAddress();
                    }
                }
                mEmail = new MailMessage();

                m_txtEmailTo.requestFocus();
            } else if (mailWriteType == 4) {

                // Types 4, 2 and 3 take both header and message as Serializable extras; type 3
                // also reads a "ccStr" list.
                mEmailHeader = (MailHeader) i.getSerializableExtra("Mail Header");

                mEmail = (MailMessage) i.getSerializableExtra("Mail Message");
            } else if (mailWriteType == 2) {

                mEmailHeader = (MailHeader) i.getSerializableExtra("Mail Header");
                mEmail = (MailMessage) i.getSerializableExtra("Mail Message");

            } else if (mailWriteType == 3) {

                mEmailHeader = (MailHeader) i.getSerializableExtra("Mail Header");
                mEmail = (MailMessage) i.getSerializableExtra("Mail Message");

                ccStrList = i.getStringArrayListExtra("ccStr");
            } else if (mailWriteType == 5) {  //From Draft

                // Types 5, 6 and 7 rebuild the message from its header and load its main data. EAS
                // and CSE accounts use loadAdaptMsgMainData, and other accounts use
                // loadMsgMainData. A nonzero result only skips the log line.
                mEmailHeader = (MailHeader) i.getSerializableExtra("Mail Header");
                mEmail = new MailMessage(mEmailHeader);

                EEMAIL_ACCOUNT_TYPE accountType = AccountMgr.getMgr().getCurrentAccount().getAccountType();

                try {
                    if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        if (mEmail.loadAdaptMsgMainData(true) == 0) {
                            GpmLog.i("MailWrite", "DRAFT: mEmail.loadAdaptMsgMainData(true) is OK");
                        }
                    } else {
                        if (mEmail.loadMsgMainData(true) == 0) {
                            GpmLog.i("MailWrite", "DRAFT: mEmail.loadMsgMainData(true) is OK");
                        }
                    }
                }  catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    Util.myToast(this, getString(R.string.low_memory_LGEmail));
                    return false;
                }

            } else if (mailWriteType == 6) {  //From Outbox

                mEmailHeader = (MailHeader) i.getSerializableExtra("Mail Header");
                mEmail = new MailMessage(mEmailHeader);

                EEMAIL_ACCOUNT_TYPE accountType = AccountMgr.getMgr().getCurrentAccount().getAccountType();

                try {
                    if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        if (mEmail.loadAdaptMsgMainData(true) == 0) {
                            GpmLog.i("MailWrite", "OUTBOX: mEmail.loadAdaptMsgMainData(true) is OK");
                        }
                    } else {
                        if (mEmail.loadMsgMainData(true) == 0) {
                            GpmLog.i("MailWrite", "OUTBOX: mEmail.loadMsgMainData(true) is OK");
                        }
                    }
                }  catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    Util.myToast(this, getString(R.string.low_memory_LGEmail));
                    return false;
                }

            } else if (mailWriteType == 7) {  //From Resend

                mEmailHeader = (MailHeader) i.getSerializableExtra("Mail Header");
                mEmail = new MailMessage(mEmailHeader);

                EEMAIL_ACCOUNT_TYPE accountType = AccountMgr.getMgr().getCurrentAccount().getAccountType();

                try {
                    if (accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_EAS || accountType == EEMAIL_ACCOUNT_TYPE.eEMAIL_ACCOUNT_TYPE_CSE) {
                        if (mEmail.loadAdaptMsgMainData(true) == 0) {
                            GpmLog.i("MailWrite", "RESEND: mEmail.loadAdaptMsgMainData(true) is OK");
                        }
                    } else {
                        if (mEmail.loadMsgMainData(true) == 0) {
                            GpmLog.i("MailWrite", "RESEND: mEmail.loadMsgMainData(true) is OK");
                        }
                    }
                }  catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                    Util.myToast(this, getString(R.string.low_memory_LGEmail));
                    return false;
                }
            }
            
            // Applies the loaded header and message to the screen for whichever type was chosen
            // above.
            SetValueFromMailType(mailWriteType);

        }

        return true;

    }


    /**
     * Steps run in order: recipient from the data Uri, EXTRA_EMAIL addresses, the "to" extra, then
     * attachments and subject, and finally the body. Body parts are collected in contents and set
     * in one call at the end. The early return for unmounted storage skips that final SetHtmlText.
     */
    private void setupFromIntent(Intent intent) {
        // Handle intents that carry a recipient in their data Uri (e.g. a MAILTO: link click).
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("mailto".equals(scheme)) {
                initializeFromMailTo(uri.toString());
            } else {
                String schemeSpecificPart = uri.getSchemeSpecificPart();
                if (schemeSpecificPart != null) {
                    GpmLog.i(null, "---setupFromIntent()::toText=" + schemeSpecificPart);
                    m_txtEmailTo.makeEmailListData("", schemeSpecificPart);
                    m_txtEmailTo.setTextDisplayAddress();
                }
            }
        }

        // Next, handle common "fast-forward" extras for "send to" operations (e.g. from Contacts)
        String[] extraStrings;
        // Addresses pushed by callers such as Contacts; a name is used only when the name array
        // has a non-null entry at the same index.
        extraStrings = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (extraStrings != null) {
            GpmLog.i(null, "---setupFromIntent():: has Intent.EXTRA_EMAIL");
            String[] contactName = intent.getStringArrayExtra(ExtraKey_DISPLAY_NAME);

            // contactName, when present, is read by the same index as extraStrings; an address
            // without a matching name gets an empty one.
            int mount = extraStrings.length;

            for (int i = 0; i < mount; i++) {
                if (extraStrings != null && extraStrings[i] != null) {
                    m_txtEmailTo.requestFocus();
                    // stop adding once the recipient field refuses more addresses
                    if (!m_txtEmailTo.makeEmailListData((contactName != null && i < contactName.length && contactName[i] != null) ? contactName[i] : "", extraStrings[i])) {
                        GpmLog.d("max", "---------------- over - multi send ----------------");
                        break;
                    }
                }
            }
            m_txtEmailTo.setTextDisplayAddress();
        }

        // The "to" extra is parsed the same way as in the type 1 branch and adds one recipient.
        String to = intent.getStringExtra("to");
        if (to != null && !TextUtils.isEmpty(to)) {
            GpmLog.i(null, "---setupFromIntent():: to Extra=" + to);
            ExtAddressData getadd = ExtAddressParser.getExtAddressData(to);
            if (getadd != null) {
                if (getadd.m_EmailUsername == null)
                    getadd.m_EmailUsername = "";
                m_txtEmailTo.makeEmailListData(getadd.m_EmailUsername, getadd.m_EmailAddress);
                m_txtEmailTo.setTextDisplayAddress();
            }
        }

        
        String subject;

        StringBuilder contents = new StringBuilder();
        
        // Only ACTION_SEND handles a single stream here; ACTION_SEND_MULTIPLE is handled further
        // down.
        if (Intent.ACTION_SEND.equals(mAction) && intent.hasExtra(Intent.EXTRA_STREAM)) {
            // If this is from a SEND action with an attachment, identify and create it here. (only one)
            GpmLog.i(null, "---setupFromIntent():: has Single stream extra info");

            String type = intent.getType();
            Uri streamUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if  (streamUri != null && "*/*".equals(type)&& streamUri.toString().startsWith("http://")){
                // an http stream is put into the body as a link instead of being attached
                contents.append(checkLinkedText(streamUri.toString()));
                contents.append("\n<br>\n");
            } else if (streamUri != null && type != null && !isPrivateFileUri(streamUri)){
                addAttachment(streamUri);
            }
        }

        // The subject extra is applied only for ACTION_SEND.
        if (Intent.ACTION_SEND.equals(mAction) && intent.hasExtra(Intent.EXTRA_SUBJECT)) {
            subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            GpmLog.i(null, "---setupFromIntent():: subject="+subject);
            m_txtEmailSubject.setText(subject);
        }

        if (Intent.ACTION_SEND_MULTIPLE.equals(mAction)) {
            GpmLog.i(null, "---setupFromIntent():: has Multiple stream extra info");

            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                // With external storage not mounted, this shows a toast and returns, so no body
                // text or signature is set.
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Util.myToast(this, getString(R.string.unMountedMsg));
                    return;
                } else {
                    // Private file Uris are removed from the stream list before everything left is
                    // attached in one call.
                    addAttachmentMultiple(withoutPrivateFiles(intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
                }
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                // Without streams, EXTRA_TEXT is read as a Uri list, and each Uri is added as a
                // linked block followed by two line breaks.
                ArrayList<Uri> streamArray =  intent.getParcelableArrayListExtra(Intent.EXTRA_TEXT);
                if (streamArray != null) {
                    for (Uri uri : streamArray) {
                        contents.append(checkLinkedText(uri.toString()));
                        contents.append("\n<br>\n\n<br>\n");
                    }
                }
            }
        }

        // The signature is read for the current send account, which may be null if none was
        // resolved.
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        String signature = GetEmailSignature(m_SendAccount);
        if (text != null) {
            GpmLog.i(null, "---setupFromIntent():: EXTRA_TEXT=" + text.toString());
            contents.append(checkLinkedText(text.toString())); 
            // A break is added only when there is both text and a non-empty signature to separate.
            if (!TextUtils.isEmpty(signature))
                contents.append("\n<br>\n");
        }
        // The signature is added after the text, or alone when there is no text.
        contents.append(signature);

        mHtmlBody.SetHtmlText(contents.toString());
        
    }

    // turn web URLs in text received by intent into links, wrapped in an html body
    public String checkLinkedText(String originText) {
    	// Case-insensitive test for an http or https scheme at the start of a matched URL; it is
    	// compiled on every call.
    	Pattern WEB_URL_PROTOCOL = Pattern.compile("(?i)^(http|https)://");
        // Null input still yields a wrapper with an empty body.
        StringBuffer  formattedText = new StringBuffer("<html><body>");
        if (originText != null) {
        	// Text is escaped for display first, so URL matching runs on the escaped string.
        	String resultLinkText = EmailHtmlUtil.escapeCharacterToDisplay(originText);
        	Matcher matcher = Patterns.WEB_URL.matcher(resultLinkText);
        	while (matcher.find()) {
        		int start = matcher.start();
	            // A match right after '@' is part of an email address and is copied back unchanged
	            // through "$0".
	            if (start == 0 || (start != 0 && (resultLinkText.charAt(start - 1) != '@'))) {
	                String url = matcher.group();
	                Matcher match = WEB_URL_PROTOCOL.matcher(url);
	                String finalText = null;
	
	                if (match.find()) {
	                    finalText = match.group().toLowerCase() + url.substring(match.end());
	                } else {
	                    finalText = "http://" + url;
	                }
	                
	                String replacedText = String.format("<a href=\"%s\">%s</a>", finalText,url);
	                matcher.appendReplacement(formattedText, replacedText);
	            }  else {
	            	matcher.appendReplacement(formattedText, "$0");
	            }
        	}
        	// Copies the text after the last match, which is the whole escaped text when nothing
        	// matched.
        	matcher.appendTail(formattedText);
        }
        formattedText.append("</body></html>");
        return formattedText.toString();
    }

    /**
     * Parse the recipient of a MAILTO: url into the "to" field.
     * Parameters after '?' are not parsed here.
     */
    private void initializeFromMailTo(String mailToString) {
        // Remove the leading mailto, don't parse it
        GpmLog.i(null, "---initializeFromMailTo()::mailToString=" + mailToString);
        // The query part after '?' is cut off and not parsed.
        int index = mailToString.indexOf("?");
        int length = "mailto".length();
        String to;
        try {
            // Extract the recipient after mailto:
            if (index == -1) {
                to = decode(mailToString.substring(length + 1));
            } else {
                to = decode(mailToString.substring(length + 1, index));
            }

            m_txtEmailTo.makeEmailListData("", to);
            m_txtEmailTo.setTextDisplayAddress();

        } catch (UnsupportedEncodingException e) {
            GpmLog.e("MailWrite","UnsupportedEncodingException :" + e.getMessage() +
                    " while decoding '" + mailToString + "'");
        } catch (IllegalArgumentException e) {
            GpmLog.e("MailWrite","IllegalArgumentException :" + e.getMessage() +
                    " while decoding '" + mailToString + "'");
        }
    }

    /**
     * Whether the Uri is a file Uri pointing into this application's data directory.
     */
    private boolean isPrivateFileUri(Uri uri) {
        // Anything that is not a file Uri, or has no path, counts as not private.
        if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null)
            return false;
        try {
            // Both paths are made canonical so ".." parts and links cannot hide a private path.
            // With dataDir "/data/data/pkg", "/data/data/pkg/files/a" matches, while
            // "/data/data/pkg2/a" does not, because the separator is required after the prefix.
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private, so it is left out.
            return true;
        }
    }

    /**
     * Removes private file Uris from the given list in place and returns that same list, or null
     * for null input; items that are not Uris stay.
     */
    private <T extends Parcelable> ArrayList<T> withoutPrivateFiles(ArrayList<T> streams) {
        if (streams != null) {
            for (Iterator<T> it = streams.iterator(); it.hasNext();) {
                T item = it.next();
                if (item instanceof Uri && isPrivateFileUri((Uri) item))
                    it.remove();
            }
        }
        return streams;
    }

    /**
     * URL-decode a string as UTF-8.
     */
    private String decode(String s) throws UnsupportedEncodingException {
        // A '+' is kept as a plus sign rather than turned into a space.
        return URLDecoder.decode(s.replace("+", "%2B"),"UTF-8");
    }

    /**
     * Returns false with a "can't attach" toast when the Intent or its data Uri is null or the
     * resolved file is DRM. The path comes from the MediaStore DATA column of the Uri.
     */
    private boolean checkDrmContent(Intent notiIntent) {
      if ( null == notiIntent ) {
          Util.myToast(this, getString(R.string.strCantAttach));
          return false;
      } else {
          Uri uri = notiIntent.getData();
          if ( null == uri ) {
              Util.myToast(this, getString(R.string.strCantAttach));
              return false;
          } else {
              String fullPath = "";
              String[] FILE_META_COLUMNS = {
                  MediaStore.MediaColumns.DATA
              };

              ContentResolver resolver = getContentResolver();
              // If the query returns null or no rows, fullPath stays "" and that empty path is
              // what isDrmType checks.
              Cursor c = resolver.query(uri, FILE_META_COLUMNS, null, null, null);

              if (c != null) {
                  // Errors while reading the cursor are ignored, and the finally block closes it
                  // either way.
                  try {
                      if (c.moveToFirst()) {
                          fullPath = c.getString(0);
                      }
                  } catch (Exception ignore) {
                      // Ignore
                  } finally {
                      c.close();
                  }
              }
              GpmLog.i("MailWrite", "In checkDrmContent method, fullPath = [" + fullPath
                      + "]");
              if ( EmailSyncAPIs.getObj(this).isDrmType(fullPath) ) {
                  Util.myToast(this, getString(R.string.strCantAttach));
                  return false;
              }
              return true;
          }
      }
     }

}
