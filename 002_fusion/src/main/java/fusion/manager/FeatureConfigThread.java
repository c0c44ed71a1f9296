package fusion.manager;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Manages the configuration of the intelligent sensor fusion such as the number of features.
 *
 */
public class FeatureConfigThread extends Thread {
	
	private ServerSocket server;
	private int port;
	private volatile boolean stop = false;
	/**
	 * The first feature uses 9901/9902, the next 9903/9904. Port 9900 is this thread.
	 */
	private int featurePort = 9901;
	private FeatureStore featureStore;
	ObjectInputStream ois;
	ObjectOutputStream oos;
	Socket socket;
	
	public FeatureConfigThread(int port, FeatureStore featureStore) {
		this.port = port;
		this.featureStore = featureStore;
	}
	
	public void run() {
		try {
			server = new ServerSocket(port);
			System.out.println("Feature-Config port: " +server.getLocalPort());
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// An interrupt only restores the flag. Only stop ends the loop.
		while (!stop) {
			// Sleep for 200ms
			try { sleep(200); }
			catch (InterruptedException ex) { currentThread().interrupt(); }
			
			listenToClient();
		}
	}
	
	
	/**
	 * This method waits for a message from a client asking for either a feature or a clear command.
	 * 
	 * In case of feature:
	 * One additional message is given to the client as information about the port number from which the fused values can be received.
	 * In the feature store, one feature entry is made.
	 * feature_<Algorithm_UID>_<Feature_UID>
	 * 
	 * In case of clear:
	 * All feature threads are closed, the feature store is emptied and the feature port is reset.
	 * 
	 */
	public void listenToClient() {
		try {
			// One message per connection. The socket is closed after the reply.
			socket = server.accept();
			ois = new ObjectInputStream(socket.getInputStream());
			// Only String objects may be deserialized here.
			ois.setObjectInputFilter(FeatureConfigThread::checkInput);
			String message = (String) ois.readObject();
			System.out.println("Port " + port + ": " + message);
			// The expected message is feature_<algorithm UID>_<feature UID>. Only parts 1 and 2
			// are read, so an underscore inside a UID shifts the parts.
			String[] splitMessage = message.split("_");
			oos = new ObjectOutputStream(socket.getOutputStream());
			
			switch (splitMessage[0]) {
				case "feature":
					// The port is sent before the feature is created. featurePort advances only
					// after addFeature returns.
					oos.writeObject(featurePort);
					Algorithm alg = featureStore.getAlgorithm(splitMessage[1]);
					Feature feature = new Feature(splitMessage[2], alg, featurePort);
					featureStore.addFeature(feature);
					featurePort += 2;
					ois.close();
					oos.close();
					break;
				case "clear":
					// After clear, numbering starts again at 9901, reusing the ports of the closed
					// threads.
					featurePort = 9901;
					for (int i = 0; i < featureStore.getFeatureList().size(); i++) {
						featureStore.getFeatureList().get(i).closeThreads();
					}
					featureStore.clear();
					ois.close();
					oos.close();
					break;
				default:
					System.out.println("FeatureConfig Port: message can not be interpreted");
					oos.writeObject("Received message can not be interpreted");
					ois.close();
					oos.close();
					break;
			}
			socket.close();
		}catch (Exception e) {
			e.printStackTrace();
			try { if (socket != null) socket.close(); }
			catch (IOException ex) { ex.printStackTrace(); }
		}

	}
	
	private static ObjectInputFilter.Status checkInput(ObjectInputFilter.FilterInfo info) {
		Class<?> clazz = info.serialClass();
		if (clazz == null) {
			return ObjectInputFilter.Status.UNDECIDED;
		}
		return clazz == String.class ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
	}
	
	public void closeThread() {
		stop = true;
		try {
			server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
