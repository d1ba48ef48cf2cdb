/*
 * Shows a card of level sliders for each builder-base resource building the stored builder hall
 * level allows, and saves each slider change as that building's level. onCreateView reads the
 * stored hall level: when it is "0" it reveals an empty-state text and a toast, otherwise it calls
 * initializeView once for each building type whose count at that level is above zero.
 * initializeView finds views by composing resource names from a type prefix and a one-based
 * building number, then seeds the sliders from stored levels. Slider changes reach
 * onProgressChanged, which maps the slider id back to its prefix and passes it to
 * updateSeekbarView to store the value and refresh the label and image.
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
 * Implements the view for the builder base layout.
 *
 */

public class BuilderBaseResourceBuildingsFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Per-building view arrays, where index i holds building i+1; each initializeView call
     * replaces them, so after onCreateView they hold only the last type initialized, and the
     * slider callbacks look views up by name instead of using these arrays.
     */
    TextView[] arrayAssertIndex,arrayAssertLowerLevel,arrayAssertHigherLevel;
    LinearLayout[] arrayLinerAssert;
    DiscreteSeekBar[] arrayDiscreteAsserts;
    ImageView[] arrayAssertImages;
    /**
     * Stored levels for the type being initialized; the seeding loop reads indexes 0 to count-1,
     * so the stored array must have at least that many entries.
     */
    Integer[] assertLevels;

    /**
     * Root view kept so updateSeekbarView can find views after onCreateView has returned.
     */
    View view;
    TextView text_no_builder_base;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_builderbase_resource_buildings, container, false);

        // The stored hall level is a string: "0" means no builder hall, and any other value must
        // be numeric because it is parsed with Integer.valueOf for every lookup below.
        if(!PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()).equals("0")) {

            // A type is shown only when its count at this hall level is positive; the count sizes
            // the view arrays and the max level bounds the sliders.
            if (CoreUtilities.getNumberOfBuilderGoldMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "bgoldmine",
                        CoreUtilities.getNumberOfBuilderGoldMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                        CoreUtilities.getBuilderGoldMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderElixirCollector(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "belixircollector",
                        CoreUtilities.getNumberOfBuilderElixirCollector(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                        CoreUtilities.getBuilderElixirCollectorMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderGoldStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "bgoldstorage",
                        CoreUtilities.getNumberOfBuilderGoldStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                        CoreUtilities.getBuilderGoldStorageMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }
            if (CoreUtilities.getNumberOfBuilderElixirStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "belixirstorage",
                        CoreUtilities.getNumberOfBuilderElixirStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                        CoreUtilities.getBuilderElixirStorageMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderGemMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "bgemmine",
                        CoreUtilities.getNumberOfBuilderGemMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                        CoreUtilities.getBuilderGemMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

        } else{

            // Empty state: reveals the placeholder text in the layout and shows a short toast
            // instead of any cards.
            text_no_builder_base  = (TextView) view.findViewById(R.id.text_empty_builderbase);
            text_no_builder_base.setVisibility(View.VISIBLE);
            Boast.makeText(getActivity(),"you haven't build a BuilderHall yet", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * This method initializes the views as it is having similar layout view.
     * @param view
     * @param prefName
     * @param numberOfAsserts
     * @param assertMaxLevel
     */
    private void initializeView(View view, String prefName, Integer numberOfAsserts, Integer assertMaxLevel) {

        // Title and card ids are built from the prefix, e.g. "bgoldmine" gives
        // text_bgoldmine_title and card_bgoldmine_levels_card, so the layout must define these ids
        // for the casts below to work.
        String titleId = "text_" + prefName + "_title";
        String cardId = "card_" + prefName + "_levels_card";

        int titleResource = getResources().getIdentifier(titleId, "id", getActivity().getPackageName());
        int cardResource = getResources().getIdentifier(cardId, "id", getActivity().getPackageName());

        TextView textVewTitle = (TextView) view.findViewById(titleResource);
        textVewTitle.setVisibility(View.VISIBLE);

        CardViewNative baseHolderCard = (CardViewNative) view.findViewById(cardResource);
        baseHolderCard.setVisibility(View.VISIBLE);

        arrayAssertIndex = new TextView[numberOfAsserts];
        arrayLinerAssert = new LinearLayout[numberOfAsserts];
        arrayAssertLowerLevel = new TextView[numberOfAsserts];
        arrayAssertHigherLevel = new TextView[numberOfAsserts];
        arrayDiscreteAsserts = new DiscreteSeekBar[numberOfAsserts];
        arrayAssertImages = new ImageView[numberOfAsserts];

        assertLevels = new Integer[numberOfAsserts-1];

        // Row ids append "_0" and the one-based number, so building 2 of "bgoldmine" uses
        // seekbar_bgoldmine_02, liner_bgoldmine_02 and img_bgoldmine_02; this pattern gives
        // two-digit suffixes only for numbers up to 9.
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
            // Every slider reports to this fragment, which dispatches on the slider id in
            // onProgressChanged.
            arrayDiscreteAsserts[i].setOnProgressChangeListener(this);

            arrayAssertHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayAssertIndex[i] = (TextView) view.findViewById(resIDIndex);
            // The index label shows the one-based building number.
            arrayAssertIndex[i].setText(String.valueOf(i + 1));
            arrayAssertLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerAssert[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAssertImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        //get defence levels
        assertLevels = PreferenceHandler.getDefenceLevels(getActivity(), prefName);

        // Second pass: each row is made visible, its slider range is set to 0 through the
        // hall-level maximum, the upper label shows that maximum, and progress is set from the
        // stored level of that building.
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
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        // Each known slider id selects its prefix; gold mine, elixir collector and both storages
        // accept two sliders, the gem mine one, and any other id is ignored.
        Integer id = seekBar.getId();

        if (id == R.id.seekbar_bgoldmine_01 || id == R.id.seekbar_bgoldmine_02) {
            updateSeekbarView("bgoldmine", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_belixircollector_01 || id == R.id.seekbar_belixircollector_02) {
            updateSeekbarView("belixircollector", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bgoldstorage_01 || id == R.id.seekbar_bgoldstorage_02) {
            updateSeekbarView("bgoldstorage", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_belixirstorage_01 || id == R.id.seekbar_belixirstorage_02) {
            updateSeekbarView("belixirstorage", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bgemmine_01) {
            updateSeekbarView("bgemmine", getResources().getResourceEntryName(id), value);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    private void updateSeekbarView(String defenceName, String resourceEntryName, Integer value) {
        // The building number is the last character of the entry name, e.g. "seekbar_bgoldmine_02"
        // gives "2", which rebuilds text_bgoldmine_02_current_level and img_bgoldmine_02 and is
        // stored at index 1.
        String last_name = resourceEntryName.substring(resourceEntryName.length() - 1, resourceEntryName.length());

        String textId = "text_" + defenceName + "_0" + last_name + "_current_level";
        String imageId = "img_" + defenceName + "_0" + last_name;

        String imageName;

        // Level 0 shows a placeholder drawable; otherwise the drawable name encodes prefix and
        // level, e.g. bgoldstorage at level 3 gives img_builder_bgoldstorage_3.
        if (value == 0) {
            imageName = "ic_no_building";
        } else {
            imageName = "img_builder_" + defenceName + "_" + value;
        }

        // The level is stored before the views are refreshed, with the zero-based index derived
        // from the building number.
        PreferenceHandler.storeDefenceLevel(defenceName, Integer.parseInt(last_name) - 1, value, getActivity());

        int textResID = getResources().getIdentifier(textId, "id", getActivity().getPackageName());
        int imageResID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
        int imageID = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        ImageView img_defence_image = (ImageView) view.findViewById(imageResID);
        img_defence_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(),imageID,null));

        TextView text_current_level = (TextView) view.findViewById(textResID);
        text_current_level.setText(String.valueOf(value));

    }

}
