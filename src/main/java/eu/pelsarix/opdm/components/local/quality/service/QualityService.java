package eu.pelsarix.opdm.components.local.quality.service;

import eu.pelsarix.opdm.interfaces.content.type.validators.ContentTypeValidator;
import eu.pelsarix.opdm.interfaces.content.type.validators.Validator;
import eu.pelsarix.opdm.interfaces.messages.router.MessageRouter;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.service.OPDMMessage;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
import eu.pelsarix.opdm.interfaces.model.service.OperationsTypes;
import eu.pelsarix.opdm.interfaces.model.service.Service;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.interfaces.runtimeapi.osgi.OSGIHelper;
import eu.pelsarix.opdm.libraries.messaging.utilities.MessageHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.stream.Stream;

/**
 * <p>
 * QualityService is responsible for handling <i>Validate</i> operations whose data set is an OPDE file.<br/>
 * The main objective is to perform the validation of the given OPDE file and to create the appropriate response.
 * </p>
 */
public class QualityService implements Service, Validator {

    /**
     * Used only outside an OSGi container. Providers are loaded once, when this class is
     * initialized.
     */
    private static final ServiceLoader<ContentTypeValidator> SERVICE_LOADER =
            ServiceLoader.load(ContentTypeValidator.class);
    /**
     * Eager singleton: getInstance always returns this one object, so ValidationCommand and the
     * runtime share it.
     */
    private static final QualityService INSTANCE = new QualityService();

    private QualityService() {
        // NOP. To make class instantiation impossible from outside
    }

    public static QualityService getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean accept(OPDMMessage<Operation> message) {
        // True only for Validate operations whose data set type is OPDEFile. The cast below relies
        // on the operation check that precedes it.
        return message.apply(OPDMMessage.Context.class, (c, op) -> {
            if (Objects.equals(c.operation, OperationsTypes.Validate)) {
                return isOPDEFileValidation((ValidateOperation) op);
            }
            return false;
        }).assertPresent();
    }

    @Override
    public void process(OPDMMessage<Operation> request) {
        // Assumes accept returned true for this request: op and its data set are cast without
        // further checks.
        request.invoke(OPDMMessage.Context.class, (c, op) -> {
            ValidateOperation operation = (ValidateOperation) op;

            OPDEFile opdeFile = (OPDEFile) operation.dataSet;
            validate(opdeFile)
                    // throw an exception in case of validation result empty
                    .onException("An invalid " + opdeFile.contentType +
                            " profile: Problem occurred during the validation of OPDE file.")
                    // get the result of the validation and make a response out of it
                    .andThen(result -> {
                        // The response is built from the request so it answers that request. It is
                        // submitted asynchronously, and process does not wait for delivery.
                        OPDMMessage<Operation> response = MessageHelper.makeOPDMResponseMessage(result, request);
                        OSGIHelper.invoke(MessageRouter.class, router -> router.submitASync(response), getClass());
                    });
        });
    }

    @Override
    public MayBe<ValidateResultOperation> validate(OPDEFile file) {
        // findAny means that when several validators recognize the same content type, which one
        // runs is unspecified. With no match the result carries an UnsupportedOperationException.
        // Any report is then wrapped with the file identifier.
        return availableValidators()
                .filter(validator -> validator.recognize(file.contentType))
                .findAny()
                .map((ContentTypeValidator validator) -> validator
                        // perform the validation
                        .validate(file))
                .orElseGet(() ->
                        // if there was no validator to recognize the contentType
                        // then return MayBe.error() with an UnsupportedOperationException
                        MayBe.error(new UnsupportedOperationException("Unsupported ContentType: " + file.contentType)))
                // transform to ValidateResultOperation
                .<ValidateResultOperation>map((LocalQualityReport report) ->
                        ValidateResultOperation.local(file.identifier, report));
    }

    /* Check if this is a valid Operation Data Set with DataSet type being of type OPDEFile (not important if local
     * or referenced) */
    private boolean isOPDEFileValidation(ValidateOperation operation) {
        // Only the data set type is checked, so local and referenced OPDE files both qualify.
        return DataSet.DataSetType.OPDEFile.equals(operation.dataSet.type);
    }

    private static Stream<ContentTypeValidator> availableValidators() {
        // Inside OSGi, validators come from the service registry. Elsewhere they come from
        // ServiceLoader, collected into a HashSet, so equal providers appear once and order is not
        // kept.
        if (OSGIHelper.isRunningInsideOSGIContainer(QualityService.class)) {
            return OSGIHelper.getServices(ContentTypeValidator.class, QualityService.class);
        } else {
            Collection<ContentTypeValidator> basket = new HashSet<>();
            SERVICE_LOADER.forEach(basket::add);
            return basket.stream();
        }
    }

}
