/*
 * Builds request URLs for the payment server and sends one JSON POST per call, returning the
 * parsed JSON response.
 */
package com.garvira.pay.task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 支付服务器的地址和 JSON 请求。
 */
public class PayServer {
	private static final String BASE_URL = "https://pay.garvira.example/paysdk/";
	/**
	 * 30 seconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT_MS = 30 * 1000;

	/**
	 * 系统属性 evnotor.pay.host（如 http://127.0.0.1:8080）替换地址的协议和主机；未设置时保持原值。
	 */
	public static String url(String path) {
		String host = System.getProperty("evnotor.pay.host");
		// The regex strips only the leading scheme and host, up to the first slash after "://", so
		// the "paysdk/" path is kept after the replacement host.
		String base = host == null ? BASE_URL : BASE_URL.replaceFirst("^[a-z]+://[^/]+", host);
		return base + path;
	}

	/**
	 * POST 一个 JSON 对象，返回应答的 JSON 对象。
	 */
	public static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url(path)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			byte[] bytes = body.toString().getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			// Any status other than 200 becomes an IOException, which SdkTask turns into its
			// network-failure path.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// The whole body is buffered before decoding, so UTF-8 characters split across
			// 4096-byte reads are decoded intact; a body that is not a JSON object throws
			// JSONException.
			return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
		} finally {
			// Runs on both success and exception so the connection is always released.
			conn.disconnect();
		}
	}
}
