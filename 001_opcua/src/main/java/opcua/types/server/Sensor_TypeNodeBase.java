/*
 * Gives a Sensor object typed access to its four child objects: Characteristics, Classifier,
 * Interface and Output. Unlike the other bases, which expose variables, this one returns the
 * concrete node classes listed in InformationModel. Each lookup is by browse name on every call,
 * with no caching. After creation it passes each child on to callAfterCreateIfExists.
 */
package opcua.types.server;

import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.Sensor_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side base of the Sensor type, consisting of Characteristics, a
 * Classifier, an Interface and an Output.<br>
 */
public abstract class Sensor_TypeNodeBase extends BaseObjectTypeNode implements Sensor_Type {
	protected Sensor_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		super.afterCreate();
		// Lets each child object, when present, run its own afterCreate.
		callAfterCreateIfExists(getCharacteristicsNode());
		callAfterCreateIfExists(getClassifierNode());
		callAfterCreateIfExists(getInterfaceNode());
		callAfterCreateIfExists(getOutputNode());
	}

	@Override
	@Mandatory
	public Characteristics_TypeNode getCharacteristicsNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Characteristics");
		// The cast holds only if the child was instantiated as Characteristics_TypeNode; any other
		// class raises ClassCastException. A missing child yields null.
		return (Characteristics_TypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public ClassifierTypeNode getClassifierNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Classifier");
		return (ClassifierTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Interface_TypeNode getInterfaceNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Interface");
		return (Interface_TypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Output_TypeNode getOutputNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Output");
		// Returns null when no Output child exists; callers must check before using it.
		return (Output_TypeNode) getComponent(browseName);
	}
}
