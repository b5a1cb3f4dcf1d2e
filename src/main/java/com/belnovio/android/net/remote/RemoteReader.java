/*
 * Drains whatever a non-blocking channel holds, prepends any partial line left from the previous
 * read, splits the text at newlines and parses each non-empty line into a RemoteMessage. It
 * returns the list, which may be empty, or null once the peer has closed the channel.
 */
package com.belnovio.android.net.remote;

import com.belnovio.android.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;

public class RemoteReader {

	// trailing part of a message not yet fully received, kept per channel until the next read
	private static final Map<SocketChannel, String> pending = Collections.synchronizedMap(new WeakHashMap<SocketChannel, String>());
	
	public static  ArrayList read(SocketChannel sc, ByteBuffer buffer) throws IOException {
		((Buffer) buffer).clear();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int len = 0;
		// Reading stops when read returns 0, meaning nothing more is available right now, or -1,
		// meaning end of stream.
		while ((len = sc.read(buffer)) > 0) {
			((Buffer) buffer).flip();
			os.write(buffer.array(), 0, len);
			((Buffer) buffer).clear();
		}
		// a negative length means the peer closed the channel
		if (len >= 0) {
			ArrayList ret = new ArrayList();
			byte[] buff = os.toByteArray();
			String section = Utility.bytesToString(buff);
			if (section!=null ) {
				String rest = pending.remove(sc);
				if (rest != null)
					section = rest + section;
				String[] array = section.split("\n");
				for (int i = 0; i < array.length; i++) {
					String msg = array[i];
					if(!Utility.stringIsEmpty(msg))
					{
						RemoteMessage remoteMessage = null;
						try {
							remoteMessage = new RemoteMessage(msg);
						} catch (JSONException e) {
							// A line that fails to parse is kept for the next read only if it is
							// the last one and the text did not end in a newline. For example,
							// {"a":1} then a newline then {"b" yields one message and stores {"b"
							// as pending.
							if (i == array.length - 1 && !section.endsWith("\n"))
								pending.put(sc, msg);
							else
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
			// Leftover partial text is discarded once the peer has closed the channel.
			pending.remove(sc);
			os.close();
		}
		return null;
	}
}
