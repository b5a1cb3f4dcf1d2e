package com.belnovio.android.net.remote;

import com.belnovio.android.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

import org.json.JSONException;

public class RemoteReader {

	
	/**
	 * Drains all bytes currently readable and splits them on newlines into messages, skipping
	 * lines that fail to parse. Returns null once the peer has closed the channel.
	 */
	public static  ArrayList read(SocketChannel sc, ByteBuffer buffer) throws IOException {
		((Buffer) buffer).clear();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int len = 0;
		while ((len = sc.read(buffer)) > 0) {
			((Buffer) buffer).flip();
			// The buffer is cleared before every read, so the bytes always start at 0 and len is
			// the count just read.
			os.write(buffer.array(), 0, len);
			((Buffer) buffer).clear();
		}
		// a negative length means the peer closed the channel
		if (len >= 0) {
			ArrayList ret = new ArrayList();
			byte[] buff = os.toByteArray();
			String section = Utility.bytesToString(buff);
			if (section!=null ) {
				String[] array = section.split("\n");
				for (String msg : array) {
					if(!Utility.stringIsEmpty(msg))
					{
						RemoteMessage remoteMessage = null;
						try {
							remoteMessage = new RemoteMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (remoteMessage != null)
							ret.add(remoteMessage);
					}
				}
			}
			os.close();
			return ret;
		} else {
			os.close();
		}
		return null;
	}
}
