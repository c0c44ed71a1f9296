/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The namespace table of an address space and the object types of the models loaded into it,
 * read from NodeSet files: for each type, its child objects and variables in file order. Types
 * are keyed as "nsu=URI;i=1002".
 */
public class ModelTypes {
    public static final String OPC_UA_NAMESPACE = "http://opcfoundation.org/UA/";

    /** A child node that every instance of a type gets. */
    public static final class Child {
        public final String namespaceUri;
        public final String name;
        public final boolean variable;
        public final String typeKey;

        Child(String namespaceUri, String name, boolean variable, String typeKey) {
            this.namespaceUri = namespaceUri;
            this.name = name;
            this.variable = variable;
            this.typeKey = typeKey;
        }
    }

    private final List<String> namespaceTable = new ArrayList<>(List.of(OPC_UA_NAMESPACE));
    private final Map<String, List<Child>> types = new HashMap<>();

    public List<String> getNamespaceTable() {
        return namespaceTable;
    }

    /** The index of the namespace, which is added to the table if it is new. */
    public synchronized int addNamespace(String uri) {
        if (!namespaceTable.contains(uri))
            namespaceTable.add(uri);
        return namespaceTable.indexOf(uri);
    }

    public List<Child> getChildren(String typeKey) {
        return types.getOrDefault(typeKey, Collections.emptyList());
    }

    /** Reads a NodeSet file; its namespaces are added to the table. */
    public void loadModel(URI model) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document doc = factory.newDocumentBuilder().parse(model.toString());
        List<String> fileNamespaces = new ArrayList<>(List.of(OPC_UA_NAMESPACE));
        NodeList uris = doc.getElementsByTagName("Uri");
        for (int i = 0; i < uris.getLength(); i++) {
            fileNamespaces.add(uris.item(i).getTextContent().trim());
            addNamespace(uris.item(i).getTextContent().trim());
        }
        for (String tag : new String[] { "UAObjectType", "UAObject", "UAVariable" }) {
            NodeList nodes = doc.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++)
                readNode((Element) nodes.item(i), fileNamespaces);
        }
    }

    private void readNode(Element e, List<String> fileNamespaces) {
        if (e.getTagName().equals("UAObjectType")) {
            types.putIfAbsent(key(e.getAttribute("NodeId"), fileNamespaces), new ArrayList<>());
            return;
        }
        String typeDefinition = null;
        boolean optional = false;
        NodeList refs = e.getElementsByTagName("Reference");
        for (int i = 0; i < refs.getLength(); i++) {
            Element ref = (Element) refs.item(i);
            if (ref.getAttribute("ReferenceType").equals("HasTypeDefinition"))
                typeDefinition = key(ref.getTextContent().trim(), fileNamespaces);
            if (ref.getAttribute("ReferenceType").equals("HasModellingRule"))
                optional = ref.getTextContent().trim().equals("i=80");
        }
        String parent = e.getAttribute("ParentNodeId");
        if (parent.isEmpty() || optional)
            return;
        String[] browseName = e.getAttribute("BrowseName").split(":", 2);
        String namespaceUri = browseName.length == 2 ? fileNamespaces.get(Integer.parseInt(browseName[0]))
                : OPC_UA_NAMESPACE;
        types.computeIfAbsent(key(parent, fileNamespaces), k -> new ArrayList<>()).add(new Child(namespaceUri,
                browseName[browseName.length - 1], e.getTagName().equals("UAVariable"), typeDefinition));
    }

    /** "ns=1;i=1002" in a file whose namespace 1 is URI gives "nsu=URI;i=1002". */
    private static String key(String nodeId, List<String> fileNamespaces) {
        int ns = 0;
        if (nodeId.startsWith("ns=")) {
            ns = Integer.parseInt(nodeId.substring(3, nodeId.indexOf(';')));
            nodeId = nodeId.substring(nodeId.indexOf(';') + 1);
        }
        return "nsu=" + fileNamespaces.get(ns) + ";" + nodeId;
    }

    /** The type key of a class or interface that carries a TypeDefinitionId, or null. */
    public static String typeKey(Class<?> type) {
        TypeDefinitionId id = type.getAnnotation(TypeDefinitionId.class);
        return id == null ? null : id.value();
    }
}
