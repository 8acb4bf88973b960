/*
 * Enum types used by the attachment queue: progress step, grouped or separate requests, copy after
 * download, and group tag.
 */
package com.lge.email.controller.attach;

public class AttachmentQueueEnums {

    public enum ATTACHMENT_STEP {
        PREPARE, REQUESTED, DOWNLOADING, DOWNLOADED, COPYING, COPYED
    }

    public enum REQUEST_TYPE {
        GROUP, SEPERATE
    }

    public enum FILE_COPY {
        COPY_AFTER_DOWNLOAD, NONE_AFTER_DOWNLOAD
    }

    public enum GROUP_TAG {
        NONE, VIEWER, SENDER, LARGE_FILE_TRANSFER, EML_FOR_COMPOSER
    }

}
