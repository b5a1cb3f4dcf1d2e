/*
 * Stores and fetches string values at a remote key-value HTTP endpoint. Reads build a get URL and,
 * in getKV, AES-decrypt the Base64 reply. Writes build a set URL signed with an MD5 of server
 * time, key and salt, then POST the content synchronously or asynchronously, encrypted or plain.
 * Values written by the encrypting setters are read with getKV; plain ones are read with
 * getKVWithoutDecrypt.
 */
package com.belnovio.android.net.util;

import android.util.Base64;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RemoteCache {
	
	public static final String kLogTag = "RemoteCache";
	
	/**
	 * The host comes from the serverdomain setting, with a default chosen by app type, and is
	 * fixed once at class load.
	 */
	private static final String kAssistApi = "http://" + BaseSetting.getConfig("serverdomain", Utility.getAppType() == AppType.MoliTVCIBN ? "api.partner.example" : "api.player.example") + "/moli20/moli-tv/RemoteCache.aspx";
	private static final String kTimeApi =  "http://" + BaseSetting.getConfig("serverdomain", Utility.getAppType() == AppType.MoliTVCIBN ? "api.partner.example" : "api.player.example") + "/moli20/moli-tv/Time.aspx";
	
	/**
	 * Empty content gives "". Any failure, such as bad Base64, a key that is not 16, 24 or 32
	 * bytes, or bad padding, also gives "", so a caller cannot tell failure from an empty value.
	 */
	public synchronized static String DecryptPKCS5(String content, String key) {
		try {
			if (Utility.stringIsEmpty(content))
				return "";

			byte[] contentBytes = Base64.decode(content, Base64.DEFAULT);
			byte[] keyBytes = key.getBytes();

			SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(contentBytes);

			String result = new String(original);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	private String buildRequestUrl(String key){
		StringBuilder url = new StringBuilder();
		
		// The key is appended as is, without URL encoding.
		url.append(kAssistApi).append("?m=get");
		url.append("&k=").append(key);
		url.append("&apptype=").append(Utility.getAppType().toString());
		url.append("&v=").append(Utility.getVersionCode());
		return url.toString();
	}
	
	private String buildUploadUrl(String key, int timeout){
		StringBuilder url = new StringBuilder();
		// The timestamp comes from the server and falls back to the local millisecond clock; s is
		// the MD5 of "time_key_salt" and e carries the timeout.
		long currentTime = this.getTime();
		
		url.append(kAssistApi).append("?m=set");
		url.append("&t=").append(currentTime);
		url.append("&k=").append(key);
		String signStr = currentTime + "_" + key + "_YOUR_SIGN_SALT";
		url.append("&s=").append(MD5Util.getMD5String(signStr));
		url.append("&e=").append(timeout);
		url.append("&apptype=").append(Utility.getAppType().toString());
		url.append("&v=").append(Utility.getVersionCode());
		
		return url.toString();
	}
	
	/**
	 * Returns "" when the key or content is null or encryption fails. Base64.DEFAULT output
	 * contains line breaks.
	 */
	public synchronized static String encryptPKCS5(String content, String key) {
		try {
			if (key == null || content == null)
				return "";
			
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(content.getBytes());

			String result = Base64.encodeToString(original, Base64.DEFAULT);
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	private long getTime(){
		try {
			// The reply body is parsed as an integer; any failure falls back to local time below.
			return Utility.parseInt(HttpRequest.httpRequestString(kTimeApi));
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to the local clock when the time request fails
		return System.currentTimeMillis();
	}
	
	public String getKV(String key){
		String content =  getKVWithoutDecrypt(key);
		// Only non-empty replies are decrypted; an empty reply is returned as "".
		if(!Utility.stringIsEmpty(content))
			return DecryptPKCS5(content, "YOUR_AES_KEY_16B");
		return content;
	}
	
	public String getKVWithoutDecrypt(String key){
		String url = buildRequestUrl(key);
		String content = "";
		try{
			// Network errors and empty replies both become "".
			content = HttpRequest.httpRequestString(url);
						
		} catch(Throwable ex){
			ex.printStackTrace();
		}
		if( Utility.stringIsEmpty(content))
			content = "";
		return content;
	}

	public void setKVAsync(String key, String content, int timeout){
		String url = this.buildUploadUrl(key, timeout);
		// If encryption fails, an empty body is posted.
		HttpRequest.asyncPost(url, encryptPKCS5(content, "YOUR_AES_KEY_16B").getBytes());
	}
	
	public void setKVSync(String key, String content, int timeout){
		String url = this.buildUploadUrl(key, timeout);
		HttpRequest.syncPost(url, encryptPKCS5(content, "YOUR_AES_KEY_16B").getBytes());
	}
	
	public void setKVWithOutEncryptAsync(String key, String content, int timeout){
		String url = buildUploadUrl(key, timeout);
		HttpRequest.asyncPost(url, content.getBytes());
	}
	
	public void setKVWithOutEncryptsync(String key, String content, int timeout){
		String url = buildUploadUrl(key, timeout);
		HttpRequest.syncPost(url, content.getBytes());
	}
}
