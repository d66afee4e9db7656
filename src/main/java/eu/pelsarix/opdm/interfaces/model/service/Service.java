package eu.pelsarix.opdm.interfaces.model.service;

/**
 * The Service is the API root element for all OPDM services i.e. pieces of software in charge of handling
 * operations associated to the OPDM protocol.
 * <p>
 * Services are the whole:
 * <ul>
 * <li>initiate, accomplish and terminate OPDM Objects exchanges</li>
 * <li>publish and subscribe to OPDM entity changes</li>
 * <li>validate OPDMObjects</li>
 * <li>Enumerate and confirm whether or not an OPDM Object respect the OMDMPolicy</li>
 * </ul>
 * <p>
 *
 * A service plugin shall subscribe operations

 * @see Operation
 */
public interface Service {

    /**
     * Possibly declines an offered operation
     *
     * When accepts has been performed a service voluntarily decides what operations are sent for processing
     *
     * @param message the message to be accepted
     * @return true if requested to accept for processing
     */
    boolean accept(OPDMMessage<Operation> message);

    /**
     * Processes an operation message
     *
     * Processing only occurs after an operation has been accepted, after which the service explictly declares it accepts the operation
     *
     * @param message the message to process
     */
    void process(OPDMMessage<Operation> message);

    /**
     * Consumes an message by processing it.
     *
     * @param message the consumed message
     * @return always true
     */
    default boolean consumes(OPDMMessage<Operation> message){
        // Skips accept and processes unconditionally, always returning true. An implementation
        // that relies on accept as a gate must override this or check accept itself.
        this.process(message);
        return true;
    }
}
