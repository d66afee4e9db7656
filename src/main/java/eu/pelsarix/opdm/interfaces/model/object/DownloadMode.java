/*
 * Enumerates three download modes, with no fields or behaviour.
 */
package eu.pelsarix.opdm.interfaces.model.object;

public enum DownloadMode {
    METADATA, DIRECT_CONTENT, FULL_DEPENDENCIES
}
