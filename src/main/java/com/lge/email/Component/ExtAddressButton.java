/*
 * A button that shows one mail address in the mail view and opens a dialog of contact actions for
 * it when tapped. The constructor sets the label from the contact name, the user name or the bare
 * address, then styles the button and installs the click handler. Each click reruns the contact
 * lookup in CheckContact, builds the menu list, and maps the chosen row back to a call, message,
 * video call, new mail or save-contact action. A flag on the hosting MailView keeps a second
 * dialog from opening while one is showing.
 */
package com.lge.email.Component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lge.email.ExtActivityManager;
import com.lge.email.R;
import com.lge.email.activity.MailView;
import com.lge.email.debug.GpmLog;
import com.lge.email.util.ExtAddressData;
import com.lge.email.util.ExtContact;
import com.lge.email.util.ExtContactData;
import com.lge.email.util.HUB_DEFINE;

import java.util.ArrayList;

public class ExtAddressButton extends Button {

	private Context mContext = null;
	private int mType = 0;
	/**
	 * Contact matched to the address. It may be null when the button is built, and every click
	 * replaces it with a fresh lookup result from CheckContact.
	 */
	private ExtContactData mContactData = null;
	private ExtAddressData mEmail = null;
	/**
	 * Rebuilt on every click. Its order is the dialog's item order, so the index of the tapped row
	 * selects the action.
	 */
	private ArrayList<MenuItem> mContactMenus = new ArrayList<MenuItem>();

	public ExtAddressButton(Context context, int type, ExtContactData extContactData, ExtAddressData extEmail) {
		super(context);
		mContext = context;
		mEmail = extEmail;
		mType = type;
		mContactData = extContactData;
		applyComponent();
		initLayout();
	}
	
	private void applyComponent() {
		if (mEmail != null) {
			String tempAddr = "";
			
			if (mContactData != null) {
				tempAddr = mContactData.m_contact_name;
			} else {
				tempAddr = mEmail.m_EmailUsername;
				
				if (TextUtils.isEmpty(tempAddr)) {
					tempAddr = mEmail.m_EmailAddress;
				}
			}

			// Every type except mail_view_tView4 gets a trailing semicolon, so several buttons in
			// a row read as a list.
			if (mType !=  R.string.mail_view_tView4){
				tempAddr += ";";
			}

	        setText(tempAddr);
		}
	}
	
	private void initLayout() {
		
		setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ext_address_btn));			//background image
		
		// The mail_view_tView4 type gets the 39 px height and the font1 dimension. All other types
		// get 32 px and font2. Both sizes are scaled by 0.66, so a 30 px dimension gives a text
		// size of 19.8.
		if (mType ==  R.string.mail_view_tView4)
		{
			setHeight(39);
			setTextSize((float) (getResources().getDimensionPixelSize(R.dimen.common_view_font1) * 0.66));
		} else {
			setHeight(32);
			setTextSize((float) (getResources().getDimensionPixelSize(R.dimen.common_view_font2) * 0.66));
		}
		setPadding(10, 0, 10, 0);
		setSingleLine(true);																		//it calculates length for one line
		setTextColor(getResources().getColor(R.color.address_btn_color));

		//For removing whole address in case of insufficient width space
		setEllipsize(TextUtils.TruncateAt.END);
		
		setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The click handler casts the context to MailView, so this button must be created
				// with a MailView context. The flag stays true until the dialog is cancelled,
				// closed or an item is picked.
				if ( ((MailView)mContext).getAddressButtonClicked() ) {
					GpmLog.e("Fatal_Error", "already clicked");
				} else {
					((MailView)mContext).setAddressButtonClicked(true);
					
					CheckContact();

					String [] aMenus = new String[mContactMenus.size()];
					for(int i=0; i< mContactMenus.size(); i++) {
						aMenus[i] = mContactMenus.get(i).menuText;
					}

					AlertDialog.Builder m_contactMenuDialogBuilder = new AlertDialog.Builder(mContext);

					String title;
					// The title is always the raw address, even when the label shows a contact or
					// user name.
					title = mEmail.m_EmailAddress;

					m_contactMenuDialogBuilder.setTitle(title);

					// Cancel, Close and item selection each clear the flag. Without these resets,
					// every later tap would only log "already clicked".
					m_contactMenuDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							((MailView)mContext).setAddressButtonClicked(false);
						}
					});

					m_contactMenuDialogBuilder.setNegativeButton(R.string.btn_close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((MailView)mContext).setAddressButtonClicked(false);
							dialog.dismiss();
						}
					});

					m_contactMenuDialogBuilder.setItems(aMenus, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((MailView)mContext).setAddressButtonClicked(false);
							dialog.dismiss();

							// Map the row position to its action code through mContactMenus,
							// because the codes are not the positions.
							int id = mContactMenus.get(which).menuAction;

							switch(id)	{

							// Call, video call and message rows exist only when CheckContact found
							// a contact with a non-empty number, so m_phone_number is set here.
							case MENU_INDEX.MENU_CALL:
								ExtContact.callContact(mContext, mContactData.m_phone_number);
								break;

							case MENU_INDEX.MENU_VIDEO_CALL:
								ExtContact.videocallContact(mContext, mContactData.m_phone_number);
								break;

							case MENU_INDEX.MENU_WRITE_MESSAGE:
								ExtContact.sendMessageContact(mContext, mContactData.m_phone_number);
								break;

							case MENU_INDEX.MENU_WRITE_EMAIL:
								ExtActivityManager.startMailWrite(mContext, mEmail.m_EmailDisplay);
								break;

							case MENU_INDEX.MENU_SAVE_CONTACT:
								// Saves the user name and address shown before any contact
								// existed. This row appears only when the lookup returned no
								// contact.
								ExtContact.insertContact(mContext, mEmail.m_EmailUsername, mEmail.m_EmailAddress);
								break;

							default:
							}

						}
					}).create().show();
				}
			}

		}
		);
	}

	/**
	 * These codes only tag menu rows for the switch. The order the rows appear in comes from
	 * CheckContact, not from these numbers.
	 */
	private interface MENU_INDEX
	{
		int MENU_CALL = 0;
		int MENU_VIDEO_CALL = 2;
		int MENU_WRITE_MESSAGE = 3;
		int MENU_WRITE_EMAIL = 5;
		int MENU_SAVE_CONTACT = 4;
	}

	private class MenuItem {

		String menuText;
		int menuAction;

		public MenuItem(String text, int action) {
			menuText = text;
			menuAction = action;
		}

		public String toString() {
			return menuText;
		}
	}
	
	/**
	 * Three menu outcomes are possible. A contact with a number gives Call, Text message, an
	 * optional Video call, then Write. A contact without a number gives only Write. No contact
	 * gives Save to contact, then Write.
	 */
	private void CheckContact() {
		
		mContactMenus.clear(); 

		// The lookup runs on each click, so a contact saved through the previous dialog is picked
		// up on the next tap.
		mContactData = ExtContact.getContactByEmail(mContext, mEmail);

		if (mContactData != null )
		{
			if (mContactData.m_phone_number != null && !TextUtils.isEmpty(mContactData.m_phone_number)) {
				mContactMenus.add( new MenuItem( getResources().getString(R.string.txt_call), MENU_INDEX.MENU_CALL) );
				mContactMenus.add( new MenuItem( getResources().getString(R.string.txt_text_message), MENU_INDEX.MENU_WRITE_MESSAGE) );

				if(HUB_DEFINE.useVideoCall){
					mContactMenus.add( new MenuItem( getResources().getString(R.string.txt_video_call), MENU_INDEX.MENU_VIDEO_CALL) );
				}
			}
		}
		else
		{
			mContactMenus.add( new MenuItem( getResources().getString(R.string.txt_save_to_contact), MENU_INDEX.MENU_SAVE_CONTACT) );
		}

		mContactMenus.add( new MenuItem( getResources().getString(R.string.txt_write), MENU_INDEX.MENU_WRITE_EMAIL) );

	}

}
