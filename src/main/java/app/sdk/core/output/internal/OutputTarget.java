package app.sdk.core.output.internal;

/**
 * Where retrieved data points go.
 */
public interface OutputTarget {}
