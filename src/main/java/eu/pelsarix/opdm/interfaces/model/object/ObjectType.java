/*
 * Three object kinds, each carrying a full descriptive name returned by value().
 */
package eu.pelsarix.opdm.interfaces.model.object;

public enum ObjectType {
    CGM("Common Grid Model"),
    IGM("Individual Grid Model"),
    BDS("Boundary Set");

    private final String value;

    ObjectType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

}
