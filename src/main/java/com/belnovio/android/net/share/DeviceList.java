/*
 * Adapts a Hashtable of Device values, keyed by device title, to both the Dictionary and Map
 * interfaces by delegating each call. addDevice keeps the first device for a given title, while
 * put overwrites. Hashtable rejects null keys and values. The key, value and entry views come
 * straight from the table and stay backed by it.
 */
package com.belnovio.android.net.share;

import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class DeviceList extends Dictionary implements Map{
	private Hashtable mDeviceList;
	
	public DeviceList()
	{
		mDeviceList = new Hashtable();
	}
	
	/**
	 * Returns false and keeps the existing device when one with the same title is already present.
	 */
	public boolean addDevice(Device deviceInfo)
	{
		if (mDeviceList.containsKey(deviceInfo.getDeviceTitle()) == false)
		{
			mDeviceList.put(deviceInfo.getDeviceTitle(), deviceInfo);
            return true;
		}
        else
            return false;
	}
	
	public void removeDeviceByTitle(String title)
	{
		mDeviceList.remove(title);
	}
	
	public void removeDevice(Device deviceInfo)
	{
		mDeviceList.remove(deviceInfo.getDeviceTitle());
	}

	@Override
	public void clear() {
		mDeviceList.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return mDeviceList.containsKey(key);
	}

	/**
	 * Hashtable.contains tests the values, which is what Map.containsValue means.
	 */
	@Override
	public boolean containsValue(Object value) {
		return mDeviceList.contains(value);
	}
	
	@Override
	public Enumeration elements() {
		return mDeviceList.elements();
	}

	@Override
	public Set entrySet() {
		return mDeviceList.entrySet();
	}

	@Override
	public Device get(Object key) {
		return (Device)mDeviceList.get(key);
	}

	@Override
	public boolean isEmpty() {
		return mDeviceList.isEmpty();
	}

	@Override
	public Set keySet() {
		return mDeviceList.keySet();
	}

	@Override
	public Enumeration keys() {
		return mDeviceList.keys();
	}

	public Device put(String key, Device value) {
		return (Device) mDeviceList.put(key, value);
	}
	
	@Override
	public Object put(Object key, Object value) {
		// Casts to String and Device, so a key or value of another type throws ClassCastException.
		return put((String)key, (Device)value);
	}

	@Override
	public void putAll(Map t) {
		mDeviceList.putAll(t);
	}

	@Override
	public Device remove(Object key) {
		return (Device) mDeviceList.remove(key);
	}

	@Override
	public int size() {
		return mDeviceList.size();
	}
	
	/**
	 * Builds a new DeviceList that holds the same Device objects as this one, filtered by type.
	 * Removing from the result does not touch this list.
	 */
	public DeviceList getDeviceByType(int deviceType)
	{
		DeviceList devices = new DeviceList();
		for (Device device : (Collection<Device>)mDeviceList.values())
		{
			if (device.getDeviceType() == deviceType)
			{
				devices.addDevice(device);
			}
		}
		return devices;
	}

	@Override
	public Collection<Device> values() {
		return mDeviceList.values();
	}
}
