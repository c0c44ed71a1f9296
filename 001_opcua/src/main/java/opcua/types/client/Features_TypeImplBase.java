package opcua.types.client;

import com.prosysopc.ua.client.AddressSpace;
import com.prosysopc.ua.types.opcua.client.BaseObjectTypeImpl;

import opcua.types.Features_Type;

import org.opcfoundation.ua.builtintypes.LocalizedText;
import org.opcfoundation.ua.builtintypes.NodeId;
import org.opcfoundation.ua.builtintypes.QualifiedName;

/**
 * The base class for client side implementations of {@link Features_Type}
 */
public abstract class Features_TypeImplBase extends BaseObjectTypeImpl implements Features_Type
{
	/**
	 * Creates a new instance of the type.
	 * @param context represents the context in which the type is used
	 * @param nodeId the NodeId of the node containing the data
	 * @param browseName the QName of the type
	 * @param displayName the display name of the type
	 */
	protected Features_TypeImplBase(
			AddressSpace context,
			NodeId nodeId,
			QualifiedName browseName,
			LocalizedText displayName)
	{
		// This type declares no components of its own, so it adds nothing beyond the inherited
		// base object behaviour.
		super(context, nodeId, browseName, displayName);
	}
}
