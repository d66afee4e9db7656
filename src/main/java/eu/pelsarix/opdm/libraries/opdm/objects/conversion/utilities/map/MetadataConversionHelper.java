/*
 * Central dispatcher between metadata model objects and nested String-keyed maps. Two static
 * registries, filled once at class loading, map each supported type to a singleton writer (object
 * to map) and reader (map to object). Readers such as ComponentReader, and the contextual helper,
 * call back into this class for nested values, so the registries must be filled before any
 * conversion runs. Seven types have writers, but QualityReport has no reader, so only six types
 * can be read back.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map;

import eu.pelsarix.opdm.interfaces.model.object.Component;
import eu.pelsarix.opdm.interfaces.model.object.MetaData;
import eu.pelsarix.opdm.interfaces.model.object.MetaDataEntry;
import eu.pelsarix.opdm.interfaces.model.object.MetadataEntries;
import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;
import eu.pelsarix.opdm.interfaces.model.object.ProfileMetaData;
import eu.pelsarix.opdm.interfaces.model.object.QualityReport;
import eu.pelsarix.opdm.interfaces.model.object.ShortMetaData;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.ComponentReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.MetadataEntriesReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.MetadataEntryReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.MetadataReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.OPDMObjectMetadataReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.ProfileMetadataReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.readers.ShortMetadataReader;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.ComponentWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.MetadataEntriesWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.MetadataEntryWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.MetadataWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.OPDMObjectMetadataWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.ProfileMetadataWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.QualityReportWriter;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.map.writers.ShortMetadataWriter;

import java.util.HashMap;
import java.util.Map;

public class MetadataConversionHelper {
    
    /**
     * Writers keyed by model type; toMap matches by assignability, so a key may be an interface or
     * superclass of the runtime class.
     */
    private static final Map<Class<? extends MetaData>, MetadataWriter> WRITERS = new HashMap<>();
    /**
     * Readers keyed by model type, looked up by fromMap with the requested class.
     */
    private static final Map<Class<? extends MetaData>,MetadataReader> READERS = new HashMap<>();
    
    static {
        // Filled in the static initialiser so both maps are ready before the first call; nothing
        // in this class changes them afterwards.
        WRITERS.put(Component.class, ComponentWriter.getInstance());
        WRITERS.put(MetaDataEntry.class, MetadataEntryWriter.getInstance());
        WRITERS.put(MetadataEntries.class, MetadataEntriesWriter.getInstance());
        WRITERS.put(OPDMObjectMetaData.class, OPDMObjectMetadataWriter.getInstance());
        WRITERS.put(ProfileMetaData.class, ProfileMetadataWriter.getInstance());
        WRITERS.put(ShortMetaData.class, ShortMetadataWriter.getInstance());
        WRITERS.put(QualityReport.class, QualityReportWriter.getInstance());
        
        READERS.put(MetadataEntries.class, MetadataEntriesReader.getInstance());
        READERS.put(Component.class, ComponentReader.getInstance());
        READERS.put(MetaDataEntry.class, MetadataEntryReader.getInstance());
        READERS.put(OPDMObjectMetaData.class, OPDMObjectMetadataReader.getInstance());
        READERS.put(ProfileMetaData.class, ProfileMetadataReader.getInstance());
        READERS.put(ShortMetaData.class, ShortMetadataReader.getInstance());
    }
    
    private MetadataConversionHelper(){
    }
    
    /**
     * Scans the writers in HashMap iteration order and uses the first key that the argument's
     * runtime class is assignable to, so a Component instance matches the Component key. A class
     * matching no key raises AssertionError, and a null argument fails on getClass.
     */
    public static Map<String,Object> toMap(MetaData metadata){
        Class<? extends MetaData> cls = metadata.getClass();
        for (Map.Entry<Class<? extends MetaData>,MetadataWriter> writer : WRITERS.entrySet()) {
            if (writer.getKey().isAssignableFrom(cls)){
                return writer.getValue().write(metadata);
            }
        }
        throw new AssertionError("Unsupported type:" + cls);
    }
    
      /**
       * Checks that the requested class is assignable to some registered type, then reads with the
       * reader stored under that exact class and casts the result. A class matching no type,
       * QualityReport among them, raises AssertionError.
       */
      @SuppressWarnings("unchecked")
    public static <T extends MetaData> T fromMap(Map<String,Object> metadata, Class<T> cls){
        for (Class<? extends MetaData> type : READERS.keySet()) {
            if (type.isAssignableFrom(cls)){
                return cls.cast(READERS.get(cls).read(metadata));
            }
        }
        throw new AssertionError("Unsupported type:" + cls);
    }

   
}
