/*
 * Represents a single file data set whose identifier must carry a Content-Type entry. The file
 * factory builds that identifier from the file name plus the given entries and content type.
 * processContent passes the processor either each entry of a zip archive or the file itself,
 * always with the same content type.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;
import eu.pelsarix.opdm.interfaces.model.Unmodifiable;
import eu.pelsarix.opdm.libraries.toolbox.collections.CollectionHelper;
import eu.pelsarix.opdm.libraries.toolbox.io.ZipHelper;
import eu.pelsarix.opdm.libraries.toolbox.optional.PartialBiConsumer;

import java.io.File;
import java.util.Collection;
import java.util.Objects;

@Model
public class OPDEFile extends DataSet {

    @Unmodifiable
    public final File content;
    public final String contentType;

    public OPDEFile(ShortMetaData identifier, File content) {
        super(identifier, DataSetType.OPDEFile);
        // A missing entry throws NullPointerException with the message below. A value that is not
        // a String fails the cast with ClassCastException.
        Object type = identifier.get("Content-Type");
        this.contentType = (String) Objects.requireNonNull(type,
         "The Content-Type MetaData entry should be defined in the identifier of the OPDE file");
        this.content = content;
    }

    public static OPDEFile file(File file, String contentType, MetaDataEntry... entries) {
        Collection<MetaDataEntry> metadata = CollectionHelper.asSet(entries);
        metadata.add(new MetaDataEntry("Content-Type", contentType));
        // The identifier uses the file's name, not its path.
        ShortMetaData identifier = new ShortMetaData(file.getName(), metadata);
        return new OPDEFile(identifier, file);
    }

    public void processContent(PartialBiConsumer<String, File, ? extends Exception> processor) throws Exception {
        // Zip archives go to the processor one entry at a time; any other file is passed once, as
        // is.
        if (ZipHelper.isZip(content))
            ZipHelper.forEachZipEntry(content, f -> processor.accept(contentType, f)).get();
        else processor.accept(contentType, content);
    }

}
