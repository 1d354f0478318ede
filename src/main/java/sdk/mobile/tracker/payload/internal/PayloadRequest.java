package sdk.mobile.tracker.payload.internal;

/**
 * A payload handed to a payload policy for sending.
 */
public interface PayloadRequest extends PayloadApi {}
