/*
 * Pairs short metadata with a set of dependencies, and each Dependency records an identifier, an
 * optional target ProfileStatus and a status. A Dependency's status is fixed in its constructor
 * from its target's own dependencies, so the tree has to be built bottom-up: targets first, then
 * the dependencies that point at them.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

@Model
public class ProfileStatus {
    public final ShortMetaData metadata;
    /**
     * Filled only by the constructor, which copies the given dependencies in, and there is no
     * later add, so a ProfileStatus's dependencies are fixed once it exists.
     */
    private final Collection<Dependency> dependencies = new HashSet<>();

    public ProfileStatus(ShortMetaData metadata) {
        this.metadata = metadata;
    }

    public ProfileStatus(ShortMetaData metadata, Collection<Dependency> dependencies) {
        this.metadata = metadata;
        this.dependencies.addAll(dependencies);
    }

    public void forEach(Consumer<Dependency> action) {
        dependencies.forEach(action);
    }

    public enum Status {
        RESOLVED,
        NOT_RESOLVED
    }

    @Model
    public static class Dependency {
        public final String identifier;
        public final Status status;
        public final ProfileStatus profileStatus;

        public Dependency(String identifier, ProfileStatus profileStatus) {
            this.identifier = identifier;
            this.profileStatus = profileStatus;
            this.status = resolveStatus();
        }

        public Dependency(String identifier) {
            this.identifier = identifier;
            this.status = Status.NOT_RESOLVED;
            this.profileStatus = null;
        }

        /**
         * RESOLVED when the target has no dependencies or each one is RESOLVED; e.g. a target
         * holding one RESOLVED dependency and one Dependency("x") gives NOT_RESOLVED. Called only
         * from the two-argument constructor, which needs a non-null target.
         */
        private Status resolveStatus() {
            if (this.profileStatus.dependencies.isEmpty()) return Status.RESOLVED;
            if (this.profileStatus.dependencies.stream().allMatch(dependency -> dependency.status == Status.RESOLVED))
                return Status.RESOLVED;
            return Status.NOT_RESOLVED;
        }
    }
}
