// Stand-in for StackedHorizontalProgressBar: a horizontal progress bar drawn with the library's
// stacked_horizontal_progress drawable.
package github.nisrulz.stackedhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StackedHorizontalProgressBar extends ProgressBar {

    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setProgressDrawable(context.getResources().getDrawable(R.drawable.stacked_horizontal_progress));
    }
}
