package eu.pelsarix.opdm.interfaces.model.service;

import java.io.Serializable;

/**
 * This enum enumerates all the operations that can be sent via the OPDM Protocol
 */
public enum OperationsTypes implements Serializable {
    /**
     * Enum serialization uses constant names, and recognize matches names too. Renaming a constant
     * breaks values already exchanged.
     */
    GetMetaDataModel,
    GetMetaDataModelResult,
    PublishMetaDataModel,
    Validate,
    ValidateResult,
    PublicationRequest,
    Query,
    QueryResult,
    GetContent,
    GetContentResult,
    Publish,
    PublicationAcknowledge,
    PublicationSubscribe,
    PublicationSubscriptionAcknowledge,
    PublicationsSubscriptionList,
    Echo,
    EchoAcknowledge,
    PublicationSubscriptionCancel,
    OperationFailure,
    PublicationsSubscriptionListResult,
    ExtensionNotification,
    GetExtensionContent,
    GetExtensionContentResult,
    ReplicationRequest,
    ReplicationAcknowledge,
    ReplicationProgress,
    ProfilePublication,
    GetProfileStatus,
    GetProfileStatusResult,
    Reset;

    /**
     * It tells if the operation is an operation of the Protocol
     *
     * @param operationName the operation to be tested
     * @return true if the operation name is known from the protocol
     */
    public static boolean recognize(String operationName){
        // Exact, case-sensitive match on constant names. A null name returns false.
        for(OperationsTypes v : OperationsTypes.values()){
            if(v.name().equals(operationName))
                return true;
        }
        return false;
    }
}
