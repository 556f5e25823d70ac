/*
 * Downloads one file per task to a local path, resuming from the bytes already on disk.
 * doInBackground asks getContentLength for the remote size with a plain GET, compares it with the
 * file's length to finish early or send a ranged request, then writes the body through a
 * RandomAccessFile and publishes whole-percent progress. pause and cancel only add an id to a set
 * that the read loop checks between chunks. onPostExecute turns the returned DownloadResult into
 * exactly one listener callback.
 */
package com.dravorio.downloader;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadAsyncTask extends AsyncTask<DownloadTask, DownloadProgress, DownloadResult> {

    private static final String TAG = "DownloadTask";

    private DownloadListener2 listener;

    /**
     * Filled by pause on the caller's thread and read by the background loop, which removes an id
     * once it has stopped that download.
     */
    private Set<Integer> pausedIds = new HashSet<>();

    /**
     * Filled by cancel and checked both in the loop and in finally, so a cancel recorded after the
     * last chunk still deletes the file.
     */
    private Set<Integer> canceledIds = new HashSet<>();

    public DownloadAsyncTask(DownloadListener2 listener) {
        this.listener = listener;
    }

    //后台执行具体的下载逻辑
    @Override
    protected DownloadResult doInBackground(DownloadTask... downloadTask) {

        InputStream in = null;
        RandomAccessFile saveFile = null;
        File file = null;
        // Only the first task is used; any further tasks passed to execute are ignored.
        DownloadTask task = downloadTask[0];
        try {
            // An existing file's length becomes the resume offset, e.g. 300 bytes on disk makes
            // the request ask for "bytes=300-".
            long downloadedLength = 0; //记录已下载的文件长度
            file = new File(task.getPath());
            if (file.exists()) {
                downloadedLength = file.length();
            }
            long contentLength = getContentLength(task.getUrl());
            Log.d(TAG, "doInBackground: 待下载文件的总长度:" + contentLength);
            Log.d(TAG, "doInBackground: 已下载文件的总长度:" + downloadedLength);
            // getContentLength returns 0 both for an empty body and for a failed lookup, and both
            // end as FAILED.
            if (contentLength == 0) {
                return new DownloadResult(task.getId(), DownloadResultEnum.FAILED);
            } else if (contentLength == downloadedLength) {
                //已下载字节和文件总字节相等，说明已经下载完成了
                return new DownloadResult(task.getId(), DownloadResultEnum.SUCCESS);
            } else {
                Request request = new Request.Builder()
                        //断点下载，指定从哪个字节开始下载
                        .addHeader("Connection","keep-alive")
                        .addHeader("RANGE", "bytes=" + downloadedLength + "-")
                        .url(task.getUrl())
                        .build();
                // A fresh client is built for each request, with the settings from createClient.
                Response response = createClient().newCall(request).execute();
                if (response != null) {
                    in = response.body().byteStream();
                    // An error status (e.g. 416 when the file on disk is longer than the remote
                    // one) fails, and its body is not written.
                    if (!response.isSuccessful()) {
                        return new DownloadResult(task.getId(), DownloadResultEnum.FAILED);
                    }
                    // Any answer but 206 ignored the range and sends the whole file from byte 0.
                    if (response.code() != 206) {
                        // With the offset reset to 0, setLength truncates the old file so the full
                        // body overwrites it from the start.
                        downloadedLength = 0;
                    }
                    // Opened as "rw", cut to the bytes kept and positioned by seek, so kept bytes
                    // stay and new ones are appended after them.
                    saveFile = new RandomAccessFile(file, "rw");
                    saveFile.setLength(downloadedLength);
                    saveFile.seek(downloadedLength); //跳过已下载的字节
                    byte[] buffer = new byte[1024];
                    int total = 0;
                    int len;
                    int lastProgress = 0;
                    // Pause and cancel are checked after each read and before writing it, so the
                    // chunk just read is discarded and a stop waits for the next chunk to arrive.
                    while ((len = in.read(buffer)) != -1) {
                        //判断用户是否从前台取消了下载
                        if (canceledIds.contains(task.getId())) {
                            canceledIds.remove(task.getId());
                            file.delete();
                            return new DownloadResult(task.getId(), DownloadResultEnum.CANCELED);
                        } else if (pausedIds.contains(task.getId())) { //判断用户是否是从前台暂停了下载
                            pausedIds.remove(task.getId());
                            return new DownloadResult(task.getId(), DownloadResultEnum.PAUSED);
                        }
                        total += len;
                        saveFile.write(buffer, 0, len);
                        // contentLength is the whole file size, so on disk bytes count too: 400 of
                        // 1000 bytes on disk plus 100 new gives (100 + 400) * 100 / 1000 = 50.
                        int progress = (int) ((total + downloadedLength)*100 / contentLength);
                        // Publishes only when the percent rises, so there are at most about 100
                        // progress events however small the chunks are.
                        if (progress > lastProgress) {
                            //实时通知下载进度
                            publishProgress(new DownloadProgress(task.getId(), progress));
                            lastProgress = progress;
                        }
                    }
                    response.body().close();
                    Log.d(TAG, String.format("下载完成 id: %s url: %s",task.getId() + "" ,task.getUrl()));
                    return new DownloadResult(task.getId(), DownloadResultEnum.SUCCESS);
                }
            }
        } catch (ConnectException | SSLException | UnknownHostException e) {
            //网络异常时等待1秒后重试
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            // Connect, TLS and unknown-host errors retry the whole task after one second by
            // recursion, with no limit; this call's finally closes its own streams only after the
            // retry returns.
            return doInBackground(downloadTask);
        }catch ( Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Any other exception, including an IOException while writing, ends as FAILED and
            // keeps the partial file for a later resume.
            return new DownloadResult(task.getId(),  DownloadResultEnum.FAILED);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (saveFile != null) {
                    saveFile.close();
                }
                // Catches a cancel recorded after the loop ended, deleting the file once the
                // streams are closed.
                if (canceledIds.contains(task.getId()) && file != null) {
                    canceledIds.remove(task.getId());
                    file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "doInBackground: 文件下载失败");
        // Reached only when execute gives a null response; every other path returns earlier.
        return new DownloadResult(task.getId(), DownloadResultEnum.FAILED);
    }

    /**
     * Ten-second connect, read and write timeouts; the read timeout applies to each read, so a
     * slow but steady download does not time out.
     */
    private OkHttpClient createClient()
    {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    //后台任务中需要进行UI操作的，可以在这里完成
    @Override
    protected void onProgressUpdate(DownloadProgress... downloadProgress) {
        DownloadProgress progress = downloadProgress[0];
        listener.onProgress(progress.getId(), progress.getProgress());
    }

    //处理doInBackground执行的结果
    @Override
    protected void onPostExecute(DownloadResult result) {
        onResult(result);
    }

    /**
     * Runs on the UI thread through onPostExecute and calls one listener method per result value.
     */
    protected void onResult(DownloadResult result) {
        switch (result.getResult()) {
            case SUCCESS:
                listener.onFinished(result.getId());
               break;
            case FAILED:
                listener.onError(result.getId());
                break;
            case PAUSED:
                listener.onPaused(result.getId());
                break;
            case CANCELED:
                listener.onCanceled(result.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Works only through the read loop; an id recorded while no download with it runs stays in the
     * set and stops this instance's next download with that id at its first chunk.
     */
    public void pause(int id) {
        pausedIds.add(id);
    }


    public void cancel(int id) {
        canceledIds.add(id);
    }

    /**
     * Sends a GET without a range and takes the length from the response headers, closing the
     * response without reading the body. It returns 0 on an error status or unexpected exception,
     * -1 when the server gives no length, and retries network errors every second without limit.
     */
    private long getContentLength(String downloadUrl) throws IOException {
        Log.d(TAG, "getContentLength:url:" + downloadUrl);
        long contentLength = 0;
        OkHttpClient client = createClient();
        Request request = new Request.Builder()
                .addHeader("Connection","keep-alive")
                .url(downloadUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                contentLength = response.body().contentLength();
                //切记一定要关闭ResponseBody
                response.close();
            } else if (response != null) {
                response.close();
            }
        } catch (ConnectException | SSLException | UnknownHostException e) {
            //网络异常时等待1秒后重试
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            return getContentLength(downloadUrl);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return contentLength;
    }

}
