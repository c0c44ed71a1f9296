/*
 * Gives server-side typed access to an Output object's four variable components: DataLength,
 * Dimension and Port as UnsignedInteger values, and DataType as a String. Every accessor resolves
 * its child by browse name on each call, so there is no shared state beyond the node's own
 * components. Getters return null for a missing child. Setters throw an unchecked RuntimeException
 * either when the child is missing or when UaVariable.setValue reports a StatusException.
 * afterCreate passes all four children on in alphabetical order.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.Output_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Server-side base of the Output type: the data a sensor or algorithm
 * delivers, and the port it is served on.<br>
 */
public abstract class Output_TypeNodeBase extends BaseObjectTypeNode implements Output_Type {
	protected Output_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		super.afterCreate();
		// Each child may be null; callAfterCreateIfExists is handed it regardless.
		callAfterCreateIfExists(getDataLengthNode());
		callAfterCreateIfExists(getDataTypeNode());
		callAfterCreateIfExists(getDimensionNode());
		callAfterCreateIfExists(getPortNode());
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getDataLengthNode() {
		// A misspelt name here would make both the getter and the setter see no node: the getter
		// would return null and the setter would throw.
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "DataLength");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getDataLength() {
		BaseDataVariableTypeNode node = getDataLengthNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// Cast fails with ClassCastException if the variable holds a non-UnsignedInteger number.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setDataLength(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getDataLengthNode();
		// Missing DataLength is treated the same way as any missing component: an unchecked
		// exception, not a status code.
		if (node == null)
			throw new RuntimeException(
					"Setting DataLength failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting DataLength failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getDataTypeNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "DataType");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String getDataType() {
		BaseDataVariableTypeNode node = getDataTypeNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// DataType is read as a String, not as an OPC UA data type node id.
		return (String) value;
	}

	@Override
	@Mandatory
	public void setDataType(String value) {
		BaseDataVariableTypeNode node = getDataTypeNode();
		if (node == null)
			throw new RuntimeException(
					"Setting DataType failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting DataType failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getDimensionNode() {
		// The same browse name as Input's Dimension, but it resolves among this Output node's own
		// components, so the two are separate variables.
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
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setDimension(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getDimensionNode();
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
	public BaseDataVariableTypeNode getPortNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Port");
		// The port is stored as an UnsignedInteger variable, unlike Java's int port numbers.
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getPort() {
		BaseDataVariableTypeNode node = getPortNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// Returns the UnsignedInteger wrapper; converting it to int is left to the caller.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setPort(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getPortNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Port failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			// Wrapping keeps the setter free of checked exceptions, matching the other setters.
			throw new RuntimeException("Setting Port failed unexpectedly", e);
		}
	}
}
