package com.belnovio.android.net.util;

import android.os.SystemClock;
import android.util.Log;

import com.belnovio.android.common.BaseSetting;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Queries an SNTP server for the current time, expressed as the
 * number of milliseconds since January 1, 1970.
 */
public class SntpClient {
	
    private static final String TAG = "SntpClient";
    private long mNtpTime;      //Now time
    
    private long mNtpTimeReference;
    private long mRoundTripTime;
    private static SntpClient s_instance = null;

    /**
     * Tries each server in list order and stops at the first reply; returns 0 when every server
     * fails. Worst case is seven 3000 ms receive timeouts plus name lookups.
     */
    public static long getNow() {
    	long currTime=0;
    	SntpClient client = SntpClient.getInstance();
		if (client != null) {
			// The "ntpserver" setting ("host" or "host:port") replaces the list.
			String setting = BaseSetting.getConfig("ntpserver");
			for(String server : setting == null || setting.length() == 0 ? ntp_serverlist : new String[] {setting}) {
				if(client.requestTime(server, 3000)) {
					// Server time at the response plus the monotonic time elapsed since then.
					// Example: mNtpTime 1,000,000, reference 5,000, elapsedRealtime 8,000 gives
					// 1,003,000.
					currTime = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
					break;
				}
			}
		}
		Log.d(TAG, "NTPClient getNow:" + currTime);
		return currTime;
    }
    
    /**
     * Lazily created single instance. getNow reuses it, so the fields hold the last successful
     * request.
     */
    public static SntpClient getInstance() {
    	if (s_instance == null)
    		s_instance = new SntpClient();
    	return s_instance;
    }

    private static final int NTP_PORT = 123;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;

    // Number of seconds between Jan 1, 1900 and Jan 1, 1970
    // 70 years plus 17 leap days
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

   // Server list for synchronizing time
	private static final String[] ntp_serverlist = {"pool.ntp.org", "asia.pool.ntp.org", "north-america.pool.ntp.org",
	    "202.118.1.46 ", "42.96.167.209 ", "s2a.time.edu.cn", "s2e.time.edu.cn"};
    
	private static final int NTP_PACKET_SIZE = 48;

	private static final int ORIGINATE_TIME_OFFSET = 24;
	private static final int RECEIVE_TIME_OFFSET = 32;
	private static final int TRANSMIT_TIME_OFFSET = 40;
	private static final int REFERENCE_TIME_OFFSET = 16;

	/**
	 * Reads an unsigned 32 bit big endian number from the given offset in the
	 * buffer.
	 */
	private long read32(byte[] buffer, int offset) {
		int i0 = buffer[offset];
		int i1 = buffer[offset + 1];
		int i2 = buffer[offset + 2];
		int i3 = buffer[offset + 3];

		// Convert signed bytes to unsigned values
		if ((i0 & 0x80) == 0x80) {
			// Same as i0 & 0xFF, so byte -1 becomes 255.
			i0 = (i0 & 0x7F) + 0x80;
		}
		if ((i1 & 0x80) == 0x80) {
			i1 = (i1 & 0x7F) + 0x80;
		}
		if ((i2 & 0x80) == 0x80) {
			i2 = (i2 & 0x7F) + 0x80;
		}
		if ((i3 & 0x80) == 0x80) {
			i3 = (i3 & 0x7F) + 0x80;
		}

		// Shifting as long keeps a high bit in i0 from making the result negative; range is 0 to
		// 0xFFFFFFFF.
		return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8)
				+ (long) i3;
	}

	/**
	 * Reads the NTP time stamp at the given offset in the buffer and returns it
	 * as a system time (milliseconds since January 1, 1970).
	 */
	private long readTimeStamp(byte[] buffer, int offset) {
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);

		// The fraction is in units of 1/2^32 second, so 0x80000000 becomes 500 ms.
		return ((seconds - OFFSET_1900_TO_1970) * 1000)
				+ ((fraction * 1000L) / 0x100000000L);
	}
	
	/**
	 * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
	 * at the given offset in the buffer
	 */
	private void writeTimeStamp(byte[] buffer, int offset, long time) {
		// Example: time 1500 gives seconds 1, milliseconds 500 and fraction 0x80000000.
		long seconds = time/1000L;
		long milliseconds = time-seconds*1000L;
		seconds += OFFSET_1900_TO_1970;
		
		// write seconds in big endian format
		buffer[offset++] = (byte)(seconds >> 24);
		buffer[offset++] = (byte)(seconds >> 16);
		buffer[offset++] = (byte)(seconds >> 8);
		// Each (byte) cast keeps the low 8 bits, so only the low 32 bits of seconds are sent.
		buffer[offset++] = (byte)(seconds >> 0);
		
		long fraction = milliseconds*0x100000000L/1000L;
		// write fraction in big endian format
		buffer[offset++] = (byte)(fraction >> 24);
		buffer[offset++] = (byte)(fraction >> 16);
		// Only the top three fraction bytes carry the time; the last byte is overwritten below.
		buffer[offset++] = (byte)(fraction >> 8);
		// low order bits should be random data
		buffer[offset++] = (byte)(Math.random()*255.0);
	}

	/**
	 * Returns the time computed from the NTP transaction.
	 * 
	 * @return time value computed from NTP server response.
	 */
	public long getNtpTime() {
		return mNtpTime;
	}

	/**
	 * Returns the reference clock value (value of SystemClock.elapsedRealtime())
	 * corresponding to the NTP time.
	 * 
	 * @return reference clock corresponding to the NTP time.
	 */
	public long getNtpTimeReference() {
		return mNtpTimeReference;
	}

	/**
	 * Returns the round trip time of the NTP transaction
	 * 
	 * @return round trip time in milliseconds.
	 */
	public long getRoundTripTime() {
		return mRoundTripTime;
	}

	/**
	 * Sends an NTP request to the given host and processes the response.
	 * 
	 * @param ntpServerHost
	 *            host name of the server, with ":port" when not the NTP port.
	 * @param timeout
	 *            network timeout in milliseconds.
	 */
	 public boolean requestTime(String ntpServerHost, int timeout) {
		    // Returns false on any failure, leaving the stored time and reference from the
		    // previous success.
		    boolean bOk = false;
	        DatagramSocket socket = null;
			try {
				try {
					socket = new DatagramSocket();
				} catch (Exception e) {
					Log.e(TAG,"request time failed: " + e);
					return false;
				}
				// Bounds the receive only; the name lookup below is not covered by this timeout.
				socket.setSoTimeout(timeout);
				InetAddress address;
				
				int colon = ntpServerHost.indexOf(':');
				address = InetAddress.getByName(colon < 0 ? ntpServerHost : ntpServerHost.substring(0, colon));
				
				byte[] buffer = new byte[NTP_PACKET_SIZE];
				DatagramPacket request = new DatagramPacket(buffer, buffer.length,
						address, colon < 0 ? NTP_PORT : Integer.parseInt(ntpServerHost.substring(colon + 1)));

				// set mode = 3 (client) and version = 3
				// mode is in low 3 bits of first byte
				// version is in bits 3-5 of first byte
				buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

				// get current time and write it to
				// the request packet
				long requestTime = System.currentTimeMillis();
				// Later times come from this monotonic delta, so a wall-clock change during the
				// exchange does not skew them.
				long requestTicks = SystemClock.elapsedRealtime();
				writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);

				socket.send(request);

				// read the response
				DatagramPacket response = new DatagramPacket(buffer, buffer.length);
				socket.receive(response);
				long responseTicks = SystemClock.elapsedRealtime();
				long responseTime = requestTime + (responseTicks - requestTicks);

				// extract the results
				long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
				long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
				long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
				// Local elapsed time minus server hold time. Example: 100 ms elapsed, server held
				// 10 ms, round trip 90 ms.
				long roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);
				// receiveTime = originateTime + transit + skew
				// responseTime = transmitTime + transit - skew
				// clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2
				// = ((originateTime + transit + skew - originateTime) +
				// (transmitTime - (transmitTime + transit - skew)))/2
				// = ((transit + skew) + (transmitTime - transmitTime - transit + skew))/2
				// = (transit + skew + skew - transit)/2
				// = (2 * skew)/2 = skew
				long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2;

				// save our results - use the times on this side of the network latency
				// (response rather than request time)
				mNtpTime = responseTime + clockOffset;
				mNtpTimeReference = responseTicks;
				mRoundTripTime = roundTripTime;

				bOk = true;
			} catch (Exception e) {
				Log.e(TAG, "request time failed: " + e);
			} finally {
				if(socket != null)
					socket.close();
			}

			return bOk;
	 }
}
