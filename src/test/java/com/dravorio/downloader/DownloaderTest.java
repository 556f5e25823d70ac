/*
 * Tests the game's file downloader against a local HTTP server that serves a 5000-byte body at
 * /game.bin. Downloads are started through the static Downloader.startDownload or through
 * DownloadService's binder. Their outcome is read from the scripts logged under the JsBridge tag,
 * which scriptsUntil collects while idling the main looper. A finished download must leave the
 * file equal to the body and end with a 100 progress script followed by the finish script; a
 * failed one must end with an error script and no finish.
 */
package com.dravorio.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the game's downloader needs none of the SDK's start
public class DownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setUp makes each byte its index modulo 256, so any shift or gap in a written file shows up
     * in the byte comparison.
     */
    private final byte[] body = new byte[5000];
    private HttpServer server;
    private String base;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 takes any free port, and base reads the actual port back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/game.bin");
            // like many servers: a range past the end is refused, any other is ignored (200, whole body)
            String range = exchange.getRequestHeaders().getFirst("Range");
            // replaceAll drops every non-digit, so a header such as bytes=2000- gives 2000 and
            // bytes=6000- gives 6000; only a start at or past 5000 gets 416.
            if (found && range != null && Long.parseLong(range.replaceAll("\\D", "")) >= body.length) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            // Other paths get 404; a length of -1 means no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // External storage must report mounted, and logs go to stdout, before the activity is
        // built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Idles the main looper until the bridge has been given a script containing {@code end}. */
    private List<String> scriptsUntil(String end) throws InterruptedException {
        // The deadline is measured in wall-clock time, and the sleep gives threads other than the
        // main looper time to progress between idles.
        long deadline = System.currentTimeMillis() + 20000;
        List<String> scripts = new ArrayList<>();
        while (scripts.stream().noneMatch(s -> s.contains(end))) {
            assertTrue("no " + end + " in " + scripts, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The list is rebuilt from the whole JsBridge log each round, so it holds every script
            // so far, in log order.
            scripts.clear();
            ShadowLog.getLogsForTag("JsBridge").forEach(item -> scripts.add(item.msg));
        }
        return scripts;
    }

    private void assertDownloaded(File file, int id) throws Exception {
        List<String> scripts = scriptsUntil("OnFinished(" + id + ")");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The last two scripts must be progress 100 and then finish, with nothing after them.
        assertEquals("Global.emit(Global.EventTypes.Downloader.OnProgress(" + id + "), 100);",
                scripts.get(scripts.size() - 2));
        assertEquals("Global.emit(Global.EventTypes.Downloader.OnFinished(" + id + "));",
                scripts.get(scripts.size() - 1));
    }

    @Test
    public void startDownloadWritesTheFileAndTellsTheScript() throws Exception {
        File file = new File(folder.getRoot(), "res/game.bin");
        Downloader.startDownload(7, base + "game.bin", file.getPath());
        assertDownloaded(file, 7);
    }

    @Test
    public void boundServiceDownloadsTheFile() throws Exception {
        // getServiceInfo throws if the manifest does not declare DownloadService, which fails the
        // test before the binder is used.
        activity.getPackageManager().getServiceInfo(new ComponentName(activity, DownloadService.class), 0);
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder)
                Robolectric.setupService(DownloadService.class).onBind(new Intent());
        File file = new File(folder.getRoot(), "game.bin");
        binder.startDownload(8, base + "game.bin", file.getPath());
        assertDownloaded(file, 8);
    }

    @Test
    public void aResumedDownloadKeepsTheFileWholeOrEndsInError() throws Exception {
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder)
                Robolectric.setupService(DownloadService.class).onBind(new Intent());
        // The file already holds the first 2000 bytes. Any range starting below 5000 gets the
        // whole body with 200, so the file must still end up exactly equal to the body.
        File part = folder.newFile("part.bin");
        Files.write(part.toPath(), Arrays.copyOf(body, 2000));
        binder.startDownload(11, base + "game.bin", part.getPath());
        assertDownloaded(part, 11);

        // At 6000 bytes the file is longer than the body; a range starting there gets 416, and the
        // download must end in error with no finish.
        File longer = folder.newFile("longer.bin");
        Files.write(longer.toPath(), new byte[6000]);
        binder.startDownload(12, base + "game.bin", longer.getPath());
        List<String> scripts = scriptsUntil("OnError(12)");
        assertFalse(scripts.toString(), scripts.stream().anyMatch(s -> s.contains("OnFinished(12)")));
    }

    @Test
    public void badUrlEndsInError() throws Exception {
        // missing.bin gets 404; both entry points must report an error and never a finish.
        Downloader.startDownload(9, base + "missing.bin", new File(folder.getRoot(), "a.bin").getPath());
        scriptsUntil("OnError(9)");
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder)
                Robolectric.setupService(DownloadService.class).onBind(new Intent());
        File file = new File(folder.getRoot(), "b.bin");
        binder.startDownload(10, base + "missing.bin", file.getPath());
        List<String> scripts = scriptsUntil("OnError(10)");
        assertFalse(scripts.toString(), scripts.stream().anyMatch(s -> s.contains("OnFinished")));
    }
}
