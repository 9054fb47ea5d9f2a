package com.garsatix.manager.net.upload;

/**
 * Result of an upload Call: the id, URL or message on success, or an error code (with a message
 * where the uploader has one).
 */
public interface UploadImageListener {

    void uploadImageSuccess(String response);

    void uploadImageFailed(int errorCode);

    void uploadImageFailed(int errorCode, String message);
}
