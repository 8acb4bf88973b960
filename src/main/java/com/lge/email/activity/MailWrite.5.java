/*
 * Runs the mail-compose screen: three recipient fields, a subject field, an HTML body composer and
 * a collapsible attachment strip, all held as fields of the activity. SetLayoutValueInit seeds the
 * Integer view tags that the listeners installed by SetEventListener later read as toggle state,
 * so it has to run first. Attachments come in from a file path, a Uri, a Uri batch or a Bitmap;
 * each becomes an Attachment that passes size and DRM checks before joining mAttachList. Batch
 * adds run on a worker thread that locks mAttachList and reports each step to mHandler by message
 * code. Quoted replies are built as HTML from mEmail and the send account's signature.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.EmailPreferences;
import com.lge.email.FileMgr;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.db.PreconfigProviderDAO;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.EmailAddressAdapter;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 메일 작성
 */
public class MailWrite extends Activity implements View.OnTouchListener {


    /**
     * Body editor; also a focus target, the source of the base href for quoted content, and the
     * tool used to copy clipboard text.
     */
    private HtmlComposer mHtmlBody = null; // Html Body Composer

    /**
     * Account whose signature starts the quoted body and which, when not null, is handed to the
     * address suggestion adapter.
     */
    MailAccount m_SendAccount = null;

    EmailAddressAdapter m_AddressAdapter = null; // 이메일 히스토리 보여주기 위한 Adapter

    /**
     * While this list is non-empty, deleting the last attachment row hides only the row list, not
     * the whole attachment area.
     */
    private List<Attachment> notDownloadedAttachList;

    /**
     * Message being answered or forwarded; its headers and body feed getOriginalMessageString.
     */
    MailMessage mEmail;

    /**
     * Set to true each time the priority button is toggled.
     */
    private boolean mPriorityChanged;
    /**
     * Compared with "on" to choose between the quoted header block and the plain "Original
     * Message" separator.
     */
    private String isFineLayoutOnOff;

    /**
     * Clipboard text compared against the current clipboard when the body gains focus; a match
     * skips the re-copy.
     */
    private String m_ClipBoardString;

    /**
     * Receives numbered messages from the batch attachment worker, which needs it to reach the UI
     * thread.
     */
    Handler mHandler;

    /**
     * While true, tapping an attachment row does not open the attachment.
     */
    Boolean isFileClicked;


    ScrollView m_svComposerArea;

    public ComponentEditText m_txtEmailTo;

    public ComponentEditText m_txtEmailCc;

    public ComponentEditText m_txtEmailBcc;

    EditText m_txtEmailSubject;

    LinearLayout m_llEmailHeaderCcArea;
    LinearLayout m_llEmailHeaderBccArea;
    ImageButton m_btnEmailPriority;
    ImageButton m_btnEmailToContact;
    ImageButton m_btnEmailCcContact;
    ImageButton m_btnEmailBccContact;

    /**
     * Attachments to send; the batch worker locks on this list while it reads and appends.
     */
    private ArrayList<Attachment> mAttachList;

    LinearLayout m_llEmailHeaderAttachAreaAll;
    LinearLayout m_llEmailHeaderAttachList;
    ImageView m_ivAttachExtend;

    View.OnClickListener m_attachClickListener;
    View.OnClickListener m_attachClickViewListener;

    /**
     * Builds the HTML placed under the cursor in a reply: the signature first, then, if the
     * preference says to include the message, either a quoted header block or a plain separator,
     * followed by the original body.
     */
    private String getOriginalMessageString() {
        EmailPreferences prefs = EmailPreferences.getPreferences(this);
        boolean isIncludeMessage = prefs.isIncludeMessage();

        String prevHTML = "";
        // Make the previous content
        prevHTML = prevHTML + GetEmailSignature(m_SendAccount);

        if (isIncludeMessage) {
            /// NewHTML format
            if (isFineLayoutOnOff.equals("on")) {
                prevHTML += "&nbsp;<hr></hr>";

                prevHTML +=
                        "<div><font>From : " + htmlEncodeHeader(mEmail.getFrom()) + "</font><br>";
                // The "To : " prefix is written at i == 0 and the closing tags at i == len - 1, so
                // an empty list writes no To line; recipients "Ann" and an unnamed "b@x" give
                // "<font>To : Ann; b@x</font><br>".
                int len = mEmail.getTo().size();

                String szToName = "";
                for (int i = 0; i < len; i++) {
                    szToName = mEmail.getTo().get(i).getUserName();

                    if (i == 0) {
                        prevHTML += "<font>To : ";
                    }
                    // A recipient without a display name is shown by address.
                    if (szToName != null && szToName.length() > 0) {
                        prevHTML += htmlEncodeHeader(szToName);
                    } else {
                        prevHTML += htmlEncodeHeader(mEmail.getTo().get(i).getAddress());
                    }

                    if (i < len - 1) {
                        prevHTML += "; ";
                    }
                    if (i == len - 1) {
                        prevHTML += "</font><br>";
                    }
                }

                // The Cc line follows the same pattern as To, and is left out when there are no Cc
                // recipients.
                len = mEmail.getCc().size();
                String szCcName = "";
                for (int i = 0; i < len; i++) {
                    szCcName = mEmail.getCc().get(i).getUserName();

                    if (i == 0) {
                        prevHTML += "<font>Cc : ";
                    }
                    if (szCcName != null && szCcName.length() > 0) {
                        prevHTML += htmlEncodeHeader(szCcName);
                    } else {
                        prevHTML += htmlEncodeHeader(mEmail.getCc().get(i).getAddress());
                    }

                    if (i < len - 1) {
                        prevHTML += "; ";
                    }
                    if (i == len - 1) {
                        prevHTML += "</font><br>";
                    }
                }

                prevHTML +=
                        "<font>Subject : " + htmlEncodeHeader(mEmail.getSubject()) + "</font><br>&nbsp;"
                                + "<div>" + mEmail.getBody() + "</div></div>";
            } else {
                prevHTML += "\n\n<br/><br/>" + "<font>" + "<br><br>------ Original Message ------"
                        + "</font>" + "<br/><br>\n" + mEmail.getBody();

            }

        }
        // Return the previous content and set the base href of the composer
        String stringBody = prevHTML;
        // The base href is set from the message id only when original content is included, so
        // relative references inside the quoted body resolve against that message.
        if (isIncludeMessage) {
            mHtmlBody.SetBaseHref(mEmail.getMsgID());
        }

        return stringBody;
    }

    /**
     * String.valueOf turns null into the text "null", which is then escaped like any other header
     * value.
     */
    private static String htmlEncodeHeader(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Fills a recipient field from a saved draft, stopping at the first address the field refuses,
     * then refreshes the field's displayed text once whatever the outcome.
     */
    public void setDraftAddress( ComponentEditText et,  ArrayList<Address> addrList)
    {
        for(Address addr : addrList)	{
        	String name = addr.getUserName();
        	String address = addr.getAddress();
        	if (!et.makeEmailListData(name, address)){
        		Log.w("max", "---------------- over - draft ----------------");
        		break;
        	};
        }
        et.setTextDisplayAddress();
    }


    private int CheckDuplicatedMail(StringBuffer toStr, String mailAddr)
    {
        int index;
        index = toStr.indexOf(mailAddr);
        return index;
    }

    /**
     * Hides Cc, Bcc and the attachment area and sets the priority and expand tags to 0; the click
     * handlers cast these tags to Integer, so the tags must be set before any click arrives.
     */
    private void SetLayoutValueInit() {
        m_llEmailHeaderCcArea.setVisibility(View.GONE);
        m_llEmailHeaderBccArea.setVisibility(View.GONE);
        m_btnEmailPriority.setTag(0);
        m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
        m_llEmailHeaderAttachList.setVisibility(View.GONE);
        m_ivAttachExtend.setTag(0);

    }




    private void SetEventListener() {
        SetHeaderAreaListener();
        SetEventListenerBottomButtons();
    }

    /**
     * One suggestion adapter is shared by To, Cc and Bcc, with identical dropdown settings on
     * each.
     */
    private void SetHeaderAreaListener() {
        m_AddressAdapter = new EmailAddressAdapter(this);
        if( m_SendAccount != null )
        	m_AddressAdapter.setSendMailAccount(m_SendAccount);
		m_txtEmailTo.setAdapter(m_AddressAdapter);
        m_txtEmailTo.setDropDownExpand(false);
        m_txtEmailTo.setDropDownItemHeight(80);
        m_txtEmailTo.setDropDownCollapseHeight(291);

        
        m_txtEmailCc.setAdapter(m_AddressAdapter);
        m_txtEmailCc.setDropDownExpand(false);
        m_txtEmailCc.setDropDownItemHeight(80);
        m_txtEmailCc.setDropDownCollapseHeight(291);

        m_txtEmailBcc.setAdapter(m_AddressAdapter);
        m_txtEmailBcc.setDropDownExpand(false);
        m_txtEmailBcc.setDropDownItemHeight(80);
        m_txtEmailBcc.setDropDownCollapseHeight(291);

        // Pressing Next in the subject calls extractOn(false) on the composer; returning false
        // leaves the key's default handling in place.
        m_txtEmailSubject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int actionID, KeyEvent event) {
                if (actionID == EditorInfo.IME_ACTION_NEXT) {
                    mHtmlBody.extractOn(false);
                }
                return false;
            }
        });


        m_btnEmailPriority.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tag 0 is normal priority and tag 1 high; every click flips the tag and the
                // button background to match.
                if ((Integer)m_btnEmailPriority.getTag() == 0)
                {
                    m_btnEmailPriority.setTag(1);
                    m_btnEmailPriority.setBackgroundResource(R.drawable.message_priority_high_btn);
                }

                else
                {
                    m_btnEmailPriority.setTag(0);
                    m_btnEmailPriority.setBackgroundResource(R.drawable.message_priority_btn);
                }

                mPriorityChanged = true;
                // Whenever there is more than one attachment, the strip is set to its collapsed
                // state (tag 1, onExpandAttachment(false)).
                if( mAttachList.size() > 1 ){
                	m_ivAttachExtend.setTag(1);
            		onExpandAttachment(false);
            	}
            }
        });


        // Shared by the three contact buttons; each button's tag holds the recipient field it
        // fills.
        View.OnClickListener contactSearchBtn = new View.OnClickListener() {

            public void onClick(View v) {
            	// When the field is already at its maximum length, the picker is not opened and
            	// only a log line is written.
            	if (((ComponentEditText)v.getTag()).getText().length() >= ((ComponentEditText)v.getTag()).getMaxSize()){
            		GpmLog.e("max", ">> over~" );
            	}
            	else{
                    Intent i = new Intent("com.android.contacts.action.GET_CONTENTS");
                    i.setType("vnd.android.cursor.dir/email_v2");

                    if (HUB_DEFINE.useContactMaxLimit) {
                        // The 500-recipient extra is sent only when HUB_DEFINE.useContactMaxLimit
                        // is set.
                        i.putExtra("com.android.contacts.extra.MAX_RECIPENTS", 500);
                    }
                    // The request code is the button's view id, which tells apart the three
                    // buttons that can start a pick.
                    startActivityForResult(i, v.getId());
                    if( mAttachList.size() > 1 ){
	                	m_ivAttachExtend.setTag(1);
	            		onExpandAttachment(false);
	            	}
            	}
            }
        };

        m_btnEmailToContact.setOnClickListener(contactSearchBtn);
        m_btnEmailToContact.setTag(m_txtEmailTo);
        m_btnEmailCcContact.setOnClickListener(contactSearchBtn);
        m_btnEmailCcContact.setTag(m_txtEmailCc);
        m_btnEmailBccContact.setOnClickListener(contactSearchBtn);
        m_btnEmailBccContact.setTag(m_txtEmailBcc);
        
        

        // Toggles the attachment strip: a tag of 0 becomes 1 and calls onExpandAttachment(false),
        // a tag of 1 becomes 0 and calls onExpandAttachment(true).
        m_ivAttachExtend.setOnClickListener(new View.OnClickListener() {


			public void onClick(View v) {
				if( mAttachList != null )
                {
                    if ((Integer)m_ivAttachExtend.getTag() == 0)
                    {//contract
                        m_ivAttachExtend.setTag(1);
                        onExpandAttachment(false);
                    }
                    else
                    {//extend
                        m_ivAttachExtend.setTag(0);
                        onExpandAttachment(true);
                    }
                }
			}
        });

      //del 버튼 핸들러
      m_attachClickListener = new View.OnClickListener() {
          // Delete button of an attachment row: its tag is the row view, and the row's own tag is
          // the Attachment, so a single click removes the entry from both mAttachList and the
          // layout.
          public void onClick(View v) {
              if( mAttachList == null )
                  return;
              //현재 누른 위치 알아내기
              View tempView = (View)v.getTag();

              Attachment attach = (Attachment)tempView.getTag();
              //배열에서 삭제하기
              mAttachList.remove(attach);
              //뷰에서 삭제하기
              m_llEmailHeaderAttachList.removeView(tempView);

              //Attachment 창이 모두 삭제 되었을때
              if( m_llEmailHeaderAttachList.getChildCount() == 0 ){
                  //Attachment 버튼 후퇴하기
                  if( notDownloadedAttachList == null || notDownloadedAttachList.size() <= 0 )
                	  m_llEmailHeaderAttachAreaAll.setVisibility(View.GONE);
                  m_llEmailHeaderAttachList.setVisibility(View.GONE);
              }else {
            	  // When rows remain, the strip is redrawn in its current mode; tag 0 draws it
            	  // expanded, tag 1 collapsed.
            	  if ((Integer)m_ivAttachExtend.getTag() == 0)
            	  {
            		  onExpandAttachment(true);
            	  }
            	  else
            	  {
            		  onExpandAttachment(false);
            	  }
              }


          }
      };

      // Row tap: it reads the Attachment the same way as the delete handler and opens it unless
      // isFileClicked is set.
      m_attachClickViewListener = new View.OnClickListener() {
          public void onClick(View v) {
              if( mAttachList == null )
                  return;
              //현재 누른 위치 알아내기
              View tempView = (View)v.getTag();

              Attachment attach = (Attachment)tempView.getTag();
              if(!isFileClicked)
              viewAttachment(attach);


          }
      };

        // 포커스 이동 시 캐럿/클립보드/첨부 목록 처리
        View.OnFocusChangeListener FOCUS_LISTENER = new View.OnFocusChangeListener() {

            // On gaining focus, a header field moves its cursor to the end, hides the composer
            // caret and is scrolled into view; on losing focus, a recipient field checks any text
            // it still holds.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getId() != R.id.etBody) {
                        mHtmlBody.showCaret(false);
                        EditText et = (EditText)v;
                        et.setSelection(et.getText().toString().length());

                        scrollCompletely(m_svComposerArea, v);
                    }
                    else {
                        // When the body gains focus and the clipboard text differs from
                        // m_ClipBoardString, spaces become &nbsp; and the text is copied through
                        // the composer. The composer's HTML is saved first and restored
                        // afterwards, so the body content is left as it was.
                        ClipboardManager clipManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        if (clipManager.hasText()) {
                            String strClip = clipManager.getText().toString();
                            if (strClip.equals(m_ClipBoardString) == false) {
                                // The copy is made only when the composer reports an object above
                                // 0 and the clipboard text is non-empty.
                                if (mHtmlBody.getObject() > 0 && strClip.length() > 0) {
                                    String strOri = mHtmlBody.GetHtmlText();
                                    // Escaping comes first and spaces are replaced afterwards, so
                                    // "a  <b>" becomes "a&nbsp;&nbsp;&lt;b&gt;".
                                    strClip = TextUtils.htmlEncode(strClip).replaceAll(" ", "&nbsp;");
                                    GpmLog.d(null, "composer -- space change: " + strClip + " : space end");
                                    mHtmlBody.SetHtmlText(strClip);
                                    mHtmlBody.copyAll();
                                    mHtmlBody.SetHtmlText(strOri);
                                }
                            }
                        }
                    }
                    
                  	// Any focus gain, the body's included, collapses the strip once it holds more
                  	// than one attachment.
                  	if( mAttachList.size() > 1 ){
                    	m_ivAttachExtend.setTag(1);
                		onExpandAttachment(false);
                	}
                }
                else if (v.getId() == R.id.txtEmailTo || v.getId() == R.id.txtEmailCc || v.getId() == R.id.txtEmailBcc) {
                    ((ComponentEditText)v).checkExtraEmailValue(-1);
                }
            }



			// Acts only in landscape; the view's screen position is read in a runnable posted 300
			// ms later, not inside the focus callback.
			private void scrollCompletely(ScrollView mSvComposerArea2, final View v) {

				 if (isPortrait() == false) {
                     /**
                      * 가로 모드에서 포커스 뷰가 보이는 영역 밖에 있으면
                      * 벗어난 만큼 더 스크롤한다.
                      **/
                     final int[] loc = new int[2];
                     m_svComposerArea.postDelayed(new Runnable() {
                         public void run() {
                             Rect rect = new Rect();
                             int scrollMore = 0;
                             v.getLocationOnScreen(loc);
                             m_svComposerArea.getWindowVisibleDisplayFrame(rect);
                             // A field whose top is at 100 under a visible top of 150 gives -50
                             // (scroll up); a field at 600 with height 80 and a visible bottom of
                             // 640 gives 40 (scroll down).
                             if (loc[1] < rect.top)
                                 scrollMore = (loc[1] - rect.top);
                             else if (loc[1] + v.getHeight() > rect.bottom)
                                 scrollMore = (loc[1] + v.getHeight() - rect.bottom);
                             if (scrollMore != 0) {
                                 GpmLog.d("Scroll Completely, " + scrollMore + "px more");
                                 m_svComposerArea.smoothScrollBy(0, scrollMore);
                             }
                         }
                     }, 300);
                 }
				
			}
        };
        // The same listener covers all five inputs; it tells the body apart by the id R.id.etBody.
        m_txtEmailTo.setOnFocusChangeListener(FOCUS_LISTENER);
        m_txtEmailCc.setOnFocusChangeListener(FOCUS_LISTENER);
        m_txtEmailBcc.setOnFocusChangeListener(FOCUS_LISTENER);
        m_txtEmailSubject.setOnFocusChangeListener(FOCUS_LISTENER);
        mHtmlBody.setOnFocusChangeListener(FOCUS_LISTENER);

    }


    /**
     * Hands one contact to the To field and returns whether the field took it; the Cc and Bcc
     * versions below work the same way.
     */
    public boolean setToTextArr(String name, String email) {
        GpmLog.i("###setToTextArr###", "str : " + name + " , email : " + email);
    	if( m_txtEmailTo.setToTextArr(name, email) ){
    		return true;
    	}
        return false;
    }

    public boolean setCcTextArr(String name, String email) {
    	if( m_txtEmailCc.setToTextArr(name, email) ){
    		return true;
    	}
        return false;
    }

    public boolean setBccTextArr(String name, String email) {
    	if( m_txtEmailBcc.setToTextArr(name, email) ){
    		return true;
    	}
        return false;
    }

    /**
     * Bitmap을 저장소에 JPEG 파일로 저장하고 첨부 객체로 만든다.<br>
     * 사진제목의 중복을 막기 위해서 폴더에 존재하지 않는 파일명이 생성될때까지 루프를 반복한다.
     *
     * @param bm Bitmap 데이터
     * @return Attachment 객체
     */
    private Attachment bitmapToAttachment(Bitmap bm) {
        // Returns null if the directory cannot be created, if the written path is not a regular
        // file, or if any exception is thrown.
        File externalFilePath = new File(FileMgr.getStoragePath(2));

        // 저장될 외부 디렉토리가 존재하지 않을때 생성 후 작업하도록
        if (!externalFilePath.isDirectory() && !externalFilePath.mkdirs()) {
            Util.myToast(MailWrite.this, getString(R.string.strFailMakeDir));
        } else {
            try {
                // Numbers are tried from 1 upward until an unused name turns up: when IMG001.jpg
                // exists and IMG002.jpg does not, IMG002.jpg is written. From 1000 on, the name
                // widens to IMG1000.jpg.
                int cnt = 1;
                while (true) {
                    String msFile = String.format("IMG%03d.jpg", cnt++);
                    String value = externalFilePath.toString() + "/" + msFile;
                    File file = new File(value);
                    if (!file.exists()) {
                        FileOutputStream out = new FileOutputStream(value);
                        // The JPEG is written at quality 100, and the size is read from the
                        // finished file.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        if (file.isFile()) {
                            Attachment attachment = new Attachment();
                            attachment.setM_szDisplayName(msFile);
                            attachment.setM_nFileSize(file.length());
                            attachment.setM_szFileFullPath(file.getAbsolutePath());
                            attachment.setM_szMimeType("image/jpeg");
                            attachment.setM_szUri(Uri.fromFile(file).toString());
                            attachment.setM_szDisplayFileSize(file.length());
                            return attachment;
                        } else {
                            Util.myToast(MailWrite.this, getString(R.string.attachFail));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            	GpmLog.i("MailWrite", e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Both single-item overloads turn their source into an Attachment through loadFileInfo and
     * leave null handling to addAttachment(Attachment).
     */
    private void addAttachment(String filepath) {
        addAttachment(loadFileInfo(filepath));
    }

    private void addAttachment(Uri uri) {
        GpmLog.i("MailWrite", "In addAttachment method, uri = [" + uri + "]");
        addAttachment(loadFileInfo(uri));
    }

    /**
     * Adds a batch of Uris on a worker thread. Code 4 is sent from the calling thread right after
     * the thread starts, and the worker sends code 6 when it finishes, including after an early
     * stop.
     */
    private void addAttachmentMultiple(final ArrayList<Parcelable> list) {
        if(list != null)
        {
            new Thread(new Runnable() {
                public void run() {
                    synchronized(mAttachList){
                        long maxSize = getMaxSendMessageSize();
                        long requestedSize = 0;

                        // Existing attachments are sent to the handler again with code 5 before
                        // the new ones, while the list lock is held.
                        for (Attachment attachment : mAttachList) {
                            //Attachments Send to listAttachment
                            Message msg = mHandler.obtainMessage();
                            msg.what = 5;
                            msg.obj = attachment;
                            mHandler.sendMessage(msg);
                        }

                        for (Parcelable parcelable : list) {
                            Uri uri = (Uri)parcelable;
                            if(uri == null)
                                continue;

                            // Null Uris and Uris that loadFileInfo cannot read are skipped without
                            // counting toward the size.
                            Attachment attachItem = loadFileInfo(uri);
                            if (attachItem == null)
                                continue;
                            // requestedSize counts only this batch, and it counts items that the
                            // DRM check later rejects. With a limit of 10485760, files of 6 MB and
                            // 5 MB keep the first; the second pushes the total past the limit, so
                            // code 2 is sent and the rest of the batch is dropped.
                            requestedSize += attachItem.getM_nFileSize();

                            if (requestedSize > maxSize) {
                                // 전체 파일 용량 넘음, 나머지 파일은 포기
                                mHandler.sendEmptyMessage(2);
                                break;
                            }

                            int isDrm = 0;
                            if (HUB_DEFINE.useDRM)
                                isDrm = HubUtil.IsDrmFile(attachItem.getM_szFileFullPath()); // drm검사

                            // A DRM file that may not be forwarded is left out; its name and the
                            // no-distribution text go to the handler as code 3 with arg1 3.
                            if (isDrm > 0) {
                                boolean isForwardValid = HubUtil.getForwardAvailable(MailWrite.this, attachItem.getM_szFileFullPath());

                                if (!isForwardValid) {
                                    String message = attachItem.getM_szDisplayName() + "\n";
                                    message += getString(R.string.sp_drm_no_distrubution_NORMAL);
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 3;
                                    msg.obj = message;
                                    msg.arg1 = 3;
                                    mHandler.sendMessage(msg);
                                    continue;
                                }
                            }
                            // An accepted item is added while the lock is held and then sent with
                            // code 5.
                            mAttachList.add(attachItem);
                            //Attachments Send to listAttachment
                            Message msg = mHandler.obtainMessage();
                            msg.what = 5;
                            msg.obj = attachItem;
                            mHandler.sendMessage(msg);
                        }
                    }
                    mHandler.sendEmptyMessage(6);
                }
            }).start();

            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * 최종 첨부 정보를 리스트로 저장
     *
     * @param att         첨부 정보
     */
    private void addAttachment(Attachment att) {
        // A null Attachment shows the failure toast and changes nothing.
        if(att == null){
        	GpmLog.i("MailWrite", "In addAttachment method, att = null!!!");
        	Util.myToast(MailWrite.this, getString(R.string.attachFail));
        	return;
        }
        
        // 첨부 개수/크기 제한
        if (!canAttach(att)) {
            showDialog(2);
            return;
        }

        // drm 에서 막힌 경우
        int isDrm = 0;
        if (HUB_DEFINE.useDRM)
        	isDrm = HubUtil.IsDrmFile(att.getM_szFileFullPath()); // drm검사

        // IsDrmFile is consulted only when HUB_DEFINE.useDRM is set; otherwise isDrm stays 0 and
        // the item is added directly.
        if (isDrm > 0) {
            boolean isForwardValid = HubUtil.getForwardAvailable(this, att.getM_szFileFullPath());

            if (isForwardValid) {
                mAttachList.add(att);
            } else {
                showDrmDialog(att.getM_szDisplayName(), false);
            }
        } else {
            mAttachList.add(att);
        }

        // setAttach runs after either DRM outcome, including when the item was refused.
        setAttach();
    }

    private long getMaxSendMessageSize() {

    	PreconfigProviderDAO preConfigDB =  new PreconfigProviderDAO(this);
        // The configured maximum is multiplied by 1024 each time this is called, so a stored 10240
        // yields 10485760.
        long maxAttachmentLimitedSize = preConfigDB.open().GetMaxSendingSize() * 1024;

        return maxAttachmentLimitedSize;
    }
    
}
