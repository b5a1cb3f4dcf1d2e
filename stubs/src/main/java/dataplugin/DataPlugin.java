package dataplugin;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.plugin.IDataPlugin;
import com.jalronor.android.MoliStatHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the data plugin ("dataplugin"), a module from outside this tree. It does what the
 * app asks of it: "ipinfo" fetches the ip info from the url given, "apptracker" records the app's
 * start, screen and exit events with the app's action events, and data item 10011 (the play hook)
 * names the app that an item needs before it plays, from /dataplugin/playapps.json ("clid" for
 * live channels, "vid" for web videos).
 */
public final class DataPlugin implements IDataPlugin {
	private JSONObject playApps;

	@Override
	public boolean hasMethod(String name) {
		return "ipinfo".equals(name) || "apptracker".equals(name);
	}

	@Override
	public Object callMethod(String name, Object[] args) {
		if ("ipinfo".equals(name)) {
			return HttpRequest.httpRequestJSONObject(String.valueOf(args[0]));
		}
		if ("apptracker".equals(name)) {
			MoliStatHelper.recordActionValues("AppTracker", new String[] {String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2])});
		}
		return null;
	}

	@Override
	public Object getData(int id, Object arg) {
		if (id != 10011 || !(arg instanceof Map)) {
			return null;
		}
		Map item = (Map) arg;
		String kind = item.containsKey("clid") ? "clid" : "vid";
		JSONObject app = rules().optJSONObject(kind) == null ? null : rules().optJSONObject(kind).optJSONObject(String.valueOf(item.get(kind)));
		if (app == null) {
			return null;
		}
		Map map = new HashMap();
		for (Iterator it = app.keys(); it.hasNext();) {
			String key = (String) it.next();
			map.put(key, app.optString(key));
		}
		return map;
	}

	private synchronized JSONObject rules() {
		if (playApps == null) {
			try {
				InputStream in = DataPlugin.class.getResourceAsStream("/dataplugin/playapps.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				in.close();
				playApps = new JSONObject(out.toString("UTF-8"));
			} catch (Exception e) {
				playApps = new JSONObject();
			}
		}
		return playApps;
	}
}
