package fusion.orchestration;

import static opcua.client.SensorPeer.SENSORS;
import static opcua.client.SensorPeer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fusion.manager.Algorithm;
import fusion.manager.Attribute;
import fusion.manager.AttributeStore;
import fusion.manager.Feature;
import fusion.manager.IntelligentSensor;
import fusion.manager.Sensor;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import opcua.client.SensorPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Orchestration, the Profinet configuration and fusion, and the matching, pruning and port rules they rest on. */
public class KnowledgeBaseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private SensorPeer peer;
	private KnowledgeBase kb;

	@Before
	public void startPeer() throws Exception {
		// The Profinet configuration and fusion CSV are read from this fixed directory, so it must
		// exist before any test runs.
		new File("/home/pi/Profinet").mkdirs();
		// A result.xml left from an earlier run would let the XML assertions pass on old content.
		new File("result.xml").delete();
		// SensorPeer records every message orchestration sends it in peer.messages.
		peer = new SensorPeer();
	}

	@After
	public void stopAll() throws Exception {
		// kb is null in a test that fails before building it. Close it before the peer.
		if (kb != null)
			kb.close();
		peer.close();
		new File("result.xml").delete();
	}

	private static Sensor sensor(String name, String phenomenon, int dimension, String module, int port) {
		// Every sensor delivers 8-byte doubles from localhost. The module gets the inIT: prefix,
		// so "modules:press" becomes inIT:modules:press.
		return new Sensor("inIT:sensors:" + name, phenomenon, dimension, "double", 8, "127.0.0.1", port, "inIT:" + module);
	}

	private static Algorithm algorithm(String uid, String... phenomena) {
		// Every algorithm delivers 8-byte doubles from localhost. The phenomena are the inputs it
		// accepts, and a feature is made per matching sensor.
		return new Algorithm(uid, phenomena, 0, 0, "double", 8, "127.0.0.1");
	}

	/** As ClientMain.runOrchestration does. */
	private void orchestrate(File... modules) {
		// Order matters: features come from sensors and algorithms, attributes from those features
		// and the modules, then orchestration uses both.
		kb.clearLists();
		for (File f : modules)
			kb.addModule(f.getPath());
		kb.initFeatures();
		kb.initAttributes();
		kb.orchestrate();
	}

	/** The demo intelligent sensor put into the knowledge base as ClientMain.readIntSensInfo does, and the demo use case. */
	private void orchestrateDemo() {
		kb = new KnowledgeBase("127.0.0.1", "demo");
		IntelligentSensor is = new IntelligentSensor(SensorPeer.UID, "127.0.0.1");
		for (int i = 0; i < 3; i++) {
			// Each sensor's phenomenon equals its name, and ports run 9800 to 9802.
			Sensor s = sensor(SENSORS[i][0], SENSORS[i][0], 0, "modules:" + SENSORS[i][1], 9800 + i);
			is.addElementarySensor(s);
			kb.addSolidSensor(s);
		}
		Algorithm a = algorithm("MeanValue", "temperature", "vibration", "current");
		is.addAlgorithm(a);
		kb.addAlgorithm(a);
		kb.addIntelligenSensor(is);
		orchestrate(new File("System/demo/Modules").listFiles());
	}

	private AttributeStore store() throws Exception {
		// attributeStore is private and read by reflection, so renaming that field breaks these
		// tests at runtime.
		Field f = KnowledgeBase.class.getDeclaredField("attributeStore");
		f.setAccessible(true);
		return (AttributeStore) f.get(kb);
	}

	/** Each attribute kept, general ones first: UID, features, input ports. */
	private String attributes() throws Exception {
		List<Attribute> all = new ArrayList<Attribute>(store().getAttributeGeneralList());
		all.addAll(store().getAttributeModuleList());
		StringBuilder b = new StringBuilder();
		for (Attribute a : all)
			b.append(a.getUID()).append(a.getFeaturesStringList()).append(a.getInputPorts()).append('\n');
		// The prefix is stripped so that the expected strings stay short.
		return b.toString().replace("inIT:features:", "");
	}

	/** Each element with this tag: the given attributes, and the text of the given children; nested elements after '>'. */
	private static String xml(String file, String tag, String[] attributes, String[] children, String nested) throws Exception {
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getElementsByTagName(tag);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			for (String a : attributes)
				b.append(e.getAttribute(a)).append(' ');
			for (String c : children)
				b.append(e.getElementsByTagName(c).item(0).getTextContent()).append(' ');
			NodeList inner = nested == null ? null : e.getElementsByTagName(nested);
			for (int j = 0; inner != null && j < inner.getLength(); j++)
				b.append(j == 0 ? ">" : "").append(((Element) inner.item(j)).getAttribute("desPort")).append(' ');
			b.append("| ");
		}
		return b.toString();
	}

	@Test(timeout = 20000)
	public void orchestratesTheDemoUseCase() throws Exception {
		orchestrateDemo();
		String f = "feature_MeanValue_inIT:features:MeanValue:";
		// "clear" comes first, then one feature message per phenomenon, in the algorithm's order.
		assertEquals(List.of("clear", f + "temperature", f + "vibration", f + "current"), peer.messages);
		StringBuilder ports = new StringBuilder();
		for (Feature x : kb.getFeatureList())
			ports.append(x.getInPort()).append('/').append(x.getOutPort()).append(' ');
		// Features take consecutive in/out port pairs from 9901: three features give 9901/9902,
		// 9903/9904 and 9905/9906.
		assertEquals("9901/9902 9903/9904 9905/9906 ", ports.toString());
		// Attribute inputs are numbered from 9700, general attributes first: functional's three
		// inputs take 9700-9702, press's two take 9703-9704.
		assertEquals("inIT:attributes:system:functional[MeanValue:temperature, MeanValue:vibration, MeanValue:current][9700, 9701, 9702]\n"
				+ "inIT:attributes:press[MeanValue:temperature, MeanValue:vibration][9703, 9704]\n", attributes());
		assertEquals("inIT:attributes:system:functional functional inIT:modules:system | inIT:attributes:press module inIT:modules:press | ",
				xml("result.xml", "attribute", new String[] { "uid" }, new String[] { "type", "foi" }, null));
		// each attribute lists its features' sensors once: the first three, then the press two
		String t = "inIT:sensors:temperature | ", v = "inIT:sensors:vibration | ";
		assertEquals(t + v + "inIT:sensors:current | " + t + v, xml("result.xml", "source", new String[] { "uid" }, new String[0], null));
	}

	@Test(timeout = 20000)
	public void writesTheProfinetConfiguration() throws Exception {
		String pn = "/home/pi/Profinet/pnConfig.xml";
		new File(pn).delete();
		orchestrateDemo();
		kb.generateProfinetXML();
		assertEquals("sysmanager | " + SensorPeer.UID + " | ", xml(pn, "DevPara", new String[] { "stationName" }, new String[0], null));
		assertEquals("127 0 0 1 | 127 0 0 1 | ", xml(pn, "IP", new String[] { "d1", "d2", "d3", "d4" }, new String[0], null));
		// the system manager's attribute inputs; per sensor its input and the feature in-port it goes to;
		// per feature its in-port, and its out-port with the attribute inputs it goes to
		assertEquals("output 9700 | output 9701 | output 9702 | output 9703 | output 9704 | "
				+ "input 9800 >9901 | input 9801 >9903 | input 9802 >9905 | output 9901 | input 9902 >9700 9703 | "
				+ "output 9903 | input 9904 >9701 9704 | output 9905 | input 9906 >9702 | ",
				xml(pn, "Module", new String[] { "type", "port" }, new String[0], "Destination"));
	}

	@Test(timeout = 30000)
	public void fusesAttributeInputs() throws Exception {
		File csv = new File("/home/pi/Profinet/fusionData.csv");
		csv.delete();
		orchestrateDemo();
		List<Socket> sockets = new ArrayList<>();
		ObjectOutputStream[] outs = new ObjectOutputStream[5];
		ObjectInputStream[] ins = new ObjectInputStream[5];
		try {
			for (int p = 0; p < 5; p++) {
				// Retries while port p is not yet connected. The 41st refusal is rethrown, after
				// about 2 s of 50 ms sleeps.
				for (int i = 0; sockets.size() == p; i++)
					try {
						sockets.add(new Socket("127.0.0.1", 9700 + p));
					} catch (ConnectException e) {
						if (i == 40)
							throw e;
						Thread.sleep(50);
					}
				outs[p] = new ObjectOutputStream(sockets.get(p).getOutputStream());
				// The header must be flushed before opening the input stream. Each side's
				// ObjectInputStream constructor waits for the other's header, so both would block.
				outs[p].flush();
				ins[p] = new ObjectInputStream(sockets.get(p).getInputStream());
				// The fusion side answers "ok" once on connect and once for every value it
				// receives.
				assertEquals("ok", ins[p].readObject());
			}
			for (int round = 0; round < 12; round++)
				for (int p = 0; p < 5; p++) {
					// Sends 0.05 * (round + 1) + 0.01 * p as a big-endian 8-byte double, e.g. 0.07
					// in round 0 on port 9702. That makes 60 values in all.
					outs[p].writeObject(ByteBuffer.allocate(8).putDouble(0.05 * (round + 1) + 0.01 * p).array());
					outs[p].flush();
					assertEquals("ok", ins[p].readObject());
				}
		} finally {
			for (Socket s : sockets)
				s.close();
		}
		// 34 fusions of the functional attribute (9700-9702), 23 of press (9703-9704): each keeps its last 20 results
		for (Attribute a : List.of(store().getAttributeGeneralList().get(0), store().getAttributeModuleList().get(0))) {
			List<List<Double>> history = a.getHistory();
			assertEquals(20, history.size());
			// The last two entries differ, so the history keeps moving once full instead of
			// stopping at 20.
			assertNotEquals(history.get(18), history.get(19));
		}
		// every tenth fusion feeds IIWOWA: functional in rounds 3, 7 and 10, press in 5 and 10; health from press's first on
		assertTrue(csvSummary(csv), waitFor(() -> csvSummary(csv)
				.equals("attribute; press;20\nattribute; system functional;20\nsystem health;system health;4\n"), 5000));
	}

	/** Each line of the CSV as its first two fields and the number of values. */
	private static String csvSummary(File csv) {
		StringBuilder b = new StringBuilder();
		try {
			for (String line : Files.readAllLines(csv.toPath())) {
				String[] fields = line.split(";");
				// The value count excludes the two name fields: "attribute; press;a;b" gives 2.
				b.append(fields[0] + ";" + fields[1] + ";" + (fields.length - 2) + "\n");
			}
		} catch (Exception e) {
			// Errors, such as the file not existing yet, become the summary text, so waitFor keeps
			// polling and a failure shows the reason.
			return e.toString();
		}
		return b.toString();
	}

	@Test(timeout = 20000)
	public void attributesMatchArePrunedAndTakePortsFrom9700() throws Exception {
		kb = new KnowledgeBase("127.0.0.1", "demo");
		// Each entry reads as "name phenomenon dimension module"; its index gives the port, 9800 +
		// i.
		String[] sensors = { "t1 temperature 0 modules:die", "t2 temperature 0 modules:die", "t3 temperature 1 modules:press",
				"p1 pressure 0 modules:die", "vib vibration 0 modules:press", "cur current 0 modules:motor", "cam1 image 0 product",
				"cam2 image 0 product", "cam3 image 0 modules:press" };
		for (int i = 0; i < sensors.length; i++) {
			String[] s = sensors[i].split(" ");
			// "product" has no modules: part, so cam1 and cam2 sit on inIT:product.
			kb.addSolidSensor(sensor(s[0], s[1], Integer.parseInt(s[2]), s[3], 9800 + i));
		}
		kb.addAlgorithm(algorithm("MeanValue", "temperature", "vibration", "current"));
		kb.addAlgorithm(algorithm("Other", "current"));
		kb.addAlgorithm(algorithm("ImageAlg", "image"));
		kb.addAlgorithm(algorithm("Max", "pressure"));
		// system > press > ram > die, system > motor
		orchestrate(module("die", "ram", "bottom"), module("ram", "press", "die"), module("press", "system", "ram"),
				module("system", "top", "press", "motor"), module("motor", "system", "bottom"));
		// t3 has another dimension: no feature. Functional takes MeanValue features from every module below system,
		// quality image features on inIT:product only. Module attributes get the features of the modules below them
		// up to system. Of attributes with equal features the one on the lowest module stays, and a general one beats
		// a module one (motor). Fewer than 2 features: dropped. Ports from 9700, general attributes first.
		assertEquals("inIT:attributes:die:temperature[MeanValue:t1, MeanValue:t2][9700, 9701]\n"
				+ "inIT:attributes:motor:current[MeanValue:cur, Other:cur][9702, 9703]\n"
				+ "inIT:attributes:quality[ImageAlg:cam1, ImageAlg:cam2][9704, 9705]\n"
				+ "inIT:attributes:system:functional[MeanValue:t1, MeanValue:t2, MeanValue:vib, MeanValue:cur][9706, 9707, 9708, 9709]\n"
				+ "inIT:attributes:die[MeanValue:t1, MeanValue:t2, Max:p1][9710, 9711, 9712]\n"
				+ "inIT:attributes:press[MeanValue:t1, MeanValue:t2, Max:p1, MeanValue:vib, ImageAlg:cam3][9713, 9714, 9715, 9716, 9717]\n",
				attributes());
	}

	@Test(timeout = 20000)
	public void equalModuleAttributesOnUnrelatedModulesKeepOne() throws Exception {
		kb = new KnowledgeBase("127.0.0.1", "demo");
		kb.addSolidSensor(sensor("t1", "temperature", 0, "modules:a", 9800));
		kb.addSolidSensor(sensor("p1", "pressure", 0, "modules:a", 9801));
		kb.addAlgorithm(algorithm("MeanValue", "temperature"));
		kb.addAlgorithm(algorithm("Max", "pressure"));
		// a names b as its parent, so b gets a's features, but b does not name a as its child
		orchestrate(module("b", "system", "bottom"), module("a", "b", "bottom"), module("system", "top", "b"));
		assertEquals("inIT:attributes:a[MeanValue:t1, Max:p1][9700, 9701]\n", attributes());
	}

	@Test(timeout = 20000)
	public void functionalAttributesSkipShortLines() throws Exception {
		File useCase = new File("target/short-lines");
		useCase.mkdirs();
		// Blank lines and the two-field line are skipped; only the five-field line becomes an
		// attribute.
		Files.writeString(new File(useCase, "FunctionalAttributes.csv").toPath(),
				"\ninIT:attributes:f;functional;inIT:modules:system;temperature;MeanValue\nshort;line\n\n");
		// The use case name is resolved relative to another directory, so ../ is needed to reach
		// target/short-lines.
		kb = new KnowledgeBase("127.0.0.1", "../target/short-lines");
		kb.initAttributes();
		StringBuilder uids = new StringBuilder();
		for (Attribute a : store().getAttributeGeneralList())
			uids.append(a.getUID()).append(' ');
		// quality is not in this file, yet it comes before f.
		assertEquals("inIT:attributes:quality inIT:attributes:f ", uids.toString());
	}

	/** A module description whose identification names its parent first, then its children. */
	private File module(String name, String parent, String... children) throws Exception {
		// The parent term must precede the child terms.
		StringBuilder terms = new StringBuilder(term("parent", parent));
		for (String c : children)
			terms.append(term("child", c));
		// newFile throws if the name is already taken, so each module name may appear only once
		// per test.
		File f = tmp.newFile(name + ".xml");
		Files.writeString(f.toPath(), "<sml:PhysicalSystem xmlns:sml=\"http://www.opengis.net/sensorml/2.0\" xmlns:gml=\"http://www.opengis.net/gml/3.2\">"
				+ "<gml:identifier>inIT:modules:" + name + "</gml:identifier><sml:identification><sml:IdentifierList>" + terms
				+ "</sml:IdentifierList></sml:identification></sml:PhysicalSystem>");
		return f;
	}

	private static String term(String label, String module) {
		// "top" and "bottom" stay literal as the ends of the hierarchy; every other name gets the
		// inIT:modules: prefix.
		String value = module.equals("top") || module.equals("bottom") ? module : "inIT:modules:" + module;
		return "<sml:identifier><sml:Term><sml:label>" + label + "</sml:label><sml:value>" + value + "</sml:value></sml:Term></sml:identifier>";
	}
}
