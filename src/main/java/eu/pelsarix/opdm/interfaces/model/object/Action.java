/*
 * Three kinds of change, marked with @Model and carrying no behaviour.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

@Model
public enum Action {
    ADDED,
    UPDATED,
    REMOVED
}
