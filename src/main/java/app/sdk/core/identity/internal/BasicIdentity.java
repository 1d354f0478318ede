/*
 * Holds an identity's name, version, suffix, permissions and modules as final fields, built
 * through two factories that return it as an Identity.
 */
package app.sdk.core.identity.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@AnyThread
public final class BasicIdentity
    implements Identity
{
    @NonNull public final String name;
    @NonNull public final String version;
    @NonNull public final String suffix;
    @NonNull public final List<?> permissions;
    @NonNull public final List<?> modules;

    public BasicIdentity(@NonNull final String name, @NonNull final String version, @NonNull final String suffix,
                         @NonNull final List<?> permissions, @NonNull final List<?> modules)
    {
        this.name = name;
        this.version = version;
        this.suffix = suffix;
        // Copied, so later changes to the caller's lists do not show here; the copies themselves
        // stay mutable.
        this.permissions = new ArrayList<>(permissions);
        this.modules = new ArrayList<>(modules);
    }

    @NonNull
    public static Identity create(@NonNull final String name, @NonNull final String version, @NonNull final String suffix,
                                  @NonNull final List<?> permissions, @NonNull final List<?> modules)
    {
        return new BasicIdentity(name, version, suffix, permissions, modules);
    }

    @NonNull
    public static Identity createEmpty()
    {
        // Every field is an empty string or an empty list, never null.
        return new BasicIdentity("", "", "", new ArrayList<>(), new ArrayList<>());
    }
}
