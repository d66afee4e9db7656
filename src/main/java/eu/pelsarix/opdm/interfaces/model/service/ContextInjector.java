package eu.pelsarix.opdm.interfaces.model.service;

import eu.pelsarix.opdm.interfaces.model.object.MetaData;

/**
 * The ContextInjector  injects the metadata information computed at runtime to the operation context
 *
 * @see OPDMMessage.Context
 */
public interface ContextInjector {
    /**
     * Injects the set of metadata associated to the OPDM Object to the context
     *
     * @param metaData the metadata to inject
     */
    void injectContext(MetaData metaData);
}
