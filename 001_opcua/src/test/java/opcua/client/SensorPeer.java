package opcua.client;

import com.prosysopc.ua.ApplicationIdentity;
import com.prosysopc.ua.UaAddress;
import com.prosysopc.ua.UaApplication;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.server.UaServer;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import lds.LocalDiscoveryServer;
import opcua.types.Algorithm_Type;
import opcua.types.IntelligentSensor_Type;
import opcua.types.Sensor_Type;
import opcua.types.server.InformationModel;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;
import org.opcfoundation.ua.core.ApplicationDescription;

/**
 * The demo intelligent sensor on loopback: feature configuration on 127.0.0.1:9900 as 002_fusion's
 * FeatureConfigThread answers, and from startUa its OPC UA server on port 52520 as ServerMain and
 * IntelligentSensorNodeManager set it up, registered with the discovery server on 127.0.0.1.
 */
public class SensorPeer implements AutoCloseable {
    /**
     * Also the productUri of the server and the browse name of its IntelligentSensor node, which
     * ClientMainTest looks up in the knowledge base.
     */
    public static final String UID = "inIT:intelligentsensors:demo";
    /** Physical quantity and module of each demo sensor, in the order Sens0..Sens2. */
    public static final String[][] SENSORS = { { "temperature", "press" }, { "vibration", "press" }, { "current", "motor" } };

    /** The messages received on port 9900, in order. */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /**
     * A field initializer, so the port is bound before the constructor starts the thread; if the
     * port is taken, construction throws.
     */
    private final ServerSocket config = new ServerSocket(9900, 50, InetAddress.getByName("127.0.0.1"));
    private final Thread configThread = new Thread(this::serveConfig, "peer 9900");
    /**
     * null before startUa and after shutdownUa; close checks it.
     */
    private UaServer ua;

    public SensorPeer() throws Exception {
        configThread.start();
    }

    private void serveConfig() {
        // Port handed out for the next feature request.
        int port = 9901;
        // The loop ends only after close: accept then throws, the catch swallows it, and the check
        // sees the closed socket.
        while (!config.isClosed()) {
            try (Socket s = config.accept()) {
                // One Java-serialized String per connection; try-with-resources closes the socket
                // after the single reply.
                String message = (String) new ObjectInputStream(s.getInputStream()).readObject();
                messages.add(message);
                ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
                // Each "feature_" request gets the current port, which then advances by two, so
                // three requests get 9901, 9903 and 9905. "clear" resets to 9901. Other messages
                // get only the ObjectOutputStream header.
                if (message.startsWith("feature_")) {
                    out.writeObject(port);
                    port += 2;
                } else if (message.equals("clear")) {
                    port = 9901;
                }
                out.flush();
            } catch (Exception e) {
                // closed
            }
        }
    }

    public void startUa() throws Exception {
        // A new server on each call, so startUa can follow shutdownUa or dropUa.
        ua = new UaServer();
        ApplicationDescription d = new ApplicationDescription();
        d.setApplicationName(new LocalizedText("IntelligentSensor", Locale.ENGLISH));
        d.setApplicationUri("urn:127.0.0.1:OPCUA:IntelligentSensor");
        d.setProductUri(UID);
        ApplicationIdentity identity = new ApplicationIdentity();
        identity.setApplicationDescription(d);
        ua.setApplicationIdentity(identity);
        ua.setPort(UaApplication.Protocol.OpcTcp, 52520);
        ua.setServerName("OPCUA/IntelligentSensor");
        ua.setDiscoveryServerAddress(new UaAddress("opc.tcp://127.0.0.1:4840"));
        ua.init();
        // The model and the type nodes are loaded before the node manager creates instances of the
        // generated types. The file path is relative to the working directory.
        ua.registerModel(InformationModel.MODEL);
        ua.getAddressSpace().loadModel(new File("../002_fusion/codegen/intelligentsensor.xml").toURI());
        // init cannot declare checked exceptions, so failures in createAddressSpace are rethrown
        // unchecked.
        new NodeManagerUaNode(ua, "http://www.sensorlab.example/IntelligentSensor/") {
            @Override
            protected void init() {
                try {
                    createAddressSpace(this);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        ua.start();
    }

    private static void createAddressSpace(NodeManagerUaNode m) throws Exception {
        // These values are the ones ClientMainTest expects: three sensors, then one algorithm that
        // takes their three quantities.
        IntelligentSensor_Type is = (IntelligentSensor_Type) m.createInstance(IntelligentSensor_Type.class, "IntelligentSensor");
        is.setBrowseName(QualifiedName.parseQualifiedName(UID));
        is.setNumSensors(u(3));
        is.setNumAlgorithms(u(1));
        for (int i = 0; i < 3; i++) {
            Sensor_Type s = (Sensor_Type) m.createInstance(Sensor_Type.class, "Sens" + i);
            // The browse name becomes the sensor's UID, for example "inIT:sensors:temperature".
            s.setBrowseName(QualifiedName.parseQualifiedName("inIT:sensors:" + SENSORS[i][0]));
            s.getClassifierNode().setPhysicalQuantity(SENSORS[i][0]);
            s.getClassifierNode().setFOI(new String[] { "inIT:modules:" + SENSORS[i][1], "http://example.com/modules/" + SENSORS[i][1] });
            s.getOutputNode().setDimension(u(0));
            s.getOutputNode().setDataLength(u(8));
            s.getOutputNode().setDataType("double");
            // Ports 9800, 9801 and 9802 for Sens0 to Sens2.
            s.getOutputNode().setPort(u(9800 + i));
        }
        Algorithm_Type a = (Algorithm_Type) m.createInstance(Algorithm_Type.class, "Algorithm0");
        a.setBrowseName(QualifiedName.parseQualifiedName("MeanValue"));
        a.getInputNode().setDimension(u(0));
        a.getInputNode().setPhysicalQuantities(new String[] { "temperature", "vibration", "current" });
        a.getOutputNode().setDimension(u(0));
    }

    private static UnsignedInteger u(int i) {
        // getFromBits takes the int's bits; for the small non-negative values used here, that is
        // the same number.
        return UnsignedInteger.getFromBits(i);
    }

    /** Announces the shutdown, leaves the discovery server and closes after the given seconds. */
    public void shutdownUa(int seconds) {
        ua.shutdown(seconds, new LocalizedText("test", Locale.ENGLISH));
        // Cleared so that close does not shut the server down twice.
        ua = null;
    }

    /** The server stops answering without a shutdown, as if it had crashed. */
    @SuppressWarnings("unchecked")
    public void dropUa() throws Exception {
        // Reaches UaServer's private listener and session sockets by reflection. ua stays set, so
        // close still calls shutdownUa afterwards.
        Field socket = UaServer.class.getDeclaredField("serverSocket");
        Field sessions = UaServer.class.getDeclaredField("sessions");
        socket.setAccessible(true);
        sessions.setAccessible(true);
        ((ServerSocket) socket.get(ua)).close();
        for (Socket s : (List<Socket>) sessions.get(ua))
            s.close();
    }

    @Override
    public void close() throws Exception {
        // The UA server goes first, then the config socket; the join waits up to five seconds for
        // the thread to leave its loop.
        if (ua != null)
            shutdownUa(0);
        config.close();
        configThread.join(5000);
    }

    public static LocalDiscoveryServer startLds() throws Exception {
        LocalDiscoveryServer lds = new LocalDiscoveryServer(4840);
        // A daemon thread, so a server still running does not keep the JVM alive.
        Thread t = new Thread(lds::run, "lds");
        t.setDaemon(true);
        t.start();
        return lds;
    }

    /** Waits until the condition holds or the time is up, and returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 50 ms. The condition is checked at least once, and a sleep may overrun the
        // deadline by up to 50 ms before false is returned.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(50);
        }
        return true;
    }
}
