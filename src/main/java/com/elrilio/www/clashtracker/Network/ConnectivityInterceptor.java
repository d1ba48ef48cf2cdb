/*
 * Checks for a connection before each request of the client it is added to and throws
 * NoConnectivityException instead of sending the request when there is none.
 */
package com.elrilio.www.clashtracker.Network;

import android.content.Context;

import com.elrilio.www.clashtracker.Utilities.CoreUtilities;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request with NoConnectivityException when the device has no connection.
 */
public class ConnectivityInterceptor implements Interceptor {

    private Context mContext;

    public ConnectivityInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!CoreUtilities.isInternetAvailable(mContext)) {
            throw new NoConnectivityException();
        }
        // With a connection, the request goes on unchanged and its response is returned as is.
        return chain.proceed(chain.request());
    }
}
