package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Objects;

/**
 * One named metadata value. Two entries are equal when both their names and their values are.
 */
@Model
public class MetaDataEntry implements MetaData {

    public final String name;
    public final Object value;

    public MetaDataEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaDataEntry that = (MetaDataEntry) o;
        return Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
