/*
 * Server-side node for an Algorithm object with a CodePath string variable and Input and Output
 * sub-objects. After the node is created, afterCreate runs the base hook and then passes on each
 * of the three components in the order CodePath, Input, Output. The node methods look components
 * up by browse name in the sensor namespace. getCodePath returns null when the CodePath component
 * is absent, while setCodePath throws and turns any StatusException from the write into an
 * unchecked RuntimeException.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.Algorithm_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side base of the Algorithm type.<br>
 * <br>
 * An algorithm consists of mandatory components CodePath, Input, and
 * Output.<br>
 */
public abstract class Algorithm_TypeNodeBase extends BaseObjectTypeNode implements Algorithm_Type {
	protected Algorithm_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		// The base hook runs first, so the object itself is set up before its components are
		// handled; a component method that yields null hands that null to callAfterCreateIfExists.
		super.afterCreate();
		callAfterCreateIfExists(getCodePathNode());
		callAfterCreateIfExists(getInputNode());
		callAfterCreateIfExists(getOutputNode());
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getCodePathNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "CodePath");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String getCodePath() {
		BaseDataVariableTypeNode node = getCodePathNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Mandatory
	public void setCodePath(String value) {
		BaseDataVariableTypeNode node = getCodePathNode();
		if (node == null)
			throw new RuntimeException(
					"Setting CodePath failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting CodePath failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public Input_TypeNode getInputNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Input");
		return (Input_TypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Output_TypeNode getOutputNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Output");
		return (Output_TypeNode) getComponent(browseName);
	}
}
