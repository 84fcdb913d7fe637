/*
 * Has no methods; serves only as the type of MultipartUploader's listener field.
 */
package com.zenralix.security.util;

public interface UploadListener {
}
