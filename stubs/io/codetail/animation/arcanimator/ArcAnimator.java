// Stand-in for arcanimator's ArcAnimator: moves a view's centre to the given point, on
// nineoldandroids; the path is straight rather than an arc.
package io.codetail.animation.arcanimator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ArcAnimator {

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    private ArcAnimator(final View view, final float endX, final float endY) {
        final float startX = view.getX();
        final float startY = view.getY();
        final float targetX = endX - view.getWidth() / 2f;
        final float targetY = endY - view.getHeight() / 2f;
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                view.setX(startX + (targetX - startX) * fraction);
                view.setY(startY + (targetY - startY) * fraction);
            }
        });
    }

    /**
     * Degree and side are ignored in this stub; in the arcanimator library they set how far and to
     * which side the path bends.
     */
    public static ArcAnimator createArcAnimator(View view, float endX, float endY, float degree, Side side) {
        return new ArcAnimator(view, endX, endY);
    }

    public ArcAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void addListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
    }

    public void start() {
        mAnimator.start();
    }
}
