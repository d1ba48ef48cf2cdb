/*
 * Shows and edits the builder base's army building levels with one seek bar per building, keyed to
 * the builder hall level instead of the town hall. onCreateView reads the cleaned builder base
 * level as text. When it is "0", only an empty-state label and a short message are shown.
 * Otherwise, each type that CoreUtilities allows at the parsed level goes through initializeView,
 * which reveals its rows and loads saved levels. Bar changes route through onProgressChanged to
 * updateSeekbarView, which saves the level and swaps the row's picture and number, using the
 * inflated root held in view.
 */
package com.elrilio.www.clashtracker.UI.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import it.gmariotti.cardslib.library.view.CardViewNative;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Acts as the progress listener for every seek bar that initializeView finds.
 */
public class BuilderBaseArmyBuildingsFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Per-row view arrays for the type being set up. They are replaced on each initializeView
     * call, so later updates look views up by id rather than through these arrays.
     */
    TextView[] arrayAssertIndex;
    /**
     * Empty-state label, found and shown only when the stored level is "0".
     */
    TextView text_no_builder_base;
    LinearLayout[] arrayLinerAssert;
    TextView[] arrayAssertLowerLevel;
    TextView[] arrayAssertHigherLevel;
    DiscreteSeekBar[] arrayDiscreteAsserts;
    ImageView[] arrayAssertImages;
    Integer[] assertLevels;

    /**
     * Root of the inflated layout, used by updateSeekbarView after onCreateView returns.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_builderbase_army_buildings, container, false);

        // The level is compared as a string before any parsing, so "0" skips every building type.
        if (!PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()).equals("0")) {

            // Each type is set up only when its count at this level is above zero. The checks are
            // independent, so any subset of the four types may be shown.
            if (CoreUtilities.getNumberOfBuilderBarracks(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "bbarracks", CoreUtilities.getNumberOfBuilderBarracks(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderBarracksMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderArmyCamp(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "barmycamp", CoreUtilities.getNumberOfBuilderArmyCamp(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderArmyCampMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }
            if (CoreUtilities.getNumberOfBuilderLaboratory(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "blab", CoreUtilities.getNumberOfBuilderLaboratory(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderLaboratoryMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }
            if (CoreUtilities.getNumberOfBuilderBattleMachine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "battlemachine", CoreUtilities.getNumberOfBuilderBattleMachine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderBattleMachineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }
        } else {
            text_no_builder_base = (TextView) view.findViewById(R.id.text_empty_builderbase);
            text_no_builder_base.setVisibility(View.VISIBLE);
            Boast.makeText(getActivity(), "you haven't build a BuilderHall yet", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Same setup as the home village screen: prefName prefixes every resource name, rows use the
     * suffix "_0" + j (row 1 of blab is seekbar_blab_01), and assertMaxLevel caps each bar.
     */
    private void initializeView(View view, String prefName, Integer numberOfAsserts, Integer assertMaxLevel) {

        String titleId = "text_" + prefName + "_title";
        String cardId = "card_" + prefName + "_levels_card";

        // Ids are resolved by name at runtime, so the layout must define text_<prefix>_title and
        // card_<prefix>_levels_card for each prefix used above.
        int titleResource = getResources().getIdentifier(titleId, "id", getActivity().getPackageName());
        int cardResource = getResources().getIdentifier(cardId, "id", getActivity().getPackageName());

        TextView text_main_title = (TextView) view.findViewById(titleResource);
        text_main_title.setVisibility(View.VISIBLE);

        CardViewNative baseHolderCard = (CardViewNative) view.findViewById(cardResource);
        baseHolderCard.setVisibility(View.VISIBLE);

        arrayAssertIndex = new TextView[numberOfAsserts];
        arrayLinerAssert = new LinearLayout[numberOfAsserts];
        arrayAssertLowerLevel = new TextView[numberOfAsserts];
        arrayAssertHigherLevel = new TextView[numberOfAsserts];
        arrayDiscreteAsserts = new DiscreteSeekBar[numberOfAsserts];
        arrayAssertImages = new ImageView[numberOfAsserts];
        assertLevels = new Integer[numberOfAsserts - 1];

        // First pass: resolve and keep each row's views, and label each row with its one-based
        // number.
        for (int i = 0; i < numberOfAsserts; i++) {

            Integer j = i + 1;
            String indexId = "text_index_" + prefName + "_0" + j;
            String linearLayoutId = "liner_" + prefName + "_0" + j;
            String currentIndexId = "text_" + prefName + "_0" + j + "_current_level";
            String higherLevelId = "text_" + prefName + "_0" + j + "_higher_level";
            String seekbarId = "seekbar_" + prefName + "_0" + j;
            String imageId = "img_" + prefName + "_0" + j;

            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());

            arrayDiscreteAsserts[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            // Attached before the saved levels are applied below. onProgressChanged does not check
            // fromUser, so any change the bar reports is stored.
            arrayDiscreteAsserts[i].setOnProgressChangeListener(this);
            arrayAssertHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayAssertIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayAssertIndex[i].setText(String.valueOf(i + 1));
            arrayAssertLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerAssert[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAssertImages[i] = (ImageView) view.findViewById(imageResourceID);

        }

        // Stored levels for this prefix, read by zero-based row index in the loop below.
        assertLevels = PreferenceHandler.getDefenceLevels(getActivity(), prefName);

        // Second pass: show each row, set its bar to run from 0 to the max level, print the max,
        // then move the bar to the saved level.
        for (int i = 0; i < numberOfAsserts; i++) {

            arrayLinerAssert[i].setVisibility(View.VISIBLE);
            arrayDiscreteAsserts[i].setProgress(1);
            arrayDiscreteAsserts[i].setMax(assertMaxLevel);
            arrayDiscreteAsserts[i].setMin(0);
            arrayAssertHigherLevel[i].setText(String.valueOf(assertMaxLevel));
            arrayDiscreteAsserts[i].setProgress(assertLevels[i]);
        }
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        // Army camps have bars 01 to 05; the barracks, laboratory and battle machine have only 01.
        // A bar with an unlisted id is ignored.
        Integer id = seekBar.getId();

        if (id == R.id.seekbar_bbarracks_01) {
            updateSeekbarView("bbarracks", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_barmycamp_01 || id == R.id.seekbar_barmycamp_02 || id == R.id.seekbar_barmycamp_03 || id == R.id.seekbar_barmycamp_04 || id == R.id.seekbar_barmycamp_05) {
            updateSeekbarView("barmycamp", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_blab_01) {
            updateSeekbarView("blab", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_battlemachine_01) {
            updateSeekbarView("battlemachine", getResources().getResourceEntryName(id), value);
        }
    }

    /**
     * The row comes from the last character of the entry name: seekbar_barmycamp_05 gives "5", so
     * the text id is text_barmycamp_05_current_level, the image id is img_barmycamp_05 and the
     * stored index is 4.
     */
    private void updateSeekbarView(String defenceName, String resourceEntryName, Integer value) {

        String last_name = resourceEntryName.substring(resourceEntryName.length() - 1, resourceEntryName.length());
        String textId = "text_" + defenceName + "_0" + last_name + "_current_level";
        String imageId = "img_" + defenceName + "_0" + last_name;
        String imageName;

        // Level 0 shows ic_no_building. Otherwise the drawable name adds a builder_ part: the
        // builder laboratory at level 3 uses img_builder_blab_3.
        if (value == 0) {
            imageName = "ic_no_building";
        } else {
            imageName = "img_builder_" + defenceName + "_" + value;
        }

        // The row index is made zero-based to match the order initializeView reads the stored
        // levels in.
        PreferenceHandler.storeDefenceLevel(defenceName, (Integer.parseInt(last_name) - 1), value, getActivity());

        int textResID = getResources().getIdentifier(textId, "id", getActivity().getPackageName());
        int imageResID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
        int imageID = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        ImageView img_defence_image = (ImageView) view.findViewById(imageResID);
        img_defence_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));
        TextView text_current_level = (TextView) view.findViewById(textResID);
        text_current_level.setText(String.valueOf(value));
    }
}
