package app.job;

/**
 * Told about consent changes; only registered.
 */
public interface ConsentListener {}
