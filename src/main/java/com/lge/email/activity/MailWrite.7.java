/*
 * Composes and sends mail from an Android activity. Results from contact pickers, galleries,
 * cameras and recorders arrive in onActivityResult, which routes them by request code into the To,
 * Cc or Bcc fields, the HTML body or the attachment list. getAttachmentFromOuterApp builds the
 * outgoing intent and picks the request code that onActivityResult later matches, so both sides
 * must agree on each number. On Send, mAttachList is filtered by a forward check when DRM is
 * enabled, and VerifyAndSendMail then requires at least one recipient before starting a
 * MakeMessageTask. ActionPostSendMail removes the earlier draft copy and closes the screen when
 * called with a completed flag.
 */
package com.lge.email.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.privenex.message.email.HtmlComposer;
import com.lge.email.AccountMgr;
import com.lge.email.EmailPreferences;
import com.lge.email.PrefAccountSettings;
import com.lge.email.R;
import com.lge.email.data.Address;
import com.lge.email.data.Attachment;
import com.lge.email.data.ComponentEditText;
import com.lge.email.data.MailAccount;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.EmailSyncAPIs;
import com.lge.email.jni.polaris.EMSG_ADDRESSTYPE;
import com.lge.email.util.HUB_DEFINE;
import com.lge.email.util.HubUtil;
import com.lge.email.util.Util;
import java.util.ArrayList;
import java.util.List;

public class MailWrite extends Activity implements View.OnTouchListener
{
    /**
     * Set to null before either camera or video capture is launched. In onActivityResult a
     * non-null value is attached ahead of any image-capture result data, and for video only when
     * the result carries no Uri.
     */
    private Uri captureUri;
    Button m_btnSend; 
    Button m_btnAttach;
    public ComponentEditText m_txtEmailTo;
    public ComponentEditText m_txtEmailCc;
    public ComponentEditText m_txtEmailBcc;

    /**
     * Attachments for the message. Send clears this list and replaces it with a new list that
     * leaves out files failing the DRM forward check, so any reference to the old list ends up
     * empty.
     */
    private ArrayList<Attachment> mAttachList;   
    /**
     * Only one build-and-send task is tracked; VerifyAndSendMail cancels an unfinished one before
     * starting the next.
     */
    private MakeMessageTask mMakeMessageTask;
    /**
     * ActionPostSendMail compares this with 5 to choose which earlier copy of the message is
     * removed after sending.
     */
    int mailWriteType;
    /**
     * Extra key for the array of display names that the contact picker returns next to the
     * Intent.EXTRA_EMAIL address array.
     */
    String ExtraKey_DISPLAY_NAME = "com.android.contacts.extra.DISPLAY_NAME";
    
    /**
     * Set true by every activity result except request code 1431.
     */
    private boolean isDraftSave;   
    /**
     * When true, ActionPostSendMail removes message mDraftSaveId from the send account's draft box
     * after a completed send.
     */
    private boolean mSaveUpdate; 
    public int mDraftSaveId;
    
    /**
     * Body editor; images returned for request code 6 are inserted here at the caret.
     */
    private HtmlComposer mHtmlBody = null;  

    MailAccount m_SendAccount = null; 
    MailMessage mEmail;
    MailMessage mEmailLoaded;
    AlertDialog m_addAtachDlg; 
    /**
     * Dismissed at the end of onActivityResult if showing, but only on paths that break out of the
     * routing switch rather than return early.
     */
    private ProgressDialog mReadyProgress;
    private String tempRecordingFileName;
    /**
     * Fallback file path for a voice recording whose result comes back with no intent.
     */
    private String attachedRecordPath;
    /**
     * Prefix joined to each attachment's full path before the DRM check and the forward check.
     */
    private String drmPath = "/data/data/com.lge.email/";
    /**
     * Cleared when request code 0 returns.
     */
    Boolean isFileClicked;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GpmLog.s(HUB_DEFINE.LifeCycleTag, "---onActivityResult---requestCode="+requestCode+", resultCode="+resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            // For 1431, an OK result continues set-up through onCreateNormal and any other result
            // closes the screen; the code returns before routing or progress dismissal.
            case 1431 :
                if (resultCode == RESULT_OK) {
                    onCreateNormal();
                } else {
                    finish();
                }
                return;
            // Code 0 has no break, so it falls into default and also sets isDraftSave.
            case 0 :
                isFileClicked = false;
            default :
                isDraftSave = true;

        }

        // Codes not listed here, including 0, do nothing in this pass and only reach the progress
        // dismissal at the end.
        switch(requestCode) {
            case R.id.btnEmailToContact :
            case R.id.btnEmailCcContact :
            case R.id.btnEmailBccContact :
                
                // A cancelled or failed picker only logs, and the recipient fields stay unchanged.
                if(resultCode != RESULT_OK)
                {
                    GpmLog.i("MailWrite", "In Address Button process, Result is not OK!");
                }
                else 
                {
                	if(data == null)
                	{
                		 GpmLog.e("Fatal_Error", "---data == null");
                		return;
                	}
                	

                	// The picker returns parallel arrays of addresses and names. The name array
                	// may be missing or shorter than the address array, so every name is read
                	// through elementAt, which yields an empty string for an absent entry.
                	String[] contactAddress = data.getStringArrayExtra(Intent.EXTRA_EMAIL);
                	String[] contactName = data.getStringArrayExtra(ExtraKey_DISPLAY_NAME);
                    if(contactAddress == null) {
                        GpmLog.e("Fatal_Error", "---contactAddress == null");
                        return;
                    }
                    GpmLog.i(null, "---contactAddress : "+elementAt(contactAddress, 0)+",contactName : "+elementAt(contactName, 0));
                    
                    // The loop bound comes from the address array alone, so extra names beyond it
                    // are ignored.
                    int max = contactAddress.length;
                    
                    switch(requestCode)
                    {
                    	case R.id.btnEmailToContact :
                    	{
                    		// Each non-null address is added to the To field with its matching
                    		// name. A false return from makeEmailListData breaks the loop. For
                    		// example, with three addresses where the second returns false, the
                    		// third is never offered.
                    		for (int i = 0; i < max; i++) {                    	
                                if (contactAddress[i] == null)
                                    continue;

                                m_txtEmailTo.requestFocus();
                                String szDisplayEmail = contactAddress[i];
                                boolean bResult = m_txtEmailTo.makeEmailListData(elementAt(contactName, i), szDisplayEmail);
                                if (bResult == false)
                                {
                                    Log.w("max", "---------------- over - contact search ----------------");
                                    break;
                                }
                    		}

                    		// Refreshes the field's display after the loop, even when nothing was
                    		// added.
                    		m_txtEmailTo.setTextDisplayAddress();
                    		
                    	} break;
                    	
                    	// Same loop as the To branch, filling the Cc field instead.
                    	case R.id.btnEmailCcContact :
                    	{
                    		for (int i = 0; i < max; i++) {                    	
                                if (contactAddress[i] == null)
                                    continue;

                                m_txtEmailCc.requestFocus();
                                String szDisplayEmail = contactAddress[i];
                                boolean bResult = m_txtEmailCc.makeEmailListData(elementAt(contactName, i), szDisplayEmail);
                                if (bResult == false)
                                {
                                    Log.w("max", "---------------- over - contact search ----------------");
                                    break;
                                }
                    		}

                    		m_txtEmailCc.setTextDisplayAddress();
                    		
                    	} break;
                    	
                    	// Same loop again, filling the Bcc field.
                    	case R.id.btnEmailBccContact :
                    	{
                    		for (int i = 0; i < max; i++) {                    	
                                if (contactAddress[i] == null)
                                    continue;

                                m_txtEmailBcc.requestFocus();
                                String szDisplayEmail = contactAddress[i];
                                boolean bResult = m_txtEmailBcc.makeEmailListData(elementAt(contactName, i), szDisplayEmail);
                                if (bResult == false)
                                {
                                    Log.w("max", "---------------- over - contact search ----------------");
                                    break;
                                }
                    		}

                    		m_txtEmailBcc.setTextDisplayAddress();
                    		
                    	} break;
                    }                        
                }
                break;

            case 4 :    // pick contact
                GpmLog.i("MailWrite", "--REQ_PICK_CONTACT:");
                break;

            case 5 :    // edit attachment
                GpmLog.i("MailWrite", "--REQ_EDIT_ATTACH:");
                break;

            case 6 :    // image inserted into the HTML body
                // Both data and an OK result are required; otherwise the code logs and returns,
                // skipping the progress dismissal.
                if(data != null && resultCode == RESULT_OK)
                {
                    // loadFileInfo turns the returned Uri into an Attachment; its full path is
                    // what InsertImage receives.
                    Attachment attach = loadFileInfo(data.getData());
                    String fileFullPath = attach.getM_szFileFullPath();
        
                	// When canAttach refuses the file, dialog 2 is shown and nothing is inserted.
                	if (canAttach(attach)) {
                		mHtmlBody.requestFocus();
                  	 	// A return of 0x500 shows the cannot-attach toast. Any other value is
                  	 	// treated as inserted: a line break follows the image and the view scrolls
                  	 	// to the caret so typing continues below it.
                  	 	if(mHtmlBody.InsertImage(fileFullPath) == 0x500) {
                  	 		GpmLog.i("MailWrite", "mHtmlBody.InsertImage(fileFullPath) == 0x500");
                		    Util.myToast(this, getString(R.string.strCantAttach));
                  	 	}
                  	 	else
                  	 	{
                  	 		GpmLog.i("MailWrite", "mHtmlBody.InsertImage(fileFullPath) is not 0x500");
                            mHtmlBody.insertHtmlString("<br>");
                            mHtmlBody.requestScrollToCaret();
                  	 	}
                	}
                    else { 
                    	showDialog(2);
                    }  
                    
                    GpmLog.i("MailWrite", "fileFullPath = [" + fileFullPath + "]");  
                    
                } else {
                    GpmLog.e("Fatal_Error", "---data == null || resultCode != RESULT_OK");
                    return;
                }
                break;

            case 7 :    // get content
                if(resultCode == RESULT_OK)
                {
                    // A null intent on an OK result returns early, skipping the progress
                    // dismissal; a cancelled pick just breaks.
                    if(data == null)
                    {
                        GpmLog.e("Fatal_Error", "---data == null");
                        return;
                    }
                    GpmLog.i("MailWrite", "---REQ_GET_CONTENT : Uri : "+data.getData());
                    addAttachment(data.getData());
                }
                break;

            case 8 :    // image capture

                if(resultCode == RESULT_OK)
                {
                    // Source order for a captured image: captureUri first, then a Uri from the
                    // result data, then a Bitmap under the "data" extra converted by
                    // bitmapToAttachment. If none is present, a capture-failure toast is shown.
                    if(captureUri != null)
                    {
                        GpmLog.i("MailWrite", "---REQ_ACTION_IMAGE_CAPTURE : captureUri : "+captureUri);
                        addAttachment(captureUri);
                    }
                    else if(data != null)
                    {
                        // getData yields a Uri or null; null is not a Uri, so it falls to the
                        // Bitmap branch.
                        Object obj = data.getData();
                        if (obj instanceof Uri) {
                            Uri uri = (Uri) obj;
                            GpmLog.i("MailWrite", "---REQ_ACTION_IMAGE_CAPTURE : Uri : "+uri);
                            addAttachment(uri);
                        }
                        else {
                            GpmLog.i("MailWrite", "REQ_ACTION_IMAGE_CAPTURE : by returned Bitmap");
                            Bitmap bm1 = null;

                            if(data != null)
                                bm1 = (Bitmap)data.getParcelableExtra("data");

                            if(bm1 != null)
                                addAttachment(bitmapToAttachment(bm1));
                            else
                                Util.myToast( this, getString(R.string.captureFail));
                        }
                    }
                    else {
                        // Reached when both captureUri and data are null, so bm1 stays null and
                        // the failure toast is shown.
                        GpmLog.i("MailWrite", "REQ_ACTION_IMAGE_CAPTURE : by returned Bitmap");
                        Bitmap bm1 = null;

                        if(data != null)
                            bm1 = (Bitmap)data.getParcelableExtra("data");

                        if(bm1 != null)
                            addAttachment(bitmapToAttachment(bm1));
                        else
                            Util.myToast( this, getString(R.string.captureFail));
                    }
                } 
                else {
                	GpmLog.i("MailWrite", ">> Capture Canceled >>");
                }
                break;
            
            case 9 :    // video capture
            	// Data is checked before resultCode, so a cancelled capture that returns no intent
            	// also returns early without dismissing progress.
            	if(data == null)
                {
                    GpmLog.e("Fatal_Error", "---data == null");
                    return;
                }
            	if(resultCode == RESULT_OK) {
            		Object obj = data.getData();
                    // With no Uri in the result, captureUri is attached instead if it is set;
                    // otherwise a capture-failure toast is shown.
                    if (obj == null) {
                    	 GpmLog.i("MailWrite", "---REQ_ACTION_VIDEO_CAPTURE : captureUri : "+captureUri);
                         if (captureUri != null)
                             addAttachment(captureUri);
                         else
                             Util.myToast(this, getString(R.string.captureFail));
                    }
                    else if (obj instanceof Uri) {
                    	GpmLog.i("MailWrite", "---REQ_ACTION_VIDEO_CAPTURE : Uri : " + (Uri)obj);
                    	 addAttachment((Uri)obj);
                    }
            	}
            	else
            	{
            		GpmLog.i("MailWrite", ">> Capture Canceled >>");
            	}
            	break;
            case 10 :   // voice record
            	if(resultCode == RESULT_OK)
            	{
            		// A returned intent supplies the recording Uri. Without one, the stored path
            		// is attached through the String overload of addAttachment, or an
            		// attach-failure toast is shown when that path is null too.
            		if (data != null) {
            			GpmLog.i("MailWrite", "---REQ_ACTION_VOICE_RECORD : Uri : " + data.getData());
            			addAttachment(data.getData());
            		}
            		else {
            			GpmLog.i("MailWrite", "---REQ_ACTION_VOICE_RECORD : path : " + attachedRecordPath);
            			if (attachedRecordPath != null)
            				addAttachment(attachedRecordPath);
            			else
            				Util.myToast(this, getString(R.string.attachFail));
            		}
            	}
            	break;
        }

        // Reached only by paths that break out of the routing switch.
        if(mReadyProgress != null && mReadyProgress.isShowing()) {
            mReadyProgress.dismiss();
        }
        
    }
    
    /**
     * Maps the attach-dialog choice to an intent and a request code. Request code 7 covers the
     * picker-style choices 0, 2, 4 and 6. Camera uses 8, video capture 9 and voice record 10,
     * matching the cases in onActivityResult. A choice outside 0 to 6 launches the plain
     * GET_CONTENT intent with no type.
     */
    private void getAttachmentFromOuterApp(int which)
    {
        Intent intent = null;
        int resultCode = 7;
        
        try
        {
            // The variable holds the storage state string, not a size. Nothing is launched unless
            // external storage reports MEDIA_MOUNTED.
            String freeSize = Environment.getExternalStorageState();
            if(!freeSize.equals(Environment.MEDIA_MOUNTED)) {
                Util.myToast(this, getString(R.string.unMountedMsg));
            } else {
                // The DRM action extra goes on this base intent. Cases 1, 3, 4 and 5 replace the
                // intent, so only choices 0, 2 and 6 keep that extra.
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.putExtra("com.lge.lgdrm.extra.ACTION", 1);
                
                switch(which)
                {
                    case 0 :    //Image
                    {
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                    } break;
                    
                    case 1 :    //Camera
                    {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        
                        // Cleared so that onActivityResult uses the returned data unless
                        // captureUri is set again before the result arrives.
                        captureUri = null;
                        intent.putExtra("EmailAttach", 1);
                        
                        resultCode = 8;
                    } break;                
                    
                    case 2 :    //video
                    {
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("video/*");
                    } break;
                
                    case 3 :    //video_capture
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.TITLE, this.getString(R.string.txt_capture_video));
                    
                        captureUri = null;

                        GpmLog.i(null, "---getAttachmentFromOuterApp():: captureUri=" + captureUri);
                        
                        intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        resultCode = 9;
                    } break;
                    
                    case 4 :    //Audio
                    {
                        intent = new Intent();
                        intent.setClassName("com.android.music", "com.android.music.MusicPicker");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                    } break;
                
                    case 5 :  //voice_record
                    {
                        intent = new Intent();
                        intent.setType("audio/amr");
                        intent.putExtra("mms", true);
                        // The recorder activity's package is chosen by HUB_DEFINE.isBProject; both
                        // choices use ACTION_GET_CONTENT with type audio/amr.
                        if(HUB_DEFINE.isBProject) {
                            intent.setClassName("com.lge.soundrecorder", "com.lge.soundrecorder.SoundRecorder");
                        }
                        else {
                            intent.setClassName("com.android.soundrecorder", "com.android.soundrecorder.SoundRecorder");
                        }
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        resultCode = 10;
                        GpmLog.i(null, "---getAttachmentFromOuterApp():: tempRecordingFileName=" + tempRecordingFileName);                       
                    } break;
                    
                    case 6 :    //docu-note
                    {
                        // The flags are tested in order, so useDocMaster wins over isGlobal when
                        // both are set.
                        if (HUB_DEFINE.useDocMaster) {
                            intent.setClassName("com.privenex.docMaster", "com.privenex.docMaster.FileManagerActivity");
                            GpmLog.i("Mail Write getAttachmentFromOuterApp()"+"com.privenex.docMaster.FileManagerActivity");
                        } else if (HUB_DEFINE.isGlobal) {
                            intent.setClassName("com.tf.thinkdroid.lgeglobal",
                                    "com.tf.thinkdroid.manager.activity.DocumentChooser");
                        } else {
                            intent.setClassName("com.tf.thinkdroid.lge",
                                    "com.tf.thinkdroid.manager.activity.DocumentChooser");
                        }
                    } break;
                }

                /* check apps that handle implicit intent */
                PackageManager pkgManager
                   = MailWrite.this.getPackageManager(); 
                // If any activity resolves the intent, it is launched directly. Otherwise it is
                // wrapped in a chooser with the same request code, so onActivityResult sees the
                // same code either way.
                final List<ResolveInfo> openHandlers =
                   pkgManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                if(openHandlers.size() > 0){
                    startActivityForResult(intent, resultCode);
                }
                else{
                    Intent chooser = Intent.createChooser(intent, getString(R.string.chooseSource));
                    startActivityForResult(chooser, resultCode);               
                }
            }
            
        }
        catch( Exception e) { 
            // Any failure while building or launching, such as ActivityNotFoundException from
            // startActivityForResult, ends in an attach-failure toast.
            e.printStackTrace();
            Util.myToast(this, getString(R.string.attachFail));
        }
    }
    
    /**
     * Opens attach dialog 3 unless m_addAtachDlg is already showing; a null dialog counts as not
     * showing.
     */
    private void AttachmentProcess()
    {    	
        if(m_addAtachDlg == null || (m_addAtachDlg != null && m_addAtachDlg.isShowing() == false))
        	showDialog(3);
    }
    
    private void SetEventListenerBottomButtons()
    {
        m_btnAttach.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                AttachmentProcess();
            }
        });
        
        m_btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GpmLog.i("MailWrite", "Click Send Button");
                
                // Runs before the attachment filtering and the recipient check.
                checkAllEditTextExtra();

                // Collects the display names of blocked files, each followed by a comma.
                String forwardInvalidFiles = "";
                ArrayList<Attachment> send_attach_list = new ArrayList<Attachment>();
                if(mAttachList != null) {

                    if(mAttachList.size() > 0)
                    {
                        for(Attachment attach_item : mAttachList)
                        {
                            int nResult = 0;
                            
                            // With DRM disabled, nResult stays 0 and every attachment is kept.
                            if (HUB_DEFINE.useDRM) {
								nResult = HubUtil.IsDrmFile(drmPath +attach_item.getM_szFileFullPath());
                            }

                            // A positive result marks a DRM file, which is kept only if forwarding
                            // is allowed. For example, a blocked a.dcf and a plain b.jpg leave the
                            // list holding b.jpg and the name string holding "a.dcf,".
                            if (nResult > 0)
                            {
                                boolean isForwardValid = HubUtil.getForwardAvailable(MailWrite.this, drmPath +attach_item.getM_szFileFullPath());
								if(isForwardValid == false) {  
                                    forwardInvalidFiles = forwardInvalidFiles + attach_item.getM_szDisplayName() + ',';
                                }
                                else {  
                                    send_attach_list.add(attach_item);
                                }
                            }
                            else    // NON DRM
                            {
                                send_attach_list.add(attach_item);
                            }
                        }
                    }
                    // Blocked files are dropped from the attachment list before the dialog is
                    // shown, so they stay removed whatever the user chooses there.
                    mAttachList.clear();
                    mAttachList = send_attach_list;
                }
                
                if (forwardInvalidFiles.equals("")) {    // all attachments may be forwarded
                    VerifyAndSendMail(); 
                }
                else {  // one or more attachments may not be forwarded
                    // Strips the trailing comma, so "a.dcf,b.dcf," becomes "a.dcf,b.dcf". This
                    // path shows the DRM dialog instead of calling VerifyAndSendMail.
                    forwardInvalidFiles = forwardInvalidFiles.substring(0, forwardInvalidFiles.length()-1);   // remove last ','
                    showDrmDialog(forwardInvalidFiles, true);
                }
            }
        });
    }

    /**
     * A field counts as empty when its trimmed text equals its trimmed prefix label. Cc and Bcc
     * are read only while no recipient has been found. For example, with To holding only its
     * prefix and Cc holding an address, the flag turns false at Cc and Bcc is never read.
     */
    private void VerifyAndSendMail() {
        
        boolean bHasNoRecipient = false;
        
        String txtEmailAddr = m_txtEmailTo.getText().toString();
        if(txtEmailAddr.trim().equals(m_txtEmailTo.getPrefix().trim())) {
            bHasNoRecipient = true;
        }
        
        if(bHasNoRecipient) {
            txtEmailAddr = m_txtEmailCc.getText().toString();
            if(txtEmailAddr.trim().equals(m_txtEmailCc.getPrefix().trim())) {
                bHasNoRecipient = true;
            } else {
                bHasNoRecipient = false;
            }
        }
        
        if(bHasNoRecipient) {
            txtEmailAddr = m_txtEmailBcc.getText().toString();
            if(txtEmailAddr.trim().equals(m_txtEmailBcc.getPrefix().trim())) {
                bHasNoRecipient = true;
            } else {
                bHasNoRecipient = false;
            }
        }
        
        // With no recipient in any field, a toast is shown and focus returns to To with the caret
        // at the end of its text.
        if(bHasNoRecipient) {
            Util.myToast(this, getString(R.string.noRecipient));
            m_txtEmailTo.requestFocus();
            m_txtEmailTo.setSelection(m_txtEmailTo.getText().length());
        } else {
            // Any unfinished task is cancelled first, so only the newest task can go on to build
            // and send the message.
            if(mMakeMessageTask != null && mMakeMessageTask.getStatus() != AsyncTask.Status.FINISHED) {
                mMakeMessageTask.cancel(true);
            }
            mMakeMessageTask = (MakeMessageTask) new MakeMessageTask(0, true, false, false, false, false)
                    .execute(new Void[] {});
        }
    }

    /**
     * True when the account at index in AccountMgr's list has a non-empty incoming login ID.
     */
    private boolean isAccountSetted(int index) {
        MailAccount account = (MailAccount) (AccountMgr.getMgr().getAccountList()).get(index);
         if (account.getIncomingLoginID().equals(""))
            return false;
        else
            return true;
    }
    
    /**
     * Returns "" for a null array or an out-of-range index. For example, elementAt(null, 0) and
     * elementAt({"a"}, 1) both give "".
     */
    private static String elementAt(String[] array, int index) {
        return (array != null && index >= 0 && index < array.length) ? array[index] : "";
    }

    /**
     * Does nothing when isCompleted is false, leaving the screen open. For type 5, the message
     * being edited is removed from its own folder by its folder and message IDs. Otherwise, when
     * mSaveUpdate is set, mDraftSaveId is removed from the send account's draft box. A result of 0
     * only adds a log line, and the screen finishes either way.
     */
    private void ActionPostSendMail(boolean isCompleted)
    {
        if(isCompleted)
        {
            if (mailWriteType == 5) {
                int nDraftDelFolderId = mEmail.getFolderID();
                int nDraftDelMsgId = mEmail.getMsgID();
                
                int res = EmailSyncAPIs.getObj(this).folderRemoveMessage(nDraftDelFolderId, Integer.toString(nDraftDelMsgId), false);
                if (res == 0) {
                    GpmLog.i("MailWrite", "In DRAFT BOX, previous mail was deleted!");
                }
            } else {
                if (mSaveUpdate) {
                    int res = EmailSyncAPIs.getObj(this).folderRemoveMessage(
                                m_SendAccount.getDraftBoxID(), Integer.toString( mDraftSaveId), false);
                    if(res == 0) {
                        GpmLog.i(null, "In DRAFT BOX, previous mail was deleted!");
                    }
                }
            }
            
            finish();
        }
    }
    
    /**
     * The title gets the user name in parentheses when one is set. The message joins prefix and
     * address with a space, and OK only dismisses the dialog.
     */
    public void showNotValidEmailPopup(String prefix, Address email) {
        String title = getString(R.string.sp_invalid_address_NORMAL);
        if (!TextUtils.isEmpty(email.getEditUserName())) {
                title += " (" + email.getEditUserName() + ")";
        }
        AlertDialog.Builder db = new AlertDialog.Builder(MailWrite.this);
        db.setTitle( title );
        db.setMessage(prefix + " " + email.getEditAddress());
        db.setPositiveButton(R.string.sp_btn_ok_SHORT, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                dialog.dismiss();
            }
        });
        db.show();
    }
    
    /**
     * Refreshes the account settings and turns the signature into HTML lines: each
     * newline-separated part is preceded by "\n<br>\n", so "A\nB" becomes "\n<br>\nA\n<br>\nB". An
     * empty signature, null settings or any exception yields "".
     */
    private String GetEmailSignature(MailAccount selAccount) {
        try {
            selAccount.refreshSettingInfo(EmailPreferences.getPreferences(this));
            PrefAccountSettings selSetting = selAccount.getSettingInfo();
            if (selSetting != null) {
                StringBuilder builderSignature = new StringBuilder();
                String Signature = selSetting.getSignatureText();
                if (TextUtils.isEmpty(Signature))
                    return "";
                else {
                    String[] sigs = Signature.split(String.valueOf('\n'));
                    int size = sigs.length;
                    for( int i = 0; i < size; i++)
                        builderSignature.append("\n<br>\n" + sigs[i]);
                    return builderSignature.toString();
                }
            }
        } catch (Exception e) {
            GpmLog.e("MailWrite", e.getMessage());
        }
        return "";
    }
    
    /**
     * Copies mEmailLoaded's From, To, Cc and Bcc addresses, then its subject, body and attachments
     * onto the native message handle. It then marks the loaded message's body as complete and the
     * message as read.
     */
    public void Temp_setHandleFromMsgData(long hMessage)
    {
        mEmailLoaded.setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_FROM, mEmailLoaded.getFrom());
        mEmailLoaded.setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_TO, mEmailLoaded.getTo());
        mEmailLoaded.setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_CC, mEmailLoaded.getCc());
        mEmailLoaded.setAddressToHandle(hMessage, EMSG_ADDRESSTYPE.eMSG_BCC, mEmailLoaded.getBcc());
        mEmailLoaded.setSubjectToHandle(hMessage);
        mEmailLoaded.setBodyToHandle(hMessage, mEmailLoaded.getBody(), 0L);
        mEmailLoaded.setAttachmentToHandle(hMessage, mEmailLoaded.getAttachment());
        mEmailLoaded.setMsgBodyCompleted(true);
        mEmailLoaded.setReadStatus(true);
    }
}
