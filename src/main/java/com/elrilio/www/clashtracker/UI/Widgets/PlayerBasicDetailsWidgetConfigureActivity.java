/*
 * Binds one home-screen widget instance to a player and returns that choice to the widget host. It
 * reads the widget id from the launching intent and takes a player tag, or the signed-in user's
 * own tag when the checkbox is ticked. It then fetches the player asynchronously and, on success,
 * stores the stats under that widget id and returns RESULT_OK. For a typed tag, the response waits
 * in mResponse behind a confirmation card until the positive button saves it. In self mode, saving
 * happens straight from the network callback.
 */
package com.elrilio.www.clashtracker.UI.Widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.NoConnectivityException;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.elrilio.www.clashtracker.Utilities.Services.BasicWidgetUpdateService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The configuration screen for the {@link PlayerBasicDetailsWidget PlayerBasicDetailsWidget} AppWidget.
 */
public class PlayerBasicDetailsWidgetConfigureActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the activity itself, so the anonymous listeners and the progress dialog can reach it
     * without a qualified this.
     */
    Context context;
    private static final String PREFS_NAME = "com.elrilio.www.clashtracker.UI.Widgets.PlayerBasicDetailsWidget";
    /**
     * Stays INVALID_APPWIDGET_ID until read from the intent extras, and every preference read or
     * write below is keyed by this id.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    EditText mPlayerTag;
    Button btn_search;
    ImageView image_townhall;
    CardView searchCard;
    String playerTag;
    ProgressDialog progressBar;
    CardView confirmCard;
    TextView text_player_name, text_player_tag, text_player_role, text_clan_name, text_clan_tag, text_clan_level,
            text_troops_received, text_troops_donated, text_current_trophies, text_war_stars, text_player_experience_level;

    Button btn_player_confirm_positive, btn_player_confirm_negative;

    ImageView imageView;
    private AdView mAdView;

    CheckBox selfWidgetCheckbox;
    /**
     * Set by the checkbox listener and by updateForCurrentState; getPlayerInfo reads it to decide
     * between saving at once and showing the confirmation card.
     */
    Boolean mIsSelfWidget = false;

    /**
     * The last successful 200 response for a typed tag; the positive confirm button passes it to
     * saveAndClose, so it must be set before that button is usable.
     */
    Response<TagRegisterResponseModal> mResponse;
    /**
     * Keeps whatever the user had typed before self mode replaced the field, so unticking the box
     * can put it back.
     */
    String tempTagStorage;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = this;
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.player_basic_details_widget_configure);

        // The first-visit flag is saved only after the alert call returns without throwing, so a
        // failing alert leaves the flag unset and the alert is tried again next time.
        if (PreferenceHandler.isFirstTimeVisit(this, "1")) {
            try {
                CoreUtilities.ShowInstructionAlert(this, "Add widget to homescreen and view troops donated, war stars, trophies at a glance." +
                        " Widgets automatically get updated for every 2 minutes.");

                //Save the first time use
                PreferenceHandler.saveFirstTimeVisit(this, "1");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        searchCard = (CardView) findViewById(R.id.card_player_search);
        confirmCard = (CardView) findViewById(R.id.card_player_confirm);

        // The search card starts visible; the confirm card's starting state comes from the layout,
        // and the two are swapped later by the animators.
        searchCard.setVisibility(View.VISIBLE);

        // Set references for image and text views
        image_townhall = (ImageView) findViewById(R.id.img_clan_pic);
        text_player_name = (TextView) findViewById(R.id.text_player_name);
        text_player_tag = (TextView) findViewById(R.id.text_player_tag);
        text_player_role = (TextView) findViewById(R.id.text_player_role);
        text_clan_name = (TextView) findViewById(R.id.text_clan_name);
        text_clan_tag = (TextView) findViewById(R.id.text_clan_tag);
        text_clan_level = (TextView) findViewById(R.id.text_clan_level);
        text_current_trophies = (TextView) findViewById(R.id.text_current_trophy);
        text_war_stars = (TextView) findViewById(R.id.text_war_stars);
        text_troops_received = (TextView) findViewById(R.id.text_troops_received);
        text_troops_donated = (TextView) findViewById(R.id.text_troops_donated);
        text_player_experience_level = (TextView) findViewById(R.id.text_player_experience_level);
        selfWidgetCheckbox = (CheckBox) findViewById(R.id.check_self_widget);

        // Find the widget id from the intent. 
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Falls back to INVALID_APPWIDGET_ID when the extra is absent, which routes the
            // activity into the finish branch below.
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The result is still RESULT_CANCELED from above, so the host drops the placement.
            finish();
        }else {

            mPlayerTag = (EditText) findViewById(R.id.text_widget_player_tag);
            btn_search = (Button) findViewById(R.id.button_player_search);

            btn_player_confirm_positive = (Button) findViewById(R.id.btn_player_confirm_positive);
            btn_player_confirm_negative = (Button) findViewById(R.id.btn_player_confirm_negative);


            btn_search.setOnClickListener(this);
            btn_player_confirm_negative.setOnClickListener(this);
            btn_player_confirm_positive.setOnClickListener(this);

            // The self option is applied the moment the box changes, and the self-widget state is
            // written to preferences right away, before any player is confirmed.
            findViewById(R.id.check_self_widget).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox chk = (CheckBox)view;
                            if(chk.isChecked()){
                                //Check for self tag availability
                                if(!CoreUtilities.getPlayerTag(context,true).equals("")){

                                    PreferenceHandler.saveSelfWidgetState(PlayerBasicDetailsWidgetConfigureActivity.this,mAppWidgetId,true);
                                    mIsSelfWidget = true;

                                    tempTagStorage = mPlayerTag.getText().toString();
                                    // The field is filled with the user's own tag and locked, and
                                    // the button text changes because the search in self mode
                                    // saves directly rather than showing the confirm card.
                                    mPlayerTag.setText(CoreUtilities.getPlayerTag(context,true));
                                    mPlayerTag.setEnabled(false);
                                    btn_search.setText("Add widget");
                                } else{
                                    Boast.makeText(context,"No base user found. Please login.").show();
                                    selfWidgetCheckbox.setChecked(false);
                                }
                            } else{
                                PreferenceHandler.saveSelfWidgetState(PlayerBasicDetailsWidgetConfigureActivity.this,mAppWidgetId,false);
                                mIsSelfWidget = false;
                                btn_search.setText("Search");


                                // Restores the text saved in tempTagStorage when the box was
                                // ticked, and unlocks the field for typing.
                                mPlayerTag.setText(tempTagStorage);
                                mPlayerTag.setEnabled(true);
                            }
                        }
                    }
            );


            // Runs after the listeners and view references are set, because it reads and writes
            // mPlayerTag, btn_search and the checkbox.
            updateForCurrentState();

            loadAd();

            //Start a self update service
            Intent serviceIntend = new Intent(this, BasicWidgetUpdateService.class);

            startService(serviceIntend);
        }

    }

    /**
     * A non-empty stored player name for this widget id means the widget was configured before, so
     * the screen is relabelled for editing and prefilled with the saved tag and self-widget state.
     * For a new widget the name is empty and nothing changes.
     */
    public void updateForCurrentState(){
        String player_name = PreferenceHandler.loadPlayerName(this,mAppWidgetId);

        if(!player_name.equals("")){

            TextView title = (TextView)findViewById(R.id.text_widget_title);
            title.setText("Edit Widget");

            mPlayerTag.setText(PreferenceHandler.loadPlayerTag(this,mAppWidgetId));

            //Check for a widget type
            Boolean isSelfWidget = PreferenceHandler.loadSelfWidgetState(this,mAppWidgetId);
            selfWidgetCheckbox.setChecked(isSelfWidget);

            // Repeats the locked state the checkbox listener would set, since setChecked here does
            // not run that click listener.
            if(isSelfWidget){
                mPlayerTag.setEnabled(false);
                btn_search.setText("Add widget");
                mIsSelfWidget = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Counts every placed instance of this widget provider, not only the one being configured.
        ComponentName name = new ComponentName(this,PlayerBasicDetailsWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] ids = appWidgetManager.getAppWidgetIds(name);
        Integer numberOfWidgets = ids.length;

        int id = v.getId();

        // All three buttons are blocked once the count passes five. For example, ids.length of 5
        // still allows a search, while 6 shows the limit message instead.
        if (numberOfWidgets <= 5) {


            if (id == R.id.button_player_search) {
                // Internet availability is checked before the tag. With a connection and an empty
                // or blank tag, only the hint message appears; with no connection, only the
                // connection message appears.
                if (CoreUtilities.isInternetAvailable(this) && mPlayerTag.getText().toString().trim().length() > 0) {

                    //Hide the soft keyboard
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus can return null when nothing has focus; the catch
                        // absorbs that exception so the search still goes ahead.
                        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The dialog cannot be cancelled, so it stays up until a callback in
                    // getPlayerInfo dismisses it.
                    showProgressDialog();

                    // The tag is kept in a field because saveAndClose and
                    // setTextForConfirmationCard read playerTag later, after the asynchronous call
                    // returns.
                    playerTag = mPlayerTag.getText().toString();

                    playerTag = CoreUtilities.splitPlayerTag(playerTag);

                    getPlayerInfo(playerTag, this);
                } else if (CoreUtilities.isInternetAvailable(this) && mPlayerTag.getText().toString().trim().length() <= 0) {
                    Boast.makeText(this, "Enter any player's tag", Toast.LENGTH_SHORT).show();
                } else if (!CoreUtilities.isInternetAvailable(this)) {
                    Boast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.btn_player_confirm_positive) {
                saveAndClose(mResponse);
            } else if (id == R.id.btn_player_confirm_negative) {
                // The negative button only swaps the cards back; mResponse keeps the rejected
                // response until the next successful search replaces it.
                exitAnimator(confirmCard);
                enterAnimator(searchCard);
            }
        }else{
            Boast.makeText(context,"Maximum widget limit reached. Delete a widget and try again or try pro version.",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Writes the player's name, tag, donations, war stars, league image, trophies and experience
     * under mAppWidgetId. It then redraws that widget and finishes with RESULT_OK. The response
     * body is read on every line, so it must come from a 200 reply.
     */
    private void saveAndClose(Response<TagRegisterResponseModal> response) {
        PreferenceHandler.savePlayerName(context,mAppWidgetId,response.body().getPlayerName());
        // Uses the playerTag field rather than the response, so it saves the tag as it was typed
        // and split at search time.
        PreferenceHandler.savePlayerTag(context,mAppWidgetId,CoreUtilities.splitPlayerTag(playerTag));
        PreferenceHandler.savePlayerDonationCount(context,mAppWidgetId,response.body().getDonations());
        PreferenceHandler.savePlayerWarStars(context, mAppWidgetId, response.body().getWarStars());
        PreferenceHandler.savePlayerLeague(context, mAppWidgetId, response.body().getImageurl());
        PreferenceHandler.savePlayerCurrentTrophy(context, mAppWidgetId, response.body().getTrophies());
        PreferenceHandler.savePlayerExperience(context, mAppWidgetId, response.body().getExperienceLevel());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        PlayerBasicDetailsWidget.updateAppWidget(context, appWidgetManager,
                mAppWidgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        // The host matches the result to the placement by this id, so it must be the id read in
        // onCreate.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Builds a fresh Retrofit client on every call, using the base URL currently held in
     * preferences, and queues the request. Retrofit on Android runs the callbacks on the main
     * thread, which is why they can touch views and the dialog directly.
     */
    public  void getPlayerInfo(final String player_tag, final Context context){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);

        Call<TagRegisterResponseModal> call = non_sticky_caller.getUser(player_tag);
        call.enqueue(new Callback<TagRegisterResponseModal>() {
            @Override
            public void onResponse(Call<TagRegisterResponseModal> call, final Response<TagRegisterResponseModal> response) {
                // 200 and 404 have their own branches; any other status is taken as maintenance. A
                // self widget skips the confirm card and saves straight from the response.
                if (response.code() == 200) {
                    // Self mode saves and finishes straight from the response, so no confirmation
                    // card is shown.
                    if(mIsSelfWidget){
                        saveAndClose(response);
                    }else {

                        mResponse = response;

                        //Hide the search panel
                        exitAnimator(searchCard);
                        //show the confirm panel
                        setTextForConfirmationCard(response);

                        enterAnimator(confirmCard);
                    }
                    // Each branch of both callbacks dismisses the dialog, since it was made
                    // non-cancelable.
                    dismissProgressDialog();
                } else if (response.code() == 404) {
                    Boast.makeText(context, "No player found or servers may under maintenance", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                } else {
                    Boast.makeText(context, "Our servers are under maintenance", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<TagRegisterResponseModal> call, Throwable t) {
                // Only NoConnectivityException produces a message; any other failure is logged,
                // and the user sees the dialog close with nothing else.
                if (t instanceof NoConnectivityException) {
                    Boast.makeText(PlayerBasicDetailsWidgetConfigureActivity.this, "No internet connection.").show();
                }
                else {
                    t.printStackTrace();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fills the confirmation card from a 200 response body; the clan rows are shown or hidden
     * depending on whether a clan name came back.
     */
    private void setTextForConfirmationCard(Response<TagRegisterResponseModal> response) {
        text_player_name.setText(response.body().getPlayerName());
        text_player_tag.setText(CoreUtilities.splitPlayerTag(playerTag));
        text_current_trophies.setText(CoreUtilities.getCleanedCurrentTrophies(response.body().getTrophies()));
        text_war_stars.setText(response.body().getWarStars());
        text_troops_received.setText(response.body().getDonationsreceived());
        text_troops_donated.setText(response.body().getDonations());
        text_player_experience_level.setText("Experience level: " + response.body().getExperienceLevel());

        //This is checking whether a player belongs to a clan or not
        if (!response.body().getClan().equals("")) {
            text_clan_name.setText(response.body().getClan());
            text_clan_tag.setText("(" + response.body().getClanTag() + ")");
            text_clan_level.setText("Clan Level: " + response.body().getClanLevel());
            text_player_role.setText("Role: " + CoreUtilities.getCleanedRole(response.body().getRole()));
            text_clan_tag.setVisibility(View.VISIBLE);
            text_clan_level.setVisibility(View.VISIBLE);
            text_player_role.setVisibility(View.VISIBLE);
        } else {
            text_clan_name.setText(getResources().getString(R.string.label_no_clan));
            text_clan_tag.setVisibility(View.GONE);
            text_clan_level.setVisibility(View.GONE);
            text_player_role.setVisibility(View.GONE);
        }


        // The level is trimmed before matching, so a value such as " 9 " still selects th9.
        setImageForTownhall(response.body().getTownhall().trim(), image_townhall);
    }

    private void setImageForTownhall(String townhallLevel, ImageView imageView) {
        // Matches the level as a string, so only "1" to "11" get their own drawable; any other
        // value, for example "12" or "", falls to the no-building icon.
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
     * Slides the card along X by a distance equal to its own height while fading it out over 300
     * ms, then sets it to GONE once the animation ends.
     */
    public static void exitAnimator(final CardView cardView) {
        cardView.animate().translationX(cardView.getHeight()).alpha(0.0f)
                .setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Resets the translation to zero and fades the card in over 500 ms. Visibility is set to
     * VISIBLE only in onAnimationEnd, so a card that was GONE appears only once the 500 ms have
     * passed.
     */
    public static void enterAnimator(final CardView cardView) {
        cardView.animate().translationX(0).translationY(0).alpha(1.0f)
                .setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showProgressDialog() {
        // A new dialog is created on each call and replaces the field, so dismissProgressDialog
        // always acts on the most recent one.
        progressBar = new ProgressDialog(context, R.style.MyTheme);
        progressBar.setMessage("Please wait...");
        progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressBar.setCancelable(false);
        progressBar.show();
    }

    private void dismissProgressDialog() {
        // Tolerates being called before any dialog exists, or after it has already been dismissed.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Requests a banner ad; the view is shown when an ad loads and hidden when loading fails.
     */
    private void loadAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B30D6F5276C040945B0118EFAA7150D2")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

}
