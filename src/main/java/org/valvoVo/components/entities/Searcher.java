package org.valvoVo.components.entities;

/**
 * Looks for an entity of a type on behalf of another.
 */
public interface Searcher {

    /** The entity found, or null when none was found or the search was interrupted. */
    LocalizableEntity search(Class<? extends LocalizableEntity> entityType);

    /**
     * Ends a search in progress, which then returns null.
     */
    void interrupt();
}
