// Stand-in for the platform runtime, which is not part of this code base (see README, "The OSGi components").
package eu.pelsarix.opdm.stubs.runtime;

import eu.pelsarix.opdm.interfaces.messages.router.MessageRouter;
import eu.pelsarix.opdm.interfaces.model.service.OPDMMessage;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.Service;
import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OperationSerializationHelper;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.Optional;

/**
 * Stand-in for the platform's message router, which is not part of this code base. A message goes at once, on the
 * caller's thread, to the first registered Service that accepts it; a message that no service accepts, such as a
 * response, is written to the standard output as XML.
 */
public class StubMessageRouter implements MessageRouter {

    private static final StubMessageRouter INSTANCE = new StubMessageRouter();

    private StubMessageRouter() {
    }

    public static StubMessageRouter getInstance() {
        return INSTANCE;
    }

    @Override
    public void submitASync(OPDMMessage<Operation> message) {
        Optional<Service> service = OSGIHelper.getServices(Service.class, getClass())
                .filter(s -> s.accept(message))
                .findFirst();
        if (service.isPresent()) {
            service.get().process(message);
        } else {
            message.invoke(OPDMMessage.Context.class, (context, operation) ->
                    System.out.println(XmlHelper.writeToString(OperationSerializationHelper.serialize(operation))));
        }
    }
}
