package eu.pelsarix.opdm.interfaces.model.pattern;

import eu.pelsarix.opdm.interfaces.model.object.DependencyType;
import eu.pelsarix.opdm.interfaces.model.object.MetadataType;

/**
 * The dependency pattern is a preset of metadata policies applied by the registrar to the stored OPDM Objects and Profiles.
 *
 */
public abstract class DependencyPattern {
    public final String                             value;
    public final   MetadataType                     target;
    /**
     * Boxed, so it can be null for link and profile patterns. Component patterns always set it to
     * false.
     */
    public final   Boolean                          transitive;
    public final DependencyType type;

    /**
     * Both constructors are private, so only the nested subclasses below can extend this class.
     * The no-argument form leaves every field null.
     */
    private DependencyPattern() {
        this(null, null, null, null);
    }

    private DependencyPattern(String value, MetadataType target, DependencyType type, Boolean transitive) {
        this.type       = type;
        this.value      = value;
        this.target     = target;
        this.transitive = transitive;
    }

    /**
     * Builds a pattern that match Objects depending on the {@param value} object type
     *
     * @param type       the way the dependency is established with the object
     * @param value      the 1st dependency
     * @param transitive make the pattern validation transitive i.e. the Model referenced can't depend on the current model
     * @return the object links pattern
     */
    public static ObjectLinksPattern newObjectDependencyPattern(String value, DependencyType type, Boolean transitive) {
        return new ObjectLinksPattern(value, type, transitive);
    }

    /**
     * Build a pattern that match Profiles depending on the {@param value} object type
     *
     * @param type       the way the dependency is established with the profile
     * @param value      the 1st dependency
     * @param transitive make the pattern validation transitive i.e. the Model referenced can't depend on the current model
     * @return the profile dependency pattern
     */
    public static ProfileDependencyPattern newProfileDependencyPattern(String value, DependencyType type, Boolean transitive) {
        // Replaces is not allowed for profile dependencies. The check only runs when assertions
        // are enabled with -ea; otherwise the value passes through unchecked.
        assert type != DependencyType.Replaces;
        return new ProfileDependencyPattern(value, type, transitive);
    }

    /**
     * Build a pattern that validates a OPDMObject contains a certain profile type
     *
     * @return the object components pattern
     */
    public static ObjectComponentsPattern newObjectComponentDependencyPattern(String value) {
        return new ObjectComponentsPattern(value);
    }

    /**
     * Build an Object Dependency Pattern. Therefore this pattern acts on OPDMObjects.
     *
     */
    public static class ObjectLinksPattern extends DependencyPattern {
        private ObjectLinksPattern(String value, DependencyType type, Boolean transitive) {
            // Link patterns always target MODEL metadata, whatever the dependency type.
            super(value, MetadataType.MODEL, type, transitive);
        }
    }

    /**
     * Build a Profile Dependency Pattern. Therefore this pattern acts on Profiles.
     *
     */
    public static class ProfileDependencyPattern extends DependencyPattern {
        private ProfileDependencyPattern(String value, DependencyType type, Boolean transitive) {
            // Profile dependency patterns always target PROFILE metadata.
            super(value, MetadataType.PROFILE, type, transitive);
        }
    }

    /**
     * Build an Object Composition Pattern.
     *
     * The Object Component pattern is used to validate that a certain profile type is part of an OPDM Object
     */
    public static class ObjectComponentsPattern extends DependencyPattern {
        private ObjectComponentsPattern(String value) {
            // Fixed to Contains on PROFILE and never transitive. Only the profile type in value
            // varies.
            super(value, MetadataType.PROFILE, DependencyType.Contains, false);
        }
    }
}
