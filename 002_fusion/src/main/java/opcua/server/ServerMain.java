/*
 * Starts the OPC UA server for an intelligent sensor device and keeps it running until the console
 * enters "c". main parses options, requires -desc, waits for a non-loopback IPv4 address and loads
 * the description through a shared static Read. It then calls, in order: initialize, which
 * configures and inits the UaServer; initSensorInterfaces, which builds the Sensor and Algorithm
 * lists and opens hardware only with -s; generateProfinetXML; a FeatureStore over the algorithms;
 * createAddressSpace; and run. The order matters because the XML reads the sensor list,
 * FeatureStore needs the filled algorithm list, and the node manager needs an initialized server.
 * Static fields carry option and reader state from main into instance methods.
 */
package opcua.server;

import com.prosysopc.ua.ApplicationIdentity;
import com.prosysopc.ua.CertificateValidationListener;
import com.prosysopc.ua.PkiFileBasedCertificateValidator;
import com.prosysopc.ua.SecureIdentityException;
import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.UaAddress;
import com.prosysopc.ua.UaApplication;
import com.prosysopc.ua.samples.server.MyCertificateValidationListener;
import com.prosysopc.ua.samples.server.MyIoManagerListener;
import com.prosysopc.ua.samples.server.MyNodeManagerListener;
import com.prosysopc.ua.samples.server.MyUserValidator;
import com.prosysopc.ua.server.NodeManagerListener;
import com.prosysopc.ua.server.UaServer;
import com.prosysopc.ua.server.UaServerException;
import com.prosysopc.ua.server.UserValidator;
import com.prosysopc.ua.server.io.IoManagerListener;

import fileManager.Read;

import fusion.manager.Algorithm;
import fusion.manager.FeatureStore;
import fusion.manager.Sensor;

import solvovan.Pi4JUSBSer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import opcua.types.server.InformationModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.UserTokenPolicy;
import org.opcfoundation.ua.transport.security.HttpsSecurityPolicy;
import org.opcfoundation.ua.transport.security.KeyPair;
import org.opcfoundation.ua.transport.security.SecurityMode;
import org.opcfoundation.ua.utils.EndpointUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServerMain {

    /**
     * Used as the server name suffix and inside the application URI.
     */
    protected static String APP_NAME = "IntelligentSensor";
    // DiscoveryServerUrl can be changed by command line option -d DISCOVERY_URL
    protected static String discoveryServerUrl;
    private static String deviceIP;
    /**
     * Set by -s; decides both whether data interfaces are opened and whether they are closed at
     * exit.
     */
    private static boolean initSens = false;
    /**
     * Shared with the node manager, so the address space and the Sensor objects are built from the
     * same description.
     */
    private static Read reader;
    private FeatureStore featureStore;

    /**
     * Running port counter, advanced once per sensor so sensor i gets 9800 + i, matching the node
     * manager's numbering.
     */
    int port = 9800;
    /**
     * All USB sensors share one serial object; this flag records that it has been created.
     */
    boolean isInitUSB = false;
    Pi4JUSBSer usbSerial;

    private static String folderNameDescriptionFiles;
    private static boolean isSetFolderName = false;

    List<Sensor> sensors = new ArrayList<Sensor>();
    List<Algorithm> algorithms = new ArrayList<Algorithm>();
    /**
     * Wall-clock start of main; run prints seconds elapsed since then.
     */
    private static long startTime;
    private static long endTime;
    private static long elapsed;

    public static void main(String[] args) throws Exception {
        // Captured before anything else so the elapsed time covers the whole setup.
        startTime = System.currentTimeMillis();
        PropertyConfigurator.configure("log.properties");
        // Root and both OPC UA library loggers are switched off after the properties file is read,
        // overriding its levels.
        Logger.getRootLogger().setLevel(Level.OFF);
        Logger.getLogger("org.opcfoundation.ua").setLevel(Level.OFF);
        Logger.getLogger("com.prosysopc.ua").setLevel(Level.OFF);
        try {
            // Get Command line arguments
            if (!parseCmdLineArgs(args)) {
                usage();
                // Exits with status 0 in the help, error and missing-folder cases alike.
                System.exit(0);
            }
        } catch (final IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            println("Invalid cmd line argument: " + e.getMessage());
            usage();
            System.exit(0);
        }

        //if folder name is not set with option -desc, then the application aborts itself.
        if (!isSetFolderName) {
            System.out.println("!!!Please set folder name of self-description!!!\n");
            usage();
            System.exit(0);
        }
        final ServerMain serverMain = new ServerMain();

        // Blocks until a usable IPv4 address exists; the result becomes part of the application
        // URI.
        deviceIP = getIP();

        reader = new Read(folderNameDescriptionFiles);
        String uid = reader.getUIDIsens();

        // opc.tcp listens on 52520 and HTTPS on 52443; the device UID becomes the product URI.
        serverMain.initialize(52520, 52443, ServerMain.APP_NAME, deviceIP, uid);// starting UA server
        serverMain.initSensorInterfaces();
        serverMain.generateProfinetXML();
        serverMain.featureStore = new FeatureStore(serverMain.algorithms);
        serverMain.featureStore.initConfigThread();

        serverMain.createAddressSpace();

        // Blocks until "c" is entered and the server has shut down.
        serverMain.run(false);

        // Closes interfaces only when -s opened them.
        if (initSens) {
            serverMain.closeSensorInterfaces();
        }

        // Ends the JVM even if other threads, such as the feature store's, are still running.
        System.exit(0);
    }

    // Waits until a non-loopback IPv4 address is available and returns it
    private static String getIP() throws Exception {
        while (true) {

            for (Enumeration<?> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface n = (NetworkInterface) en.nextElement();
                for (Enumeration<?> ee = n.getInetAddresses(); ee
                        .hasMoreElements();) {
                    InetAddress i = (InetAddress) ee.nextElement();
                    if (i.getHostAddress().contains(":")) { //IPv6
                        continue;
                    }
                        if (!(i.getHostAddress().substring(0,
                                Math.min(i.getHostAddress().length(), 9)
                        ).equals("127.0.0.1"))) {
                            return i.getHostAddress();
                        }
                    }
                }
            }
    }

    public static void println(String string) {
        System.out.println(string);
    }

    /**
     * Returns the first non-empty line; empty lines are read past.
     */
    private static String readInput() {
        final BufferedReader stdin = new BufferedReader(new InputStreamReader(
                System.in));
        String s = null;

        do {
            try {
                s = stdin.readLine();
                if (s == null) { // end of input, as in a service: no console, so serve until ended
                    // With no console, end of input sleeps for about Long.MAX_VALUE milliseconds,
                    // so the server keeps serving instead of shutting down.
                    Thread.sleep(Long.MAX_VALUE);
                }
            } catch (final IOException | InterruptedException e) {
                e.printStackTrace();
            }
        } while (s == null || s.length() == 0);

        return s;
    }

    protected static boolean parseCmdLineArgs(String[] args)
            throws IllegalArgumentException {
        int i = 0;
        while (args.length > i && (args[i].startsWith("-") ||
                args[i].startsWith("/"))) {
            if (args[i].equals("-d")) { //Discovery Server IP
                discoveryServerUrl = "opc.tcp://" + args[++i] + ":4840";

            } else if (args[i].equals("-s")) { //init sensor interfaces
                initSens = true;

            } else if (args[i].equals("-desc")) { //read description files for self description
                folderNameDescriptionFiles = args[++i];
                isSetFolderName = true;
            } else if (args[i].equals("-?")
                    || args[i].equals("-help")
                    || args[i].equals("-h")) {
                return false;
            } else {
                throw new IllegalArgumentException(args[i]);
            }

            // Options that take a value have already advanced i with ++i, so this step also skips
            // past the value.
            i++;
        }

        return true;
    }

    /**
     * Prints usage information to the console.
     */
    protected static void usage() {
        System.out.println("Usage: sudo java -jar APPNAME.jar [-s] [-d] [url] [-desc] [folder name]");
        System.out.println("   -d url     \t\t\tDefine the DiscoveryServerUrl to register the application to");
        System.out.println("   -s         \t\t\tInitialize interface for sensor data access (GPIO, UART, USB (Serial))");
        System.out.println("   -desc 'folder name'\tSet folder name that includes the self-description. The folder has to be located in 'System' directory, next to the executable jar file.");
        System.out.println("   -? ; -h ; -help\t\tShow this help text");
        System.out.println("");
    }

    protected NodeManagerListener myNodeManagerListener =
            new MyNodeManagerListener();

    /**
     * The {@link UaServer} implementation for this demo
     */
    protected UaServer server;

    protected final UserValidator userValidator = new MyUserValidator();

    protected final CertificateValidationListener validationListener = new MyCertificateValidationListener();

    protected IntelligentSensorNodeManager ismn;

    /**
     * @return the UaServer
     */
    public UaServer getServer() {
        return server;
    }

    /**
     * The information model is loaded before the node manager is built, so the custom sensor types
     * exist when its init creates instances. The nodes are placed under the namespace URI passed
     * here.
     */
    protected void createAddressSpace() throws Exception {
        loadInformationModels();
        ismn = new IntelligentSensorNodeManager(server, "http://www.prosysopc.com/OPCUA/SampleAddressSpace", reader);
        ismn.addListener(myNodeManagerListener);

        // Register listeners for the variable read/write events

        ismn.getIoManager().addListeners(new IoManagerListener[] { new MyIoManagerListener() });
    }

    /**
     * Must run before createAddressSpace and run: it creates the server, sets its identity, ports
     * and security, and calls server.init.
     */
    protected void initialize(final int port, final int httpsPort,
                              String applicationName, String applicationIP, String uid)
            throws SecureIdentityException, IOException, UaServerException {

        server = new UaServer();

        // Create the certificate validator for the server.
        final PkiFileBasedCertificateValidator validator = new PkiFileBasedCertificateValidator();
        server.setCertificateValidator(validator);

        validator.setValidationListener(validationListener);

        // *** Application Description is sent to the clients ***
        final ApplicationDescription appDescription = new ApplicationDescription();
        appDescription.setApplicationName(new LocalizedText(applicationName,
                Locale.ENGLISH));
        appDescription
                .setApplicationUri("urn:" + applicationIP + ":OPCUA:" + applicationName);
        appDescription
                .setProductUri(uid);

        // Prints the server URIs as they stand before the ports and name are set.
        final String[] urls = server.getServerUris();

        for(int j=0;j<urls.length;j++){
            System.out.println("----\n" + urls[j]);
        }
        server.setPort(UaApplication.Protocol.OpcTcp, port);
        server.setPort(UaApplication.Protocol.Https, httpsPort);

        server.setServerName("OPCUA/" + applicationName);

        // Binds to the addresses returned for the server's current IPv6 setting.
        server.setBindAddresses(EndpointUtil.getInetAddresses(server
                .isEnableIPv6()));

        //
        // *** ApplicationIdentity specifies our application instance and its
        // location ***
        //
        // Needed for the server to create the server certificate. If the
        // certificate does not exist in the given location, it is created
        // automatically.

        final File privatePath = new File(validator.getBaseDir(), "private");
        // The issuer certificate is loaded from the private folder or created with a validity of
        // 365 * 10 = 3650 days; the HTTPS certificate below is issued from it.
        final KeyPair issuerCertificate = ApplicationIdentity
                .loadOrCreateIssuerCertificate("ProsysSampleCA", privatePath,
                        "opcua", 365 * 10, false);

        final ApplicationIdentity identity = ApplicationIdentity
                .loadOrCreateCertificate(appDescription, "Sample Organisation",
                        "opcua", privatePath, null, null, true, new String[0]);

        final String hostName = ApplicationIdentity.getActualHostName();
        identity.setHttpsCertificate(ApplicationIdentity
                .loadOrCreateHttpsCertificate(appDescription, hostName,
                        "opcua", issuerCertificate, privatePath, true));

        server.setApplicationIdentity(identity);
        server.getHttpsSettings().setCertificateValidator(validator);
        // opc.tcp endpoints are offered without security, while HTTPS keeps all its policies.
        server.setSecurityModes(SecurityMode.NON_SECURE);
        server.getHttpsSettings().setHttpsSecurityPolicies(
                HttpsSecurityPolicy.ALL);

        // *** User Authentication configuration **
        //
        // There must always be at least one UserTokenPolicy defined.
        // ** All User Token types **
        server.addUserTokenPolicy(UserTokenPolicy.ANONYMOUS);
        server.addUserTokenPolicy(UserTokenPolicy.SECURE_USERNAME_PASSWORD);
        server.addUserTokenPolicy(UserTokenPolicy.SECURE_CERTIFICATE);

        // In addition to the UserTokenPolicies, a validator must check if the
        // client is allowed to log in, and with which UserIdentity
        server.setUserValidator(userValidator);

        // Discovery Server
        try {
            // With no -d option the URL field was never set; only a syntax error is caught here,
            // printed, and startup continues.
            final UaAddress discoveryAddress = new UaAddress(discoveryServerUrl);
            server.setDiscoveryServerAddress(discoveryAddress);

        } catch (final URISyntaxException e) {
            System.out.println("URL of discovery server is not valid " + e.getMessage());
        }

        //
        // Call init, after which you can add your custom NodeManagers
        //
        server.init();

        // Session timeout 7,200,000 ms is two hours.
        server.getSessionManager().setMaxSessionCount(500);
        server.getSessionManager().setMaxSessionTimeout(7200000.0); // in milliseconds
        server.getSubscriptionManager().setMaxSubscriptionCount(50);

    }

    /**
     * For each sensor, reads its fields, builds a Sensor with data type "int", the current IP and
     * the next port, and opens its interface when -s was given. Then it builds one Algorithm per
     * description entry. Any exception stops both loops, keeping the objects already added, and is
     * only printed.
     */
    protected void initSensorInterfaces() {
        try {
            int numSens = reader.getNumSens();
            int numAlgs = reader.getNumAlg();
            //Init Sensors
            for (int i = 0; i < numSens; i++) {
                String uidS = reader.getSensorUID(i);
                String physQuant = reader.getSensorClassifierTerm(i, "Physical Quantity");
                String foiHref = reader.getSensorFOIHref(i);
                int dimension = reader.getSensorOutputDimension(i);
                int dataLength = reader.getSensorOutputDataLength(i);

                String interfaceType = reader.getSensorInterfaceType(i);
                int interfaceChannel = reader.getSensorInterfaceChannel(i);

                Sensor sensor = new Sensor(uidS, physQuant, dimension, "int",
                        dataLength, getIP(), interfaceType, interfaceChannel, port, foiHref);
                if (initSens) {
                    // The first USB sensor creates the shared serial object and later USB sensors
                    // reuse it; other types open their own interface.
                    if (interfaceType.equals("USB")) { //all USB sensors share one serial connection
                        if (!isInitUSB) {
                            usbSerial = new Pi4JUSBSer();
                        }
                        sensor.initUSBDataInterface(usbSerial);
                        isInitUSB = true;
                    } else {
                        sensor.initDataInterface();
                    }
                }
                sensors.add(sensor);
                port++;
            }
            //Init Algorithms
            for (int i = 0; i < numAlgs; i++) {
                String uidS = reader.getAlgorithmUID(i);
                String[] physQuant = reader.getAlgorithmInputPhysQuant(i);
                int inDimension = reader.getAlgorithmInputDimension(i);
                int outDimension = reader.getAlgorithmOutputDimension(i);

                Algorithm algorithm = new Algorithm(uidS, physQuant, inDimension, outDimension, "double", 8);

                algorithms.add(algorithm);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends algorithms the same way initSensorInterfaces does, so calling both would list each
     * algorithm twice.
     */
    protected void readAlgorithms() {
        try {
            int numAlgs = reader.getNumAlg();
            for (int i = 0; i < numAlgs; i++) {
                String uidS = reader.getAlgorithmUID(i);
                String[] physQuant = reader.getAlgorithmInputPhysQuant(i);
                int inDimension = reader.getAlgorithmInputDimension(i);
                int outDimension = reader.getAlgorithmOutputDimension(i);

                Algorithm algorithm = new Algorithm(uidS, physQuant, inDimension, outDimension, "double", 8);

                algorithms.add(algorithm);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes each sensor in list order.
     */
    private void closeSensorInterfaces() {
        for (int i = 0; i < sensors.size(); i++) {
            sensors.get(i).closeSensorInterface();
        }
    }

    //Method to generate an XML file with IP/Mask information and one module per sensor with its datalength
    public void generateProfinetXML() {

        // write the content into xml file
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            Element root = doc.createElement("DevParam");
            doc.appendChild(root);

            Element addr = doc.createElement("IP");
            // The dot is escaped because split takes a regular expression; the four indices assume
            // an IPv4 address, which getIP guarantees.
            String[] addrS = getIP().split("\\.");
            addr.setAttribute("d1", addrS[0]);
            addr.setAttribute("d2", addrS[1]);
            addr.setAttribute("d3", addrS[2]);
            addr.setAttribute("d4", addrS[3]);
            root.appendChild(addr);

            Element mask = doc.createElement("Mask");
            mask.setAttribute("d1", "255");
            mask.setAttribute("d2", "255");
            mask.setAttribute("d3", "255");
            mask.setAttribute("d4", "0");
            root.appendChild(mask);

            Element modules = doc.createElement("Modules");
            root.appendChild(modules);

            for (int i = 0; i < sensors.size(); i++) {
                Element module = doc.createElement("Module");
                module.setAttribute("type", "input");
                module.setAttribute("datalength", String.valueOf(sensors.get(i).getDataLength()));
                module.setAttribute("slot", String.valueOf(i + 1));
                modules.appendChild(module);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(reader.getNameIsens() + ".xml"));
            transformer.transform(source, result);
        } catch (Exception e) {
            System.out.println("Exception in XML-writing: " + e.getMessage());
        }

    }

    /**
     * Registers the generated model classes, then loads the node set from
     * codegen/intelligentsensor.xml under the working directory; any failure is rethrown unchecked
     * and aborts main.
     */
    protected void loadInformationModels() {
        // Register the generated information model
        server.registerModel(InformationModel.MODEL);
        // Load the intelligent sensor model from the codegen folder
        try {
            getServer().getAddressSpace().loadModel(
                    new File(System.getProperty("user.dir"), "codegen/intelligentsensor.xml").toURI());
        } catch (final Exception e) {
            // Wrap the exception as unchecked
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the server, then loops printing elapsed time and prompting until a line equal to
     * exactly "c" arrives. It then shuts the server down with a three-second notice and stops the
     * feature store's config thread.
     */
    protected void run(boolean enableSessionDiagnostics)
            throws UaServerException, StatusException {
        // Start the server
        server.start();

        boolean wait = true;
        do {
        		endTime = System.currentTimeMillis();
        		// Integer division truncates, e.g. 12,345 ms shows as 12 s.
        		elapsed = (endTime-startTime)/1000;
        		System.out.println("Elapsed Time: " + elapsed + "s");
            try {
                System.out.println("Press 'c' to shutdown the server.");
                String inp = readInput();
                if (inp.equals("c")) {
                    wait = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (wait);
        System.out.println("Shutting down...");
        // Shutdown in 3 seconds, giving clients a chance to disconnect.
        server.shutdown(3, new LocalizedText("Closed by user", Locale.ENGLISH));

        // Runs after server shutdown; featureStore must already be set, as main does before
        // calling run.
        featureStore.closeConfigThread();

    }

}
