package app.core.message;

/**
 * A push message; no member is read.
 */
public interface MessageData {}
