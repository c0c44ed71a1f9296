/* Stand-in for the SensorML/SWE library (not served by any registry here):
 * a sml:ClassifierList, the terms of one sml:classification. */
package net.opengis.sensorml.v20;

import java.util.ArrayList;
import java.util.List;

public class ClassifierList {

    private final List<Term> classifiers = new ArrayList<>();

    public List<Term> getClassifierList() {
        return classifiers;
    }

    public void addClassifier(Term classifier) {
        classifiers.add(classifier);
    }
}
