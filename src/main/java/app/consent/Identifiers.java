package app.consent;

/**
 * The identifiers kept by the payload store.
 */
public interface Identifiers {}
