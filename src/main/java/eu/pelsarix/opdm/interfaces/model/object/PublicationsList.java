/*
 * Groups Publication values and filters them. select copies the matches into a new set, and
 * applyFilter wraps that set in a new list, so filtering never changes the source. The no-argument
 * form starts from a HashSet, which drops repeats by Publication equals; the collection
 * constructor keeps the caller's collection, so add writes into it.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@Model
public class PublicationsList {

    private final Collection<Publication> publications;

    public PublicationsList() {
        publications = new HashSet<>();
    }

    public PublicationsList(Collection<Publication> publications) {
        this.publications = publications;
    }

    public void add(Publication publication) {
        publications.add(publication);
    }

    public boolean anyMatch(Predicate<Publication> predicate) {
        return publications.stream().anyMatch(predicate);
    }

    public void forEach(Consumer<Publication> action) {
        Objects.requireNonNull(action);
        publications.forEach(action);
    }

    public Collection<Publication> select(Predicate<Publication> filter) {
        Objects.requireNonNull(filter);
        return publications.stream().filter(filter).collect(Collectors.toSet());
    }

    public PublicationsList applyFilter(Predicate<Publication> filter) {
        return new PublicationsList(select(filter));
    }

    public Integer size() {
        return publications.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PublicationsList that = (PublicationsList) o;
        return CollectionHelper.contentEquals(this.publications, that.publications);

    }

    @Override
    public int hashCode() {
        // The hash comes from the stored collection's own hashCode and follows that collection's
        // rules: a Set sums its element hashes, while a List also weighs their order.
        return publications.hashCode();
    }
}
