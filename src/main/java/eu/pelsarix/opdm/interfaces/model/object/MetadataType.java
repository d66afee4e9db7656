/*
 * Enumerates two metadata kinds, MODEL and PROFILE, with no further data or behaviour.
 */
package eu.pelsarix.opdm.interfaces.model.object;

public enum MetadataType {
    MODEL, PROFILE;
}
