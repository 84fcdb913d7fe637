/*
 * Posts a map of fields as a UTF-8 form body with the Apache HTTP client, going through a port-80
 * proxy when DeviceInfo reports a WAP connection. The response is ignored and any failure is
 * swallowed.
 */
package com.zenralix.security.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class HttpPostRunnable implements Runnable {
	private Context context;
	private String url;
	private Map params;

	public HttpPostRunnable(Context context, String url, Map params) {
		this.context = context;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			if (DeviceInfo.isWapConnection(this.context)) {
				HttpHost host = new HttpHost(System.getProperty("report.proxy", "10.0.0.172"), 80);
				client
						.getParams()
						.setParameter(
								"http.route.default-proxy",
								host);
			}
			HttpPost post = new HttpPost(this.url);
			ArrayList arrayList = new ArrayList();
			Set<String> keys = this.params.keySet();
			for (String key : keys){
				// Each value must be a String; any other type throws here, and nothing is sent for
				// that call.
				arrayList.add(new BasicNameValuePair(key, (String) this.params
						.get(key)));
			}
			post
					.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
			client.execute(post);
		} catch (Exception e) {
		}
	}
}
