/*
 * Shows each home-screen widget's saved player stats and refreshes them from a web API when the
 * refresh area is tapped. updateAppWidget reads seven values stored per widget id, fills a
 * RemoteViews, binds the refresh container to a broadcast whose action is WIDGET_REFRESH_BUTTON
 * plus the widget id, and pushes the views. onReceive reads the id back out of that action, shows
 * the refresh animation and calls getPlayerInfo. Its Retrofit callbacks save the new values and
 * call updateAppWidget again, and onDeleted clears the same per-widget values that updateAppWidget
 * reads.
 */
package com.elrilio.www.clashtracker.UI.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implementation of App Widget functionality.
 */
public class PlayerBasicDetailsWidget extends AppWidgetProvider {

    /**
     * Prefix of the per-widget refresh action; for widget id 7 the action is
     * "refreshButtonInWidget_7", and onReceive strips the prefix to recover 7.
     */
    private static final String WIDGET_REFRESH_BUTTON
            = "refreshButtonInWidget_";

    /**
     * Redraws one widget entirely from stored preferences, with no network use except the league
     * image, so calling it after a refresh also puts ic_refresh back over the animation.
     */
    public static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager,
                                final int appWidgetId) {

        CharSequence playerName =PreferenceHandler.loadPlayerName(context, appWidgetId),
                     playerTag = PreferenceHandler.loadPlayerTag(context, appWidgetId),
                     troopsDonated = PreferenceHandler.loadPlayerDonationCount(context, appWidgetId),
                     warStars = PreferenceHandler.loadPlayerWarStars(context, appWidgetId),
                     leagueImageUrl = PreferenceHandler.loadPlayerLeague(context, appWidgetId),
                     currentTrophy = PreferenceHandler.loadPlayerCurrentTrophy(context, appWidgetId),
                     experienceLevel = PreferenceHandler.loadPlayerExperience(context, appWidgetId);

        // Construct the RemoteViews object
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.player_basic_details_widget);

        views.setTextViewText(R.id.text_widget_player_name, playerName);
        // String.valueOf turns the stored CharSequence into the String the tag formatter takes; a
        // null value becomes the text "null".
        views.setTextViewText(R.id.text_widget_player_tag, CoreUtilities.tagShowCaseConverter(String.valueOf(playerTag)));
        views.setTextViewText(R.id.text_widget_troops_donated, troopsDonated);
        views.setTextViewText(R.id.text_widget_war_stars, warStars);
        views.setTextViewText(R.id.text_widget_current_trophy, CoreUtilities.getCleanedCurrentTrophies(String.valueOf(currentTrophy)));
        views.setTextViewText(R.id.text_widget_experience_level, experienceLevel);
        views.setImageViewResource(R.id.img_widget_refresh, R.drawable.ic_refresh);
        // Each widget gets a different action string, so the PendingIntents stay distinct even
        // though they share request code 0; a tap on one widget's refresh area refreshes only that
        // widget.
        views.setOnClickPendingIntent(R.id.relative_refresh_img_container
                , getPendingSelfIntent(context, WIDGET_REFRESH_BUTTON + String.valueOf(appWidgetId)));

        // Three outcomes: an empty URL shows the empty-league image, an URL while offline shows
        // the failure image, and only an URL while online starts a download.
        if (!leagueImageUrl.equals("")) {
            if (CoreUtilities.isInternetAvailable(context)) {
                // loading league image on design in widget
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.img_league_loading_failed)
                        .showImageOnFail(R.drawable.img_league_loading_failed)
                        .showImageOnLoading(R.drawable.animation_progress_second)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                ImageSize minImageSize = new ImageSize(30, 30); // result Bitmap will be fit to this size
                ImageLoader imageloader = ImageLoader.getInstance();
                // ImageLoader is a process-wide singleton that must be initialised before
                // loadImage; it is initialised lazily here with the default configuration the
                // first time any widget needs an image.
                if (!imageloader.isInited()) {
                    imageloader.init(ImageLoaderConfiguration.createDefault(context));
                }
                // The load is asynchronous, so this method goes on and pushes the views without
                // the league bitmap first; the listener then edits the same views object and
                // pushes it a second time.
                ImageLoader.getInstance().loadImage(String.valueOf(leagueImageUrl), minImageSize, defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The captured views object still holds every text and the click binding
                        // set above, so this full update keeps them while adding the bitmap.
                        views.setImageViewBitmap(R.id.img_widget_current_league, loadedImage);
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed download replaces the loading animation with the failure image,
                        // so the widget never stays on the progress drawable.
                        views.setImageViewResource(R.id.img_widget_current_league, R.drawable.img_league_loading_failed);
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }
                });

            }else {
                views.setImageViewResource(R.id.img_widget_current_league, R.drawable.img_league_loading_failed);
            }
        }else {
            views.setImageViewResource(R.id.img_widget_current_league, R.drawable.img_empty_league);
        }
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }



    /**
     * Builds an explicit broadcast back to this provider; only the action varies between widgets,
     * since the request code and flags are both 0.
     */
    protected static PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, PlayerBasicDetailsWidget.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is rebuilt on its own from its own stored values; an empty array does
            // nothing.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes the same seven per-widget values that updateAppWidget loads, so a deleted widget
        // id leaves no stored player data behind.
        for (int appWidgetId : appWidgetIds) {
            PreferenceHandler.removePlayerExperience(context, appWidgetId);
            PreferenceHandler.removePlayerName(context, appWidgetId);
            PreferenceHandler.removePlayerTag(context, appWidgetId);
            PreferenceHandler.removePlayerDonationCount(context, appWidgetId);
            PreferenceHandler.removePlayerWarStars(context, appWidgetId);
            PreferenceHandler.removePlayerLeague(context, appWidgetId);
            PreferenceHandler.removePlayerCurrentTrophy(context, appWidgetId);
        }
    }

    // This method is called when the BroadcastReceiver is receiving an Intent broadcast.
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles the standard widget broadcasts and dispatches them to onUpdate
        // and onDeleted, so it must run before the custom action check.
        super.onReceive(context, intent);

        // The refresh action carries the widget id as its suffix.
        final String action = intent.getAction();

        // Actions without the refresh prefix, such as the system's widget broadcasts, fall through
        // here untouched.
        if (action.startsWith(WIDGET_REFRESH_BUTTON)) {
            if (CoreUtilities.isInternetAvailable(context)) {
                // For "refreshButtonInWidget_12" the prefix is 22 characters long, so
                // substring(22) gives "12".
                int appWidgetId = Integer.parseInt(action.substring(WIDGET_REFRESH_BUTTON.length()));
                final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.player_basic_details_widget);
                // Swaps the refresh icon for its animation before the request, keeping the rest of
                // the widget; the next updateAppWidget call from getPlayerInfo's callbacks resets it
                // to ic_refresh.
                views.setImageViewResource(R.id.img_widget_refresh, R.drawable.animation_widget_refresh);
                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // A partial update merges only the refresh icon change into the widget already
                // shown, instead of replacing the whole layout with a mostly empty one.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                getPlayerInfo(appWidgetId, context);
            }else
                Boast.makeText(context, "Please check your internet connection"
                        , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a Retrofit client per request, using the base URL held in preferences, and fetches
     * the player for the tag stored under this widget id; enqueue returns at once and the
     * callbacks run later.
     */
    public void getPlayerInfo(final int widgetId, final Context context){
        //Creating a retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(context)) // added from core preference
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .build();

        //creating the api interface
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);

        //fetching the player's details for the stored tag
        Call<TagRegisterResponseModal> call = non_sticky_caller.getUser(PreferenceHandler.loadPlayerTag(context, widgetId));
        call.enqueue(new Callback<TagRegisterResponseModal>() {
            @Override
            public void onResponse(Call<TagRegisterResponseModal> call, Response<TagRegisterResponseModal> response) {

                // Any status other than 200 leaves the saved values unchanged and redraws the widget
                // from them, which stops the refresh animation.
                if (response.code() == 200) {
                    // All saves happen before the redraw below, because updateAppWidget reads its
                    // values only from preferences.
                    PreferenceHandler.savePlayerName(context, widgetId, response.body().getPlayerName());
                    // The tag is re-saved from the stored tag passed through splitPlayerTag, not
                    // from the response body.
                    PreferenceHandler.savePlayerTag(context, widgetId
                            ,CoreUtilities.splitPlayerTag(PreferenceHandler.loadPlayerTag(context, widgetId)));
                    PreferenceHandler.savePlayerDonationCount(context, widgetId, response.body().getDonations());
                    PreferenceHandler.savePlayerWarStars(context, widgetId, response.body().getWarStars());
                    PreferenceHandler.savePlayerLeague(context, widgetId, response.body().getImageurl());
                    PreferenceHandler.savePlayerCurrentTrophy(context, widgetId, response.body().getTrophies());
                    PreferenceHandler.savePlayerExperience(context, widgetId, response.body().getExperienceLevel());

                    final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    // Redraws from the freshly saved values and, through the league image load,
                    // may push the widget a second time.
                    updateAppWidget(context, appWidgetManager, widgetId);

                    Boast.makeText(context, "Player's details updated successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    // Redraws from the unchanged values only to replace the refresh animation with
                    // the static icon.
                    updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId);
                }
            }

            @Override
            public void onFailure(Call<TagRegisterResponseModal> call, Throwable t) {

                final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // A network or parsing failure also redraws from the old values, so the animation
                // stops, then tells the user to retry.
                updateAppWidget(context, appWidgetManager, widgetId);

                Boast.makeText(context, "Update failed. Please try again."
                        , Toast.LENGTH_SHORT).show();
            }
        });
    }

}
