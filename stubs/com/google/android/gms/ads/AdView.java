// Stand-in for the Google Mobile Ads banner view: the ad service is not rebuilt. A requested ad
// never loads; the listener, once set, is told so and the screen takes its no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener mListener;
    private boolean mRequested;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequested = true;
        answer();
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
        answer();
    }

    private void answer() {
        if (mRequested && mListener != null) {
            mRequested = false;
            mListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }
}
