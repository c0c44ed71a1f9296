/*
 * Exposes the four sub-objects of a Sensor object to a client: Characteristics, Classifier,
 * Interface and Output. Each method looks up the child component by its browse name in the sensor
 * namespace and casts it to the matching type interface. Callers go from a sensor to one of its
 * parts and then read values through that part's own accessors. These methods have no null check,
 * so whatever getComponent yields is returned as is, and a component of another type fails the
 * cast.
 */
package opcua.types.client;

import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.Characteristics_Type;
import opcua.types.ClassifierType;
import opcua.types.Interface_Type;
import opcua.types.Output_Type;
import opcua.types.Sensor_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Client-side base of the Sensor type, the OPCUA side representation of a
 * sensor. A sensor consists of Characteristics, a Classifier, an Interface and an
 * Output.<br>
 */
public abstract class Sensor_TypeImplBase extends BaseObjectTypeImpl implements Sensor_Type {
	protected Sensor_TypeImplBase(AddressSpace addressSpace, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(addressSpace, nodeId, browseName, displayName);
	}

	@Override
	@Mandatory
	public Characteristics_Type getCharacteristicsNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Characteristics");
		return (Characteristics_Type) getComponent(browseName);
	}

	@Override
	@Mandatory
	public ClassifierType getClassifierNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Classifier");
		return (ClassifierType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Interface_Type getInterfaceNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Interface");
		return (Interface_Type) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Output_Type getOutputNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Output");
		// The result is typed as the Output_Type interface, so its variables are read through it,
		// for example getDataLength on an Output_TypeImpl instance.
		return (Output_Type) getComponent(browseName);
	}
}
