/* Stand-in for the Prosys OPC UA SDK (not served by any registry here): written from its callers in this project. */
package com.prosysopc.ua.types.di.client;

import com.prosysopc.ua.CodegenModel;

import java.util.Collections;

/** The client classes of the device integration model; the project uses none of its types. */
public class InformationModel {
    /**
     * Binds no classes here, unlike the SDK's model, which binds the device integration types.
     */
    public static final CodegenModel MODEL = new CodegenModel(Collections.emptyList(), null);
}
