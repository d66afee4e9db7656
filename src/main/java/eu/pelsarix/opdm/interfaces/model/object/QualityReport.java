package eu.pelsarix.opdm.interfaces.model.object;

import eu.pelsarix.opdm.interfaces.model.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Common type of the local and global quality reports: whether the validated data can be processed.
 */
@Model
public abstract class QualityReport implements MetaData {

    public abstract boolean isProcessable();

    /**
     * A new, mutable map holding the processable flag, so that subclasses can add to it.
     */
    public Map<String, Object> asMap() {
        Map<String, Object> m = new HashMap<>();
        m.put("processable", isProcessable());
        return m;
    }
}
