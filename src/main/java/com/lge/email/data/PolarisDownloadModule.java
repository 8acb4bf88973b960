/*
 * Downloads the attachments of one mail through the native MailController and reports results to
 * the downloader's UI handler as integer message codes. startDownload spawns a worker thread that
 * registers a PolarisHandler, collects the attachment index of every file to download, and calls
 * receiveAttachment. Failures returned by that call are reported from the worker, while progress,
 * completion and later errors arrive through the handler. cancelDownload asks the controller to
 * stop the same mail's attachments unless the downloader reports it is finished.
 */
package com.lge.email.data;

import android.os.Message;

import com.lge.email.debug.GpmLog;
import com.lge.email.jni.MailController;
import com.lge.email.jni.MailHandler;
import com.lge.email.jni.polaris.MSRETURN;

import java.util.List;

public class PolarisDownloadModule extends ADownloadModule {

	protected PolarisDownloadModule(Downloader downloader) {
		super(downloader);
	}

	/**
	 * The icheck argument is ignored, and every call starts a new worker thread.
	 */
	@Override
	public void startDownload(final int icheck) {
		requestDownloadAttachFile();
	}

	@Override
	public void cancelDownload() {
		if (!downloader.isFinish()) {
			// Passes list positions 0 to n-1; for example, three files give {0, 1, 2}.
			long[] saveattlist = new long[downloader.getDownloadFileList().size()];
			
			for (int i = 0; i < saveattlist.length; i++) {
				saveattlist[i] = i;
			}
			MailController.getInstance().cancelReceiveAttachment(
					downloader.getSendAccount(), downloader.getMail().getFolderID(), 
					downloader.getMail().getMsgID(), saveattlist);
		} else {
			GpmLog.i("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd."); 
		}
	}

	private void requestDownloadAttachFile() {
		// The handler is registered inside the worker before receiveAttachment, so callbacks
		// raised by that request can reach it.
		final PolarisHandler myHandler = new PolarisHandler();
		downloadThread = new Thread(new Runnable() {
			public void run() {
				//콜백등록
				MailController.getInstance().setHandler(3, myHandler);
				
				List<DownloadFile> fileList = downloader.getDownloadFileList();
				// Array order follows getDownloadFileList, and an empty list sends an empty array.
				long[] attIndex = new long[fileList.size()];
				int i = 0;
				for (DownloadFile df : fileList) {
					attIndex[i++] = df.getSaveAttach().getM_nIndex();
				}
				MSRETURN ret = MailController.getInstance().receiveAttachment(downloader.getContext(), downloader.getSendAccount(), 
						downloader.getMail().getFolderID(), downloader.getMail().getMsgID(), attIndex);
				// On success nothing is posted here, because completion comes through the handler.
				// Storage full posts 11, and any other failure posts 12.
				if (ret == MSRETURN.eMSR_SUCCESS) {
					GpmLog.i("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" ); 
				} else if (ret == MSRETURN.eMSR_FAIL_STORAGE_FULL) {
					GpmLog.i("\ufffd\ufffd\ufffd\ufffd:\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd" ); 
					downloader.getUIHandler().sendEmptyMessage(11);                         
				} else {
					GpmLog.i("\ufffd\ufffd\ufffd\ufffd:\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd" ); 
					downloader.getUIHandler().sendEmptyMessage(12);                         
				}
			}
		});
		downloadThread.start();
	}

	/**
	 * Every callback runs its body only when no worker thread exists or the worker is not
	 * interrupted. Only the run, complete and error callbacks post to the UI.
	 */
	private class PolarisHandler extends MailHandler {

		@Override
		public void handleNetworkStartMsg(int a_mProgressType, int a_mProgressStatus, long a_mData) {
			if (downloadThread == null || !downloadThread.isInterrupted()) {
				GpmLog.i("---PolarisDownloadAttachHandler()::MSGNETWORK_START==");
			}
	    };

	    @Override
		public void handleNetworkRunMsg(long a_nUnique_Num, long a_nTotalSize) {
	    	if (downloadThread == null || !downloadThread.isInterrupted()) {
				NetworkProcessInfo info = new NetworkProcessInfo(a_nUnique_Num);
				
				Message msg = obtainMessage();
				// Code 14 carries the total progressed byte count as a boxed Long in obj, read
				// fresh from the native struct through the callback's handle.
				msg.what = 14;
				msg.obj = info.getTotalItemProgressedSize();
				downloader.getUIHandler().sendMessage(msg);
				GpmLog.i("---PolarisDownloadAttachHandler()::MSGNETWORK_RUN: cursize=" + info.getTotalItemProgressedSize());
			}
	    };

	    @Override
		public void handleNetworkCompleteMsg(int a_mProgressType, int a_mProgressStatus, long a_mData) 	    	
		{
	    	if (downloadThread == null || !downloadThread.isInterrupted()) {
				GpmLog.i("---PolarisDownloadAttachHandler()::MSGNETWORK_COMPLETE");
				downloader.getUIHandler().sendEmptyMessage(1);
			}
		}

	    @Override
		public void handleNetworkErrorMsg(int a_mProgressType, int a_mProgressStatus, long a_mData, long a_mError)
		{
	    	if (downloadThread == null || !downloadThread.isInterrupted()) {
				GpmLog.i("---PolarisDownloadAttachHandler()::MSGNETWORK_ERROR:: errorcode = " + a_mError);

				// The error code is compared with MSRETURN swig values. Storage full posts 11, a
				// network cancel posts 10, and anything else posts 12, the same codes the worker
				// uses for immediate failures.
				if (a_mError == MSRETURN.eMSR_FAIL_STORAGE_FULL.swigValue()) {  
					downloader.getUIHandler().sendEmptyMessage(11);                         
				} else if (a_mError == MSRETURN.eMSR_FAIL_NETWORK_CANCELED.swigValue()){
					//강제 중지일 경우는 에러 메시지 안보여줌.
					downloader.getUIHandler().sendEmptyMessage(10);
				}else {					
					downloader.getUIHandler().sendEmptyMessage(12);
				}
			}
		}

		@Override
		public void handleNetworkStopMsg(long a_nUnique_Num) {
			if (downloadThread == null || !downloadThread.isInterrupted()) {
				GpmLog.i("---PolarisDownloadAttachHandler()::MSGNETWORK_STOP");
			}
		}
	}
}
