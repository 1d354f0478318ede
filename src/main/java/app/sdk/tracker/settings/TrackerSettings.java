package app.sdk.tracker.settings;

/**
 * Tracker settings held by the privacy state.
 */
public interface TrackerSettings {}
