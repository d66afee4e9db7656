/*
 * Value holder linking a reference to its DependencyType and Target. The subclasses fix what the
 * reference is: ObjectLink stores OPDMObjectMetaData with target Object, and Reference stores
 * ShortMetaData with a target the caller chooses. The no-argument constructor leaves all three
 * fields null.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;

import java.io.Serializable;

@Model
public class Dependency {

    @Unmodifiable
    public final Object reference;
    @Unmodifiable
    public final DependencyType type;
    @Unmodifiable
    public final Target target;

    public Dependency() {
        this(null, null, null);
    }

    public Dependency(Object reference, DependencyType type, Target target) {
        this.reference = reference;
        this.type = type;
        this.target = target;
    }

    @Model
    public static class ObjectLink extends Dependency {

        public ObjectLink(DependencyType type, OPDMObjectMetaData metadata) {
            super(metadata, type, Target.Object);
        }

    }

    @Model
    public static class Reference extends Dependency {

        /**
         * Unlike ObjectLink, the target is not fixed here, so a reference may point to a profile
         * or to an object.
         */
        public Reference(DependencyType type, ShortMetaData metadata, Target target) {
            super(metadata, type, target);
        }

    }

    @Model
    public enum Target implements Serializable {
        Profile,
        Object
    }
}
