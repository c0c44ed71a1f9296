/*
 * Array of encodeable serializers for custom structures; it is empty, so no structure serializers
 * are supplied.
 */
package opcua.types;

import org.opcfoundation.ua.encoding.binary.IEncodeableSerializer;

public class Serializers {
    public static final IEncodeableSerializer[] SERIALIZERS = {
    };
}
