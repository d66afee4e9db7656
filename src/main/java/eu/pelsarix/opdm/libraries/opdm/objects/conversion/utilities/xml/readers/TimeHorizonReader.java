/*
 * Builds a TimeHorizon from one element's origin, value, duration and acronym attributes, passing
 * each as raw text with no parsing or checks.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import eu.pelsarix.opdm.interfaces.model.object.TimeHorizon;

import java.util.Objects;

import org.w3c.dom.Element;

public class TimeHorizonReader extends AbstractObjectReader<TimeHorizon> {

    public TimeHorizonReader() {
        super(TimeHorizon.class);
    }

    @Override
    public TimeHorizon read(Element anchor) {
        Objects.requireNonNull(anchor);
        // Any missing attribute reaches the constructor as an empty string, not null.
        String origin = anchor.getAttribute("origin");
        String value = anchor.getAttribute("value");
        String duration = anchor.getAttribute("duration");
        String acronym = anchor.getAttribute("acronym");
        return new TimeHorizon(origin, value, duration, acronym);
    }
}
