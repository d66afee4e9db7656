/*
 * Exposes an implementing object as a map of named values.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import java.util.Map;

public interface DefaultValue {
    Map<String, Object> asMap();
}
