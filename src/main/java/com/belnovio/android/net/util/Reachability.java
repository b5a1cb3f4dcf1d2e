/*
 * Queries and switches the device's network state through Android's ConnectivityManager and
 * WifiManager, and reaches the hotspot calls of WifiManager by reflection. Static helpers answer
 * one-off questions from the application context. Instances hold a WifiManager taken at
 * construction and drive Wi-Fi and hotspot switching. Call checkOriginalWifi before changing
 * anything: it records the Wi-Fi state in static fields, and revertOriginalWifi later uses them to
 * stop a hotspot started by setWifiApEnabled(true) and restore that state. setApName must run
 * before the hotspot is enabled, and getClientList lists hotspot clients from the kernel ARP
 * table.
 */
package com.belnovio.android.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.Toast;

import com.belnovio.android.util.Utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Reachability {
	/**
	 * AP state codes that callers compare with getAPState after it normalises the reflected
	 * result; UNKNOWN also covers a missing manager or a failed call.
	 */
	public static final int WIFI_AP_STATE_DISABLING = 0;
	public static final int WIFI_AP_STATE_DISABLED = 1;
	public static final int WIFI_AP_STATE_ENABLING = 2;
	public static final int WIFI_AP_STATE_ENABLED = 3;
	public static final int WIFI_AP_STATE_FAILED = 4;
	public static final int WIFI_AP_STATE_UNKNOWN = -1;
	private WifiManager _wifiMgr;
	/**
	 * Static and shared by all instances; setWifiApEnabled(true) appends it to the SSID prefix,
	 * and if it was never set, string concatenation appends the text "null".
	 */
	private static String _apName = null;
	/**
	 * Written by checkOriginalWifi and read by revertOriginalWifi; these fields are static because
	 * getInstance returns a new object on every call.
	 */
	private static boolean _isWifiEnabled_Original;
	private static String _isWifiSSID_Original;
	
	public static enum NetworkStatus{
		None,
		WiFi,
		WWAN,
		Ethernet,
		Unknown		
	}
	public static enum WifiNetworkStatus {
		None,
		Connecting,
		Connected,
		Disconnected,	
		Idle,
		SCANNING
	}
	
	/**
	 * Returns a fresh instance each time, so anything that must persist between instances lives in
	 * static fields.
	 */
	public static Reachability getInstance() {
		return new Reachability();
	}
	
	/**
	 * The active network wins first: MOBILE maps to WWAN, WIFI to WiFi, and any other type to
	 * Ethernet. If no active network is usable, Wi-Fi info is checked next. A missing context or
	 * any exception yields None.
	 */
	public static NetworkStatus getNetworkStatus() {
		Context context = Utility.getContext();
		if(context == null)
			return NetworkStatus.None;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if(info != null && info.isAvailable() && info.isConnectedOrConnecting()){
				return (info.getType() == ConnectivityManager.TYPE_MOBILE) ? NetworkStatus.WWAN : (info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WiFi : NetworkStatus.Ethernet);
			}
			info = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(info != null && info.isAvailable() && info.isConnectedOrConnecting()){				
				return NetworkStatus.WiFi;
			}
		}
		catch(Exception ex) {
			
		}
		return NetworkStatus.None;
	}
	
	public static int getWifiSignalLevel(Context context){
		// -101 is returned when the context, manager or connection info is unavailable or throws;
		// otherwise the value is the RSSI in dBm.
		int wifiLevel=-101; 
		try {			
			if( context != null) {
				WifiManager wifi_service = (WifiManager) context.getSystemService( Context.WIFI_SERVICE); 
				if(wifi_service != null) {
					WifiInfo	wifiinfo = wifi_service.getConnectionInfo(); 
					if (wifiinfo != null) {
						wifiLevel = wifiinfo.getRssi(); 
					}
				}
			}
		}
		catch(Throwable ex) {
		}
		return wifiLevel;
	}
	
	public static void setApName(String name){
		_apName = name;
	}
	
	/**
	 * _wifiMgr stays null without a context. getWiFiState guards against that, so methods gated on
	 * isWiFiEnabled are covered; getNetworkList, setNetwork and startScan need it non-null.
	 */
	Reachability(){
		Context context = Utility.getContext();
		if(context != null)
			_wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}
	
	/**
	 * The SSID is recorded only when Wi-Fi is on; otherwise the value from an earlier call is
	 * kept.
	 */
	public void checkOriginalWifi(){
		_isWifiEnabled_Original = isWiFiEnabled();
		if(_isWifiEnabled_Original)
			_isWifiSSID_Original = getCurrentSSID();
	}
	
	public boolean checkWifiwork(){
		return isWiFiConnected() || isAPEnabled();
	}
	
	public int getAPState(){
		int state = WIFI_AP_STATE_UNKNOWN;
		if(_wifiMgr != null){
			try{
				// getWifiApState is a hidden WifiManager API, reached through reflection
				java.lang.reflect.Method method = _wifiMgr.getClass().getMethod("getWifiApState");
				state = (Integer)method.invoke(_wifiMgr);
				// A negative state becomes UNKNOWN; any other state is reduced modulo 10, so 13
				// becomes 3 (ENABLED) and 3 stays 3.
				state = state < 0 ? WIFI_AP_STATE_UNKNOWN : state % 10;
			}
			catch(Exception ex){
				ex.printStackTrace();			
			}
		}
		return state;
	}
	
	public ArrayList getClientList(boolean onlyReachable) {
		// The default probe timeout is 300 ms per ARP entry.
		return getClientList(onlyReachable, 300);
	}

	/**
	 * Splits each ARP line on runs of spaces and keeps rows whose fourth field matches the MAC
	 * pattern, which drops the header row. Each entry is probed in turn with isReachable, so the
	 * call blocks for up to timeout per entry. An exception stops reading and returns the entries
	 * collected so far.
	 */
	public ArrayList getClientList(boolean onlyReachable, int timeout) {
		ArrayList result = new ArrayList();
		BufferedReader br = null;

		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;

			while ((line = br.readLine()) != null) {
				String[] splitted = line.split(" +");

				if ((splitted != null) && (splitted.length >= 4)) {
					String ip = splitted[0];
					String mac = splitted[3];

					if (mac.matches("..:..:..:..:..:..")) {
						InetAddress addr = InetAddress.getByName(ip);						
						boolean isReachable = addr.isReachable(timeout);

						if(onlyReachable && !isReachable)
							continue;
						
						// The IP string is passed as the name and the sixth column as the network.
						ClientScanResult result_ = new ClientScanResult(this, ip, // Ip,
																		mac,
																		addr,
																		splitted[5], // Device,
																		isReachable);

						result.add(result_);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}
	
	/**
	 * Returns "" when Wi-Fi is off, when the SSID is empty or no connection info exists, or on a
	 * SecurityException, which also shows a toast. WifiInfo may wrap the SSID in quotes, which is
	 * why callers test both forms.
	 */
	public String getCurrentSSID(){
		String ssid = "";
    	if(isWiFiEnabled()) {
    		WifiInfo wifiInfo;
			try{
				wifiInfo = _wifiMgr.getConnectionInfo();
			}
			catch(SecurityException e){
	    		Context context = Utility.getContext();
	    		if(context != null)
	    			Toast.makeText(context, "Can't get wifi info..", Toast.LENGTH_SHORT).show();
				return ssid;
			}
			if(wifiInfo == null)
				return ssid;
			ssid = wifiInfo.getSSID();
			if(Utility.stringIsEmpty(ssid))
				ssid = "";
    	}
    	return ssid;
	}
	
	public InetAddress getGatewayIp(){
		InetAddress inetAddr = null;
		// The gateway is read from DHCP info only while Wi-Fi is enabled; 0 means no gateway and
		// gives null.
		if(_wifiMgr != null && _wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
			int ipAddr = _wifiMgr.getDhcpInfo().gateway;
			if(ipAddr != 0)
				inetAddr = Utility.intToInet(ipAddr);
		}
		return inetAddr;
	}
	
	/**
	 * Returns the configured hotspot SSID minus its 5-character prefix, only if the hotspot is on,
	 * the SSID has that prefix and the network is open (KeyMgmt NONE). For example, prefix +
	 * "Room" gives "Room". Every other case, including a reflection failure, gives null.
	 */
	public String getMoliWifApName(){
		if(isAPEnabled()){
			try{
				java.lang.reflect.Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
				WifiConfiguration conf = (WifiConfiguration)method.invoke(_wifiMgr);
				if(conf != null && conf.SSID.startsWith("Moli.")){										
					if(conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)){
						return conf.SSID.substring(5);
					}						
				}					
			}
			catch(Exception ex){
								
			}
		}		
		return null;
	}
	
	/**
	 * Reads the results of the most recent scan (see startScan) and keeps prefixed networks that
	 * are open, meaning capabilities are empty or exactly "[ESS]" ignoring case. Each match is a
	 * map holding SSID, BSSID and Name, where Name is the SSID without the prefix.
	 */
	public ArrayList getNetworkList(){
		ArrayList wiFiList = new ArrayList();
		List<ScanResult> list = _wifiMgr.getScanResults();
		if(list != null)
			for(ScanResult wifiNetwork: list){
		    	Utility.LogD("Debug", String.format("SSID=%s, BSSID=%s, capabilities=%s", wifiNetwork.SSID, wifiNetwork.BSSID, wifiNetwork.capabilities));
		    	if(wifiNetwork.SSID.startsWith("Moli.") && (wifiNetwork.capabilities.length() <= 0 || wifiNetwork.capabilities.equalsIgnoreCase("[ess]"))){	    		
		    		HashMap map = new HashMap();
		    		map.put("SSID", wifiNetwork.SSID);
		    		map.put("BSSID", wifiNetwork.BSSID);
		    		map.put("Name", wifiNetwork.SSID.substring("Moli.".length()));
		    		wiFiList.add(map);
		    	}		    		
			}
		return wiFiList;
	}
	
	public int getWiFiState()
    {
		// isWiFiEnabled and the methods gated on it rely on this returning UNKNOWN rather than
		// throwing when there is no manager.
		return (_wifiMgr == null ? WifiManager.WIFI_STATE_UNKNOWN : _wifiMgr.getWifiState());
    }
	
	/**
	 * Returns the raw configured hotspot SSID while the hotspot is enabled, otherwise null.
	 */
	public String getWifiApName(){
		if(isAPEnabled()){
			try {
				java.lang.reflect.Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
				WifiConfiguration conf = (WifiConfiguration)method.invoke(_wifiMgr);
				if(conf != null)
					return conf.SSID;
			} 
			catch (Exception e) {

			}
		}
		return null;
		
	}
	
	public InetAddress getWifiIp(){
		InetAddress inetAddr = null;
		if(_wifiMgr != null && _wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
			WifiInfo wifiInfo = _wifiMgr.getConnectionInfo();
			if(wifiInfo != null){
				// The IPv4 address comes from WifiInfo; 0 means no address is assigned and gives
				// null.
				int ipAddr = wifiInfo.getIpAddress();
				if(ipAddr != 0)
					inetAddr = Utility.intToInet(ipAddr);
			}						
		}
		return inetAddr;
	}
	
	/**
	 * Returns None with no context, manager or Wi-Fi info. Connected requires the network to be
	 * both available and connected. Otherwise the detailed state is mapped, and states such as
	 * FAILED or BLOCKED fall through to None.
	 */
	public WifiNetworkStatus getWifiNetWorkStatus() {
		Context context = Utility.getContext();
		NetworkInfo info = null;
		if(context != null){
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(conn != null)
				info = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		}
		
		if (info == null)
			return WifiNetworkStatus.None;
		if (info != null && info.isAvailable() && info.isConnected())
			return WifiNetworkStatus.Connected;
		else{
			NetworkInfo.DetailedState state = info.getDetailedState();
			Utility.LogD("Debug", "state="+state);
			if (state == NetworkInfo.DetailedState.AUTHENTICATING || state == NetworkInfo.DetailedState.CONNECTING || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
				return WifiNetworkStatus.Connecting;
			} else if (state == NetworkInfo.DetailedState.SCANNING) {
				return WifiNetworkStatus.SCANNING;
			} else if (state == NetworkInfo.DetailedState.DISCONNECTED || state == NetworkInfo.DetailedState.DISCONNECTING) {
				return WifiNetworkStatus.Disconnected;		
			} else if (state == NetworkInfo.DetailedState.IDLE) {
				return WifiNetworkStatus.Idle;
			}
		}
			
		return WifiNetworkStatus.None;
	}
	
	public boolean isAPEnabled(){
		return getAPState() == WIFI_AP_STATE_ENABLED;
	}
	
	/**
	 * Only tests whether the reflected getWifiApState can be invoked; the state it returns is
	 * ignored.
	 */
	public boolean isAPExists(){
		
		if(_wifiMgr != null){
			try{				
				java.lang.reflect.Method method = _wifiMgr.getClass().getMethod("getWifiApState");
				method.invoke(_wifiMgr);
				return true;
			}
			catch(Exception ex){
				ex.printStackTrace();			
			}
		}
		return false;
	}

	public boolean isMoliWifi(){
		boolean result = false;
		if(this.isWiFiEnabled()) {
		    WifiInfo wifiInfo = _wifiMgr.getConnectionInfo();;   
		    if (null != wifiInfo) { 
		    	String ssid = wifiInfo.getSSID();
		    	if(! Utility.stringIsEmpty(ssid))
		    		result = ssid.startsWith("Moli.") || ssid.startsWith("\"Moli.");		            
		    } 				
		}
		return result;
	}
	
	public boolean isMoliWifiAp(){
    	return getMoliWifApName() != null;
	}
	
	public boolean isWiFiConnected(){
		return this.getWifiNetWorkStatus() == WifiNetworkStatus.Connected;
	}
	
	public boolean isWiFiEnabled(){
		return this.getWiFiState() == WifiManager.WIFI_STATE_ENABLED;
	}
	
	public boolean isWifiConnecting(){
		return getWifiNetWorkStatus() == WifiNetworkStatus.Connecting;
	}	
	
	/**
	 * Acts only while an open prefixed hotspot is on, and turns it off first. Then exactly one
	 * branch runs. If Wi-Fi was originally off but is now on, it is turned off. If it was on and
	 * is now joined to a prefixed network, the saved SSID is rejoined. If it was on and is now
	 * off, it is re-enabled and the saved SSID is rejoined.
	 */
	public void revertOriginalWifi(){
		if(isMoliWifiAp()){
			setWifiApEnabled(false);
			if(!_isWifiEnabled_Original &&  isWiFiEnabled()){
				setWifiEnabled(false);
			}
			else if(_isWifiEnabled_Original && isMoliWifi()){				
				if(!Utility.stringIsEmpty(_isWifiSSID_Original))
					setNetwork(_isWifiSSID_Original);
			}
			else if(_isWifiEnabled_Original && !isWiFiEnabled()){
				setWifiEnabled(true);
				int retryCount = 0;
				// Polls up to 10 times at 500 ms, about 5 s, and blocks the calling thread;
				// rejoining proceeds even if Wi-Fi is still off.
				while(!isWiFiEnabled() && retryCount < 10){
					Utility.LogD("Debug", "wifi enabling...");
					retryCount++;
					try {Thread.sleep(500);} catch (InterruptedException e) {e.printStackTrace();}
				}
				if(isWiFiEnabled())
					Utility.LogD("Debug", "wifi enabled");
				if(!Utility.stringIsEmpty(_isWifiSSID_Original))
					setNetwork(_isWifiSSID_Original);			
			}
		}		
	}
	
	/**
	 * Compares the argument with the SSID exactly as stored in the configuration, so it must use
	 * the same form, for example quoted as getCurrentSSID returns it. enableNetwork with true
	 * disables the other networks. Returns false when nothing matches.
	 */
	public boolean setNetwork(String ssid){
		List<WifiConfiguration> configedList = _wifiMgr.getConfiguredNetworks();
	    if(configedList != null && configedList.size() > 0){
			for (WifiConfiguration netConf : configedList) {
				if(netConf.SSID.equals(ssid)){
					return _wifiMgr.enableNetwork(netConf.networkId, true);
				}
			}
	    }
	    return false;
	}
	
	public boolean setNetwork(String ssid, String bssid){
		// Returns true without acting when already on this SSID, bare or quoted; otherwise adds an
		// open network with a quoted SSID and the given BSSID.
		if(!ssid.equals(this.getCurrentSSID()) && !("\"" + ssid + "\"").equals(this.getCurrentSSID())){
			WifiConfiguration wifiConfig = new WifiConfiguration();
	        wifiConfig.SSID = "\"" + ssid + "\"";
	        wifiConfig.BSSID = bssid;
	        wifiConfig.status = WifiConfiguration.Status.ENABLED;
	        
	        wifiConfig.allowedAuthAlgorithms.clear();
	        wifiConfig.allowedGroupCiphers.clear();        
	        wifiConfig.allowedKeyManagement.clear();
	        wifiConfig.allowedPairwiseCiphers.clear();
	        wifiConfig.allowedProtocols.clear();
	        wifiConfig.wepKeys[0] = "";
	        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	        wifiConfig.wepTxKeyIndex = 0;
		    
			int netId = _wifiMgr.addNetwork(wifiConfig); 
			// Only a positive network id is enabled, exclusively; any other id returns false.
			return (netId > 0) ? _wifiMgr.enableNetwork(netId, true) : false; 
		}
		
		return true;
	}
	
	/**
	 * Disabling passes the current hotspot configuration with false. Enabling first turns station
	 * Wi-Fi off, or else stops a running hotspot, then starts an open hotspot named with the
	 * prefix plus _apName. Reflection errors give false.
	 */
	public boolean setWifiApEnabled(boolean enabled){
		boolean result = false;
		if(_wifiMgr == null)
			return false;
		try{
			if (!enabled){
				java.lang.reflect.Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
				WifiConfiguration config = (WifiConfiguration) method.invoke(_wifiMgr);
				java.lang.reflect.Method method2 = _wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				result = (Boolean)method2.invoke(_wifiMgr, config, false);   
			}
			else{		
				if(isWiFiEnabled())
					_wifiMgr.setWifiEnabled(false);
				else if(isAPEnabled()){
					java.lang.reflect.Method method = _wifiMgr.getClass().getMethod("getWifiApConfiguration");
					WifiConfiguration config = (WifiConfiguration) method.invoke(_wifiMgr);
					java.lang.reflect.Method method2 = _wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
					method2.invoke(_wifiMgr, config, false);
				}
				
				WifiConfiguration config = new WifiConfiguration(); 
				config.allowedAuthAlgorithms.clear();
				config.allowedGroupCiphers.clear();    
				config.allowedKeyManagement.clear();            
				config.allowedPairwiseCiphers.clear();    
				config.allowedProtocols.clear();            
		        config.SSID = "Moli." + _apName;   
		        config.wepKeys[0] = ""; 
		        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);   
		        config.wepTxKeyIndex = 0; 
		        java.lang.reflect.Method method2 = _wifiMgr.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				result = (Boolean)method2.invoke(_wifiMgr, config, true);					
			}
		}
		catch(Exception e){
			e.printStackTrace();
			result = false;
		}
	    
		return result;
	}
	
	public boolean setWifiEnabled(boolean enabled){
		boolean result = false;;
		if(_wifiMgr != null)
			try{
				if(enabled){			  
					// A running hotspot is stopped before station Wi-Fi is turned on.
					if(isAPEnabled()){
						setWifiApEnabled(false);
					}			    
					result = _wifiMgr.setWifiEnabled(true);			
				}
				else
					result = _wifiMgr.setWifiEnabled(false);
			}
			catch(SecurityException e){
				// A SecurityException is only printed, and the method returns false.
				System.out.println("java.lang.SecurityException:Reachability.setWifiEnabled()");
			}
		return result;
	}

	/**
	 * endScan runs after a fixed 5 s whether or not the scan has finished. new Handler() binds to
	 * the calling thread's Looper, so this must be called from a thread that has one.
	 */
	public void startScan(Runnable endScan){
        _wifiMgr.startScan();
        new Handler().postDelayed(endScan, 5 * 1000);

	}
	
	/**
	 * Holds one ARP entry as read by getClientList; address must be non-null because the
	 * constructor logs its host address.
	 */
	public static class ClientScanResult {

		final Reachability outer;
		
	    private String _mac;
	    private String _name;
	    private InetAddress _address;
	    private String _network;
	    private boolean _isReachable;
	    
	    public ClientScanResult(Reachability outer, String name, String mac, InetAddress address, String network, boolean isReachable){
	    	this.outer = outer;
	        _name = name;
	        _mac = mac;
	        _address = address;
	        _network = network;
	        _isReachable = isReachable;
	        
	        Utility.LogD("Debug", String.format("ClientScanResult: %s, %s, %s, %s, %s", _name, _mac, _address.getHostAddress(), _network, String.valueOf(_isReachable)));
	    }
	    
	    public String getIpAddress() {
	        return _address != null ? _address.getHostAddress() : null;
	    }
	    
	    public String getMAC() {
	        return _mac;
	    }

	    public String getName() {
	        return _name;
	    }
	    
	    public String getNetwork() {
	        return _network;
	    }
	    
	    public boolean isReachable(){
	    	return _isReachable;
	    }
	    
	}
}
