/*
 * Wraps one arbitrary value, possibly null, as MetaData and returns it unchanged from get().
 */
package eu.pelsarix.opdm.interfaces.model.object;

public class MetadataValue implements MetaData {

    private final Object value;

    public MetadataValue(Object value) {
        this.value = value;
    }

    public Object get() {
        return this.value;
    }

}
