/*
 * Gives a client typed access to the four variables of an Output object: DataLength, Dimension and
 * Port as UnsignedInteger and DataType as String. Every variable follows one pattern: a node
 * method looks up the child component by browse name in the sensor namespace, the getter reads
 * through that method and unwraps the stored value, and the setter writes through it. Both getter
 * and setter throw a RuntimeException when the lookup yields null, so a missing mandatory
 * component shows up as an unchecked failure rather than as a null result.
 */
package opcua.types.client;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.Output_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Client-side base of the Output type, the OPCUA side representation of a
 * sensor's output.<br>
 * <br>
 * An output consists of DataType and DataLength, as well as Dimension and Port
 * information.<br>
 */
public abstract class Output_TypeImplBase extends BaseObjectTypeImpl implements Output_Type {
	protected Output_TypeImplBase(AddressSpace addressSpace, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(addressSpace, nodeId, browseName, displayName);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getDataLengthNode() {
		// Each call repeats the lookup, since this class caches no node, and the cast throws
		// ClassCastException if the component found is not a BaseDataVariableType.
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "DataLength");
		return (BaseDataVariableType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getDataLength() {
		BaseDataVariableType node = getDataLengthNode();
		if (node == null)
			throw new RuntimeException("Mandatory node DataLength does not exist");
		// Unwraps the DataValue, then the Variant, to the raw object; a server value of another
		// type makes the cast throw ClassCastException, and a null value returns null.
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setDataLength(UnsignedInteger value) throws StatusException {
		BaseDataVariableType node = getDataLengthNode();
		if (node == null)
			throw new RuntimeException("Setting DataLength failed, the Optional node does not exist");
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getDataTypeNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "DataType");
		return (BaseDataVariableType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public String getDataType() {
		BaseDataVariableType node = getDataTypeNode();
		if (node == null)
			throw new RuntimeException("Mandatory node DataType does not exist");
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		// DataType is read as a String, so the cast succeeds only if the server stores a string
		// value in this variable.
		return (String) value;
	}

	@Override
	@Mandatory
	public void setDataType(String value) throws StatusException {
		BaseDataVariableType node = getDataTypeNode();
		if (node == null)
			throw new RuntimeException("Setting DataType failed, the Optional node does not exist");
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getDimensionNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Dimension");
		return (BaseDataVariableType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getDimension() {
		BaseDataVariableType node = getDimensionNode();
		if (node == null)
			throw new RuntimeException("Mandatory node Dimension does not exist");
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setDimension(UnsignedInteger value) throws StatusException {
		BaseDataVariableType node = getDimensionNode();
		if (node == null)
			throw new RuntimeException("Setting Dimension failed, the Optional node does not exist");
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getPortNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Port");
		// Port uses the same lookup as the other three variables, so a change to the namespace or
		// the casting must be repeated in all four node methods.
		return (BaseDataVariableType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getPort() {
		BaseDataVariableType node = getPortNode();
		if (node == null)
			throw new RuntimeException("Mandatory node Port does not exist");
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setPort(UnsignedInteger value) throws StatusException {
		BaseDataVariableType node = getPortNode();
		if (node == null)
			throw new RuntimeException("Setting Port failed, the Optional node does not exist");
		((UaVariable) node).setValue(value);
	}
}
