package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.readers;

import org.w3c.dom.Element;

/**
 * Contract for readers that turn one DOM element into a T.
 */
interface ObjectXMLReader<T> {

    /**
     * @param anchor Elemento xml descritto
     * @return elemento del classe T
     */
    T read(final Element anchor);

    /**
     * Tells whether this reader can produce the requested class.
     */
    boolean recognize(final Class cls);
}
