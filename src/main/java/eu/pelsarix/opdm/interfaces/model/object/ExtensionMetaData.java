/*
 * Metadata for an extension: a ShortMetaData identifier that the getters read by key, plus a
 * non-null collection of entries walked by forEachMetaData. Equality and the hash code depend only
 * on the entries, so two instances with different identifiers but entries that contentEquals
 * matches compare equal.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;

@Model
public class ExtensionMetaData implements MetaData {

    public final ShortMetaData identifier;

    private final Collection<MetaDataEntry> metadata;


    public ExtensionMetaData(ShortMetaData identifier, Collection<MetaDataEntry> metadata) {
        this.identifier = identifier;
        Objects.requireNonNull(metadata);
        this.metadata = metadata;
    }

    public String getDescription() {
        return (String) identifier.get("Description");
    }

    /**
     * The casting getters throw ClassCastException when the stored value is not a String.
     */
    public String getType() {
        return (String) identifier.get("Type");
    }

    public String getId() {
        return identifier.id;
    }

    public String getName() {
        return (String) identifier.get("Name");
    }

    public String getVersion() {
        // String.valueOf accepts any stored type, so a numeric 2 becomes "2" and a null becomes
        // "null".
        return String.valueOf(identifier.get("Version"));
    }


    public String getOrigin() {
        return (String) identifier.get("Origin");
    }

    public Mode getMode() {
        // The text of the stored value must equal a Mode name exactly, such as "ARTIFACT"; any
        // other text throws IllegalArgumentException.
        return ExtensionMetaData.Mode.valueOf(identifier.get("Mode").toString());
    }


    public void forEachMetaData(Consumer<MetaDataEntry> consumer) {
        Objects.requireNonNull(consumer);
        metadata.forEach(consumer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExtensionMetaData that = (ExtensionMetaData) o;

        return CollectionHelper.contentEquals(metadata, that.metadata);
    }

    @Override
    public int hashCode() {
        return metadata.hashCode();
    }

    public enum Mode {
        DEFINITION, ARTIFACT
    }

}
