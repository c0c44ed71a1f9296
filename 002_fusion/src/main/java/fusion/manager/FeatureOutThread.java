package fusion.manager;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Manages the connection through which the resulting membership value is put out. The second connection (to the Feature class) puts in the unimodal/multimodal feature values.
 *
 */
public class FeatureOutThread extends Thread {
	
	private ServerSocket server;
	private int port;
	private volatile boolean stop = false;
	private Feature feature;
	private Object value;
	ObjectInputStream ois;
	ObjectOutputStream oos;
	Socket socket;
	
	public FeatureOutThread(int port, Feature feature) {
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
		if (!server.isClosed()) {
			try {
			socket = server.accept();
			ois = new ObjectInputStream(socket.getInputStream());
			ois.setObjectInputFilter(FeatureOutThread::checkInput);
			oos = new ObjectOutputStream(socket.getOutputStream());
			// Requests must be Strings. "data" returns the latest membership value, which another
			// thread may have updated since the last request.
			while (!stop) {
				String message = (String) ois.readObject();
				switch (message) {
				case "data":
					// The volatile field is read once, so the null check and the conversion see
					// the same value.
					value = feature.memValue;
					if(value != null) {
						// Sent as 8 big-endian bytes, the same layout the input side reads.
						byte[] outMessage = (ByteBuffer.allocate(8).putDouble((double)value).array());
						oos.writeObject(outMessage);
						oos.flush();
						oos.reset();
					}
					else {
						// No membership value yet: all bytes set to 0xFF
						byte[] outMessage = new byte[8];
						Arrays.fill( outMessage, (byte) 0xFF );
						oos.writeObject(outMessage);
						oos.flush();
						oos.reset();
					}
					break;
				default:
					// Unknown requests get a String instead of 8 bytes, so the client must check
					// the reply type.
					oos.writeObject("Received message can not be interpreted");
					oos.flush();
					oos.reset();
				}
				
			}
			if (stop) {
				oos.close();
				ois.close();
				server.close();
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
		return clazz == String.class ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
	}
	
	/**
	 * Closing the socket makes a blocked readObject throw, which releases the read loop.
	 */
	public void closeThread() {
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
