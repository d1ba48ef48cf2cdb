/*
 * Shows a gallery fragment of base layouts for one town hall level and lets the user switch that
 * level from a sheet opened by the floating button. The level is kept through PreferenceHandler in
 * slot 0. onCreate reads it for the title, the fragment's arguments, the highlighted sheet row and
 * the button icon. A tap on a row saves a new level, then refreshes all of these from it. The
 * status bar turns black while the sheet is open and gets its earlier colour back when the sheet
 * closes. A loaded banner ad gives the content container a bottom margin of one action-bar height.
 */
package com.elrilio.www.clashtracker.UI;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.CustomViews.Fab;
import com.elrilio.www.clashtracker.UI.Fragments.NormalBaseGalleryFragment;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

/**
 * Gallery of home village or war bases ("baseType" extra, normalBase by default) for the town hall
 * level picked in the sheet.
 */
public class NormalBaseGallaryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Container of the main content; the ad listener replaces its layout params once a banner has
     * loaded.
     */
    RelativeLayout rv_container;
    FragmentManager fragmentManager;
    /**
     * The gallery fragment created in onCreate; onClick finds the current one through the fragment
     * manager, not through this field.
     */
    Fragment fragment;
    Fab fab;

    /**
     * Ties the floating button to the town hall sheet and the dimming overlay; onClick asks it
     * whether the sheet is open.
     */
    private MaterialSheetFab materialSheetFab;
    /**
     * Status bar colour saved when the sheet opens and put back when it closes. It stays 0 below
     * Lollipop, where the setter does nothing.
     */
    private int statusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_normal_base_gallary_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rv_container = (RelativeLayout) findViewById(R.id.rv_main_container);

        fab = (Fab) findViewById(R.id.fab);
        materialSheetFab = new MaterialSheetFab(fab, findViewById(R.id.fab_sheet), findViewById(R.id.overlay),
                Color.WHITE, getResources().getColor(R.color.card_bg));

        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
                // Read before turning the bar black, otherwise onHideSheet would restore black.
                statusBarColor = getStatusBarColor();
                setStatusBarColor(Color.BLACK);
            }

            @Override
            public void onHideSheet() {
                setStatusBarColor(statusBarColor);
            }
        });

        // Needs the content view set above, since it looks up the sheet rows by id.
        initializeFab();

        getSupportActionBar().setTitle("Town Hall " + PreferenceHandler.loadTownHallLevel(this, 0));

        String baseType = getIntent().getStringExtra("baseType");
        fragmentManager = getSupportFragmentManager();
        Bundle thBundle = new Bundle();
        thBundle.putString("townhallLevel", PreferenceHandler.loadTownHallLevel(this, 0));
        // A missing "baseType" extra falls back to "normalBase". The level goes in as the same
        // text the preferences hold.
        thBundle.putString("baseType", baseType == null ? "normalBase" : baseType);
        fragment = new NormalBaseGalleryFragment();
        fragment.setArguments(thBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the frame, such as one the system restored when
        // the activity was recreated, so only one gallery sits in it.
        transaction.replace(R.id.frame_main_content, fragment).commit();

        // Runs after fab has been found above, because it sets the icon on that button.
        setFloatingButtonIcon();

        loadAd();
    }

    private AdView mAdView;

    private void loadAd() {

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            // Called once an ad has arrived; shows the banner and reserves room for it under the
            // content.
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                final TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                // getDimension returns the default 0 when the theme gives no actionBarSize, which
                // leaves no margin.
                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                // The TypedArray must be recycled once its value has been read.
                styledAttributes.recycle();
                // The fresh params keep only the size and this margin; any RelativeLayout rules
                // the layout file gave the container are not carried over.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, mActionBarSize);
                rv_container.setLayoutParams(params);
            }

            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so a failed banner takes no space; the container
                // keeps its layout params.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the eleven sheet rows, ids linear_container_townhall_1 to
     * linear_container_townhall_11, to onClick. It also highlights the row that matches the saved
     * level; for example, a saved "9" colours row 9.
     */
    private void initializeFab() {

        String currentSelectedHall = PreferenceHandler.loadTownHallLevel(this, 0);

        for (int i = 0; i < 11; i++) {
            // getIdentifier returns 0 for a missing name and findViewById then yields null, so the
            // layout must hold all eleven rows.
            int containerResourceId = getResources().getIdentifier("linear_container_townhall_" + (i + 1), "id", getPackageName());
            LinearLayout linear_row_container = (LinearLayout) findViewById(containerResourceId);
            linear_row_container.setOnClickListener(this);

            // The saved level must be numeric text, or Integer.valueOf throws here.
            if (Integer.valueOf(currentSelectedHall) == (i + 1)) {
                linear_row_container.setBackgroundColor(Color.parseColor("#FDBC31"));
            }
        }
    }

    /**
     * Pairs with setStatusBarColor. Below Lollipop this returns 0 and the setter ignores any
     * colour, so the sheet leaves the bar unchanged there.
     */
    private int getStatusBarColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                getWindow().getStatusBarColor() : 0;
    }

    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(color);
    }

    @Override
    public void onClick(View v) {

        // Closes the sheet first, so one tap both picks a level and dismisses the sheet.
        if (materialSheetFab.isSheetVisible()) {
            materialSheetFab.hideSheet();
        }

        // entry name is "linear_container_townhall_<level>", keep only the level
        String townHallLevel = getResources().getResourceEntryName(v.getId()).substring(26);

        // Saved before the fragment is refreshed and before setFloatingButtonIcon, because both
        // read the level back from the preferences.
        PreferenceHandler.saveTownHallLevel(this, townHallLevel, 0);

        // Detach and attach rebuild the fragment's view, which reloads the saved level.
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();

        // Uses the tapped level directly instead of reading the preferences again.
        getSupportActionBar().setTitle("Town Hall " + townHallLevel);

        // Clears the highlight on all eleven rows before marking the tapped one, so exactly one
        // row stays highlighted. v is that row, because only the rows get this listener.
        for (int i = 0; i < 11; i++) {
            int containerResourceId = getResources().getIdentifier("linear_container_townhall_" + (i + 1), "id", getPackageName());
            findViewById(containerResourceId).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        v.setBackgroundColor(Color.parseColor("#FDBC31"));

        setFloatingButtonIcon();
    }

    private void setFloatingButtonIcon() {
        // Picks the drawable named "th" plus the saved level; for example, level 10 gives th10. A
        // level without such a drawable gets identifier 0.
        int imageID = getResources().getIdentifier("th" + PreferenceHandler.loadTownHallLevel(this, 0), "drawable", getPackageName());
        fab.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 and 0 drops the exit animation of this screen.
        overridePendingTransition(0, 0);
    }
}
