/*
 * Thread that posts the added parts as one multipart/form-data request. Callers chain addPart
 * calls and then start the thread. run calls sendRequest, which connects through a port-80 proxy
 * when DeviceInfo reports a WAP connection, writes every part with a fixed boundary, and reads the
 * whole response. sendRequest returns that response, or null on any failure.
 */
package com.zenralix.security.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public final class MultipartUploader extends Thread {
	private Context context;
	private ArrayList<UploadPart> parts;
	private URL url;
	private UploadListener listener;
	private boolean cancelled;

	public MultipartUploader(Context context, URL url) {
		this.context = context;
		this.url = url;
		this.parts = new ArrayList<UploadPart>();
		this.listener = null;
		this.cancelled = false;
	}

	private byte[] sendRequest() {
		byte[] response = null;
		DataOutputStream dos = null;
		InputStream is = null;
		try {
			HttpURLConnection connection;
			if (DeviceInfo.isWapConnection(this.context))
				connection = (HttpURLConnection) this.url
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(System.getProperty("report.proxy", "10.0.0.172"), 80)));
			else
				connection = (HttpURLConnection) this.url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=******");
			// The header value is the device clock in milliseconds at request time.
			connection.addRequestProperty("LBE-ClienTime",
					System.currentTimeMillis() + "");
			// Connecting, and each read, wait at most 5 seconds.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);

			connection.connect();

			dos = new DataOutputStream(connection.getOutputStream());
			for (UploadPart part : this.parts) {
				dos.writeBytes("--******\r\n");
				// Names go into the header as they are, so they must not contain a double quote or
				// a line break.
				dos.writeBytes("Content-Disposition: form-data; name=\""
						+ part.fieldName + "\"; filename=\"" + part.fileName
						+ "\"\r\n");

				dos.writeBytes("Content-Type:application/octet-stream;\r\n\r\n");
				dos.write(part.data);
				dos.writeBytes("\r\n");
			}
			// The closing boundary with trailing dashes ends the body; all parts must be added
			// before start to be included.
			dos.writeBytes("--******--\r\n");
			dos.flush();

			is = connection.getInputStream();
			ByteArrayOutputStream responseOutputStream = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int bytesRead;
			// Reads until end of stream, 4096 bytes at a time, collecting the full response.
			while ((bytesRead = is.read(buff)) >= 0) {
				responseOutputStream.write(buff, 0, bytesRead);
			}
			is.close();
			is = null;
			response = responseOutputStream.toByteArray();
		} catch (Exception e) {
		} finally {
			try {
				if (dos != null)
					dos.close();
				dos = null;
				if (is != null)
					is.close();
				is = null;
			} catch (Exception e) {
			}

		}
		return response;
	}

	/**
	 * Returns this so that calls can be chained; parts are sent in the order they were added.
	 */
	public final MultipartUploader addPart(String fieldName, String fileName,
			byte[] data) {
		this.parts.add(new UploadPart(this, fieldName, fileName, data));
		return this;
	}

	@Override
	public final void run() {
		sendRequest();
		if (this.listener != null) {
			UploadListener listener = this.listener;
			if (!interrupted()) {
				boolean cancelled = this.cancelled;
			}
		}
	}
}
