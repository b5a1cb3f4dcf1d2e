/*
 * Parses a program-guide response for one channel and hands the resulting EpgItem list to
 * EpgManager. The string result is parsed with HeaderJsonConverter, and only the first array
 * element's "programs" array is read. Each program becomes an EpgItem built from its programName
 * and its startTime, read as epoch milliseconds. After the programs are stored, observers get
 * notify_epgupdated with the channel name.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class EpgRequestCallback implements AsyncRequest {

	final EpgManager manager;
	final String channelName;

	EpgRequestCallback(EpgManager manager, String channelName) {
		super();
		this.manager = manager;
		this.channelName = channelName;
	}

	@Override
	public final void RequestError(Object requetName, int errorCode, String error) {
    }

	@Override
	public final void RequestComplete(Object requetName, Object object) {
		try {
			JSONArray array = null;
			if (object != null && object instanceof String) {
				String returnValue = (String) object;
				array = HeaderJsonConverter.parseArray(returnValue);
			}
			if (array != null) {
				JSONObject jsonObject = array.getJSONObject(0);
				JSONArray epgArray = jsonObject.getJSONArray("programs");
				ArrayList epgItems = new ArrayList();
				for (int i = 0; i < epgArray.length(); i++) {
					jsonObject = epgArray.getJSONObject(i);
					EpgItem epgItem = new EpgItem(jsonObject.getString("programName"), new Date(Utility.parseLong(jsonObject.get("startTime"))));
					epgItems.add(epgItem);
				}
				// An empty program list leaves the stored programs untouched and sends no
				// notification.
				if (epgItems.size() > 0) {
					manager.updatePrograms(channelName, epgItems);
					ObserverManager.getInstance().notify("notify_epgupdated", null, channelName);
				}
			}
		} catch (Exception e) {
			// Any parse error, including a missing key, stops processing and is only printed.
			e.printStackTrace();
		}
    }
}
