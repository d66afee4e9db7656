package eu.pelsarix.opdm.interfaces.model.service;

import eu.pelsarix.opdm.interfaces.model.object.OPDMObjectMetaData;

/**
 * The OPDM object listener is notified when an OPDM Object is received by the OPDM Protocol.
 *
 */
public interface OPDMObjectPublicationListener {
    /**
     * Notifies that an OPDMEntity has been received
     *
     * The parameter allows you access to the original data set.
     *
     * @param objectMetaData the description of the object and its content
     */
    void handleThePublicationOf(OPDMObjectMetaData objectMetaData);
}
