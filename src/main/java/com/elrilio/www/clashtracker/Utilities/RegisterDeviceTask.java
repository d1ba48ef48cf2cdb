/*
 * Sends the device id, email and token to a device registry service through Retrofit, using an
 * OkHttp client whose ConnectivityInterceptor handles each request before it goes out. The
 * constructor keeps the values in fields, and doInBackground builds the client and queues the
 * call.
 */
package com.elrilio.www.clashtracker.Utilities;

import android.content.Context;
import android.os.AsyncTask;

import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.Responses.DeviceRegisterResponse;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterDeviceTask extends AsyncTask<String, Void, String> {

    String mDeviceId, mEmail, mToken;
    Context mContext;

    /**
     * The values are held until the task runs; the context is what the connectivity interceptor
     * receives.
     */
    public RegisterDeviceTask(Context context, String deviceId, String email, String token){

        mContext = context;
        mDeviceId = deviceId;
        mEmail = email;
        mToken = token;
    }
    @Override
    protected String doInBackground(String... parms) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(mContext))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://device-registry.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);
        Call<DeviceRegisterResponse> call = non_sticky_caller.updateDeviceDetails(mDeviceId, mEmail, mToken);
        // enqueue hands the request to OkHttp's own threads and returns at once, so doInBackground
        // finishes before any response arrives, and the empty string it returns tells nothing
        // about the outcome.
        call.enqueue(new Callback<DeviceRegisterResponse>() {
            @Override
            public void onResponse(final Call<DeviceRegisterResponse> call, Response<DeviceRegisterResponse> response) {

            }

            @Override
            public void onFailure(Call<DeviceRegisterResponse> call, Throwable t) {

            }


        });

        return "";
    }
}
