/*
 * Shows one player's profile for the tag passed in the "playerTag" intent extra. onCreate binds
 * every view, reads the bookmark state from DatabaseHelper, then starts four independent Retrofit
 * requests: basic details, builder base, troops and achievements. Each success callback fills its
 * own card and makes it visible. The basic-details callback chains a fifth request for the clan
 * logo once the clan tag is known, and stores the name and experience that bookmarking needs.
 * Non-200 responses show a Boast message and finish the activity; pull-to-refresh restarts the
 * activity with the same tag.
 */
package com.elrilio.www.clashtracker.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrilio.www.clashtracker.Database.DatabaseHelper;
import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.NoConnectivityException;
import com.elrilio.www.clashtracker.Network.Responses.GetAchievementsResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetBuilderBaseDetailsResponseModal;
import com.elrilio.www.clashtracker.Network.Responses.GetClanLogoResponse;
import com.elrilio.www.clashtracker.Network.Responses.GetTroopsInfoResponse;
import com.elrilio.www.clashtracker.Network.Responses.HerosDetail;
import com.elrilio.www.clashtracker.Network.Responses.SpellDetail;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.Network.Responses.TroopsDetail;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener only for the bookmark icon; onClick filters on
 * img_bookmark_status, and the other clickable views get their own anonymous listeners.
 */
public class PlayerDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each CardViewNative wraps an empty cardslib Card created in onCreate. The views are laid out
     * in XML, and a success callback calls setVisibility(View.VISIBLE) on its card.
     */
    CardViewNative playerBasicCardView;
    /**
     * Kept as a field, unlike the other Card objects, but it is only used to back
     * builderBaseCardView in onCreate.
     */
    Card builderBaseCard;
    CardViewNative builderBaseCardView;
    CardViewNative troopsCardView;

    CardViewNative achievementsCardView;

    TextView tv_player_name,
            tv_player_tag,
            tv_player_role,
            tv_clan_name,
            tv_clan_tag,
            tv_clan_level,
            tv_experience_level,
            tv_war_stars,
            tv_nornam_base_current_trophy,
            tv_troops_donated,
            tv_troops_received;

    /**
     * Section headings that getBuilderBaseDetails, getTroopsDetail and getAchievements set to
     * VISIBLE together with their cards.
     */
    TextView tv_achievement_title,tv_troops_title,tv_builder_base_title;
    TextView tv_first_xp_title,
            tv_first_xp_subtitle,
            tv_first_xp_value,
            tv_second_xp_title,
            tv_second_xp_subtitle,
            tv_second_xp_value,
            tv_third_xp_title,
            tv_third_xp_subtitle,
            tv_third_xp_value;


    TextView tv_builder_base_th_level,
            tv_builder_base_current_trophy,
            tv_builder_base_total_wins;

    TextView tv_barbarian_level,
            tv_archer_level,
            tv_giant_level,
            tv_goblin_level,
            tv_wall_breaker_level,
            tv_ballon_level,
            tv_wizard_level,
            tv_healer_level,
            tv_dragon_level,
            tv_pekka_level,
            tv_normal_baby_dragon_level,
            tv_miner_level,
            tv_minion_level,
            tv_hog_rider_level,
            tv_valkyrie_level,
            tv_golem_level,
            tv_witch_level,
            tv_lava_hount_level,
            tv_bowler_level,
            tv_raged_barbarian_level,
            tv_sneaky_archer_level,
            tv_boxer_giant_level,
            tv_beta_minion_level,
            tv_bomer_level,
            tv_builder_baby_dragon_level,
            tv_cannon_cart_level;

    TextView tv_lightning_spell_level,
            tv_healing_spell_level,
            tv_rage_spell_level,
            tv_jump_spell_level,
            tv_freeze_spell_level,
            tv_clone_spell_level,
            tv_poison_spell_level,
            tv_earthquake_spell_level,
            tv_haste_spell_level,
            tv_skeleton_spell_level;

    TextView tv_barbarian_king_level,
            tv_archer_queen_level,
            tv_grand_warden_level,
            tv_battle_machine;

    //Ads
    private AdView mAdView;

    /**
     * The three achievement arrays hold the first, second and third slot in that order;
     * getAchievements looks the same views up again by resource name rather than reading these
     * arrays.
     */
    TextView[] tvArrayAchievementTitleTextViews;
    TextView[] tvArrayAchievementSubTitleTextViews;
    TextView[] tvArrayAchievementValueTextViews;
    /**
     * The indexes in the troops, spells and heroes arrays must match the positions of the lists
     * returned by getTroopsInfo, because getTroopsDetail writes list item i into array slot i.
     */
    TextView[] tvArrayTroopsTextViews;
    TextView[] tvArraySpellsTextViews;
    TextView[] tvArrayHeroesTextViews;

    /**
     * mPlayerName and mPlayerExperience stay null until basic details arrive, and onClick refuses
     * to add a bookmark while the name is null. mClanTag is written just before getClanLogo reads
     * it.
     */
    String mPlayerName,mPlayerExperience, mPlayerTag, mClanTag;
    DatabaseHelper db;
    /**
     * Boxed Boolean that is null until initializeBookmarkState runs. onClick unboxes it, so it
     * must be assigned before the first click can be delivered.
     */
    Boolean isAlreadyAdded;
    ImageView imv_league, imv_clan_logo, imv_townhall,imv_builderhall, img_bookmark_state;
    /**
     * Only the basic-details success path fades this bar out; the other requests leave it alone.
     */
    SmoothProgressBar SMOOTHPROGRESSBAR;
    /**
     * Read inside the refresh listener and given new layout params when an ad loads.
     */
    SwipeRefreshLayout swipeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, and every view lookup below depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_player_details_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SMOOTHPROGRESSBAR = (SmoothProgressBar) findViewById(R.id.smooth_progressbar_1);
        // Raises the progress bar above its siblings in the same parent so the cards do not cover
        // it while they load.
        SMOOTHPROGRESSBAR.bringToFront();

        // Basic Details
        Card playerBasicDetailsCard = new Card(this);

        // Each card view needs a Card set on it before it is used; the basic card becomes visible
        // only on a successful response.
        playerBasicCardView = (CardViewNative) findViewById(R.id.card_player_basic_details);
        //set card in cardview
        playerBasicCardView.setCard(playerBasicDetailsCard);

        //TextViews;
        tv_builder_base_title = (TextView) findViewById(R.id.text_title_builder_base);
        tv_troops_title = (TextView) findViewById(R.id.text_title_troops);
        tv_achievement_title = (TextView) findViewById(R.id.text_title_achievements);

        //Troops and achievements cards
        Card troopsCard = new Card(this);
        troopsCardView = (CardViewNative) findViewById(R.id.card_player_troops);
        troopsCardView.setCard(troopsCard);

        Card achievementsCard = new Card(this);
        achievementsCardView = (CardViewNative) findViewById(R.id.card_player_achievements);
        achievementsCardView.setCard(achievementsCard);


        // Builder Base
        builderBaseCard = new Card(this);

        builderBaseCardView = (CardViewNative) findViewById(R.id.card_builderbase_details);
        //set card in cardview
        builderBaseCardView.setCard(builderBaseCard);

        //TextView
        tv_player_name = (TextView) findViewById(R.id.text_player_name);
        tv_player_tag = (TextView) findViewById(R.id.text_player_tag);
        tv_player_role = (TextView) findViewById(R.id.text_player_role);
        tv_clan_name = (TextView) findViewById(R.id.text_clan_name);
        tv_clan_tag = (TextView) findViewById(R.id.text_clan_tag);
        tv_clan_level = (TextView) findViewById(R.id.text_clan_level);
        tv_experience_level = (TextView) findViewById(R.id.text_experience_level);
        tv_war_stars = (TextView) findViewById(R.id.text_war_stars);
        tv_nornam_base_current_trophy = (TextView) findViewById(R.id.text_current_trophy);
        tv_troops_donated = (TextView) findViewById(R.id.text_troops_donated);
        tv_troops_received = (TextView) findViewById(R.id.text_troops_received);


        tv_builder_base_th_level = (TextView) findViewById(R.id.text_builderbase_th_level);
        tv_builder_base_current_trophy = (TextView) findViewById(R.id.text_builder_base_current_trophy);
        tv_builder_base_total_wins = (TextView) findViewById(R.id.text_builder_base_battle_wins_count);

        //Troops TextViews
        tv_barbarian_level = (TextView) findViewById(R.id.text_barbarian_level);
        tv_archer_level = (TextView) findViewById(R.id.text_archer_level);
        tv_giant_level = (TextView) findViewById(R.id.text_giant_level);
        tv_goblin_level = (TextView) findViewById(R.id.text_goblin_level);
        tv_wall_breaker_level = (TextView) findViewById(R.id.text_wall_breaker_level);
        tv_ballon_level = (TextView) findViewById(R.id.text_ballon_level);
        tv_wizard_level = (TextView) findViewById(R.id.text_wizard_level);
        tv_healer_level = (TextView) findViewById(R.id.text_healer_level);
        tv_dragon_level = (TextView) findViewById(R.id.text_dragon_level);
        tv_pekka_level = (TextView) findViewById(R.id.text_pekka_level);
        tv_normal_baby_dragon_level = (TextView) findViewById(R.id.text_baby_dragon_level);
        tv_miner_level = (TextView) findViewById(R.id.text_miner_level);
        tv_minion_level = (TextView) findViewById(R.id.text_minion_level);
        tv_hog_rider_level = (TextView) findViewById(R.id.text_hog_rider_level);
        tv_valkyrie_level = (TextView) findViewById(R.id.text_valkyrie_level);
        tv_golem_level = (TextView) findViewById(R.id.text_golem_level);
        tv_witch_level = (TextView) findViewById(R.id.text_witch_level);
        tv_lava_hount_level = (TextView) findViewById(R.id.text_lava_hound_level);
        tv_bowler_level = (TextView) findViewById(R.id.text_bowler_level);
        tv_raged_barbarian_level = (TextView) findViewById(R.id.text_raged_barbarian_level);
        tv_sneaky_archer_level = (TextView) findViewById(R.id.text_sneaky_arche_level);
        tv_boxer_giant_level = (TextView) findViewById(R.id.text_boxer_giant_level);
        tv_beta_minion_level = (TextView) findViewById(R.id.text_beta_minon_level);
        tv_bomer_level = (TextView) findViewById(R.id.text_bomber_level);
        tv_builder_baby_dragon_level = (TextView) findViewById(R.id.text_baby_dragon_builder_level);
        tv_cannon_cart_level = (TextView) findViewById(R.id.text_cannon_cart_level);

        // Fixed order of 26 troop views, indexed 0 to 25, matched one-to-one with troopsList
        // positions in getTroopsDetail.
        tvArrayTroopsTextViews = new TextView[]{
                tv_barbarian_level, //0
                tv_archer_level, //1
                tv_giant_level, //2
                tv_goblin_level, //3
                tv_wall_breaker_level, //4
                tv_ballon_level, //5
                tv_wizard_level, //6
                tv_healer_level, //7
                tv_dragon_level, //8
                tv_pekka_level, //9
                tv_normal_baby_dragon_level, //10
                tv_miner_level,  //11
                tv_minion_level,  //12
                tv_hog_rider_level,  //13
                tv_valkyrie_level,  //14
                tv_golem_level,  //15
                tv_witch_level,  //16
                tv_lava_hount_level,  //17
                tv_bowler_level,  //18
                tv_raged_barbarian_level,  //19
                tv_sneaky_archer_level,  //20
                tv_boxer_giant_level,  //21
                tv_beta_minion_level,  //22
                tv_bomer_level,  //23
                tv_builder_baby_dragon_level,  //24
                tv_cannon_cart_level //25
        };

        //Spells Level
        tv_lightning_spell_level = (TextView) findViewById(R.id.text_lightning_spell_level);
        tv_healing_spell_level = (TextView) findViewById(R.id.text_healing_spell_level);
        tv_rage_spell_level = (TextView) findViewById(R.id.text_rage_spell_level);
        tv_jump_spell_level = (TextView) findViewById(R.id.text_jump_spell_level);
        tv_freeze_spell_level = (TextView) findViewById(R.id.text_freeze_spell_level);
        tv_clone_spell_level = (TextView) findViewById(R.id.text_clone_spell_level);
        tv_poison_spell_level = (TextView) findViewById(R.id.text_poison_spell_level);
        tv_earthquake_spell_level = (TextView) findViewById(R.id.text_earthquake_spell_level);
        tv_haste_spell_level = (TextView) findViewById(R.id.text_haste_spell_level);
        tv_skeleton_spell_level = (TextView) findViewById(R.id.text_skeleton_spell_level);

        // Ten spell views, indexed 0 to 9, matched with spellsList positions in getTroopsDetail.
        tvArraySpellsTextViews = new TextView[]{
                tv_lightning_spell_level, //0
                tv_healing_spell_level, //1
                tv_rage_spell_level, //2
                tv_jump_spell_level, //3
                tv_freeze_spell_level, //4
                tv_clone_spell_level, //5
                tv_poison_spell_level, //6
                tv_earthquake_spell_level, //7
                tv_haste_spell_level, //8
                tv_skeleton_spell_level,  //9

        };


        //Heroes Level
        tv_barbarian_king_level = (TextView) findViewById(R.id.text_barbarian_king_level);
        tv_archer_queen_level = (TextView) findViewById(R.id.text_archer_queen_level);
        tv_grand_warden_level = (TextView) findViewById(R.id.text_grand_warden_level);
        tv_battle_machine = (TextView) findViewById(R.id.text_battle_machine_level);


        // Four hero views, indexed 0 to 3, matched with herosDetailsList positions in
        // getTroopsDetail.
        tvArrayHeroesTextViews = new TextView[]{
                tv_barbarian_king_level, //0
                tv_archer_queen_level, //1
                tv_grand_warden_level, //2
                tv_battle_machine//3

        };
        //Achiements
        tv_first_xp_title = (TextView) findViewById(R.id.text_xp_1_title);
        tv_first_xp_subtitle = (TextView) findViewById(R.id.text_xp_1_subtitle);
        tv_first_xp_value = (TextView) findViewById(R.id.text_xp_1_value);

        tv_second_xp_title = (TextView) findViewById(R.id.text_xp_2_title);
        tv_second_xp_subtitle = (TextView) findViewById(R.id.text_xp_2_subtitle);
        tv_second_xp_value = (TextView) findViewById(R.id.text_xp_2_value);

        tv_third_xp_title = (TextView) findViewById(R.id.text_xp_3_title);
        tv_third_xp_subtitle = (TextView) findViewById(R.id.text_xp_3_subtitle);
        tv_third_xp_value = (TextView) findViewById(R.id.text_xp_3_value);

        // Filled here from the text_xp_1 to text_xp_3 ids, the same names getAchievements builds
        // from its loop index.
        tvArrayAchievementTitleTextViews = new TextView[]{
                tv_first_xp_title,
                tv_second_xp_title,
                tv_third_xp_title
        };

        tvArrayAchievementSubTitleTextViews = new TextView[]{
                tv_first_xp_subtitle,
                tv_second_xp_subtitle,
                tv_third_xp_subtitle
        };

        tvArrayAchievementValueTextViews = new TextView[]{
                tv_first_xp_value,
                tv_second_xp_value,
                tv_third_xp_value
        };


        //Images League Icons,ClanLogo and Townhall
        imv_league = (ImageView) findViewById(R.id.img_current_league);
        imv_clan_logo = (ImageView) findViewById(R.id.img_clan_logo);
        imv_townhall = (ImageView) findViewById(R.id.img_clan_pic);
        imv_builderhall = (ImageView) findViewById(R.id.img_builderhall_pic);


        // Every request and both bookmark operations are keyed on this value. It is shown with a
        // "#" prefix that is added at display time, so it is expected without one.
        mPlayerTag = getIntent().getStringExtra("playerTag");

        //Bookmarks
        img_bookmark_state = (ImageView) findViewById(R.id.img_bookmark_status);
        img_bookmark_state.setVisibility(View.VISIBLE);
        // Clicks are handled by this activity's onClick, which checks the view id.
        img_bookmark_state.setOnClickListener(this);

        //DBhelper
        db = new DatabaseHelper(this);
        // Sets isAlreadyAdded and, if the player is already bookmarked, switches the icon to its
        // remove state before any network data arrives.
        initializeBookmarkState(mPlayerTag);

        //Function calls
        getBasicDetails();
        getBuilderBaseDetails();
        getTroopsDetail();
        getAchievements();

        //SwipeRefreshLayout
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Pull-to-refresh does not re-run the requests in place. It replaces this activity with a
        // fresh instance.
        swipeView.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The indicator is switched on and straight off, so no spinner stays
                        // visible while the activity is replaced.
                        swipeView.setRefreshing(true);
                        swipeView.setRefreshing(false);
                        // Finishes this instance, then starts a new one with the same tag.
                        // overridePendingTransition(0, 0) suppresses the transition so the swap
                        // looks like an in-place reload.
                        finish();
                        Intent intent = new Intent(PlayerDetailsActivity.this, PlayerDetailsActivity.class);
                        intent.putExtra("playerTag", mPlayerTag);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                }
        );


        // Called last, so the swipe layout already exists when onAdLoaded changes its layout
        // params.
        loadAd();

    }

    /**
     * Requests a banner for the adView. Only after it loads is the banner shown and the content
     * margins adjusted; on failure the banner is removed from layout.
     */
    private void loadAd() {

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B30D6F5276C040945B0118EFAA7150D2")
                .build();

        // Loading is asynchronous, and the result arrives through the AdListener attached below.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

                // Resolves the theme's actionBarSize attribute. getDimension returns pixels and
                // falls back to 0 if the theme lacks the attribute.
                TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);

                // A TypedArray must be recycled after use, so the value is read into
                // mActionBarSize first.
                styledAttributes.recycle();
                // Replaces the swipe layout's params with MATCH_PARENT in both directions, with
                // top and bottom margins of one action-bar height. For example, a 56 dp bar on a
                // 3x screen gives 168 px on each side.
                RelativeLayout.LayoutParams builderParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                builderParams.setMargins(0, mActionBarSize, 0, mActionBarSize);


                //Setting the parameters on the SwipeRefreshLayout
                swipeView.setLayoutParams(builderParams);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so a failed banner takes no space.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the tag under the "player" type. Only the bookmarked case changes the icon, so the
     * layout's default icon stands for "not bookmarked".
     */
    private void initializeBookmarkState(String playerTag) {
        isAlreadyAdded = db.isAlreadyAdded(playerTag, "player");
        if (isAlreadyAdded)
            animateAddBookmark();
    }


    /**
     * Fetches the player's main profile. On success it fills the basic card, sets the toolbar
     * title, starts the clan logo request when the player has a clan, stores name and experience
     * for bookmarking, and fades out the progress bar.
     */
    public void getBasicDetails() {
        // Each request builds its own OkHttpClient with a ConnectivityInterceptor. The failure
        // callbacks tell NoConnectivityException apart from other throwables.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<TagRegisterResponseModal> call = non_sticky_caller.getUser(mPlayerTag);
        call.enqueue(new Callback<TagRegisterResponseModal>() {
            @Override
            public void onResponse(Call<TagRegisterResponseModal> call, Response<TagRegisterResponseModal> response) {
                // Only 200 counts as success, and the body is then used without a null check.
                if (response.code() == 200) {

                    TagRegisterResponseModal body = response.body();


                    tv_experience_level.setText(body.getExperienceLevel());
                    tv_war_stars.setText(body.getWarStars());
                    // The raw trophy value is passed through
                    // CoreUtilities.getCleanedCurrentTrophies before display, unlike the other
                    // counters, which are shown as received.
                    tv_nornam_base_current_trophy.setText(CoreUtilities.getCleanedCurrentTrophies(body.getTrophies()));

                    // A failure to set the title is printed, and the rest of the card is still
                    // filled.
                    try {
                        getSupportActionBar().setTitle(body.getPlayerName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tv_player_name.setText(body.getPlayerName());

                    // Shown in parentheses with a "#" prefix; a tag "ABC" displays as "(#ABC)".
                    // Tapping it opens the copy-tag dialog with "#ABC".
                    tv_player_tag.setText("(#" + mPlayerTag + ")");
                    tv_player_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CoreUtilities.showCopyTagAlert(Main.IS_PLAYER_TAG,PlayerDetailsActivity.this,"#"+mPlayerTag);
                        }
                    });

                    // The server role "admin" is displayed as "Elder"; any other role string is
                    // shown as received.
                    if (body.getRole().equals("admin")) {
                        tv_player_role.setText("Elder");
                    } else {
                        tv_player_role.setText(body.getRole());
                    }

                    // An empty clan string means the player has no clan. The clan tag, level, role
                    // and logo are hidden, the role because it only has meaning inside a clan, and
                    // no logo request is made.
                    if (body.getClan().equals("")) {
                        tv_clan_name.setText("no clan");
                        tv_clan_tag.setVisibility(View.GONE);
                        tv_clan_level.setVisibility(View.GONE);
                        tv_player_role.setVisibility(View.GONE);
                        imv_clan_logo.setVisibility(View.GONE);

                    } else {
                        // mClanTag must be set before getClanLogo, which reads the field when it
                        // builds its call. The displayed tag keeps the server's format, and the
                        // copy dialog uses that text.
                        mClanTag = CoreUtilities.splitPlayerTag(body.getClanTag());
                        getClanLogo();
                        tv_clan_name.setText(body.getClan());
                        tv_clan_tag.setText(body.getClanTag());
                        tv_clan_level.setText("Clan Level: " + body.getClanLevel());
                        tv_clan_tag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CoreUtilities.showCopyTagAlert(Main.IS_CLAN_TAG,PlayerDetailsActivity.this,tv_clan_tag.getText().toString());
                            }
                        });
                    }

                    // Trimmed because the switch matches exact strings; " 9" without trimming
                    // would fall to the no-building default.
                    setImageForTownhall(body.getTownhall().trim(), imv_townhall);

                    // An empty league URL shows the local empty-league drawable instead of a
                    // network load.
                    if (body.getImageurl().equals("")) {
                        imv_league.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_empty_league, null));
                    } else {
                        loadImage(body.getImageurl(), imv_league);
                    }
                    // Saved for onClick, which needs both values to add a bookmark.
                    mPlayerName = response.body().getPlayerName();
                    mPlayerExperience = response.body().getExperienceLevel();


                    tv_troops_donated.setText(body.getDonations());
                    tv_troops_received.setText(body.getDonationsreceived());
                    playerBasicCardView.setVisibility(View.VISIBLE);
                    // Slides the bar right by its own height while fading it to transparent over
                    // 500 ms. It is set to GONE when the animation ends, so it stops taking layout
                    // space.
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
                } else if (response.code() == 404) {
                    // A 404 for the player ends the screen, because nothing else on it can be
                    // shown.
                    Boast.makeText(PlayerDetailsActivity.this, "Not a valid user. Or coc servers may under maintenance").show();
                    finish();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TagRegisterResponseModal> call, Throwable t) {
                // Without connectivity only a message is shown. The activity stays open with the
                // basic card still hidden, and pull-to-refresh can retry.
                if (t instanceof NoConnectivityException) {
                    Boast.makeText(PlayerDetailsActivity.this, "No internet connection.").show();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a town hall level string to a background drawable. Only the exact strings "1" to "11"
     * have images; anything else, such as "12" or "", gets ic_no_building. It sets the background,
     * not the image source.
     */
    private void setImageForTownhall(String townhallLevel, ImageView imageView) {
        switch (townhallLevel) {
            case "1":
                imageView.setBackgroundResource(R.drawable.th1);
                break;
            case "2":
                imageView.setBackgroundResource(R.drawable.th2);
                break;
            case "3":
                imageView.setBackgroundResource(R.drawable.th3);
                break;
            case "4":
                imageView.setBackgroundResource(R.drawable.th4);
                break;
            case "5":
                imageView.setBackgroundResource(R.drawable.th5);
                break;
            case "6":
                imageView.setBackgroundResource(R.drawable.th6);
                break;
            case "7":
                imageView.setBackgroundResource(R.drawable.th7);
                break;
            case "8":
                imageView.setBackgroundResource(R.drawable.th8);
                break;
            case "9":
                imageView.setBackgroundResource(R.drawable.th9);
                break;
            case "10":
                imageView.setBackgroundResource(R.drawable.th10);
                break;
            case "11":
                imageView.setBackgroundResource(R.drawable.th11);
                break;
            default:
                imageView.setBackgroundResource(R.drawable.ic_no_building);
                break;
        }
    }

    /**
     * Called only from the basic-details success path, after mClanTag is set, and loads the clan
     * logo URL into imv_clan_logo through Picasso.
     */
    public void getClanLogo() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<GetClanLogoResponse> call = non_sticky_caller.getClanLogoUrl(mClanTag);
        call.enqueue(new Callback<GetClanLogoResponse>() {
            @Override
            public void onResponse(Call<GetClanLogoResponse> call, Response<GetClanLogoResponse> response) {
                if (response.code() == 200) {
                    // A non-empty URL is not required here; loadImage hands the value straight to
                    // Picasso.
                    loadImage(response.body().getClanLogoUrl(), imv_clan_logo);
                } else if (response.code() == 404) {
                    // A 404 or any other non-200 logo response closes the whole activity, even
                    // though the player's own details may already be on screen.
                    Boast.makeText(PlayerDetailsActivity.this, "Not a valid user. Or coc servers may under maintenance").show();
                    finish();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<GetClanLogoResponse> call, Throwable t) {
                // A connectivity failure for the logo is ignored, so the logo keeps whatever the
                // layout shows.
                if (t instanceof NoConnectivityException) {

                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches builder base data. The success path shows the hall level, trophies and wins, and
     * chooses a builder hall drawable by its cleaned numeric level.
     */
    public void getBuilderBaseDetails() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<GetBuilderBaseDetailsResponseModal> call = non_sticky_caller.getBuilderBaseDetails(mPlayerTag);
        call.enqueue(new Callback<GetBuilderBaseDetailsResponseModal>() {
            @Override
            public void onResponse(Call<GetBuilderBaseDetailsResponseModal> call, Response<GetBuilderBaseDetailsResponseModal> response) {
                if (response.code() == 200) {
                    // An exact "Builder Hall " with a trailing space and no number is shown as
                    // level 0.
                    if (response.body().getBuilderHallLevel().equals("Builder Hall ")) {
                        tv_builder_base_th_level.setText("Builder Hall Level: 0");
                    } else {
                        tv_builder_base_th_level.setText(response.body().getBuilderHallLevel());
                    }
                    tv_builder_base_current_trophy.setText(CoreUtilities.getCleanedCurrentTrophies(response.body().getTrophies()));
                    tv_builder_base_total_wins.setText("Total wins: " + response.body().getTotalWins());

                    builderBaseCardView.setVisibility(View.VISIBLE);
                    tv_builder_base_title.setVisibility(View.VISIBLE);

                    // CoreUtilities.getCleanedBuilderBaseLevel must return a numeric string here,
                    // since Integer.valueOf below throws on anything else.
                    String builderBaseLevel = CoreUtilities.getCleanedBuilderBaseLevel(response.body().getBuilderHallLevel());

                    String imageName;
                    // "0" uses ic_no_building. "1" to "7" use the matching image, so "5" gives
                    // img_builder_builderhall_5. Any other number, such as "9", uses
                    // img_builder_builderhall_7.
                    if(builderBaseLevel.equals("0")){
                        imageName = "ic_no_building";
                    }else if(Integer.valueOf(builderBaseLevel)>0 && Integer.valueOf(builderBaseLevel)<=7){
                        imageName = "img_builder_builderhall_" + builderBaseLevel;
                    }else {
                        imageName = "img_builder_builderhall_7";
                    }
                    // The drawable is looked up by name at runtime, so each
                    // img_builder_builderhall_N resource must exist under exactly that name.
                    int imageID = getResources().getIdentifier(imageName, "drawable", getPackageName());
                    imv_builderhall.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));
                } else if (response.code() == 404) {
                    Boast.makeText(PlayerDetailsActivity.this, "Not a valid user. Or coc servers may under maintenance").show();
                    finish();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<GetBuilderBaseDetailsResponseModal> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    Boast.makeText(PlayerDetailsActivity.this, "No internet connection.").show();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches troop, spell and hero levels in one response and writes them into the three text
     * view arrays by position, then reveals the troops card.
     */
    public void getTroopsDetail() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<GetTroopsInfoResponse> call = non_sticky_caller.getTroopsInfo(mPlayerTag);
        call.enqueue(new Callback<GetTroopsInfoResponse>() {
            @Override
            public void onResponse(Call<GetTroopsInfoResponse> call, Response<GetTroopsInfoResponse> response) {
                if (response.code() == 200) {


                    ArrayList<TroopsDetail> troopsList = response.body().getTroopsDetails();
                    ArrayList<SpellDetail> spellsList = response.body().getSpellDetails();
                    ArrayList<HerosDetail> herosDetailsList = response.body().getHerosDetails();


                    // Each copy array is sized from its list, while the loops below use fixed
                    // counts.
                    String[] troopsLevels = new String[troopsList.size()];
                    String[] herloLevels = new String[herosDetailsList.size()];
                    String[] spellLevels = new String[spellsList.size()];


                    // Reads exactly the first 26 troops, so troopsList must hold at least 26
                    // entries in the order of tvArrayTroopsTextViews. The level is converted with
                    // toString before display.
                    for (int i = 0; i < 26; i++) {
                        troopsLevels[i] = (troopsList.get(i).getLevel().toString());
                        tvArrayTroopsTextViews[i].setText(troopsList.get(i).getLevel().toString());
                    }

                    // The first four heroes, in the order of tvArrayHeroesTextViews.
                    for (int j = 0; j < 4; j++) {
                        herloLevels[j] = (herosDetailsList.get(j).getLevel().toString());
                        tvArrayHeroesTextViews[j].setText(herosDetailsList.get(j).getLevel().toString());
                    }

                    // The first ten spells, in the order of tvArraySpellsTextViews.
                    for (int k = 0; k < 10; k++) {
                        spellLevels[k] = (spellsList.get(k).getLevel().toString());
                        tvArraySpellsTextViews[k].setText(spellsList.get(k).getLevel().toString());
                    }
                    // Title and card become visible only after every level is written.
                    tv_troops_title.setVisibility(View.VISIBLE);
                    troopsCardView.setVisibility(View.VISIBLE);

                } else if (response.code() == 404) {
                    Boast.makeText(PlayerDetailsActivity.this, "Not a valid user. Or coc servers may under maintenance").show();
                    finish();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<GetTroopsInfoResponse> call, Throwable t) {
                if (t instanceof NoConnectivityException) {
                    // No internet leaves the activity open with the troops card hidden; other
                    // failures finish it.
                    Boast.makeText(PlayerDetailsActivity.this, "No internet connection.").show();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                    t.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches a list of achievements and fills slot i+1 for list item i. The title, description,
     * "achieved/total" text, a stacked progress bar and a star image are all found by resource
     * name.
     */
    public void getAchievements() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<List<GetAchievementsResponse>> call = non_sticky_caller.getAchievementsInfo(mPlayerTag);
        call.enqueue(new Callback<List<GetAchievementsResponse>>() {
            @Override
            public void onResponse(Call<List<GetAchievementsResponse>> call, Response<List<GetAchievementsResponse>> response) {
               if (response.code() == 200) {

                   // Iterates the whole response list, and each index needs a matching set of
                   // views in the layout. onCreate shows text_xp ids for slots 1 to 3.
                   for (int i = 0; i < response.body().size(); i++) {

                       // Names are 1-based. For i = 0 this gives "text_xp_1_title",
                       // "text_xp_1_subtitle", "text_xp_1_value", "stacked_1_achievement" and
                       // "img_star_achievement_1".
                       String titleIdString = "text_xp_"+(i+1)+"_title";
                       String explanationIdString = "text_xp_"+(i+1)+"_subtitle";
                       String valueIdString = "text_xp_"+(i+1)+"_value";
                       String stackedProgressViewIdString = "stacked_"+(i+1)+"_achievement";
                       String imageIdString = "img_star_achievement_"+(i+1);

                       // getIdentifier resolves each name to an id of type "id" in this package
                       // and returns 0 when no such resource exists.
                       int titleId = getResources().getIdentifier(titleIdString, "id", getPackageName());
                       int explanationId = getResources().getIdentifier(explanationIdString, "id", getPackageName());
                       int valueId = getResources().getIdentifier(valueIdString, "id", getPackageName());
                       int stackedProgressViewId = getResources().getIdentifier(stackedProgressViewIdString, "id", getPackageName());
                       int imageId = getResources().getIdentifier(imageIdString, "id", getPackageName());

                       TextView tv_title = (TextView) findViewById(titleId);
                       TextView tv_achievement_explantion = (TextView) findViewById(explanationId);
                       TextView tv_value = (TextView) findViewById(valueId);
                       StackedHorizontalProgressBar sp = (StackedHorizontalProgressBar) findViewById(stackedProgressViewId);
                       ImageView achievementImage = (ImageView) findViewById(imageId);



                       tv_title.setText(response.body().get(i).getTitle());
                       tv_achievement_explantion.setText((response.body().get(i).getMoreinfo()));
                       // Shown as achieved over total, so achieved "5" and total "10" display
                       // "5/10".
                       tv_value.setText(response.body().get(i).getAchieved() + "/" + response.body().get(i).getTotal());

                       String imageUrl = response.body().get(i).getImageUrl();

                       try{
                           // Numeric totals drive the bar directly: total "10" and achieved "5"
                           // give max 10 and progress 5. If parsing throws, the catch rebuilds the
                           // bar from the star image.
                           sp.setMax(Integer.parseInt(response.body().get(i).getTotal()));
                           sp.setProgress(Integer.parseInt(response.body().get(i).getAchieved()));
                       }catch (Exception e){
                           // Non-numeric totals fall back to the star count shown in the image
                           if(imageUrl.equals("/images/coc/stars/0.jpg")) {
                               // A URL ending in 0.jpg to 3.jpg gives max 3 and progress equal to
                               // that star count; 2.jpg gives 2 of 3. Any other URL leaves the
                               // bar's earlier values.
                               sp.setMax(3);
                               sp.setProgress(0);
                           }else if(imageUrl.equals("/images/coc/stars/1.jpg")) {
                               sp.setMax(3);
                               sp.setProgress(1);
                           }else if(imageUrl.equals("/images/coc/stars/2.jpg")) {
                               sp.setMax(3);
                               sp.setProgress(2);
                           }else if(imageUrl.equals("/images/coc/stars/3.jpg")) {
                               sp.setMax(3);
                               sp.setProgress(3);
                           }
                       }

                       // The secondary segment of the stacked bar is cleared for every
                       // achievement.
                       sp.setSecondaryProgress(0);

                       // The same four star URLs select a local star drawable. Any other URL
                       // leaves the image as the layout defines it, and no network load is made
                       // here.
                       if(imageUrl.equals("/images/coc/stars/0.jpg")) {
                           achievementImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.img_achievement_star_0,null));
                       }else if(imageUrl.equals("/images/coc/stars/1.jpg")) {
                           achievementImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_achievement_star_1, null));
                       }else if(imageUrl.equals("/images/coc/stars/2.jpg")) {
                           achievementImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_achievement_star_2, null));
                       }else if(imageUrl.equals("/images/coc/stars/3.jpg")) {
                           achievementImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_achievement_star_3, null));
                       }
                   }
                    // Title and card are shown after the loop, including when the list is empty.
                    tv_achievement_title.setVisibility(View.VISIBLE);
                   achievementsCardView.setVisibility(View.VISIBLE);



               } else if (response.code() == 404) {
                    Boast.makeText(PlayerDetailsActivity.this, "Not a valid user. Or coc servers may under maintenance").show();
                    finish();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                   finish();
                }
            }

            @Override
            public void onFailure(Call<List<GetAchievementsResponse>> call, Throwable t) {
                // Unlike the other requests, a missing connection here also finishes the activity.
                if (t instanceof NoConnectivityException) {
                    Boast.makeText(PlayerDetailsActivity.this, "No internet connection.").show();
                    finish();
                } else {
                    Boast.makeText(PlayerDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                    t.printStackTrace();
                }
            }
        });
    }





    /**
     * Loads a remote image into the view with Picasso, showing an animated placeholder while
     * loading and img_league_loading_failed on error. It is used for both league and clan logos.
     */
    private void loadImage(String imageUrl, ImageView imageView) {
        Picasso
                .with(this)
                .load(imageUrl)
                .error(R.drawable.img_league_loading_failed)
                .placeholder(R.drawable.animation_progress_second)
                .into(imageView);
    }

    /**
     * Shows the remove icon, meaning the player is bookmarked, and sets its height to 40 dp
     * converted to pixels.
     */
    public void animateAddBookmark() {
        img_bookmark_state.setBackgroundResource(R.drawable.ic_bookmark_remove);
        img_bookmark_state.requestLayout();
        // The height is written into the existing layout params object.
        img_bookmark_state.getLayoutParams().height = CoreUtilities.dp2px(40, this);
    }

    /**
     * Shows the add icon, meaning the player is not bookmarked, at 29 dp height.
     */
    public void animateRemoveBookmark() {
        img_bookmark_state.setBackgroundResource(R.drawable.ic_bookmark_add);
        img_bookmark_state.requestLayout();
        img_bookmark_state.getLayoutParams().height = CoreUtilities.dp2px(29, this);
    }

    /**
     * Toggles the bookmark. isAlreadyAdded decides whether to delete or add, and it is flipped
     * only when the database call returns 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_bookmark_status) {
            if (isAlreadyAdded) {
                // A return value of 1 counts as success. Any other value reports "Failed" and
                // redraws the remove icon, so the icon keeps matching the unchanged state.
                Integer state = db.deleteBookmark(mPlayerTag, "player");
                if (state == 1) {
                    animateRemoveBookmark();
                    Boast.makeText(this, "Bookmark Removed", Toast.LENGTH_LONG).show();
                    isAlreadyAdded = false;
                } else {
                    Boast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
                    animateAddBookmark();
                }
            } else if (mPlayerName != null) {
                // The bookmark stores the name and experience from the basic details response;
                // tapping before that response arrives does nothing.
                Integer state = db.addBookmark(mPlayerName, mPlayerExperience, mPlayerTag, "player");
                // Same rule for adding. On failure the add icon is redrawn and isAlreadyAdded
                // stays false.
                if (state == 1) {
                    animateAddBookmark();
                    Boast.makeText(this, "Bookmark Added", Toast.LENGTH_LONG).show();
                    isAlreadyAdded = true;
                } else {
                    Boast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
                    animateRemoveBookmark();
                }
            }
        }
    }


    /**
     * Runs the normal back handling, then suppresses the exit transition, matching the
     * transition-free restart used by pull-to-refresh.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
