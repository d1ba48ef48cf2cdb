/*
 * Fetches one clan's details by the tag in the "clanTag" extra and fills the details and members
 * cards, while a bookmark icon adds or removes the clan in the local database. onCreate looks up
 * the views, reads the bookmark state from DatabaseHelper and starts getClanDetails. Its Retrofit
 * callback fills the views, keeps the clan name and level for a later bookmark, adds one clickable
 * row per member and fades out the progress bar. isAlreadyAdded mirrors whether the clan is stored
 * and decides in onClick whether a tap deletes or inserts; adding is possible only after the
 * details have loaded. A 404, any other non-200 status or a failure other than lost connectivity
 * shows a message and closes the screen.
 */
package com.elrilio.www.clashtracker.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilio.www.clashtracker.Database.DatabaseHelper;
import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.NoConnectivityException;
import com.elrilio.www.clashtracker.Network.Responses.BasicDetails;
import com.elrilio.www.clashtracker.Network.Responses.ClanDetailsResponse;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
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
 * Shows one clan's basic details and members, and lets the user bookmark the clan in the local
 * database.
 */
public class ClanDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    CardView basicDetailsCard, membersCard;
    LinearLayout linear_members;

    TextView tv_clan_name,
            tv_clan_tag,
            tv_clan_description,
            tv_clan_level,
            tv_clan_points,
            tv_clan_versus_points,
            tv_required_trophies,
            tv_clan_status,
            tv_war_frequency,
            tv_war_record,
            tv_war_win_streak,
            tv_members_title;

    /**
     * All three start null; name and level are set only by a 200 answer, so until then a tap on
     * the bookmark icon cannot add the clan.
     */
    String mClanName, mClanLevel, mClanTag;
    DatabaseHelper db;
    /**
     * Whether the clan is stored as a "clan" bookmark; it is read from the database at start and
     * flipped only after a delete or insert returns 1.
     */
    Boolean isAlreadyAdded;
    ImageView imv_clan_logo, img_bookmark_state;
    SmoothProgressBar SMOOTHPROGRESSBAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clan_details_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        SMOOTHPROGRESSBAR = (SmoothProgressBar) findViewById(R.id.smooth_progressbar_1);
        // Raised above the cards so it stays on top until the details arrive and it fades out.
        SMOOTHPROGRESSBAR.bringToFront();

        basicDetailsCard = (CardView) findViewById(R.id.card_clan_basic_details);
        membersCard = (CardView) findViewById(R.id.card_clan_members);
        linear_members = (LinearLayout) findViewById(R.id.linear_clan_members);

        tv_clan_name = (TextView) findViewById(R.id.text_clan_name);
        tv_clan_tag = (TextView) findViewById(R.id.text_clan_tag);
        tv_clan_description = (TextView) findViewById(R.id.text_clan_description);
        tv_clan_level = (TextView) findViewById(R.id.text_clan_level);
        tv_clan_points = (TextView) findViewById(R.id.text_clan_points);
        tv_clan_versus_points = (TextView) findViewById(R.id.text_clan_versus_points);
        tv_required_trophies = (TextView) findViewById(R.id.text_required_trophies);
        tv_clan_status = (TextView) findViewById(R.id.text_clan_status);
        tv_war_frequency = (TextView) findViewById(R.id.text_war_frequency);
        tv_war_record = (TextView) findViewById(R.id.text_war_record);
        tv_war_win_streak = (TextView) findViewById(R.id.text_war_win_streak);
        tv_members_title = (TextView) findViewById(R.id.text_title_members);
        imv_clan_logo = (ImageView) findViewById(R.id.img_clan_logo);

        // mClanTag is used without a leading '#', like mPlayerTag in PlayerDetailsActivity.
        mClanTag = getIntent().getStringExtra("clanTag");

        //Bookmarks
        img_bookmark_state = (ImageView) findViewById(R.id.img_bookmark_status);
        // The icon reacts before the details load; a tap then can still remove an existing
        // bookmark, but adding waits for mClanName.
        img_bookmark_state.setOnClickListener(this);

        //DBhelper
        db = new DatabaseHelper(this);
        // Needs db, created just above; a stored clan gets the remove icon at once, otherwise the
        // layout's own icon stays.
        initializeBookmarkState(mClanTag);

        getClanDetails();
    }

    private void initializeBookmarkState(String clanTag) {
        // Looks the tag up with type "clan", the same type used when adding and deleting, so all
        // three calls refer to the same row.
        isAlreadyAdded = db.isAlreadyAdded(clanTag, "clan");
        if (isAlreadyAdded)
            animateAddBookmark();
    }

    public void getClanDetails() {
        // A fresh client for each call; the interceptor makes an offline request fail with
        // NoConnectivityException, which onFailure tells apart from other errors.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        // The base url is read from preferences on each call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<ClanDetailsResponse> call = non_sticky_caller.getClanDetails(mClanTag);
        call.enqueue(new Callback<ClanDetailsResponse>() {
            @Override
            public void onResponse(Call<ClanDetailsResponse> call, Response<ClanDetailsResponse> response) {
                // Only a 200 answer fills the screen; the cards are made visible only in this
                // branch.
                if (response.code() == 200) {
                    BasicDetails details = response.body().getBasicDetails();

                    // If there is no action bar only the title is lost; the guard keeps the error
                    // from stopping the rest of this branch.
                    try {
                        getSupportActionBar().setTitle(details.getClanName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tv_clan_name.setText(details.getClanName());
                    // The tag is shown as given with '#' added, e.g. "2ABC" becomes "(#2ABC)".
                    tv_clan_tag.setText("(#" + mClanTag + ")");
                    tv_clan_description.setText(details.getClanDescription());
                    tv_clan_level.setText(details.getClanLevel());
                    tv_clan_points.setText(details.getClanPoints());
                    tv_clan_versus_points.setText(details.getClanVersusPoints());
                    tv_required_trophies.setText(details.getRequiredTrophies());
                    tv_clan_status.setText(details.getStatus());
                    tv_war_frequency.setText(details.getWarFrequency());
                    // Wins, losses and draws joined by slashes, e.g. 120, 30 and 5 show as "120 /
                    // 30 / 5".
                    tv_war_record.setText(details.getTotalWarWins() + " / " + details.getNoOfWarLosses() + " / " + details.getNoOfWarDraws());
                    tv_war_win_streak.setText(details.getWarWinStreak());
                    loadImage(details.getClanLogoUrl(), imv_clan_logo);

                    // Name and level are kept for the bookmark insert in onClick.
                    mClanName = details.getClanName();
                    mClanLevel = details.getClanLevel();

                    // One row per member in list order, inflated with linear_members as parent for
                    // its layout params but attached only by addView below.
                    for (ClanDetailsResponse.Member member : response.body().getMembers()) {
                        View row = getLayoutInflater().inflate(R.layout.layout_clan_member_item, linear_members, false);
                        // Final so the row's click listener can capture it; the same cleaned form
                        // is both shown and passed on as "playerTag".
                        final String memberTag = CoreUtilities.splitPlayerTag(member.getTag());
                        ((TextView) row.findViewById(R.id.text_player_name)).setText(member.getName());
                        ((TextView) row.findViewById(R.id.text_player_tag)).setText("(#" + memberTag + ")");
                        ((TextView) row.findViewById(R.id.text_member_details)).setText(CoreUtilities.getCleanedRole(member.getRole())
                                + "  Level " + member.getLevel() + "  Trophies: " + member.getTrophies());
                        // A tap opens that member in PlayerDetailsActivity, and this screen stays
                        // on the back stack.
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ClanDetailsActivity.this, PlayerDetailsActivity.class);
                                intent.putExtra("playerTag", memberTag);
                                startActivity(intent);
                            }
                        });
                        linear_members.addView(row);
                    }

                    basicDetailsCard.setVisibility(View.VISIBLE);
                    tv_members_title.setVisibility(View.VISIBLE);
                    membersCard.setVisibility(View.VISIBLE);
                    // The bar slides right by its own height and fades out over 500 ms; the
                    // listener then sets it GONE so it no longer takes up space.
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
                    // A 404 is reported as an invalid clan or server maintenance, and the screen
                    // closes.
                    Boast.makeText(ClanDetailsActivity.this, "Not a valid clan. Or coc servers may under maintenance").show();
                    finish();
                } else {
                    Boast.makeText(ClanDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ClanDetailsResponse> call, Throwable t) {
                // Lost connectivity only shows a message and leaves the screen open with the cards
                // hidden; any other failure also closes it.
                if (t instanceof NoConnectivityException) {
                    Boast.makeText(ClanDetailsActivity.this, "No internet connection.").show();
                } else {
                    Boast.makeText(ClanDetailsActivity.this, "Unexpected Error. Please try again.").show();
                    finish();
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress animation while loading and the fallback image if the url fails.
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
     * Shows the remove icon, which marks a stored clan, and sets the icon's height to 40 dp in
     * pixels.
     */
    public void animateAddBookmark() {
        img_bookmark_state.setBackgroundResource(R.drawable.ic_bookmark_remove);
        img_bookmark_state.requestLayout();
        img_bookmark_state.getLayoutParams().height = CoreUtilities.dp2px(40, this);
    }

    /**
     * Shows the add icon again, 29 dp high.
     */
    public void animateRemoveBookmark() {
        img_bookmark_state.setBackgroundResource(R.drawable.ic_bookmark_add);
        img_bookmark_state.requestLayout();
        img_bookmark_state.getLayoutParams().height = CoreUtilities.dp2px(29, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_bookmark_status) {
            // isAlreadyAdded alone decides between delete and insert, so it has to stay in step
            // with the database.
            if (isAlreadyAdded) {
                // A result of 1 counts as success; any other result leaves isAlreadyAdded true and
                // restores the bookmarked icon.
                Integer state = db.deleteBookmark(mClanTag, "clan");
                if (state == 1) {
                    animateRemoveBookmark();
                    Boast.makeText(this, "Bookmark Removed", Toast.LENGTH_LONG).show();
                    isAlreadyAdded = false;
                } else {
                    Boast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
                    animateAddBookmark();
                }
            } else if (mClanName != null) {
                // The clan level goes in the experience column.
                Integer state = db.addBookmark(mClanName, mClanLevel, mClanTag, "clan");
                // The same rule holds for insert: 1 means success, and otherwise the add icon is
                // shown again and the flag stays false.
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
}
