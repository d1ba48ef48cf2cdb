// Stand-in for StandOut's StandOutWindow (wei.mark.standout.StandOutWindow): a Service that, for
// its show, close and send-data intents, adds a window's frame over other apps, removes it, or
// passes the data on to onReceiveData, and keeps a persistent notification while a window is open.
// Hiding, decorations, moving and resizing are not rebuilt.
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.HashMap;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    public static final int DEFAULT_ID = 0;
    static final String ACTION_SHOW = "SHOW", ACTION_CLOSE = "CLOSE", ACTION_SEND_DATA = "SEND_DATA";

    private final HashMap<Integer, Window> windows = new HashMap<>();

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getShowIntent(context, cls, id));
    }

    public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
                                Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
        context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA).putExtra("id", toId)
                .putExtra("requestCode", requestCode).putExtra("data", data)
                .putExtra("fromCls", fromCls).putExtra("fromId", fromId));
    }

    public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
    }

    public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id);
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    public abstract String getTitle(int id);

    public abstract void createAndAttachView(int id, FrameLayout frame);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    /**
     * Nothing in this stub reads getFlags, so the flags a subclass returns change nothing here,
     * whereas the library uses them to switch window behaviour such as dragging and bringing a
     * window to front.
     */
    public abstract int getFlags(int id);

    public abstract String getPersistentNotificationTitle(int id);

    public abstract String getPersistentNotificationMessage(int id);

    public abstract Intent getPersistentNotificationIntent(int id);

    public abstract int getHiddenIcon();

    public abstract String getHiddenNotificationTitle(int id);

    public abstract String getHiddenNotificationMessage(int id);

    public abstract Intent getHiddenNotificationIntent(int id);

    public abstract Animation getHideAnimation(int id);

    public abstract void onReceiveData(int id, int requestCode, Bundle data,
                                       Class<? extends StandOutWindow> fromCls, int fromId);

    public Animation getShowAnimation(int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    }

    public final boolean isExistingId(int id) {
        return windows.containsKey(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id = intent.getIntExtra("id", DEFAULT_ID);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (ACTION_SHOW.equals(intent.getAction()) && !isExistingId(id)) {
            Window window = new Window(this);
            createAndAttachView(id, window);
            windowManager.addView(window, getParams(id, window));
            window.getChildAt(0).startAnimation(getShowAnimation(id));
            windows.put(id, window);
            startForeground(getClass().hashCode(), new Notification.Builder(this)
                    .setSmallIcon(getAppIcon())
                    .setContentTitle(getPersistentNotificationTitle(id))
                    .setContentText(getPersistentNotificationMessage(id))
                    .setContentIntent(PendingIntent.getService(this, 0, getPersistentNotificationIntent(id),
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        } else if (ACTION_CLOSE.equals(intent.getAction()) && isExistingId(id)) {
            windowManager.removeView(windows.remove(id));
            if (windows.isEmpty()) {
                stopForeground(true);
                stopSelf();
            }
        } else if (ACTION_SEND_DATA.equals(intent.getAction())) {
            onReceiveData(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("data"),
                    (Class<? extends StandOutWindow>) intent.getSerializableExtra("fromCls"),
                    intent.getIntExtra("fromId", DEFAULT_ID));
        }
        return START_NOT_STICKY;
    }

    public class StandOutLayoutParams extends WindowManager.LayoutParams {

        // The library's position markers (values near Integer.MIN_VALUE) are not rebuilt: such a
        // window opens at the top left. The minimum size only matters for resizing.
        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
            super(w, h, TYPE_PHONE, FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = Math.max(xpos, 0);
            y = Math.max(ypos, 0);
        }
    }
}
