/*
 * Stands in for one game process per test: before wires a recording Result into each IFManager
 * callback and builds the activity, init and answerPermissions make the calls a game makes to the
 * facade, and after or relaunch tear that state down through endProcess. await is how tests let
 * time pass, running the Robolectric main looper while background work goes on in real time. The
 * singleton reset reads private SDK fields by name and by nested holder class, so it depends on
 * those names.
 */
package sdktest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyvatix.opensdk.entity.AccountToken;
import com.cyvatix.opensdk.entity.PaymentToken;
import com.cyvatix.opensdk.interfaces.ApiCallback;
import com.cyvatix.opensdk.interfaces.IFManager;
import com.cyvatix.sdk.CyvaTixChannelSDK;
import com.cyvatix.sdk.inner.account.channel.PhoneAuthAccount;
import com.cyvatix.sdk.inner.account.ui.v1.DialogController;
import com.cyvatix.sdk.inner.account.ui.v2.V2DialogController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import lorrolio.AdSdkManager;
import lorrolio.BannerAdManager;
import lorrolio.ControllerCenter;
import lorrolio.FullScreenVideoAdManager;
import lorrolio.InterstitialAdManager;
import lorrolio.NativeAdLoader;
import lorrolio.RewardedVideoManager;
import lorrolio.SdkConfig;
import lorrolio.SplashAdManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sdkserver.SdkServer;

/**
 * The game's side for tests: {@code @Rule public SdkTestSupport sdk = new SdkTestSupport();}
 * starts the server stand-in with APP_KEY, builds a game activity and registers a recording
 * callback per IFManager operation, with debug and the launch treaty off; after the test the game
 * is destroyed, the server stopped and the SDK's singletons dropped, so that each test starts as
 * a new process would.
 */
public class SdkTestSupport extends ExternalResource {

    public static final String APP_ID = "example_app";
    public static final String APP_KEY = "example_app_key";

    /** A recorded callback: the last result, and how many came. */
    public static class Result<T> implements ApiCallback<T> {
        /**
         * Volatile because answers may come on threads other than the test's; each answer writes
         * only its own fields, so after a success, code and msg still hold the last failure's
         * values.
         */
        public volatile int calls;
        public volatile boolean success;
        public volatile T data;
        public volatile int code;
        public volatile String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            success = true;
            calls++;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            success = false;
            calls++;
        }
    }

    public final CyvaTixChannelSDK sdk = CyvaTixChannelSDK.getInstance();
    public final Result<Void> init = new Result<>();
    public final Result<AccountToken> signIn = new Result<>();
    public final Result<Integer> signOut = new Result<>();
    public final Result<AccountToken> binding = new Result<>();
    public final Result<AccountToken> realName = new Result<>();
    public final Result<PaymentToken> payment = new Result<>();
    public SdkServer server;
    public Activity activity;
    /**
     * The request last forwarded to the SDK, kept so that no request is answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Override
    protected void before() throws Throwable {
        server = SdkServer.start(APP_KEY);
        // setup() takes the activity through create, start and resume, so dialogs can show on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IFManager.setInitCallback(init);
        IFManager.setSignInCallback(signIn);
        IFManager.setSignOutCallback(signOut);
        IFManager.setBindingCallback(binding);
        IFManager.setRealNameAuthCallback(realName);
        IFManager.setPaymentCallback(payment);
        sdk.setDebug(false);
        sdk.setAppLaunchTreatyEnable(false);
    }

    @Override
    protected void after() {
        endProcess();
        server.stop();
    }

    /**
     * The game ends and starts again with the same server and saved preferences: a new process
     * and a new activity; false unless init succeeds again.
     */
    public boolean relaunch() {
        endProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reset so that init's wait sees the new process's answer, not the count left from the
        // earlier launch.
        init.calls = 0;
        return init();
    }

    /** Drops the SDK's singletons (its heartbeat stopped), as the end of the process would. */
    private void endProcess() {
        sdk.onDestroy(activity);
        try {
            Field instance = ControllerCenter.class.getDeclaredField("instance");
            instance.setAccessible(true);
            ControllerCenter center = (ControllerCenter) instance.get(null);
            Field heartbeat = ControllerCenter.class.getDeclaredField("heartbeatExecutor");
            heartbeat.setAccessible(true);
            // The heartbeat executor is stopped before the instance is dropped, so its tasks do
            // not carry on into the next test.
            if (center != null && heartbeat.get(center) != null) ((ExecutorService) heartbeat.get(center)).shutdownNow();
            instance.set(null, null);
            renew(SdkConfig.class, V2DialogController.class, DialogController.class, PhoneAuthAccount.class,
                    AdSdkManager.class, RewardedVideoManager.class, FullScreenVideoAdManager.class,
                    SplashAdManager.class, BannerAdManager.class, InterstitialAdManager.class, NativeAdLoader.class);
        } catch (ReflectiveOperationException e) {
            // A renamed field or a missing constructor fails the test here rather than leaving an
            // old singleton in place.
            throw new IllegalStateException(e);
        }
    }

    /** Puts a new instance in each singleton holder's field of that type. */
    private static void renew(Class<?>... types) throws ReflectiveOperationException {
        for (Class<?> type : types) {
            // Singletons are found through the holder-class pattern: a nested class of the type
            // with a field of exactly that type gets a new instance from the no-argument
            // constructor, private or not.
            for (Class<?> holder : type.getDeclaredClasses()) {
                for (Field field : holder.getDeclaredFields()) {
                    if (field.getType() != type) continue;
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.setAccessible(true);
                    // Written with a null target, so the field must be static; Field.set refuses a
                    // static final field even when it is accessible.
                    field.set(null, constructor.newInstance());
                }
            }
        }
    }

    /** initial(activity, APP_ID, APP_KEY), the permission request granted; true once init succeeded. */
    public boolean init() {
        sdk.initial(activity, APP_ID, APP_KEY);
        // Answered at once, so the SDK's request must already be pending when initial returns;
        // otherwise nothing is forwarded.
        answerPermissions(true);
        // Waits for any init answer, then reports whether it was a success.
        return await(() -> init.calls > 0, 10000) && init.success;
    }

    /**
     * Answers the SDK's pending permission request as the game does, by forwarding
     * onRequestPermissionsResult to the facade; false when none is pending.
     */
    public boolean answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // getLastRequestedPermission keeps returning the same request after it is answered, hence
        // the comparison.
        if (request == null || request == answered) return false;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application makes later permission checks agree with the results
        // passed on; a denial changes nothing there.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Idles the main looper (its clock along with real time) until condition holds; false after ms. */
    public static boolean await(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Advances the looper's clock by 10 ms and runs whatever became due before each check,
            // so even a condition that is already true costs one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return true;
            // The deadline is tested after the condition, which gives the condition one last look;
            // with ms 2000, each round takes at least 10 ms, so there are about 200 rounds at
            // most.
            if (System.currentTimeMillis() > end) return false;
            try {
                // Lets background threads work between steps, since otherwise the test thread only
                // runs the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up, as on a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
