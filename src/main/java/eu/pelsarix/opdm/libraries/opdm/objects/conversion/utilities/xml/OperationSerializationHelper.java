/*
 * Serializes service operations to DOM documents and reads them back, handing the element work to
 * the shared XML writer and reader services. Writing needs only the operation. Reading either
 * takes the wanted class from the caller or derives it from the root element's local name. That
 * name must equal an OperationsTypes constant name, which a fixed table filled at class load maps
 * to its class. The class has only static members and cannot be instantiated.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml;

import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.operations.EchoAcknowledgeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.EchoOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ExtensionNotificationOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetContentRequestOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetContentResultOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetExtensionContentOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetExtensionContentResultOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetMetaDataModelOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetMetaDataModelResultOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetProfileStatusOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.GetProfileStatusResultOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.OperationFailure;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationRequestOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationSubscriptionList;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationSubscriptionListResult;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishAcknowledgeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishMetaDataModelOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryRequestOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryResultOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ReplicationAcknowledgeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ReplicationRequestOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscribeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionAcknowledgeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionCancelOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers.ObjectXMLReaderService;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers.ObjectXMLWriterService;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.util.EnumMap;

import org.w3c.dom.Document;

public class OperationSerializationHelper {

    /**
     * Maps each operation type to the class the reader builds for it. An EnumMap gives an
     * array-backed lookup by the enum's ordinal. Several keys differ from their class names, e.g.
     * Query maps to QueryRequestOperation.
     */
    private final static EnumMap<OperationsTypes, Class<? extends Operation>> CLASSES = new EnumMap<>(OperationsTypes.class);
    /**
     * The reader and writer services are fetched once and shared by every call.
     */
    private final static ObjectXMLReaderService READER = ObjectXMLReaderService.getInstance();
    private final static ObjectXMLWriterService WRITER = ObjectXMLWriterService.getInstance();

    static {
        // The table is filled once when the class loads. A type with no put here makes CLASSES.get
        // return null, so deserialize(Document) then hands the reader a null class.
        CLASSES.put(OperationsTypes.GetContent, GetContentRequestOperation.class);
        CLASSES.put(OperationsTypes.GetContentResult, GetContentResultOperation.class);
        CLASSES.put(OperationsTypes.Query, QueryRequestOperation.class);
        CLASSES.put(OperationsTypes.QueryResult, QueryResultOperation.class);
        CLASSES.put(OperationsTypes.Validate, ValidateOperation.class);
        CLASSES.put(OperationsTypes.ValidateResult, ValidateResultOperation.class);
        CLASSES.put(OperationsTypes.PublicationRequest, PublicationRequestOperation.class);
        CLASSES.put(OperationsTypes.PublicationAcknowledge, PublishAcknowledgeOperation.class);
        CLASSES.put(OperationsTypes.Publish, PublishOperation.class);
        CLASSES.put(OperationsTypes.PublicationSubscribe, SubscribeOperation.class);
        CLASSES.put(OperationsTypes.PublicationSubscriptionCancel, SubscriptionCancelOperation.class);
        CLASSES.put(OperationsTypes.PublicationSubscriptionAcknowledge, SubscriptionAcknowledgeOperation.class);
        CLASSES.put(OperationsTypes.Echo, EchoOperation.class);
        CLASSES.put(OperationsTypes.EchoAcknowledge, EchoAcknowledgeOperation.class);
        CLASSES.put(OperationsTypes.GetMetaDataModel, GetMetaDataModelOperation.class);
        CLASSES.put(OperationsTypes.GetMetaDataModelResult, GetMetaDataModelResultOperation.class);
        CLASSES.put(OperationsTypes.PublishMetaDataModel, PublishMetaDataModelOperation.class);
        CLASSES.put(OperationsTypes.PublicationsSubscriptionList, PublicationSubscriptionList.class);
        CLASSES.put(OperationsTypes.PublicationsSubscriptionListResult, PublicationSubscriptionListResult.class);
        CLASSES.put(OperationsTypes.OperationFailure, OperationFailure.class);
        CLASSES.put(OperationsTypes.ExtensionNotification, ExtensionNotificationOperation.class);
        CLASSES.put(OperationsTypes.GetExtensionContent, GetExtensionContentOperation.class);
        CLASSES.put(OperationsTypes.GetExtensionContentResult, GetExtensionContentResultOperation.class);
        CLASSES.put(OperationsTypes.ReplicationRequest, ReplicationRequestOperation.class);
        CLASSES.put(OperationsTypes.ReplicationAcknowledge, ReplicationAcknowledgeOperation.class);
        CLASSES.put(OperationsTypes.GetProfileStatus, GetProfileStatusOperation.class);
        CLASSES.put(OperationsTypes.GetProfileStatusResult, GetProfileStatusResultOperation.class);
    }

    // To prevent instantiation
    private OperationSerializationHelper() {
        // Throwing also stops creation through reflection, not only through ordinary calls.
        throw new IllegalAccessError("Utility class!");
    }

    public static Document serialize(Operation operation) {

        // A fresh document is made per call, so each serialized operation gets its own tree.
        MayBe<Document> m = XmlHelper.newDocument();

        m.onException("Unable to create new XML document.");

        Document doc = m.assertPresent();

        // The writer fills doc in place, so the returned document is the same object handed to it.
        WRITER.write(operation, doc);

        return doc;
    }

    /**
     * The caller names the target class, and nothing here checks that the root element's name
     * matches that class.
     */
    public static <T extends Operation> T deserialize(Document input, Class<T> type) {
        return READER.read(input.getDocumentElement(), type);
    }

    public static Operation deserialize(Document input) {
        // The local name drops any prefix, so a root written as x:Echo gives Echo. It is null when
        // the DOM was built without namespace support, and valueOf then throws
        // NullPointerException.
        String name = input.getDocumentElement().getLocalName();
        // valueOf needs an exact, case-sensitive match with a constant name and throws
        // IllegalArgumentException otherwise.
        OperationsTypes op = OperationsTypes.valueOf(name);
        // The looked-up class decides what the reader builds, so a root named Query is read as a
        // QueryRequestOperation.
        return READER.read(input.getDocumentElement(), CLASSES.get(op));
    }
}
