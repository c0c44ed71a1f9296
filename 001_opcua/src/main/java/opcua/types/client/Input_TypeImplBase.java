/*
 * Exposes two mandatory properties of an input object node: Dimension as an OPC UA
 * UnsignedInteger, and PhysicalQuantities as a String array. On every call, the getters resolve
 * the child component by qualified name in the IntelligentSensor namespace. They then unwrap
 * DataValue, Variant and Object; the setters pass the value to that same node. When a child is
 * missing, its node getter returns null and the other accessors throw a RuntimeException.
 */
package opcua.types.client;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.Input_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;
import org.opcfoundation.ua.builtintypes.UnsignedInteger;

/**
 * The base class for client side implementations of {@link Input_Type}
 */
public abstract class Input_TypeImplBase extends BaseObjectTypeImpl implements Input_Type
{
	/**
	 * Creates a new instance of the type.
	 * @param context represents the context in which the type is used
	 * @param nodeId the NodeId of the node containing the data
	 * @param browseName the QName of the type
	 * @param displayName the display name of the type
	 */
	protected Input_TypeImplBase(
			AddressSpace context,
			NodeId nodeId,
			QualifiedName browseName,
			LocalizedText displayName)
	{
		// The superclass keeps the address space context used by the lookups below.
		super(context, nodeId, browseName, displayName);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getDimensionNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Dimension");
		// Returns null if the component is absent; a child of a different node type makes the cast
		// throw ClassCastException.
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public UnsignedInteger getDimension()
	{
		final BaseDataVariableType node = this.getDimensionNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node Dimension does not exist");
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		// UnsignedInteger covers 0 to 4294967295, which is beyond the range of a Java int. A
		// stored value of 3 comes back as UnsignedInteger 3, and a signed Integer value would fail
		// this cast.
		return (UnsignedInteger) value;
	}

	@Override
	@Mandatory
	public void setDimension(UnsignedInteger value) throws StatusException
	{
		// The value is passed to setValue as an UnsignedInteger object; callers wrap plain numbers
		// first, for example UnsignedInteger.valueOf(3).
		final BaseDataVariableType node = this.getDimensionNode();
		if (node == null) {
			throw new RuntimeException("Setting Dimension failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getPhysicalQuantitiesNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "PhysicalQuantities");
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public String[] getPhysicalQuantities()
	{
		final BaseDataVariableType node = this.getPhysicalQuantitiesNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node PhysicalQuantities does not exist");
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		// A node holding {"temperature","pressure"} yields a two-element array; an empty value
		// yields null instead of an empty array.
		return (String[]) value;
	}

	@Override
	@Mandatory
	public void setPhysicalQuantities(String[] value) throws StatusException
	{
		// Any StatusException from setValue propagates to the caller once the node is found.
		final BaseDataVariableType node = this.getPhysicalQuantitiesNode();
		if (node == null) {
			throw new RuntimeException("Setting PhysicalQuantities failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}
}
