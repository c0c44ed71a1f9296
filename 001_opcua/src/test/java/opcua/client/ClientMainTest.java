/*
 * Drives the system manager's ClientMain end to end against a real discovery server on port 4840
 * and a SensorPeer on loopback. System.out goes into a buffer and System.in is fed through a pipe.
 * Each test that calls start runs ClientMain.start on its own thread until the output shows
 * "Elapsed Time". It then checks the knowledge base, the client list and the printed messages
 * while the peer's OPC UA server is started, shut down or dropped. The After method presses Enter
 * so that thread can end, then closes the peer and the discovery server so their ports are free
 * for the next test.
 */
package opcua.client;

import static opcua.client.SensorPeer.UID;
import static opcua.client.SensorPeer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.Wire;
import com.prosysopc.ua.client.UaClient;

import fusion.manager.Algorithm;
import fusion.manager.IntelligentSensor;
import fusion.manager.Sensor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;

import lds.LocalDiscoveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.Attributes;

/** The system manager's command line, discovery, watching, server status and end, through main and ClientMain. */
public class ClientMainTest {
    /**
     * Collects everything printed during a test; text() reads it and helpAndInvalidArguments
     * resets it between cases.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own ClientMain with
     * an empty knowledge base and client list.
     */
    private final ClientMain client = new ClientMain("demo");
    /**
     * The real streams, saved in capture and restored in stopAll so later tests print and read
     * normally.
     */
    private PrintStream stdout;
    private InputStream stdin;
    /**
     * Write end of the pipe that start installs as System.in; a newline written here is read by
     * ClientMain as the Enter key.
     */
    private PipedOutputStream enter;
    private LocalDiscoveryServer lds;
    private SensorPeer peer;
    /**
     * Thread running client.start; it stays null in tests that never call start.
     */
    private Thread run;

    @Before
    public void capture() {
        // mkdirs returns false without error when the directory already exists, so this runs
        // safely before every test.
        new File("/home/pi/Profinet").mkdirs();
        stdout = System.out;
        stdin = System.in;
        // Autoflush pushes each println into the buffer at once, which the polling on text()
        // depends on.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void stopAll() throws Exception {
        // Only a start thread that is still waiting needs Enter; the join is bounded to ten
        // seconds so a stuck thread cannot hold cleanup forever.
        if (run != null && run.isAlive()) {
            enter();
            run.join(10000);
        }
        if (peer != null)
            peer.close();
        if (lds != null)
            lds.close();
        System.setOut(stdout);
        System.setIn(stdin);
        // delete only returns false when the file is absent, so tests that never produce it pass
        // through here too.
        new File("result.xml").delete();
    }

    private String text() {
        return out.toString();
    }

    private void enter() throws Exception {
        enter.write('\n');
        enter.flush();
    }

    /** The discovery server and the peer's feature configuration, the peer's OPC UA server if ua, then start() until it waits for Enter. */
    private void start(boolean ua) throws Exception {
        // The discovery server is reused when the test started it first, as
        // letsAnUnreachableSensorGo does before listing dead sensors.
        if (lds == null)
            lds = SensorPeer.startLds();
        // The peer's configuration socket on 9900 is open from its constructor on, before
        // ClientMain starts.
        peer = new SensorPeer();
        if (ua)
            peer.startUa();
        // The pipe must replace System.in before the thread starts, so that ClientMain reads Enter
        // from it.
        PipedInputStream in = new PipedInputStream();
        enter = new PipedOutputStream(in);
        System.setIn(in);
        // start blocks until Enter, so it runs on its own thread; its exceptions are only printed,
        // so a failure shows up as the missing "Elapsed Time" text.
        run = new Thread(() -> {
            try {
                client.start("opc.tcp://127.0.0.1:4840");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "start");
        run.start();
        // The whole output is the assertion message, so a timeout shows what ClientMain printed
        // instead.
        assertTrue(text(), waitFor(() -> text().contains("Elapsed Time"), 10000));
    }

    @Test(timeout = 20000)
    public void helpAndInvalidArguments() throws Exception {
        // -h prints the usage text with no "Invalid" line.
        main.main(new String[] { "-h" });
        assertTrue(text(), text().startsWith("Usage: sudo java -jar clientRPI.jar") && !text().contains("Invalid"));
        // No arguments, a bare word and an unknown option each print "Invalid cmd line argument"
        // followed by the usage text.
        for (String[] args : new String[][] { {}, { "desc" }, { "-x" } }) {
            out.reset();
            main.main(args);
            assertTrue(text(), text().startsWith("Invalid cmd line argument") && text().contains("Usage: sudo java -jar clientRPI.jar"));
        }
        // After the loop the buffer holds only the last case, so this checks that the message
        // names "-x".
        assertTrue(text(), text().startsWith("Invalid cmd line argument: -x"));
        // discoveryServerUrl is static state on main; it is restored in finally so other tests see
        // the default.
        String url = main.discoveryServerUrl;
        try {
            assertTrue(main.parseCmdLineArgs(new String[] { "-d", "host" }));
            assertEquals("opc.tcp://host:4840", main.discoveryServerUrl);
        } finally {
            main.discoveryServerUrl = url;
        }
    }

    @Test(timeout = 30000)
    public void withoutDescOnlyAsksForIt() throws Exception {
        // Runs main in a separate JVM with the same class path and working directory, so that its
        // exit status and complete output can be checked.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "opcua.client.main", "-d", "127.0.0.1")
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).start();
        try {
            // readAllBytes reads until the child closes its output; stderr is merged into it, so
            // any stack trace would also break the equality below.
            String printed = new String(p.getInputStream().readAllBytes()).trim();
            assertEquals(0, p.waitFor());
            assertEquals("Please set path to system describtion files. Start with 'sudo java -jar clientRPI.jar -?' for more information.", printed);
        } finally {
            // destroyForcibly in finally kills a child that hangs when an assertion fails.
            p.destroyForcibly();
        }
    }

    @Test(timeout = 30000)
    public void readsTheDiscoveredSensorIntoTheKnowledgeBase() throws Exception {
        // The peer's OPC UA server is already registered, so the first discovery pass reads it.
        start(true);
        assertEquals("127.0.0.1", client.KB.getIntelligentSensor(UID).getIP());
        // One line per sensor: UID, quantity, FOI, data type, IP, dimension, data length and port.
        // The trailing "\n" is joined with a space, hence the space before each newline. The
        // algorithm is concatenated without separators: "MeanValue" + "[temperature, vibration,
        // current]" + 0 + 0 + IP. Only the first of the peer's two FOI entries appears.
        StringBuilder b = new StringBuilder();
        for (Sensor s : client.KB.getSolidSensorList())
            b.append(String.join(" ", s.getUID(), s.getPhysPheno(), s.getfoi(), s.getDataType(), s.getIP(),
                    "" + s.getOutputDimensonality(), "" + s.getDataLength(), "" + s.getPort(), "\n"));
        for (Algorithm a : client.KB.getAlgorithmList())
            b.append(a.getUID() + Arrays.toString(a.getPhysPheno()) + a.getInputDimensonality() + a.getOutputDimensonality() + a.getIP());
        assertEquals("inIT:sensors:temperature temperature inIT:modules:press double 127.0.0.1 0 8 9800 \n"
                + "inIT:sensors:vibration vibration inIT:modules:press double 127.0.0.1 0 8 9801 \n"
                + "inIT:sensors:current current inIT:modules:motor double 127.0.0.1 0 8 9802 \n"
                + "MeanValue[temperature, vibration, current]00127.0.0.1", b.toString());
    }

    @Test(timeout = 30000)
    public void skipsAKnownSensor() throws Exception {
        // The UID is in the knowledge base before start, so discovery prints the message, keeps no
        // client and reads no sensors.
        client.KB.addIntelligenSensor(new IntelligentSensor(UID, "127.0.0.1"));
        start(true);
        assertTrue(text(), text().contains("Intelligent Sensor (" + UID + ") already exists!"));
        assertTrue(client.clients.isEmpty());
        // null rather than an empty list: no sensor was ever added.
        assertNull(client.KB.getSolidSensorList());
    }

    @Test(timeout = 20000)
    public void unreachableDiscoveryServer() throws Exception {
        // Nothing listens on 4840, so start returns after the message on the test thread itself.
        client.start("opc.tcp://127.0.0.1:4840");
        assertTrue(text(), text().startsWith("The discovery server ist not available."));
    }

    @Test(timeout = 40000)
    public void letsAnUnreachableSensorGo() throws Exception {
        // listDeadSensor needs the discovery server running; start then reuses it.
        lds = SensorPeer.startLds();
        listDeadSensor("127.0.0.3");
        start(false);
        assertTrue(client.clients.isEmpty());
        // A second dead sensor, listed after start, checks that the periodic pass drops it as
        // well.
        listDeadSensor("127.0.0.4");
        Thread.sleep(7000); // two checks of the discovery server
        assertTrue(client.clients.isEmpty());
    }

    /** Lists an intelligent sensor at the discovery server whose address does not answer. */
    private static void listDeadSensor(String ip) throws Exception {
        // Built like SensorPeer.startUa's description, but with the given IP in the URI and URL
        // and a productUri of "dead:" plus the IP.
        ApplicationDescription d = new ApplicationDescription();
        d.setApplicationName(new LocalizedText("IntelligentSensor", Locale.ENGLISH));
        d.setApplicationUri("urn:" + ip + ":OPCUA:IntelligentSensor");
        d.setProductUri("dead:" + ip);
        d.setDiscoveryUrls(new String[] { "opc.tcp://" + ip + ":52520/OPCUA/IntelligentSensor" });
        // Speaks the discovery server's socket protocol: "REGISTER", the description via Wire,
        // then one boolean reply. Waiting for the reply means the entry is stored before the test
        // goes on.
        try (Socket s = new Socket("127.0.0.1", 4840)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF("REGISTER");
            Wire.writeDescription(out, d);
            out.flush();
            new DataInputStream(s.getInputStream()).readBoolean();
        }
    }

    @Test(timeout = 40000)
    public void findsANewSensorAndNoticesItLeaving() throws Exception {
        // Only the configuration socket is up, so the first pass finds no sensor and the list
        // stays null.
        start(false);
        assertNull(client.KB.getIntelligentSensorList());
        // A later pass must print the new sensor within 12 seconds and then hold three features,
        // one per demo sensor.
        peer.startUa();
        assertTrue(text(), waitFor(() -> text().contains("New intelligent sensor (" + UID + ")"), 12000));
        assertTrue(waitFor(() -> client.KB.checkIntSensUID(UID) && client.KB.getFeatureList() != null
                && client.KB.getFeatureList().size() == 3, 3000));
        // With a zero-second shutdown the sensor is gone before the next pass, which reports it as
        // lost.
        peer.shutdownUa(0);
        assertTrue(text(), waitFor(() -> text().contains("Lost intelligent sensor."), 8000));
    }

    @Test(timeout = 40000)
    public void shutdownRemovesTheSensorAndOrchestratesAgain() throws Exception {
        start(true);
        assertNotNull(client.KB.getFeatureList());
        // The two-second announcement lets the client print "Shutdown", remove the UID, clear the
        // feature list to null and drop its client before the server closes.
        peer.shutdownUa(2);
        assertTrue(text(), waitFor(() -> text().contains("Shutdown: " + UID) && client.KB.getFeatureList() == null, 5000));
        assertFalse(client.KB.checkIntSensUID(UID));
        assertTrue(client.clients.isEmpty());
    }

    @Test(timeout = 40000)
    public void lostConnectionRemovesTheSensorAndReconnectionReadsItAgain() throws Exception {
        start(true);
        // dropUa ends the connections without an announcement, so the client sees a disconnect
        // instead of a shutdown.
        peer.dropUa();
        assertTrue(text(), waitFor(() -> text().contains("Disconnected: " + UID) && client.KB.getFeatureList() == null, 5000));
        assertFalse(client.KB.checkIntSensUID(UID));
        // Restarting the server on the same port leads to a reconnect. The count of three sensors,
        // not six, shows the old entries were removed first.
        peer.startUa();
        assertTrue(text(), waitFor(() -> text().contains("Reconnected: " + UID + "    IP: 127.0.0.1")
                && client.KB.getFeatureList() != null && client.KB.getFeatureList().size() == 3, 12000));
        assertEquals(3, client.KB.getSolidSensorList().size());
    }

    @Test(timeout = 30000)
    public void enterDisconnectsAndClosesTheAttributePorts() throws Exception {
        start(true);
        // Port 9700 is printed while start sets up the attribute input.
        assertTrue(text(), text().contains("Open Atrribute Input Port: 9700"));
        // The client is kept before Enter so it can still be used after ClientMain has
        // disconnected it.
        UaClient c = client.clients.get(0);
        enter();
        run.join(10000);
        assertFalse(run.isAlive());
        // The disconnect banner must come before the finished banner.
        int disconnecting = text().indexOf("# DISCONNECTING FROM SERVERS #\n");
        assertTrue(text(), disconnecting >= 0 && text().indexOf("# FINISHED #\n") > disconnecting);
        // A ConnectException means nothing listens on 9700 any more; a successful connect fails
        // the test.
        try (Socket s = new Socket("127.0.0.1", 9700)) {
            fail("port 9700 is still open");
        } catch (ConnectException e) {
            // closed
        }
        try {
            // Any read on the old client must now throw StatusException.
            c.readAttribute(new NodeId(3, "IntelligentSensor"), Attributes.BrowseName);
            fail("still connected");
        } catch (StatusException e) {
            // disconnected
        }
    }
}
