/*
 * A started service that keeps every placed PlayerBasicDetailsWidget refreshed with player data
 * from the server. The first start begins a repeating Handler loop, and the static
 * isServiceRunning flag stops later starts from beginning another one. Each pass reads the current
 * widget ids and hands them to getPlayerInfo. getPlayerInfo sends one asynchronous request per
 * widget, saves the reply under that widget's id in PreferenceHandler, and redraws the widget.
 * onDestroy clears the flag and drops pending callbacks, which ends the loop.
 */
package com.elrilio.www.clashtracker.Utilities.Services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.UI.Widgets.PlayerBasicDetailsWidget;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BasicWidgetUpdateService  extends Service {

    /**
     * Static, so every instance of the service sees it; it is set on the first start and cleared
     * only in onDestroy.
     */
    public static boolean isServiceRunning = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, so the
     * repeating Runnable runs on that thread.
     */
    private final Handler hnd = new Handler();


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start while the loop is already running skips this block and only falls through to the
        // super call.
        if (!isServiceRunning)
        {

            isServiceRunning = true;

            //Update player info first and call widget update later
            // The Handler belongs to this service, so this clears nothing; the flag above is what
            // prevents duplicate loops.
            hnd.removeCallbacksAndMessages(null);
            // A delay of 0 runs the first refresh as soon as the queue is free, instead of waiting
            // for the first two-minute interval.
            hnd.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //Get all the widget ids in this appwidget service
                    ComponentName thisWidget = new ComponentName(BasicWidgetUpdateService.this, PlayerBasicDetailsWidget.class);
                    // When no widgets are placed this is an empty array, so getPlayerInfo sends
                    // nothing but the loop still reposts itself.
                    int[] allWidgetIds = AppWidgetManager.getInstance(BasicWidgetUpdateService.this).getAppWidgetIds(thisWidget);

                    //Get all the updates from the server
                    getPlayerInfo(allWidgetIds);

                    // Reposts the same Runnable, so the loop runs every 120000 ms (1000 * 60 * 2)
                    // until onDestroy removes it.
                    hnd.postDelayed(this,1000 * 60 * 2); //Repeat the operation after every 2 minutes
                }
            }, 0);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before callbacks are removed, so a later start can begin a fresh
        // loop.
        isServiceRunning = false;
        hnd.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    //Update all the widgets
    public void getPlayerInfo(final int[] widgetIds){

        for (int i = 0; i < widgetIds.length; i++) {

            // The base URL is read again for each widget, so a changed preference takes effect on
            // the next pass.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(PreferenceHandler.getCoreurl(BasicWidgetUpdateService.this))
                    .addConverterFactory(GsonConverterFactory.create()).build();

            NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
            Call<TagRegisterResponseModal> call = non_sticky_caller.getUser(PreferenceHandler.loadPlayerTag(BasicWidgetUpdateService.this, widgetIds[i]));
            // The anonymous callback needs an effectively final copy of i; replies can arrive in
            // any order, and each keeps its own widget index.
            final int arrayLocation = i;
            call.enqueue(new Callback<TagRegisterResponseModal>() {
                @Override
                public void onResponse(Call<TagRegisterResponseModal> call, Response<TagRegisterResponseModal> response) {

                    // Any status other than 200 neither saves data nor redraws the widget.
                    if (response.code() == 200) {

                        PreferenceHandler.savePlayerName(BasicWidgetUpdateService.this, widgetIds[arrayLocation], response.body().getPlayerName());
                        // Saves back the stored tag after passing it through
                        // CoreUtilities.splitPlayerTag.
                        PreferenceHandler.savePlayerTag(BasicWidgetUpdateService.this, widgetIds[arrayLocation], CoreUtilities.splitPlayerTag(PreferenceHandler.loadPlayerTag(BasicWidgetUpdateService.this, widgetIds[arrayLocation])));
                        PreferenceHandler.savePlayerDonationCount(BasicWidgetUpdateService.this, widgetIds[arrayLocation], response.body().getDonations());
                        PreferenceHandler.savePlayerWarStars(BasicWidgetUpdateService.this, widgetIds[arrayLocation], response.body().getWarStars());
                        PreferenceHandler.savePlayerLeague(BasicWidgetUpdateService.this, widgetIds[arrayLocation], response.body().getImageurl());
                        PreferenceHandler.savePlayerCurrentTrophy(BasicWidgetUpdateService.this, widgetIds[arrayLocation], response.body().getTrophies());
                        PreferenceHandler.savePlayerExperience(BasicWidgetUpdateService.this, widgetIds[arrayLocation], response.body().getExperienceLevel());

                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BasicWidgetUpdateService.this);
                        // The redraw comes after every save, so the widget reads the values just
                        // stored.
                        PlayerBasicDetailsWidget.updateAppWidget(BasicWidgetUpdateService.this, appWidgetManager, widgetIds[arrayLocation]);

                    }
                }

                @Override
                public void onFailure(Call<TagRegisterResponseModal> call, Throwable t) {

                    //Did not receive an update from the server so update the widget anyway.
                    //Still continue fetching new data for other widgets

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BasicWidgetUpdateService.this);
                    // On a network failure the widget is redrawn from whatever values were saved
                    // on an earlier pass.
                    PlayerBasicDetailsWidget.updateAppWidget(BasicWidgetUpdateService.this, appWidgetManager, widgetIds[arrayLocation]);

                }
            });
        }

    }
}
