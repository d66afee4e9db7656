package eu.pelsarix.opdm.interfaces.content.type.extractors;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.libraries.toolbox.optional.MayBe;

import java.io.File;

/**
 * A meta data extraction API.<br>
 * In order to resolve possible meta data, for known content types, for a file, partial function {@code Extractor},
 * with content type recognition ability, must be provided.
 *
 */
public interface MetaDataExtractor {

    /**
     * <p>Use this method to check if the extractor supports file with content type specified by the argument.
     *
     * @param contentType content type to be checked
     * @return True if {@code contentType} can be recognized by this extractor
     */
    Boolean recognize(String contentType);

    /**
     * <p>
     * Extract and provide meta data from File specified contained in file parameter.
     * This operation can fail if the provided file type is not supported by the extractor.
     * </p>
     *
     * @param file The file to be processed.
     * @return The extracted meta data.
     */
    MayBe<MetaData> extractMetaDataFrom(File file);

}
