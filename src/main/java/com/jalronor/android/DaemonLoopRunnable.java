/*
 * Loops while service.running is true, calling ensureCommonRunning every 30 s. An interrupt only
 * shortens one sleep, so the loop ends only when the flag clears.
 */
package com.jalronor.android;

final class DaemonLoopRunnable implements Runnable {
	  
	final DaemonService service;
	
	DaemonLoopRunnable(DaemonService daemonservice) {
	  this.service = daemonservice;
	}
	
	public final void run() {
		while(service.running) {
		  service.ensureCommonRunning();
		  try {
		    Thread.sleep(30 * 1000);
		  } catch (InterruptedException e) {
		    e.printStackTrace();
		  } 
		} 
	}
}
