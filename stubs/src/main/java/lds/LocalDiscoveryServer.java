/* Stand-in for the OPC UA local discovery server, a separate program not to be had here: it keeps
 * what servers register and unregister and lists them, itself first, on port 4840. */
package lds;

import com.prosysopc.ua.Wire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.ApplicationType;

public class LocalDiscoveryServer {
    private final Map<String, ApplicationDescription> registered = new LinkedHashMap<>();
    private final ApplicationDescription self = new ApplicationDescription();
    private final ServerSocket serverSocket;

    public LocalDiscoveryServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        self.setApplicationName(new LocalizedText("Local Discovery Server", Locale.ENGLISH));
        self.setApplicationType(ApplicationType.DiscoveryServer);
        self.setApplicationUri("urn:localhost:LocalDiscoveryServer");
        self.setProductUri("urn:localhost:LocalDiscoveryServer");
        self.setDiscoveryUrls(new String[] { "opc.tcp://localhost:" + port });
    }

    /** Usage: java -cp stubs.jar lds.LocalDiscoveryServer [port]; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4840;
        LocalDiscoveryServer lds = new LocalDiscoveryServer(port);
        System.out.println("Local discovery server stand-in on port " + port);
        lds.run();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                socket.setSoTimeout(3000);
                handle(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
            } catch (IOException e) {
                if (!serverSocket.isClosed())
                    System.out.println("Discovery request failed: " + e.getMessage());
            }
        }
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private synchronized void handle(DataInputStream in, DataOutputStream out) throws IOException {
        String command = in.readUTF();
        if (command.equals("LIST")) {
            List<ApplicationDescription> all = new ArrayList<>();
            all.add(self);
            all.addAll(registered.values());
            out.writeInt(all.size());
            for (ApplicationDescription d : all)
                Wire.writeDescription(out, d);
        } else {
            ApplicationDescription d = Wire.readDescription(in);
            // A registration is keyed by application URI and stays until it is unregistered,
            // unlike a real local discovery server, which also drops servers that stop
            // re-registering.
            if (command.equals("REGISTER"))
                registered.put(d.getApplicationUri(), d);
            else
                registered.remove(d.getApplicationUri());
            System.out.println(command + " " + d.getApplicationUri());
            out.writeBoolean(true);
        }
        out.flush();
    }
}
