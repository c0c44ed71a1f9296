/*
 * Reads and writes the NumSensors and NumAlgorithms counts of an IntelligentSensor object from the
 * client side. Each count has a node method that finds the child component by its browse name in
 * the sensor namespace, a getter that reads through that method and unwraps the stored value, and
 * a setter that writes through it. Both getter and setter throw a RuntimeException when the lookup
 * yields null.
 */
package opcua.types.client;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.IntelligentSensor_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * Client-side base of the IntelligentSensor type.<br>
 * <br>
 * The mandatory components are NumSensors and NumAlgorithms.<br>
 */
public abstract class IntelligentSensor_TypeImplBase extends BaseObjectTypeImpl implements IntelligentSensor_Type {
	protected IntelligentSensor_TypeImplBase(AddressSpace addressSpace, NodeId nodeId, QualifiedName browseName,
			LocalizedText displayName) {
		super(addressSpace, nodeId, browseName, displayName);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getNumAlgorithmsNode() {
		// The name must match the component in the address space exactly, and the cast throws
		// ClassCastException if the component found is not a BaseDataVariableType.
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "NumAlgorithms");
		return (BaseDataVariableType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getNumAlgorithms() {
		BaseDataVariableType node = getNumAlgorithmsNode();
		if (node == null)
			throw new RuntimeException("Mandatory node NumAlgorithms does not exist");
		// Unwraps the DataValue, then the Variant, to the raw object; a null raw value comes back
		// as null, and a value of another type makes the cast throw ClassCastException.
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setNumAlgorithms(UnsignedInteger value) throws StatusException {
		BaseDataVariableType node = getNumAlgorithmsNode();
		if (node == null)
			throw new RuntimeException("Setting NumAlgorithms failed, the Optional node does not exist");
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getNumSensorsNode() {
		QualifiedName browseName = getQualifiedName("http:/init-owl.de/IntelligentSensor/", "NumSensors");
		return (BaseDataVariableType) getComponent(browseName);
	}

	@Override
	@Mandatory
	public UnsignedInteger getNumSensors() {
		BaseDataVariableType node = getNumSensorsNode();
		if (node == null)
			throw new RuntimeException("Mandatory node NumSensors does not exist");
		Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setNumSensors(UnsignedInteger value) throws StatusException {
		BaseDataVariableType node = getNumSensorsNode();
		if (node == null)
			throw new RuntimeException("Setting NumSensors failed, the Optional node does not exist");
		((UaVariable) node).setValue(value);
	}
}
