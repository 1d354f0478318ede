package app.sdk.tracking.user;

/**
 * User details kept by the session store.
 */
public interface UserInfo {}
