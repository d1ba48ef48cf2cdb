/*
 * Shows an editable level slider for each resource building slot that the stored town hall level
 * allows, and saves each slider change as that slot's level. onCreateView reads the town hall
 * level, asks CoreUtilities how many buildings of each of six kinds exist and their max level, and
 * calls initializeView for every kind with at least one. initializeView finds views by building id
 * names from a kind prefix and a slot number, then sets each slider from the levels in
 * PreferenceHandler. Slider changes reach onProgressChanged, which works out the kind from the
 * slider id and hands off to updateSeekbarView to store the level and refresh that slot's image
 * and level text.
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
 * Registers itself as the listener of every slider it sets up, so all slider events for all
 * building kinds arrive at the one onProgressChanged.
 */
public class ResourceBuildingsFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * These arrays are reallocated on each initializeView call, so after onCreateView they hold
     * only the views of the last building kind set up; later updates look views up again by id
     * instead of using them.
     */
    TextView arrayAssertIndex[];
    LinearLayout arrayLinerAssert[];
    TextView arrayAssertLowerLevel[];
    TextView arrayAssertHigherLevel[];
    DiscreteSeekBar arrayDiscreteAsserts[];
    ImageView arrayAssertImages[];
    Integer assertLevels[];

    /**
     * Kept from onCreateView so updateSeekbarView can find views later; it must be set before any
     * slider event is handled.
     */
    View view;

    public ResourceBuildingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

//MAPPING VIEW
        view = inflater.inflate(R.layout.fragment_resource_buildings, container, false);
        // Each kind is set up only when the town hall level gives it a count above zero, so its
        // title and card stay in their layout state otherwise.
        if (CoreUtilities.getNumberOfGoldMine(PreferenceHandler.getTownHallLevel(getActivity())) > 0)
            initializeView(view, "goldmine",
                    CoreUtilities.getNumberOfGoldMine(PreferenceHandler.getTownHallLevel(getActivity())),
                    CoreUtilities.getGoldMineMaxLevel(PreferenceHandler.getTownHallLevel(getActivity())));

        if (CoreUtilities.getNumberOfElixirCollector(PreferenceHandler.getTownHallLevel(getActivity())) > 0)
            initializeView(view, "elixircollector",
                    CoreUtilities.getNumberOfElixirCollector(PreferenceHandler.getTownHallLevel(getActivity())),
                    CoreUtilities.getElixirCollectorMaxLevel(PreferenceHandler.getTownHallLevel(getActivity())));

        if (CoreUtilities.getNumberOfDarkElixirDrill(PreferenceHandler.getTownHallLevel(getActivity())) > 0)
            initializeView(view, "darkdrill",
                    CoreUtilities.getNumberOfDarkElixirDrill(PreferenceHandler.getTownHallLevel(getActivity())),
                    CoreUtilities.getDarkElixirDrillMaxLevel(PreferenceHandler.getTownHallLevel(getActivity())));


        if (CoreUtilities.getNumberOfGoldStorage(PreferenceHandler.getTownHallLevel(getActivity())) > 0)
            initializeView(view, "goldstorage",
            CoreUtilities.getNumberOfGoldStorage(PreferenceHandler.getTownHallLevel(getActivity())),
            CoreUtilities.getGoldStorageMaxLevel(PreferenceHandler.getTownHallLevel(getActivity())));

        if (CoreUtilities.getNumberOfElixirStorage(PreferenceHandler.getTownHallLevel(getActivity())) > 0)
            initializeView(view, "elixirstorage",
                    CoreUtilities.getNumberOfElixirStorage(PreferenceHandler.getTownHallLevel(getActivity())),
                    CoreUtilities.getElixirStorageMaxLevel(PreferenceHandler.getTownHallLevel(getActivity())));

        if (CoreUtilities.getNumberOfDarkElixirStorage(PreferenceHandler.getTownHallLevel(getActivity())) > 0)
            initializeView(view, "darkstorage",
                    CoreUtilities.getNumberOfDarkElixirStorage(PreferenceHandler.getTownHallLevel(getActivity())),
                    CoreUtilities.getDarkElixirStorageMaxLevel(PreferenceHandler.getTownHallLevel(getActivity())));

        return view;
    }

    /**
     * Shows the title and card for one building kind and sets up numberOfAsserts slots. Ids are
     * found by name at runtime, so the layout must declare every id this pattern produces for
     * slots 1 to numberOfAsserts, or findViewById returns null and the next call on it fails.
     */
    private void initializeView(View view, String prefName, Integer numberOfAsserts, Integer assertMaxLevel) {

        String titleId = "text_" + prefName + "_title";
        String cardId = "card_" + prefName + "_levels_card";

        int titleResource = getResources().getIdentifier(titleId, "id", getActivity().getPackageName());
        int cardResource = getResources().getIdentifier(cardId, "id", getActivity().getPackageName());

        TextView title = (TextView) view.findViewById(titleResource);
        title.setVisibility(View.VISIBLE);

        CardViewNative baseHolderCard = (CardViewNative) view.findViewById(cardResource);
        baseHolderCard.setVisibility(View.VISIBLE);

        arrayAssertIndex = new TextView[numberOfAsserts];
        arrayLinerAssert = new LinearLayout[numberOfAsserts];
        arrayAssertLowerLevel = new TextView[numberOfAsserts];
        arrayAssertHigherLevel = new TextView[numberOfAsserts];
        arrayDiscreteAsserts = new DiscreteSeekBar[numberOfAsserts];
        arrayAssertImages = new ImageView[numberOfAsserts];
        assertLevels = new Integer[numberOfAsserts - 1];

        for (int i = 0; i < numberOfAsserts; i++) {
            // Slot numbers are written as "_0" plus the 1-based index, so for goldmine and i = 2
            // the slider id is "seekbar_goldmine_03"; past slot 9 this would give "_010", which
            // the single-digit handling elsewhere does not match.
            String indexId = "text_index_" + prefName + "_0" + (i + 1);
            String linearLayoutId = "liner_" + prefName + "_0" + (i + 1);
            String currentIndexId = "text_" + prefName + "_0" + (i + 1) + "_current_level";
            String higherLevelId = "text_" + prefName + "_0" + (i + 1) + "_higher_level";
            String seekbarId = "seekbar_" + prefName + "_0" + (i + 1);
            String imageId = "img_" + prefName + "_0" + (i + 1);

            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());

            arrayDiscreteAsserts[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            // Attaching the listener before the levels are applied lets later setProgress calls
            // reach onProgressChanged as well.
            arrayDiscreteAsserts[i].setOnProgressChangeListener(this);

            arrayAssertHigherLevel[i] = (TextView) view.findViewById(resIDHigher);

            arrayAssertIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayAssertIndex[i].setText(String.valueOf(i + 1));

            arrayAssertLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerAssert[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAssertImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        // The stored levels are indexed from 0 by slot and must have at least numberOfAsserts
        // entries for the loop below.
        assertLevels = PreferenceHandler.getDefenceLevels(getActivity(), prefName);

        for (int i = 0; i < numberOfAsserts; i++) {
            arrayLinerAssert[i].setVisibility(View.VISIBLE);
            // The range 0 to assertMaxLevel is set before the stored level is applied, so the
            // stored level is set against this kind's range; 0 is the value that shows the
            // no-building image.
            arrayDiscreteAsserts[i].setProgress(1);
            arrayDiscreteAsserts[i].setMax(assertMaxLevel);
            arrayDiscreteAsserts[i].setMin(0);
            // The right-hand label shows the max level for the current town hall, the same value
            // used as the slider maximum.
            arrayAssertHigherLevel[i].setText(String.valueOf(assertMaxLevel));
            arrayDiscreteAsserts[i].setProgress(assertLevels[i]);

        }
    }

    /**
     * The kind is chosen by matching the slider id against fixed lists: seven goldmine, seven
     * elixir collector, three dark drill, four gold storage, four elixir storage and one dark
     * storage slider. A slider outside these lists is ignored.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        Integer id = seekBar.getId();

        if (id == R.id.seekbar_goldmine_01 || id == R.id.seekbar_goldmine_02 ||
                id == R.id.seekbar_goldmine_03 || id == R.id.seekbar_goldmine_04 ||
                id == R.id.seekbar_goldmine_05 || id == R.id.seekbar_goldmine_06 ||
                id == R.id.seekbar_goldmine_07) {
            // The entry name, such as "seekbar_goldmine_05", is passed on so updateSeekbarView can
            // read the slot number from its last character.
            updateSeekbarView("goldmine", getResources().getResourceEntryName(id), value);

        } else if (id == R.id.seekbar_elixircollector_01 || id == R.id.seekbar_elixircollector_02 ||
                id == R.id.seekbar_elixircollector_03 || id == R.id.seekbar_elixircollector_04 ||
                id == R.id.seekbar_elixircollector_05 || id == R.id.seekbar_elixircollector_06 ||
                id == R.id.seekbar_elixircollector_07) {
            updateSeekbarView("elixircollector", getResources().getResourceEntryName(id), value);

        } else if (id == R.id.seekbar_darkdrill_01 || id == R.id.seekbar_darkdrill_02 ||
                id == R.id.seekbar_darkdrill_03) {

            updateSeekbarView("darkdrill", getResources().getResourceEntryName(id), value);

        } else if (id == R.id.seekbar_goldstorage_01 || id == R.id.seekbar_goldstorage_02 ||
                id == R.id.seekbar_goldstorage_03 || id == R.id.seekbar_goldstorage_04) {
            updateSeekbarView("goldstorage", getResources().getResourceEntryName(id), value);
        }  else if (id == R.id.seekbar_elixirstorage_01 || id == R.id.seekbar_elixirstorage_02 ||
                id == R.id.seekbar_elixirstorage_03 || id == R.id.seekbar_elixirstorage_04) {
            updateSeekbarView("elixirstorage", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_darkstorage_01) {
            updateSeekbarView("darkstorage", getResources().getResourceEntryName(id), value);
        }
    }

    /**
     * Only the final value matters here, so touch start and stop need no handling.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Stores the new level for one slot and updates that slot's image and current level text,
     * finding each view by a name rebuilt from the kind and slot.
     */
    private void updateSeekbarView(String defenceName, String resourceEntryName, Integer value) {

        // Takes only the last character as the slot number, e.g. "seekbar_goldstorage_04" gives
        // "4", which matches the "_0" plus digit ids built in initializeView for slots 1 to 9.
        String last_name = resourceEntryName.substring(resourceEntryName.length() - 1, resourceEntryName.length());

        String textId = "text_" + defenceName + "_0" + last_name + "_current_level";
        String imageId = "img_" + defenceName + "_0" + last_name;
        String imageName;

        // Level 0 means the slot has no building, so a shared placeholder drawable is used;
        // otherwise the drawable name includes the level, e.g. goldmine at 5 gives
        // "img_goldmine_5".
        if (value == 0) {

            imageName = "ic_no_building";

        } else {

            imageName = "img_" + defenceName + "_" + value;

        }

        // The stored index is 0-based, so slot "4" is saved at index 3, the same index
        // initializeView reads back for that slot.
        PreferenceHandler.storeDefenceLevel(defenceName, Integer.parseInt(last_name) - 1, value, getActivity());

        int textResID = getResources().getIdentifier(textId, "id", getActivity().getPackageName());
        int imageResID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
        // A drawable must exist for every level from 1 up to the max for the kind, since the name
        // is built from the value itself.
        int imageID = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        // Looked up in the saved root view rather than the arrays, because the arrays may hold
        // another building kind's views.
        ImageView img_defence_image = (ImageView) view.findViewById(imageResID);
        img_defence_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));

        TextView text_current_level = (TextView) view.findViewById(textResID);

        text_current_level.setText(String.valueOf(value));
    }
}
