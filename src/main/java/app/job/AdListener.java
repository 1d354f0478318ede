/*
 * allowed is the new state, true when ads may now show.
 */
package app.job;

/**
 * Told, on a worker thread, when ads become allowed or disallowed.
 */
public interface AdListener
{
    void onAdAllowedChanged(boolean allowed);
}
