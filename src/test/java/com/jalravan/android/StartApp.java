/*
 * Drives the app as a single Robolectric test started from main. run loops over three steps. It
 * builds the activity for the latest intent and moves the previous activity through pause and
 * stop. It then lets waitForNext advance the main looper in 20 ms slices, delivering
 * started-service intents and returning the next started activity. After each wait, show renders
 * and lists the current screen. When nothing new started, a line from standard input picks a view
 * to tap or an intent to start. The static services map is filled by run for the bound step
 * service and by waitForNext for every service started later.
 */
package com.jalravan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import name.bagi.levente.pedometer.StepService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: starts the backend replacement, then runs the app on Robolectric from the
 * manifest's launcher activity (or the activity named as the argument, like `am start`) and follows
 * the activities the app starts, running the services it starts. For each screen it prints the
 * activity and the texts it shows and writes target/screens/NN-Activity.png. When the app waits,
 * a line typed on the input taps the view showing that text (in the dialog shown, if one is).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts screenshots so the file names sort in the order the screens appeared, starting at 01.
     */
    private int screens;
    /** the services the app started, each created once, as the system keeps them */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * A rising start id for each onStartCommand, numbered the way the system numbers starts.
     */
    private static int startId;
    /**
     * The last toast printed, so a toast is printed once and not again on every later screen.
     */
    private Toast toast;

    public static void main(String[] args) throws Exception {
        // read in the Robolectric sandbox, which has its own copy of this class's statics
        System.setProperty("start.activity", args.length > 0 ? args[0].trim() : "");
        backend.BackendServer.main(new String[] {"8080", "--also-port-80"});
        // JUnitCore runs the run test under the Robolectric runner named in RunWith.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed; System.exit also ends any threads still
        // running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host binds the step service as Android would
        ServiceController<StepService> steps = Robolectric.buildService(StepService.class).create();
        // Stored so that a later startService for StepService reaches this same instance instead
        // of creating a second one.
        services.put(StepService.class.getName(), steps);
        // Robolectric hands this binder to any bindService for the component, so every client gets
        // the service created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class),
                steps.get().onBind(null));
        // every data source has a duration, as a phone's decoder finds one: songs play, end and move on
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        String activity = System.getProperty("start.activity", "");
        // Without an argument the manifest's launcher intent is used; with one, it is parsed like
        // an am start line, e.g. .Screen --es mode x.
        Intent intent = activity.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : amStart(app, activity);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        ActivityController<? extends Activity> shown = null;
        while (true) {
            if (intent != null) {
                // An intent that no activity of the app resolves is only printed, and the current
                // screen stays.
                ComponentName component = intent.resolveActivity(app.getPackageManager());
                if (component == null) {
                    System.out.println("(not an activity of the app) " + intent);
                } else {
                    // The old activity is paused before the new one is set up and stopped after
                    // it, the order Android uses; it is destroyed only if it called finish.
                    ActivityController<? extends Activity> left = shown == null ? null : shown.pause();
                    shown = Robolectric.buildActivity(
                            Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
                    if (left != null && left.stop().get().isFinishing()) {
                        left.destroy();
                    }
                }
            }
            // Four seconds without a new activity counts as the app waiting.
            intent = waitForNext(app, 4000);
            // No activity was ever shown, e.g. because there was no launcher intent or it did not
            // resolve, so there is nothing to drive.
            if (shown == null) {
                return;
            }
            // Runs after every wait, even when a new intent came, so each screen is recorded
            // before it is left.
            show(shown.get());
            if (intent == null) {
                // A finishing activity with nothing started after it ends the run, as when the app
                // closes.
                if (shown.get().isFinishing()) {
                    return;
                }
                System.out.println("(waiting: type a text shown to tap it)");
                String line = input.readLine();
                // End of input ends the run.
                if (line == null) {
                    return;
                }
                if (line.startsWith("am start ")) {
                    intent = amStart(app, line.substring("am start ".length()).trim());
                    // continue skips the wait, so the top of the loop builds the activity at once.
                    continue;
                }
                Dialog dialog = ShadowDialog.getLatestDialog(); // a dialog shown over the screen takes the tap
                // The match is exact on TextView text or content description, and the first match
                // in depth-first order wins.
                View view = find(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                        : shown.get().getWindow().getDecorView(), line.trim());
                // Climbs to the nearest clickable ancestor, since a label inside a clickable row
                // is often not clickable itself; passing the root without finding one gives null.
                while (view != null && !view.isClickable()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    System.out.println("(nothing to tap shows \"" + line.trim() + "\")");
                } else {
                    view.performClick();
                }
            }
        }
    }

    /** "<activity> [--es|--ei|--ez key value]...", as am start takes them. */
    private static Intent amStart(Application app, String command) {
        // Words are split on whitespace, so an extra's value cannot contain a space.
        String[] words = command.split("\\s+");
        // A leading dot is resolved against the app's package, so .Screen becomes the package name
        // followed by .Screen.
        Intent intent = new Intent().setClassName(app, words[0].startsWith(".") ? app.getPackageName() + words[0] : words[0]);
        // Flags are read as triples of flag, key and value, and an incomplete triple at the end is
        // ignored. Every flag except --ei and --ez, --es included, gives a string extra.
        for (int i = 1; i + 2 < words.length; i += 3) {
            String key = words[i + 1], value = words[i + 2];
            if ("--ei".equals(words[i])) {
                // parseInt throws on a value that is not a number, which fails the test and ends
                // the run.
                intent.putExtra(key, Integer.parseInt(value));
            } else if ("--ez".equals(words[i])) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    /** Runs the app for quietMillis, or until it starts an activity. */
    private static Intent waitForNext(Application app, long quietMillis) throws Exception {
        // Time advances 20 ms at a time, so work posted to the looper can start services and
        // activities within each slice; the sleep gives background threads real time to run.
        for (long waited = 0; waited < quietMillis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // the system's part: startService's intents go to their service's onStartCommand
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                String name = started.getComponent().getClassName();
                // The first intent for a service creates it and later ones reuse it, so the
                // service keeps its state between starts.
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
                }
                services.get(name).withIntent(started).startCommand(0, ++startId);
            }
            // Only one started activity is taken per call; any others wait for the next call.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // null means the app stayed quiet for the whole period.
        return null;
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Measured and laid out by hand at the configured size: 360 by 640 dp at xhdpi gives 720
        // by 1280 pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Example: the third screen shown overall, from an activity class Foo, is saved as
        // 03-Foo.png.
        File png = new File("target/screens", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        System.out.println("== " + activity.getClass().getName() + "  (" + png + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // Only the latest dialog is listed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> shown = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), shown);
            System.out.println("   (dialog) " + String.join(" | ", shown));
        }
        // Compared by reference, so a new toast is printed once even if its text repeats an
        // earlier one.
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View view, List<String> texts) {
        // Hidden views and everything under them are left out.
        if (!view.isShown()) {
            return;
        }
        // Views that are not TextViews contribute their content description instead, as icon
        // buttons often have one.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        // A hidden view cannot be tapped, so its subtree is not searched.
        if (!view.isShown()) {
            return null;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && text.equals(shown.toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
