/*
 * Answers SNTP client requests on loopback UDP from a daemon thread, replying with this machine's
 * clock shifted by a settable offset.
 */
package timeservice;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Stand-in for the SNTP time servers that the app asks (SntpClient), which can't be had: an SNTP
 * server on loopback (UDP) that answers each client request with its clock, this machine's clock
 * moved by the offset it is given (none at first), as a server of stratum 1.
 */
public final class SntpServer {
	private static final long OFFSET_1900_TO_1970 = 2208988800L;
	private final DatagramSocket socket;
	private volatile long offset;

	private SntpServer(int port) throws IOException {
		socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this::serve, "SntpServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts on 127.0.0.1; port 0 picks any free port. */
	public static SntpServer start(int port) {
		try {
			return new SntpServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Sets how far this server's clock is ahead of the machine's, in milliseconds. */
	public void setOffset(long millis) {
		offset = millis;
	}

	private void serve() {
		byte[] buffer = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				long received = System.currentTimeMillis() + offset;
				if (packet.getLength() < 48 || (buffer[0] & 7) != 3)
					continue;
				// The client's transmit time comes back as the originate time.
				System.arraycopy(buffer, 40, buffer, 24, 8);
				buffer[0] = (byte) ((buffer[0] & 0x38) | 4);
				buffer[1] = 1;
				// Unlike a real server, the reference timestamp is just the receive time rather
				// than when the clock was last set.
				write(buffer, 16, received);
				write(buffer, 32, received);
				write(buffer, 40, System.currentTimeMillis() + offset);
				socket.send(new DatagramPacket(buffer, 48, packet.getSocketAddress()));
			} catch (IOException e) {
			}
		}
	}

	private static void write(byte[] buffer, int at, long millis) {
		long seconds = millis / 1000 + OFFSET_1900_TO_1970;
		long fraction = (millis % 1000) * 0x100000000L / 1000;
		for (int i = 0; i < 4; i++) {
			buffer[at + i] = (byte) (seconds >> (24 - 8 * i));
			buffer[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
		}
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getPort());
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
		}
	}
}
