// Stand-in for android.app.wallpaper.WallpaperDescription (Android 16), which the SDK 35 android-all jar lacks
// but Robolectric 4.18.1's ShadowWallpaperManager names in its method signatures: without it no code can touch
// WallpaperManager under the test runner. Only the type is needed; nothing on SDK 35 calls into it.
package android.app.wallpaper;

/**
 * With no members declared, the class has only the implicit public no-argument constructor, and
 * final forbids subclasses.
 */
public final class WallpaperDescription {
}
