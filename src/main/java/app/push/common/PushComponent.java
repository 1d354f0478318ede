package app.push.common;

/**
 * A part of the push feature.
 */
public interface PushComponent {}
