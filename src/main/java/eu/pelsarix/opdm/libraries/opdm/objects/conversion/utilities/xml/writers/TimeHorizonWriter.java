/*
 * Writes a time horizon as a single value element whose attributes carry its origin, value,
 * duration, acronym and runtime class.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import eu.pelsarix.opdm.interfaces.model.object.TimeHorizon;
import eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.OPDMNamespaces;

import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TimeHorizonWriter extends AbstractObjectWriter<TimeHorizon> {

    public TimeHorizonWriter() {
        super(TimeHorizon.class);
    }

    @Override
    public void write(TimeHorizon timeHorizon, Node anchor) {
        Objects.requireNonNull(anchor);
        Objects.requireNonNull(timeHorizon);

        // All fields go into attributes of this one element; nothing is written as text.
        Element el = append("value", anchor, OPDMNamespaces.OPDE_OBJECT_MODEL);
        el.setAttribute("origin", timeHorizon.getOrigin());
        el.setAttribute("value", timeHorizon.getValue());
        el.setAttribute("duration", timeHorizon.getDuration());
        // type holds the fully qualified runtime class name, so a subclass records its own class
        // rather than TimeHorizon.
        el.setAttribute("type", timeHorizon.getClass().getName());
        el.setAttribute("acronym", timeHorizon.getAcronym());
    }
}
