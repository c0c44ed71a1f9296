package opcua.types.client;

import com.prosysopc.ua.StatusException;
import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.nodes.Mandatory;
import com.prosysopc.ua.nodes.UaVariable;
import com.prosysopc.ua.types.opcua.BaseDataVariableType;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.Algorithm_Type;
import opcua.types.Input_Type;
import opcua.types.Output_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * The base class for client side implementations of {@link Algorithm_Type}
 */
public abstract class Algorithm_TypeImplBase extends BaseObjectTypeImpl implements Algorithm_Type
{
	/**
	 * Creates a new instance of the type.
	 * @param context represents the context in which the type is used
	 * @param nodeId the NodeId of the node containing the data
	 * @param browseName the QName of the type
	 * @param displayName the display name of the type
	 */
	protected Algorithm_TypeImplBase(
			AddressSpace context,
			NodeId nodeId,
			QualifiedName browseName,
			LocalizedText displayName)
	{
		super(context, nodeId, browseName, displayName);
	}

	@Override
	@Mandatory
	public BaseDataVariableType getCodePathNode()
	{
		// The browse name is looked up in the IntelligentSensor namespace by URI, so the same text
		// under another namespace would not match.
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "CodePath");
		return (BaseDataVariableType) getComponent(browsePath);
	}

	@Override
	@Mandatory
	public String getCodePath()
	{
		final BaseDataVariableType node = this.getCodePathNode();
		if (node == null) {
			// The node is declared Mandatory, so its absence is treated as a model error rather
			// than returning null.
			throw new RuntimeException("Mandatory node CodePath does not exist");
		}
		// Three unwraps: the DataValue, its Variant, then the raw Java object. A stored value of
		// another type fails the String cast with ClassCastException.
		final Object value = ((UaVariable) node).getValue().getValue().getValue();
		return (String) value;
	}

	@Override
	@Mandatory
	public void setCodePath(String value) throws StatusException
	{
		final BaseDataVariableType node = this.getCodePathNode();
		if (node == null) {
			// The message calls the node Optional, but CodePath is Mandatory; either way a missing
			// node stops the write before any value is sent.
			throw new RuntimeException("Setting CodePath failed, the Optional node does not exist");
		}
		((UaVariable) node).setValue(value);
	}

	@Override
	@Mandatory
	public Input_Type getInputNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Input");
		// Cast to the interface type; a component with another type definition gives
		// ClassCastException, while a missing one returns null.
		return (Input_Type) getComponent(browsePath);
	}

	@Override
	@Mandatory
	public Output_Type getOutputNode()
	{
		final QualifiedName browsePath =
				getQualifiedName("http:/init-owl.de/IntelligentSensor/", "Output");
		return (Output_Type) getComponent(browsePath);
	}
}
