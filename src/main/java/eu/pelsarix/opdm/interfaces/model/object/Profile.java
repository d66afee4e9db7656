/*
 * Describes one profile data set: its metadata, dependencies and content path. It supports only
 * the EDX context. Of the two constructors, only the second forwards contexts to DataSet.
 * asComponent turns the profile into a Component built from the same identifier, metadata,
 * dependencies and contexts.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

@Model
public class Profile extends DataSet {
    public final ProfileMetaData profileMetadata;
    public final Collection<Dependency> dependencies;
    public final Path content;

    public Profile(ShortMetaData identifier, ProfileMetaData metadata,
                   Collection<Dependency> dependencies, Path content) {
        super(identifier, DataSetType.Profile);
        this.profileMetadata = metadata;
        this.content = content;
        this.dependencies = dependencies;
    }

    public Profile(ShortMetaData id, ProfileMetaData metadata,
                   Collection<Dependency> dependencies,
                   Map<ContextualMetadata, MetaData> contexts,
                   Path content) {
        super(id, DataSetType.Profile, contexts);
        this.profileMetadata = metadata;
        this.content = content;
        this.dependencies = dependencies;
    }

    public Component asComponent() {
        return new Component(identifier, profileMetadata, dependencies, contexts);
    }

    /**
     * Changes the profile metadata in place rather than creating a new ProfileMetaData.
     */
    public void addMetadataProfile(MetaDataEntry entry) {
        profileMetadata.add(entry);
    }

    public void forEachDependency(Consumer<Dependency> action) {
        dependencies.forEach(action);
    }

    @Override
    protected Collection<ContextualMetadata> supportedContexts() {
        return Collections.singleton(ContextualMetadata.EDX_CONTEXT);
    }
}
