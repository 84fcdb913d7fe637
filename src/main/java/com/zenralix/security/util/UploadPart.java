/*
 * One multipart section holding the form field name, the file name and the raw bytes, sent in list
 * order by the owning MultipartUploader.
 */
package com.zenralix.security.util;

final class UploadPart {
	final MultipartUploader owner;
	String fieldName;
	String fileName;
	byte[] data;

	public UploadPart(MultipartUploader owner, String fieldName,
			String fileName, byte[] data) {
		this.owner = owner;
		this.fieldName = fieldName;
		this.fileName = fileName;
		this.data = data;
	}
}
