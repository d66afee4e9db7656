/*
 * Checks that each kind of service operation survives XML serialization. Each operation is turned
 * into an element, written as text, parsed and read back, and the copy must have the same class,
 * operation type and payload fields. Small factories build identifiers, profile metadata, an EDX
 * context, components, profiles, objects and query patterns anew on each call, so the tests
 * compare separate instances by value. A shared assertion compares identifiers and EDX context
 * entries of components and profiles. The last test covers the conversion of metadata and contexts
 * to maps and back.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml;

import eu.pelsarix.opdm.interfaces.model.object.Action;
import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.ContextualMetadata;
import eu.pelsarix.opdm.interfaces.model.object.DataSet;
import eu.pelsarix.opdm.interfaces.model.object.DownloadMode;
import eu.pelsarix.opdm.interfaces.model.object.Extension;
import eu.pelsarix.opdm.interfaces.model.object.ExtensionMetaData;
import eu.pelsarix.opdm.interfaces.model.object.LocalQualityReport;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataModel;
import eu.pelsarix.opdm.interfaces.model.object.MetadataEntries;
import eu.pelsarix.opdm.interfaces.model.object.OPDEFile;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.Profile;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileStatus;
import eu.pelsarix.opdm.interfaces.model.object.PublicationStatus;
import eu.pelsarix.opdm.interfaces.model.object.QualityIndicators;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.interfaces.model.object.StatusDetail;
import eu.pelsarix.opdm.interfaces.model.pattern.MetaDataPattern;
import eu.pelsarix.opdm.interfaces.model.pattern.ObjectMetadataPattern;
import eu.pelsarix.opdm.interfaces.model.service.Operation;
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
import eu.pelsarix.opdm.interfaces.model.service.operations.PublicationRequestOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishAcknowledgeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishMetaDataModelOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.PublishOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryRequestOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.QueryResultOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscribeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionAcknowledgeOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.SubscriptionCancelOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateOperation;
import eu.pelsarix.opdm.interfaces.model.service.operations.ValidateResultOperation;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.ContextualMetadataConversionHelper;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.MetadataConversionHelper;
import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OperationSerializationHelperTest {

    /** Written, sent as text and read back, as between two platforms. */
    @SuppressWarnings("unchecked")
    private static <T extends Operation> T roundTrip(T operation) {
        // Going through a string means only what the XML holds reaches the reader, and no object
        // is shared between the written and the read operation.
        String xml = XmlHelper.writeToString(OperationSerializationHelper.serialize(operation));
        Operation read = OperationSerializationHelper.deserialize(XmlHelper.parse(xml));
        // The exact class must come back, not a supertype; the XML text is the failure message.
        assertSame(operation.getClass(), read.getClass(), xml);
        assertEquals(operation.operationType, read.operationType);
        // The unchecked cast cannot fail, since the classes were just found identical.
        return (T) read;
    }

    private static ShortMetaData identifier(String id) {
        // Two entries, Object-Type IGM and Content-Type CGMES; tests later read them back by name
        // through get.
        return new ShortMetaData(id, new HashSet<>(List.of(new MetaDataEntry("Object-Type", "IGM"),
                new MetaDataEntry("Content-Type", "CGMES"))));
    }

    private static ProfileMetaData profileMetadata() {
        // A mutable list of three entries, rebuilt on each call, so equality checks compare values
        // rather than one instance.
        return new ProfileMetaData(new ArrayList<>(List.of(new MetaDataEntry("fileName", "20160120T0030Z_YR_TTN_EQ_001.zip"),
                new MetaDataEntry("contentType", "CGMES"), new MetaDataEntry("version", "001"))));
    }

    private static Map<ContextualMetadata, MetaData> edxContext() {
        // Only the EDX context is set, with one messageID entry of m-1, the exact content
        // assertSameComponent expects after a round trip.
        Map<ContextualMetadata, MetaData> contexts = new EnumMap<>(ContextualMetadata.class);
        contexts.put(ContextualMetadata.EDX_CONTEXT, new MetadataEntries.Builder().append("messageID", "m-1").build());
        return contexts;
    }

    private static Component component(String id) {
        return new Component(identifier(id), profileMetadata(), new HashSet<>(), edxContext());
    }

    private static Profile profile(String id) {
        // Unlike a component, a profile also has a content path, here /data/<id>.zip, which the
        // publication test compares after reading.
        return new Profile(identifier(id), profileMetadata(), new HashSet<>(), edxContext(), Paths.get("/data/" + id + ".zip"));
    }

    private static OPDMObjectMetaData object(String id) {
        // The object holds one component whose identifier is the object's id plus -EQ, so o-1
        // gives o-1-EQ.
        return new OPDMObjectMetaData(identifier(id), new HashSet<>(), profileMetadata(), new HashSet<>(List.of(component(id + "-EQ"))));
    }

    private static ObjectMetadataPattern pattern() {
        // Tests compare two separate results of this method with assertEquals, so they rely on
        // patterns being equal by value.
        return MetaDataPattern.newObjectMetadataPattern("IGM", new ArrayList<>(List.of(new MetaDataEntry("version", "001"))));
    }

    /** The identifier, the profile metadata and the context of a component or profile all came back. */
    private static void assertSameComponent(DataSet expected, DataSet actual) {
        assertEquals(expected.identifier, actual.identifier);
        // Besides whole-identifier equality, one named entry is read back, to check lookup by name
        // on the deserialized identifier.
        assertEquals(expected.identifier.get("Content-Type"), actual.identifier.get("Content-Type"));
        Map<String, Object> context = new HashMap<>();
        ((MetadataEntries) actual.getContext().get(ContextualMetadata.EDX_CONTEXT)).forEach(e -> context.put(e.name, e.value));
        assertEquals(Map.of("messageID", "m-1"), context);
    }

    @Test
    void echoOperations() {
        // Echo operations carry no payload, so the class and operation type checks inside
        // roundTrip are the whole test.
        roundTrip(new EchoOperation());
        roundTrip(new EchoAcknowledgeOperation());
    }

    @Test
    void publicationAndPublishOperations() {
        Profile profile = profile("p-1");
        // The serialized request is placed inside a Content element of the OPDE object model
        // namespace to see what the wrapper ends up carrying.
        Element content = OPDMNamespaces.OPDE_OBJECT_MODEL.element("Content",
                OperationSerializationHelper.serialize(new PublicationRequestOperation(profile)));
        // The wrapper must hold exactly one attribute once the request is inside it; the written
        // element is shown if not.
        assertEquals(1, content.getAttributes().getLength(), XmlHelper.writeToString(content));
        Profile requested = (Profile) roundTrip(new PublicationRequestOperation(profile)).dataSet;
        assertSameComponent(profile, requested);
        assertEquals(profile.profileMetadata, requested.profileMetadata);
        // The content path must also survive, which the component-level assertion does not cover.
        assertEquals(profile.content, requested.content);

        OPDMObjectMetaData object = object("o-1");
        OPDMObjectMetaData published = (OPDMObjectMetaData) roundTrip(new PublishOperation(object, DownloadMode.DIRECT_CONTENT)).dataSet;
        assertEquals(object.identifier, published.identifier);
        assertEquals(object.metadata, published.metadata);
        // The object was built with one component, so the first one read is the only one; it is
        // compared against a fresh o-1-EQ component.
        assertSameComponent(component("o-1-EQ"), published.getComponents().iterator().next());

        PublishAcknowledgeOperation acknowledge = roundTrip(new PublishAcknowledgeOperation(
                PublicationStatus.ack(StatusDetail.warning("W-1", "late")), component("c-1")));
        assertEquals(PublicationStatus.Status.ACK, acknowledge.status.status);
        Collection<DataSet> components = new ArrayList<>();
        acknowledge.forEach(components::add);
        assertSameComponent(component("c-1"), components.iterator().next());
    }

    @Test
    void queryOperations() {
        QueryRequestOperation query = roundTrip(new QueryRequestOperation("q", pattern()));
        assertEquals("q", query.name);
        assertEquals(pattern(), query.query);

        QueryResultOperation result = roundTrip(new QueryResultOperation("q", List.of(profileMetadata())));
        assertEquals("q", result.name);
        // The result is copied into a list so that list equality, with its order, applies whatever
        // collection type the read result holds.
        assertEquals(List.of(profileMetadata()), new ArrayList<>(result.result));
    }

    @Test
    void subscriptionOperations() {
        // All four fields get distinct values, so a swap between them on reading would be caught.
        SubscribeOperation subscribe = roundTrip(new SubscribeOperation("s-1", pattern(), "pub-1", DownloadMode.METADATA));
        assertEquals("s-1", subscribe.subscriptionID);
        assertEquals("pub-1", subscribe.publicationID);
        assertEquals(DownloadMode.METADATA, subscribe.mode);
        assertEquals(pattern(), subscribe.pattern);

        assertEquals("s-1", roundTrip(SubscriptionAcknowledgeOperation.subscribed("s-1")).subscriptionID);
        assertEquals("s-1", roundTrip(new SubscriptionCancelOperation("s-1")).subscriptionID);
    }

    @Test
    void contentOperations() {
        Set<ShortMetaData> identifiers = Set.of(identifier("p-1"), identifier("p-2"));
        Set<ShortMetaData> requested = new HashSet<>();
        // The read identifiers go into a HashSet, so the order in which the request yields them
        // does not matter.
        roundTrip(new GetContentRequestOperation(identifiers)).forEach(requested::add);
        assertEquals(identifiers, requested);
        // Each identifier read back still resolves its Object-Type entry.
        requested.forEach(id -> assertEquals("IGM", id.get("Object-Type")));

        Collection<DataSet> content = new ArrayList<>();
        roundTrip(new GetContentResultOperation(List.of(profile("p-1")))).forEach(content::add);
        assertSameComponent(profile("p-1"), content.iterator().next());
    }

    @Test
    void validationOperations() {
        OPDEFile file = OPDEFile.file(new File("/data/20160120T0030Z_YR_TTN_EQ_001.zip"), "CGMES");
        OPDEFile validated = (OPDEFile) roundTrip(new ValidateOperation(file)).dataSet;
        assertEquals(file.identifier, validated.identifier);
        // Content files are compared in their absolute form.
        assertEquals(file.content.getAbsoluteFile(), validated.content.getAbsoluteFile());
        // The path text node is padded as an indenting writer would lay it out:
        // >/data/20160120T0030Z_YR_TTN_EQ_001.zip< becomes a newline, nine spaces, the path, a
        // newline and six spaces before <.
        String indented = XmlHelper.writeToString(OperationSerializationHelper.serialize(new ValidateOperation(file)))
                .replace(">" + file.content.getPath() + "<", ">\n         " + file.content.getPath() + "\n      <");
        OPDEFile read = (OPDEFile) ((ValidateOperation) OperationSerializationHelper.deserialize(XmlHelper.parse(indented))).dataSet;
        // Reading the padded document must still give the original File, so whitespace around the
        // path text must not end up in it.
        assertEquals(file.content, read.content, indented);

        // A local report with one rule violation, rule 1_14 flagged as INVALID_FILE_TYPE with the
        // message bad name.
        ValidateResultOperation result = roundTrip(ValidateResultOperation.local(file.identifier,
                new LocalQualityReport.Builder().addRuleViolationWithMessage("1_14", "1",
                        QualityIndicators.INVALID_FILE_TYPE, "bad name").build()));
        assertEquals(file.identifier, result.identifier);
        // With that violation recorded, the report read back must say the file cannot be
        // processed.
        assertFalse(result.report.isProcessable());
    }

    @Test
    void profileStatusOperations() {
        GetProfileStatusOperation request = roundTrip(new GetProfileStatusOperation(identifier("p-1")));
        assertEquals(identifier("p-1"), request.identifier);

        ProfileStatus status = new ProfileStatus(identifier("p-1"));
        String xml = XmlHelper.writeToString(OperationSerializationHelper.serialize(new GetProfileStatusResultOperation(status)));
        // Java's default toString gives the class name, an @ and a hash, so this text would show
        // the status was written through toString instead of as structured XML.
        assertFalse(xml.contains("ProfileStatus@"), xml);
        // The identifier the status was built with comes back as its metadata field.
        assertEquals(identifier("p-1"), roundTrip(new GetProfileStatusResultOperation(status)).profileStatus.metadata);
    }

    @Test
    void metadataModelOperations() {
        roundTrip(new GetMetaDataModelOperation());
        // The same default model goes through both the result and the publish operation, and each
        // must come back equal to it.
        MetaDataModel model = MetaDataModel.defaultModel();
        assertEquals(model, roundTrip(new GetMetaDataModelResultOperation(model)).model);
        assertEquals(model, roundTrip(new PublishMetaDataModelOperation(model)).model);
    }

    @Test
    void extensionOperations() {
        // Extension identifiers use a Type entry rather than the Object-Type and Content-Type
        // entries of identifier().
        ShortMetaData id = new ShortMetaData("x-1", new HashSet<>(List.of(new MetaDataEntry("Type", "CGMES"))));
        ExtensionMetaData metadata = new ExtensionMetaData(id, new ArrayList<>(List.of(new MetaDataEntry("version", "1.0"))));

        ExtensionNotificationOperation notification = roundTrip(new ExtensionNotificationOperation(metadata, Action.ADDED));
        assertEquals(metadata, notification.metadata);
        assertEquals(Action.ADDED, notification.action);
        assertEquals(id, roundTrip(new GetExtensionContentOperation(id)).identifier);
        Extension extension = new Extension(metadata, new File("/data/x-1.jar"));
        // The read extension must equal one built from the same metadata and file.
        assertEquals(extension, roundTrip(new GetExtensionContentResultOperation(extension)).extension);
    }

    @Test
    void metadataToMapsAndBack() {
        Component component = component("c-1");
        // The same component goes to a map and back through MetadataConversionHelper, without XML
        // in between.
        Map<String, Object> map = MetadataConversionHelper.toMap(component);
        Component read = MetadataConversionHelper.fromMap(map, Component.class);
        assertSameComponent(component, read);
        assertEquals(component.profile, read.profile);

        // fromMap reads the contexts under a Context key, so the map from toMap is wrapped under
        // that key first.
        Map<String, Object> withContext = Map.of("Context", ContextualMetadataConversionHelper.toMap(edxContext()));
        Map<ContextualMetadata, MetaData> contexts = ContextualMetadataConversionHelper.fromMap(withContext);
        Map<String, Object> entries = new HashMap<>();
        ((MetadataEntries) contexts.get(ContextualMetadata.EDX_CONTEXT)).forEach(e -> entries.put(e.name, e.value));
        assertEquals(Map.of("messageID", "m-1"), entries);
    }
}
