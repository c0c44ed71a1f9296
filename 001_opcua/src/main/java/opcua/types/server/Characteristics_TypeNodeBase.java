/*
 * Server-side node holding four Double measurements of a sensor: height, length, weight and width.
 * afterCreate runs the base hook and then hands each measurement node on in that order. For each
 * measurement, a node method finds the component by a lowercase browse name in the sensor
 * namespace. The getter unwraps the stored value and returns null when the component is missing.
 * The setter writes the value, throws a RuntimeException when the component is missing, and wraps
 * any StatusException from the write.
 */
package opcua.types.server;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.server.NodeManagerUaNode;
import com.prosysopc.ua.types.opcua.server.BaseDataVariableTypeNode;
import com.prosysopc.ua.types.opcua.server.BaseObjectTypeNode;

import opcua.types.Characteristics_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * Server-side base of the Characteristics type, holding the characteristics
 * belonging to a sensor: height, length, weight and width.<br>
 */
public abstract class Characteristics_TypeNodeBase extends BaseObjectTypeNode implements Characteristics_Type {
	protected Characteristics_TypeNodeBase(NodeManagerUaNode nodeManager, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(nodeManager, nodeId, browseName, displayName);
	}

	@Override
	public void afterCreate() {
		// The parent is set up before its components, and a measurement whose node method yields
		// null is still passed to callAfterCreateIfExists.
		super.afterCreate();
		callAfterCreateIfExists(getHeightNode());
		callAfterCreateIfExists(getLengthNode());
		callAfterCreateIfExists(getWeightNode());
		callAfterCreateIfExists(getWidthNode());
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getHeightNode() {
		// Browse names here are lowercase, and OPC UA browse names are case-sensitive, so a
		// component named "Height" would not match this lookup.
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "height");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Double getHeight() {
		BaseDataVariableTypeNode node = getHeightNode();
		if (node == null)
			return null;
		// Unwraps the DataValue, then the Variant, to the raw object; the cast expects a Double,
		// so a value stored as Float or Integer throws ClassCastException.
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setHeight(Double value) {
		BaseDataVariableTypeNode node = getHeightNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Height failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Height failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getLengthNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "length");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Double getLength() {
		BaseDataVariableTypeNode node = getLengthNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setLength(Double value) {
		BaseDataVariableTypeNode node = getLengthNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Length failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Length failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getWeightNode() {
		// Same lowercase lookup as height, and the cast fails if the component is not a
		// BaseDataVariableTypeNode.
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "weight");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Double getWeight() {
		BaseDataVariableTypeNode node = getWeightNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setWeight(Double value) {
		BaseDataVariableTypeNode node = getWeightNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Weight failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Weight failed unexpectedly", e);
		}
	}

	@Override
	@Mandatory
	public BaseDataVariableTypeNode getWidthNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "width");
		return (BaseDataVariableTypeNode) getComponent(browseName);
	}

	@Override
	@Mandatory
	public Double getWidth() {
		BaseDataVariableTypeNode node = getWidthNode();
		if (node == null)
			return null;
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setWidth(Double value) {
		// Width follows the same pattern as the other three, so a change to the lookup or the
		// error handling must be repeated in all four setters.
		BaseDataVariableTypeNode node = getWidthNode();
		if (node == null)
			throw new RuntimeException(
					"Setting Width failed: does not exist (Optional Nodes must be configured in NodeBuilder)");
		try {
			((UaVariable) node).setValue(value);
		} catch (StatusException e) {
			throw new RuntimeException("Setting Width failed unexpectedly", e);
		}
	}
}
