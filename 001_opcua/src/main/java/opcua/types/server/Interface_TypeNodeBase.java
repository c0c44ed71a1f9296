/*
 * Implements Interface_Type on the server: a Channel held as an UnsignedInteger and a Type held as
 * a String. The browse-name literals match Interface_Type's CHANNEL and TYPE constants. Each
 * access looks its child up by name. Interface_Type declares its setters as throwing
 * StatusException, but these overrides drop that clause and wrap failures in RuntimeException
 * instead, as Java allows for overriding methods.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.Interface_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Server-side base of the Interface type: the type and channel of the
 * interface a sensor is read through.<br>
 */
public abstract class Interface_TypeNodeBase extends BaseObjectTypeNode implements Interface_Type {
	protected Interface_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		super.afterCreate();
		// Hooks up Channel and then Type after the base hook; absent children arrive as null.
		callAfterCreateIfExists(getChannelNode());
		callAfterCreateIfExists(getTypeNode());
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getChannelNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Channel");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getChannel() {
		BaseDataVariableTypeNode node = getChannelNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// The variable must hold an UnsignedInteger, or the cast throws.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setChannel(UnsignedInteger value) {
		BaseDataVariableTypeNode node = getChannelNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Channel failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Channel failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getTypeNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Type");
		// Looks up "Type" in the IntelligentSensor namespace, not a standard type attribute.
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String getType() {
		BaseDataVariableTypeNode node = getTypeNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// A missing Type child and an unset value both come back as null, so callers cannot tell
		// the two apart.
		return (String) value;
	}

	@Override
	@Mandatory
	public void setType(String value) {
		BaseDataVariableTypeNode node = getTypeNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Type failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			// The original StatusException is kept as the cause.
			throw new RuntimeException("Setting Type failed unexpectedly", e);
		}
	}
}
