/*
 * Keeps one process-wide list of shared network devices, filled from registered operators, and
 * tells a single weakly held listener about additions and removals on the main thread. RefreshAll
 * empties the list and asks each operator to refresh. addDevice and removeDevice change the list
 * directly and post their callbacks, so the listener runs after the change.
 */
package com.belnovio.android.net.share;

import android.os.Handler;
import android.os.Looper;

import com.belnovio.android.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetShareDeviceProxy {

	public interface OnNetShareDeviceChangeListener
	{
		void onDeviceChanged(NetShareDevice device);
		void onAddDevice(NetShareDevice device);
		void onRemoveDevice(NetShareDevice device);
	}
	
	public interface NetShareDeviceOperator
	{
		int getManagerType();
		List getShareDevice();
		void refreshShareDevice();
	}
	
	/**
	 * Because the reference is weak, the proxy does not keep the listener alive, and callbacks are
	 * silently dropped once it is collected.
	 */
	WeakReference<OnNetShareDeviceChangeListener> mNetShareDeviceChangeListener;
	private static NetShareDeviceProxy sInstance;
	private List<NetShareDevice> mDeviceList;
	private List<NetShareDeviceOperator> mMangerList;
	private NetShareDeviceProxy()
	{
		mDeviceList = new ArrayList();
		mMangerList = new ArrayList<NetShareDeviceOperator>();
	}
	
	public static NetShareDeviceProxy getInstance()
	{
		if(sInstance == null)
		{
			 synchronized(NetShareDeviceProxy.class)
		     {
			     if(sInstance == null)
			     {
			    	 sInstance = new NetShareDeviceProxy();
			     }
		     }
		}
	    return sInstance;
	}
	public void setOnNetShareDeviceChangeListener(OnNetShareDeviceChangeListener l)
	{
		mNetShareDeviceChangeListener = new WeakReference<OnNetShareDeviceChangeListener>(l);
	}
	private Handler mhandler = new Handler(Looper.getMainLooper());
	
	
	public void addManager(NetShareDeviceOperator o)
	{
		// An operator already registered, by equals, is skipped, so its devices are not copied
		// twice; devices copied here skip the equalTo check and trigger no callback.
		if(!mMangerList.contains(o))
		{
			mDeviceList.addAll(o.getShareDevice());
			mMangerList.add(o);
		}
	}
	public void RefreshAll()
	{
		// Clearing sends no removal callbacks.
		mDeviceList.clear();
		for(NetShareDeviceOperator i:mMangerList)
		{
			i.refreshShareDevice();
		}
	}
	
	public void addDevice(final NetShareDevice device)
	{
		Utility.LogD("UpnpTrace", "add NetShareDevice "+device.getTitle());
		// A device matching an existing one by equalTo returns early, with neither insertion nor
		// callback.
		for(NetShareDevice i:mDeviceList)
		{
			if(i.equalTo(device))
				 return;
		}
		mDeviceList.add(device);
		// Posting to the main looper runs the callback on the UI thread even when addDevice is
		// called from another thread.
		mhandler.post(new Runnable(){
			@Override
			public void run()
			{
				if(mNetShareDeviceChangeListener != null)
				{
					OnNetShareDeviceChangeListener l = mNetShareDeviceChangeListener.get();
					if(l!=null)
					{
						l.onAddDevice(device);
					}
				}
			}
		});
	}
	

	public void clearAll()
	{
		mDeviceList.clear();
	}
	public List getShareDeviceList()
	{
		// The live list is returned, so callers see later changes.
		return mDeviceList;
	}
	public void removeDevice(final NetShareDevice device)
	{
		// Removal matches by equals, not equalTo, and the callback is posted even if nothing was
		// removed.
		mDeviceList.remove(device);
		mhandler.post(new Runnable(){
			public void run()
			{
				if(mNetShareDeviceChangeListener != null)
				{
					OnNetShareDeviceChangeListener l = mNetShareDeviceChangeListener.get();
					if(l!=null)
					{
						l.onRemoveDevice(device);
					}
				}
			}
		});
	}
}
