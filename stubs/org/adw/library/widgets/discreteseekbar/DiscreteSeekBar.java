// Stand-in for DiscreteSeekBar: a seek bar between min and max (android:min and android:max in a
// layout, else 0 and 100) that reports every change of its value to its listener, also one made by
// setProgress or by a new max or min (fromUser false).
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The library's bar extends View, but this one extends the platform SeekBar and inherits its
 * methods.
 */
public class DiscreteSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    // Set by the platform bar's constructor through setMin and setMax, so no initialisers here.
    private int mMin;
    private int mMax;
    private int mValue;
    private OnProgressChangeListener mListener;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(this);
        show(false);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setMax(int max) {
        mMax = max;
        if (mMin > mMax) mMin = mMax;
        setValue(mValue, false);
    }

    public void setMin(int min) {
        mMin = min;
        if (mMax < mMin) mMax = mMin;
        setValue(mValue, false);
    }

    public void setProgress(int value) {
        setValue(value, false);
    }

    private void setValue(int value, boolean fromUser) {
        int old = mValue;
        mValue = Math.max(mMin, Math.min(mMax, value));
        show(fromUser);
        if (mValue != old && mListener != null)
            mListener.onProgressChanged(this, mValue, fromUser);
    }

    // The platform bar runs from 0 to max - min.
    private void show(boolean fromUser) {
        if (mMax == 0) return;
        super.setMax(mMax - mMin);
        if (!fromUser) super.setProgress(mValue - mMin);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) setValue(progress + mMin, true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mListener != null) mListener.onStartTrackingTouch(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mListener != null) mListener.onStopTrackingTouch(this);
    }
}
