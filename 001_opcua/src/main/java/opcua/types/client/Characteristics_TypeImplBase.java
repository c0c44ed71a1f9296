/*
 * Reads and writes four Double-valued properties of an object node in an OPC UA address space, as
 * seen from the client: height, length, weight and width. Each property has three methods. A node
 * getter resolves the child component by qualified name in the IntelligentSensor namespace. A
 * value getter unwraps that node's value, and a setter hands a new value to the same node. Nothing
 * is cached, so every call looks the child up again. All four properties are mandatory, so a
 * missing child makes both the value getter and the setter throw.
 */
package opcua.types.client;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.Characteristics_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * The base class for client side implementations of {@link Characteristics_Type}
 */
public abstract class Characteristics_TypeImplBase extends BaseObjectTypeImpl implements Characteristics_Type
{
	/**
	 * Creates a new instance of the type.
	 * @param context represents the context in which the type is used
	 * @param nodeId the NodeId of the node containing the data
	 * @param browseName the QName of the type
	 * @param displayName the display name of the type
	 */
	protected Characteristics_TypeImplBase(
			AddressSpace context,
			NodeId nodeId,
			QualifiedName browseName,
			LocalizedText displayName)
	{
		// Hands the identity and names to BaseObjectTypeImpl, which keeps the address space
		// context that the later getComponent lookups rely on.
		super(context, nodeId, browseName, displayName);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getHeightNode()
	{
		// The browse name is lowercase "height" while the accessor is capitalized; the lookup
		// matches only the exact string, so changing its case breaks the binding.
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "height");
		// Yields null when the object has no such component, which the value getter and setter
		// test for; a child of another node type would make this cast throw ClassCastException.
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public Double getHeight()
	{
		final BaseDataVariableType node = this.getHeightNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node Height does not exist");
		}
		// Unwraps three layers: the variable's DataValue, its Variant, then the raw Object. A
		// stored 2.5 comes back as Double 2.5, an empty value yields null, and a non-Double value
		// fails the cast.
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setHeight(Double value) throws StatusException
	{
		// Refuses to write when the child is absent; otherwise a StatusException raised by
		// setValue propagates to the caller.
		final BaseDataVariableType node = this.getHeightNode();
		if (node == null) {
			throw new RuntimeException("Setting Height failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getLengthNode()
	{
		// Same lowercase-name rule as height applies to "length".
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "length");
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public Double getLength()
	{
		final BaseDataVariableType node = this.getLengthNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node Length does not exist");
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setLength(Double value) throws StatusException
	{
		final BaseDataVariableType node = this.getLengthNode();
		if (node == null) {
			throw new RuntimeException("Setting Length failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getWeightNode()
	{
		// Same lowercase-name rule applies to "weight".
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "weight");
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public Double getWeight()
	{
		final BaseDataVariableType node = this.getWeightNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node Weight does not exist");
		}
		// Read fresh on each call, so two successive calls may return different numbers if the
		// node's value changes in between.
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setWeight(Double value) throws StatusException
	{
		final BaseDataVariableType node = this.getWeightNode();
		if (node == null) {
			throw new RuntimeException("Setting Weight failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getWidthNode()
	{
		// Same lowercase-name rule applies to "width".
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "width");
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public Double getWidth()
	{
		final BaseDataVariableType node = this.getWidthNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node Width does not exist");
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (Double) value;
	}

	@Override
	@Mandatory
	public void setWidth(Double value) throws StatusException
	{
		final BaseDataVariableType node = this.getWidthNode();
		if (node == null) {
			throw new RuntimeException("Setting Width failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}
}
