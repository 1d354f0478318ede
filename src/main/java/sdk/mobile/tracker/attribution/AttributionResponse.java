package sdk.mobile.tracker.attribution;

/**
 * The answer of an install attribution request.
 */
public interface AttributionResponse {}
