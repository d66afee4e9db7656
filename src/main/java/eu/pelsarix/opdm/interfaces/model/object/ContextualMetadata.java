/*
 * Keys for contextual metadata, each pairing a text name with the MetaData class its value must
 * have. inject checks the value's class and then hands it to DataSet.inject, which checks the
 * target's supported contexts, so a value must pass both checks to be stored. fromName and
 * getFromName map a name back to its key.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import java.util.Objects;
import java.util.Optional;

public enum ContextualMetadata {
    ACTIVE_OFFICIAL_BDS("Active-Official-BDS", OPDMObjectMetaData.class),
    EDX_CONTEXT("EDXContext", MetadataEntries.class),
    /**
     * This is the only key that overrides supportQuery to return true.
     */
    OFFICIAL_BDS_FLAG("IsOfficial", MetadataValue.class) {
        @Override
        public boolean supportQuery() {
            return true;
        }
    };

    private final String identifier;
    private final Class<? extends MetaData> type;

    ContextualMetadata(String identifier, Class<? extends MetaData> type) {
        this.identifier = identifier;
        this.type = type;
    }

    public void inject(MetaData metadata, DataSet target) {
        Objects.requireNonNull(metadata);
        // isAssignableFrom also admits any subclass of the required type.
        if (!this.type.isAssignableFrom(metadata.getClass())) {
            throw new IllegalArgumentException(
                "Unsupported value for:"
                    + this.getMetadataName()
                    + " metadata. The expected value type should be :"
                    + this.type
                    + ", found: "
                    + metadata.getClass()
            );

        }
        target.inject(this, metadata);
    }

    public boolean supportQuery() {
        return false;
    }

    public String getMetadataName() {
        return identifier;
    }

    public Class<? extends MetaData> getType() {
        return type;
    }

    public static ContextualMetadata getFromName(String name) {
        return fromName(name).orElseThrow(() -> new IllegalArgumentException("There is no defined type for " + name));
    }

    public static Optional<ContextualMetadata> fromName(String name) {
        // Exact, case-sensitive scan: "IsOfficial" gives OFFICIAL_BDS_FLAG, while "isofficial" or
        // null gives an empty result.
        for (ContextualMetadata cx : ContextualMetadata.values()) {
            if (cx.identifier.equals(name)) {
                return Optional.of(cx);
            }
        }
        return Optional.empty();
    }
}
