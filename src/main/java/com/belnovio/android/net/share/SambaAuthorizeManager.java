/*
 * Holds SMB credentials as SambaAuthorize items keyed by path. They are loaded once from the
 * "samba_auth" shared preferences, where each value is a user name and password joined by SPLITER.
 * Lookup finds either an exact path or the longest stored path that is a whole-segment prefix.
 * Adding updates memory and can also persist. Dialogs go to BaseContentProvider.Default when it is
 * set.
 */
package com.belnovio.android.net.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.PrefsStore;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SambaAuthorizeManager {
	/**
	 * Created lazily by getInstance. destoryInstance drops it, so the next getInstance reloads
	 * from preferences.
	 */
	private static SambaAuthorizeManager _instance;
	private static final String SharedPreferencesName = "samba_auth";
	private static final String SPLITER = ":moli:";
	
	private List _items = null;
	public static void destoryInstance() {
		_instance = null;
	}
	
	public static SambaAuthorizeManager getInstance() {
		if (_instance == null) {
			synchronized (SambaAuthorizeManager.class) {
				if (_instance == null) {
					_instance = new SambaAuthorizeManager();
				}
			}
		}
		return _instance;
	}
	
	public SambaAuthorizeManager() {
		_items = new ArrayList();
		Map map = null;
		Context context = Utility.getContext();
		// With no context the manager starts empty.
		if (context == null) {
			map = new HashMap();
		}
		else
		{
			SharedPreferences preferencesValue = context.getSharedPreferences(SambaAuthorizeManager.SharedPreferencesName, Context.MODE_PRIVATE);
			map = preferencesValue.getAll();
		}
		Iterator keyS = map.keySet().iterator();
		while(keyS.hasNext())
		{
			String key = (String)keyS.next();
			Object object = map.get(key);
			if (object instanceof String) {
				String user_pwd = (String)object;
				if (user_pwd.contains(SPLITER)) {
					// A limit of -1 keeps trailing empty parts, so "user" + SPLITER + "" gives an
					// empty password. A value containing SPLITER twice splits into three parts and
					// is skipped.
					String[] val = user_pwd.split(SPLITER, -1);
					if (val.length == 2) {						
						_items.add(new SambaAuthorize(key, val[0], val[1]));
					}
				}
			}	
		}
	}
	
	/**
	 * Wipes both memory and every stored preference; commit writes synchronously.
	 */
	public void clear() {
		_items.clear();
		Context context = Utility.getContext();
		if (context != null) {
			SharedPreferences preferencesValue = context.getSharedPreferences(SambaAuthorizeManager.SharedPreferencesName, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferencesValue.edit();
			edit.clear();
			edit.commit();
		}
	}

	public SambaAuthorize findSambaAuthorize(String path, boolean match) {
		SambaAuthorize authorize = null;
		Iterator iterator = _items.iterator();
		while(iterator.hasNext()) {
			SambaAuthorize item = (SambaAuthorize)iterator.next(); 
			if (match && item.Path.equalsIgnoreCase(path))
			{
				authorize = item;
				break;
			}
			if (!match) {
				String splitPath = path + "/";
				String itemPath = item.Path + "/";
				if (splitPath.toLowerCase(Locale.getDefault()).startsWith(itemPath.toLowerCase())) {
					if (authorize == null || item.Path.length() > authorize.Path.length()) {
						authorize = item;
					}
				}
			}
		};
		return authorize;
	}
	
	public void addSambaAuthorize(SambaAuthorize authorize, boolean add) {
		// An existing entry for the same path is updated in place rather than duplicated.
		SambaAuthorize item = findSambaAuthorize(authorize.Path, true);
		if (item != null) {
			item.UserName = authorize.UserName;
			item.Password = authorize.Password;
		}
		else {
			_items.add(authorize);
		}
		if (add) {
			// The path is the preference key, so persisting overwrites any earlier credentials for
			// that path.
			PrefsStore.putString(Utility.getContext(), SharedPreferencesName, authorize.Path, authorize.UserName + SPLITER + authorize.Password);
		}
	}
	
	public static interface SambaAuthorizeCallback {
		public void OnCompleted();
		public void OnFailed();
	}
	
	/**
	 * Both dialog helpers do nothing when no default provider is set.
	 */
	public static void showErrorDialog(Context ctx, int error, Runnable onCompleted) {
		if (BaseContentProvider.Default != null) {
			BaseContentProvider.Default.showSambaErrorDialog(ctx, error, onCompleted);
		}
	}
	
	public static void showAuthoDialog (Context ctx, String path, SambaAuthorizeCallback callback) {
		if (BaseContentProvider.Default != null) {
			BaseContentProvider.Default.showSambaAuthoDialog(ctx, path, callback);
		}
	}
}
