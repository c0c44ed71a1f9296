/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * what PhysicalSystem, PhysicalComponent and SimpleProcess descriptions have in common. */
package net.opengis.sensorml.v20;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProcess {

    private Identifier identifier;
    private final List<IdentifierList> identificationList = new ArrayList<>();
    private final List<ClassifierList> classificationList = new ArrayList<>();
    private final FeaturesOfInterest featuresOfInterest = new FeaturesOfInterest();
    private final IOList inputList = new IOList();
    private final IOList outputList = new IOList();

    /** The gml:identifier, or null if the description has none. */
    public Identifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Identifier identifier) {
        this.identifier = identifier;
    }

    public List<IdentifierList> getIdentificationList() {
        return identificationList;
    }

    public List<ClassifierList> getClassificationList() {
        return classificationList;
    }

    public void addClassification(ClassifierList classification) {
        classificationList.add(classification);
    }

    public FeaturesOfInterest getFeaturesOfInterest() {
        return featuresOfInterest;
    }

    public IOList getInputList() {
        return inputList;
    }

    public IOList getOutputList() {
        return outputList;
    }
}
