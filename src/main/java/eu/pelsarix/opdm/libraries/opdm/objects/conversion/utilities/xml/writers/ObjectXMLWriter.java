/*
 * Contract for writers that append an object's XML under an anchor node.
 */
package eu.pelsarix.opdm.libraries.opdm.objects.conversion.utilities.xml.writers;

import org.w3c.dom.Node;

interface ObjectXMLWriter<T> {
    void write(T objectInstance, Node anchor);

    boolean canWrite(Object instance);
}
