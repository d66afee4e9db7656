/*
 * A Query request pairing a name with a MetaDataPattern. Both become parts for the Operation base
 * class and stay readable as public final fields. target exposes the data set type the pattern
 * aims at.
 */
package eu.pelsarix.opdm.interfaces.model.service.operations;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;

import java.util.Collection;
import java.util.HashSet;

@Model
public class QueryRequestOperation extends Operation {

    public final String name;
    public final MetaDataPattern query;

    public QueryRequestOperation(String name, MetaDataPattern query) {
        super(OperationsTypes.Query, asParts(name, query));
        this.name = name;
        this.query = query;
    }

    private static Collection<Operation.Part> asParts(String name, MetaDataPattern query) {
        Collection<Operation.Part> parts = new HashSet<>();
        parts.add(new Operation.Part("name", String.class.getName(), name));
        parts.add(new Operation.Part("query", MetaDataPattern.class.getName(), query));
        return parts;
    }

    public DataSet.DataSetType target() {
        // Reads the field straight from the pattern, so a null query throws here.
        return query.target;
    }

}
