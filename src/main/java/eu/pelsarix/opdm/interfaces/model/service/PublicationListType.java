package eu.pelsarix.opdm.interfaces.model.service;

/**
 * Selects which of the three subscription listings a list request returns.
 */
public enum PublicationListType {
    /**
     * Request the publication that can be requested for being part of a subsription plan
     */
    AVAILABLE_PUBLICATIONS,
    /**
     * Used by an OPDM Protocol client to request its own subscription plan
     */
    MY_SUBSCRIPTIONS,
    /**
     * Used to request the list of all parties subscribing to a particular set of publications.
     */
    SUBSCRIPTIONS_FOR_PUBLICATION

}
