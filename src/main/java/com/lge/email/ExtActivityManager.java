package com.lge.email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lge.email.activity.AccountAdvancedSetting;
import com.lge.email.activity.AccountEmailSettingSignature;
import com.lge.email.activity.AccountEmailSettingSignatureMultiSelect;
import com.lge.email.activity.AccountList;
import com.lge.email.activity.AccountNewMain;
import com.lge.email.activity.AccountServerConnect;
import com.lge.email.activity.FolderList;
import com.lge.email.activity.MailList;
import com.lge.email.activity.MailSearch;
import com.lge.email.activity.MailSetting;
import com.lge.email.activity.MailView;
import com.lge.email.activity.MailWrite;
import com.lge.email.data.Address;
import com.lge.email.data.MailHeader;
import com.lge.email.data.MailMessage;
import com.lge.email.debug.GpmLog;

import java.util.ArrayList;

/**
 * Static helpers that start each mail screen with an explicit Intent. Methods wrapped in try log
 * any launch failure and return without starting anything. The ones without try let exceptions
 * such as ActivityNotFoundException reach the caller. Extra keys and numeric codes here must match
 * what the target screens read.
 */
public class ExtActivityManager {

    /**
     * 계정 목록을 보기 위해 메일 계정 목록 화면을 새로 띄운다.
     */
    public static void startAccountList(Context context) {
        try {
            Intent intent = new Intent(context, AccountList.class);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }
    
    /**
     * 폴더, 카테고리 목록을 보기 위해 메일 폴더 목록 화면을 새로 띄운다.
     * @param nAccountID 선택된 계정 ID
     */
    public static void startFolderList(Context context, int nAccountID) {
        try {
            Intent intent = new Intent(context, FolderList.class);
            intent.putExtra("accountListPos", nAccountID);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }
    
    /**
     * 메일 목록을 보기 위해 메일 목록 화면을 새로 띄운다.
     * @param nAccountID 선택된 계정 ID
     * @param nMailBoxID 선택된 메일함 ID
     */
    public static void startMailList(Context context, int nAccountID, int nMailBoxID) {
        Intent intent = new Intent(context, MailList.class);
        // "viewMode" picks the list scope: 1 is one account's folder, 2 combined inbox, 3 combined
        // drafts, 4 combined outbox. This method has no try, so launch failures reach the caller.
        intent.putExtra("viewMode", 1);
        // The account ID travels under the key "accountListPos", and the mailbox ID under
        // "folderListPos".
        intent.putExtra("accountListPos", nAccountID);
        intent.putExtra("folderListPos", nMailBoxID);
        context.startActivity(intent);
    }
    
    /**
     * 받은 메일함을 보기 위해 계정의 받은 메일함 목록 화면을 새로 띄운다.
     * @param nAccountID 선택된 계정 ID
     */
    public static void startMailListInbox(Activity context, int nAccountID) {
        Intent intent = new Intent(context, MailList.class);
        intent.putExtra("viewMode", 1);
        intent.putExtra("accountListPos", nAccountID);
        // "folderListInbox" set to 1 takes the place of a mailbox ID, and the list opens that
        // account's inbox.
        intent.putExtra("folderListInbox", 1);
        context.startActivity(intent);
    }
    
    /**
     * 받은 메일함을 보기 위해 계정의 받은 메일함 목록 화면을 새로 띄운다.
     * @param nAccountID 선택된 계정 ID
     */
    public static void startMailListInbox(Activity context, int nAccountID, boolean Airplanmode) {
        Intent intent = new Intent(context, MailList.class);
        intent.putExtra("viewMode", 1);
        intent.putExtra("accountListPos", nAccountID);
        intent.putExtra("folderListInbox", 1);
        // The boolean argument is stored under "fromAddaccount", whatever its parameter name
        // suggests.
        intent.putExtra("fromAddaccount", Airplanmode);
        context.startActivity(intent);
    }

    /**
     * 전체 받은 메일함을 보기 위해 계정의 전체 받은 메일함 목록 화면을 새로 띄운다.
     */
    public static void startMailListCombinedInbox(Context context) {
        Intent intent = new Intent(context, MailList.class);
        intent.putExtra("viewMode", 2);
        context.startActivity(intent);
    }

    /**
     * 전체 임시함을 보기 위해 계정의 전체 임시함 목록 화면을 새로 띄운다.
     */
    public static void startMailListCombinedDraft(Context context) {
        Intent intent = new Intent(context, MailList.class);
        intent.putExtra("viewMode", 3);
        context.startActivity(intent);
    }
    
    /**
     * 전체 보낼 메일함을 보기 위해 계정의 전체 보낼 메일함 목록 화면을 새로 띄운다.
     */
    public static void startMailListCombinedOutbox(Context context) {
        Intent intent = new Intent(context, MailList.class);
        intent.putExtra("viewMode", 4);
        context.startActivity(intent);
    }
    
    /**
     * 메일 검색을 하기 위해 메일 검색 화면을 새로 띄운다.
     * @param nAccountID 선택된 계정 ID
     * @param nMailBoxID 검색될 메일함 ID
     * @param bCombinedSrch 전체 메일함을 통합 검색 하는 경우
     */
    public static void startMailSearch(Context context, int nAccountID, int nMailBoxID, boolean bCombinedSrch) {
        // This is not inside try, and the cast below needs an Activity. A plain Context throws
        // ClassCastException to the caller. The result comes back with request code 11.
        Intent intent = new Intent(context, MailSearch.class);
        intent.putExtra("accountListPos", nAccountID);
        intent.putExtra("mailBoxID", nMailBoxID);
        intent.putExtra("combinedSearch", bCombinedSrch);
        ((Activity)context).startActivityForResult(intent, 11);
    }
    
    /**
     * 메일을 보기 위해 메일 보기 화면을 새로 띄운다.
     * @param mailPos 선택된 메일 포지션
     * @param mailViewMode 이동할 수 있는 목록의 범위
     */
    public static void startMailView(Context context, int mailPos, int mailViewMode) {
        Intent intent = new Intent(context, MailView.class);
        intent.putExtra("mailPos", mailPos);
        // The same "viewMode" key is used here, but it holds the caller's mailViewMode, the range
        // the viewer can move through.
        intent.putExtra("viewMode", mailViewMode);
        context.startActivity(intent);
    }
    
    /**
     * 폴더 검색을 하기 위해 메일 검색 화면을 새로 띄운다.
     * @param nAccountID 선택된 계정 ID
     */
    public static void startMailFolderSearch(Context context, int nAccountID) {
        // Unlike startMailSearch, no mailbox or combined flag is sent, and no result is requested.
        Intent intent = new Intent(context, MailSearch.class);
        intent.putExtra("accountListPos", nAccountID);
        context.startActivity(intent);
    }
    
    /**
     * 새로운 계정을 추가하기 위해 계정 추가 화면을 새로 띄운다.
     * @param nSelIdx 선택된 계정 추가 항목
     */
    public static void startAccountNewMain(Context context, int nSelIdx) {
        try {
            Intent intent = new Intent(context, AccountNewMain.class);
            intent.putExtra("selidx", nSelIdx);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * "계정이 없습니다" 화면에서 "계정 추가" 버튼을 눌렀을 때 계정 추가 화면
     */
    public static void startAccountNewMainNoAccount(Activity context) {
        try {
            Intent intent = new Intent(context, AccountNewMain.class);
            // The flag is the string "true", not a boolean, so the receiver has to read it as a
            // String extra. The result returns with request code 1431.
            intent.putExtra("NoAccount", "true");
            context.startActivityForResult(intent, 1431);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * 계정의 서명을 보기 위해 계정 서명 화면을 새로 띄운다.
     * @param nAccountIndex 선택된 계정 ID
     */
    public static void startAccountSignature(Context context, int nAccountIndex) {
        try {
            Intent intent = new Intent(context, AccountEmailSettingSignature.class);
            intent.putExtra("selectedAccountidx", nAccountIndex);
            context.startActivity(intent);
            // This line only logs when startActivity returned without throwing.
            GpmLog.d("hwc-2", "AccountEmailSettingSignature Form called..");
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * 복수계정 서명 선택을 지원하는 계정 서명 화면
     * @param nAccountIndex 선택된 계정 INDEX
     */
    public static void startAccountSignatureMultiselect(Context context,
            int nAccountIndex) {
        try {
            Intent intent = new Intent(context, AccountEmailSettingSignatureMultiSelect.class);
            intent.putExtra("selectedAccountidx", nAccountIndex);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * 쓰기 화면을 띄운다.
     */
    public static void startMailWrite(Context context) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * 쓰기 화면을 띄운다. 초기 수신자 목록을 같이 넣어준다.
     */
    public static void startMailWrite(Context context, String To) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("to", To);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }
    
    /**
     * 답장 메일 쓰기 화면을 띄운다.
     * 원본 헤더 및 메시지를 인자로 사용한다.
     */
    public static void startMailWriteReply(Context context, MailHeader header, MailMessage message) {
        // The cast below only works when context is an Activity. Otherwise the exception is caught
        // and logged, and the reply screen does not open.
        try {
            Intent intent = new Intent(context, MailWrite.class);
            // "Type" selects the write mode: 2 reply, 3 reply all, 4 forward, 5 draft, 6 edit, 7
            // resend. A plain write sends no "Type".
            intent.putExtra("Type", 2);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE_REPLY);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }
    
    /**
     * 답장 메일 쓰기 화면을 띄운다.
     * 원본 헤더 및 메시지를 인자로 사용한다.
     */
    public static void startMailWriteReplyAssignAccount(Context context, int nAccountPos, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 2);
            intent.putExtra("AccountPos", nAccountPos);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE_REPLY);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }    
    
    /**
     * 전체 답장 메일 쓰기 화면을 띄운다.
     * 원본 헤더 및 메시지를 인자로 사용한다.
     */
    public static void startMailWriteReplyAll(Context context, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 3);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE_REPLY);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }
    
    /**
     * 전체 답장 메일 쓰기 화면을 띄운다.
     * 원본 헤더 및 메시지를 인자로 사용한다.
     */
    public static void startMailWriteReplyAllAssignAccount(Context context, int nAccountPos, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 3);
            intent.putExtra("AccountPos", nAccountPos);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            
            // The receiving screen gets the original Cc addresses as strings under "ccStr". A null
            // Cc list gives an empty list, so the extra is always present. A null message throws
            // here, is caught and logged, and nothing is started.
            ArrayList<Address> listCc = message.getCc();
            ArrayList<String> ccStr = new ArrayList<String>();
            if(listCc != null) {
                for (int i = 0; i < listCc.size(); i++) {
                    // Inserting at index i appends in order, so ccStr keeps the same order as
                    // listCc.
                    ccStr.add(i, listCc.get(i).toString());
                }
            }
            intent.putStringArrayListExtra("ccStr", ccStr);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE_REPLY);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }    
    
    /**
     * 전송 메일 쓰기 화면을 띄운다.
     * 원본 헤더 및 메시지를 인자로 사용한다.
     */
    public static void startMailWriteForward(Context context, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 4);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE_FORWARD);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }   
    
    /**
     * 전송 메일 쓰기 화면을 띄운다.
     * 원본 헤더 및 메시지를 인자로 사용한다.
     */
    public static void startMailWriteForwardAssignAccount(Context context, int nAccountPos, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 4);
            intent.putExtra("AccountPos", nAccountPos);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE_FORWARD);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }    
    
    /**
     * 쓰기 화면을 띄운다.
     * @param nAccountPos 처리 계정 Position
     */
    public static void startMailWriteAssignAccount(Context context, int nAccountPos) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("AccountPos", nAccountPos);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }    
    
    /**
     * 쓰기 화면을 띄운다.
     * 새 쓰기 화면이 Edit Mode 이며, Edit을 위해 쓰기 폼을 채워준다.
     */
    public static void startMailWriteForEdit(Context context, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 6);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            // Edit mode uses startActivity, so no result comes back to the caller, unlike reply
            // and forward.
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }    
    
    /**
     * 쓰기 화면을 띄운다.
     * 새 쓰기 화면이 Resend 이며, Edit을 위해 쓰기 폼을 채워준다.
     */
    public static void startMailWriteForResend(Context context, MailHeader header, MailMessage message) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            intent.putExtra("Type", 7);
            intent.putExtra("Mail Header", header);
            intent.putExtra("Mail Message", message);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * 드래프트함 메일에 대한 수정 쓰기 화면을 띄운다.
     * @param nAccountPos 처리 계정 Position
     */
    public static void startMailWriteForDraftAssignAccount(Context context, int nAccountPos, MailHeader header) {
        try {
            Intent intent = new Intent(context, MailWrite.class);
            // Only the header is passed for a draft. Unlike the other modes, no "Mail Message"
            // extra is set.
            intent.putExtra("Type", 5);
            intent.putExtra("AccountPos", nAccountPos);
            intent.putExtra("Mail Header", header);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }   
    
    /**
     * 메일 설정 화면을 띄운다.
     */
    public static void startMailSetting(Context context) {
        try {
            Intent intent = new Intent(context, MailSetting.class);
            context.startActivity(intent);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * Advanced setting
     */
    public static int REQUEST_CODE_ADVANCED_SETTING = 2000;
    public static void startAdvancedSetting(Context context) {
        try {
            // The cast to Activity below happens inside try. A non-Activity Context is logged and
            // the screen is not shown. The result arrives with REQUEST_CODE_ADVANCED_SETTING.
            Intent intent = new Intent(context, AccountAdvancedSetting.class);
            ((Activity)context).startActivityForResult(intent, 
                    REQUEST_CODE_ADVANCED_SETTING);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }
    
    /**
     * Connect server
     */
    public static int REQUEST_CODE_CONNECT_SERVER = 2001;
    public static void startConnectServer(Context context) {
        try {
            // As above, the result arrives with REQUEST_CODE_CONNECT_SERVER, and a non-Activity
            // Context only logs.
            Intent intent = new Intent(context, AccountServerConnect.class);
            ((Activity)context).startActivityForResult(intent, 
                    REQUEST_CODE_CONNECT_SERVER);
        } catch (Exception e) {
            GpmLog.e(e.getMessage());
        }
    }

    /**
     * Reply and reply-all both use 2005, so onActivityResult cannot tell them apart by request
     * code. These codes and 11, 1431, 2000 and 2001 must stay distinct for results to be routed
     * correctly. They are not final, so an assignment anywhere changes the code for every later
     * launch.
     */
    public static int REQUEST_CODE_REPLY = 2005;
    public static int REQUEST_CODE_FORWARD = 2006;    

}
