/*
 * Downloads the APK for an AdInfo through the system DownloadManager, then opens the package
 * installer and reports the outcome to a Func callback. requestDownload stores the ad and checks
 * the phone-state and storage permissions, asking for them if they are missing, before
 * startDownload enqueues the request. startPolling then checks that download's status once a
 * second on a java.util.Timer thread until it succeeds or fails. The timer, the stored ad and the
 * callback are shared by these steps: finishSuccess and finishFailure cancel the timer and report,
 * while release stops polling and drops the activity that every download path needs.
 */
package com.cyvatix.sdk.inner.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.cyvatix.sdk.inner.hgads.nativead.AdInfo;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.PermissionCallback;
import lorrolio.PermissionRequest;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApkDownloader {

    /**
     * Gets onSuccess with the ad after the installer is launched, or onFailure(-1, video id) when
     * the download fails; when null, outcomes are dropped.
     */
    private Func<AdInfo> callback;

    private Activity activity;

    /**
     * Non-null only while a download is being watched; every finishing path cancels and clears it.
     */
    private Timer timer;

    /**
     * Set only by requestDownload; finishFailure reads its video id, so it must be set before a
     * download can fail.
     */
    private AdInfo ad;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the timer thread and stops polling before notifying, so this path reports a download
     * once.
     */
    private void finishSuccess() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (callback != null) {
            callback.onSuccess(ad);
        }
    }

    /**
     * Cancels polling without telling the callback, then clears the activity, which startDownload,
     * requestDownload and installApk all use.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        activity = null;
    }

    /**
     * Skips the permission check and leaves ad as it was. The ad's title is used as the download
     * URL, and the file name is the Base64 of the URL's bytes plus .apk, so the same URL always
     * maps to the same file name in the public Downloads directory.
     */
    public void startDownload(AdInfo adInfo) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = adInfo.getTitle();
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置状态栏中显示Notification
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        //创建文件名字
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Base64Util.encode(url.getBytes()) + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        //启动下载
        long downloadId = downloadManager.enqueue(request);
        // The download id is narrowed to int here, and that int is what the query filter and the
        // file lookup use.
        startPolling(downloadManager, (int) downloadId);
    }

    public void setCallback(Func<AdInfo> callback) {
        this.callback = callback;
    }

    public void finishFailure() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (callback != null) {
            // -1 is the failure code used for every failed download.
            callback.onFailure(-1, ad.getVideoId());
        }
    }


    /**
     * Stores the ad first so both outcome paths can report it. If both permissions are held the
     * download starts at once; otherwise they are requested with code 1001 and the download starts
     * only from the granted callback. A refusal just shows a toast asking the user to allow the
     * permissions and tap download again; nothing reaches the callback.
     */
    public void requestDownload(AdInfo item) {
        ad = item;
        boolean hasPermissions = PermissionRequest.create().hasPermissions(this.activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (hasPermissions) {
            this.startDownload(item);
        } else {
            PermissionRequest.create()
                    .setRequestCode(1001)
                    .withActivity(this.activity)
                    .withPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withCallback(new PermissionCallback() {
                        @Override
                        public void onPermissionsAccess(int requestCode) {
                            super.onPermissionsAccess(requestCode);
                            startDownload(item);
                        }

                        @Override
                        public void onPermissionsDismiss(int requestCode, List<String> permissions) {
                            super.onPermissionsDismiss(requestCode, permissions);
                            Toast.makeText(activity, "请允许权限再点击下载！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public boolean onDismissAsk(int requestCode, List<String> permissions) {
                            Toast.makeText(activity, "请允许权限再点击下载！", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    })
                    .retry();
        }
    }

    /**
     * One query is built and reused by every tick; a later download on this object cancels the old
     * timer first.
     */
    private void startPolling(DownloadManager downloadManager, int downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // A download started again on this object replaces the earlier one's polling.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryStatus(query, downloadManager, downloadId);
            }
        }, 0, 1000);
    }

    private void queryStatus(DownloadManager.Query query, DownloadManager downloadManager, int downloadId) {
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                // The query filters on one id, so only the first row is read; with no row, the
                // tick does nothing and polling continues.
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    // PAUSED and PENDING have no break, so a paused download logs all three lines
                    // and a pending one two; none of these states stops polling.
                    case DownloadManager.STATUS_PAUSED:
                        LogUtils.error("下载暂停:");
                    case DownloadManager.STATUS_PENDING:
                        LogUtils.error("下载延迟:");
                    case DownloadManager.STATUS_RUNNING:
                        LogUtils.error("正在下载:");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //下载完成安装APK
                        LogUtils.error("下载完成:");
                        // The finished file's URI goes to the installer before the callback hears
                        // of success.
                        Uri downIdUri = downloadManager.getUriForDownloadedFile(downloadId);
                        LogUtils.debug("downIdUri:" + downIdUri);
                        installApk(downIdUri);
                        finishSuccess();
                        break;
                    case DownloadManager.STATUS_FAILED:
                        LogUtils.error("下载失败:");
                        finishFailure();
                        break;
                }
            }
        } finally {
            // The cursor is closed on every tick, even when reading the status throws.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 安装apk
     */
    public void installApk(Uri apkUri) {
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        // From Android N on, the installer is granted read access to the URI; below N the intent
        // is instead marked to start a new task, with setFlags replacing any earlier flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        activity.startActivity(install);
    }


}
