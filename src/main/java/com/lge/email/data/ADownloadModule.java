/*
 * Base for download modules: it keeps the Downloader, the file being downloaded, and the download
 * thread and handler. On disconnect it clears networkAvable and interrupts a live thread.
 * getServerIdOfMail turns the downloader's mail into a native message handle through
 * MsgHandlePool, reads the server id from its external data, and then destroys the pool's handles.
 */
package com.lge.email.data;

import android.os.Handler;

import com.lge.email.MsgHandlePool;
import com.lge.email.debug.GpmLog;
import com.lge.email.jni.polaris.EmailPolaris;
import com.lge.email.jni.polaris.MSEMAIL_EXTERNAL_DATA;

public abstract class ADownloadModule implements DownloadModule
{

	/**
	 * True from construction; notifyDisconnected is the only code here that sets it false.
	 */
	protected boolean networkAvable;
	protected DownloadFile crtDownloadFile;
	protected Downloader downloader;

	protected Handler downloadHandler;
	protected Thread downloadThread;


	/**
	 * <p/>
	 * called by subclass using super(...)
	 *
	 * @param dl
	 */
	protected ADownloadModule(final Downloader dl)
	{
		downloader = dl;
		networkAvable = true;
	}


	/**
	 * @return server id of the downloader's mail, or an empty string if no
	 *         message handle could be created
	 */
	protected String getServerIdOfMail()
	{
		String szServerID;

		final long hMessage = MsgHandlePool.get()
				.getHandle(downloader.getMail().getFolderID(),
						downloader.getMail().getMsgID());
		// A zero handle means none could be created; the method then logs and returns "" without
		// calling the native layer.
		if (hMessage != 0)
		{
			final MSEMAIL_EXTERNAL_DATA iExternalData = new MSEMAIL_EXTERNAL_DATA();
			EmailPolaris.emEmailMessage_GetExternalData(hMessage,
					iExternalData);
			szServerID = iExternalData.getM_szServerID();
			GpmLog.i(null, "--szServerID=" + szServerID);

			// This runs only after the server id has been read into szServerID.
			MsgHandlePool.get().destroyAllHandle();
		}
		else
		{
			GpmLog.e("Fatal_Error", "-- create hMessage error");
			szServerID = "";
		}

		return szServerID;
	}


	/**
	 * @see com.lge.email.data.DownloadModule#getCrtDownloadFile()
	 */
	@Override
	public DownloadFile getCrtDownloadFile()
	{
		return crtDownloadFile;
	}


	/**
	 * @see com.lge.email.data.DownloadModule#notifyDisconnected()
	 */
	@Override
	public void notifyDisconnected()
	{
		networkAvable = false;
		// The thread is interrupted only when one has been assigned and is still running;
		// otherwise only the flag changes.
		if (downloadThread != null && downloadThread.isAlive())
		{
			downloadThread.interrupt();
		}
	}

}
