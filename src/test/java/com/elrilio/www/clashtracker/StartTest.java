package com.elrilio.www.clashtracker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elrilio.www.clashtracker.UI.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallAsksForTag() throws Exception {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 50 && activity.findViewById(R.id.linear_register_container).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_register_container).getVisibility());
    }
}
