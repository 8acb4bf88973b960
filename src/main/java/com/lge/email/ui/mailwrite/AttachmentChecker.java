/*
 * Static helpers for vetting mail attachments: DRM queries on a file path or content URI, a
 * 3D-picture test on intent extras, and download-state checks on Attachment objects. Each DRM
 * helper opens its own DrmManager content session, and the URI-based ones first open a read-only
 * descriptor through the application context's content resolver and close it in finally. No method
 * lets an exception escape; each logs it and returns its default (-1, empty string or false). The
 * two status checks both count DOWNLOADED and COPYEND as complete.
 */
package com.lge.email.ui.mailwrite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.lge.email.data.Attachment;
import com.lge.email.data.EEMAIL_ATTACHMENT_STATUS;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;
import com.lge.lgdrm.DrmContent;
import com.lge.lgdrm.DrmContentSession;
import com.lge.lgdrm.DrmException;
import com.lge.lgdrm.DrmManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class AttachmentChecker {

	/**
	 * Check DRM expired or not.
	 * @param context
	 * @param filePath
	 * @return result of judgeRight, or -1 on error or unknown content type.
	 */
	public static int checkDrmExpired(Context context, String filePath) {
		// Stays -1 when no session or selected content is obtained, when the content type is not
		// 1, 2 or 3, or when any exception is caught.
		int ret = -1;
		DrmContentSession contentSession = null;
		DrmContent drmContent = null;
		try {
			contentSession = DrmManager.createContentSession(filePath, context);
			if(contentSession == null) {
				LGEmailLog.i(" checkDrmExpired() createContentSession() : Fail");
			}else { // contentSession != null 
				drmContent = contentSession.getSelectedContent(true);		
				if(drmContent == null) {
					LGEmailLog.i(" checkDrmExpired() getSelectedContent(true) : Fail");
				}else { // drmContent != null 
					int drmContentType =drmContent.getContentType();
					LGEmailLog.i("#######CheckDrmExpired drmContentType : " + drmContentType);
					// Type 1 is judged with first argument 2, types 2 and 3 with 1; judgeRight's
					// return value is passed to the caller unchanged.
					if(drmContentType == 1) {
						ret = contentSession.judgeRight(2, false);	
					}else if(drmContentType == 2 || drmContentType == 3) {
						ret = contentSession.judgeRight(1, false);	
					}
				}
			}
		}catch(Exception e) {
			LGEmailLog.e("[AttachmentChecker][checkDrmExpired] ", e);
			return ret;
		}
		return ret;
	}

	/**
	 * Get DRM content's mimetype
	 * @param context
	 * @param filePath
	 * @return mimetype
	 */
	public static String getOriginalMimeType(Context context, String filePath) {
		// The empty string is returned on every failure path, so a caller cannot tell a failed
		// lookup from an empty info value.
		String orgMimeType = "";
		DrmContentSession contentSession = null;
		DrmContent drmContent = null;
		try {
			contentSession = DrmManager.createContentSession(filePath, context);

			if (contentSession == null) {
				LGEmailLog.i(" getOriginalMimeType() createContentSession() : Fail");
			} else {
				drmContent = contentSession.getSelectedContent(true);

				if(drmContent == null) {
					LGEmailLog.i("  getOriginalMimeType() getSelectedContent(true) : Fail");
				} else {
					orgMimeType = drmContent.getContentInfo(1);
				}
			}
		} catch (Exception e) {
			LGEmailLog.e("[AttachmentChecker][getOriginalMimeType] ", e);
			return orgMimeType;
		}
		return orgMimeType;
	}

	public static boolean isDrm(Uri uri) {
		boolean isDrmObject = false;
		if (uri != null) {
			ParcelFileDescriptor dataIn = null;
			try {
				dataIn = GlobalEnvironment.getApplicationContext()
						.getContentResolver().openFileDescriptor(uri, "r");
				// Only a positive isDRM result counts as DRM; zero or negative, a null descriptor,
				// or any caught exception leaves the result false.
				if ((dataIn != null) && (DrmManager.isDRM(dataIn) > 0)) {
					isDrmObject = true;
					// Returning here still runs the finally block, so the descriptor is closed on
					// this path too.
					return isDrmObject;
				}
			} catch (FileNotFoundException e) {
				LGEmailLog.e("FileNotFoundException ",e);
			} catch (Exception e) {
				LGEmailLog.e("Exception ", e);
			} finally {
				if (dataIn != null) {
					try {
						dataIn.close();
					} catch (IOException e) {
						LGEmailLog.e("[AttachmentChecker] [isDrm] ", e);
					}
				}
			}
		}
		return isDrmObject;
	}

	public static boolean isDrmForwardBlocked(Uri uri) {
		DrmContentSession session = null;
		boolean isForwardBlocked = false;

		ParcelFileDescriptor dataIn = null;

		try {
			dataIn = GlobalEnvironment.getApplicationContext()
					.getContentResolver().openFileDescriptor(uri, "r");

			// Content that is not DRM, or a URI that cannot be opened, is never reported as
			// blocked.
			if ((dataIn != null) && (DrmManager.isDRM(dataIn) > 0)) {
				LGEmailLog.d("-->[isDrmForwardBlocked] DRM content");
				// The session is built from the same open descriptor, so it is created before
				// finally closes dataIn.
				session = DrmManager.createContentSession(dataIn,
						GlobalEnvironment.getApplicationContext());

				// A session that cannot be created is treated as blocked, the same as one
				// reporting action 1 unsupported.
				if (session == null
						|| session
								.isActionSupported(1) == false) {
					isForwardBlocked = true;
				}
			}
		} catch (FileNotFoundException e) {
			LGEmailLog.e("FileNotFoundException", e);
		} catch (DrmException e) {
			LGEmailLog.e("DrmException", e);
		} catch (Exception e) {
			LGEmailLog.e("Exception", e);
		} finally {
			if (dataIn != null) {
				try {
					dataIn.close();
				} catch (IOException e) {
					LGEmailLog.e("[AttachmentChecker] [isDrmForwardBlocked] ", e);
				}
			}
		}

		LGEmailLog.d("-->[isDrmForwardBlocked] DRM content isForwardBlocked: "
				+ isForwardBlocked);
		return isForwardBlocked;
	}

	/**
	 * 3D check
	 *
	 * @param data
	 *            - data pointed 3D pic
	 * @return 3D or not
	 */
	public static boolean is3DPicture(Intent data) {
		boolean bIs3DPicture = false;
		String imageType = null;
		// From intent extras, check "imageType" first, then "imagePath"
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// When imageType is present, imagePath is never consulted; e.g. imageType "2D"
				// together with a non-empty imagePath gives false.
				if (bundle.getString("imageType") != null) {
					imageType = bundle.getString("imageType");
					LGEmailLog.v(" is3DPicture() : image type = "
							+ imageType);
					if (imageType != null) {
						if (imageType.equals("3D")) {
							bIs3DPicture = true;
						}
					}
				} else if (bundle.getString("imagePath") != null) {
					String imagePath = bundle.getString("imagePath");
					LGEmailLog.v(" is3DPicture() : image path = "
							+ imagePath);

					// Any non-empty path counts as 3D; the file it names is not inspected.
					if (imagePath != null && imagePath.length() > 0) {
						bIs3DPicture = true;
					}
				}
			}
		}

		return bIs3DPicture;
	}

	public static boolean isAttachmentDownloaded(Attachment attach) {
		return attach.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
				|| attach.getM_eStatus() == EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND;
	}

	public static boolean isAllAttachmentDownloaded(
			ArrayList<Attachment> attachments) {
		// A null list gives false, but an empty list gives true because the loop never runs.
		if (attachments != null) {
			Iterator<Attachment> iterator = attachments.iterator();
			while (iterator.hasNext()) {
				Attachment attachment = iterator.next();
				// The first attachment in any other state ends the scan with false.
				if (attachment.getM_eStatus() != EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_DOWNLOADED
						&& attachment.getM_eStatus() != EEMAIL_ATTACHMENT_STATUS.eEMAIL_ATTACHMENT_STATUS_COPYEND) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

}
