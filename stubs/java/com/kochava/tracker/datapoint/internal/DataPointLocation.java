// Stand-in for the Kochava tracker SDK's DataPointLocation (com.kochava.tracker.datapoint.internal).
package com.kochava.tracker.datapoint.internal;

/**
 * Where a data point lives in a payload: its data section or its envelope.
 */
public enum DataPointLocation {
    Data,
    Envelope
}
