/*
 * Shows and edits the levels of the home village's army buildings, with one seek bar per building.
 * onCreateView reads the town hall level and calls initializeView for each building type that
 * CoreUtilities allows at least one of at that level. initializeView reveals that type's title,
 * card and rows, finds each row's views by building resource names from the type prefix and row
 * number, and loads the saved levels into the bars. Each progress change reaches
 * onProgressChanged, which maps the bar's id back to a prefix and hands it to updateSeekbarView.
 * That method saves the level and refreshes the row's number and picture, using the inflated root
 * kept in view.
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

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import it.gmariotti.cardslib.library.view.CardViewNative;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Acts as the progress listener for every seek bar that initializeView finds.
 */
public class ArmyBuildingsFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Per-row view arrays, sized to the building count of the type being set up. Each
     * initializeView call replaces them, so after onCreateView they hold only the last type's
     * rows, and later updates look views up by id instead.
     */
    TextView[] arrayAssertIndex;
    LinearLayout[] arrayLinerAssert;
    TextView[] arrayAssertLowerLevel;
    TextView[] arrayAssertHigherLevel;
    DiscreteSeekBar[] arrayDiscreteAsserts;
    ImageView[] arrayAssertImages;
    /**
     * Saved levels for the type being set up, indexed by zero-based row.
     */
    Integer[] assertLevels;

    /**
     * Root of the inflated layout, kept so updateSeekbarView can find rows after onCreateView
     * returns.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_army_buildings, container, false);


        // The town hall level is stored as text and parsed on each call. A type whose count at
        // that level is zero is skipped, so its title, card and rows keep the visibility the
        // layout gives them.
        if (CoreUtilities.getNumberOfArmyCamps(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "armycamp", CoreUtilities.getNumberOfArmyCamps(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getArmyCampMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }

        if (CoreUtilities.getNumberOfBarracks(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "barrack", CoreUtilities.getNumberOfBarracks(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getBarracksMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }

        if (CoreUtilities.getNumberOfDarkBarracks(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "darkbarrack", CoreUtilities.getNumberOfDarkBarracks(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getDarkBarracksMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }
        if (CoreUtilities.getNumberOfLaboratory(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "lab", CoreUtilities.getNumberOfLaboratory(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getLaboratoryMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }
        if (CoreUtilities.getNumberOfSpellFactory(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "spell", CoreUtilities.getNumberOfSpellFactory(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getSpellFactoryMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }
        if (CoreUtilities.getNumberOfDarkSpellFactory(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "darkspell", CoreUtilities.getNumberOfDarkSpellFactory(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getDarkSpellFactoryMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }
        if (CoreUtilities.getNumberOfClanCastle(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))) > 0) {
            initializeView(view, "clancastle", CoreUtilities.getNumberOfClanCastle(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))), CoreUtilities.getClanCastleMaxLevel(Integer.valueOf(PreferenceHandler.getTownHallLevel(getActivity()))));
        }

        return view;
    }

    /**
     * prefName is the prefix shared by the type's resource names, numberOfAsserts is how many rows
     * to fill, and assertMaxLevel is the top of each bar's range. Row j uses the suffix "_0" + j,
     * so army camp row 2 is seekbar_armycamp_02.
     */
    private void initializeView(View view, String prefName, Integer numberOfAsserts, Integer assertMaxLevel) {

        String titleId = "text_" + prefName + "_title";
        String cardId = "card_" + prefName + "_levels_card";

        // Ids are resolved by name at runtime, so the layout must contain text_<prefix>_title and
        // card_<prefix>_levels_card for each prefix passed in.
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
            // The listener is attached before the level loads below. onProgressChanged ignores
            // fromUser, so any change the bar reports, whether from a drag or from code, is
            // stored.
            arrayDiscreteAsserts[i].setOnProgressChangeListener(this);
            arrayAssertHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayAssertIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayAssertIndex[i].setText(String.valueOf(i + 1));
            arrayAssertLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerAssert[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAssertImages[i] = (ImageView) view.findViewById(imageResourceID);

        }

        // Replaces the array allocated above with the stored levels for this prefix. The loop
        // below reads it by row index, so it must hold at least numberOfAsserts entries.
        assertLevels = PreferenceHandler.getDefenceLevels(getActivity(), prefName);

        // Second pass: show each row, give its bar the range 0 to the max level, print the max
        // beside it, then move the bar to the saved level.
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

        // Maps the bar's id to its building prefix. Army camps, barracks and dark barracks have
        // bars 01 to 04; the other types have only 01. A bar with any other id is ignored. The
        // id's entry name, such as seekbar_barrack_02, tells updateSeekbarView which row moved.
        Integer id = seekBar.getId();

        if (id == R.id.seekbar_armycamp_01 || id == R.id.seekbar_armycamp_02 || id == R.id.seekbar_armycamp_03 || id == R.id.seekbar_armycamp_04) {
            updateSeekbarView("armycamp", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_barrack_01 || id == R.id.seekbar_barrack_02 || id == R.id.seekbar_barrack_03 || id == R.id.seekbar_barrack_04) {
            updateSeekbarView("barrack", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_darkbarrack_01 || id == R.id.seekbar_darkbarrack_02 || id == R.id.seekbar_darkbarrack_03 || id == R.id.seekbar_darkbarrack_04) {
            updateSeekbarView("darkbarrack", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_lab_01) {
            updateSeekbarView("lab", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_spell_01) {
            updateSeekbarView("spell", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_darkspell_01) {
            updateSeekbarView("darkspell", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_clancastle_01) {
            updateSeekbarView("clancastle", getResources().getResourceEntryName(id), value);
        }
    }

    /**
     * The row number is the last character of the entry name. For example, seekbar_armycamp_03
     * gives "3", so the text id is text_armycamp_03_current_level, the image id is img_armycamp_03
     * and the stored index is 2. Because only one character is read, this covers rows 1 to 9.
     */
    private void updateSeekbarView(String defenceName, String resourceEntryName, Integer value) {

        String last_name = resourceEntryName.substring(resourceEntryName.length() - 1, resourceEntryName.length());
        String textId = "text_" + defenceName + "_0" + last_name + "_current_level";
        String imageId = "img_" + defenceName + "_0" + last_name;
        String imageName;

        // Level 0 means the building is not built and shows ic_no_building. Otherwise the drawable
        // is named by prefix and level: an army camp at level 5 uses img_armycamp_5.
        if (value == 0) {
            imageName = "ic_no_building";
        } else {
            imageName = "img_" + defenceName + "_" + value;
        }

        // The row index is made zero-based here to match how initializeView reads the stored
        // levels by row.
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
