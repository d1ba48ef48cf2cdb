/*
 * Shows the features of a paid edition and a button that leads to it, using a link fetched from a
 * server. onCreate requires a connection and then calls getProVersionDetails(false). That call
 * saves the link with PreferenceHandler, reveals the features card and fades out the progress bar;
 * any failure closes the screen. The button reads the saved link. If it is empty, the button
 * retries the fetch silently and shows a notice dialog. Otherwise it opens the link with an
 * ACTION_VIEW intent.
 */
package com.elrilio.www.clashtracker.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.NoConnectivityException;
import com.elrilio.www.clashtracker.Network.Responses.GetProDetails;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetProVersionActivity extends AppCompatActivity {

    SmoothProgressBar smoothProgressBar;
    CardView card_pro_features_list;
    Button btn_get_pro;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_get_pro_version_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scrollView = (ScrollView) findViewById(R.id.sv_main_container);
        smoothProgressBar = (SmoothProgressBar) findViewById(R.id.smooth_progressbar_1);
        // Raised above sibling views so the bar stays visible while the request runs.
        // stopAnimation hides it when a response or a failure arrives.
        smoothProgressBar.bringToFront();

        loadAd();

        if (!CoreUtilities.isInternetAvailable(this)) {
            Boast.makeText(this,"No internet connection available",Toast.LENGTH_SHORT).show();
            // finish() only schedules closing, so the rest of onCreate still runs and the views
            // below are still looked up and wired.
            finish();
        } else {
            getProVersionDetails(false);
        }

        card_pro_features_list = (CardView) findViewById(R.id.card_pro_features);
        btn_get_pro = (Button) findViewById(R.id.btn_get_pro);

        btn_get_pro.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CoreUtilities.isInternetAvailable(GetProVersionActivity.this)) {
                            String url = PreferenceHandler.loadProVersionUrl(GetProVersionActivity.this);
                            // An empty stored link makes the button retry with isSilent true. If
                            // that retry gets an error it shows no message and does not close the
                            // screen, while the dialog tells the user the edition is not yet
                            // available.
                            if (url.equals("")) {
                                getProVersionDetails(true);
                                AlertDialog.Builder alert = new AlertDialog.Builder(GetProVersionActivity.this);
                                alert.setTitle("Information");
                                alert.setMessage("Thank you for showing interest on ClashTracker PRO. We are happy to announce that ClashTracker PRO will be available on Google Play Store very soon.");
                                alert.setIcon(R.drawable.ic_pro_badge);
                                alert.setNegativeButton("Dismiss",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                );
                                alert.show();
                            } else {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                        } else {
                            Boast.makeText(GetProVersionActivity.this,"No internet connection available",Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        );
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
                final TypedArray styledAttributes = GetProVersionActivity.this.getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                styledAttributes.recycle();
                RelativeLayout.LayoutParams builderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                builderParams.setMargins(0, mActionBarSize, 0, mActionBarSize);
                scrollView.setLayoutParams(builderParams);

            }

            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    private void getProVersionDetails(final Boolean isSilent) {
        // A fresh OkHttp client and Retrofit instance are built on every call. The base URL comes
        // from preferences, and Retrofit rejects a base URL that does not end in '/'.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);

        Call<GetProDetails> call = non_sticky_caller.getProVersionDetails();

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, which is why they update views directly. isSilent is
        // unboxed by the ! tests, so it must not be null.
        call.enqueue(new Callback<GetProDetails>() {

            @Override
            public void onResponse(Call<GetProDetails> call, Response<GetProDetails> response) {
                // Only status 200 counts as success. Any other code, such as 404, takes the error
                // branch, which closes the screen unless the call was silent. The progress bar is
                // faded out in every branch.
                if (response.code() == 200) {
                    PreferenceHandler.saveProVersionUrl(GetProVersionActivity.this, response.body().getProUrl());
                    card_pro_features_list.setVisibility(View.VISIBLE);
                    stopAnimation();
                } else {
                    if (!isSilent) {
                        Boast.makeText(GetProVersionActivity.this, "Unexpected Error. Please refresh again.").show();
                        finish();
                    }
                    stopAnimation();
                }
            }

            @Override
            public void onFailure(Call<GetProDetails> call, Throwable t) {
                // NoConnectivityException and other errors differ only in their message. With
                // isSilent true neither message appears and the screen stays open, but the stack
                // trace of other errors is printed either way.
                if (t instanceof NoConnectivityException) {
                    if (!isSilent)
                        Boast.makeText(GetProVersionActivity.this, "No internet connection.").show();
                } else {
                    if (!isSilent)
                        Boast.makeText(GetProVersionActivity.this,"Unknown error occurred. Please try again later").show();
                    t.printStackTrace();
                }
                stopAnimation();
                if (!isSilent)
                    finish();
            }

        });
    }

    private void stopAnimation() {
        // Slides the bar sideways by its own height while fading it to transparent over 500 ms.
        // The listener then sets it GONE, so it no longer takes layout space.
        smoothProgressBar
                .animate()
                .translationX(smoothProgressBar.getHeight())
                .alpha(0)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        smoothProgressBar.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0,0);
    }
}
