/*
 * Shows village layout thumbnails loaded from the low-quality URLs through Universal Image Loader.
 * Once a thumbnail has loaded, tapping it opens BestLayoutDetailActivity with the high-quality URL
 * at the same index. The two URL arrays are parallel, and the row count comes from the low-quality
 * one. The loader singleton is set up with its default configuration on the first bind.
 */
package com.elrilio.www.clashtracker.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.BestLayoutDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VillageImagesAdapter extends RecyclerView.Adapter<VillageImagesAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Parallel arrays in which entry i of each describes the same image; the high-quality array
     * must be at least as long as the low-quality one.
     */
    String[] mHighQualityImageUrls, mLowQualityImageUrls;

    public VillageImagesAdapter(Context context, String[] lowQualityImages, String[] highQualityImages) {
        mContext = context;
        mLowQualityImageUrls = lowQualityImages;
        mHighQualityImageUrls = highQualityImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_village_image_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A stub animation is shown while loading, and results are cached in memory and on disk,
        // so scrolling back to a row is served from the cache.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.animation_progress)
                .cacheInMemory().cacheOnDisc().build();
        ImageLoader imageloader = ImageLoader.getInstance();
        // Initialisation happens once; later binds reuse the configured singleton.
        if (!imageloader.isInited())
            imageloader.init(ImageLoaderConfiguration.createDefault(mContext));
        // The load is tied to the holder's view, so a recycled holder drops the image and the tap
        // of the position it showed before.
        holder.img_village_image.setOnClickListener(null);
        // The tap is attached only after the bitmap arrives, so an image that is still loading or
        // failed to load cannot be clicked.
        ImageLoader.getInstance().displayImage(String.valueOf(mLowQualityImageUrls[position]), holder.img_village_image, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.img_village_image.setImageBitmap(loadedImage);
                holder.img_village_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, BestLayoutDetailActivity.class);
                        // The position captured at bind time picks the matching high-quality URL.
                        intent.putExtra("imageUrl", mHighQualityImageUrls[position]);
                        mContext.startActivity(intent);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure a fixed error drawable is shown, and the click listener stays
                // cleared.
                holder.img_village_image.setImageResource(R.drawable.img_league_loading_failed);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the low-quality array only.
        return mLowQualityImageUrls.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_village_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_village_image = (ImageView) itemView.findViewById(R.id.imv_village_image);
        }
    }
}
