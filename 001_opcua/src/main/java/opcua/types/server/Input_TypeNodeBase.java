/*
 * Gives server-side typed access to the two variable components of an Input object: the
 * UnsignedInteger Dimension and the String[] PhysicalQuantities. Every accessor resolves its child
 * by browse name on each call. Getters unwrap the variable's current value and return null if the
 * child is absent. Setters write through UaVariable.setValue, throwing an unchecked
 * RuntimeException when the child is missing or the write fails.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.Input_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Server-side base of the Input type: the dimension and physical quantities
 * an algorithm takes.<br>
 */
public abstract class Input_TypeNodeBase extends BaseObjectTypeNode implements Input_Type {
	protected Input_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		super.afterCreate();
		// The order follows the component names alphabetically; each call tolerates a null child.
		callAfterCreateIfExists(getDimensionNode());
		callAfterCreateIfExists(getPhysicalQuantitiesNode());
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getDimensionNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Dimension");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getDimension() {
		BaseDataVariableTypeNode node = getDimensionNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// The value must already be an UnsignedInteger. A plain Integer or Long stored in the
		// variable makes this cast throw ClassCastException.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setDimension(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getDimensionNode();
		// Reaching this branch means the node was built without its Dimension component, so there
		// is nothing to write to.
		if (node == null)
			throw new RuntimeException(
					"Setting Dimension failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Dimension failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getPhysicalQuantitiesNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "PhysicalQuantities");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String[] getPhysicalQuantities() {
		BaseDataVariableTypeNode node = getPhysicalQuantitiesNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// An array cast: the variable has to hold a String[], and an empty array is returned as
		// is.
		return (String[]) value;
	}

	@Override
	@Mandatory
	public void setPhysicalQuantities(String[] value) {
		BaseDataVariableTypeNode node = getPhysicalQuantitiesNode();
		if (node == null)
			throw new RuntimeException(
					"Setting PhysicalQuantities failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			// Wraps the checked StatusException so that the override can drop the throws clause.
			throw new RuntimeException("Setting PhysicalQuantities failed unexpectedly", e);
		}
	}
}
