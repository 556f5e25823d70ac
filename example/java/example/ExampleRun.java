package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.opensdk.entity.AccountToken;
import com.cyvatix.sdk.CyvaTixChannelSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * Runs the example under Robolectric: starts the SDK server stand-in and ExampleActivity, performs
 * the steps of -Dsteps (tap:NAME, type:NAME=TEXT, wait:MS, shot:FILE.png, heartbeat:CODE,
 * separated by ";"; NAME is a view's id name, its tag or its text; TEXT {sms:MOBILE} is the SMS code
 * the server sent to MOBILE; heartbeat:CODE has the server answer the signed-in account's heartbeat
 * with CODE), plays the system's part (permission requests allowed,
 * the app's own activities started, their results handed back) and prints after each step the
 * texts on screen, new toasts and started activities; back is the user's return from another app
 * (the topmost window regains focus). The device has WeChat installed; a WebView's page is fetched
 * as the WebView would, printed, and its links can be tapped by their text. -DlaunchTreaty=true
 * asks for the launch treaty; -DtestMode=true the SDK's test mode (WeChat sign-in offered);
 * -DnoSim=true plays a phone without a SIM, where one-click sign-in is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class ExampleRun {

    private Activity activity;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    private int toasts;
    private int downloads;

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(ExampleActivity.APP_KEY);
        if (Boolean.getBoolean("noSim")) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                    .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("launchTreaty", Boolean.getBoolean("launchTreaty"))
                .putExtra("testMode", Boolean.getBoolean("testMode"));
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        activity = controller.get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        String steps = System.getProperty("steps", "tap:初始化;wait:2000;shot:target/example/init.png");
        print();
        for (String step : steps.split(";")) {
            if (step.isBlank()) continue;
            System.out.println("== " + step.trim());
            String verb = step.indexOf(':') < 0 ? step.trim() : step.substring(0, step.indexOf(':')).trim();
            String arg = step.substring(step.indexOf(':') + 1).trim();
            if (verb.equals("tap")) {
                View view = find(arg);
                // as a touch does, the tap reaches the nearest clickable view up from the one named
                while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                if (view != null) view.performClick();
                else if (!tapLink(arg)) System.out.println("[example] no view " + arg);
            } else if (verb.equals("type")) {
                View view = find(arg.substring(0, arg.indexOf('=')));
                String text = arg.substring(arg.indexOf('=') + 1);
                // {sms:MOBILE} is the code the server last sent to MOBILE, as the player reads it.
                if (text.startsWith("{sms:")) text = server.smsCode(text.substring(5, text.length() - 1));
                if (view instanceof EditText) ((EditText) view).setText(text);
                else System.out.println("[example] no text field " + arg);
            } else if (verb.equals("back")) {
                List<View> roots = windows();
                roots.get(roots.size() - 1).dispatchWindowFocusChanged(true);
            } else if (verb.equals("heartbeat")) {
                AccountToken token = CyvaTixChannelSDK.getInstance().getAccountToken();
                if (token == null) System.out.println("[example] nobody signed in");
                else server.setHeartbeatCode(token.getUid(), Integer.parseInt(arg));
            } else if (verb.equals("wait")) {
                idle(Long.parseLong(arg));
            } else if (verb.equals("shot")) {
                shot(arg);
            } else {
                System.out.println("[example] unknown step " + step);
            }
            idle(200);
            print();
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Idles the main looper for ms, its clock along with real time, granting permission requests. */
    private void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("[system] permissions allowed: " + Arrays.toString(request.requestedPermissions));
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            activities();
            downloads();
            Thread.sleep(10);
        }
    }

    /** As the system's DownloadManager does: fetches each new request's file and marks it done. */
    private void downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        for (; downloads < manager.getRequestCount(); downloads++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(downloads));
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                File file = new File(request.getDestination().getPath());
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.setTotalSize(file.length());
                request.setBytesSoFar(file.length());
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                System.out.println("[system] downloaded " + request.getUri() + " to " + file.getName() + " (" + file.length() + " bytes)");
            } catch (IOException e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
                System.out.println("[system] download failed: " + request.getUri() + " " + e);
            }
        }
    }

    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) roots.add(root);
        }
        return roots;
    }

    /**
     * The view named so in the topmost window that has one: id name, tag, then text; else the
     * topmost window printed under that name (e.g. "window", the floating icon).
     */
    private View find(String name) {
        List<View> roots = windows();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View view = find(roots.get(i), name, pass == 1);
                if (view != null) return view;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (name.equals(windowName(roots.get(i)))) return roots.get(i);
        }
        return null;
    }

    private View find(View view, String name, boolean byText) {
        if (!view.isShown()) return null;
        if (byText ? view instanceof TextView && ((TextView) view).getText().toString().trim().equals(name)
                : name.equals(view.getTag()) || view.getId() > 0 && name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name, byText);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() {
        for (View root : windows()) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("[" + windowName(root) + "] " + String.join(" | ", texts));
        }
        for (WebView web : webViews()) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url == null || url.equals(shownPage)) continue;
            shownPage = url;
            String page = page(web);
            System.out.println("[web] " + url + " " + (page == null ? "" : page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ")));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private String shownPage;

    /** The shown WebViews, bottom window first. */
    private static List<WebView> webViews() {
        List<WebView> found = new ArrayList<>();
        for (View root : windows()) collect(root, found);
        return found;
    }

    private static void collect(View view, List<WebView> out) {
        if (!view.isShown()) return;
        if (view instanceof WebView) out.add((WebView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The page a WebView loaded, fetched as it would with its extra headers; null for none. */
    private static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null || !url.startsWith("http")) return null;
        try {
            URLConnection connection = new URL(url).openConnection();
            Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
            if (headers != null) headers.forEach(connection::setRequestProperty);
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return e.toString();
        }
    }

    /** Taps the link named text on the page of the topmost WebView that has one: its client is asked first. */
    private static boolean tapLink(String text) {
        List<WebView> webs = webViews();
        for (int i = webs.size() - 1; i >= 0; i--) {
            WebView web = webs.get(i);
            String page = page(web);
            Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page == null ? "" : page);
            if (!link.find()) continue;
            if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1))) web.loadUrl(link.group(1));
            return true;
        }
        return false;
    }

    /**
     * As the system does: prints each activity started, runs those of this app, and hands the
     * result of a finished one started for a result back to the example.
     */
    @SuppressWarnings("unchecked")
    private void activities() {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            Intent intent = started.intent;
            System.out.println("[started] " + intent.getAction() + " " + intent.getDataString() + " " + intent.getComponent());
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity.getPackageName())) continue;
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                launched.add(Robolectric.buildActivity(type, intent).setup());
                requestCodes.add(started.requestCode);
            } catch (ClassNotFoundException e) {
                System.out.println("[example] no activity " + intent.getComponent().getClassName());
            }
        }
        for (int i = launched.size() - 1; i >= 0; i--) {
            Activity finished = launched.get(i).get();
            if (!finished.isFinishing()) continue;
            if (requestCodes.get(i) >= 0) {
                shadowOf(activity).callOnActivityResult(requestCodes.get(i), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            }
            launched.remove(i).pause().stop().destroy();
            requestCodes.remove(i);
        }
    }

    private String windowName(View root) {
        if (root == activity.getWindow().getDecorView()) return "activity";
        for (ActivityController<? extends Activity> other : launched) {
            if (other.get().getWindow().getDecorView() == root) return other.get().getClass().getSimpleName();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView() == root) return dialog.getClass().getSimpleName();
        }
        return "window";
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) out.add(text.getText().toString().replace('\n', ' '));
            else if (text instanceof EditText && text.getHint() != null) out.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws every window, the activity first, dialogs centred over a dimmed screen, into a PNG. */
    private static void shot(String file) throws Exception {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Nothing draws the windows between steps; drawables that animate from their first draw
        // (Glide's cross-fades from the placeholder) are drawn once and given a second to finish.
        for (View root : windows()) root.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                if (at[0] == 0 && at[1] == 0 && root.getWidth() < width && root.getHeight() < height) {
                    at[0] = (width - root.getWidth()) / 2;
                    at[1] = (height - root.getHeight()) / 2;
                }
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(file);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[shot] " + out.getPath() + " " + width + "x" + height);
    }
}
