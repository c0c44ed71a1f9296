/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;
import org.opcfoundation.ua.core.ApplicationDescription;
import org.opcfoundation.ua.core.ApplicationType;

/**
 * The stand-in's own binary encoding between its servers, clients and discovery server: each
 * request is a command word followed by its fields, each value a type tag followed by its data.
 */
public final class Wire {
    private Wire() {
    }

    public static Socket connect(UaAddress address, int timeoutMillis) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address.getHost(), address.getPort()), timeoutMillis);
            socket.setSoTimeout(timeoutMillis);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    public static void writeString(DataOutputStream out, String s) throws IOException {
        out.writeBoolean(s != null);
        if (s != null)
            out.writeUTF(s);
    }

    public static String readString(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    public static void writeNodeId(DataOutputStream out, NodeId id) throws IOException {
        out.writeInt(id.getNamespaceIndex());
        out.writeBoolean(id.getValue() instanceof Integer);
        out.writeUTF(id.getValue().toString());
    }

    public static NodeId readNodeId(DataInputStream in) throws IOException {
        int ns = in.readInt();
        boolean numeric = in.readBoolean();
        String value = in.readUTF();
        return numeric ? new NodeId(ns, Integer.parseInt(value)) : new NodeId(ns, value);
    }

    public static void writeValue(DataOutputStream out, Object v) throws IOException {
        if (v == null) {
            out.writeByte('n');
        } else if (v instanceof String) {
            out.writeByte('s');
            out.writeUTF((String) v);
        } else if (v instanceof String[]) {
            out.writeByte('a');
            out.writeInt(((String[]) v).length);
            for (String s : (String[]) v)
                writeString(out, s);
        } else if (v instanceof UnsignedInteger) {
            out.writeByte('u');
            out.writeLong(((UnsignedInteger) v).longValue());
        } else if (v instanceof Double) {
            out.writeByte('d');
            out.writeDouble((Double) v);
        } else if (v instanceof QualifiedName) {
            out.writeByte('q');
            out.writeInt(((QualifiedName) v).getNamespaceIndex());
            out.writeUTF(((QualifiedName) v).getName());
        } else {
            throw new IOException("No encoding for " + v.getClass().getName());
        }
    }

    public static Object readValue(DataInputStream in) throws IOException {
        char tag = (char) in.readByte();
        switch (tag) {
        case 'n':
            return null;
        case 's':
            return in.readUTF();
        case 'a':
            String[] a = new String[in.readInt()];
            for (int i = 0; i < a.length; i++)
                a[i] = readString(in);
            return a;
        case 'u':
            return new UnsignedInteger(in.readLong());
        case 'd':
            return in.readDouble();
        case 'q':
            return new QualifiedName(in.readInt(), in.readUTF());
        default:
            throw new IOException("Unknown value tag " + tag);
        }
    }

    public static void writeDescription(DataOutputStream out, ApplicationDescription d) throws IOException {
        writeString(out, d.getApplicationName() == null ? null : d.getApplicationName().getText());
        out.writeUTF(d.getApplicationType().name());
        writeString(out, d.getProductUri());
        writeString(out, d.getApplicationUri());
        out.writeInt(d.getDiscoveryUrls().length);
        for (String url : d.getDiscoveryUrls())
            out.writeUTF(url);
    }

    public static ApplicationDescription readDescription(DataInputStream in) throws IOException {
        ApplicationDescription d = new ApplicationDescription();
        d.setApplicationName(new LocalizedText(readString(in), Locale.ENGLISH));
        d.setApplicationType(ApplicationType.valueOf(in.readUTF()));
        d.setProductUri(readString(in));
        d.setApplicationUri(readString(in));
        String[] urls = new String[in.readInt()];
        for (int i = 0; i < urls.length; i++)
            urls[i] = in.readUTF();
        d.setDiscoveryUrls(urls);
        return d;
    }
}
