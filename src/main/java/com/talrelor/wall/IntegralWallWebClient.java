package com.talrelor.wall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.talrelor.wall.model.DeviceInfoPayload;
import com.talrelor.wall.model.DownloadTaskParser;
import com.talrelor.wall.model.InitPayload;
import com.talrelor.wall.net.TrackLogRequest;
import com.talrelor.wall.download.services.DownloadService;
import com.talrelor.wall.download.services.DownloadTaskExtra;
import com.talrelor.wall.util.AppUtils;
import com.talrelor.ad.util.AdDeviceInfo;
import com.talrelor.wall.util.Logger;
import com.talrelor.wall.util.PrefsUtils;
import com.talrelor.wall.util.ReportEventFactory;
import com.talrelor.wall.net.PreferenceHelper;
import com.talrelor.wall.net.DownloadCache;
import com.talrelor.wall.util.WallConstants;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Random;

final class IntegralWallWebClient extends WebViewClient {
    /**
     * Prefix that marks a bridge call; it is stripped before the rest is split into a function
     * name and an argument.
     */
    private static String    o2oScheme        = "o2o://";
    OffersLayout             layout;
    Context       context;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * posts it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as BackEnable and is switched to HandleBack on the layout's webClient whenever a
     * loaded URL ends with "out=1".
     */
    BackHandlingMode                backState = BackHandlingMode.BackEnable;

    public IntegralWallWebClient(final OffersLayout layout) {
        this.layout = layout;
        this.context = layout.getContext();
    }

    /**
     * Every load error swaps the failing page for the default page instead of showing the
     * WebView's own error page.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl(OffersLayout.DEFAULT_URL);
    }

    /**
     * Returning true means the URL was consumed here, either as an offline redirect or as a bridge
     * call; returning false lets the WebView load it normally.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String functionName;

        Logger.debug("Override URL loading in landing page:" + url);

        // These four URLs pass even when offline, so the page can still ask for network status,
        // return to the wall, close it or show the default page.
        if (!(url.equals("o2o://networkStatus") || url.equals(WallConstants.WALL_URL) || url.equals("o2o://closeIntegralWall") || url
                .equals(OffersLayout.DEFAULT_URL)) && !isNetworkAvailable()) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            view.loadUrl(OffersLayout.DEFAULT_URL);
            return true;
        }

        if (url.endsWith("out=1")) {
            Log.i("", "");
            layout.webClient.backState = BackHandlingMode.HandleBack;
        }

        if (url.startsWith(o2oScheme)) {
            url = url.substring(o2oScheme.length(), url.length());
            if ((url.equals("")) || (url.length() <= 0)) {
            } else {
                // Bridge calls come as "<functionName>:/<url-encoded argument>"
                String[] args = url.split(":/");
                // For example "download:/%7B%22a%22%7D" splits into "download" and
                // "%7B%22a%22%7D", giving "download:", while "fetchData" stays a single piece with
                // no colon. Only the piece after the first ":/" is ever decoded, so any later ":/"
                // pieces are dropped.
                functionName = args.length > 1 ? args[0] + ":" : args[0]; // "download:" as compared below

                Logger.debug("functionName--" + functionName);

                if ("fetchData".equals(functionName)) {
                    fetchData(context);
                } else if ("closeIntegralWall".equals(functionName)) {
                    onClose();
                } else if ("networkStatus".equals(functionName)) {
                    onNetworkStatus();
                } else if ("networkType".equals(functionName)) {
                    onNetworkType();
                } else if ("awardPoints:".equals(functionName)) {
                    onAwardPoints(decodeArg(args));
                } else if ("download:".equals(functionName)) {
                    onDownload(functionName, decodeArg(args));
                } else if ("redirectToIntegralWall".equals(functionName)) {
                    onReturnWall();
                } else if ("loadingFinish".equals(functionName)) {
                    layout.disableBack();
                } else if ("createShortCut".equals(functionName)) {
                    createShortCut(context);
                } else if ("checkin:".equals(functionName)) {
                    onCheckin(functionName, decodeArg(args));
                } else if ("sendShowLog:".equals(functionName)) {
                    onSendShowLog(decodeArg(args));
                }
            }
            return true;
        } else if (!url.startsWith("")) {
            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
            }
        }
        return false;
    }

    /**
     * False when there is no context or no active network; otherwise it reflects isAvailable() of
     * the active network.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                available = activeNetworkInfo.isAvailable();
            }
        }
        return available;
    }

    /**
     * Builds "<cacheDir>/<packageName>.apk" and returns null unless the canonical parent of that
     * file is exactly the canonical cache directory. A name such as "../x" resolves outside it and
     * yields null, as does any IOException during resolution.
     */
    private static String apkPath(String packageName) {
        String filePath = DownloadCache.sCacheDir + File.separator + packageName + ".apk";
        try {
            File dir    = new File(DownloadCache.sCacheDir + File.separator).getCanonicalFile();
            File parent = new File(filePath).getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(dir)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return filePath;
    }

    /**
     * Returns null when the bridge URL had no argument. The one-argument URLDecoder.decode uses
     * the platform default charset.
     */
    private static String decodeArg(String... args) {
        String arg         = null;
        if (args.length > 1) {
            arg = URLDecoder.decode(args[1]);
        }
        return arg;
    }

    /**
     * Handles a check-in: when the target app is installed it is launched and either a trial alarm
     * is set or event 140 is reported at once; when it is not installed the task falls through to
     * downloadTask.
     */
    private void onCheckin(String functionName, String encodedArg) {
        Logger.info("checkin:" + encodedArg);
        DownloadTaskParser parser = DownloadTaskParser.parse(encodedArg);
        if (parser == null) {
            Logger.info("");
        } else {
            String downloadUrl = parser.downloadUrl;
            DownloadTaskExtra downloadTaskExtra = new DownloadTaskExtra();
            downloadTaskExtra.setAdvertId(parser.advertId);
            downloadTaskExtra.setIntegral(parser.integral);
            downloadTaskExtra.setSessionId(parser.sessionId);
            downloadTaskExtra.setPackageName(parser.packageName);
            downloadTaskExtra.resetType();
            downloadTaskExtra.setAppName(parser.appName);
            downloadTaskExtra.setLivingTime(parser.delay);
            downloadTaskExtra.setAppStep(parser.appStep);
            // The task type is "checkin:", so downloadTask will start the download but skip the
            // show and download reports it sends only for "download:".
            downloadTaskExtra.setTaskType(functionName);
            String packageName    = downloadTaskExtra.getPackageName();
            String advertId       = downloadTaskExtra.getAdvertId();
            String sessionId      = downloadTaskExtra.getSessionId();
            long   delay          = downloadTaskExtra.getLivingTime();
            String appName        = downloadTaskExtra.getAppName();
            int    integralAmount = downloadTaskExtra.getIntegral();
            String taskType       = downloadTaskExtra.getTaskType();
            // A positive delay means the app must be used for that long before credit, so a timer
            // is scheduled; zero or less reports the check-in immediately.
            if (AppUtils.isInstalled(context, packageName)) {
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
                if (delay > 0) {
                    AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent       mIntent       = new Intent();
                    mIntent.setAction("com.o2omobi.wall.alarm");
                    mIntent.putExtra("packageName", packageName);
                    mIntent.putExtra("sessionId", sessionId);
                    mIntent.putExtra("advertId", advertId);
                    mIntent.putExtra("appName", appName);
                    mIntent.putExtra("integral", integralAmount);
                    mIntent.putExtra("taskType", taskType);
                    // A random request code keeps each PendingIntent distinct, since PendingIntent
                    // matching ignores extras and FLAG_UPDATE_CURRENT would otherwise overwrite
                    // the extras of an earlier alarm with the same action.
                    PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(Integer.MAX_VALUE), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // RTC fires at wall-clock time without waking the device. The delay is in
                    // milliseconds: 60000 fires a minute later and is logged as 60.
                    mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, mPendingIntent);
                    Logger.info("\u5f00\u59cb\u8bd5\u7528\u8ba1\u65f6\uff1a" + delay / 1000 + "");
                    // The key and the value are both "<packageName>_<advertId>", for example
                    // "com.example_17".
                    String adid = packageName + "_" + advertId;
                    PreferenceHelper.putString(context, adid, adid);
                } else {
                    String checkinReport = ReportEventFactory.create(context, advertId, sessionId, 140).toString();
                    TrackLogRequest request = new TrackLogRequest();
                    // ToastCallback gets the app name, so the completion toast can name the app
                    // once the report finishes.
                    request.setCallback(new ToastCallback(this, appName));
                    request.send(checkinReport);
                }
            } else {
                downloadTask(downloadUrl, downloadTaskExtra);
            }
        }
    }

    /**
     * Sends event 2 for the given advert and session, with no callback. Nothing is sent when the
     * argument cannot be parsed.
     */
    private void onSendShowLog(String s) {
        Logger.info("sendShowLog:" + s);
        DownloadTaskParser downloadTaskParser = DownloadTaskParser.parse(s);
        if (downloadTaskParser == null) {
            Logger.info("");
        } else {
            String adid                      = downloadTaskParser.advertId;
            String sessionid                 = downloadTaskParser.sessionId;
            String showLogReport = ReportEventFactory.create(context, adid, sessionid, 2).toString();
            TrackLogRequest request = new TrackLogRequest();
            request.send(showLogReport);
        }
    }

    /**
     * Handles a download call by app step: 128 or lower starts a download, 129 installs the cached
     * apk if it still exists, and 130 and 131 launch the app. Any step above 131 does nothing.
     */
    private void onDownload(String functionName, String encodedArg) {
        Logger.info("download:" + encodedArg);
        DownloadTaskParser parser = DownloadTaskParser.parse(encodedArg);
        if (parser == null) {
            Logger.info("");
        } else {
            String downloadUrl      = parser.downloadUrl;
            DownloadTaskExtra downloadTaskExtra = new DownloadTaskExtra();
            downloadTaskExtra.setAdvertId(parser.advertId);
            downloadTaskExtra.setIntegral(parser.integral);
            downloadTaskExtra.setSessionId(parser.sessionId);
            downloadTaskExtra.setPackageName(parser.packageName);
            downloadTaskExtra.resetType();
            downloadTaskExtra.setAppName(parser.appName);
            downloadTaskExtra.setLivingTime(parser.delay);
            downloadTaskExtra.setAppStep(parser.appStep);
            // Only a value of 1 makes downloadTask send the extra show event 2 before the download
            // event.
            downloadTaskExtra.sendShowLog = parser.showLogFlag;
            downloadTaskExtra.setTaskType(functionName);
            Logger.info("AppStep:" + downloadTaskExtra.getAppStep());

            if (downloadTaskExtra.getAppStep() <= 128) {
                downloadTask(downloadUrl, downloadTaskExtra);
            } else if (downloadTaskExtra.getAppStep() == 129) {
                // Install the already downloaded apk if it is still there
                String filePath = apkPath(downloadTaskExtra.getPackageName());
                File   file     = filePath == null ? null : new File(filePath);
                if (file == null || !file.exists()) {
                    downloadTask(downloadUrl, downloadTaskExtra);
                } else {
                    Intent installApk = new Intent();
                    installApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installApk.setAction(Intent.ACTION_VIEW);
                    // The file URI and the apk MIME type hand the package to the system installer;
                    // FLAG_ACTIVITY_NEW_TASK is set so the start also works when the context is
                    // not an Activity.
                    installApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    context.startActivity(installApk);
                    Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                    // Stores the task's string form under its package name.
                    PreferenceHelper.putString(context, downloadTaskExtra.getPackageName(), downloadTaskExtra.toString());
                }
            } else if (downloadTaskExtra.getAppStep() == 130) {
                launchTask(downloadUrl, downloadTaskExtra);
            } else if (downloadTaskExtra.getAppStep() == 131) {
                launchTask(downloadUrl, downloadTaskExtra);
            }
        }
    }

    /**
     * Launches an installed app and reports event 131. Any exception thrown while launching or
     * reporting falls back to downloadTask, which again launches the app if it is installed and
     * otherwise downloads it.
     */
    private void launchTask(final String url, final DownloadTaskExtra downloadTaskExtra) {
        String launchReport;
        String packageName = downloadTaskExtra.getPackageName();
        String advertId    = downloadTaskExtra.getAdvertId();
        String sessionId   = downloadTaskExtra.getSessionId();
        long   delay       = downloadTaskExtra.getLivingTime();
        String appName     = downloadTaskExtra.getAppName();
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            launchReport = ReportEventFactory.create(context, advertId, sessionId, 131).toString();
            TrackLogRequest request = new TrackLogRequest();
            // PointsCallback gets the delay, and its toast is shown only when the delay is zero or
            // less, so timed trials get no immediate completion message.
            request.setCallback(new PointsCallback(this, delay, appName));
            request.send(launchReport);
            // No trial timer is needed when the delay is zero or less.
            if (delay <= 0) {
                return;
            }
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent       mIntent       = new Intent();
            mIntent.setAction("com.o2omobi.wall.alarm");
            mIntent.putExtra("packageName", packageName);
            mIntent.putExtra("advertId", advertId);
            mIntent.putExtra("sessionId", sessionId);
            mIntent.putExtra("appName", appName);
            // Unlike the check-in alarm, this broadcast carries no "taskType" extra.
            mIntent.putExtra("integral", downloadTaskExtra.getIntegral());
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, new Random().nextInt(Integer.MAX_VALUE), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, mPendingIntent);
            Logger.info("\u5f00\u59cb\u8bd5\u7528\u8ba1\u65f6\uff1a" + delay / 1000 + "");
            String adid = packageName + "_" + advertId;
            PreferenceHelper.putString(context, adid, adid);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            downloadTask(url, downloadTaskExtra);
        }
    }

    /**
     * Starts an apk download through DownloadService unless the app is already installed, in which
     * case it is launched instead. A malformed URL or an apk path outside the cache directory
     * stops with an error toast before anything is queued.
     */
    private void downloadTask(String url, DownloadTaskExtra downloadTaskExtra) {
        String downloadReport;
        if (AppUtils.isInstalled(context, downloadTaskExtra.getPackageName())) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(downloadTaskExtra.getPackageName()));
            Logger.info(downloadTaskExtra.getAppName() + "\u5df2\u5b89\u88c5\uff0c\u76f4\u63a5\u6253\u5f00");
            return;
        } else {
            try {
                // The URL object is discarded; it is built only so that a MalformedURLException
                // rejects the address.
                new URL(url);
            } catch (MalformedURLException e) {
                Toast.makeText(context, "\u4e0b\u8f7d\u5730\u5740\u6709\u8bef", Toast.LENGTH_LONG).show();
                return;
            }
            String filePath = apkPath(downloadTaskExtra.getPackageName());
            if (filePath == null) {
                Toast.makeText(context, "\u4e0b\u8f7d\u5730\u5740\u6709\u8bef", Toast.LENGTH_LONG).show();
                return;
            }
            // At five or more running tasks a queued message is shown, but the service is still
            // launched with the new task.
            if (DownloadService.getTaskCount() >= 5) {
                Toast.makeText(context, "\u6392\u961f\u4e2d\uff0c\u7a0d\u540e\u4e0b\u8f7d...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }

            try {
                Intent startDownloadIntent = new Intent();
                // The service receives the URL, the full task extra and the target apk path.
                startDownloadIntent.putExtra("downloadType", 1);
                startDownloadIntent.putExtra("url", url);
                startDownloadIntent.putExtra("downloadExtra", downloadTaskExtra);
                startDownloadIntent.putExtra("filePath", filePath);
                DownloadService.launch(context, startDownloadIntent);
                // Only "download:" tasks report here; check-in and other tasks return right after
                // the service is started.
                if (!"download:".equals(downloadTaskExtra.getTaskType())) {
                    return;
                } else {
                    String showLogReport;
                    if (downloadTaskExtra.sendShowLog == 1) {
                        showLogReport = ReportEventFactory.create(context, downloadTaskExtra.getAdvertId(), downloadTaskExtra.getSessionId(), 2).toString();
                        new TrackLogRequest().send(showLogReport);
                    }
                    // Event 128 is always sent for a download task, after the optional show event
                    // 2.
                    downloadReport = ReportEventFactory.create(context, downloadTaskExtra.getAdvertId(), downloadTaskExtra.getSessionId(), 128).toString();
                    TrackLogRequest request = new TrackLogRequest();
                    request.send(downloadReport);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers the page's data request: the app key, the timestamp, the device id, the saved
     * "extraData" and a device description are serialized with toString and passed to
     * sdkFn.callJsMethodInit as one single-quoted string argument after OffersLayout.jsString.
     */
    private void fetchData(Context context) {
        InitPayload initPayload = new InitPayload();
        AdDeviceInfo  deviceInfo  = AdDeviceInfo.getInstance(context);
        initPayload.setAppId(PrefsUtils.getAppKey(context));
        initPayload.setTimestamp(System.currentTimeMillis());
        initPayload.setDeviceId(deviceInfo.getDeviceId());
        initPayload.setExtraData(PrefsUtils.getString(context, "extraData", ""));
        DeviceInfoPayload devicePayload = new DeviceInfoPayload();
        devicePayload.setImei(deviceInfo.getImei());
        devicePayload.setBrand(Build.BRAND);
        devicePayload.setImsi(deviceInfo.getImsi());
        devicePayload.setAndroidId(deviceInfo.getAndroidId());
        devicePayload.setMacAddress(deviceInfo.getMacAddress());
        devicePayload.setCarrier(deviceInfo.getCarrier());
        devicePayload.setScreenWidth(deviceInfo.getScreenWidth());
        devicePayload.setScreenHeight(deviceInfo.getScreenHeight());
        devicePayload.setLanguage(deviceInfo.getLanguage());
        devicePayload.setModel(Build.MODEL);
        // Density, time zone and network type come from static getters, read after getInstance has
        // been called above.
        devicePayload.setNetworkType(AdDeviceInfo.getNetworkType());
        devicePayload.setOsVersion(Build.VERSION.RELEASE);
        devicePayload.setPlatform("Android");
        devicePayload.setSdkVersion("4.0.2");
        devicePayload.setAppVersion(deviceInfo.getAppVersion());
        devicePayload.setDensity(AdDeviceInfo.getDpi());
        devicePayload.setTimeZone(AdDeviceInfo.getTimeZone());
        devicePayload.setChannel("");
        initPayload.setDeviceInfo(devicePayload);
        String jsonDataString = initPayload.toString();
        Logger.debug("javascript:sdkFn.callJsMethodInit" + jsonDataString);
        // The raw JSON is logged before the call so it can be compared with what the page
        // receives.
        layout.loadUrl("javascript:sdkFn.callJsMethodInit('" + OffersLayout.jsString(jsonDataString) + "')");
    }

    private void onAwardPoints(String encodeArg) {
        try {
            Integer.valueOf(encodeArg).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the hosting Activity; when the context is not an Activity, closing does nothing.
     */
    private void onClose() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void onNetworkStatus() {
        // The page receives "1" when a network is available and "0" otherwise.
        layout.loadUrl("javascript:callJsMethodNetwork('" + (isNetworkAvailable() ? "1" : "0") + "')");
    }

    private void onNetworkType() {
        String networkType = "";
        if (context != null) {
            // The returned instance is discarded; the call only precedes the static
            // getNetworkType, as in fetchData.
            AdDeviceInfo.getInstance(context);
            networkType = AdDeviceInfo.getNetworkType();
        }
        // When there is no context, the page receives an empty string.
        layout.loadUrl("javascript:callJsMethodNetworkType('" + networkType + "')");
    }

    private void onReturnWall() {
        layout.loadUrl(WallConstants.WALL_URL);
    }

    /**
     * Checks the launcher's favorites provider for an existing shortcut, using the launcher2
     * authority from FROYO onward, and shows a toast if one is found. Otherwise it broadcasts
     * INSTALL_SHORTCUT with this app's launch intent and the "o2o_wall_shortcut" drawable.
     */
    private void createShortCut(Context context) {
        ContentResolver cr = context.getContentResolver();
        String          AUTHORITY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            AUTHORITY = "com.android.launcher2.settings";
        } else {
            AUTHORITY = "com.android.launcher.settings";
        }
        Uri         CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
        boolean     hasShortCut = false;
        final Cursor c          = cr.query(CONTENT_URI, new String[]{
                "title", "iconResource"
        }, "title=?", new String[]{
                ""
        }, null);
        // A null cursor, as when the provider is absent, counts as no shortcut, so an install is
        // attempted.
        if (c != null && c.getCount() > 0) {
            hasShortCut = true;
        }
        if (c != null) {
            c.close();
        }
        if (hasShortCut) {
            Toast.makeText(context, "\u79ef\u5206\u4efb\u52a1  \u5feb\u6377\u65b9\u5f0f\u5df2\u5b58\u5728", Toast.LENGTH_SHORT).show();
        } else {
            Intent shortcut     = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String shortcutName = "";
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            // Asks the launcher not to add a second shortcut with the same name.
            shortcut.putExtra("duplicate", false);
            Intent        intent = context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Null when this package has no launchable activity, in which case no shortcut is
            // requested.
            if (intent == null) {
                Toast.makeText(context, "\u5feb\u6377\u65b9\u5f0f\u521b\u5efa\u5931\u8d25", Toast.LENGTH_SHORT).show();
                return;
            }
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            ShortcutIconResource iconResource = ShortcutIconResource.fromContext(context, AppUtils.getResourceId(context, "o2o_wall_shortcut", "drawable"));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
            context.sendBroadcast(shortcut);
            Toast.makeText(context, "\u5feb\u6377\u65b9\u5f0f\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show();
        }
    }

}
