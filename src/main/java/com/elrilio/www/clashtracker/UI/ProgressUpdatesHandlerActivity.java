/*
 * Sets up a ViewPager of upgrade planner fragments with matching tabs. The "isBuilderBase" extra,
 * false when absent, picks the title and a titles array: four builder base tabs or three home
 * village tabs. getCount and getPageTitle read that array, and getItem maps each position to a new
 * fragment in the same order. A tab added to one of them must therefore be added to the other.
 */
package com.elrilio.www.clashtracker.UI;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.Fragments.ArmyBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseArmyBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseDefenceBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseOverviewFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseResourceBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.DefenceUpdateFragment;
import com.elrilio.www.clashtracker.UI.Fragments.ResourceBuildingsFragment;

/**
 * Upgrade planner: one tab per building group of the home village, or, with the "isBuilderBase"
 * extra, of the builder base.
 */
public class ProgressUpdatesHandlerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress_updates_handler_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Final so that the anonymous adapter below can read it.
        final boolean isBuilderBase = getIntent().getBooleanExtra("isBuilderBase", false);
        getSupportActionBar().setTitle(isBuilderBase ? "Builder base" : "Home village");
        final String[] titles = isBuilderBase
                ? new String[]{"Defence", "Army", "Resources", "Overview"}
                : new String[]{"Defence", "Army", "Resources"};

        // The adapter is set before the TabLayout is linked, because setupWithViewPager builds its
        // tabs from the adapter's count and page titles.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (isBuilderBase) {
                    switch (position) {
                        case 0:
                            return new BuilderBaseDefenceBuildingsFragment();
                        case 1:
                            return new BuilderBaseArmyBuildingsFragment();
                        case 2:
                            return new BuilderBaseResourceBuildingsFragment();
                        // The default serves position 3, the "Overview" tab.
                        default:
                            return new BuilderBaseOverviewFragment();
                    }
                }
                switch (position) {
                    case 0:
                        return new DefenceUpdateFragment();
                    case 1:
                        return new ArmyBuildingsFragment();
                    // The default serves position 2, "Resources". No higher position is asked for
                    // here, since the home village titles hold three entries.
                    default:
                        return new ResourceBuildingsFragment();
                }
            }

            @Override
            public int getCount() {
                // The count follows the chosen titles array, 4 or 3.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexed in the same order as getItem's cases.
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
