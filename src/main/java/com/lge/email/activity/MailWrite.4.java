/*
 * Part of a mail compose screen that handles context-menu commands for the HTML body editor,
 * chooses the account mail is sent from, and fills recipients, subject, body, attachments and
 * priority according to how the compose was started. The reply-all path compares each recipient
 * with m_SendAccount's address, and new mail builds its signature from m_SendAccount, so
 * setSendAccount must have chosen an account first. The editor and the To, Cc and Bcc fields are
 * shared state that each path writes into. Recipient chips are added one at a time through
 * makeEmailListData and then shown with setTextDisplayAddress.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.AccountMgr;
import com.lge.email.EmailPreferences;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EMSG_PRIORITY;
import com.lge.email.util.EmailAddressAdapter;
import com.lge.email.util.ExtAddressParser;
import java.util.ArrayList;

public class MailWrite extends Activity implements View.OnTouchListener {

	// separator between mail addresses
	public static String addrSeperator = ";";
	
    /**
     * The forward, draft and outbox paths set its tag to 1 for high priority and 2 for low.
     */
    ImageButton m_btnEmailPriority;  // high/low priority selection button
    EditText m_txtEmailSubject;  // edittext of mail subject
    public ComponentEditText m_txtEmailTo;  // edittext of To email address
    public ComponentEditText m_txtEmailCc;  // edittext of Cc email address
    public ComponentEditText m_txtEmailBcc;  // edittext of Bcc email address
    
    // mail object
    MailMessage mEmail;

    // header object of mail
    MailHeader mEmailHeader;

    // button of select mail send account
    private Button mSelectSendAccountBtn;

    /**
     * Holds the most recent font style dialog; each menuFontStyle selection builds a new one and
     * overwrites this field.
     */
    AlertDialog m_fontStyleDlg;
	
    // mail account
    private AccountMgr mAccountMgr;

    /**
     * Index of the send account in mAccountMgr's account list. It stays -1 until setSendAccount
     * finds an account, and a negative value there finishes the activity.
     */
    int m_SendMailAccountPos = -1;
    /**
     * Account at m_SendMailAccountPos; null until setSendAccount succeeds. Reply-all and new-mail
     * setup both read it.
     */
    MailAccount m_SendAccount = null;

    /**
     * In the reply paths, system clipboard text equal to this string is not loaded into the
     * editor's clipboard.
     */
    private String m_ClipBoardString;

    // attachments of the mail being written
    private ArrayList<Attachment> mAttachList;

    // html editor of the mail body
    private HtmlComposer mHtmlBody = null;

    // Address adapter for TO, CC list
    EmailAddressAdapter m_AddressAdapter = null;
    
	/**
	 * Every handled id returns true, even when its action fails or does nothing; unknown ids go to
	 * the superclass. The cut commands pass their result to setClipText, and copy passes the
	 * editor's clip string, but copyAll passes nothing on.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
        case android.R.id.addToDictionary:
            // Add the word to the user dictionary
            final String word = mHtmlBody.getWordToAdd();
            if (word != null) {
                Intent intent;
                try {
                    // The default input method's id decides which user-dictionary screen receives
                    // the word.
                    String cur_IME = android.provider.Settings.Secure.getString(
                            getContentResolver(),
                            android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
                    // This input method has its own dictionary screen, which is reached by
                    // explicit class name and a custom action.
                    if (cur_IME.equals("com.lge.android.hime/.HIME")) {
                        intent = new Intent();
                        intent.setClassName("com.lge.android.hime",
                                "com.lge.android.hime.HIMUserDictionarySettings");
                        intent.setAction("com.lge.android.hime.USER_DICTIONARY_INSERT");
                        intent.putExtra("word", word);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // For every other input method, the platform's user-dictionary insert
                        // action is used and resolved by the system.
                        intent = new Intent("com.android.settings.USER_DICTIONARY_INSERT");

                        intent.putExtra("word", word);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (android.content.ActivityNotFoundException e) {
                	e.printStackTrace();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
            return true;
        case R.id.menuSelectAll:
            mHtmlBody.SelectAll();
            return true;
        case R.id.menuSelectText:
            mHtmlBody.select();
            return true;
        case R.id.menuCutAll:
            setClipText(mHtmlBody.cutAll());
            return true;
        case R.id.menuCopyAll:
            // Unlike menuCopy, nothing is passed to setClipText here.
            mHtmlBody.copyAll();
            return true;
        case R.id.menuStopSelectingText:
            mHtmlBody.stopSelecting();
            return true;
        case R.id.menuCut:
            setClipText(mHtmlBody.cut());
            return true;
        case R.id.menuCopy:
            mHtmlBody.copy();
            setClipText(mHtmlBody.getClipString());
            return true;
        case R.id.menuPaste:
            mHtmlBody.paste();
            return true;
        case R.id.menuFontStyle:
        	
            // The items come from the fontstyle array and start checked according to the editor's
            // current style flags. The dialog API requires the boolean array to have exactly as
            // many entries as there are items.
            CharSequence _strFontStyle[] = getResources().getTextArray(R.array.fontstyle);
            boolean[] seletedFontStyle = mHtmlBody.getFontStyle();

            AlertDialog.Builder m_fontStyleBuilder = new AlertDialog.Builder(this);
            m_fontStyleBuilder.setTitle(getString(R.string.fontStyle));
            m_fontStyleBuilder.setPositiveButton(R.string.sp_btn_ok_SHORT,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK only dismisses the dialog; each style has already been applied
                            // when its box was toggled.
                            dialog.dismiss();
                        }
                    });

            m_fontStyleBuilder.setMultiChoiceItems(_strFontStyle, seletedFontStyle,
                    new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            if (mHtmlBody.getSelectedString().length() >= 0) {
                                // which is the item position: 0 is bold, 1 italic and 2 underline.
                                // Any other position does nothing.
                                switch(which) {
                                case 0:
                                    mHtmlBody.setBold(isChecked);
                                    break;
                                case 1:
                                    mHtmlBody.setItalic(isChecked);
                                    break;
                                case 2:
                                    mHtmlBody.setUnderline(isChecked);
                                    break;
                                }
                            }
                        }
                    });

            m_fontStyleDlg = m_fontStyleBuilder.create();
            m_fontStyleDlg.show();

            return true;
        case R.id.menuInputMethod:
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showInputMethodPicker();
            return true;
        }
	    
        return super.onContextItemSelected(item);
	}

	
    @Override
    public void onContextMenuClosed(Menu menu) {
        // Both menu-close handlers set this flag before calling the superclass, so closing either
        // menu leaves it on.
        mHtmlBody.blockExtractOff = true;
        super.onContextMenuClosed(menu);
    }
		
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        mHtmlBody.blockExtractOff = true;
    	super.onOptionsMenuClosed(menu);
    }


    /**
     * @param index
     *            send mail account index, -1 to use the default or first set account
     */
    private void setSendAccount(int index) {
        // With -1, the default account is used if isAccountSetted accepts it; otherwise the first
        // accepted account in list order is used. If none is found, m_SendMailAccountPos keeps its
        // earlier value. Example: if the default index 2 is not set, accounts 0 and 1 are not set
        // and account 3 is set, the result is 3.
        int nIndex = -1;
        if (index == -1) {
            int nDefaultAccountIndex = mAccountMgr.getDefaultAccountIndex(this);
            if (nDefaultAccountIndex >= 0 && isAccountSetted(nDefaultAccountIndex)) {
                m_SendMailAccountPos = nDefaultAccountIndex;
                nIndex = nDefaultAccountIndex;
                GpmLog.i("MailWrite", "Default Account Index : "
                        + Integer.toString(nDefaultAccountIndex));
            }

            if (nIndex < 0)// There is no default account index
            {
                ArrayList<MailAccount> accountList = mAccountMgr.getAccountList();
                int accountCount = accountList.size();
                // The scan stops at the first account that isAccountSetted accepts.
                for (int i = 0; i < accountCount; i++) {
                    if (isAccountSetted(i)) {
                        nIndex = i;
                        break;
                    }
                }
            }
            if (nIndex >= 0) {
                m_SendMailAccountPos = nIndex;
            }

        } else {
            // An explicit index is used as given, without the isAccountSetted check, so it must be
            // within the account list or the get below throws.
            m_SendMailAccountPos = index;
        }

        if (m_SendMailAccountPos < 0) {
            // With no account to send from, the activity ends and none of the account updates
            // below run.
            finish();
        } else {
            // The manager's current index, the send button text, the address adapter and the temp
            // folder id all follow the chosen account.
            AccountMgr.getMgr().setCurrentIndex(m_SendMailAccountPos);
            m_SendAccount = mAccountMgr.getAccountList().get(m_SendMailAccountPos);

            mSelectSendAccountBtn.setText(m_SendAccount.getMailAddress());
            mSelectSendAccountBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            if (m_AddressAdapter != null) {
                m_AddressAdapter.setSendMailAccount(m_SendAccount);
            }
            
            GpmLog.i("MailWrite", "---m_SendAccount.getPrimaryKey = "+ m_SendAccount.getPrimaryKey());
            // The temp folder is keyed by the account's primary key, converted to text.
            FileMgr.getInstance(this).setTempFolderId(""+m_SendAccount.getPrimaryKey(), null);
        }
    }
	
    // 1: normal, 2: reply, 3: reply all, 4: forward, 5: draft, 6: outbox, 7: send as account
    private void SetValueFromMailType(int _mailWriteType) {
        // Types outside 1 to 7 change nothing. The method returns early when mEmail is null, and
        // the reply and forward paths also return early when mEmailHeader is null, leaving the
        // fields untouched.
        GpmLog.i("MailWrite", "In SetValueFromMailType method, mailWriteType = " + _mailWriteType);
        if (mEmail == null) {
            GpmLog.e("Fatal_Error", "mEmail == null");
            return;
        }
        if (_mailWriteType == 2
                || _mailWriteType == 3) {
            if (mEmailHeader == null) {
                GpmLog.e("Fatal_Error", "mEmailHeader == null");
                return;
            }

            ArrayList<String> strToList = null;
            ArrayList<String> strToListName = new ArrayList<String>();
            ArrayList<String> strCcList = null;
            ArrayList<String> strCcListName = new ArrayList<String>();
            if (_mailWriteType == 2) {
                String strToAddress = "";
                String strToName = "";
                // Reply puts only the first address parsed from the original sender into To; a
                // null name becomes empty.
                strToAddress = mEmailHeader.getFrom().getAddress();
                strToName = mEmailHeader.getFrom().getUserName();
                strToList = ExtAddressParser.parseAddress(strToAddress);
                if (strToList.size() > 0) {
                    if (strToName == null) {
                        strToName = "";
                    }
                    m_txtEmailTo.makeEmailListData(strToName, strToList.get(0));
                    m_txtEmailTo.setTextDisplayAddress();
                }
            } else if (_mailWriteType == 3) {
                // Reply all builds one ';'-joined string: the original sender first, then each To
                // address that differs from the send account's address, with names collected in
                // the same order. Example: from a@x with To b@x and me@x, where me@x is the send
                // account, gives "a@x;b@x" and the names [fromName, bName].
                int cnt = 0;
                StringBuffer EmailToStr = new StringBuffer();
                String strToAddress = mEmailHeader.getFrom().getAddress();
                String strToName = mEmailHeader.getFrom().getUserName();
                strToListName.add(strToName);
                cnt = mEmail.getTo().size();
                if (cnt > 0) {
                    for (int i = 0; i < mEmail.getTo().size(); i++) {
                        String iAddress = mEmail.getTo().get(i).getAddress();
                        String iUserName = mEmail.getTo().get(i).getUserName();
                        if (!m_SendAccount.getMailAddress().equals(iAddress)) {
                            strToAddress += ";";
                            strToAddress += iAddress;
                            String name = iUserName;
                            if (name == null) {
                                name = "";
                            }
                            strToListName.add(name);
                        }
                    }
                }
                // The joined string is parsed back into a list, and each address's name is looked
                // up by the same position in strToListName.
                strToList = ExtAddressParser.parseAddress(strToAddress);
                if (strToList.size() > 0) {
                    for (int i = 0; i < strToList.size(); i++) {
                        // EmailToStr records the addresses already added. An address is added and
                        // recorded only when CheckDuplicatedMail returns -1, so a repeated address
                        // is added once.
                        int chkToIndex = CheckDuplicatedMail( EmailToStr, strToList.get(i)); 
                        if (chkToIndex  == -1){
                            String name = strToListName.get(i);
                            EmailToStr.append(strToList.get(i));
                            EmailToStr.append(addrSeperator);
                            // When makeEmailListData returns false, adding stops and the remaining
                            // addresses are left out.
                            if (!m_txtEmailTo.makeEmailListData(name, strToList.get(i))) {
                                Log.w("max", "---------------- over - reply all ----------------");
                                break;
                            }
                        }

                    }
                    m_txtEmailTo.setTextDisplayAddress();
                }


                // ---------- cc ----------
                String strCcAddress = "";
                // Cc keeps the original Cc list without the send account's address and applies the
                // same duplicate check. The Cc and Bcc fields are revealed only when some Cc
                // address remains.
                StringBuffer EmailCcStr = new StringBuffer();
                if (mEmail.getCc() != null && mEmail.getCc().size() > 0) {
                    for (int i = 0; i < mEmail.getCc().size(); i++) {
                        String iAddress = mEmail.getCc().get(i).getAddress();
                        String iUserName = mEmail.getCc().get(i).getUserName();
                        if (!m_SendAccount.getMailAddress().equals(iAddress)) {
                            strCcAddress += iAddress;
                            strCcAddress += ";";
                            String name = iUserName;
                            if (name == null) {
                                name = "";
                            }
                            strCcListName.add(name);
                        }
                    }
                    strCcList = ExtAddressParser.parseAddress(strCcAddress);
                    if (strCcList.size() > 0) {
                        for (int i = 0; i < strCcList.size(); i++) {
                            int chkCcIndex = CheckDuplicatedMail( EmailCcStr, strCcList.get(i)); 
                            if (chkCcIndex == -1){
                                String name = strCcListName.get(i);
                                EmailCcStr.append(strCcList.get(i));
                                EmailCcStr.append(addrSeperator);
                                if (!m_txtEmailCc.makeEmailListData(name, strCcList.get(i))) {
                                    Log.w("max", "---------------- over - reply all ----------------");
                                    break;
                                }
                            }

                        }
                        m_txtEmailCc.setTextDisplayAddress();
                        setVisibleCcBcc(0);
                    }
                }
            }

            // Both reply types prefix the original subject with the reply string and a space, and
            // load getOriginalMessageString into the body.
            m_txtEmailSubject.setText(getString(R.string.sp_mail_reply_NORMAL) +" " + mEmailHeader.getSubject());
            mHtmlBody.SetHtmlText(getOriginalMessageString());
            mHtmlBody.requestFocus();

            // If the system clipboard holds text this screen did not set, it is loaded into the
            // editor's own clipboard. The body is swapped for the clip, copied, then restored.
            // strOri must be read before the swap or the body would be lost. Spaces become &nbsp;
            // so they survive as HTML.
            ClipboardManager clipManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            if (clipManager.hasText()) {
                String strClip;
                strClip = clipManager.getText().toString();
                if (!strClip.equals(m_ClipBoardString)) {
                    // The swap runs only when getObject is above zero and the clip is not empty;
                    // otherwise the clipboard is not loaded.
                    if (mHtmlBody.getObject() > 0) {
                        if (strClip.length() > 0) {
                            String strOri;
                            strOri = mHtmlBody.GetHtmlText();
                            strClip = strClip.replaceAll(" ", "&nbsp;");
                            mHtmlBody.SetHtmlText(strClip);
                            mHtmlBody.copyAll();
                            mHtmlBody.SetHtmlText(strOri);
                        }
                    }
                }
            }
        } else if (_mailWriteType == 4) {
            if (mEmailHeader == null) {
                GpmLog.e("Fatal_Error", "mEmailHeader == null");
                return;
            }

            // Forward prefixes the subject, lists the original attachments only when the
            // include-attachment preference is on, hides the body caret and puts focus on To.
            m_txtEmailSubject.setText(getString(R.string.sp_prefix_fw_SHORT) +" " + mEmailHeader.getSubject());
            if (EmailPreferences.getPreferences(this).isIncludeAttachment())
                makeupAttachmentInfo(mEmail.getAttachment());
              
            mHtmlBody.SetHtmlText(getOriginalMessageString());
          	mHtmlBody.showCaret(false);
            
            m_txtEmailTo.requestFocus();

            // Priority sets the button tag: high sets tag 1 and the high drawable, low sets only
            // tag 2, and any other priority leaves the button unchanged.
            if (mEmail.getPriority() == EMSG_PRIORITY.eMSG_PRIORITY_HIGH) {
                m_btnEmailPriority.setTag(1);
                m_btnEmailPriority.setBackgroundResource(R.drawable.message_priority_high_btn);
            } else if (mEmail.getPriority() == EMSG_PRIORITY.eMSG_PRIORITY_LOW) {
                m_btnEmailPriority.setTag(2);
            }

        } else if (_mailWriteType == 1) {
            GpmLog.i("MailWrite", "MAILTYPE = NORMAL");
            // The body of new mail is only GetEmailSignature's result for the send account.
            String prevHTML = "";

            prevHTML += GetEmailSignature(m_SendAccount);
            mHtmlBody.SetHtmlText(prevHTML);
        } else if (_mailWriteType == 5) {
            // A draft restores every recipient field, the subject, the attachments and the body as
            // they were saved. Cc and Bcc are revealed when either has entries.
            ArrayList<Address> to = mEmail.getTo();
            setDraftAddress(m_txtEmailTo, to);
            setDraftAddress(m_txtEmailCc, mEmail.getCc());
            setDraftAddress(m_txtEmailBcc, mEmail.getBcc());
            if (mEmail.getCc().size() > 0 || mEmail.getBcc().size() > 0) {
                setVisibleCcBcc(0);
            }
            String subject = mEmailHeader.getSubject();
            m_txtEmailSubject.setText(subject);
            mAttachList.addAll(mEmail.getAttachment());
            GpmLog.i("MailWrite", "In SetValueFromMailType method, mAttachList = [" + mAttachList + "]");
            makeAttachViewList(mAttachList);
            onExpandAttachment(false);
            // The base href is set from the message id before the body is loaded, and mEmail's
            // body is then replaced with the editor's own HTML for it.
            mHtmlBody.SetBaseHref(mEmail.getMsgID());
            mHtmlBody.SetHtmlText(mEmail.getBody());
            mEmail.setBody(mHtmlBody.GetHtmlText());
            mHtmlBody.setCaretPositionEnd();
            mHtmlBody.reflectCurrentCursorPos();


            // focus
            if (to.size() < 1) {
                m_txtEmailTo.requestFocus();
            } else if (TextUtils.isEmpty(subject)) {
                m_txtEmailSubject.requestFocus();
            } else {
                mHtmlBody.requestFocus();

                ClipboardManager clipManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // This is the same clipboard swap as in the reply paths, but it runs only when
                // focus goes to the body.
                String strClip = "";
                if (clipManager.hasText() ) {
                    
                    if (!strClip.equals(m_ClipBoardString)) {
                        strClip = clipManager.getText().toString();
                        if (mHtmlBody.getObject() > 0) {
                            if (strClip.length() > 0) {
                                String strOri = mHtmlBody.GetHtmlText();
                                strClip = strClip.replaceAll(" ", "&nbsp;");
                                mHtmlBody.SetHtmlText(strClip);
                                mHtmlBody.copyAll();
                                mHtmlBody.SetHtmlText(strOri);
                            }
                        }
                    }
                }
            }

            // The priority mapping is the same as for forward.
            if(mEmail.getPriority() == EMSG_PRIORITY.eMSG_PRIORITY_HIGH){
              m_btnEmailPriority.setTag(1);
              m_btnEmailPriority.setBackgroundResource(R.drawable.message_priority_high_btn);
            }else if(mEmail.getPriority() == EMSG_PRIORITY.eMSG_PRIORITY_LOW){
              m_btnEmailPriority.setTag(2);
            }

        } else if (_mailWriteType == 6) {
            GpmLog.i("MailWrite", "MAILWRITE_TYPE = OUTBOX");

            // ---------- to list ----------
            int toSize = mEmail.getTo().size();
            if (toSize > 0) {
                for (int i = 0; i < toSize; i++) {
                    String name = mEmail.getTo().get(i).getUserName();
                    if (name == null) {
                        name = "";
                    }
                    if (!m_txtEmailTo.makeEmailListData(name, mEmail.getTo().get(i).getAddress())) {
                        Log.w("max", "---------------- over - outbox ----------------");
                        break;
                    }
                }
                m_txtEmailTo.setTextDisplayAddress();
            }

            // ---------- cc list ----------
            int ccSize = 0;
            if (mEmail.getCc() != null) {
                ccSize = mEmail.getCc().size();
            }
            if (ccSize > 0) {
                for (int i = 0; i < ccSize; i++) {
                    String name = mEmail.getCc().get(i).getUserName();
                    if (name == null) {
                        name = "";
                    }
                    if (!m_txtEmailCc.makeEmailListData(name, mEmail.getCc().get(i).getAddress())) {
                        Log.w("max", "---------------- over - outbox ----------------");
                        break;
                    }
                }
                m_txtEmailCc.setTextDisplayAddress();
                setVisibleCcBcc(0);
            }

            // ---------- bcc list ----------
            int bccSize = 0;
            if (mEmail.getBcc() != null) {
                bccSize = mEmail.getBcc().size();
            }
            if (bccSize > 0) {
                for (int i = 0; i < bccSize; i++) {
                    String name = mEmail.getBcc().get(i).getUserName();
                    if (name == null) {
                        name = "";
                    }
                    if (!m_txtEmailBcc.makeEmailListData(name, mEmail.getBcc().get(i).getAddress())) {
                        Log.w("max", "---------------- over - outbox ----------------");
                        break;
                    }
                }
                m_txtEmailBcc.setTextDisplayAddress();
                setVisibleCcBcc(0);
            }

            // The subject is used without a prefix. Attachments, base href and body are restored
            // as for drafts, but focus always goes to the body.
            m_txtEmailSubject.setText(mEmailHeader.getSubject());
            mAttachList.addAll(mEmail.getAttachment());
            makeAttachViewList(mAttachList);
            onExpandAttachment(false);
            mHtmlBody.SetBaseHref(mEmail.getMsgID());
            mHtmlBody.SetHtmlText(mEmail.getBody());
            mEmail.setBody(mHtmlBody.GetHtmlText());

            mHtmlBody.requestFocus();

            // This is the same clipboard swap as for drafts.
            ClipboardManager clipManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            String strClip = "";
            if (clipManager.hasText() ) {
                if (!strClip.equals(m_ClipBoardString)) {
                    strClip = clipManager.getText().toString();
                    if (mHtmlBody.getObject() > 0) {
                        if (strClip.length() > 0) {
                            String strOri = mHtmlBody.GetHtmlText();
                            strClip = strClip.replaceAll(" ", "&nbsp;");
                            mHtmlBody.SetHtmlText(strClip);
                            mHtmlBody.copyAll();
                            mHtmlBody.SetHtmlText(strOri);
                        }
                    }
                }
            }

            if(mEmail.getPriority() == EMSG_PRIORITY.eMSG_PRIORITY_HIGH){
              m_btnEmailPriority.setTag(1);
              m_btnEmailPriority.setBackgroundResource(R.drawable.message_priority_high_btn);
            }else if(mEmail.getPriority() == EMSG_PRIORITY.eMSG_PRIORITY_LOW){
              m_btnEmailPriority.setTag(2);
            }
        } else if (_mailWriteType == 7) {
            // All setup for sending as another account happens in SendEmailAsAccount; this branch
            // sets no field itself.
            SendEmailAsAccount();

        }
	}

}
