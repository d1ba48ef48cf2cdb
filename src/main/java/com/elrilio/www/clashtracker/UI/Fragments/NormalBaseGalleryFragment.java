/*
 * Fetches a list of base layout images for the player's hall level and base type from a web
 * service and shows them in a two-column grid. onCreateView reads the "baseType" argument, picks
 * which stored hall level to use, sets up the RecyclerView and starts the request.
 * getBestBaseImages builds the HTTP client and issues an asynchronous call whose callback either
 * fills the adapter or writes a status message into the loading text. The loading text stays
 * visible until a non-empty result arrives.
 */
package com.elrilio.www.clashtracker.UI.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Adapters.VillageImagesAdapter;
import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.NoConnectivityException;
import com.elrilio.www.clashtracker.Network.Responses.GetBestBaseResponse;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NormalBaseGalleryFragment extends Fragment {

    View view;

    TextView text_loading;

    /**
     * baseType comes from the fragment arguments and is sent with the request; mHallLevel is the
     * stored hall level chosen from it.
     */
    String baseType,mHallLevel;

    Context mContext;

    RecyclerView rv_base_container;

    VillageImagesAdapter mVillageImageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must carry a non-null "baseType", since it is compared with equals right
        // away.
        baseType = getArguments().getString("baseType");
        mContext = getActivity();

        // Normal and war bases read stored hall slot 0; any other type, such as "builderBase",
        // reads slot 1.
        if(baseType.equals("normalBase") || baseType.equals("warBase")){
            mHallLevel = PreferenceHandler.loadTownHallLevel(mContext,0);
        }else{
            mHallLevel = PreferenceHandler.loadTownHallLevel(mContext,1);
        }

        view = inflater.inflate(R.layout.fragment_normal_base_gallary,container,false);

        text_loading = (TextView) view.findViewById(R.id.text_loading_text);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),
                2);
        rv_base_container = (RecyclerView) view.findViewById(R.id.rv_normal_base_container);

        if(baseType.equals("builderBase")){

            // For builder bases, one MATCH_PARENT params object with zero margins is applied to
            // both the grid and the loading text, replacing whatever layout params the layout gave
            // them.
            RelativeLayout.LayoutParams builderParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            builderParams.setMargins(0, 0, 0, 0);
            rv_base_container.setLayoutParams(builderParams);

            text_loading.setLayoutParams(builderParams);
        }

        rv_base_container.setHasFixedSize(true);
        rv_base_container.setLayoutManager(mLayoutManager);
        rv_base_container.setItemAnimator(new DefaultItemAnimator());

        getBestBaseImages(mHallLevel);

        return view;
    }

    private void getBestBaseImages(String hallLevel) {

        // The connectivity interceptor runs on every request of this client; onFailure treats
        // NoConnectivityException apart from other errors.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectivityInterceptor(getActivity()))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(mContext))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NetworkCalls non_sticky_caller = retrofit.create(NetworkCalls.class);

        Call<List<GetBestBaseResponse>> call = non_sticky_caller.getBestBases(hallLevel,baseType);

        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can update views directly.
        call.enqueue(new Callback<List<GetBestBaseResponse>>() {
            @Override
            public void onResponse(Call<List<GetBestBaseResponse>> call, Response<List<GetBestBaseResponse>> response) {

                // Codes other than 200 show an error in the loading text.
                if(response.code() == 200){

                    // An empty list is a valid reply and keeps the loading text, now saying no
                    // bases were found.
                    if(response.body().size() > 0){

                        // Two parallel arrays keep the low- and high-quality URL of each base at
                        // the same index for the adapter.
                        String[] lowQualityImages = new String[response.body().size()];
                        String[] highQualityImages = new String[response.body().size()];

                        for(int i = 0 ;i < response.body().size();i++){
                            lowQualityImages[i] = response.body().get(i).getLowQualityImageUrl();
                            highQualityImages[i] = response.body().get(i).getHighQualityImageUrl();
                        }

                        mVillageImageAdapter = new VillageImagesAdapter(mContext,lowQualityImages,highQualityImages);
                        rv_base_container.setAdapter(mVillageImageAdapter);

                        text_loading.setVisibility(View.GONE);

                    }else{
                        text_loading.setText("No bases found");
                    }
                }else{
                    text_loading.setText("Unexpected Error. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<List<GetBestBaseResponse>> call, Throwable t) {
                // A connectivity failure shows both a toast and the loading-text message; any
                // other failure prints its stack trace and shows a generic error.
                if(t instanceof NoConnectivityException){
                    Boast.makeText(mContext,"No internet connection.").show();
                    text_loading.setText("No internet connection");

                }else {
                    // Other failures are logged and shown in the loading text.
                    t.printStackTrace();
                    text_loading.setText("Unexpected Error. Please try again.");
                }

            }
        });
    }

}
