/*
 * Downloads a file on a new thread for each call, without resuming, and reports to the game's
 * JavaScript through the same Global events DownloadService uses. The thread streams the response
 * into a FileOutputStream that replaces any existing file, posting progress for each chunk and a
 * finished event at the end to the GL thread. Any exception posts an error event instead. When
 * external storage is not mounted, the thread returns without any event.
 */
package com.dravorio.downloader;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Downloader {

	public static void startDownload(final int taskId, final String url, final String path) {
		DownloadThread thread = new DownloadThread(taskId, url, path);
		thread.start();
	}

	private static class DownloadThread extends Thread {

		private int taskId;
		private String url;
		private String path;

		DownloadThread(int taskId, String url, String path) {
			this.taskId = taskId;
			this.url = url;
			this.path = path;
		}

		@Override
		public void run() {
			try {
	        	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					return;
				}

				URL sourceUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) sourceUrl.openConnection();
				connection.setRequestProperty("Charset", "UTF-8");
				connection.connect();
				// Gives -1 when the server sends no length, which turns off the progress events
				// below.
				int inputLen = connection.getContentLength();
				File file = new File(path);
				File parentFile = file.getParentFile();

				// mkdir creates only the last directory, so a missing grandparent, or a path with
				// no parent, makes the steps below throw and post an error event.
				if (!parentFile.exists()) {
					parentFile.mkdir();
				}

				FileOutputStream fileOutputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
				int totalBytes = 0;
				int readedBytes = 0;

				while ((readedBytes = input.read(buffer)) != -1) {
					totalBytes += readedBytes;
					// Example: 512 of 2048 bytes gives (512/2048f)*100 = 25. Unlike
					// DownloadAsyncTask, an event is posted for every chunk; none when the server
					// sends no length (-1).
					int progress = (int) ((totalBytes / (float) inputLen) * 100);
					if (AppActivity.isCocosInitSuccess && inputLen > 0) {
						((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new ProgressRunnable(taskId, progress));
					}
					fileOutputStream.write(buffer, 0, readedBytes);
				}

				// The finished event is posted before the streams are closed, so a failure while
				// closing also posts an error event for the same task.
				if (AppActivity.isCocosInitSuccess) {
					((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("Global.emit(Global.EventTypes.Downloader.OnFinished(" + taskId + "));");
						}
					});
				}

				input.close();
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(AppActivity.TAG_LOG, String.valueOf(e.getMessage()));

				if (AppActivity.isCocosInitSuccess) {
					((AppActivity) SDKWrapper.getInstance().getContext()).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("Global.emit(Global.EventTypes.Downloader.OnError(" + taskId + "));");
						}
					});
				}
			}
		}

	}

	/**
	 * Carries the id and percent for one chunk, so each posted event reports the values from the
	 * moment it was read.
	 */
	private static class ProgressRunnable implements Runnable {

		private int taskId;
		private int progress;

		ProgressRunnable(int taskId, int progress) {
			this.taskId = taskId;
			this.progress = progress;
		}

		@Override
		public void run() {
			Cocos2dxJavascriptJavaBridge.evalString("Global.emit(Global.EventTypes.Downloader.OnProgress(" + taskId + "), " + progress + ");");
		}
	}

}
