/*
 * JUnit tests for the intelligent-sensor OPC UA server. They start ServerMain in pieces
 * (description reading, sensor interfaces, feature store, address space) or as a child JVM, and
 * check what it serves over OPC UA and over its plain object-stream sockets. Hardware access goes
 * through the Pi4J classes, which read device values from files in the folder named by the
 * pi4j.devices property, so the tests write those files first. ServerMain keeps static state
 * (initSens, reader, discoveryServerUrl) that tests change, so each test resets it before running.
 * Helpers at the end open retrying socket connections, send one serialized request and decode
 * 8-byte doubles.
 */
package opcua.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prosysopc.ua.client.ServerList;
import com.prosysopc.ua.client.ServerStatusListener;
import com.prosysopc.ua.client.UaClient;

import fileManager.Read;
import fusion.manager.Feature;
import fusion.manager.FeatureStore;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import lds.LocalDiscoveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.Attributes;
import org.opcfoundation.ua.core.ServerState;
import org.opcfoundation.ua.core.ServerStatusDataType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import solvovan.Pi4JUSBSer;

public class ServerMainTest {

    /**
     * Compiled output of the demo algorithm. demo() compiles MeanValue.java at start, and the
     * tests delete this file so each one sees a fresh compile.
     */
    static final File ALGORITHM_CLASS = new File("ExternalJavaFiles/algorithms/MeanValue.class");
    /**
     * Reply of a feature's out-port while it has no value yet: eight bytes, all 0xFF, compared
     * byte for byte with assertArrayEquals.
     */
    static final byte[] NO_VALUE = new byte[8];

    static {
        Arrays.fill(NO_VALUE, (byte) 0xFF);
    }

    /**
     * parseCmdLineArgs("-s") sets initSens to true and other tests swap the reader, so both
     * statics return to their defaults before every test; otherwise results would depend on test
     * order.
     */
    @Before
    public void resetStatics() throws Exception {
        setStatic("initSens", false);
        setStatic("reader", new Read("demo"));
    }

    /** The algorithm class compiled at start is written next to its source. */
    @After
    public void deleteCompiledAlgorithm() {
        ALGORITHM_CLASS.delete();
    }

    @Test(timeout = 60000)
    public void commandLine() throws Exception {
        // Runs main in a child JVM, because its help path ends the process.
        assertTrue(runMain("-h").startsWith("Usage: sudo java -jar APPNAME.jar [-s] [-d] [url] [-desc] [folder name]"));
        assertTrue(ServerMain.parseCmdLineArgs(new String[] { "-d", "127.0.0.1", "-s" }));
        assertEquals("opc.tcp://127.0.0.1:4840", ServerMain.discoveryServerUrl);
        assertEquals(true, getStatic("initSens"));
    }

    @Test(timeout = 60000)
    public void badStartsPrintTheirMessageAndEnd() throws Exception {
        // Each bad start is run in its own child JVM, since main prints its message and then ends
        // the process.
        String out = runMain("-x");
        assertTrue(out, out.startsWith("Invalid cmd line argument: -x\nUsage: "));
        out = runMain("-d", "127.0.0.1");
        assertTrue(out, out.startsWith("!!!Please set folder name of self-description!!!\n\nUsage: "));
        assertTrue(runMain("-desc", "nosuch").contains("Could not read description file of Intelligent Sensor"));
    }

    /**
     * Runs without a server: it checks that Read parses the demo description into three sensors,
     * taken in order, and one algorithm whose inputs are the three physical quantities.
     */
    @Test
    public void readsDemoDescription() throws Exception {
        Read r = new Read("demo");
        assertEquals("inIT:intelligentsensors:demo", r.getUIDIsens());
        assertEquals("DemoSensor", r.getNameIsens());
        assertEquals(3, r.getNumSens());
        String[] quantities = { "temperature", "vibration", "current" };
        String[] interfaces = { "GPIO", "USB", "UART" };
        String[] fois = { "press", "press", "motor" };
        for (int i = 0; i < 3; i++) {
            assertEquals("inIT:sensors:" + quantities[i], r.getSensorUID(i));
            assertEquals(quantities[i], r.getSensorClassifierTerm(i, "Physical Quantity"));
            assertEquals("inIT:modules:" + fois[i], r.getSensorFOITitle(i));
            assertEquals("http://example.com/modules/" + fois[i], r.getSensorFOIHref(i));
            assertEquals(0, r.getSensorOutputDimension(i));
            assertEquals(8, r.getSensorOutputDataLength(i));
            assertEquals("double", r.getSensorOutputDataType(i));
            assertEquals(interfaces[i], r.getSensorInterfaceType(i));
            assertEquals(0, r.getSensorInterfaceChannel(i));
        }
        assertEquals(1, r.getNumAlg());
        assertEquals("MeanValue", r.getAlgorithmUID(0));
        assertEquals("ExternalJavaFiles/algorithms/MeanValue.java", r.getAlgorithmCodePath(0));
        assertArrayEquals(quantities, r.getAlgorithmInputPhysQuant(0));
        assertEquals(0, r.getAlgorithmInputDimension(0));
        assertEquals(0, r.getAlgorithmOutputDimension(0));
    }

    @Test(timeout = 60000)
    public void servesDescriptionAndShutsDownOnC() throws Exception {
        // A local discovery server on 4840 is needed so the server can register and the test can
        // see it listed and then unlisted.
        LocalDiscoveryServer lds = new LocalDiscoveryServer(4840);
        new Thread(lds::run).start();
        InputStream stdin = System.in;
        PipedOutputStream keyboard = new PipedOutputStream();
        // Standard input is replaced by a pipe so the test can type the "c" command that shuts the
        // server down.
        System.setIn(new PipedInputStream(keyboard));
        ServerMain sm = new ServerMain();
        Thread runner = new Thread(() -> {
            try {
                sm.run(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        UaClient client = new UaClient("opc.tcp://127.0.0.1:52520/OPCUA/IntelligentSensor");
        try {
            // -d sets the discovery URL that run uses to register; the description folder is left
            // at the demo default set by resetStatics.
            ServerMain.parseCmdLineArgs(new String[] { "-d", "127.0.0.1" });
            sm.initialize(52520, 52443, "IntelligentSensor", "127.0.0.1", "inIT:intelligentsensors:demo");
            // The feature store is private in ServerMain, so it is injected by reflection before
            // the address space is built and run starts.
            FeatureStore store = new FeatureStore(sm.algorithms);
            store.initConfigThread();
            Field featureStore = ServerMain.class.getDeclaredField("featureStore");
            featureStore.setAccessible(true);
            featureStore.set(sm, store);
            sm.createAddressSpace();
            runner.start();
            ApplicationDescription listed;
            // Registration happens on the runner thread, so the test polls the discovery server up
            // to 50 times, 100 ms apart (about 5 s), before failing.
            for (int i = 0; (listed = listed()) == null; i++) {
                assertTrue("not registered with the discovery server", i < 50);
                Thread.sleep(100);
            }
            assertEquals("inIT:intelligentsensors:demo", listed.getProductUri());
            assertEquals("urn:127.0.0.1:OPCUA:IntelligentSensor", listed.getApplicationUri());
            CountDownLatch shutdown = new CountDownLatch(1);
            client.addServerStatusListener(new ServerStatusListener() {
                public void onShutdown(UaClient c, long seconds, LocalizedText reason) {
                    shutdown.countDown();
                }

                public void onStateChange(UaClient c, ServerState oldState, ServerState newState) {
                }

                public void onStatusChange(UaClient c, ServerStatusDataType status) {
                }
            });
            client.connect();
            // With value false, read returns the browse name, which holds the description's UID;
            // with true it returns the Value attribute, here the sensor count 3 and algorithm
            // count 1.
            assertEquals("inIT:intelligentsensors:demo", read(client, "IntelligentSensor", false));
            assertEquals("3", read(client, "IntelligentSensor/2:NumSensors", true));
            assertEquals("1", read(client, "IntelligentSensor/2:NumAlgorithms", true));
            assertEquals("inIT:sensors:temperature", read(client, "Sens0", false));
            assertEquals("temperature", read(client, "Sens0/2:Classifier/2:PhysicalQuantity", true));
            assertEquals("[inIT:modules:press, http://example.com/modules/press]",
                    read(client, "Sens0/2:Classifier/2:FOI", true));
            assertEquals("0", read(client, "Sens0/2:Output/2:Dimension", true));
            assertEquals("8", read(client, "Sens0/2:Output/2:DataLength", true));
            assertEquals("double", read(client, "Sens0/2:Output/2:DataType", true));
            // The third sensor's data port is 9802, the same port that servesSensorReadings reads
            // the UART value from.
            assertEquals("9802", read(client, "Sens2/2:Output/2:Port", true));
            assertEquals("USB", read(client, "Sens1/2:Interface/2:Type", true));
            assertEquals("MeanValue", read(client, "Algorithm0", false));
            assertEquals("[temperature, vibration, current]",
                    read(client, "Algorithm0/2:Input/2:PhysicalQuantities", true));
            assertEquals("ExternalJavaFiles/algorithms/MeanValue.java", read(client, "Algorithm0/2:CodePath", true));
            // Typing "c" must both notify connected clients (onShutdown) and unregister from the
            // discovery server, which listed() then shows as null.
            keyboard.write("c\n".getBytes(StandardCharsets.US_ASCII));
            keyboard.flush();
            assertTrue(shutdown.await(10, TimeUnit.SECONDS));
            assertNull(listed());
            runner.join(10000);
            assertFalse(runner.isAlive());
        } finally {
            client.disconnect();
            // If an assertion failed before shutdown, "c" is sent again so the server thread ends
            // and frees its ports for the next test.
            if (runner.isAlive()) {
                keyboard.write("c\n".getBytes(StandardCharsets.US_ASCII));
                runner.join(10000);
            }
            System.setIn(stdin);
            lds.close();
        }
    }

    @Test(timeout = 60000)
    public void compilesAlgorithmAtStartAndFeatureComputesWithIt() throws Exception {
        ALGORITHM_CLASS.delete();
        ServerMain sm = demo();
        assertTrue(ALGORITHM_CLASS.isFile());
        // The feature wraps the compiled MeanValue algorithm; computeValue returns the running
        // mean, so 2.0 gives 2.0 and then 4.0 gives (2 + 4) / 2 = 3.0.
        Feature feature = new Feature("f", sm.algorithms.get(0), 9901);
        assertEquals(2.0, feature.computeValue(2.0));
        assertEquals(3.0, feature.computeValue(4.0));
    }

    @Test(timeout = 60000)
    public void servesSensorReadings() throws Exception {
        // Device files: the MCP3008 channel CH0 holds 512 for the GPIO sensor, serial0 holds 12.5
        // for the UART sensor, and ttyACM0 starts empty for the USB sensor, which is read like
        // tail -f.
        Path devices = Files.createDirectories(new File("target/test-devices").toPath());
        Files.createDirectories(devices.resolve("mcp3008"));
        Files.writeString(devices.resolve("mcp3008/CH0"), "512\n");
        Files.writeString(devices.resolve("serial0"), "12.5\n");
        Path usb = Files.writeString(devices.resolve("ttyACM0"), "");
        // The property must be set before demo(), because the sensor interfaces open their device
        // files when they are set up.
        System.setProperty("pi4j.devices", devices.toString());
        // -s turns initSens on, so demo() also starts the sensor interfaces and their data ports
        // 9800 to 9802.
        ServerMain.parseCmdLineArgs(new String[] { "-s" });
        ServerMain sm = demo();
        List<Conn> ports = new ArrayList<>();
        try {
            // a client that leaves gets its connection closed
            Conn left = new Conn(9800);
            assertEquals(512.0, reading(left), 0);
            // Half-closing the socket is how a client leaves; the sensor is expected to close its
            // side, which ends readAllBytes.
            left.socket.shutdownOutput();
            left.socket.setSoTimeout(2000);
            left.socket.getInputStream().readAllBytes(); // times out if the sensor keeps it open
            left.close();
            for (int port = 9800; port <= 9802; port++)
                ports.add(new Conn(port));
            assertEquals(512.0, reading(ports.get(0)), 0);
            // The USB line is appended only after the client asks, and the expected reading 21.5
            // is the first field of the line "21.5;3.25".
            Files.writeString(usb, "21.5;3.25\n", StandardOpenOption.APPEND);
            assertEquals(21.5, reading(ports.get(1)), 0);
            assertEquals(12.5, reading(ports.get(2)), 0);
        } finally {
            // closeSensorInterfaces is private and is called by reflection so the ports are
            // released even when an assertion fails.
            Method close = ServerMain.class.getDeclaredMethod("closeSensorInterfaces");
            close.setAccessible(true);
            close.invoke(sm);
            // a sensor thread sees its stop flag after the next request only
            Files.writeString(usb, "21.5;3.25\n", StandardOpenOption.APPEND);
            for (Conn c : ports) {
                // Each port answers one last request and is then expected to close, which shows up
                // as EOFException on the next read.
                reading(c);
                try {
                    c.read();
                    fail("sensor port still open");
                } catch (EOFException expected) {
                    c.close();
                }
            }
            System.clearProperty("pi4j.devices");
        }
    }

    @Test(timeout = 60000)
    public void usbRequestsGoOnAfterAFailedWrite() throws Exception {
        // An empty folder has no ttyACM0, so the serial port cannot open.
        System.setProperty("pi4j.devices", Files.createTempDirectory("no-devices").toString());
        try {
            Pi4JUSBSer usb = new Pi4JUSBSer(); // no board: the port stays closed and each write fails
            Thread requests = new Thread(() -> {
                usb.requestData();
                usb.requestData();
            });
            requests.start();
            requests.join(5000);
            // If the first failed write kept its permit, the second requestData would block and
            // the thread would still be alive after 5 s.
            assertFalse("the second request waits for the first one's permit", requests.isAlive());
        } finally {
            System.clearProperty("pi4j.devices");
        }
    }

    @Test(timeout = 60000)
    public void servesOnIdlyWhenStandardInputEnds() throws Exception {
        InputStream stdin = System.in;
        // An empty stream makes readInput hit end of input at once.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        Method readInput = ServerMain.class.getDeclaredMethod("readInput");
        readInput.setAccessible(true);
        Thread console = new Thread(() -> {
            try {
                readInput.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // readInput is expected never to return, so the thread is a daemon and does not keep the
        // JVM alive.
        console.setDaemon(true);
        try {
            console.start();
            Thread.sleep(1000);
            assertTrue(console.isAlive());
            long cpu = ManagementFactory.getThreadMXBean().getThreadCpuTime(console.getId());
            // Less than 0.2 s of CPU in one second of wall time shows the loop waits at end of
            // input rather than spinning on it.
            assertTrue("reading an ended input took " + cpu + " ns of CPU in a second", cpu < 200_000_000L);
        } finally {
            System.setIn(stdin);
        }
    }

    @Test(timeout = 60000)
    public void configuresFeaturesOnPort9900() throws Exception {
        FeatureStore store = new FeatureStore(demo().algorithms);
        store.initConfigThread();
        try {
            // Each feature takes two consecutive ports, in and out, so the first one gets
            // 9901/9902 and the second 9903/9904; the reply is the in-port.
            assertEquals(9901, configure("feature_MeanValue_inIT:features:MeanValue:temperature"));
            assertEquals(9903, configure("feature_MeanValue_second"));
            for (int port = 9901; port <= 9904; port++) // each feature serves its in- and out-port
                new Conn(port).close();
            // The part after the algorithm name, "inIT:features:MeanValue:temperature", is the key
            // the feature is stored under.
            assertEquals("MeanValue", store.getFeature("inIT:features:MeanValue:temperature").getAlgorithm().getUID());
            assertEquals(2, store.getFeatureList().size());
        } finally {
            store.closeConfigThread();
        }
    }

    @Test(timeout = 60000)
    public void configPortRejectsUnknownMessagesAndClearResetsFeatures() throws Exception {
        FeatureStore store = new FeatureStore(demo().algorithms);
        store.initConfigThread();
        try {
            // "features" is not a known command, so the reply is an error string and no ports are
            // taken.
            assertEquals("Received message can not be interpreted", configure("features_MeanValue_a"));
            assertEquals(9901, configure("feature_MeanValue_a"));
            new Conn(9901).close();
            new Conn(9902).close();
            // "clear" gets no reply (configure turns the EOF into null); it removes all features
            // and closes their ports, so 9901 is free again for the next feature.
            assertNull(configure("clear"));
            assertTrue(store.getFeatureList().isEmpty());
            try {
                new Socket("127.0.0.1", 9901).close();
                fail("feature port still open after clear");
            } catch (ConnectException expected) {
            }
            assertEquals(9901, configure("feature_MeanValue_b"));
            new Conn(9901).close();
            new Conn(9902).close();
        } finally {
            store.closeConfigThread();
        }
    }

    @Test(timeout = 60000)
    public void featureTrainsOnFirst100ValuesThenGivesMembership() throws Exception {
        FeatureStore store = new FeatureStore(demo().algorithms);
        store.initConfigThread();
        // The in-port comes from the configure reply and the out-port is the next one; the in-port
        // first sends "ok" before any request.
        try (Conn in = new Conn((Integer) configure("feature_MeanValue_f")); Conn out = new Conn(9902)) {
            assertEquals("ok", in.read());
            assertArrayEquals(NO_VALUE, (byte[]) out.ask("data"));
            // Values 1 to 100 are sent as 8-byte doubles; after the 100th the feature must report
            // itself trained, yet still gives NO_VALUE until the next value arrives.
            for (int i = 1; i <= 100; i++)
                assertEquals("ok", in.ask(bytes(i)));
            assertTrue(store.getFeature("f").isTrained());
            assertArrayEquals(NO_VALUE, (byte[]) out.ask("data"));
            assertEquals("ok", in.ask(bytes(300)));
            // running means 1 .. 50.5 trained: S = 25.75, C = 74.25; the 101st mean is 5350 / 101
            double expected = Math.pow(2, -Math.pow((5350 / 101.0 - 25.75) / 74.25, 2));
            // (5350 / 101 - 25.75) / 74.25 is about 0.3666; squared about 0.1344, so the
            // membership is 2^-0.1344, about 0.911.
            assertEquals(expected, reading(out), 1e-12);
        } finally {
            store.closeConfigThread();
        }
    }

    @Test(timeout = 60000)
    public void writesProfinetDeviceFile() throws Exception {
        ServerMain sm = demo();
        File file = new File("DemoSensor.xml");
        try {
            // The file is named after the sensor name of the description, DemoSensor, and is
            // written to the working directory.
            sm.generateProfinetXML();
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            Method getIP = ServerMain.class.getDeclaredMethod("getIP");
            getIP.setAccessible(true);
            // The IP octets d1 to d4 must match the address getIP reports, and the mask is always
            // 255.255.255.0.
            String[] ip = ((String) getIP.invoke(null)).split("\\.");
            String[] mask = { "255", "255", "255", "0" };
            Element ipElement = (Element) doc.getElementsByTagName("IP").item(0);
            Element maskElement = (Element) doc.getElementsByTagName("Mask").item(0);
            for (int i = 0; i < 4; i++) {
                assertEquals(ip[i], ipElement.getAttribute("d" + (i + 1)));
                assertEquals(mask[i], maskElement.getAttribute("d" + (i + 1)));
            }
            NodeList modules = doc.getElementsByTagName("Module");
            assertEquals(3, modules.getLength());
            for (int i = 0; i < 3; i++) {
                Element module = (Element) modules.item(i);
                assertEquals("input", module.getAttribute("type"));
                assertEquals("8", module.getAttribute("datalength"));
                // One input module per sensor, slots 1 to 3 in description order, each with the
                // 8-byte data length of a double.
                assertEquals(String.valueOf(i + 1), module.getAttribute("slot"));
            }
        } finally {
            file.delete();
        }
    }

    /** The sensors and algorithms of the demo description, set up as main does. */
    static ServerMain demo() {
        // initSensorInterfaces reads the description, compiles the algorithms into sm.algorithms
        // and, only when initSens is set, opens the sensor ports.
        ServerMain sm = new ServerMain();
        sm.initSensorInterfaces();
        return sm;
    }

    /**
     * ServerMain keeps these fields private and static, so the tests reach them by reflection and
     * pass null as the instance.
     */
    static void setStatic(String name, Object value) throws Exception {
        Field f = ServerMain.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static Object getStatic(String name) throws Exception {
        Field f = ServerMain.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Output of main in a child JVM, which ends it with System.exit. */
    static String runMain(String... args) throws Exception {
        // Uses the same java binary and class path as the test run, so the child sees the same
        // classes and the same device stubs.
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "opcua.server.ServerMain"));
        cmd.addAll(Arrays.asList(args));
        File out = new File("target/servermain-out.txt");
        Process p = new ProcessBuilder(cmd).directory(new File(System.getProperty("user.dir")))
                .redirectErrorStream(true).redirectOutput(out).start();
        // Closing the child's stdin gives main an immediate end of input instead of a wait for
        // keyboard input.
        p.getOutputStream().close();
        try {
            assertTrue("main did not end", p.waitFor(30, TimeUnit.SECONDS));
            return Files.readString(out.toPath());
        } finally {
            // Kills the child if it did not end in 30 s, so it cannot keep ports open for later
            // tests.
            p.destroyForcibly();
            out.delete();
        }
    }

    /**
     * Asks the discovery server on 4840 for its registered servers and returns the one named
     * IntelligentSensor, or null when the server is not (or no longer) registered.
     */
    static ApplicationDescription listed() throws Exception {
        for (ApplicationDescription d : new ServerList("opc.tcp://127.0.0.1:4840"))
            if ("IntelligentSensor".equals(d.getApplicationName().getText()))
                return d;
        return null;
    }

    static String read(UaClient client, String node, boolean value) throws Exception {
        // Nodes use string identifiers in namespace 3, so a path such as Sens0/2:Output/2:DataType
        // is the whole node id, not a browse path.
        return client.readAttribute(new NodeId(3, node), value ? Attributes.Value : Attributes.BrowseName)
                .getValue().toString();
    }

    /**
     * Each message opens a new connection to the config port 9900; when the server closes it
     * without replying, the EOFException is turned into null.
     */
    static Object configure(String message) throws Exception {
        try (Conn c = new Conn(9900)) {
            return c.ask(message);
        } catch (EOFException noReply) {
            return null;
        }
    }

    static byte[] bytes(double value) {
        // ByteBuffer is big-endian by default, so values are encoded the same way reading()
        // decodes them.
        return ByteBuffer.allocate(8).putDouble(value).array();
    }

    static double reading(Conn c) throws Exception {
        // A sensor or feature answers "data" with its value as an 8-byte array.
        return ByteBuffer.wrap((byte[]) c.ask("data")).getDouble();
    }

    /** A connection carrying serialized objects, as the system manager opens them. */
    static class Conn implements AutoCloseable {
        final Socket socket;
        final ObjectOutputStream out;
        ObjectInputStream in;

        /**
         * Retries the connection for about 5 s (51 tries, 100 ms apart), since the servers start
         * listening on their own threads.
         */
        Conn(int port) throws Exception {
            Socket s = null;
            for (int i = 0; s == null; i++) {
                try {
                    s = new Socket("127.0.0.1", port);
                } catch (ConnectException e) {
                    if (i == 50)
                        throw e;
                    Thread.sleep(100);
                }
            }
            socket = s;
            // Reads wait at most 20 s, so a missing reply fails with a timeout instead of blocking
            // until the test timeout.
            socket.setSoTimeout(20000);
            out = new ObjectOutputStream(socket.getOutputStream());
            // The stream header is flushed at once, because the peer's ObjectInputStream
            // constructor blocks until it receives it.
            out.flush();
        }

        Object read() throws Exception {
            // The input stream is created only at the first read, because its constructor blocks
            // until the peer's header arrives; creating it earlier would stall when the server
            // writes nothing before it reads.
            if (in == null)
                in = new ObjectInputStream(socket.getInputStream());
            return in.readObject();
        }

        /**
         * Writes one object and waits for exactly one object in reply, so requests and replies on
         * a connection stay in step.
         */
        Object ask(Object message) throws Exception {
            out.writeObject(message);
            out.flush();
            return read();
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
