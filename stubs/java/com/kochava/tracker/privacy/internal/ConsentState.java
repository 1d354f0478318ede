// Stand-in for the Kochava tracker SDK's ConsentState (com.kochava.tracker.privacy.internal).
package com.kochava.tracker.privacy.internal;

/**
 * The user's answer to the consent prompt.
 */
public enum ConsentState {
    NOT_ANSWERED,
    GRANTED,
    DECLINED
}
