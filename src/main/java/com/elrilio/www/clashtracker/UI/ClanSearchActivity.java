/*
 * Takes a clan tag from a text field and opens ClanDetailsActivity with it, but only when the
 * field is not blank and the device is online. Otherwise it shows a short message naming the
 * condition that failed. A banner ad is requested in onCreate. An interstitial is shown on each
 * resume once it has finished loading.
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
import com.google.android.gms.ads.InterstitialAd;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;

public class ClanSearchActivity extends AppCompatActivity implements View.OnClickListener{

    ScrollView scrollView;
    EditText etext_clan_tag;
    Button btn_clan_search;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clan_search_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scrollView = (ScrollView) findViewById(R.id.sv_main_container);
        etext_clan_tag = (EditText) findViewById(R.id.text_clan_tag);
        btn_clan_search = (Button) findViewById(R.id.button_clan_search);

        loadFullScreenAd();
        loadAd();

        btn_clan_search.setOnClickListener(this);
    }

    private void loadFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_CLAN_SEARCH_INTERSTITIAL_AD_UNIT_ID");
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. If the interstitial requested there has not
        // finished loading, or at any later resume when none is loaded, a new InterstitialAd
        // replaces the field and is requested again.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadFullScreenAd();
        }
    }

    private AdView mAdView;

    private void loadAd() {

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                int mActionBarSize;
                final TypedArray styledAttributes = ClanSearchActivity.this.getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                RelativeLayout.LayoutParams builderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Once the banner loads, the scroll view gets both a top and a bottom margin of
                // one action bar height, taken from the theme in pixels.
                builderParams.setMargins(0, mActionBarSize, 0, mActionBarSize);
                scrollView.setLayoutParams(builderParams);

            }

            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Trimming is used only for this emptiness test. The untrimmed text is what splitPlayerTag
        // receives below.
        if ((etext_clan_tag.getText().toString().trim().length() > 0) && CoreUtilities.isInternetAvailable(this)) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() is null when nothing has focus. The resulting exception is
                // swallowed so that failing to hide the keyboard never stops the search.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {}

            String cleanedClanTag = CoreUtilities.splitPlayerTag(etext_clan_tag.getText().toString());

            Intent intent = new Intent(ClanSearchActivity.this, ClanDetailsActivity.class);
            intent.putExtra("clanTag", cleanedClanTag);
            // The field is cleared before the details screen starts, so coming back shows an empty
            // input.
            etext_clan_tag.setText("");
            startActivity(intent);
        } else {
            // Connectivity is checked first, so with no network and an empty field only the
            // connection message appears.
            if (!CoreUtilities.isInternetAvailable(ClanSearchActivity.this)) {
                Boast.makeText(ClanSearchActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            else if (etext_clan_tag.getText().toString().trim().length() <= 0) {
                Boast.makeText(ClanSearchActivity.this,"Please enter a clan tag",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0,0);
    }
}
