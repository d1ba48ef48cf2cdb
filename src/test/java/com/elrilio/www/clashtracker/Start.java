package com.elrilio.www.clashtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiStubServer;

/**
 * The start command's host: runs the API stand-in on 127.0.0.1, points the app at it and launches
 * the manifest's launcher activity under Robolectric, as Android would from its MAIN/LAUNCHER
 * intent. With a player tag as argument it types that tag into the first-run prompt. It prints the
 * activity in front and saves a screenshot of it as target/screenshot.png.
 */
public class Start {

    public static void main(String[] args) {
        // Robolectric loads Host in its own class loader, so the tag goes by a system property.
        System.setProperty("start.tag", args.length > 0 && args[0] != null ? args[0] : "");
        // JUnitCore lets the Robolectric runner set up the Android environment for Host. Every
        // failure's trace is printed, and any failure makes the exit code 1.
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            // The core URL is saved before anything is launched, so the app's first request
            // already goes to the stub.
            ApiStubServer server = ApiStubServer.start();
            Context context = RuntimeEnvironment.getApplication();
            PreferenceHandler.saveCoreUrl(context, server.getUrl());

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            // The launcher activity is looked up from the manifest. If no activity matches,
            // resolveActivity gives null and this line throws.
            launcher.setClassName(context, context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
            Activity front = follow(launch(launcher));
            String tag = System.getProperty("start.tag");
            // The tag is typed only when one was given and the register button is on screen. If
            // the app skipped the prompt, the tag is ignored.
            if (!tag.isEmpty() && front.findViewById(R.id.button_register) != null
                    && front.findViewById(R.id.button_register).isShown()) {
                ((EditText) front.findViewById(R.id.text_player_tag)).setText(tag);
                front.findViewById(R.id.button_register).performClick();
                front = follow(front);
            }
            System.out.println("In front: " + front.getClass().getName());
            View root = front.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
            server.stop();
        }

        static Activity launch(Intent intent) throws Exception {
            // The component's class must be an Activity, or asSubclass throws. setup() takes the
            // activity through create, start and resume.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        }

        /**
         * Lets the front activity settle for five seconds, and goes on to each activity it starts.
         */
        static Activity follow(Activity front) throws Exception {
            // 100 rounds of 50 ms give about five seconds. Resetting i gives each newly launched
            // activity its own full wait.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(front).getNextStartedActivity();
                // Intents with no component are not followed.
                if (next != null && next.getComponent() != null) {
                    front = launch(next);
                    i = 0;
                }
            }
            return front;
        }
    }
}
