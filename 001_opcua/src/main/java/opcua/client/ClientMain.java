package opcua.client;

import com.prosysopc.ua.ApplicationIdentity;
import com.prosysopc.ua.SecureIdentityException;
import com.prosysopc.ua.client.ServerList;
import com.prosysopc.ua.client.ServerListException;
import com.prosysopc.ua.client.ServerStatusListener;
import com.prosysopc.ua.client.UaClient;

import fusion.manager.Algorithm;
import fusion.manager.IntelligentSensor;
import fusion.manager.Sensor;
import fusion.orchestration.KnowledgeBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.opengis.gml.v32.impl.GMLFactory;

import opcua.types.client.InformationModel;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.ApplicationType;
import org.opcfoundation.ua.core.Attributes;
import org.opcfoundation.ua.core.ServerState;
import org.opcfoundation.ua.core.ServerStatusDataType;
import org.opcfoundation.ua.transport.security.SecurityMode;
import org.vast.sensorML.SMLHelper;
import org.vast.swe.SWEHelper;

/**
 * Finds intelligent sensors through a discovery server, reads their sensors and algorithms into
 * the KnowledgeBase, and reruns orchestration when the set of sensors changes.
 */
public class ClientMain implements ServerStatusListener {

	SMLHelper smlHelper;
	SWEHelper sweHelper;
	GMLFactory gmlHelper;
	KnowledgeBase KB;
	String nameDescriptionFolder;
	ArrayList<UaClient> clients; // saves all UaClient objects
	ServerList serverList; // servers last read from the discovery server
	final long updateTimeLDS = 3000; // update time in ms for the autocheck of new Sensors
	
	public ClientMain(String folderNameDescriptionFiles) {
		
		this.smlHelper = new SMLHelper();
		this.sweHelper = new SWEHelper();
		this.gmlHelper = new GMLFactory();
		
		this.nameDescriptionFolder = folderNameDescriptionFiles;
		// getIP returns null when no suitable IPv4 address is found.
		KB = new KnowledgeBase(getIP(), folderNameDescriptionFiles);
		clients = new ArrayList<UaClient>();
		
	}
	

	// starts the function calls
	public void start(String discoveryServerUri) throws Exception {
		
		long startTime = System.currentTimeMillis();

		// **** searches LDS for Servers ****
		try {
			// On failure start returns at once, with no orchestration, no timer and no wait for
			// input.
			serverList = new ServerList(discoveryServerUri);
		} catch (ServerListException e) {
			System.out.println("The discovery server ist not available."
					+ e.getMessage());
			return;
		}

		// **** print all found Servers ****
		System.out.println(String.format("%s - %-25s - %-15s - %-50s - %-50s - %s", "#",
				"Name", "Type", "Product", "Application", "Address"));
		for (int i = 0; i < serverList.size(); i++) {
			ApplicationDescription s = serverList.get(i);
			// Each entry needs at least one discovery URL; only the first is printed.
			System.out.println(String
					.format("%d - %-25s - %-15s - %-50s - %-50s - %s",
							i, s.getApplicationName().getText(), s
									.getApplicationType(), s.getProductUri(), s
									.getApplicationUri(), s
									.getDiscoveryUrls()[0]));
		}


		// **** search for Intelligent Sensors in the List of servers ****
		for (int i = 0; i < serverList.size(); i++) {
			ApplicationDescription s = serverList.get(i);
			// Only servers named "IntelligentSensor" are connected. Their product URI serves as
			// the sensor UID.
			if (s.getApplicationType().toString().equals("Server") && s.getApplicationName().getText().equals("IntelligentSensor")) {
				
				// get the Product URI of the Sensor found
				String uidISens = s.getProductUri();
				boolean exists = KB.checkIntSensUID(uidISens);
				
				if (!exists) { // prevents the inclusion of already existing intelligent sensors

					// get the ip address of the intelligent sensor found
					String[] parts = s.getApplicationUri().split(":");
					// The IP is the second colon-separated field of the application URI, so
					// "urn:<host>:rest" gives "<host>". A URI without a colon throws here.
					String ip = parts[1];
					
					
					// ---- for more client to server connection -----
					clients.add(new UaClient("opc.tcp://" + ip + ":52520/OPCUA/IntelligentSensor"));
					clients.get(clients.size()-1).setSecurityMode(SecurityMode.NONE);
					// The sensor UID becomes this client's product URI. onShutdown and
					// onStateChange read it back to know which sensor to remove.
					initialize(clients.get(clients.size()-1), s.getProductUri());
					
					
					// register for server status events
					// resp. onShutdown, onStateChange and onStatusChange are executed
					clients.get(clients.size()-1).addServerStatusListener(this);
			
					try {
						// now connect to the server
						clients.get(clients.size()-1).connect();
			
						// ---- call a method for the intelligent sensor found -----
						readIntSensInfo(clients.get(clients.size()-1), ip, KB);
					} catch (Exception e) { // an unreachable sensor is left out
						e.printStackTrace();
						// Sensors and algorithms already stored in KB before the failure stay
						// there. The intelligent sensor itself is only added after all reads
						// succeed.
						removeClient(clients.get(clients.size()-1));
					}

				} else System.out.println("\nIntelligent Sensor (" + uidISens +") already exists! It is not added to the Knowledge Base");
			
			}
		}
		
		// Runs once over everything found so far, even when nothing was added.
		runOrchestration();
			
		// LDS Check Timer
		Timer timer = new Timer();
		// The first check runs immediately, then every updateTimeLDS ms on the timer's own thread.
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					checkLDS(discoveryServerUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, updateTimeLDS);
		
        long endTime = System.currentTimeMillis();
		// Whole seconds, truncated. Covers discovery, connection and the first orchestration only.
		long elapsed = (endTime - startTime) / 1000;
        System.out.println("Elapsed Time: " + elapsed + "s");

		// wait for a line on standard input before shutting down
		InputStreamReader isr = new InputStreamReader(System.in);
		BufferedReader br = new BufferedReader(isr);
		// Blocks until a line or end of input arrives; either one ends the program.
		br.readLine();
		
		// when finished -> disconnect from all clients
		timer.cancel();
		System.out.print("# DISCONNECTING FROM SERVERS #\n");
		for(int i=0; i<clients.size(); i++) {
			clients.get(i).disconnect();
		}
		KB.close();
		

		System.out.print("# FINISHED #\n");

	}

	// function to get the first non-loopback IPv4 address of this machine
	private static String getIP() {
		try {
            Enumeration<?> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface n = (NetworkInterface) en.nextElement();
                Enumeration<?> ee = n.getInetAddresses();
                while (ee.hasMoreElements()) {
                    InetAddress i = (InetAddress) ee.nextElement();
                    if(!i.getHostAddress().contains(":") && !i.getHostAddress().substring(0,
    						Math.min(i.getHostAddress().length(), 9)).equals("127.0.0.1")) {
                    	return i.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
		return null;
	}

	// ---- prepares ApplicationIdentity object to register before connecting to Server ----
	protected void initialize(UaClient client,  String productUID)
			throws SecureIdentityException, IOException, UnknownHostException {

		ApplicationDescription appDescription = new ApplicationDescription();
		// 'localized text' is wrapper for localizable strings
		appDescription.setApplicationName(new LocalizedText("SimpleClient",
				Locale.ENGLISH));

		// 'localhost' (all lower case) in the URI is converted to the actual
		// host name of the computer in which the application is run
		appDescription.setApplicationUri("urn:localhost:UA:SimpleClient");
		// Holds the sensor UID rather than an identifier of this client.
		appDescription.setProductUri(productUID);
		appDescription.setApplicationType(ApplicationType.Client);
		ApplicationIdentity identity = new ApplicationIdentity();
		identity.setApplicationDescription(appDescription);
		client.setApplicationIdentity(identity);
	}
	
	// manages the information reading from the single servers and creating the corresponding information in the KnowledgeBase
	protected void readIntSensInfo(UaClient client, String ip, KnowledgeBase KB) throws Exception {
		// All nodes are in namespace index 3. The browse name of the IntelligentSensor node
		// becomes its UID.
		String uidISens = client.readAttribute(new NodeId(3, "IntelligentSensor"),
						            Attributes.BrowseName).getValue().toString();
        int numSens = client.readAttribute(new NodeId(3, "IntelligentSensor/2:NumSensors"),
		            Attributes.Value).getValue().intValue();
        int numAlgs = client.readAttribute(new NodeId(3, "IntelligentSensor/2:NumAlgorithms"),
		            Attributes.Value).getValue().intValue();
        
        System.out.println("\nIntelligent Sensor (" +
        					client.getUri() +
        					"):\n   Sensors: " + numSens +
        					"\n   Algorithms: " + numAlgs +
                            "\n--------");
        
        IntelligentSensor iSens = new IntelligentSensor(uidISens, ip);
        
        // Reads nodes Sens0 to Sens(numSens-1). Each sensor is stored in KB as soon as it is read.
        for(int i=0; i<numSens; i++) {
        	String uidSens = client.readAttribute(new NodeId(3,"Sens" + i),
            Attributes.BrowseName).getValue().toString();
        	String physPheno = client.readAttribute(new NodeId(3,"Sens" + i + "/2:Classifier/2:PhysicalQuantity"),
            Attributes.Value).getValue().toString();
        	String foiComplete = client.readAttribute(new NodeId(3,"Sens" + i + "/2:Classifier/2:FOI"),
            Attributes.Value).getValue().toString();
        		// The value is a bracketed list: the brackets are cut off and the first entry is
        		// kept, so "[A, B]" gives "A". A value shorter than two characters throws.
        		String foi = foiComplete.substring(1, foiComplete.length()-1);
        		String[] foiParts = foi.split(", ");
        		String observedEntity = foiParts[0];
        	int dimensionality = client.readAttribute(new NodeId(3,"Sens" + i + "/2:Output/2:Dimension"),
            Attributes.Value).getValue().intValue();
        	int dataLength =  client.readAttribute(new NodeId(3,"Sens" + i + "/2:Output/2:DataLength"),
            Attributes.Value).getValue().intValue();
        	String dataType =  client.readAttribute(new NodeId(3,"Sens" + i + "/2:Output/2:DataType"),
            Attributes.Value).getValue().toString();
        	int port = client.readAttribute(new NodeId(3,"Sens" + i + "/2:Output/2:Port"),
            Attributes.Value).getValue().intValue();
        	
        	Sensor elementarySensor = new Sensor(uidSens, physPheno, dimensionality, dataType, dataLength, ip, port, observedEntity);
        	
        	iSens.addElementarySensor(elementarySensor);
        	KB.addSolidSensor(elementarySensor);
        }
        
        for(int i=0; i<numAlgs; i++) {
        	String uidAlg = client.readAttribute(new NodeId(3,"Algorithm" + i),
            Attributes.BrowseName).getValue().toString();
        	String[] inputPhysPheno = client.readAttribute(new NodeId(3,"Algorithm" + i + "/2:Input/2:PhysicalQuantities"),
            Attributes.Value).getValue().toString().split(", ");
        	// This is the same bracket trimming, split over the first and last element. With one
        	// element both cuts hit the same string, so "[A]" gives "A".
        	inputPhysPheno[0] = inputPhysPheno[0].substring(1, inputPhysPheno[0].length());
        	inputPhysPheno[inputPhysPheno.length-1] = inputPhysPheno[inputPhysPheno.length-1].substring(0, inputPhysPheno[inputPhysPheno.length-1].length()-1);
        	int inDimensionality = client.readAttribute(new NodeId(3,"Algorithm" + i + "/2:Input/2:Dimension"),
            Attributes.Value).getValue().intValue();
        	int outDimensionality =  client.readAttribute(new NodeId(3,"Algorithm" + i + "/2:Output/2:Dimension"),
            Attributes.Value).getValue().intValue();
        	
        	// Output type and length are fixed here, not read from the server.
        	Algorithm alg = new Algorithm(uidAlg, inputPhysPheno, inDimensionality, outDimensionality, "double", 8, ip);
        	
        	iSens.addAlgorithm(alg);
        	KB.addAlgorithm(alg);
        }
        
        KB.addIntelligenSensor(iSens);
		
	}
	
	private void runOrchestration() {
		// The module lists are rebuilt from scratch on every call.
		KB.clearLists();
		File path = new File("System/" + nameDescriptionFolder + "/Modules"); 
	     // list of file objects from the files
	     File[] files = path.listFiles();
	     
	     // listFiles returns null when the folder is missing or not a directory, which throws
	     // here. Subfolders are skipped.
	     for (int i = 0; i < files.length; i++) {
	         if (files[i].isFile()) { 
	        	 KB.addModule(files[i].getPath());
	         }
	     }
	     
	    KB.initFeatures();
	    KB.initAttributes();
	    KB.orchestrate();
	    KB.generateProfinetXML();
	}
	
	// method to perform the check of the LDS after Timer expiration
	private void checkLDS(String discoveryServerURL) throws Exception {
		
		ServerList currentServerList = new ServerList(discoveryServerURL);
		
		// check size to see if an entry has been added
		if(currentServerList.size() > serverList.size()) { // if size is bigger / has increased
			
			boolean reorchestrate = false;
			// search for possible new Intelligent Sensors appeared
			for(int i=1; i < currentServerList.size(); i++) {
				
				boolean newServer = true;

				ApplicationDescription s = currentServerList.get(i);

				// get the ip address of the intelligent sensor found
				String[] parts = s.getApplicationUri().split(":");
				String ip = parts[1];
				
				// search if it is really a new Server that is added
				// checking of the UIDs in the serverList ---> if equal, not new
				for(int j=1; j < serverList.size(); j++) {
					// A server counts as new only if its product URI was not in the previous list
					// and its IP is not held by a known intelligent sensor.
					if (currentServerList.get(i).getProductUri().equals(serverList.get(j).getProductUri()))
						newServer = false;
				}
				
				// checking of the ipAdds of the intelligentSensorList ---> if equal, not new
				if(KB.getIntelligentSensorList() != null && KB.getIntelligentSensorList().size()>0) {
					for(int j=0; j < KB.getIntelligentSensorList().size(); j++) {
						if (KB.getIntelligentSensorList().get(j).getIP().equals(ip))
							newServer = false;
					}
				}
				
				if (newServer && s.getApplicationType().toString().equals("Server") && s.getApplicationName().getText().equals("IntelligentSensor")) {
					clients.add(new UaClient("opc.tcp://" + ip + ":52520/OPCUA/IntelligentSensor"));
					clients.get(clients.size()-1).setSecurityMode(SecurityMode.NONE);
			
					// ---- prepare the ApplicationIdentity of the client ----
					initialize(clients.get(clients.size()-1), s.getProductUri());
					
					// now connect to the server
					clients.get(clients.size()-1).addServerStatusListener(this);
					try {
						clients.get(clients.size()-1).connect();
					
				        // up to here the new server is added to the client list

						// now register information model to address space
				        clients.get(clients.size()-1).registerModel(InformationModel.MODEL);
					 
						// ---- call a method for the intelligent sensor found -----
						readIntSensInfo(clients.get(clients.size()-1), ip, KB);
					} catch (Exception e) { // let the client go; the next check tries again
						removeClient(clients.get(clients.size()-1));
						// Rethrowing skips the remaining entries and leaves serverList unchanged.
						// The next tick then compares against the old list and retries; the timer
						// task only prints the exception.
						throw e;
					}
					reorchestrate=true;
				
					System.out.println("\nNew intelligent sensor (" +
							s.getProductUri() + ")");
				} 
				
			}
			// Replaced even when nothing was added, so a rejected server is not offered again
			// while it stays listed.
			serverList = currentServerList;
			// The else message is printed whenever nothing was connected, including when the new
			// entries are not intelligent sensors.
			if(reorchestrate) runOrchestration();
			else System.out.println("\nNew intelligent sensor: UID already exists");
		
		} 
		// check if there the Number changed because of removed intelligent sensor and not because of added one
		else if(currentServerList.size() < serverList.size()) {
			System.out.println("\nLost intelligent sensor.");
			// Only the list is updated. Sensors leave the KnowledgeBase through onShutdown or
			// onStateChange.
			serverList = currentServerList;
		}
		
	}
	
	protected void loadInformationModels(final UaClient client) {
		// Register the OPC UA Client Model
        client.registerModel(InformationModel.MODEL);
        
        // Register the OPC UA model of the server - from storage
        try {
        	// Resolved against the working directory. Any load failure is rethrown unchecked.
        	File file = new File(System.getProperty("user.dir"),
					"codegen/intelligentsensor.xml"); // Assuming that this XML file is located in the working directory.
        	
			client.getAddressSpace().loadModel(file.toURI());
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
        
        // Register device integration standard (Foundational model)
        client.registerModel(com.prosysopc.ua.types.di.client.InformationModel.MODEL);

        try {
             // Device integration standard node set (model of models)
             client.getAddressSpace().loadModel(
                     // File containing the node set
                     UaClient.class.getResource("Opc.Ua.Di.NodeSet2.xml").toURI());
        } catch (Exception e) {
             throw new RuntimeException(e);
        }
        
   }
		
	
	// ----- following methods / overrides are used to inform about the known shutdown or communication fault of servers -----

	// get the shutdown alarm (needs to be added explicitly by calling client.addServerStatusListener())
	@Override
	public void onShutdown(UaClient uaClient, long secondsTillShutdown,
			LocalizedText shutdownReason) {
		String uidISens = uaClient.getApplicationIdentity().getApplicationDescription().getProductUri();
		System.out.println("\n\nShutdown: " +
                uidISens);
		
		KB.removeIntelligenSensor(uidISens);
		
		removeClient(uaClient);
		
		// Runs after both the KB entry and the client are gone.
		runOrchestration();
		
	}

	private void removeClient(UaClient uaClient) {
		// remove the client from the list and disconnect explicitly
		int index = clients.indexOf(uaClient);
		clients.get(index).disconnect();
		clients.remove(index);
		
	}

	@Override
	public void onStatusChange(UaClient uaClient, ServerStatusDataType status) {
		// not used
		
	}

	@Override
	public void onStateChange(UaClient uaClient, ServerState oldState,
			ServerState newState) {
		if(newState.equals(ServerState.Unknown)) {
			System.out.println(String.format("ServerStatusError: %s", uaClient.getServerStatusError()));
		}
		if(newState.equals(ServerState.CommunicationFault)) {
			String uidISens = uaClient.getApplicationIdentity().getApplicationDescription().getProductUri();
			System.out.println("\nDisconnected: " +
	                uidISens);
			
			// Unlike onShutdown, the client is kept, so a later change to Running can re-add the
			// sensor.
			KB.removeIntelligenSensor(uidISens);
			
			runOrchestration();
		}
		if(newState.equals(ServerState.Running) && oldState.equals(ServerState.CommunicationFault)) {
			String uidISens = uaClient.getApplicationIdentity().getApplicationDescription().getProductUri();
			// The IP comes from the server's own application URI, split the same way as in start.
			String[] parts = uaClient.getServerIdentity().getApplicationDescription().getApplicationUri().split(":");
			String ip = parts[1];
			System.out.println("\nReconnected: " +
	                uidISens + "    IP: " + ip);
			try {				
				// Re-reads all sensors and algorithms into KB. On failure the sensor stays absent,
				// but orchestration still runs.
				readIntSensInfo(uaClient, ip, KB);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			runOrchestration();
		}
		
	}	
	
	
}
