/*
 * Keeps one shared table of network-share play histories and checks in the background which ones
 * can still be reached. A new pass starts by stopping any earlier one. It then sorts entries with
 * a positive play time into an already-valid list or a pending queue. A handler thread drains that
 * queue one item per message into a small thread pool whose tasks call isValid. Reachable items
 * join the checked list and may be reported through the callback, and a 5-second poll reports
 * completion once the pool is idle.
 */
package com.belnovio.android.net.share;

import android.os.Handler;
import android.os.HandlerThread;

import com.belnovio.android.model.LockArrayList;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetSharePlayHistoryManager {
	/**
	 * Pool ceiling; the dispatcher only hands out work while fewer than kMaxPoolSize - 1 (4) tasks
	 * are active.
	 */
	private static final int kMaxPoolSize = 5;
	private static NetSharePlayHistoryManager _instance = null;
	private HandlerThread mHandlerThread = null;
	Handler mCheckHandler = null;
	NetSharePlayHistoryCheckConnetedCallback _callback;
	/**
	 * True only during a pass. Pool tasks read it, so after a stop their results are no longer
	 * recorded.
	 */
	boolean _checking = false;
	/**
	 * Gates the per-item onCheckConneted call; every stop clears it.
	 */
	private boolean _canCallback = false;
	private LockArrayList _checkedHistories = new LockArrayList();
	private ConcurrentHashMap _allPlayHistorys = new ConcurrentHashMap();
	/**
	 * Pending queue, consumed from index 0 by handlecheckPlayHistoryQueue.
	 */
	private LockArrayList _histories = new LockArrayList();

	/**
	 * Pool task for one history; it does nothing if the pass was stopped before it ran or the
	 * history has no check URL.
	 */
	static class CheckNetSharePlayHistoryRunnable implements Runnable
	{
		final NetSharePlayHistoryManager manager;
		public NetSharePlayHistory mPlayHistory;
		public CheckNetSharePlayHistoryRunnable(NetSharePlayHistoryManager manager, NetSharePlayHistory playHistory)
		{
			this.manager = manager;
			this.mPlayHistory = playHistory;
		}
		
		public void run() {
			if (manager._checking && mPlayHistory != null && !Utility.stringIsEmpty(mPlayHistory.getCheckConnectedUrl())) {
				Thread thread = Thread.currentThread();
				String thisName = thread.getName();
				try{
					// Pool threads are reused, so the prefix is added once instead of stacking on
					// each run.
					if(thisName.startsWith("CheckNetSharePlayHistoryRunnable")){
						
					}
					else{
						thread.setName("CheckNetSharePlayHistoryRunnable:"+thisName);
					}
				}catch(Exception e){}
				manager.isValid(mPlayHistory);
			}
		}
		
	}
	
	/**
	 * Clearing _instance makes the next getInstance build a fresh manager with a new handler
	 * thread and pool; the nulled fields make later calls on an old reference fall through their
	 * null checks.
	 */
	private void destory()
	{
		_checking = false;
		_canCallback = false;
		_instance = null;
		_callback = null;
		
		if (mCheckHandler != null) {
			mCheckHandler.removeCallbacksAndMessages(null);
			mCheckHandler = null;
		}
		if (mHandlerThread != null) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
		if (_checkedHistories != null && _checkedHistories.size() > 0) {
			_checkedHistories.clear();
		}
		_checkedHistories = null;
		if (_histories != null && _histories.size() > 0) {
			_histories.clear();
		}
		_histories = null;
		if (_allPlayHistorys != null && _allPlayHistorys.size() > 0) {
			_allPlayHistorys.clear();
		}
		_allPlayHistorys = null;
		
		if (mCheckHistoryThreadPool != null) {
			try{
				mCheckHistoryThreadPool.purge();
				mCheckHistoryThreadPool.shutdown();
				mCheckHistoryThreadPool = null;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public static void destoryInstance()
	{
		if (_instance != null) {
			_instance.destory();
		}
	}
	
	public static NetSharePlayHistoryManager getInstance()
	{
		if (_instance == null)
		{
			synchronized (NetSharePlayHistoryManager.class) {
				if (_instance == null) {
					_instance = new NetSharePlayHistoryManager();
				}
			}
		}
		return _instance;
	}
	
	final Runnable checkPlayHistoryJob = new Runnable() {
		
		public void run() {
			handlecheckPlayHistoryQueue();
		}
	};
	/**
	 * Runs on the handler thread and dispatches at most one queued history per call. Example: with
	 * 4 tasks active the head stays queued and the job reposts after 500 ms; with 2 active it is
	 * removed, marked checking and submitted, and the job reposts at once while items remain.
	 */
	final void handlecheckPlayHistoryQueue()
	{
		if (!_checking || mCheckHistoryThreadPool == null || mCheckHandler == null || _histories == null || _histories.size() == 0) {
			return;
		}
		boolean needDelay = false;
		try {
			NetSharePlayHistory hisObj = (NetSharePlayHistory)_histories.get(0);
			// A null head, or one already being checked, is dropped without dispatch.
			if (hisObj == null || hisObj.isChecking()) {
				_histories.remove(0);
				hisObj = null;
			}
			
			if (hisObj != null) {
				if (hisObj != null && mCheckHistoryThreadPool != null && mCheckHistoryThreadPool.getActiveCount() < kMaxPoolSize - 1) {
					_histories.remove(0);
					hisObj.setChecking(true);
					mCheckHistoryThreadPool.execute(new CheckNetSharePlayHistoryRunnable(this, hisObj));
				}
				else {
					needDelay = true;
				}
			}
		} catch (Exception e) {
		}

		if (_checking && mCheckHandler != null && _histories != null && _histories.size() > 0) {
			if (needDelay) {
				mCheckHandler.postDelayed(checkPlayHistoryJob, 500);
			}
			else {
				mCheckHandler.post(checkPlayHistoryJob);
			}
		}
		else {
			// An empty queue does not mean the checks are done, so completion is polled until the
			// pool is idle.
			mCheckHandler.postDelayed(checkCompleted, 5000);
		}
	}
	
	/**
	 * Polls every 5 s until no pool task is active, then ends the pass and reports completion
	 * once. With no callback set, polling stops and _checking stays true.
	 */
	final Runnable checkCompleted = new Runnable() {
		
		public void run() {
			if (_checking && _callback != null && mCheckHistoryThreadPool != null && mCheckHistoryThreadPool.getActiveCount() == 0)
			{
				_checking = false;
				_callback.onCheckCompleted();
			}
			else if (_checking && _callback != null && mCheckHistoryThreadPool != null && mCheckHandler != null) {
				mCheckHandler.postDelayed(checkCompleted, 5000);
			}
		}
	};

	private NetSharePlayHistoryManager()
	{
		mHandlerThread = new HandlerThread("CheckPlayHistoryThread");
		mHandlerThread.start();
		mCheckHandler = new Handler(mHandlerThread.getLooper());
		
		// With no core threads and a fair SynchronousQueue, each submit needs a free or new thread
		// (up to 5, idle for at most 30 s). The override only logs a rejected task instead of
		// throwing.
		mCheckHistoryThreadPool = new ThreadPoolExecutor(0, kMaxPoolSize, 30, TimeUnit.SECONDS,
				 new SynchronousQueue<Runnable>(true), new ThreadPoolExecutor.AbortPolicy() {
					public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
						Utility.LogD("Debug", "mCheckHistoryThreadPool rejectedExecution");
					};
		});

	}
	
	/**
	 * A null or empty load keeps the current map.
	 */
	public void getAllPlayHistory() {
		ConcurrentHashMap allPlayHistorys = NetSharePlayHistory.getAllPlayHistory();
		if (allPlayHistorys != null && allPlayHistorys.size() > 0) {
			_allPlayHistorys = allPlayHistorys;
		}
	}
	
	/**
	 * The callback is dropped first so stopping triggers no more reports. Zeroed play time makes a
	 * later start skip these entries, because it needs play time above 0.
	 */
	public void clearSharePlayHistory()
	{
		_callback = null;

		stopNetSharePlayHistoryCheck();
		if (_allPlayHistorys != null && _allPlayHistorys.size() > 0) {
			ArrayList<String> allKeys = new ArrayList<String>(_allPlayHistorys.keySet());
			for (String key : allKeys) {
				if (key != null) {
					NetSharePlayHistory historyObj = (NetSharePlayHistory)_allPlayHistorys.get(key);
					if (historyObj != null) {
						historyObj.setPlayPosition(0);
						historyObj.setPlayTime(0);
					}
				}
			}
		}
		NetSharePlayHistory.clearAllPlayHistory();
	}
	
	public void setCheckConnetedcallback(NetSharePlayHistoryCheckConnetedCallback callback)
	{
		_callback = callback;
	}
	
	public void setCanCallback(boolean canCallback) {
		_canCallback = canCallback;
	}

	public boolean isChecking()
	{
		return _checking;
	}

	public void setChecking(boolean checking) {
		_checking = checking;
	}

	ThreadPoolExecutor mCheckHistoryThreadPool;
	/**
	 * The stop empties both lists before they are refilled. If nothing ends up queued, _checking
	 * stays false and no completion callback fires.
	 */
	public void startCheckNetSharePlayHistroy()
	{
		stopNetSharePlayHistoryCheck();
		if (_allPlayHistorys != null && _allPlayHistorys.size() > 0) {
			ArrayList<String> allKeys = new ArrayList<String>(_allPlayHistorys.keySet());
			for (String key : allKeys) {
				if (key != null) {
					NetSharePlayHistory historyObj = (NetSharePlayHistory)_allPlayHistorys.get(key);
					if (historyObj != null && historyObj.getPlayTime() > 0) {
						if (historyObj.isCheckValid()) {
							_checkedHistories.add(historyObj);
						}
						else {
							_histories.add(historyObj);
						}
					}
				}
			}
		}
		
		if (_histories != null && _histories.size() > 0) {
			_checking = true;
			if (mCheckHandler != null) {
				mCheckHandler.post(new Runnable() {
					
					public void run() {
						handlecheckPlayHistoryQueue();
					}
				});
			}
		}
	}

	public NetSharePlayHistory getHistory(String key) {
		if (!Utility.stringIsEmpty(key) && _allPlayHistorys != null && _allPlayHistorys.size() > 0) {
			return (NetSharePlayHistory)_allPlayHistorys.get(key);
		}
		return null;
	}
	
	public LockArrayList getHistories()
	{
		return _checkedHistories;
	}
	
	/**
	 * Runs on a pool thread. Type 0 tests the HTTP check URL. Type 1 checks Samba authorisation
	 * for the parent folder, then tests the file only while the pass runs. Any other type counts
	 * as valid.
	 */
	public boolean isValid(NetSharePlayHistory history)
	{
		boolean valid = true;
		if (history != null) {
			if (history.getPlayHistoryType() == 0) {
				valid = HttpRequest.checkHttpConnected(history.getCheckConnectedUrl());
			}
			else if (history.getPlayHistoryType() == 1) {
				String strHistoryResource = history.getResource();
				// Example: "share/dir/a.mkv" gives "share/dir"; a slash at index 0, or no slash,
				// keeps the whole string.
				int nIndex = strHistoryResource.lastIndexOf("/");
				String strPath = strHistoryResource;
				if (nIndex > 0) {
					strPath = strHistoryResource.substring(0,nIndex);
				}
				if (SambaManager.isAuthValid(strPath)) {
					if (_checking) {
						valid = SambaManager.isFileConnected(history.getCheckConnectedUrl());
					}
				}

			}
			history.setCheckValid(valid);
			if (_checking && valid && _callback != null) {
				_checkedHistories.add(history);
				if (_canCallback) {
					_callback.onCheckConneted(history);
				}
			}
			// Clearing the flag lets a later pass queue this history again, since the dispatcher
			// drops heads still flagged.
			history.setChecking(false);
		}			
		return valid;
	}
	
	public void removeNetShareHistory(String key)
	{
		if (_allPlayHistorys != null && _allPlayHistorys.size() != 0 && !Utility.stringIsEmpty(key)) {
			_allPlayHistorys.remove(key);
		}
	}
	
	/**
	 * Only positive duration and position, a non-empty frame size and an existing sample file
	 * overwrite stored values; play time is always copied. The same merge is then applied to the
	 * first equal entry in the checked list.
	 */
	public void updateNetShareHistory(NetSharePlayHistory history)
	{
		if (history != null) {
			history.setCheckValid(true);
			if (_allPlayHistorys != null) {
				NetSharePlayHistory hisObj = (NetSharePlayHistory)_allPlayHistorys.get(history.getContentKey());
				if (hisObj == null) {
					_allPlayHistorys.put(history.getContentKey(), history);
				}
				else {
					if (history.Duration > 0) {
						hisObj.setDuration(history.Duration);
					}
					if (history.PlayPosition > 0) {
						hisObj.setPlayPosition(history.PlayPosition);
					}
					if (!Utility.stringIsEmpty(history.getVideoFrameSize())) {
						hisObj.setVideoFrameSize(history.getVideoFrameSize());
					}
					hisObj.setPlayTime(history.PlayTime);
					if (Utility.isFileExists(history.Sample)) {
						hisObj.Sample = history.Sample;
					}
				}
			}
			
			boolean addToHistories = false;
			if (_checkedHistories != null && _checkedHistories.size() > 0) {
				for (Object hisObj : _checkedHistories) {
					if (hisObj != null) {
						NetSharePlayHistory netShareHisObj = (NetSharePlayHistory)hisObj;
						if (netShareHisObj != null) {
							if (netShareHisObj.equals(history)) {
								if (history.Duration > 0) {
									netShareHisObj.setDuration(history.Duration);
								}
								if (history.PlayPosition > 0) {
									netShareHisObj.setPlayPosition(history.PlayPosition);
								}
								if (!Utility.stringIsEmpty(history.getVideoFrameSize())) {
									netShareHisObj.setVideoFrameSize(history.getVideoFrameSize());
								}
								netShareHisObj.setPlayTime(history.PlayTime);
								if (Utility.isFileExists(history.Sample)) {
									netShareHisObj.Sample = history.Sample;
								}
								addToHistories = true;
								break;
							}
						}
					}
				}	
			}	
			// When no match was found, the incoming object is appended to the list.
			if (!addToHistories && _checkedHistories != null) {
				_checkedHistories.add(history);
			}
		}
	}
	
	/**
	 * Tasks already on pool threads keep running, but with _checking false their results are not
	 * recorded. The pool is only purged, not shut down, so the next pass reuses it.
	 */
	public void stopNetSharePlayHistoryCheck()
	{
		_checking = false;
		_canCallback = false;
		if (mCheckHandler != null) {
			mCheckHandler.removeCallbacksAndMessages(null);
		}
		if (_checkedHistories != null && _checkedHistories.size() > 0) {
			_checkedHistories.clear();
		}
		if (_histories != null && _histories.size() > 0) {
			_histories.clear();
		}
		try{
			if (mCheckHistoryThreadPool != null) {
				mCheckHistoryThreadPool.purge();
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * onCheckCompleted fires from the handler thread once per pass; onCheckConneted fires from
	 * pool threads for each reachable history.
	 */
	public interface NetSharePlayHistoryCheckConnetedCallback
	{
		public void onCheckCompleted();
		public void onCheckConneted(NetSharePlayHistory playHistory);
	}
}
