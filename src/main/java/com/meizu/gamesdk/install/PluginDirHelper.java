/*
 * Builds the folder and file paths used to install the plugin. There is a base folder under the
 * app's private files directory, an ".app" folder inside it for the plugin APK, an ".ins" folder
 * for a cached install APK, and a separate folder on external storage. Every app-private path is
 * built from getBaseDir, so changing it moves all of them. Only getAppInstallCacheDir touches the
 * disk, and it creates its folder when that folder is missing.
 */
package com.meizu.gamesdk.install;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PluginDirHelper {
    /**
     * Path relative to the external storage root, with the platform separator between the two
     * parts.
     */
    private static final String sdSubDir = ( "meizu" + File.separatorChar + ".game_sdk" );

    public static String getPluginRawName() {
        return "mz_gamesdk_icon.png";
    }

    public static String getBaseDir(Context context) {
        // Appends ".mz_plugins" to the absolute path of the app's private files directory.
        return (  ( context.getFilesDir().getAbsolutePath() + File.separator ) + ".mz_plugins");
    }

    public static String getSDBaseDir() {
        return (  ( Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator ) + sdSubDir );
    }

    public static String getPluginAppDir(Context context) {
        return (  ( getBaseDir(context) + File.separator ) + ".app" );
    }

    public static File getPluginAppFile(Context context) {
        return new File(  (  ( getPluginAppDir(context) + File.separator ) + "GameService.apk" ) );
    }

    public static String getAppInstallCacheDir(Context context) {
        // The path is built twice in this method; the File here is used only to check for the
        // folder and create it.
        File file = new File(  (  ( getBaseDir(context) + File.separator ) + ".ins" ) );
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders, including the ".mz_plugins" base.
            // The path string is returned whether or not creation succeeded.
            file.mkdirs();
        }
        return (  ( getBaseDir(context) + File.separator ) + ".ins" );
    }

    public static File getAppInstallCacheFile(Context context) {
        return new File(  (  ( getAppInstallCacheDir(context) + File.separator ) + "cache.apk" ) );
    }
}
