/*
 * Gives server-side typed access to an IntelligentSensor object's two counters, NumAlgorithms and
 * NumSensors, both held as UnsignedInteger variables. Each accessor finds its child by browse name
 * every time; nothing is stored in fields. A getter returns null if the child is missing. A setter
 * raises an unchecked RuntimeException in that case or when the underlying write fails.
 * afterCreate forwards creation to both children.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.IntelligentSensor_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Server-side base of the IntelligentSensor type: the numbers of its
 * sensors and algorithms.<br>
 */
public abstract class IntelligentSensor_TypeNodeBase extends BaseObjectTypeNode implements IntelligentSensor_Type {
	protected IntelligentSensor_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		super.afterCreate();
		// Both children are passed even if absent; callAfterCreateIfExists receives null in that
		// case.
		callAfterCreateIfExists(getNumAlgorithmsNode());
		callAfterCreateIfExists(getNumSensorsNode());
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getNumAlgorithmsNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "NumAlgorithms");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getNumAlgorithms() {
		BaseDataVariableTypeNode node = getNumAlgorithmsNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// Returns the stored UnsignedInteger as is; the counter is not recomputed from any other
		// node here.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setNumAlgorithms(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getNumAlgorithmsNode();
		// Missing-child check comes first, so the cast below never sees null.
		if (node == null)
			throw new RuntimeException(
					"Setting NumAlgorithms failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting NumAlgorithms failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getNumSensorsNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "NumSensors");
		// Casts to BaseDataVariableTypeNode; a child of a different class under this name raises
		// ClassCastException.
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getNumSensors() {
		BaseDataVariableTypeNode node = getNumSensorsNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// Null if the variable currently has no value, since the cast of null yields null.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setNumSensors(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getNumSensorsNode();
		if (node == null)
			throw new RuntimeException(
					"Setting NumSensors failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			// Any StatusException from setValue ends up as the cause of this RuntimeException.
			throw new RuntimeException("Setting NumSensors failed unexpectedly", e);
		}
	}
}
