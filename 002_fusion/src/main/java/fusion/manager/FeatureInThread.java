package fusion.manager;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Manages the connection through which the trained unimodal/multimodal feature values are put in which leads to the resulting membership value. The second connection (from the Feature class ) takes out the membership value.
 *
 */
public class FeatureInThread extends Thread {
	
	private ServerSocket server;
	private int port;
	private volatile boolean stop = false;
	private Feature feature;
	private Object value;
	ObjectInputStream ois;
	ObjectOutputStream oos;
	Socket socket;
	
	public FeatureInThread(int port, Feature feature) {
		this.port = port;
		this.feature = feature;
	}
	
	public void run() {
		try {
			server = new ServerSocket(port);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		while (!stop) {
			// Sleep for 200ms
			try { sleep(200); }
			catch (InterruptedException ex) { currentThread().interrupt(); }
			
			listenToClient();
		}
	}
	
	/**
	 *  This is a blocking method which listens to the connecting sockets, may be it is sufficient to use one connection, may be this is a source for multiple access on the same socket.
	 */
	public void listenToClient() {
		 // Once closeThread has closed the server, accept is skipped.
		 if (!server.isClosed()) {
			try {
				socket = server.accept();
				ois = new ObjectInputStream(socket.getInputStream());
				ois.setObjectInputFilter(FeatureInThread::checkInput);
				oos = new ObjectOutputStream(socket.getOutputStream());
				// "ok" is sent once as a handshake on connect, then once after each value.
				oos.writeObject("ok");
				oos.flush();
				// reset clears the stream's handle table, so repeated writes are sent in full.
				oos.reset();
				// This serves one client at a time. The next accept happens only after this
				// connection fails or stop is set.
				while (!stop) {
					Object message = ois.readObject();
					// Each message must be a byte[] of at least 8 bytes, read as a big-endian
					// double. Extra bytes are ignored. Fewer bytes, or a String, throws and ends
					// the connection.
					Double inMessage = ByteBuffer.wrap((byte[]) message).getDouble();
					if (inMessage.getClass().equals(Double.class)) {
						value = inMessage;
						feature.computeFeatureValue(value);
						oos.writeObject("ok");
						oos.flush();
						oos.reset();
					}
					else {
						oos.writeObject("x");
						oos.flush();
						oos.reset();
					}
				}
				if (stop) {
					oos.close();
					ois.close();
					server.close();
					System.out.println("Closed Feature Input Socket");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				try { if (socket != null) socket.close(); }
				catch (IOException ex) { ex.printStackTrace(); }
			}
		 }
	}
	
	private static ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info) {
		Class<?> clazz = info.serialClass();
		if (clazz == null) {
			return ObjectInputFilter.Status.UNDECIDED;
		}
		return (clazz == byte[].class || clazz == String.class) ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
	}
	
	public void closeThread() {
		// Closing the socket makes a blocked readObject throw, which releases the read loop.
		stop = true;
		try {
			server.close();
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
