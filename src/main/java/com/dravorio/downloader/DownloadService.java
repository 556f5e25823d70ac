/*
 * Bound service whose binder starts one DownloadAsyncTask per request and relays its callbacks to
 * the game's JavaScript. Each callback is posted to the GL thread and emits a Global event
 * carrying the task id through Cocos2dxJavascriptJavaBridge. Finish and error events are sent only
 * once AppActivity.isCocosInitSuccess is set, while progress is sent without that check, and pause
 * and cancel outcomes emit nothing.
 */
package com.dravorio.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class DownloadService extends Service {

	private static final String TAG = "DownloadTask";

    /**
     * The context from SDKWrapper is cast to AppActivity, so it must be that activity or each
     * callback throws.
     */
    private DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onProgress(final int id, final int progress) {
        	((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
        		@Override
        		public void run() {
        			// Example: id 3 at 50 percent evaluates
        			// "Global.emit(Global.EventTypes.Downloader.OnProgress(3), 50);".
        			Cocos2dxJavascriptJavaBridge.evalString("Global.emit(Global.EventTypes.Downloader.OnProgress(" + id + "), " + progress + ");");
        		}
        	});
        }

        @Override
        public void onFinished(final int id) {
            if (AppActivity.isCocosInitSuccess) {
                ((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    	Log.d(TAG, String.format("下载成功回调 id: %s", id));
                        Cocos2dxJavascriptJavaBridge.evalString("Global.emit(Global.EventTypes.Downloader.OnFinished(" + id + "));");
                    }
                });
            }
        }

        @Override
        public void onError(final int id) {
            if (AppActivity.isCocosInitSuccess) {
                ((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    	Log.d(TAG, String.format("下载失败回调 id: %s", id));
                        Cocos2dxJavascriptJavaBridge.evalString("Global.emit(Global.EventTypes.Downloader.OnError(" + id + "));");
                    }
                });
            }
        }

        @Override
        public void onPaused(int id) {
        }

        @Override
        public void onCanceled(int id) {
        }
    };

    public DownloadService() {
    }

    //绑定服务
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {
        //开始下载任务
        public void startDownload(int id, String url, String path) {
            // Each call builds its own task, and execute runs it once, so downloads share no
            // paused or canceled ids.
            DownloadAsyncTask task = new DownloadAsyncTask(listener);
            task.execute(new DownloadTask(id, url, path));
        }
    }

}
