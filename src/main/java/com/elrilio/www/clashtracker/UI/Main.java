/*
 * Builds the home screen from saved preferences and refreshes them from the server. onCreate sets
 * up a list whose header shows the stored player details and whose rows open the screens in
 * SCREENS, draws the header from PreferenceHandler at once, then calls createApiRequests when
 * online. That method fires three independent Retrofit calls; each stores its result in
 * preferences on a 200 answer, and every answer or failure calls answerReceived, which after the
 * third fades the progress bar and redraws the header. The live instance and several views are
 * held in static fields, and on Android 7 and later a ConnectivityReceiver is registered for the
 * activity's lifetime.
 */
package com.elrilio.www.clashtracker.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.ConnectivityReceiver;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.Responses.GetBuilderBaseDetailsResponseModal;
import com.elrilio.www.clashtracker.Network.Responses.GetClanLogoResponse;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The home screen: the registered player's saved details and the rows that open the app's screens.
 */
public class Main extends AppCompatActivity {

    public static final Integer IS_PLAYER_TAG = 0;
    public static final Integer IS_CLAN_TAG = 1;

    /**
     * The live home screen, null when none; ConnectivityReceiver refreshes it.
     */
    public static Main INSTANCE = null;
    /**
     * Answers received since the last refresh started, out of the three requests.
     */
    public static Integer HIT_COUNTER = 0;
    /**
     * Mirrors the stored first-time flag; while it is true, starting offline hides the list and
     * shows the no-connection layout.
     */
    public static Boolean IS_FIRST_TIME = true;
    public static LinearLayout LINEAR_LAYOUT;
    public static ListView LV;
    public static SmoothProgressBar SMOOTHPROGRESSBAR;

    /**
     * Parallel to SCREENS: the row at index i opens SCREENS[i], so both arrays have to change
     * together.
     */
    static final String[] ROWS = {"Search players and clans", "Bookmarks", "Best layouts",
            "Upgrade planner", "Get pro version", "Donate"};
    static final Class[] SCREENS = {SearchDecisionMakerActivity.class, BookmarksDecisionMakerActivity.class,
            BestLayoutsDecisionMakerActivity.class, UpgradeAnalyzerDecisionMakerActivity.class,
            GetProVersionActivity.class, DonationHandlerActivity.class};

    View header;
    /**
     * Registered in onCreate and unregistered in onDestroy, both only on Android 7 and later.
     */
    ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set before any request starts, so the static reference points at this screen while it is
        // alive.
        INSTANCE = this;
        IS_FIRST_TIME = PreferenceHandler.isFirstTime(this);
        SMOOTHPROGRESSBAR = (SmoothProgressBar) findViewById(R.id.smooth_progressbar_1);
        LINEAR_LAYOUT = (LinearLayout) findViewById(R.id.linear_no_connection);
        LV = (ListView) findViewById(R.id.list_main);

        // The header holds the player details; it is added as not selectable, so taps on it open
        // no screen.
        header = getLayoutInflater().inflate(R.layout.layout_main_player_details, LV, false);
        LV.addHeaderView(header, null, false);
        LV.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ROWS));
        LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header, so the header count is subtracted: with one header,
                // tapping "Bookmarks" at position 2 gives index 1, BookmarksDecisionMakerActivity.
                startActivity(new Intent(Main.this, SCREENS[position - LV.getHeaderViewsCount()]));
            }
        });
        // Draws whatever is saved before any request, so the header is filled even offline.
        showPlayerDetails();

        // Offline on a later run keeps the saved details; only while the first-time flag is still
        // set is the list swapped for the no-connection layout.
        if (CoreUtilities.isInternetAvailable(this)) {
            createApiRequests();
        } else if (IS_FIRST_TIME) {
            LV.setVisibility(View.GONE);
            LINEAR_LAYOUT.setVisibility(View.VISIBLE);
        }

        // From Android 7 on, connectivity changes reach only receivers registered at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            unregisterReceiver(connectivityReceiver);
        // Cleared only if it still points here, so a newer Main that set INSTANCE in its own
        // onCreate keeps its reference.
        if (INSTANCE == this)
            INSTANCE = null;
        super.onDestroy();
    }

    /**
     * Refreshes the player's own details, builder base and clan logo from the server.
     */
    public void createApiRequests() {
        // Reset before the three calls so answerReceived counts from zero for this refresh.
        HIT_COUNTER = 0;
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        // This form of the tag, from getPlayerTag with true, is sent in the requests and stored;
        // showPlayerDetails displays the form given with false.
        final String playerTag = CoreUtilities.getPlayerTag(this, true);

        non_sticky_caller.getUser(playerTag).enqueue(new Callback<TagRegisterResponseModal>() {
            @Override
            public void onResponse(Call<TagRegisterResponseModal> call, Response<TagRegisterResponseModal> response) {
                // Only a 200 answer is stored, and the first-time flag is cleared in preferences
                // and here only after the player's details are saved.
                if (response.code() == 200) {
                    PreferenceHandler.storePlayerDetails(Main.this, playerTag, response.body());
                    PreferenceHandler.updateIsFirstTimeFlag(Main.this, false);
                    IS_FIRST_TIME = false;
                }
                // Counted for any status, so the bar still goes away when a request is rejected.
                answerReceived();
            }

            @Override
            public void onFailure(Call<TagRegisterResponseModal> call, Throwable t) {
                answerReceived();
            }
        });

        non_sticky_caller.getBuilderBaseDetails(playerTag).enqueue(new Callback<GetBuilderBaseDetailsResponseModal>() {
            @Override
            public void onResponse(Call<GetBuilderBaseDetailsResponseModal> call, Response<GetBuilderBaseDetailsResponseModal> response) {
                if (response.code() == 200) {
                    GetBuilderBaseDetailsResponseModal body = response.body();
                    // Stores builder hall level, trophies and total wins, which the header later
                    // shows on one line.
                    PreferenceHandler.storeBuilderBaseDetails(Main.this, body.getBuilderHallLevel(), body.getTrophies(), body.getTotalWins());
                }
                answerReceived();
            }

            @Override
            public void onFailure(Call<GetBuilderBaseDetailsResponseModal> call, Throwable t) {
                answerReceived();
            }
        });

        // Uses the clan tag already in preferences; this call runs alongside getUser, so it may
        // still hold the value from the last refresh.
        non_sticky_caller.getClanLogoUrl(PreferenceHandler.getClanTag(this, true)).enqueue(new Callback<GetClanLogoResponse>() {
            @Override
            public void onResponse(Call<GetClanLogoResponse> call, Response<GetClanLogoResponse> response) {
                if (response.code() == 200) {
                    PreferenceHandler.storeClanLogoUrl(Main.this, response.body().getClanLogoUrl());
                }
                answerReceived();
            }

            @Override
            public void onFailure(Call<GetClanLogoResponse> call, Throwable t) {
                answerReceived();
            }
        });
    }

    /**
     * Counts answers of the current refresh, and the third one ends it whatever the outcomes; e.g.
     * two successes and one failure bring HIT_COUNTER to 3 and the header is redrawn from what was
     * stored.
     */
    private void answerReceived() {
        HIT_COUNTER++;
        // Exactly 3, the number of calls createApiRequests makes; adding or removing a call means
        // changing this number.
        if (HIT_COUNTER == 3) {
            SMOOTHPROGRESSBAR.animate()
                    .translationX(SMOOTHPROGRESSBAR.getHeight())
                    .alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            SMOOTHPROGRESSBAR.setVisibility(View.GONE);
                        }
                    });
            // Reads back the values the callbacks have just stored.
            showPlayerDetails();
        }
    }

    /**
     * Fills the header only from PreferenceHandler, never from a response, so it shows the last
     * stored state.
     */
    void showPlayerDetails() {
        ((TextView) header.findViewById(R.id.text_player_name)).setText(PreferenceHandler.getPlayerName(this));
        ((TextView) header.findViewById(R.id.text_player_tag)).setText(CoreUtilities.getPlayerTag(this, false));
        ((TextView) header.findViewById(R.id.text_player_role)).setText(CoreUtilities.getCleanedRole(PreferenceHandler.getPlayerRole(this)));
        ((TextView) header.findViewById(R.id.text_experience_level)).setText("Level " + PreferenceHandler.getExperienceLevel(this));
        ((TextView) header.findViewById(R.id.text_current_trophy)).setText("Trophies: " + PreferenceHandler.getCurrentTrophies(this));
        ((TextView) header.findViewById(R.id.text_war_stars)).setText("War stars: " + PreferenceHandler.getWarStars(this));
        ((TextView) header.findViewById(R.id.text_troops_donated)).setText("Donated: " + PreferenceHandler.getTroopsDonatedCount(this));
        ((TextView) header.findViewById(R.id.text_troops_received)).setText("Received: " + PreferenceHandler.getTroopsReceivedCount(this));
        ((TextView) header.findViewById(R.id.text_builderbase_th_level)).setText(PreferenceHandler.getBuilderBaseLevel(this)
                + "  Trophies: " + PreferenceHandler.getBuilderBaseTrophies(this)
                + "  Wins: " + PreferenceHandler.getBuilderBaseWinCount(this));
        ImageView clanLogo = (ImageView) header.findViewById(R.id.img_clan_logo);
        // An empty saved clan name means no clan: the label says so and the logo is hidden.
        if (PreferenceHandler.getClanName(this).equals("")) {
            ((TextView) header.findViewById(R.id.text_clan_name)).setText(R.string.label_no_clan);
            clanLogo.setVisibility(View.GONE);
        } else {
            ((TextView) header.findViewById(R.id.text_clan_name)).setText(PreferenceHandler.getClanName(this)
                    + " " + PreferenceHandler.getClanTag(this, false) + "  Clan Level: " + PreferenceHandler.getClanLevel(this));
            // The logo is loaded only when a url is stored; otherwise the image view keeps what it
            // shows.
            if (!PreferenceHandler.getClanLogoUrl(this).equals(""))
                Picasso.with(this).load(PreferenceHandler.getClanLogoUrl(this)).into(clanLogo);
        }
        // The league image follows the same rule: it is loaded only when a url is stored.
        if (!PreferenceHandler.getLeagueImageUrl(this).equals(""))
            Picasso.with(this).load(PreferenceHandler.getLeagueImageUrl(this)).into((ImageView) header.findViewById(R.id.img_current_league));
        // Looks up a drawable named "th" plus the saved level, e.g. level 11 looks up th11;
        // getIdentifier returns 0 when there is none, which falls back to ic_no_building.
        int townHallImage = getResources().getIdentifier("th" + PreferenceHandler.getTownHallLevel(this), "drawable", getPackageName());
        ((ImageView) header.findViewById(R.id.img_clan_pic)).setImageResource(townHallImage == 0 ? R.drawable.ic_no_building : townHallImage);
    }
}
