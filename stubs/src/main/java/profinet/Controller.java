/* Stand-in for the Profinet controller, a device program on the Raspberry Pi not to be had here:
 * it reads the system manager's pnConfig.xml once and carries each source module's 8-byte value
 * to its destinations (sensor ports to feature in-ports, feature out-ports to attribute inputs),
 * over the Java object streams that those ports speak. */
package profinet;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Controller {

    /** One open link to a port: the object streams of one socket. */
    private static class Link {
        final Socket socket;
        final ObjectOutputStream out;
        final ObjectInputStream in;

        Link(InetSocketAddress address) throws IOException {
            socket = new Socket(address.getAddress(), address.getPort());
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            in = new ObjectInputStream(socket.getInputStream());
        }

        Object ask(Object message) throws IOException, ClassNotFoundException {
            out.writeObject(message);
            out.flush();
            out.reset();
            return in.readObject();
        }
    }

    /** Destinations take one client each, so all sources share one link to each destination. */
    private static final Map<InetSocketAddress, Link> destinations = new HashMap<>();

    /** Usage: java -cp stubs.jar profinet.Controller [pnConfig.xml]; runs until killed. */
    public static void main(String[] args) throws Exception {
        String path = args.length > 0 ? args[0] : "/home/pi/Profinet/pnConfig.xml";
        NodeList devices = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                .getElementsByTagName("DevPara");
        int sources = 0;
        for (int i = 0; i < devices.getLength(); i++) {
            Element device = (Element) devices.item(i);
            String ip = address((Element) device.getElementsByTagName("IP").item(0));
            NodeList modules = device.getElementsByTagName("Module");
            for (int j = 0; j < modules.getLength(); j++) {
                Element module = (Element) modules.item(j);
                NodeList dests = module.getElementsByTagName("Destination");
                if (dests.getLength() == 0) {
                    continue;
                }
                InetSocketAddress source = new InetSocketAddress(ip, Integer.parseInt(module.getAttribute("port")));
                List<InetSocketAddress> to = new ArrayList<>();
                for (int k = 0; k < dests.getLength(); k++) {
                    Element dest = (Element) dests.item(k);
                    to.add(new InetSocketAddress(address(dest), Integer.parseInt(dest.getAttribute("desPort"))));
                }
                new Thread(() -> carry(source, to)).start();
                sources++;
            }
        }
        System.out.println("Profinet controller stand-in: carrying " + sources + " sources from " + path);
    }

    private static String address(Element e) {
        return e.getAttribute("d1") + "." + e.getAttribute("d2") + "." + e.getAttribute("d3") + "." + e.getAttribute("d4");
    }

    /** Asks the source for a value about every 100 ms and hands each value on; tries again about once a second. */
    private static void carry(InetSocketAddress source, List<InetSocketAddress> to) {
        byte[] noValue = new byte[8];
        Arrays.fill(noValue, (byte) 0xFF);
        while (true) {
            Link link = null;
            try {
                link = new Link(source);
                while (true) {
                    byte[] value = (byte[]) link.ask("data");
                    if (!Arrays.equals(value, noValue)) {
                        for (InetSocketAddress destination : to) {
                            send(destination, value);
                        }
                    }
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                close(link);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Opens the link on first use; a destination that has gone is dropped and opened anew next time. */
    private static synchronized void send(InetSocketAddress destination, byte[] value) throws Exception {
        Link link = destinations.get(destination);
        try {
            if (link == null) {
                link = new Link(destination);
                link.in.readObject();
                destinations.put(destination, link);
            }
            link.ask(value);
        } catch (Exception e) {
            destinations.remove(destination);
            close(link);
            throw e;
        }
    }

    private static void close(Link link) {
        try {
            if (link != null) {
                link.socket.close();
            }
        } catch (IOException e) {
            // already gone
        }
    }
}
