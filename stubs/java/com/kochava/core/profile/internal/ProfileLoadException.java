// Stand-in for the Kochava tracker SDK's ProfileLoadException (com.kochava.core.profile.internal).
package com.kochava.core.profile.internal;

/**
 * Thrown when a profile is not loaded within the wait. Unchecked: the profile getters' callers neither
 * catch nor declare it.
 */
public final class ProfileLoadException extends RuntimeException {
    public ProfileLoadException(final String message) {
        super(message);
    }
}
