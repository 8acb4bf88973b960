package com.lge.email.data;

import android.graphics.drawable.Drawable;

/**
 * Read-only holder for an account's name, default flag, icon and display name; nothing can change
 * them after construction.
 */
public class AccountConfig 
{
	private String mAccount;
	private int mDefault;
	private Drawable mIcon;
	private String mDisplayName;

	public AccountConfig(String account, int bDefault, Drawable icon, String displayName) 
	{
		this.mAccount = account;
		this.mDefault = bDefault;
		this.mIcon = icon;
		this.mDisplayName = displayName;
	}

	/**
	 * This constructor leaves the display name null, so getDisplayName returns null for objects
	 * built this way.
	 */
	public AccountConfig(String account, int bDefault, Drawable icon) 
	{
		this.mAccount = account;
		this.mDefault = bDefault;
		this.mIcon = icon;
	}

	public String getAccount()
	{
		return mAccount;
	}

	public int getDefault()
	{
		return mDefault;
	}

	public Drawable getIcon()
	{
		return mIcon;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

}
