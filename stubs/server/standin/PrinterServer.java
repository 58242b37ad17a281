/*
 * Stand-in for a network kitchen printer, written for this project.
 * It listens on 127.0.0.1 and records the raw bytes (ESC/POS) each connection sends:
 * one ticket per connection, kept in the order the connections closed.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterServer {

	private ServerSocket serverSocket;
	private final List<byte[]> tickets = Collections.synchronizedList(new ArrayList<byte[]>());

	public static PrinterServer start(int port) {
		PrinterServer printer = new PrinterServer();
		printer.listen(port);
		return printer;
	}

	/** Switched on again (after stop) on its port. */
	public void restart() {
		listen(port());
	}

	private void listen(int port) {
		try {
			final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			serverSocket = socket;
			Thread accept = new Thread(new Runnable() {
				@Override
				public void run() {
					acceptLoop(socket);
				}
			}, "printer-accept");
			accept.setDaemon(true);
			accept.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void acceptLoop(ServerSocket serverSocket) {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread reader = new Thread(new Runnable() {
					@Override
					public void run() {
						record(socket);
					}
				}, "printer-conn");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void record(Socket socket) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			// the connection dropped: keep what came
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		tickets.add(out.toByteArray());
		System.out.println("printer: ticket of " + out.size() + " bytes");
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** The tickets received so far, one byte[] per closed connection. */
	public List<byte[]> tickets() {
		synchronized (tickets) {
			return new ArrayList<byte[]>(tickets);
		}
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}
}
