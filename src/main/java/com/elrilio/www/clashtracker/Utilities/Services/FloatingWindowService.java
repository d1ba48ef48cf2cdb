/*
 * Shows a floating, movable, pinch-resizable overlay window that displays a zoomable layout image,
 * built on the StandOut window library. When the library creates a window, createAndAttachView
 * inflates the layout, takes the PhotoView and loads the URL last saved in PreferenceHandler
 * through loadImage. Other windows can send request code 100 with an "imageUrl" extra to swap the
 * picture. The persistent notification closes the window, and the hidden notification restores it.
 * The static RUNNING flag tracks whether the service exists.
 */
package com.elrilio.www.clashtracker.Utilities.Services;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class FloatingWindowService extends StandOutWindow {

    /**
     * Set after super.onCreate and cleared after super.onDestroy, so other classes can check
     * whether this service is alive.
     */
    public static boolean RUNNING = false;
    /**
     * Assigned only in createAndAttachView; onReceiveData and the loader callbacks use it, so they
     * depend on a window having been created first.
     */
    PhotoView pvBaseImage;
    /**
     * Holds only the URL loaded at window creation; onReceiveData declares a local of the same
     * name, so this field is not updated by later loads.
     */
    String imageUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        RUNNING = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RUNNING = false;
    }

    @Override
    public String getAppName() {
        return "Layout Viewer";
    }

    @Override
    public int getAppIcon() {
        return R.mipmap.ic_launcher_round;
    }

    @Override
    public String getTitle(int id) {
        return getAppName();
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_floating_window, frame, true);

        pvBaseImage = (PhotoView) view.findViewById(R.id.photo_view_best_layout);

        imageUrl = PreferenceHandler.loadLastBestLayoutUrl(this);
        loadImage(imageUrl, id);
    }

    public void loadImage(String imageUrl, final Integer id) {
        // The failure drawable covers both an empty URI and a failed load, the progress animation
        // shows while loading, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_league_loading_failed)
                .showImageOnLoading(R.drawable.animation_progress)
                .showImageOnFail(R.drawable.img_league_loading_failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // ImageLoader is a singleton; it is destroyed and then initialised again with a default
        // configuration on every call, so each load starts from that fresh configuration.
        ImageLoader imageloader = ImageLoader.getInstance();
        if (imageloader != null) imageloader.destroy();
        imageloader.init(ImageLoaderConfiguration.createDefault(this));
        // String.valueOf turns a null URL into the text "null" before it reaches the loader.
        ImageLoader.getInstance().loadImage(String.valueOf(imageUrl), options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                pvBaseImage.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                pvBaseImage.setImageResource(R.drawable.img_league_loading_failed);
                // Besides showing the failure drawable, a short Boast message is shown.
                Boast.makeText(FloatingWindowService.this, "Loading failed", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // 400x300 window with a minimum size of 100x100
    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
        return new StandOutLayoutParams(id, 400, 300,
                -2147483647, -2147483647,
                100, 100);
    }

    /*
     * Return flags for this window.
     * Each flag listed here will modify the window's behavior.
     */
    @Override
    public int getFlags(int id) {
        // Each flag is a separate bit joined with OR: system decoration, dragging by the body,
        // raising on tap, hiding, staying within screen edges and pinch resizing.
        return  StandOutFlags.FLAG_DECORATION_SYSTEM
                | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP
                | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
                | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE
                | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
    }

    /*
     * Return the title for the persistent notification of this window.
     */
    @Override
    public String getPersistentNotificationTitle(int id) {
        return getAppName() + " Running";
    }

    /*
     * Return the message for the persistent notification of this window.
     */
    @Override
    public String getPersistentNotificationMessage(int id) {
        return "Click to close " + getAppName();
    }

    /*
     * Return an Intent that will be sent to this StandOutWindow service each time the persistent
     * notification is clicked; it closes the window.
     */
    @Override
    public Intent getPersistentNotificationIntent(int id) {
        return StandOutWindow.getCloseIntent(this, getClass(), id);
    }

    @Override
    public int getHiddenIcon() {
        return android.R.drawable.ic_menu_info_details;
    }

    @Override
    public String getHiddenNotificationTitle(int id) {
        return getAppName() + " is Hidden";
    }

    @Override
    public String getHiddenNotificationMessage(int id) {
        return "Click to restore " + getAppName();
    }

    @Override
    public Intent getHiddenNotificationIntent(int id) {
        // Restores the hidden window with the same id.
        return StandOutWindow.getShowIntent(this, getClass(), id);
    }

    @Override
    public Animation getShowAnimation(int id) {
        // An id the service already holds, such as a window coming back from hiding, slides in
        // from the left; otherwise the library's default show animation is used.
        if (isExistingId(id)) {
            return AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_in_left);
        } else {
            return super.getShowAnimation(id);
        }
    }

    @Override
    public Animation getHideAnimation(int id) {
        // Every hide slides the window out to the right, whatever the id.
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        switch (requestCode) {
            case 100: // load a new layout image into this window
                // Shows a small progress image right away so the old picture is not on screen
                // while the new one loads.
                pvBaseImage.setImageResource(R.drawable.animation_progress_mini);

                // A missing "imageUrl" key gives an empty string, which is passed to loadImage.
                String imageUrl = data.getString("imageUrl", "");
                loadImage(imageUrl, id);


                break;
            default:
                // Any other request code is only logged and leaves the window unchanged.
                Log.d("MultiWindow", "Unexpected data received.");
                break;
        }
    }
}
