// Stand-in for StandOut's Window (wei.mark.standout.ui.Window): the frame a window's view is
// attached to, without the library's title bar and touch handling.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {

    public Window(Context context) {
        super(context);
    }
}
