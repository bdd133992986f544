/*
 * Handles process-wide setup and shared helpers. At startup it initialises Flurry and configures
 * SimpleFacebook with the app id, namespace and basic permissions. It then compares the installed
 * version code with the one saved in default shared preferences, and after an upgrade it deletes
 * wav, plist, zip and png files from the internal files directory. Activities get their Google
 * Analytics tracker through getTracker, which creates it once and keeps it in a map for the life
 * of the process. Static factory methods give Universal Image Loader display options for each kind
 * of image, differing in placeholder drawable and scale type.
 */
package com.callarix.vivefan;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.SessionDefaultAudience;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.callarix.vivefan.facebook.FacebookHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Logger;

import java.io.File;
import java.util.HashMap;

public class GoPlayApplication extends Application {

    /**
     * Facebook App Id
     */
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Namespace de la app de Facebook
     */
    private static final String APP_NAMESPACE = "vivefan";

    /**
     * Preference key under which the version code of the last run is stored.
     */
    private final String PAST_VERSION_CODE = "goplay_past_version_code";
    /**
     * Version code read from preferences at startup; it is 0 when nothing has been saved yet.
     */
    private int mPastVersionCode;

    /**
     * Every call builds a new options object: the user placeholder shows while loading, for an
     * empty URI and on failure, images are cached in memory and on disk, and EXIF orientation is
     * applied.
     */
    public static DisplayImageOptions getUserImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_placeholder).showImageForEmptyUri(R.drawable.user_placeholder)
                .showImageOnFail(R.drawable.user_placeholder).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * Same settings as getUserImageLoaderOptions.
     */
    public static DisplayImageOptions getUserFeedLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_placeholder).showImageForEmptyUri(R.drawable.user_placeholder)
                .showImageOnFail(R.drawable.user_placeholder).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * No placeholder is set for loading, an empty URI or failure; only caching and EXIF handling
     * are configured.
     */
    public static DisplayImageOptions getEmptyHolderLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * ImageScaleType.EXACTLY scales the decoded bitmap down to the exact target view size instead
     * of stopping at a power-of-two subsample.
     */
    public static DisplayImageOptions getPrizeSquareImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.prize_placeholder).showImageForEmptyUri(R.drawable.prize_placeholder)
                .showImageOnFail(R.drawable.prize_placeholder).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    public static DisplayImageOptions getPrizeWideImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.prize_wide_placeholder).showImageForEmptyUri(R.drawable.prize_wide_placeholder)
                .showImageOnFail(R.drawable.prize_wide_placeholder).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * Uses the ciclistas drawable as the loading, empty-URI and failure placeholder, with exact
     * scaling.
     */
    public static DisplayImageOptions getSponsorImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ciclistas).showImageForEmptyUri(R.drawable.ciclistas)
                .showImageOnFail(R.drawable.ciclistas).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * Exact scaling with caching, but with no placeholder drawables.
     */
    public static DisplayImageOptions getSponsorDetailImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * Uses the badge placeholder and the default scale type.
     */
    public static DisplayImageOptions getBadgesImageLoaderOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.badge_placeholder).showImageForEmptyUri(R.drawable.badge_placeholder)
                .showImageOnFail(R.drawable.badge_placeholder).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        return options;
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     * <p/>
     * A single tracker is usually enough for most purposes. In case you do need multiple trackers,
     * storing them all in Application object helps ensure that they are created only once per
     * application instance.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
    }

    /**
     * Keyed by TrackerName and written only inside the synchronized getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Creates the tracker from the R.xml.app_tracker configuration on the first request and
     * returns the cached instance afterwards. It is synchronized, so two threads asking at once
     * cannot both create one. An id with no creation branch would get null, since nothing is
     * stored for it.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
                mTrackers.put(trackerId, t);
            }
        }
        return mTrackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // The check runs on a fixed string, so the development-mode toast appears only if that
        // base address contains test1.
        if ("https://www.app.example/api/".contains("test1")) {
            Toast.makeText(this, "La aplicación se está ejecutando en modo desarrollo", Toast.LENGTH_LONG).show();
        }

        // Makes SimpleFacebook's logger print stack traces with its debug output.
        Logger.DEBUG_WITH_STACKTRACE = true;

        // Create a new Configuration instance
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(APP_ID) // Facebook App ID
                .setNamespace(APP_NAMESPACE) // Facebook App NameSpace (only relevant for OpenGraph actions)
                .setPermissions(FacebookHelper.basicPermissions)
                .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                .setAskForAllPermissionsAtOnce(false)
                .build();
        // Set your configuration
        SimpleFacebook.setConfiguration(configuration);

        // Obtenemos el pastPackageInfo de las preferencias. Lo usaremos para determinar si la aplicación ha sido actualizada para borrar archivos esenciales que se hayan podido actualizar en el data de la aplicación
        PackageInfo pInfo;
        try {
            // Flag 0 asks for no extra package data; only versionCode is used.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            // Save values in preferences
            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            mPastVersionCode = appPreferences.getInt(PAST_VERSION_CODE, 0);
            // Example: a first launch with versionCode 12 reads the default 0, so 12 > 0 clears
            // the files; the next launch reads 12 and keeps them. An equal or lower code skips the
            // cleanup.
            if (versionCode > mPastVersionCode) {
                File dataDir = getFilesDir();
                deleteDirContent(dataDir);
            }
            SharedPreferences.Editor preferencesEditor = appPreferences.edit();
            // The current code is written on every launch, including after a downgrade, so the
            // stored value always reflects the last successful run.
            preferencesEditor.putInt(PAST_VERSION_CODE, versionCode);
            preferencesEditor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no cleanup runs and no version is saved.
            e.printStackTrace();
        }
    }

    /**
     * Scans only the direct children of dir and deletes those whose extension is wav, plist, zip
     * or png; other files and the contents of subdirectories are left.
     */
    public void deleteDirContent(File dir) {
        for (String child : dir.list()) {
            String[] filenameArray = child.split("\\.");
            // The extension is the text after the last dot, so intro.sound.wav splits into three
            // parts and yields wav. A name with no dot is compared whole, so a file named zip also
            // matches.
            String extension = filenameArray[filenameArray.length - 1];
            if (extension.equals("wav") || extension.equals("plist") || extension.equals("zip") || extension.equals("png")) {
                File f = new File(dir, child);
                f.delete();
                Log.i("TAG", "**************** File /data/data/APP_PACKAGE/files/" + child + " DELETED *******************");
            }
        }
    }
}
