/*
 * Reads a player tag and opens PlayerDetailsActivity with it in the "playerTag" extra, after
 * splitPlayerTag has removed "#" and whitespace and upper-cased it. The search runs only when the
 * field holds more than whitespace and a network is connected. Otherwise a Boast message names the
 * problem, checking the network first.
 */
package com.elrilio.www.clashtracker.UI;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;

/**
 * Takes a player tag and opens that player's details.
 */
public class PlayerSearchActivity extends AppCompatActivity implements View.OnClickListener {

    ScrollView scrollView;
    /**
     * The tag field; it is cleared each time a search starts.
     */
    EditText etext_player_tag;
    Button btn_player_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_player_search_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scrollView = (ScrollView) findViewById(R.id.sv_main_container);
        etext_player_tag = (EditText) findViewById(R.id.text_player_tag);
        btn_player_search = (Button) findViewById(R.id.button_player_search);

        loadAd();

        // Set after loadAd. Only this button uses onClick, so onClick does not check which view
        // was tapped.
        btn_player_search.setOnClickListener(this);
    }

    private AdView mAdView;

    private void loadAd() {

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                // The theme is looked up through the outer activity, since this runs inside the
                // anonymous listener.
                final TypedArray styledAttributes = PlayerSearchActivity.this.getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                RelativeLayout.LayoutParams builderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Both the top and the bottom get one action-bar height. The fresh params drop any
                // layout rules the XML gave the scroll view.
                builderParams.setMargins(0, mActionBarSize, 0, mActionBarSize);
                scrollView.setLayoutParams(builderParams);
            }

            public void onAdFailedToLoad(int errorCode) {
                // GONE, so a failed banner leaves no blank strip.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // trim makes a field of only spaces count as empty.
        if ((etext_player_tag.getText().toString().trim().length() > 0) && CoreUtilities.isInternetAvailable(this)) {
            // getCurrentFocus can return null when no view has focus. The empty catch lets the
            // search go on without hiding the keyboard.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {}

            String cleanedPlayerTag = CoreUtilities.splitPlayerTag(etext_player_tag.getText().toString());

            Intent intent = new Intent(PlayerSearchActivity.this, PlayerDetailsActivity.class);
            intent.putExtra("playerTag", cleanedPlayerTag);
            // Cleared before the details screen starts, so coming back shows an empty field.
            etext_player_tag.setText("");
            startActivity(intent);
        } else {
            // The network is checked first, so when both checks fail only the connection message
            // appears.
            if (!CoreUtilities.isInternetAvailable(PlayerSearchActivity.this)) {
                Boast.makeText(PlayerSearchActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            else if (etext_player_tag.getText().toString().trim().length() <= 0) {
                Boast.makeText(PlayerSearchActivity.this, "Please enter a player tag", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
