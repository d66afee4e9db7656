/*
 * A QueryResult reply carrying a name and the matching MetaData records. The name becomes one
 * "name" part and each record one "result" part. The collection is kept so forEach can pass the
 * records to a consumer.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

@Model
public class QueryResultOperation extends Operation {

    public final String name;
    public final Collection<? extends MetaData> result;

    public QueryResultOperation(String name, Collection<? extends MetaData> result) {
        super(OperationsTypes.QueryResult, asParts(name, result));
        this.name = name;
        this.result = result;
    }

    private static Collection<Operation.Part> asParts(String name, Collection<? extends MetaData> result) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Operation.Part("name", String.class.getName(), name));
        // An empty result yields only the name part; records that compare equal to each other
        // share one part in the set.
        result.forEach(r -> parts.add(new Operation.Part("result", MetaData.class.getName(), r)));
        return parts;
    }

    public void forEach(Consumer<MetaData> action) {
        // Iterates the stored collection, not the parts.
        result.forEach(action);
    }

}
