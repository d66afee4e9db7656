/*
 * A DataSet fixed to the Profile type that carries a profile descriptor and a collection of
 * dependencies. Some constructors take a contexts map, which the DataSet constructor injects entry
 * by entry; the others start with no contexts. EDX_CONTEXT is the only accepted context key, so
 * any other key makes construction or a later injection throw IllegalArgumentException. asProfile
 * hands the identifier, profile, dependencies and contexts, plus a content path, to a new Profile.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

@Model
public class Component extends DataSet {

    @Unmodifiable
    public final ProfileMetaData profile;

    @Unmodifiable
    private final Collection<Dependency> dependencies;

    /**
     * Leaves identifier and profile null and starts from an empty HashSet, so add works on an
     * instance built this way.
     */
    public Component() {
        this(null, null, new HashSet<>());
    }

    public Component(
        ShortMetaData id,
        ProfileMetaData profile,
        Collection<Dependency> dependencies,
        Map<ContextualMetadata, MetaData> contexts
    ) {
        super(id, DataSetType.Profile, contexts);
        this.dependencies = dependencies;
        this.profile = profile;
    }

    /**
     * Arrays.asList gives a fixed-size list, so add on a component built through the varargs
     * constructors throws UnsupportedOperationException.
     */
    public Component(ShortMetaData id, ProfileMetaData profile, Dependency... dependencies) {
        this(id, profile, Arrays.asList(dependencies));
    }

    public Component(ShortMetaData id, ProfileMetaData profile, Collection<Dependency> dependencies) {
        super(id, DataSetType.Profile);
        this.dependencies = dependencies;
        this.profile = profile;
    }

    public Component(
        ShortMetaData identifier,
        ProfileMetaData profile,
        Map<ContextualMetadata, MetaData> contexts,
        Dependency... dependencies
    ) {
        this(identifier, profile, Arrays.asList(dependencies), contexts);
    }

    public void forEachDependency(Consumer<Dependency> action) {
        this.dependencies.forEach(action);
    }

    public Profile asProfile(Path content) {
        return new Profile(identifier, profile, dependencies, contexts, content);
    }

    public void add(Dependency dependency) {
        Objects.requireNonNull(dependency);
        dependencies.add(dependency);
    }

    @Override
    protected Collection<ContextualMetadata> supportedContexts() {
        return Collections.singleton(ContextualMetadata.EDX_CONTEXT);
    }
}
