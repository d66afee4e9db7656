package eu.pelsarix.opdm.interfaces.model.service;

import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * The Operation is the API root element for all OPDM Commands sent through the registered adapters / all the services used internally by the OPDM services are operations.
 *
 * They are technology agnostic entities that carry a set of information and are intercepted by the adapters to match the communication technology requirement and perform the
 * expected action.
 *
 * When extending the protocol one should ensure using the {OperationTypes} reserved constants to either extend an existing object or register a new one.
 *
 * @see OperationsTypes
 */
public class Operation {

    public static class Part{
        public final String type;
        public final String name;
        public final Object value;

        public Part(){
            this(null,null,null);
        }

        /**
         * Arguments come in the order name, type, value, which differs from the field order.
         */
        public Part(String name, String type, Object value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    public final OperationsTypes    operationType;
    public final Collection<Part>   parts;
    public final String id;

    public Operation(){
        // A null operation type with an empty, mutable parts set.
        this(null, new HashSet<>());
    }

    public Operation(OperationsTypes name, Collection<Part> parts){
        // A new random id for each instance, so two operations with the same type and parts still
        // differ by id.
        this.id = UUID.randomUUID().toString();
        this.operationType = name;
        // The caller's collection is stored as given, so later changes to it show through parts.
        this.parts = parts;
    }

    /**
     * The base operation is never sent as a pull message.
     */
    public boolean shouldBeSentAsPullMessage(){ return false; }
}
