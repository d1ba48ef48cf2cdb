/*
 * Shows a gallery of builder base layouts for one hall level and lets the user switch level from a
 * sheet that unfolds from a floating button. The level lives in PreferenceHandler, not in a field.
 * onCreate reads it to set the title, the fragment arguments, the highlighted row and the button
 * icon. onClick writes the new level, rebuilds the fragment's view and refreshes the same pieces.
 * Row views are found by building names of the form linear_container_builderhall_<n> for n from 1
 * to 6, so the layout must declare all six ids.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.CustomViews.Fab;
import com.elrilio.www.clashtracker.UI.Fragments.NormalBaseGalleryFragment;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

public class BuilderbaseGalleryActivity extends AppCompatActivity implements View.OnClickListener{

    FrameLayout mainHolder;
    RelativeLayout rv_container,rv_main_holder;
    FragmentManager fragmentManager;
    Fragment fragment;
    Fab fab;
    InterstitialAd mInterstitialAd;

    private MaterialSheetFab materialSheetFab;
    /**
     * Holds the status bar colour captured when the sheet opens, so it can be put back when the
     * sheet closes. It stays 0 before the first show, and on pre-Lollipop devices, where
     * getStatusBarColor returns 0.
     */
    private int statusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_builderbase_gallery_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rv_container = (RelativeLayout) findViewById(R.id.rv_main_container);
        rv_main_holder = (RelativeLayout) findViewById(R.id.rv_main_holder);

        fab = (Fab) findViewById(R.id.fab);
        View sheetView = findViewById(R.id.fab_sheet);
        View overlay = findViewById(R.id.overlay);

        int sheetColor = Color.WHITE;
        int fabColor = getResources().getColor(R.color.card_bg);
        materialSheetFab = new MaterialSheetFab(fab, sheetView, overlay,
                sheetColor, fabColor);

        // The black status bar shown while the sheet is open is undone on hide by restoring the
        // colour saved in onShowSheet. A hide that came before any show would apply colour 0.
        materialSheetFab.setEventListener(new MaterialSheetFabEventListener()
                                          {
                                              @Override
                                              public void onShowSheet() {
                                                  statusBarColor = getStatusBarColor();
                                                  setStatusBarColor(Color.BLACK);
                                              }

                                              @Override
                                              public void onHideSheet() {
                                                  setStatusBarColor(statusBarColor);
                                              }
                                          }
        );

        // Needs only the saved level and the six row views from the layout, so it can run before
        // the fragment is set up.
        initializeFab();

        try {
            // getSupportActionBar() can return null, so any exception here is only printed. For
            // example, a saved level of "3" gives the title Builder Hall 3.
            getSupportActionBar().setTitle("Builder Hall "+ PreferenceHandler.loadTownHallLevel(this,1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainHolder = (FrameLayout) findViewById(R.id.frame_main_content);
        fragmentManager = getSupportFragmentManager();
        Bundle thBundle = new Bundle();
        // The fragment gets the level as a string under "townhallLevel" and "builderBase" as the
        // base type. Both are fixed at creation, which is why onClick rebuilds the fragment's view
        // instead of passing new arguments.
        thBundle.putString("townhallLevel", PreferenceHandler.loadTownHallLevel(this,1));
        thBundle.putString("baseType", "builderBase");
        fragment = new NormalBaseGalleryFragment();
        fragment.setArguments(thBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            // If committing the replace throws, the activity closes rather than staying on an
            // empty frame.
            transaction.replace(R.id.frame_main_content,fragment).commit();
        } catch (Exception e) {
            finish();
        }

        setFloatingButtonIcon();

        mainHolder.setVisibility(View.VISIBLE);

        loadFullScreenAd();
        loadAd();
    }

    private void loadFullScreenAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_BUILDERBASE_INTERSTITIAL_AD_UNIT_ID");
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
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
                // Reads the theme's actionBarSize in pixels; getDimension(0, 0) falls back to 0
                // when the attribute is absent. The main container then gets a bottom margin of
                // that size once the banner has content.
                final TypedArray styledAttributes = BuilderbaseGalleryActivity.this.getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                RelativeLayout.LayoutParams builderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                builderParams.setMargins(0, 0, 0, mActionBarSize);
                rv_container.setLayoutParams(builderParams);

            }

            public void onAdFailedToLoad(int errorCode) {
                // A failed banner is hidden and the container keeps its original layout params.
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    private void initializeFab() {

        String currentSelectedHall = PreferenceHandler.loadTownHallLevel(this,1);

        // Covers levels 1 to 6 by building each row's id name, so every one of the six ids must
        // exist in the layout. The stored level is parsed with Integer.valueOf, so it must be a
        // numeric string; a stored "4" highlights only row 4.
        for (int i = 0; i < 6; i++) {
            String linearRowRaw = "linear_container_builderhall_"+(i+1);
            int containerResourceId = getResources().getIdentifier(linearRowRaw,"id", getPackageName());
            LinearLayout linear_row_container = (LinearLayout) findViewById(containerResourceId);
            linear_row_container.setOnClickListener(this);

            if ( Integer.valueOf(currentSelectedHall) == (i+1)) {
                linear_row_container.setBackgroundColor(Color.parseColor("#FDBC31"));
            }
        }
    }

    private int getStatusBarColor() {
        // Both status bar helpers do nothing below Lollipop, where the window has no status bar
        // colour API; the getter then reports 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                getWindow().getStatusBarColor() : 0;
    }

    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Tapping any row also closes the sheet if it is open.
        if (materialSheetFab.isSheetVisible()) {
            materialSheetFab.hideSheet();
        }

        // entry name is "linear_container_builderhall_<level>", keep only the level
        String townHallLevel = getResources().getResourceEntryName(id).substring(29);

        // The level must be saved before setFloatingButtonIcon runs, because that method reads it
        // back from preferences rather than from this local. For example, a click on
        // linear_container_builderhall_3 stores "3".
        PreferenceHandler.saveTownHallLevel(this,townHallLevel,1);

        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Detaching and re-attaching in one transaction destroys and rebuilds the fragment's view
        // without creating a new fragment instance.
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();

        try {
            getSupportActionBar().setTitle("Builder Hall " + townHallLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setHighlightBackground(v);
        setFloatingButtonIcon();
    }

    private void setHighlightBackground(View v) {
        // Every row is reset to white first, so only the clicked view ends up with the amber
        // highlight.
        for (int i = 0; i < 6; i++) {
            String linearRowRaw = "linear_container_builderhall_" + (i + 1);
            int containerResourceId = getResources().getIdentifier(linearRowRaw, "id", getPackageName());
            LinearLayout linear_row_container = (LinearLayout) findViewById(containerResourceId);
            linear_row_container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        v.setBackgroundColor(Color.parseColor("#FDBC31"));
    }

    private void setFloatingButtonIcon() {
        String hallLevel = PreferenceHandler.loadTownHallLevel(this,1);
        int imageID;
        // The icon name follows the level, so "5" loads img_builder_builderhall_5. getIdentifier
        // returns 0 when no such drawable exists, so one must be present for every selectable
        // level.
        String imageName = "img_builder_builderhall_"+hallLevel;
        imageID = getResources().getIdentifier(imageName, "drawable", getPackageName());
        fab.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0,0);
    }

}
