/*
 * Pairs an object's metadata with its profiles. The profiles are exposed only through forEach,
 * which hands each one to the consumer in the collection's iteration order.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.Collection;
import java.util.function.Consumer;

@Model
public class OPDMObject {

    public final OPDMObjectMetaData metadata;
    private final Collection<Profile> content;

    public OPDMObject(OPDMObjectMetaData metadata, Collection<Profile> content) {
        this.metadata = metadata;
        this.content = content;
    }

    public void forEach(Consumer<Profile> consumer) {
        content.forEach(consumer);
    }

}
