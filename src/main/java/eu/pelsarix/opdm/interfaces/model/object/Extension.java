/*
 * A DataSet of type Extension that pairs ExtensionMetaData with a file; it reuses the metadata's
 * identifier and accepts no contexts.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.io.File;

@Model
public class Extension extends DataSet {
    public final File content;

    public final ExtensionMetaData metadata;

    public Extension(ExtensionMetaData metadata, File content) {
        // Reads metadata.identifier, so a null metadata throws NullPointerException.
        super(metadata.identifier, DataSetType.Extension);
        this.content = content;
        this.metadata = metadata;
    }


    /**
     * Equality uses only content and metadata, not the inherited identifier or contexts; a null
     * content throws here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Extension extension = (Extension) o;

        if (!content.equals(extension.content)) return false;
        return metadata.equals(extension.metadata);
    }

    @Override
    public int hashCode() {
        int result = content.hashCode();
        result = 31 * result + metadata.hashCode();
        return result;
    }
}
