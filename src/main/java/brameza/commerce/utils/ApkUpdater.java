/*
 * Checks whether a newer app version code is known, downloads the APK over HTTP or HTTPS into a
 * per-package folder on external storage, and opens the system installer when the downloaded
 * file's package name and signatures match the running app. A single static instance holds the
 * context, preferences and notification manager set by init, which must run before the other
 * instance methods. checkVersion records the target version and listener. startDownload then runs
 * a background thread that reads that version, writes the file, and posts progress, completion and
 * error messages to a Handler that forwards them to the listener. The preference key apk_path
 * remembers the last APK path, so a stale copy at another path is deleted.
 */
package brameza.commerce.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * app更新
 */
public class ApkUpdater {

    /**
     * Created eagerly at class load, so the Handler field below is constructed at the same moment
     * and binds to the Looper of the thread that loads this class.
     */
    private static ApkUpdater instance = new ApkUpdater();
    private Context context;
    /**
     * Target version code, set by checkVersion and read once by the download thread. cancel resets
     * it to 0, so a later download fetches nothing unless the installed version code is negative.
     */
    private int latestVersion;
    private UpdateListener listener;
    private DownloadThread downloadThread;
    private NotificationManager notificationManager;
    /**
     * Holds apk_path, the absolute path of the last APK this class downloaded or found at its
     * target path.
     */
    private SharedPreferences preferences;

    public interface UpdateListener {

        void onUpdateAvailable();

        void onProgress(int progress);

        void onDownloadComplete();

        void onError(String errMsg);
    }

    private ApkUpdater() {

    }

    /**
     * Must be called before the instance methods, because they dereference context and the
     * download thread also needs preferences. Preferences are opened only on the first call; later
     * calls replace the context and the notification manager.
     */
    public static void init(Context context) {
        instance.context = context;
        if (instance.preferences == null) {
            instance.preferences = context.getSharedPreferences("apk_version_info", Context.MODE_PRIVATE);
        }
        instance.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ApkUpdater getInstance() {
        return instance;
    }

    private boolean isSdCardReady() {
        boolean flag = true;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "sd卡不存在", -1).show();
            flag = false;
        }
        return flag;
    }


    /**
     * 检查某些准备条件是否满足
     *
     * @return 如果条件满足则为true
     */
    private boolean checkPreconditions() {
        // Storage is checked before the network, so when both are unavailable only the storage
        // toast appears.
        boolean flag = false;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "sd卡不存在", -1).show();
        } else if(!isNetworkAvailable(context)){
            Toast.makeText(context,"网络异常",-1).show();
        }else{
            flag = true;
        }

        return flag;
    }

    /**
     * Returns an empty string when storage is not mounted. Otherwise it returns the external
     * storage root, then the package name, then apk; for package com.example that is
     * <root>/com.example/apk.
     */
    public String getApkPath() {
        String apkPath = "";
        if (!isSdCardReady()) {
            apkPath = "";
        } else {
            String packageName = context.getPackageName();
            apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageName + File.separator + "apk";
        }

        return apkPath;
    }

    /**
     * Fails early through onError before storing anything, so the listener must be non-null here
     * even though later code tests it. onUpdateAvailable fires only when latestVersion is strictly
     * greater than the installed version; an equal or lower value gives no callback. A failure
     * reading the version code is printed and swallowed.
     */
    public void checkVersion(int latestVersion, UpdateListener listener) {

        if (!checkPreconditions()) {
            listener.onError("network or storage is not ready");
            return;
        }
        try {

            this.latestVersion = latestVersion;
            this.listener = listener;

            int currentVersion = getVersionCode(this.context);
            if (latestVersion > currentVersion) {
                if (this.listener != null) {
                    this.listener.onUpdateAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the listener makes the handler drop messages that are still queued. The thread
     * checks its flag only between reads, so one more buffer may be written before it exits.
     */
    public void cancel() {
        this.latestVersion = 0;
        this.listener = null;
        if (this.downloadThread != null) {
            this.downloadThread.setRunning(false);
            this.downloadThread = null;
        }
    }

    /**
     * When the preconditions fail, only a toast is shown and no listener callback fires. The field
     * keeps only the newest thread, so cancel stops only that one.
     */
    public void startDownload(String downloadUrl) {
        if (checkPreconditions()) {
            downloadThread = new DownloadThread(downloadUrl);
            downloadThread.setRunning(true);
            downloadThread.start();
        }
    }

    /**
     * Maps the message codes from the download thread: 0 is progress with an Integer percent, 1 is
     * completion, and 2 is an error with a String message. The null checks matter because cancel
     * may clear the listener while messages are still queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (listener != null) listener.onProgress((Integer) msg.obj);
                    break;
                case 1:
                    if (listener != null) listener.onDownloadComplete();
                    break;
                case 2:
                    if (listener != null) listener.onError((String) msg.obj);
                    break;
            }
        }
    };


    /**
     * Downloads one URL, using the last path segment of the URL string as the file name; for
     * example, .../files/app-v2.apk is saved as app-v2.apk.
     */
    private class DownloadThread extends Thread {
        private String url;
        private boolean running = true;

        public DownloadThread(String url) {
            this.url = url;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            int contentLength = 0;
            // The version is copied once at the start, so a later cancel or checkVersion does not
            // change this run's decision.
            int latestVersion = ApkUpdater.this.latestVersion;
            String apkUrl = this.url;
            String apkName = new File(apkUrl).getName();
            String apkPath = ApkUpdater.this.getApkPath();
            File downloadDirecotry = new File(apkPath);
            File apkFile = new File(apkPath, apkName);
            InputStream is = null;
            FileOutputStream output = null;
            int readBytesCount = 0;
            int percent = 0, lastPercent = 0;
            try {
                if (!downloadDirecotry.exists()) {
                    downloadDirecotry.mkdirs();
                }

                int currentVersion = getVersionCode(ApkUpdater.this.context);
                // If a file with the same name already exists, it is deleted and its path is
                // recorded. Otherwise, a previously recorded APK at a different path is deleted,
                // so only one copy stays on storage.
                if (apkFile.exists()) {
                    apkFile.delete();
                    ApkUpdater.this.preferences.edit().putString("apk_path", apkFile.getAbsolutePath()).commit();
                } else {
                    String existsApkPath = ApkUpdater.this.preferences.getString("apk_path", "");
                    if (!"".equals(existsApkPath) && !existsApkPath.equals(apkFile.getAbsolutePath())) {
                        File file = new File(existsApkPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                // Nothing is downloaded unless the stored target is newer than the installed
                // version, and in that case the run ends with no callback.
                if (latestVersion > currentVersion) {
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }


                    URL url = new URL(apkUrl);
                    // Replaces the process-wide default HTTPS socket factory before each
                    // connection is opened.
                    initSslContext();
                    HttpURLConnection conn;
                    if (url.getProtocol().toLowerCase().equals("https")) {
                        conn = (HttpsURLConnection) url.openConnection();
                        ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    // Only the connect timeout is set here; the read timeout keeps the
                    // connection's default.
                    conn.setConnectTimeout(60000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // The length is -1 when the server sends none, as with chunked transfer; the
                    // loop below handles that case.
                    contentLength = conn.getContentLength();

                    // Any status other than 200 ends the run without a callback, and because the
                    // target was deleted above, no file is left.
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        is = new BufferedInputStream(is);
                        output = new FileOutputStream(apkFile);
                        byte data[] = new byte[1024];
                        while (true) {

                            // Connectivity is checked before every 1024-byte read. If it is lost,
                            // an error is posted and the loop stops, leaving the partial file in
                            // place.
                            if (!NetworkUtil.isNetworkAvailable(context)) {
                                Message message = new Message();
                                message.what = 2;
                                message.obj = "网络异常";
                                handler.sendMessage(message);
                                break;
                            }
                            int count = is.read(data);
                            if (count == -1 && contentLength < 0 && this.running) {
                                // 长度未知（分块传输）时，读到流尾即为全部
                                contentLength = readBytesCount;
                            } else if (count == -1 || !this.running) {
                                // Reached on stream end with a known length or on cancel. A
                                // cancelled run, or a stream that ends short of the stated length,
                                // posts no completion and no error.
                                break;
                            } else {
                                output.write(data, 0, count);
                                readBytesCount += count;
                            }
                            // Bytes read over the length, e.g. 1,250,000 of 2,500,000 bytes gives
                            // 50. It reaches 100 only once every byte has been read.
                            percent = contentLength > 0 ? (int) (100L * readBytesCount / contentLength) : 0;


                            // Completion is signalled once the computed percent reaches 100, after
                            // the last byte. The next read ends the loop.
                            if (percent == 100) {
                                Log.i("apk>>", "percent 100");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                                if (apkFile.exists()) {
                                    // The recorded path is switched to this file and any other
                                    // recorded APK is removed. Installation starts only when the
                                    // archive matches the running app's package and signatures; a
                                    // mismatch is only logged.
                                    String existsApkPath = ApkUpdater.this.preferences.getString("apk_path", "");
                                    if (!"".equals(existsApkPath) && !existsApkPath.equals(apkFile.getAbsolutePath())) {
                                        File file = new File(existsApkPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    ApkUpdater.this.preferences.edit().putString("apk_path", apkFile.getAbsolutePath()).commit();
                                    if (isSignedLikeInstalledApp(apkFile)) {
                                        installApk(apkFile);
                                    } else {
                                        Log.e("Download Apk", "package or signature does not match installed app");
                                    }
                                }

                            } else if (percent > lastPercent && percent < 100 && percent > 0) {
                                // Progress is posted only when the whole percent rises, so a
                                // 2,500,000-byte file sends at most 99 updates, numbered 1 to 99,
                                // however many 1024-byte reads it takes.
                                Log.i("apk>>", "percent " + percent);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = percent;
                                handler.sendMessage(message);
                                lastPercent = percent;
                            }
                        }
                        is.close();
                        output.close();
                    }
                }

            } catch (SocketTimeoutException e) {
                // Caught before IOException because it is a subclass of it. Unlike that branch,
                // this one keeps the partial file.
                reportError(e);
            } catch (IOException e) {
                reportError(e);
                Log.e("Download Apk", e.toString());

                if (apkFile.exists()) {
                    apkFile.delete();
                }
            } catch (Exception e) {
                reportError(e);
            } finally {
                // The streams are also closed here after the normal path has closed them; a second
                // close has no effect for these stream types.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    reportError(e);
                }
            }
        }
    }


    /**
     * Opens the system package installer through a file Uri. NEW_TASK is needed because the stored
     * context may not be an Activity.
     */
    public void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names the same package as the running app, and
     * has a signature set equal to the installed one. Comparing as sets ignores order and
     * duplicates, and any exception yields false.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the installed app's versionCode. It throws if the package lookup fails, and both
     * checkVersion and the download thread catch that.
     */
    public int getVersionCode(Context ctx) throws Exception {
        int versionCode = 0;
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        versionCode = packageInfo.versionCode;
        return versionCode;
    }

    /**
     * Delegates to the platform default verifier, so hostnames are checked exactly as they would
     * be without this setting.
     */
    static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };

    /**
     * Installs a fresh TLS context as the default socket factory for every HttpsURLConnection in
     * the process, on every call. On failure the exception is printed and the previous default
     * stays in place.
     */
    private static void initSslContext() {
        // null trust managers select the platform's default certificate validation
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts code 2 with the exception message. That message may be null, so onError can receive
     * null.
     */
    private void reportError(Exception e) {
        if (this.handler != null) {
            Message message = handler.obtainMessage();
            message.what = 2;
            message.obj = e.getMessage();
            handler.sendMessage(message);
        }
    }


    /**
     * True when any connected network is of Wi-Fi or mobile type; other connected types do not
     * count. The download loop calls NetworkUtil.isNetworkAvailable instead of this method.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo[] info = cManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {

                            flag = true;
                            break;
                        } else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE)

                        {

                            flag = true;
                            break;
                        }

                    }
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Same scan as isNetworkAvailable, but only a connected Wi-Fi network counts.
     */
    public static boolean isWifiConnected(Context context) {
        boolean flag = false;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo[] info = cManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {

                            flag = true;
                            break;
                        }
                    }
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
