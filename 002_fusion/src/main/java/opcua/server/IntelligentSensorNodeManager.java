/*
 * Builds the custom part of the server's address space from the device description held by a Read
 * instance. When the server calls init, the base setup runs first, then a MyObjects folder is
 * created under the standard Objects folder. One intelligent sensor object goes into that folder,
 * with one child per sensor and one per algorithm. Counts, UIDs and per-index fields all come from
 * the reader. Sensors get consecutive ports from 9800, the same numbering ServerMain uses for its
 * Sensor objects. Errors after the folder exists are printed and swallowed, so the tree can be
 * left partly built.
 */
package opcua.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.UaNodeFactoryException;
import com.prosysopc.ua.samples.server.MyEventManagerListener;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.server.UaInstantiationException;
import com.prosysopc.ua.server.UaServer;
import com.prosysopc.ua.types.opcua.FolderType;
import com.prosysopc.ua.types.opcua.server.FolderTypeNode;

import fileManager.Read;

import java.io.FileNotFoundException;

import opcua.types.Algorithm_Type;
import opcua.types.IntelligentSensor_Type;
import opcua.types.Sensor_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;
import org.opcfoundation.ua.core.Identifiers;
import org.vast.xml.XMLReaderException;

/**
 * Demo {@link NodeManagerUaNode} for
 * adding custom types to the server demo.
 */
public class IntelligentSensorNodeManager extends NodeManagerUaNode {

    public static final String NAMESPACE = "http://www.sensorlab.example/IntelligentSensor/";
    private FolderTypeNode myObjectsFolder;
    final MyEventManagerListener myEventManagerListener = new MyEventManagerListener();
    /**
     * Source of every value placed in the nodes; the helper methods below query it by sensor or
     * algorithm index.
     */
    Read reader;

    public IntelligentSensorNodeManager(UaServer server, String namespaceUri, Read reader)
            throws Exception {
        super(server, namespaceUri);
        this.reader = reader;
    }

    private void createAddressSpace() throws Exception {
        // The namespace index of this manager, so the folder's string NodeId is unique within this
        // manager's namespace rather than the standard one.
        final int ns = this.getNamespaceIndex();
        // Create a folder that will contain the sensor device instances

        final FolderType objectsFolder = getServer().getNodeManagerRoot()
                .getObjectsFolder();
        final NodeId myObjectsFolderId = new NodeId(ns, "MyObjectsFolder");
        myObjectsFolder = (FolderTypeNode) createInstance(
                FolderTypeNode.class, "MyObjects", myObjectsFolderId);
        // The Organizes reference links the new folder under Objects, which is what makes it
        // reachable when a client browses from the root.
        addNodeAndReference(objectsFolder, myObjectsFolder,
                Identifiers.Organizes);

        // Only the device part is guarded here; a failure creating the folder itself propagates to
        // init.
        try {
            final IntelligentSensor_Type myIntSens = (IntelligentSensor_Type) createInstance(
                    IntelligentSensor_Type.class, "IntelligentSensor");
            myObjectsFolder.addComponent(myIntSens);

            //Get Information from Files
            String uid = this.reader.getUIDIsens();
            // The name given at creation is replaced by the UID read from the description, so
            // clients browse by UID.
            myIntSens.setBrowseName(QualifiedName.parseQualifiedName(uid));
            int numSens = this.reader.getNumSens();
            // getFromBits reinterprets the int's bits as unsigned, so a negative count from the
            // reader would show up as a very large value.
            myIntSens.setNumSensors(UnsignedInteger.getFromBits(numSens));
            int numAlgs = this.reader.getNumAlg();
            myIntSens.setNumAlgorithms(UnsignedInteger.getFromBits(numAlgs));

            // Sensor i gets port 9800 + i, e.g. the third sensor (i = 2) gets 9802; this matches
            // ServerMain's counter only while both walk the sensors in the same index order.
            int port = 9800;
            for (int i = 0; i < numSens; i++) {
                final Sensor_Type sensorOPC = createSensorInstance(i, port);
                port++;
                myIntSens.addComponent(sensorOPC);
            }
            for (int i = 0; i < numAlgs; i++) {
                final Algorithm_Type algortihm = createAlgorithmInstance(i);
                myIntSens.addComponent(algortihm);
            }

        } catch (Exception e) {
            // Children added before the failure stay attached; the rest are missing.
            e.printStackTrace();
            System.out.println("a1");
        }
    }

    //creates new instance for a sensor (Sensor_Type)
    private Sensor_Type createSensorInstance(int num, int port)
            throws Exception {
        // "Sens" + num is only the initial name; the browse and display names are overwritten with
        // the UID just below.
        final Sensor_Type sensorOPC = (Sensor_Type) createInstance(
                Sensor_Type.class, "Sens" + num);
        String uid = reader.getSensorUID(num);
        sensorOPC.setBrowseName(QualifiedName.parseQualifiedName(uid));
        sensorOPC.setDisplayName(LocalizedText.english(uid));

        //Classifier
        String physQuant = reader.getSensorClassifierTerm(num, "Physical Quantity");
        sensorOPC.getClassifierNode().setPhysicalQuantity(physQuant);
        String foiTitle = reader.getSensorFOITitle(num);
        String foiHref = reader.getSensorFOIHref(num);
        // Fixed two-slot array: index 0 holds the title and index 1 the href.
        String[] foi = new String[2] ;
        foi[0] = foiTitle;
        foi[1] = foiHref;
        sensorOPC.getClassifierNode().setFOI(foi);
        sensorOPC.getClassifierNode().setLocation("Demo Rolle");

        //Output
        int dimension = reader.getSensorOutputDimension(num);
        sensorOPC.getOutputNode()
                .setDimension(UnsignedInteger.getFromBits(dimension));
        int dataLength = reader.getSensorOutputDataLength(num);
        sensorOPC.getOutputNode()
                .setDataLength(UnsignedInteger.getFromBits(dataLength));
        String dataType = reader.getSensorOutputDataType(num);
        sensorOPC.getOutputNode().setDataType(dataType);
        sensorOPC.getOutputNode()
                .setPort(UnsignedInteger.getFromBits(port));

        //Interface
        String interfaceType = reader.getSensorInterfaceType(num);
        int interfaceChannel = reader.getSensorInterfaceChannel(num);
        sensorOPC.getInterfaceNode().setType(interfaceType);
        // The channel number is stored unsigned via getFromBits, like the other numeric fields.
        sensorOPC.getInterfaceNode().setChannel(UnsignedInteger.getFromBits(interfaceChannel));

        return sensorOPC;
    }

    private Algorithm_Type createAlgorithmInstance(int num)
            throws Exception {
        final Algorithm_Type algorithm = (Algorithm_Type) createInstance(
                Algorithm_Type.class, "Algorithm" + num);
        String uid = reader.getAlgorithmUID(num);
        algorithm.setBrowseName(QualifiedName.parseQualifiedName(uid));
        algorithm.setDisplayName(LocalizedText.english(uid));

        //Output and input
        int dimension = reader.getAlgorithmOutputDimension(num);
        algorithm.getOutputNode()
                .setDimension(UnsignedInteger.getFromBits(dimension));
        // The same local is reused for the input dimension once the output value has been stored.
        dimension = reader.getAlgorithmInputDimension(num);
        algorithm.getInputNode()
                .setDimension(UnsignedInteger.getFromBits(dimension));
        String[] physQuants =
                this.reader.getAlgorithmInputPhysQuant(num);
        algorithm.getInputNode().setPhysicalQuantities(physQuants);
        String path = reader.getAlgorithmCodePath(num);
        algorithm.setCodePath(path);

        return algorithm;
    }

    @Override
    protected void init() throws StatusException, UaNodeFactoryException {
        // Base manager setup must finish before nodes are created in this namespace.
        super.init();
        try {
            // Every exception is caught and printed, so the server still starts, possibly with an
            // incomplete or missing sensor tree; the specific catches behave the same as the
            // general one.
            createAddressSpace();
        } catch (final XMLReaderException e) {
            e.printStackTrace();
        } catch (final UaInstantiationException e) {
            e.printStackTrace();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
