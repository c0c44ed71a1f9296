/*
 * Gives server-side typed access to the four variable components of a Classifier object: Area,
 * FOI, Location and PhysicalQuantity. Each component is looked up by browse name in the
 * IntelligentSensor namespace on every call, and nothing is cached, so a getter sees whatever
 * child exists at that moment. Getters return null when a child is missing, while setters throw a
 * RuntimeException instead. afterCreate hooks up whichever children exist once the node has been
 * built.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.Optional;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.ClassifierType;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side base of the Classifier type: what a sensor observes and where.
 * Area is optional.<br>
 */
public abstract class ClassifierTypeNodeBase extends BaseObjectTypeNode implements ClassifierType {
	protected ClassifierTypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	/**
	 * Runs the base hook first, then hands each child node to callAfterCreateIfExists. A child is
	 * null where its component was not created; Area is the one optional component.
	 */
	@Override
	public void afterCreate() {
		super.afterCreate();
		callAfterCreateIfExists(getAreaNode());
		callAfterCreateIfExists(getFOINode());
		callAfterCreateIfExists(getLocationNode());
		callAfterCreateIfExists(getPhysicalQuantityNode());
	}

	@Override
	@Optional
	public BaseDataVariableTypeNode getAreaNode() {
		// The name must match the component's browse name in the model's namespace exactly.
		// Otherwise getComponent finds nothing and this method returns null.
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Area");
		// Throws ClassCastException if a component of this name exists but is not a
		// BaseDataVariableTypeNode.
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Optional
	public String getArea() {
		BaseDataVariableTypeNode node = getAreaNode();
		if (node == null)
			return null;
		// Unwraps DataValue, then Variant, down to the raw Java object. The cast below fails if
		// the variable holds anything other than a String; a null value passes through as null.
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Optional
	public void setArea(String value) {
		BaseDataVariableTypeNode node = getAreaNode();
		// A missing Area fails loudly here, whereas getArea returns null for the same case.
		if (node == null)
			throw new RuntimeException(
					"Setting Area failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			// The StatusException is rethrown unchecked, so callers of this setter need no throws
			// clause.
			throw new RuntimeException("Setting Area failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getFOINode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "FOI");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String[] getFOI() {
		BaseDataVariableTypeNode node = getFOINode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// FOI is an array variable; a scalar String stored in it would make this cast throw.
		return (String[]) value;
	}

	@Override
	@Mandatory
	public void setFOI(String[] value) {
		// Unlike the other setters, this one takes the whole array; there is no per-element
		// update.
		BaseDataVariableTypeNode node = getFOINode();
		if (node == null)
			throw new RuntimeException(
					"Setting FOI failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting FOI failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getLocationNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Location");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String getLocation() {
		BaseDataVariableTypeNode node = getLocationNode();
		// Location is mandatory in the model, yet a missing node still yields null here rather
		// than an error.
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Mandatory
	public void setLocation(String value) {
		BaseDataVariableTypeNode node = getLocationNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Location failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Location failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getPhysicalQuantityNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "PhysicalQuantity");
		// Same lookup pattern as the other components, keyed on "PhysicalQuantity" (singular,
		// unlike Input's "PhysicalQuantities").
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String getPhysicalQuantity() {
		BaseDataVariableTypeNode node = getPhysicalQuantityNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Mandatory
	public void setPhysicalQuantity(String value) {
		BaseDataVariableTypeNode node = getPhysicalQuantityNode();
		// The error message mentions optional nodes for this mandatory one too; the check itself
		// is the same null test.
		if (node == null)
			throw new RuntimeException(
					"Setting PhysicalQuantity failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting PhysicalQuantity failed unexpectedly", e);
		}
	}
}
