/*
 * Marker interface without members, implemented by MetadataEntries and MetadataValue.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

@Model
public interface MetaData {
}
