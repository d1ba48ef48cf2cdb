/*
 * Loads one layout image from the url in the "imageUrl" extra into a zoomable PhotoView and, on a
 * button tap, hands that url to the floating window service. Universal Image Loader is set up on
 * first use with a default configuration and caches the image in memory and on disk. The tap first
 * checks the overlay permission on Android 6 and later, then saves the url as the last best
 * layout, then either sends it to the running floating window or starts the window.
 */
package com.elrilio.www.clashtracker.UI;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.elrilio.www.clashtracker.Utilities.Services.FloatingWindowService;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import wei.mark.standout.StandOutWindow;

/**
 * Shows the high-quality image of a best layout ("imageUrl" extra) and opens it in the floating
 * viewer.
 */
public class BestLayoutDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept in a field because onClick both saves it and sends it on.
     */
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_best_layout_detail_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Best layout");

        imageUrl = getIntent().getStringExtra("imageUrl");

        // The loading animation shows while the image loads and the fallback image if it fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.animation_progress)
                .showImageOnFail(R.drawable.img_league_loading_failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader imageloader = ImageLoader.getInstance();
        // ImageLoader is a shared singleton and displayImage needs it initialised, so a default
        // configuration is set only on first use.
        if (!imageloader.isInited())
            imageloader.init(ImageLoaderConfiguration.createDefault(this));
        imageloader.displayImage(imageUrl, (PhotoView) findViewById(R.id.photo_view_best_layout), options);

        findViewById(R.id.btn_floating_viewer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // From Android 6 on, the user has to allow drawing over other apps first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
            // Returns without saving or showing anything; the user has to tap again after granting
            // the permission.
            return;
        }

        PreferenceHandler.saveLastBestLayoutUrl(this, imageUrl);

        // A running window gets the new url as a Bundle under request code 100, sent from and to
        // the default window id, so it is not restarted.
        if (FloatingWindowService.RUNNING) {
            Bundle data = new Bundle();
            data.putString("imageUrl", imageUrl);
            StandOutWindow.sendData(this, FloatingWindowService.class, StandOutWindow.DEFAULT_ID, 100, data,
                    FloatingWindowService.class, StandOutWindow.DEFAULT_ID);
        } else {
            // Otherwise the default window is started; this call passes no url, which is available
            // only through the preference saved above.
            StandOutWindow.show(this, FloatingWindowService.class, StandOutWindow.DEFAULT_ID);
        }
    }
}
