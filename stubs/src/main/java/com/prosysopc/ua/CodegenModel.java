/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua;

import com.prosysopc.ua.nodes.UaInstance;

import java.util.List;

import org.opcfoundation.ua.encoding.binary.IEncodeableSerializer;

/** The classes generated for the types of an information model. */
public class CodegenModel {
    private final List<Class<? extends UaInstance>> classes;

    public CodegenModel(List<Class<? extends UaInstance>> classes, IEncodeableSerializer[] serializers) {
        this.classes = classes;
    }

    public List<Class<? extends UaInstance>> getClasses() {
        return classes;
    }
}
