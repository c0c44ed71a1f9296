/*
 * Exposes four properties of a classifier object node: the optional string Area, the mandatory
 * string array FOI, and the mandatory strings Location and PhysicalQuantity. Each getter resolves
 * its child component by qualified name in the IntelligentSensor namespace. It then unwraps
 * DataValue, Variant and Object before casting. Area differs from the rest: reading a missing Area
 * returns null, while reading any other missing property throws a RuntimeException. Every setter,
 * Area's included, throws when its node is absent.
 */
package opcua.types.client;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.Optional;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.ClassifierType;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * The base class for client side implementations of {@link ClassifierType}
 */
public abstract class ClassifierTypeImplBase extends BaseObjectTypeImpl implements ClassifierType
{
	/**
	 * Creates a new instance of the type.
	 * @param context represents the context in which the type is used
	 * @param nodeId the NodeId of the node containing the data
	 * @param browseName the QName of the type
	 * @param displayName the display name of the type
	 */
	protected ClassifierTypeImplBase(
			AddressSpace context,
			NodeId nodeId,
			QualifiedName browseName,
			LocalizedText displayName)
	{
		// The superclass keeps the address space context used by every getComponent lookup below.
		super(context, nodeId, browseName, displayName);
	}

	@Override
	@Optional
	public BaseDataVariableType getAreaNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Area");
		// Yields null when the object has no Area component, which the type permits because the
		// property is optional.
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Optional
	public String getArea()
	{
		final BaseDataVariableType node = this.getAreaNode();
		if (node == null) {
			// A missing optional node is reported as null rather than as an error. A null result
			// can therefore mean either that there is no node or that the node holds no value.
			return null;
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}
	
	@Override
	@Optional
	public void setArea(String value) throws StatusException
	{
		final BaseDataVariableType node = this.getAreaNode();
		if (node == null) {
			// Unlike getArea, writing requires the node to exist; this method throws rather than
			// creating the node.
			throw new RuntimeException("Setting Area failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getFOINode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "FOI");
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public String[] getFOI()
	{
		final BaseDataVariableType node = this.getFOINode();
		if (node == null) {
			throw new RuntimeException("Mandatory node FOI does not exist");
		}
		// The array is returned as stored: a node holding {"a","b"} yields a two-element String[],
		// while a scalar string value would make the cast fail.
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String[]) value;
	}

	@Override
	@Mandatory
	public void setFOI(String[] value) throws StatusException
	{
		final BaseDataVariableType node = this.getFOINode();
		if (node == null) {
			throw new RuntimeException("Setting FOI failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getLocationNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Location");
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public String getLocation()
	{
		final BaseDataVariableType node = this.getLocationNode();
		if (node == null) {
			// Location is mandatory, so its absence is an error here rather than a null result as
			// with Area.
			throw new RuntimeException("Mandatory node Location does not exist");
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Mandatory
	public void setLocation(String value) throws StatusException
	{
		final BaseDataVariableType node = this.getLocationNode();
		if (node == null) {
			throw new RuntimeException("Setting Location failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getPhysicalQuantityNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "PhysicalQuantity");
		// The lookup matches the exact browse name "PhysicalQuantity", singular, which is distinct
		// from the input type's "PhysicalQuantities".
		return (BaseDataVariableType) getComponent(browsePath);
	}
	
	@Override
	@Mandatory
	public String getPhysicalQuantity()
	{
		final BaseDataVariableType node = this.getPhysicalQuantityNode();
		if (node == null) {
			throw new RuntimeException("Mandatory node PhysicalQuantity does not exist");
		}
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Mandatory
	public void setPhysicalQuantity(String value) throws StatusException
	{
		final BaseDataVariableType node = this.getPhysicalQuantityNode();
		if (node == null) {
			// A StatusException from setValue is passed through unchanged once the node is found.
			throw new RuntimeException("Setting PhysicalQuantity failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}
}
