/*
 * Checks the best-layout screens against the local stub, which serves the base lists and the PNG
 * images. The town hall and builder hall galleries load a list for the chosen hall. Each thumbnail
 * takes taps only once its image has loaded, and a tap opens BestLayoutDetailActivity with the
 * high-resolution URL. The detail screen can start FloatingWindowService, which shows the image in
 * an overlay window and switches to a new image when it gets another start intent. Each test
 * starts its own stub, and the shared ImageLoader singleton is destroyed afterwards.
 */
package com.elrilio.www.clashtracker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Adapters.VillageImagesAdapter;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.elrilio.www.clashtracker.Utilities.Services.FloatingWindowService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class BestLayoutsTest {

    private ApiStubServer server;
    /**
     * JUnit builds a new instance for each test, so this reads the application Robolectric has set
     * up for that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start();
        PreferenceHandler.saveCoreUrl(context, server.getUrl());
    }

    @After
    public void stopServer() {
        // ImageLoader is a process-wide singleton; destroying it keeps one test's loader state out
        // of the next.
        ImageLoader.getInstance().destroy();
        server.stop();
    }

    /**
     * Unlike a plain poll, this ends by asserting the condition, so a timeout after about five
     * seconds (100 rounds of 50 ms) fails the test right here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String loadingText(Activity gallery) {
        return ((TextView) gallery.findViewById(R.id.text_loading_text)).getText().toString();
    }

    private static RecyclerView grid(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.rv_normal_base_container);
    }

    /** A thumbnail takes taps once it has loaded. */
    private static boolean loadedOne(Activity gallery) {
        // Requiring exactly one child means the grid holds a single base for the chosen hall, and
        // the listener shows that its thumbnail has finished loading.
        return grid(gallery).getChildCount() == 1 && grid(gallery).getChildAt(0).hasOnClickListeners();
    }

    /**
     * Compares the view's bitmap with the same file freshly downloaded from the stub and decoded,
     * using Bitmap.sameAs, which compares size, config and pixels. A missing or non-bitmap
     * drawable gives false so that waitFor keeps polling. Download errors become an
     * AssertionError, so they are not retried.
     */
    private boolean shows(ImageView view, String imagePath) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return false;
        try (InputStream in = new URL(server.getUrl() + imagePath).openStream()) {
            Bitmap expected = BitmapFactory.decodeStream(in);
            return ((BitmapDrawable) drawable).getBitmap().sameAs(expected);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void townHallGalleryShowsChosenTypeAndHallAndOpensLargeImage() throws Exception {
        Intent war = new Intent(context, NormalBaseGallaryActivity.class).putExtra("baseType", "warBase");
        NormalBaseGallaryActivity gallery = Robolectric.buildActivity(NormalBaseGallaryActivity.class, war).setup().get();
        // The list the gallery first loads for this base type is empty on the stub, which shows as
        // "No bases found".
        waitFor(() -> loadingText(gallery).equals("No bases found"));

        // Tapping the town hall 11 tile reloads the grid with the single war base the stub has for
        // that hall.
        gallery.findViewById(R.id.linear_container_townhall_11).performClick();
        waitFor(() -> loadedOne(gallery));

        grid(gallery).getChildAt(0).performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(BestLayoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent carries the high-resolution URL, made from the stub URL and the image path,
        // not the thumbnail URL.
        assertEquals(server.getUrl() + "images/bases/war_high.png", detail.getStringExtra("imageUrl"));

        // Without a base type the gallery shows home village bases, for the town hall picked above.
        NormalBaseGallaryActivity home = Robolectric.buildActivity(NormalBaseGallaryActivity.class).setup().get();
        // This gallery gets no intent extras, so seeing two children confirms both the default
        // type and the remembered hall.
        waitFor(() -> grid(home).getChildCount() == 2);
    }

    @Test
    public void builderGalleryShowsChosenHall() throws Exception {
        BuilderbaseGalleryActivity gallery = Robolectric.buildActivity(BuilderbaseGalleryActivity.class).setup().get();
        waitFor(() -> loadingText(gallery).equals("No bases found"));

        gallery.findViewById(R.id.linear_container_builderhall_4).performClick();
        waitFor(() -> loadedOne(gallery));
        grid(gallery).getChildAt(0).performClick();
        // The builder gallery follows the same path: pick hall 4, wait for the one thumbnail, and
        // the tap passes its high-resolution URL.
        assertEquals(server.getUrl() + "images/bases/builder_high.png",
                shadowOf(gallery).getNextStartedActivity().getStringExtra("imageUrl"));
    }

    @Test
    public void recycledThumbnailShowsAndOpensItsNewPosition() throws Exception {
        // A plain Activity is enough as the adapter's context, because the test only needs it to
        // record the started activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The arrays are parallel: position i shows low[i] as its thumbnail, and a tap opens
        // high[i].
        String[] low = {server.getUrl() + "images/bases/normal2_low.png", server.getUrl() + "images/bases/normal_low.png"};
        String[] high = {server.getUrl() + "images/bases/normal2_high.png", server.getUrl() + "images/bases/normal_high.png"};
        VillageImagesAdapter adapter = new VillageImagesAdapter(activity, low, high);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new GridLayoutManager(activity, 2));
        VillageImagesAdapter.MyViewHolder other = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(other, 1);
        ImageView loaded = (ImageView) other.itemView;
        // Position 1's thumbnail is loaded first, through a separate holder, so the later
        // rebinding can be given the same decoded bitmap. The identity check at the end depends on
        // this.
        waitFor(loaded::hasOnClickListeners);

        // A holder still loading position 0 is recycled for position 1, whose thumbnail is loaded.
        VillageImagesAdapter.MyViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        // Rebinding at once, without idling, leaves the load for position 0 still pending when the
        // holder moves to position 1.
        adapter.bindViewHolder(holder, 1);
        ImageView recycled = (ImageView) holder.itemView;
        // A fixed second of idling, not a condition, gives the pending position-0 load time to
        // finish and possibly overwrite the view; waiting on a condition could stop before that.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // assertSame checks that it is the same Bitmap object, not just equal pixels, so the
        // recycled view shows position 1's image and not the stale one.
        assertSame(((BitmapDrawable) loaded.getDrawable()).getBitmap(), ((BitmapDrawable) recycled.getDrawable()).getBitmap());
        recycled.performClick();
        // The tap follows the holder's latest position, opening high[1], not the high[0] it was
        // first bound to.
        assertEquals(high[1], shadowOf(activity).getNextStartedActivity().getStringExtra("imageUrl"));
    }

    private BestLayoutDetailActivity openDetail(String imagePath) throws Exception {
        Intent intent = new Intent(context, BestLayoutDetailActivity.class).putExtra("imageUrl", server.getUrl() + imagePath);
        BestLayoutDetailActivity detail = Robolectric.buildActivity(BestLayoutDetailActivity.class, intent).setup().get();
        // Waits until the photo view shows exactly this image, so callers start from a loaded
        // detail screen.
        waitFor(() -> shows((ImageView) detail.findViewById(R.id.photo_view_best_layout), imagePath));
        return detail;
    }

    @Test
    public void floatingViewerAsksLeaveThenOpensAndSwitchesLayouts() throws Exception {
        BestLayoutDetailActivity detail = openDetail("images/bases/war_high.png");

        ShadowSettings.setCanDrawOverlays(false);
        detail.findViewById(R.id.btn_floating_viewer).performClick();
        // Without the overlay permission, the button sends the user to the system
        // overlay-permission screen and starts no service.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(detail).getNextStartedActivity().getAction());
        assertNull(shadowOf(detail).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        detail.findViewById(R.id.btn_floating_viewer).performClick();
        // The intent the activity tried to start is handed to a ServiceController; startCommand(0,
        // 1) delivers it with no flags and start id 1.
        ServiceController<FloatingWindowService> viewer = Robolectric.buildService(FloatingWindowService.class,
                shadowOf(detail).getNextStartedService()).create().startCommand(0, 1);
        View window = null;
        // The service adds its window through the WindowManager, so its view is found by scanning
        // the root views for the overlay library's Window; if several match, the last one is kept.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames())
            if (WindowManagerGlobal.getInstance().getRootView(name) instanceof Window)
                window = WindowManagerGlobal.getInstance().getRootView(name);
        ImageView floating = (ImageView) window.findViewById(R.id.photo_view_best_layout);
        waitFor(() -> shows(floating, "images/bases/war_high.png"));

        BestLayoutDetailActivity other = openDetail("images/bases/normal_high.png");
        other.findViewById(R.id.btn_floating_viewer).performClick();
        // The second intent goes to the same service instance (start id 2). The assertion below
        // checks the view captured from the first window, so the existing window changes its image
        // instead of a new window opening.
        viewer.withIntent(shadowOf(other).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> shows(floating, "images/bases/normal_high.png"));
        viewer.destroy();
    }
}
