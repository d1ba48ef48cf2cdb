/*
 * Runs the start-up sequence. checkForUpdate asks the server about CURRENT_VERSION and stores its
 * normal and forced update flags. showUpdateState then shows a blocking or an optional dialog, or
 * goes straight on. goOn opens Main, or on a first run shows the tag form. The form's button looks
 * the player up and, on success, stores the details, starts device registration and opens Main.
 * Both requests use the one NetworkCalls client built in onCreate.
 */
package com.elrilio.www.clashtracker.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.Responses.GetUpdateDetailsResponse;
import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.elrilio.www.clashtracker.Utilities.RegisterDeviceTask;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The entry screen: checks for an update of this version, registers the player's own tag on a
 * first run, then goes on to Main.
 */
public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The version code the server is asked about.
     */
    static final Integer CURRENT_VERSION = 6;

    LinearLayout linear_register_container;
    EditText etext_player_tag;
    Button btn_register;
    ProgressBar progressBar;
    /**
     * Retrofit service made once in onCreate and used by both checkForUpdate and the register
     * button.
     */
    NetworkCalls non_sticky_caller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_screen_activity);

        linear_register_container = (LinearLayout) findViewById(R.id.linear_register_container);
        etext_player_tag = (EditText) findViewById(R.id.text_player_tag);
        btn_register = (Button) findViewById(R.id.button_register);
        progressBar = (ProgressBar) findViewById(R.id.progress_splash);
        btn_register.setOnClickListener(this);

        // Every request of this client passes through ConnectivityInterceptor first.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(this))
                .build();
        // The base URL comes from the preferences, and the Gson converter turns JSON bodies into
        // the response classes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(this))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        non_sticky_caller = retrofit.create(NetworkCalls.class);

        // Must come after non_sticky_caller is assigned, since it sends the first request right
        // away.
        checkForUpdate();
    }

    private void checkForUpdate() {
        // enqueue runs the call off the main thread. Retrofit on Android delivers both callbacks
        // on the main thread, so they can show dialogs and touch views.
        non_sticky_caller.getUpdateDetails(CURRENT_VERSION).enqueue(new Callback<GetUpdateDetailsResponse>() {
            @Override
            public void onResponse(Call<GetUpdateDetailsResponse> call, Response<GetUpdateDetailsResponse> response) {
                // Only a 200 replaces the stored flags: slot 1 for a normal update, slot 2 for a
                // forced one. Any other code keeps what was stored, just as onFailure does.
                if (response.code() == 200) {
                    PreferenceHandler.saveUpdateAvailableState(SplashScreenActivity.this, response.body().getIsNormalUpdateAvailable(), 1);
                    PreferenceHandler.saveUpdateAvailableState(SplashScreenActivity.this, response.body().getIsForceUpdateAvailable(), 2);
                }
                showUpdateState();
            }

            @Override
            public void onFailure(Call<GetUpdateDetailsResponse> call, Throwable t) {
                // The state saved last time, or by a notification, still holds.
                showUpdateState();
            }
        });
    }

    /**
     * The forced flag is tested first, so with both flags set only the blocking dialog appears.
     */
    private void showUpdateState() {
        if (PreferenceHandler.getUpdateAvailableState(this, 2)) {
            // Not cancelable, and its single button finishes this screen, so the forced path never
            // reaches goOn.
            new AlertDialog.Builder(this)
                    .setTitle("Update required")
                    .setMessage("This version is no longer supported. Please update the app to go on.")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStorePage();
                            finish();
                        }
                    })
                    .show();
        } else if (PreferenceHandler.getUpdateAvailableState(this, 1)) {
            // Both of its buttons end in goOn, so the optional update never stops start-up.
            new AlertDialog.Builder(this)
                    .setTitle("Update available")
                    .setMessage("A new version of the app is available.")
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openStorePage();
                            // The store page opens on top while this screen carries on with goOn
                            // behind it.
                            goOn();
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goOn();
                        }
                    })
                    .show();
        } else {
            goOn();
        }
    }

    private void openStorePage() {
        // Asks for the store page of this app's own package.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    private void goOn() {
        // On a first run the progress bar gives way to the tag form, and onClick takes over from
        // there.
        if (PreferenceHandler.isFirstTime(this)) {
            progressBar.setVisibility(View.GONE);
            linear_register_container.setVisibility(View.VISIBLE);
        } else {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, Main.class));
        // finish drops the splash screen, so pressing back from Main does not return to it.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Emptiness is tested before the network, so a blank field gets its own message even when
        // offline.
        if (etext_player_tag.getText().toString().trim().length() <= 0) {
            Boast.makeText(this, "Please enter your player tag", Toast.LENGTH_SHORT).show();
        } else if (!CoreUtilities.isInternetAvailable(this)) {
            Boast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {}

            // Final so that the callback stores the same cleaned tag that was sent.
            final String playerTag = CoreUtilities.splitPlayerTag(etext_player_tag.getText().toString());
            // Shown while the request runs, and hidden again in both callbacks before any message.
            progressBar.setVisibility(View.VISIBLE);
            non_sticky_caller.getUser(playerTag).enqueue(new Callback<TagRegisterResponseModal>() {
                @Override
                public void onResponse(Call<TagRegisterResponseModal> call, Response<TagRegisterResponseModal> response) {
                    progressBar.setVisibility(View.GONE);
                    // A 200 registers the player and opens Main, a 404 means no player has that
                    // tag, and any other code gets the general error. The form stays up in the
                    // last two cases.
                    if (response.code() == 200) {
                        PreferenceHandler.storePlayerDetails(SplashScreenActivity.this, playerTag, response.body());
                        // The app has no email or push token to send; Retrofit leaves out null fields.
                        new RegisterDeviceTask(SplashScreenActivity.this,
                                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), null, null).execute();
                        // The registration task is started before leaving and is not waited for.
                        openMain();
                    } else if (response.code() == 404) {
                        Boast.makeText(SplashScreenActivity.this, "No player found with this tag").show();
                    } else {
                        Boast.makeText(SplashScreenActivity.this, "Unexpected Error. Please try again.").show();
                    }
                }

                @Override
                public void onFailure(Call<TagRegisterResponseModal> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // Reached when no response arrives or the body cannot be converted; the user
                    // can press the button again.
                    Boast.makeText(SplashScreenActivity.this, "Unexpected Error. Please try again.").show();
                }
            });
        }
    }
}
