// Mends the test host, not the app: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
// class, which android-all 35 lacks, so getWallpaper() (both screens call it in onCreate) would
// throw NoClassDefFoundError. With this empty class there, getWallpaper() returns null.
package android.app.wallpaper;

public class WallpaperDescription {
}
