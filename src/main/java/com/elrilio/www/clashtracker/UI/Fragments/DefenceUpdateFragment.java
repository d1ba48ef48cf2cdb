/*
 * Backs an editing screen where the user sets the level of each defence and trap slot, the builder
 * count and, where allowed, the wall count at each wall level. onCreateView inflates one layout
 * and runs one initializer per building kind. Each initializer finds its fixed slot views by
 * building resource names, shows as many slots as CoreUtilities allows for the stored town hall
 * level, and restores saved levels from PreferenceHandler. Every seek bar reports to
 * onProgressChanged, which maps the bar's id to a kind key so updateSeekbarView can store the
 * level and redraw that slot. Wall counts are edited through dialogs capped by
 * calculateRemainingWalls.
 */
package com.elrilio.www.clashtracker.UI.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class DefenceUpdateFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Passed as the wall-kind argument to both getWallCounts and storeWallCount, so the counts
     * read for display and the counts written by the edit dialog belong to the same stored set.
     */
    public static Integer IS_NORMAL_WALL = 0;

    ProgressDialog ps;
    /**
     * Root of the inflated layout, assigned in onCreateView. updateSeekbarView looks up slot
     * images and labels in it on every progress change, so those callbacks depend on onCreateView
     * having run first.
     */
    View view;
    /**
     * Activity cached in onCreateView. The wall dialog code uses it to inflate the popup, build
     * the AlertDialog, show toasts and store counts.
     */
    Activity activity;
    /**
     * Shows the builder count. It is set from preferences in onCreateView and rewritten by
     * onProgressChanged whenever the builder seek bar moves.
     */
    TextView builderHutCurrentLevel;

    //Cannons Variables
    Integer numberOfCannons;
    /**
     * Each building block below has the same shape: a slot count and a max level from
     * CoreUtilities for the stored town hall level, parallel arrays of slot views where index i is
     * slot i+1, and a levels array from PreferenceHandler. The view arrays are sized to the slots
     * in the layout, seven for cannons, and the count from CoreUtilities must not exceed that
     * size.
     */
    Integer cannonMaxLevel;
    /**
     * Index labels, filled with the 1-based slot number by the initializer.
     */
    TextView[] arrayCannonIndex;
    /**
     * Row containers; initializeCannonSeekbars sets only the first numberOfCannons of them
     * visible.
     */
    LinearLayout[] arrayLinerCannon;
    /**
     * Labels showing the highest level the slot's seek bar allows.
     */
    TextView[] arrayCannonHigherLevel;
    /**
     * Section titles text_progress_title_1 to text_progress_title_19, with index i holding title
     * i+1. The initializers show indexes 1 to 17 for building kinds that have at least one slot,
     * and initializeWalls shows index 18.
     */
    TextView[] arrayTitleTextview;
    /**
     * Current-level labels. updateSeekbarView rewrites the matching label by looking its id up
     * again, not through this array.
     */
    TextView[] arrayCannonLowerLevel;
    /**
     * One seek bar per slot; each one gets this fragment as its progress listener.
     */
    DiscreteSeekBar[] arrayDiscreteCannons;
    /**
     * Levels as loaded at start, with index slot minus one. Moving a seek bar writes straight to
     * PreferenceHandler and does not update this array.
     */
    Integer[] cannonLevels;
    /**
     * Slot images. updateSeekbarView swaps the drawable through an id lookup on each change.
     */
    ImageView[] arrayCannonImages;

    //Archer Tower
    Integer numberOfArcherTower;
    /**
     * Archer tower block, same shape as the cannon block, with eight slots and levels stored under
     * the key archer_tower.
     */
    Integer archerTowerMaxLevel;
    TextView[] arrayArcherTowerIndex;
    LinearLayout[] arrayLinerArcherTower;
    TextView[] arrayArcherTowerHigherLevel;
    TextView[] arrayArcherTowerLowerLevel;
    DiscreteSeekBar[] arrayDiscreteArcherTowers;
    Integer[] archerTowerLevels;
    ImageView[] arrayArcherTowerImages;

    //Mortars
    Integer numberOfMortars;
    /**
     * Mortar block with four slots and levels stored under mortar.
     */
    Integer mortarMaxLevel;
    TextView[] arrayMortarIndex;
    LinearLayout[] arrayLinerMortar;
    TextView[] arrayMortarHigherLevel;
    TextView[] arrayMortarLowerLevel;
    DiscreteSeekBar[] arrayDiscreteMortars;
    Integer[] mortarLevels;
    ImageView[] arrayMortarImages;

    //AirDefences
    Integer numberOfAirDefences;
    /**
     * Air defence block with four slots and levels stored under airdefence.
     */
    Integer airDefenceMaxLevel;
    TextView[] arrayAirDefenceIndex;
    LinearLayout[] arrayLinerAirDefence;
    TextView[] arrayAirDefenceHigherLevel;
    TextView[] arrayAirDefenceLowerLevel;
    DiscreteSeekBar[] arrayDiscreteAirDefences;
    Integer[] airDefenceLevels;
    ImageView[] arrayAirDefenceImages;

    //AirSweepers
    Integer numberOfSweepers;
    /**
     * Air sweeper block with two slots and levels stored under sweeper.
     */
    Integer sweeperMaxLevel;
    TextView[] arraySweeperIndex;
    LinearLayout[] arrayLinerSweeper;
    TextView[] arraySweeperHigherLevel;
    TextView[] arraySweeperLowerLevel;
    DiscreteSeekBar[] arrayDiscreteSweepers;
    Integer[] sweeperLevels;
    ImageView[] arraySweeperImages;

    //Wizard Towers
    Integer numberOfWizardTowers;
    /**
     * Wizard tower block with five slots and levels stored under wizardtower.
     */
    Integer wizardTowerMaxLevel;
    TextView[] arrayWizardTowerIndex;
    LinearLayout[] arrayLinerWizardTower;
    TextView[] arrayWizardTowerHigherLevel;
    TextView[] arrayWizardTowerLowerLevel;
    DiscreteSeekBar[] arrayDiscreteWizardTowers;
    Integer[] wizardTowerLevels;
    ImageView[] arrayWizardTowerImages;

    //Tesla
    Integer numberOfTesla;
    /**
     * Tesla block with four slots and levels stored under tesla.
     */
    Integer teslaMaxLevel;
    TextView[] arrayTeslaIndex;
    LinearLayout[] arrayLinerTesla;
    TextView[] arrayTeslaHigherLevel;
    TextView[] arrayTeslaLowerLevel;
    DiscreteSeekBar[] arrayDiscreteTesla;
    Integer[] teslaLevels;
    ImageView[] arrayTeslaImages;

    //Bomb Towers
    Integer numberOfBombTower;
    /**
     * Bomb tower block with two slots and levels stored under bombtower.
     */
    Integer bombTowerMaxLevel;
    TextView[] arrayBombTowerIndex;
    LinearLayout[] arrayLinerBombTower;
    TextView[] arrayBombTowerHigherLevel;
    TextView[] arrayBombTowerLowerLevel;
    DiscreteSeekBar[] arrayDiscreteBombTower;
    Integer[] bombTowerLevels;
    ImageView[] arrayBombTowerImages;

    //Xbows
    Integer numberOfXbow;
    /**
     * Xbow block with four slots and levels stored under xbow.
     */
    Integer xbowMaxLevel;
    TextView[] arrayXbowIndex;
    LinearLayout[] arrayLinerXbow;
    TextView[] arrayXbowHigherLevel;
    TextView[] arrayXbowLowerLevel;
    DiscreteSeekBar[] arrayDiscreteXbow;
    Integer[] xbowLevels;
    ImageView[] arrayXbowImages;

    //Inferno
    Integer numberOfInferno;
    /**
     * Inferno block with two slots and levels stored under inferno.
     */
    Integer infernoMaxLevel;
    TextView[] arrayInfernoIndex;
    LinearLayout[] arrayLinerInferno;
    TextView[] arrayInfernoHigherLevel;
    TextView[] arrayInfernoLowerLevel;
    DiscreteSeekBar[] arrayDiscreteInferno;
    Integer[] infernoLevels;
    ImageView[] arrayInfernoImages;

    //Bomb
    Integer numberOfBomb;
    /**
     * Bomb block with six slots and levels stored under bomb, kept apart from the bombtower block
     * by its id prefix.
     */
    Integer bombMaxLevel;
    TextView[] arrayBombIndex;
    LinearLayout[] arrayLinerBomb;
    TextView[] arrayBombHigherLevel;
    TextView[] arrayBombLowerLevel;
    DiscreteSeekBar[] arrayDiscreteBomb;
    Integer[] bombLevels;
    ImageView[] arrayBombImages;

    //SpringTrap
    Integer numberOfSpringTrap;
    /**
     * Spring trap block with six slots and levels stored under springtrap.
     */
    Integer springTrapMaxLevel;
    TextView[] arraySpringTrapIndex;
    LinearLayout[] arrayLinerSpringTrap;
    TextView[] arraySpringTrapHigherLevel;
    TextView[] arraySpringTrapLowerLevel;
    DiscreteSeekBar[] arrayDiscreteSpringTrap;
    Integer[] springTrapLevels;
    ImageView[] arraySpringTrapImages;

    //AirBomb
    Integer numberOfAirBomb;
    /**
     * Air bomb block with five slots and levels stored under airbomb.
     */
    Integer airBombMaxLevel;
    TextView[] arrayAirBombIndex;
    LinearLayout[] arrayLinerAirBomb;
    TextView[] arrayAirBombHigherLevel;
    TextView[] arrayAirBombLowerLevel;
    DiscreteSeekBar[] arrayDiscreteAirBomb;
    Integer[] airBombLevels;
    ImageView[] arrayAirBombImages;

    //Giant Bomb
    Integer numberOfGiantBomb;
    /**
     * Giant bomb block with five slots and levels stored under giantbomb.
     */
    Integer giantBombMaxLevel;
    TextView[] arrayGiantBombIndex;
    LinearLayout[] arrayLinerGiantBomb;
    TextView[] arrayGiantBombHigherLevel;
    TextView[] arrayGiantBombLowerLevel;
    DiscreteSeekBar[] arrayDiscreteGiantBomb;
    Integer[] giantBombLevels;
    ImageView[] arrayGiantBombImages;

    //SeekingAirMine
    Integer numberOfSeekingAirMine;
    /**
     * Seeking air mine block with five slots and levels stored under seekingairmine.
     */
    Integer seekingAirMineMaxLevel;
    TextView[] arraySeekingAirMineIndex;
    LinearLayout[] arrayLinerSeekingAirMine;
    TextView[] arraySeekingAirMineHigherLevel;
    TextView[] arraySeekingAirMineLowerLevel;
    DiscreteSeekBar[] arrayDiscreteSeekingAirMine;
    Integer[] seekingAirMineLevels;
    ImageView[] arraySeekingAirMineImages;

    //SkeletonTrap
    Integer numberOfSkeletonTrap;
    /**
     * Skeleton trap block with three slots and levels stored under skeletontrap.
     */
    Integer skeletonTrapMaxLevel;
    TextView[] arraySkeletonTrapIndex;
    LinearLayout[] arrayLinerSkeletonTrap;
    TextView[] arraySkeletonTrapHigherLevel;
    TextView[] arraySkeletonTrapLowerLevel;
    DiscreteSeekBar[] arrayDiscreteSkeletonTrap;
    Integer[] skeletonTrapLevels;
    ImageView[] arraySkeletonTrapImages;

    //Eagle
    Integer numberOfEagle;
    /**
     * Eagle block with a single slot and its level stored under eagle.
     */
    Integer eagleMaxLevel;
    TextView[] arrayEagleIndex;
    LinearLayout[] arrayLinerEagle;
    TextView[] arrayEagleHigherLevel;
    TextView[] arrayEagleLowerLevel;
    DiscreteSeekBar[] arrayDiscreteEagle;
    Integer[] eagleLevels;
    ImageView[] arrayEagleImages;


    /**
     * Builds the whole screen in a fixed order. It inflates the layout, wires the builder seek bar
     * and collects the section titles. It then runs each kind's initializer and, only when
     * CoreUtilities allows more than zero walls, the wall rows. The titles must be collected
     * before any initializer runs, because each initializer and initializeWalls index
     * arrayTitleTextview to show its heading.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because a Fragment returns its view and lets the
        // framework add it to the container.
        view = inflater.inflate(R.layout.fragment_progress_update, container, false);
        activity = getActivity();
        // The builder bar gets its saved value before its listener is attached. Restoring it
        // therefore cannot route through onProgressChanged and store the value back, which is why
        // the label is set explicitly a few lines below.
        DiscreteSeekBar discrete_builder_hut = (DiscreteSeekBar) view.findViewById(R.id.discrete_builder_hut);
        discrete_builder_hut.setProgress(PreferenceHandler.getNumberOfBuilders(getActivity()));
        discrete_builder_hut.setOnProgressChangeListener(this);
        builderHutCurrentLevel = (TextView) view.findViewById(R.id.text_builder_hut_current_level);
        // Reads the builder count a second time instead of from the bar, so the label shows the
        // stored number as is.
        builderHutCurrentLevel.setText(String.valueOf(PreferenceHandler.getNumberOfBuilders(getActivity())));
        // Titles are found by composed names: i = 0 looks up text_progress_title_1 and i = 18
        // looks up text_progress_title_19.
        arrayTitleTextview = new TextView[19];
        for (int i = 0; i < 19; i++) {
            Integer j = i + 1;
            String indexId = "text_progress_title_" + j;
            // getIdentifier returns 0 when no id of that name exists in the package, so each title
            // name must exist in the layout's ids.
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            arrayTitleTextview[i] = (TextView) view.findViewById(resIDIndex);
        }
        // The initializers share no state with each other; each one reads the town hall level from
        // PreferenceHandler on its own and fills only its own block of fields.
        initializeCannonSeekbars(view);
        initializeArcherTowerView(view);
        initializeMortar(view);
        initializeAirDefence(view);
        initializeAirsweeper(view);
        initalizeWizardTower(view);
        initializeTesla(view);
        initializeBombTower(view);
        initializeXbow(view);
        initializeInferno(view);
        initializeBomb(view);
        initializeSpringTrap(view);
        initializeAirBomb(view);
        initializeGiantBomb(view);
        initializeSeekingAirMine(view);
        initializeSkeletonTrap(view);
        initializeEagle(view);
        // Walls are set up only when the allowed wall total for the town hall level is above zero;
        // otherwise the wall title and rows are left as the layout defines them.
        if (CoreUtilities.getNumberOfWalls(PreferenceHandler.getTownHallLevel(getActivity())) > 0) {
            initializeWalls(view);
        }

        return view;
    }

    /**
     * Sets up one row for each wall level from 1 to the max wall level for the town hall level,
     * showing the stored count and an edit button. Level j uses ids built from j: j = 2 gives
     * linear_wall_container_2, text_level_2_wall_count and img_level_2_walls_edit. The layout must
     * therefore hold a row for every level up to the highest max CoreUtilities can return.
     */
    private void initializeWalls(View view) {
        // Index 18 is the wall section title, text_progress_title_19.
        arrayTitleTextview[18].setVisibility(View.VISIBLE);
        final Integer maxWallLevel = CoreUtilities.getWallsMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        // Counts come back 0-based: arrayWallCounts[0] is the count at level 1. The array must
        // have at least maxWallLevel entries for the loop below.
        Integer[] arrayWallCounts = PreferenceHandler.getWallCounts(getActivity(), maxWallLevel, IS_NORMAL_WALL);
        for (int i = 0; i < maxWallLevel; i++) {
            // j is final so the click and dialog listeners can capture it; it is the 1-based level
            // later passed to storeWallCount.
            final Integer j = i + 1;
            final String containerRaw = "linear_wall_container_" + j;
            final String wallsCountRaw = "text_level_" + j + "_wall_count";
            final String editButtonRaw = "img_level_" + j + "_walls_edit";
            int containerResourceId = getResources().getIdentifier(containerRaw, "id", getActivity().getPackageName());
            int countResourceId = getResources().getIdentifier(wallsCountRaw, "id", getActivity().getPackageName());
            int editButtonResourceId = getResources().getIdentifier(editButtonRaw, "id", getActivity().getPackageName());
            view.findViewById(containerResourceId).setVisibility(View.VISIBLE);
            // txt_walls_count is final for the same reason. The dialog reads the current count
            // from it and writes the new count back into it, so it holds the live on-screen value
            // for this level.
            @SuppressWarnings("ConstantConditions")
            final TextView txt_walls_count = ((TextView) view.findViewById(countResourceId));
            txt_walls_count.setText(String.valueOf(arrayWallCounts[i]));
            ((ImageView) view.findViewById(editButtonResourceId)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click inflates a fresh popup, so nothing from an earlier dialog carries
                    // over; the field is prefilled with the count now on screen.
                    View layout = activity.getLayoutInflater().inflate(R.layout.layout_walls_update_popup, null);
                    final EditText edtxt_walls_count = (EditText) layout.findViewById(R.id.text_number_of_walls);
                    edtxt_walls_count.setText(txt_walls_count.getText().toString());
                    // Focus is requested so that typing goes straight into the count field once
                    // the keyboard opens.
                    edtxt_walls_count.requestFocus();

                    // Walls still free to place, plus the ones currently counted at this level
                    @SuppressWarnings("ConstantConditions")
                    final Integer remainingWalls = calculateRemainingWalls() + Integer.valueOf(txt_walls_count.getText().toString());

                    // Worked example for the limit computed just above: the town hall allows 250
                    // walls, stored counts sum to 200 and this level shows 30. The limit is then
                    // 250 - 200 + 30 = 80, and the message and the check below both use 80. The
                    // level's own count is added back because the sum already includes it. The
                    // limit is fixed when the dialog opens. The positive button gets a null
                    // listener here so that a real handler can be attached in onShow.
                    final AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout)
                            .setTitle("Update Walls Count")
                            .setMessage("Number of remaining walls is " + remainingWalls)
                            .setIcon(R.drawable.ic_edit)
                            .setPositiveButton("Update", null)
                            .setNegativeButton(android.R.string.cancel, null)
                            .create();

                    // Any exception while asking for the keyboard is only printed, so the dialog
                    // still opens, just without the forced keyboard.
                    try {
                        //Force show the soft keyboard
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Dialog positive button
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        // AlertDialog.getButton returns the button only after the dialog has been
                        // shown, so the handler is attached here. Replacing the button's click
                        // listener overrides the default dismiss-on-click, which lets invalid
                        // input keep the dialog open.
                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //EditText is empty
                                    if (edtxt_walls_count.getText().toString().trim().length() <= 0) {
                                        // Blank or whitespace-only input shows a toast and leaves
                                        // the dialog open with nothing stored.
                                        Boast.makeText(activity, "Please enter a value.", Toast.LENGTH_SHORT).show();

                                    } // EditText value is within the remaining walls
                                    else if (Integer.valueOf(edtxt_walls_count.getText().toString()) <= remainingWalls) {
                                        // The count is stored under j, the 1-based wall level, and
                                        // only then is the row text changed and the dialog closed.
                                        // In the example above any value up to 80 is accepted. The
                                        // text is parsed with Integer.valueOf, so it must hold a
                                        // whole number.
                                        PreferenceHandler.storeWallCount(activity, j, Integer.valueOf(edtxt_walls_count.getText().toString()), IS_NORMAL_WALL);
                                        // The row text is updated from the same input string, so
                                        // the next dialog for this level reads the new count from
                                        // it.
                                        txt_walls_count.setText(edtxt_walls_count.getText().toString());
                                        dialog.dismiss();
                                        Boast.makeText(activity, "Walls count updated successfully", Toast.LENGTH_SHORT).show();

                                    } else {
                                        // Above the limit the dialog stays open and the toast
                                        // names the limit, 80 in the example above.
                                        Boast.makeText(activity, "Value must lower than or equal to " + remainingWalls, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });

                    // Showing the dialog triggers onShow, which attaches the positive button
                    // handler.
                    dialog.show();
                }
            });
            // Divider lines sit between rows, so one is shown after every level except the
            // highest. With a max of 5, lineview_level_1_wall to lineview_level_4_wall are shown.
            if (j != maxWallLevel) {
                final String lineViewRaw = "lineview_level_" + j + "_wall";
                int lineViewResourceId = getResources().getIdentifier(lineViewRaw, "id", getActivity().getPackageName());
                view.findViewById(lineViewResourceId).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns how many walls may still be assigned: the allowed total for the town hall level
     * minus the sum of stored counts over levels 1 to the max wall level. With an allowed 250 and
     * stored counts 100, 60 and 40, it returns 50. It reads preferences on every call, so it sees
     * counts saved by earlier dialogs. If the stored counts exceed the allowed total, the result
     * is negative.
     */
    private Integer calculateRemainingWalls() {
        Integer maxWallCount = CoreUtilities.getNumberOfWalls(PreferenceHandler.getTownHallLevel(getActivity()));
        Integer maxWallLevel = CoreUtilities.getWallsMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        Integer[] arrayWallCounts = PreferenceHandler.getWallCounts(getActivity(), maxWallLevel, IS_NORMAL_WALL);
        Integer alreadyBuiltWalls = 0;
        // Only levels up to the current max are summed; the array from getWallCounts is requested
        // with exactly that many levels.
        for (int i = 0; i < maxWallLevel; i++) {
            alreadyBuiltWalls += arrayWallCounts[i];
        }
        return maxWallCount - alreadyBuiltWalls;
    }

    /**
     * Wires the eight archer tower slots and restores their levels. The first loop binds every
     * slot's views whether or not the slot is in use, building ids from slot j: j = 3 gives
     * seekbar_archer_tower_03 and text_archer_tower_03_current_level. It also makes this fragment
     * each bar's listener. The second loop reveals the first numberOfArcherTower rows and
     * configures their bars, so the levels from getDefenceLevels must have at least that many
     * entries.
     */
    @SuppressWarnings("ConstantConditions")
    private void initializeArcherTowerView(View view) {
        numberOfArcherTower = CoreUtilities.getNumberOfArcherTowers(PreferenceHandler.getTownHallLevel(getActivity()));
        archerTowerMaxLevel = CoreUtilities.getArcherTowerMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayArcherTowerIndex = new TextView[8];
        arrayLinerArcherTower = new LinearLayout[8];
        arrayArcherTowerLowerLevel = new TextView[8];
        arrayArcherTowerHigherLevel = new TextView[8];
        arrayDiscreteArcherTowers = new DiscreteSeekBar[8];
        arrayArcherTowerImages = new ImageView[8];
        archerTowerLevels = new Integer[7];
        for (int i = 0; i < 8; i++) {
            Integer j = i + 1;
            String indexId = "text_index_archer_tower_0" + j;
            String linearLayoutId = "liner_archer_tower_0" + j;
            String currentIndexId = "text_archer_tower_0" + j + "_current_level";
            String higherLevelId = "text_archer_tower_0" + j + "_higher_level";
            String seekbarId = "seekbar_archer_tower_0" + j;
            String imageId = "img_archer_tower_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteArcherTowers[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            // The listener is attached here, before any setProgress call below, so progress
            // callbacks raised while restoring levels already reach onProgressChanged.
            arrayDiscreteArcherTowers[i].setOnProgressChangeListener(this);
            arrayArcherTowerHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayArcherTowerIndex[i] = (TextView) view.findViewById(resIDIndex);
            // Index labels show 1 to 8, matching the slot numbers in the ids.
            arrayArcherTowerIndex[i].setText(String.valueOf(i + 1));
            arrayArcherTowerLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerArcherTower[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayArcherTowerImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        // Title index 2 is shown only when at least one archer tower is allowed for the town hall
        // level.
        if (numberOfArcherTower > 0) {
            arrayTitleTextview[2].setVisibility(View.VISIBLE);
        }
        // This replaces the array allocated above. The key archer_tower must match the name
        // onProgressChanged passes to updateSeekbarView, or saved and restored levels would use
        // different entries.
        archerTowerLevels = PreferenceHandler.getDefenceLevels(getActivity(), "archer_tower");

        for (int i = 0; i < numberOfArcherTower; i++) {
            arrayLinerArcherTower[i].setVisibility(View.VISIBLE);
            // Progress is set to 1, the range is then set from 0 to the max level, and only then
            // is the saved level applied. The saved value is therefore applied against the final
            // range rather than the range the layout gave the bar. Any callback these calls raise
            // goes through onProgressChanged, which stores the level and draws the slot's image.
            arrayDiscreteArcherTowers[i].setProgress(1);
            arrayDiscreteArcherTowers[i].setMax(archerTowerMaxLevel);
            arrayDiscreteArcherTowers[i].setMin(0);
            arrayArcherTowerHigherLevel[i].setText(String.valueOf(archerTowerMaxLevel));
            arrayDiscreteArcherTowers[i].setProgress(archerTowerLevels[i]);
        }
    }

    /**
     * Same procedure as initializeArcherTowerView for the seven cannon slots. It binds all seven,
     * shows title index 1 when any cannon is allowed, and then reveals and configures the first
     * numberOfCannons slots with levels stored under cannon.
     */
    @SuppressWarnings("ConstantConditions")
    private void initializeCannonSeekbars(View view) {
        numberOfCannons = CoreUtilities.getNumberOfCannons(PreferenceHandler.getTownHallLevel(getActivity()));
        cannonMaxLevel = CoreUtilities.getCannonMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayCannonIndex = new TextView[7];
        arrayLinerCannon = new LinearLayout[7];
        arrayCannonLowerLevel = new TextView[7];
        arrayCannonHigherLevel = new TextView[7];
        arrayDiscreteCannons = new DiscreteSeekBar[7];
        arrayCannonImages = new ImageView[7];
        cannonLevels = new Integer[7];
        // Slot ids put a fixed _0 before j, so j = 7 gives liner_cannon_07; this forms the
        // layout's names only while j stays a single digit.
        for (int i = 0; i < 7; i++) {
            Integer j = i + 1;
            String indexId = "text_index_cannon_0" + j;
            String linearLayoutId = "liner_cannon_0" + j;
            String currentIndexId = "text_cannon_0" + j + "_current_level";
            String higherLevelId = "text_cannon_0" + j + "_higher_level";
            String seekbarId = "seekbar_cannon_0" + j;
            String imageId = "img_cannon_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteCannons[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteCannons[i].setOnProgressChangeListener(this);
            arrayCannonHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayCannonIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayCannonIndex[i].setText(String.valueOf(i + 1));
            arrayCannonLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerCannon[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayCannonImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfCannons > 0) {
            arrayTitleTextview[1].setVisibility(View.VISIBLE);
        }
        // The key cannon is the same string onProgressChanged uses for these bars, so restored and
        // saved levels line up.
        cannonLevels = PreferenceHandler.getDefenceLevels(getActivity(), "cannon");

        // Slots beyond numberOfCannons keep their bound views and listener but are not revealed or
        // given a range here.
        for (int i = 0; i < numberOfCannons; i++) {
            arrayLinerCannon[i].setVisibility(View.VISIBLE);
            arrayDiscreteCannons[i].setProgress(1);
            arrayDiscreteCannons[i].setMax(cannonMaxLevel);
            arrayDiscreteCannons[i].setMin(0);
            // The upper label shows the max level; with a max of 14 the bar runs from 0 to 14 and
            // the label reads 14.
            arrayCannonHigherLevel[i].setText(String.valueOf(cannonMaxLevel));
            arrayDiscreteCannons[i].setProgress(cannonLevels[i]);
        }

    }


    /**
     * Mortar version of the same procedure. It binds four slots, shows title index 3 and restores
     * levels stored under mortar, setting progress to 1 before applying the range and the saved
     * level, as in the cannon block.
     */
    private void initializeMortar(View view) {
        numberOfMortars = CoreUtilities.getNumberOfMortars(PreferenceHandler.getTownHallLevel(getActivity()));
        mortarMaxLevel = CoreUtilities.getMortarMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayMortarIndex = new TextView[4];
        arrayLinerMortar = new LinearLayout[4];
        arrayMortarLowerLevel = new TextView[4];
        arrayMortarHigherLevel = new TextView[4];
        arrayDiscreteMortars = new DiscreteSeekBar[4];
        arrayMortarImages = new ImageView[4];
        mortarLevels = new Integer[4];
        for (int i = 0; i < 4; i++) {
            Integer j = i + 1;
            String indexId = "text_index_mortar_0" + j;
            String linearLayoutId = "liner_mortar_0" + j;
            String currentIndexId = "text_mortar_0" + j + "_current_level";
            String higherLevelId = "text_mortar_0" + j + "_higher_level";
            String seekbarId = "seekbar_mortar_0" + j;
            String imageId = "img_mortar_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteMortars[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteMortars[i].setOnProgressChangeListener(this);
            arrayMortarHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayMortarIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayMortarIndex[i].setText(String.valueOf(i + 1));
            arrayMortarLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerMortar[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayMortarImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfMortars > 0) {
            arrayTitleTextview[3].setVisibility(View.VISIBLE);
        }
        mortarLevels = PreferenceHandler.getDefenceLevels(getActivity(), "mortar");

        // Only the first numberOfMortars rows are revealed; with a count of 2, slots 3 and 4 stay
        // as the layout sets them.
        for (int i = 0; i < numberOfMortars; i++) {
            arrayLinerMortar[i].setVisibility(View.VISIBLE);
            arrayDiscreteMortars[i].setProgress(1);
            arrayDiscreteMortars[i].setMax(mortarMaxLevel);
            arrayDiscreteMortars[i].setMin(0);
            arrayMortarHigherLevel[i].setText(String.valueOf(mortarMaxLevel));
            arrayDiscreteMortars[i].setProgress(mortarLevels[i]);
        }
    }

    /**
     * Air defence version of the same procedure: four slots, title index 4 and key airdefence,
     * with ids such as seekbar_airdefence_02.
     */
    private void initializeAirDefence(View view) {
        numberOfAirDefences = CoreUtilities.getNumberOfAirDefences(PreferenceHandler.getTownHallLevel(getActivity()));
        airDefenceMaxLevel = CoreUtilities.getAirDefenceMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayAirDefenceIndex = new TextView[4];
        arrayLinerAirDefence = new LinearLayout[4];
        arrayAirDefenceLowerLevel = new TextView[4];
        arrayAirDefenceHigherLevel = new TextView[4];
        arrayDiscreteAirDefences = new DiscreteSeekBar[4];
        arrayAirDefenceImages = new ImageView[4];
        airDefenceLevels = new Integer[4];
        for (int i = 0; i < 4; i++) {
            Integer j = i + 1;
            String indexId = "text_index_airdefence_0" + j;
            String linearLayoutId = "liner_airdefence_0" + j;
            String currentIndexId = "text_airdefence_0" + j + "_current_level";
            String higherLevelId = "text_airdefence_0" + j + "_higher_level";
            String seekbarId = "seekbar_airdefence_0" + j;
            String imageId = "img_airdefence_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteAirDefences[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteAirDefences[i].setOnProgressChangeListener(this);
            arrayAirDefenceHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayAirDefenceIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayAirDefenceIndex[i].setText(String.valueOf(i + 1));
            arrayAirDefenceLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerAirDefence[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAirDefenceImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfAirDefences > 0) {
            arrayTitleTextview[4].setVisibility(View.VISIBLE);
        }
        airDefenceLevels = PreferenceHandler.getDefenceLevels(getActivity(), "airdefence");

        // Each revealed air defence bar gets the range 0 to airDefenceMaxLevel before its saved
        // level is applied.
        for (int i = 0; i < numberOfAirDefences; i++) {
            arrayLinerAirDefence[i].setVisibility(View.VISIBLE);
            arrayDiscreteAirDefences[i].setProgress(1);
            arrayDiscreteAirDefences[i].setMax(airDefenceMaxLevel);
            arrayDiscreteAirDefences[i].setMin(0);
            arrayAirDefenceHigherLevel[i].setText(String.valueOf(airDefenceMaxLevel));
            arrayDiscreteAirDefences[i].setProgress(airDefenceLevels[i]);
        }
    }

    /**
     * Air sweeper version: two slots, title index 5 and key sweeper. If CoreUtilities returns zero
     * sweepers, the last loop reveals nothing and the title is not shown.
     */
    private void initializeAirsweeper(View view) {
        numberOfSweepers = CoreUtilities.getNumberOfAirSweepers(PreferenceHandler.getTownHallLevel(getActivity()));
        sweeperMaxLevel = CoreUtilities.getAirSweeperMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arraySweeperIndex = new TextView[2];
        arrayLinerSweeper = new LinearLayout[2];
        arraySweeperLowerLevel = new TextView[2];
        arraySweeperHigherLevel = new TextView[2];
        arrayDiscreteSweepers = new DiscreteSeekBar[2];
        arraySweeperImages = new ImageView[2];
        sweeperLevels = new Integer[2];
        for (int i = 0; i < 2; i++) {
            Integer j = i + 1;
            String indexId = "text_index_sweeper_0" + j;
            String linearLayoutId = "liner_sweeper_0" + j;
            String currentIndexId = "text_sweeper_0" + j + "_current_level";
            String higherLevelId = "text_sweeper_0" + j + "_higher_level";
            String seekbarId = "seekbar_sweeper_0" + j;
            String imageId = "img_sweeper_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteSweepers[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteSweepers[i].setOnProgressChangeListener(this);
            arraySweeperHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arraySweeperIndex[i] = (TextView) view.findViewById(resIDIndex);
            arraySweeperIndex[i].setText(String.valueOf(i + 1));
            arraySweeperLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerSweeper[i] = (LinearLayout) view.findViewById(resIDLinear);
            arraySweeperImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfSweepers > 0) {
            arrayTitleTextview[5].setVisibility(View.VISIBLE);
        }
        sweeperLevels = PreferenceHandler.getDefenceLevels(getActivity(), "sweeper");

        for (int i = 0; i < numberOfSweepers; i++) {
            arrayLinerSweeper[i].setVisibility(View.VISIBLE);
            arrayDiscreteSweepers[i].setProgress(1);
            arrayDiscreteSweepers[i].setMax(sweeperMaxLevel);
            arrayDiscreteSweepers[i].setMin(0);
            arraySweeperHigherLevel[i].setText(String.valueOf(sweeperMaxLevel));
            arrayDiscreteSweepers[i].setProgress(sweeperLevels[i]);
        }
    }

    /**
     * Wizard tower version: five slots, title index 6 and key wizardtower, with ids such as
     * img_wizardtower_05.
     */
    private void initalizeWizardTower(View view) {
        numberOfWizardTowers = CoreUtilities.getNumberOfWizardTowers(PreferenceHandler.getTownHallLevel(getActivity()));
        wizardTowerMaxLevel = CoreUtilities.getWizardTowerMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayWizardTowerIndex = new TextView[5];
        arrayLinerWizardTower = new LinearLayout[5];
        arrayWizardTowerLowerLevel = new TextView[5];
        arrayWizardTowerHigherLevel = new TextView[5];
        arrayDiscreteWizardTowers = new DiscreteSeekBar[5];
        arrayWizardTowerImages = new ImageView[5];
        wizardTowerLevels = new Integer[5];
        for (int i = 0; i < 5; i++) {
            Integer j = i + 1;
            String indexId = "text_index_wizardtower_0" + j;
            String linearLayoutId = "liner_wizardtower_0" + j;
            String currentIndexId = "text_wizardtower_0" + j + "_current_level";
            String higherLevelId = "text_wizardtower_0" + j + "_higher_level";
            String seekbarId = "seekbar_wizardtower_0" + j;
            String imageId = "img_wizardtower_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteWizardTowers[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteWizardTowers[i].setOnProgressChangeListener(this);
            arrayWizardTowerHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayWizardTowerIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayWizardTowerIndex[i].setText(String.valueOf(i + 1));
            arrayWizardTowerLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerWizardTower[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayWizardTowerImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfWizardTowers > 0) {
            arrayTitleTextview[6].setVisibility(View.VISIBLE);
        }
        wizardTowerLevels = PreferenceHandler.getDefenceLevels(getActivity(), "wizardtower");

        // The levels from getDefenceLevels under wizardtower must cover every revealed slot, one
        // entry per slot in order.
        for (int i = 0; i < numberOfWizardTowers; i++) {
            arrayLinerWizardTower[i].setVisibility(View.VISIBLE);
            arrayDiscreteWizardTowers[i].setProgress(1);
            arrayDiscreteWizardTowers[i].setMax(wizardTowerMaxLevel);
            arrayDiscreteWizardTowers[i].setMin(0);
            arrayWizardTowerHigherLevel[i].setText(String.valueOf(wizardTowerMaxLevel));
            arrayDiscreteWizardTowers[i].setProgress(wizardTowerLevels[i]);
        }
    }

    /**
     * Tesla version: four slots, title index 7 and key tesla.
     */
    private void initializeTesla(View view) {
        numberOfTesla = CoreUtilities.getNumberOfTesla(PreferenceHandler.getTownHallLevel(getActivity()));
        teslaMaxLevel = CoreUtilities.getTeslaMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayTeslaIndex = new TextView[4];
        arrayLinerTesla = new LinearLayout[4];
        arrayTeslaLowerLevel = new TextView[4];
        arrayTeslaHigherLevel = new TextView[4];
        arrayDiscreteTesla = new DiscreteSeekBar[4];
        arrayTeslaImages = new ImageView[4];
        teslaLevels = new Integer[4];
        for (int i = 0; i < 4; i++) {
            Integer j = i + 1;
            String indexId = "text_index_tesla_0" + j;
            String linearLayoutId = "liner_tesla_0" + j;
            String currentIndexId = "text_tesla_0" + j + "_current_level";
            String higherLevelId = "text_tesla_0" + j + "_higher_level";
            String seekbarId = "seekbar_tesla_0" + j;
            String imageId = "img_tesla_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteTesla[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteTesla[i].setOnProgressChangeListener(this);
            arrayTeslaHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayTeslaIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayTeslaIndex[i].setText(String.valueOf(i + 1));
            arrayTeslaLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerTesla[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayTeslaImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfTesla > 0) {
            arrayTitleTextview[7].setVisibility(View.VISIBLE);
        }
        teslaLevels = PreferenceHandler.getDefenceLevels(getActivity(), "tesla");

        // Only the first numberOfTesla rows are revealed and ranged; the rest keep their bound
        // views unchanged.
        for (int i = 0; i < numberOfTesla; i++) {
            arrayLinerTesla[i].setVisibility(View.VISIBLE);
            arrayDiscreteTesla[i].setProgress(1);
            arrayDiscreteTesla[i].setMax(teslaMaxLevel);
            arrayDiscreteTesla[i].setMin(0);
            arrayTeslaHigherLevel[i].setText(String.valueOf(teslaMaxLevel));
            arrayDiscreteTesla[i].setProgress(teslaLevels[i]);
        }
    }

    /**
     * Bomb tower version: two slots, title index 8 and key bombtower. Its ids begin bombtower,
     * which keeps them apart from the bomb slots.
     */
    private void initializeBombTower(View view) {
        numberOfBombTower = CoreUtilities.getNumberOfBombTower(PreferenceHandler.getTownHallLevel(getActivity()));
        bombTowerMaxLevel = CoreUtilities.getBombTowerMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayBombTowerIndex = new TextView[2];
        arrayLinerBombTower = new LinearLayout[2];
        arrayBombTowerLowerLevel = new TextView[2];
        arrayBombTowerHigherLevel = new TextView[2];
        arrayDiscreteBombTower = new DiscreteSeekBar[2];
        arrayBombTowerImages = new ImageView[2];
        bombTowerLevels = new Integer[2];
        for (int i = 0; i < 2; i++) {
            Integer j = i + 1;
            String indexId = "text_index_bombtower_0" + j;
            String linearLayoutId = "liner_bombtower_0" + j;
            String currentIndexId = "text_bombtower_0" + j + "_current_level";
            String higherLevelId = "text_bombtower_0" + j + "_higher_level";
            String seekbarId = "seekbar_bombtower_0" + j;
            String imageId = "img_bombtower_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteBombTower[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteBombTower[i].setOnProgressChangeListener(this);
            arrayBombTowerHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayBombTowerIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayBombTowerIndex[i].setText(String.valueOf(i + 1));
            arrayBombTowerLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerBombTower[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayBombTowerImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfBombTower > 0) {
            arrayTitleTextview[8].setVisibility(View.VISIBLE);
        }
        bombTowerLevels = PreferenceHandler.getDefenceLevels(getActivity(), "bombtower");

        for (int i = 0; i < numberOfBombTower; i++) {
            arrayLinerBombTower[i].setVisibility(View.VISIBLE);
            arrayDiscreteBombTower[i].setProgress(1);
            arrayDiscreteBombTower[i].setMax(bombTowerMaxLevel);
            arrayDiscreteBombTower[i].setMin(0);
            arrayBombTowerHigherLevel[i].setText(String.valueOf(bombTowerMaxLevel));
            arrayDiscreteBombTower[i].setProgress(bombTowerLevels[i]);
        }
    }

    /**
     * Xbow version: four slots, title index 9 and key xbow.
     */
    private void initializeXbow(View view) {
        numberOfXbow = CoreUtilities.getNumberOfXbow(PreferenceHandler.getTownHallLevel(getActivity()));
        xbowMaxLevel = CoreUtilities.getXbowMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayXbowIndex = new TextView[4];
        arrayLinerXbow = new LinearLayout[4];
        arrayXbowLowerLevel = new TextView[4];
        arrayXbowHigherLevel = new TextView[4];
        arrayDiscreteXbow = new DiscreteSeekBar[4];
        arrayXbowImages = new ImageView[4];
        xbowLevels = new Integer[4];
        for (int i = 0; i < 4; i++) {
            Integer j = i + 1;
            String indexId = "text_index_xbow_0" + j;
            String linearLayoutId = "liner_xbow_0" + j;
            String currentIndexId = "text_xbow_0" + j + "_current_level";
            String higherLevelId = "text_xbow_0" + j + "_higher_level";
            String seekbarId = "seekbar_xbow_0" + j;
            String imageId = "img_xbow_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteXbow[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteXbow[i].setOnProgressChangeListener(this);
            arrayXbowHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayXbowIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayXbowIndex[i].setText(String.valueOf(i + 1));
            arrayXbowLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerXbow[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayXbowImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfXbow > 0) {
            arrayTitleTextview[9].setVisibility(View.VISIBLE);
        }
        xbowLevels = PreferenceHandler.getDefenceLevels(getActivity(), "xbow");

        // Each revealed xbow bar gets the range 0 to xbowMaxLevel before its saved level is
        // applied.
        for (int i = 0; i < numberOfXbow; i++) {
            arrayLinerXbow[i].setVisibility(View.VISIBLE);
            arrayDiscreteXbow[i].setProgress(1);
            arrayDiscreteXbow[i].setMax(xbowMaxLevel);
            arrayDiscreteXbow[i].setMin(0);
            arrayXbowHigherLevel[i].setText(String.valueOf(xbowMaxLevel));
            arrayDiscreteXbow[i].setProgress(xbowLevels[i]);
        }
    }

    /**
     * Inferno version: two slots, title index 10 and key inferno.
     */
    private void initializeInferno(View view) {
        numberOfInferno = CoreUtilities.getNumberOfInferno(PreferenceHandler.getTownHallLevel(getActivity()));
        infernoMaxLevel = CoreUtilities.getInfernoMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayInfernoIndex = new TextView[2];
        arrayLinerInferno = new LinearLayout[2];
        arrayInfernoLowerLevel = new TextView[2];
        arrayInfernoHigherLevel = new TextView[2];
        arrayDiscreteInferno = new DiscreteSeekBar[2];
        arrayInfernoImages = new ImageView[2];
        infernoLevels = new Integer[2];
        for (int i = 0; i < 2; i++) {
            Integer j = i + 1;
            String indexId = "text_index_inferno_0" + j;
            String linearLayoutId = "liner_inferno_0" + j;
            String currentIndexId = "text_inferno_0" + j + "_current_level";
            String higherLevelId = "text_inferno_0" + j + "_higher_level";
            String seekbarId = "seekbar_inferno_0" + j;
            String imageId = "img_inferno_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteInferno[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteInferno[i].setOnProgressChangeListener(this);
            arrayInfernoHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayInfernoIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayInfernoIndex[i].setText(String.valueOf(i + 1));
            arrayInfernoLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerInferno[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayInfernoImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfInferno > 0) {
            arrayTitleTextview[10].setVisibility(View.VISIBLE);
        }
        infernoLevels = PreferenceHandler.getDefenceLevels(getActivity(), "inferno");

        for (int i = 0; i < numberOfInferno; i++) {
            arrayLinerInferno[i].setVisibility(View.VISIBLE);
            arrayDiscreteInferno[i].setProgress(1);
            arrayDiscreteInferno[i].setMax(infernoMaxLevel);
            arrayDiscreteInferno[i].setMin(0);
            arrayInfernoHigherLevel[i].setText(String.valueOf(infernoMaxLevel));
            arrayDiscreteInferno[i].setProgress(infernoLevels[i]);
        }
    }

    /**
     * Bomb version: six slots, title index 11 and key bomb. Names such as text_bomb_01 are
     * distinct from text_bombtower_01 because the prefix is followed directly by _0.
     */
    private void initializeBomb(View view) {
        numberOfBomb = CoreUtilities.getNumberOfBombs(PreferenceHandler.getTownHallLevel(getActivity()));
        bombMaxLevel = CoreUtilities.getBombMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayBombIndex = new TextView[6];
        arrayLinerBomb = new LinearLayout[6];
        arrayBombLowerLevel = new TextView[6];
        arrayBombHigherLevel = new TextView[6];
        arrayDiscreteBomb = new DiscreteSeekBar[6];
        arrayBombImages = new ImageView[6];
        bombLevels = new Integer[6];
        for (int i = 0; i < 6; i++) {
            Integer j = i + 1;
            String indexId = "text_index_bomb_0" + j;
            String linearLayoutId = "liner_bomb_0" + j;
            String currentIndexId = "text_bomb_0" + j + "_current_level";
            String higherLevelId = "text_bomb_0" + j + "_higher_level";
            String seekbarId = "seekbar_bomb_0" + j;
            String imageId = "img_bomb_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteBomb[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteBomb[i].setOnProgressChangeListener(this);
            arrayBombHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayBombIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayBombIndex[i].setText(String.valueOf(i + 1));
            arrayBombLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerBomb[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayBombImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfBomb > 0) {
            arrayTitleTextview[11].setVisibility(View.VISIBLE);
        }
        bombLevels = PreferenceHandler.getDefenceLevels(getActivity(), "bomb");

        // Only the first numberOfBomb rows are revealed; the bomb levels array must cover each of
        // them.
        for (int i = 0; i < numberOfBomb; i++) {
            arrayLinerBomb[i].setVisibility(View.VISIBLE);
            arrayDiscreteBomb[i].setProgress(1);
            arrayDiscreteBomb[i].setMax(bombMaxLevel);
            arrayDiscreteBomb[i].setMin(0);
            arrayBombHigherLevel[i].setText(String.valueOf(bombMaxLevel));
            arrayDiscreteBomb[i].setProgress(bombLevels[i]);
        }
    }

    /**
     * Spring trap version: six slots, title index 12 and key springtrap.
     */
    private void initializeSpringTrap(View view) {
        numberOfSpringTrap = CoreUtilities.getNumberOfSpringTraps(PreferenceHandler.getTownHallLevel(getActivity()));
        springTrapMaxLevel = CoreUtilities.getSpringTrapMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arraySpringTrapIndex = new TextView[6];
        arrayLinerSpringTrap = new LinearLayout[6];
        arraySpringTrapLowerLevel = new TextView[6];
        arraySpringTrapHigherLevel = new TextView[6];
        arrayDiscreteSpringTrap = new DiscreteSeekBar[6];
        arraySpringTrapImages = new ImageView[6];
        springTrapLevels = new Integer[6];
        for (int i = 0; i < 6; i++) {
            Integer j = i + 1;
            String indexId = "text_index_springtrap_0" + j;
            String linearLayoutId = "liner_springtrap_0" + j;
            String currentIndexId = "text_springtrap_0" + j + "_current_level";
            String higherLevelId = "text_springtrap_0" + j + "_higher_level";
            String seekbarId = "seekbar_springtrap_0" + j;
            String imageId = "img_springtrap_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteSpringTrap[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteSpringTrap[i].setOnProgressChangeListener(this);
            arraySpringTrapHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arraySpringTrapIndex[i] = (TextView) view.findViewById(resIDIndex);
            arraySpringTrapIndex[i].setText(String.valueOf(i + 1));
            arraySpringTrapLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerSpringTrap[i] = (LinearLayout) view.findViewById(resIDLinear);
            arraySpringTrapImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfSpringTrap > 0) {
            arrayTitleTextview[12].setVisibility(View.VISIBLE);
        }
        springTrapLevels = PreferenceHandler.getDefenceLevels(getActivity(), "springtrap");

        for (int i = 0; i < numberOfSpringTrap; i++) {
            arrayLinerSpringTrap[i].setVisibility(View.VISIBLE);
            arrayDiscreteSpringTrap[i].setProgress(1);
            arrayDiscreteSpringTrap[i].setMax(springTrapMaxLevel);
            arrayDiscreteSpringTrap[i].setMin(0);
            arraySpringTrapHigherLevel[i].setText(String.valueOf(springTrapMaxLevel));
            arrayDiscreteSpringTrap[i].setProgress(springTrapLevels[i]);
        }
    }

    /**
     * Air bomb version: five slots, title index 13 and key airbomb.
     */
    private void initializeAirBomb(View view) {
        numberOfAirBomb = CoreUtilities.getNumberOfAirBombs(PreferenceHandler.getTownHallLevel(getActivity()));
        airBombMaxLevel = CoreUtilities.getAirBombMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayAirBombIndex = new TextView[5];
        arrayLinerAirBomb = new LinearLayout[5];
        arrayAirBombLowerLevel = new TextView[5];
        arrayAirBombHigherLevel = new TextView[5];
        arrayDiscreteAirBomb = new DiscreteSeekBar[5];
        arrayAirBombImages = new ImageView[5];
        airBombLevels = new Integer[5];
        for (int i = 0; i < 5; i++) {
            Integer j = i + 1;
            String indexId = "text_index_airbomb_0" + j;
            String linearLayoutId = "liner_airbomb_0" + j;
            String currentIndexId = "text_airbomb_0" + j + "_current_level";
            String higherLevelId = "text_airbomb_0" + j + "_higher_level";
            String seekbarId = "seekbar_airbomb_0" + j;
            String imageId = "img_airbomb_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteAirBomb[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteAirBomb[i].setOnProgressChangeListener(this);
            arrayAirBombHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayAirBombIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayAirBombIndex[i].setText(String.valueOf(i + 1));
            arrayAirBombLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerAirBomb[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAirBombImages[i] = (ImageView) view.findViewById(imageResourceID);

        }

        if (numberOfAirBomb > 0) {
            arrayTitleTextview[13].setVisibility(View.VISIBLE);
        }
        airBombLevels = PreferenceHandler.getDefenceLevels(getActivity(), "airbomb");

        for (int i = 0; i < numberOfAirBomb; i++) {
            arrayLinerAirBomb[i].setVisibility(View.VISIBLE);
            arrayDiscreteAirBomb[i].setProgress(1);
            arrayDiscreteAirBomb[i].setMax(airBombMaxLevel);
            arrayDiscreteAirBomb[i].setMin(0);
            arrayAirBombHigherLevel[i].setText(String.valueOf(airBombMaxLevel));
            arrayDiscreteAirBomb[i].setProgress(airBombLevels[i]);
        }
    }

    /**
     * Giant bomb version: five slots, title index 14 and key giantbomb.
     */
    private void initializeGiantBomb(View view) {
        numberOfGiantBomb = CoreUtilities.getNumberOfGiantBombs(PreferenceHandler.getTownHallLevel(getActivity()));
        giantBombMaxLevel = CoreUtilities.getGiantBombMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayGiantBombIndex = new TextView[5];
        arrayLinerGiantBomb = new LinearLayout[5];
        arrayGiantBombLowerLevel = new TextView[5];
        arrayGiantBombHigherLevel = new TextView[5];
        arrayDiscreteGiantBomb = new DiscreteSeekBar[5];
        arrayGiantBombImages = new ImageView[5];
        giantBombLevels = new Integer[5];
        for (int i = 0; i < 5; i++) {
            Integer j = i + 1;
            String indexId = "text_index_giantbomb_0" + j;
            String linearLayoutId = "liner_giantbomb_0" + j;
            String currentIndexId = "text_giantbomb_0" + j + "_current_level";
            String higherLevelId = "text_giantbomb_0" + j + "_higher_level";
            String seekbarId = "seekbar_giantbomb_0" + j;
            String imageId = "img_giantbomb_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteGiantBomb[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteGiantBomb[i].setOnProgressChangeListener(this);
            arrayGiantBombHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayGiantBombIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayGiantBombIndex[i].setText(String.valueOf(i + 1));
            arrayGiantBombLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerGiantBomb[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayGiantBombImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfGiantBomb > 0) {
            arrayTitleTextview[14].setVisibility(View.VISIBLE);
        }
        giantBombLevels = PreferenceHandler.getDefenceLevels(getActivity(), "giantbomb");

        for (int i = 0; i < numberOfGiantBomb; i++) {
            arrayLinerGiantBomb[i].setVisibility(View.VISIBLE);
            arrayDiscreteGiantBomb[i].setProgress(1);
            arrayDiscreteGiantBomb[i].setMax(giantBombMaxLevel);
            arrayDiscreteGiantBomb[i].setMin(0);
            arrayGiantBombHigherLevel[i].setText(String.valueOf(giantBombMaxLevel));
            arrayDiscreteGiantBomb[i].setProgress(giantBombLevels[i]);
        }
    }

    /**
     * Seeking air mine version: five slots, title index 15 and key seekingairmine.
     */
    private void initializeSeekingAirMine(View view) {
        numberOfSeekingAirMine = CoreUtilities.getNumberOfSeekingAirMine(PreferenceHandler.getTownHallLevel(getActivity()));
        seekingAirMineMaxLevel = CoreUtilities.getSeekingAirMineMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arraySeekingAirMineIndex = new TextView[5];
        arrayLinerSeekingAirMine = new LinearLayout[5];
        arraySeekingAirMineLowerLevel = new TextView[5];
        arraySeekingAirMineHigherLevel = new TextView[5];
        arrayDiscreteSeekingAirMine = new DiscreteSeekBar[5];
        arraySeekingAirMineImages = new ImageView[5];
        seekingAirMineLevels = new Integer[5];
        for (int i = 0; i < 5; i++) {
            Integer j = i + 1;
            String indexId = "text_index_seekingairmine_0" + j;
            String linearLayoutId = "liner_seekingairmine_0" + j;
            String currentIndexId = "text_seekingairmine_0" + j + "_current_level";
            String higherLevelId = "text_seekingairmine_0" + j + "_higher_level";
            String seekbarId = "seekbar_seekingairmine_0" + j;
            String imageId = "img_seekingairmine_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteSeekingAirMine[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteSeekingAirMine[i].setOnProgressChangeListener(this);
            arraySeekingAirMineHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arraySeekingAirMineIndex[i] = (TextView) view.findViewById(resIDIndex);
            arraySeekingAirMineIndex[i].setText(String.valueOf(i + 1));
            arraySeekingAirMineLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerSeekingAirMine[i] = (LinearLayout) view.findViewById(resIDLinear);
            arraySeekingAirMineImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfSeekingAirMine > 0) {
            arrayTitleTextview[15].setVisibility(View.VISIBLE);
        }
        seekingAirMineLevels = PreferenceHandler.getDefenceLevels(getActivity(), "seekingairmine");

        for (int i = 0; i < numberOfSeekingAirMine; i++) {
            arrayLinerSeekingAirMine[i].setVisibility(View.VISIBLE);
            arrayDiscreteSeekingAirMine[i].setProgress(1);
            arrayDiscreteSeekingAirMine[i].setMax(seekingAirMineMaxLevel);
            arrayDiscreteSeekingAirMine[i].setMin(0);
            arraySeekingAirMineHigherLevel[i].setText(String.valueOf(seekingAirMineMaxLevel));
            arrayDiscreteSeekingAirMine[i].setProgress(seekingAirMineLevels[i]);
        }
    }

    /**
     * Skeleton trap version: three slots, title index 16 and key skeletontrap.
     */
    private void initializeSkeletonTrap(View view) {
        numberOfSkeletonTrap = CoreUtilities.getNumberOfSkeletonTrap(PreferenceHandler.getTownHallLevel(getActivity()));
        skeletonTrapMaxLevel = CoreUtilities.getSkeletonTrapMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arraySkeletonTrapIndex = new TextView[3];
        arrayLinerSkeletonTrap = new LinearLayout[3];
        arraySkeletonTrapLowerLevel = new TextView[3];
        arraySkeletonTrapHigherLevel = new TextView[3];
        arrayDiscreteSkeletonTrap = new DiscreteSeekBar[3];
        arraySkeletonTrapImages = new ImageView[3];
        skeletonTrapLevels = new Integer[3];
        for (int i = 0; i < 3; i++) {
            Integer j = i + 1;
            String indexId = "text_index_skeletontrap_0" + j;
            String linearLayoutId = "liner_skeletontrap_0" + j;
            String currentIndexId = "text_skeletontrap_0" + j + "_current_level";
            String higherLevelId = "text_skeletontrap_0" + j + "_higher_level";
            String seekbarId = "seekbar_skeletontrap_0" + j;
            String imageId = "img_skeletontrap_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteSkeletonTrap[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteSkeletonTrap[i].setOnProgressChangeListener(this);
            arraySkeletonTrapHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arraySkeletonTrapIndex[i] = (TextView) view.findViewById(resIDIndex);
            arraySkeletonTrapIndex[i].setText(String.valueOf(i + 1));
            arraySkeletonTrapLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerSkeletonTrap[i] = (LinearLayout) view.findViewById(resIDLinear);
            arraySkeletonTrapImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfSkeletonTrap > 0) {
            arrayTitleTextview[16].setVisibility(View.VISIBLE);
        }
        skeletonTrapLevels = PreferenceHandler.getDefenceLevels(getActivity(), "skeletontrap");

        for (int i = 0; i < numberOfSkeletonTrap; i++) {
            arrayLinerSkeletonTrap[i].setVisibility(View.VISIBLE);
            arrayDiscreteSkeletonTrap[i].setProgress(1);
            arrayDiscreteSkeletonTrap[i].setMax(skeletonTrapMaxLevel);
            arrayDiscreteSkeletonTrap[i].setMin(0);
            arraySkeletonTrapHigherLevel[i].setText(String.valueOf(skeletonTrapMaxLevel));
            arrayDiscreteSkeletonTrap[i].setProgress(skeletonTrapLevels[i]);
        }
    }

    /**
     * Eagle version with a single slot: the binding loop runs once for eagle_01, title index 17 is
     * shown when any eagle is allowed, and the level is stored under eagle.
     */
    private void initializeEagle(View view) {
        numberOfEagle = CoreUtilities.getNumberOfEagle(PreferenceHandler.getTownHallLevel(getActivity()));
        eagleMaxLevel = CoreUtilities.getEagleMaxLevel(PreferenceHandler.getTownHallLevel(getActivity()));
        arrayEagleIndex = new TextView[1];
        arrayLinerEagle = new LinearLayout[1];
        arrayEagleLowerLevel = new TextView[1];
        arrayEagleHigherLevel = new TextView[1];
        arrayDiscreteEagle = new DiscreteSeekBar[1];
        arrayEagleImages = new ImageView[1];
        eagleLevels = new Integer[1];
        for (int i = 0; i < 1; i++) {
            Integer j = i + 1;
            String indexId = "text_index_eagle_0" + j;
            String linearLayoutId = "liner_eagle_0" + j;
            String currentIndexId = "text_eagle_0" + j + "_current_level";
            String higherLevelId = "text_eagle_0" + j + "_higher_level";
            String seekbarId = "seekbar_eagle_0" + j;
            String imageId = "img_eagle_0" + j;
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
            arrayDiscreteEagle[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            arrayDiscreteEagle[i].setOnProgressChangeListener(this);
            arrayEagleHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayEagleIndex[i] = (TextView) view.findViewById(resIDIndex);
            arrayEagleIndex[i].setText(String.valueOf(i + 1));
            arrayEagleLowerLevel[i] = (TextView) view.findViewById(resIDLower);
            arrayLinerEagle[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayEagleImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        if (numberOfEagle > 0) {
            arrayTitleTextview[17].setVisibility(View.VISIBLE);
        }
        eagleLevels = PreferenceHandler.getDefenceLevels(getActivity(), "eagle");

        // With numberOfEagle at 0 this loop does nothing; at 1 it reveals and ranges the one row.
        for (int i = 0; i < numberOfEagle; i++) {
            arrayLinerEagle[i].setVisibility(View.VISIBLE);
            arrayDiscreteEagle[i].setProgress(1);
            arrayDiscreteEagle[i].setMax(eagleMaxLevel);
            arrayDiscreteEagle[i].setMin(0);
            arrayEagleHigherLevel[i].setText(String.valueOf(eagleMaxLevel));
            arrayDiscreteEagle[i].setProgress(eagleLevels[i]);
        }
    }


    /**
     * Single listener for every seek bar on the screen, branching on the bar's view id. The
     * builder bar updates its label and stores the builder count. Each slot bar passes a kind key
     * and its own resource entry name to updateSeekbarView, so seekbar_mortar_03 leads to
     * updateSeekbarView with mortar, seekbar_mortar_03 and the value. fromUser is not checked, so
     * programmatic progress changes are stored the same way as drags. An id that matches no branch
     * is ignored.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        Integer id = seekBar.getId();

        if (id == R.id.discrete_builder_hut) {
            builderHutCurrentLevel.setText(String.valueOf(value));
            // The builder count is stored on every change, including each intermediate value
            // during a drag.
            PreferenceHandler.storeNumberOfBuilders(getActivity(), value);
        } // Cannon
        else if (id == R.id.seekbar_cannon_01
                || id == R.id.seekbar_cannon_02
                || id == R.id.seekbar_cannon_03
                || id == R.id.seekbar_cannon_04
                || id == R.id.seekbar_cannon_05
                || id == R.id.seekbar_cannon_06
                || id == R.id.seekbar_cannon_07
                ) {
            // The key passed here must equal the key the initializer reads with getDefenceLevels
            // and the prefix of the slot's view ids, since updateSeekbarView builds text and image
            // ids from it.
            updateSeekbarView("cannon", getResources().getResourceEntryName(id), value);
        } // ArcherTower
        else if (id == R.id.seekbar_archer_tower_01
                || id == R.id.seekbar_archer_tower_02
                || id == R.id.seekbar_archer_tower_03
                || id == R.id.seekbar_archer_tower_04
                || id == R.id.seekbar_archer_tower_05
                || id == R.id.seekbar_archer_tower_06
                || id == R.id.seekbar_archer_tower_07
                || id == R.id.seekbar_archer_tower_08
                ) {
            // archer_tower, with its underscore, yields text_archer_tower_0N names that match the
            // ids built in initializeArcherTowerView.
            updateSeekbarView("archer_tower", getResources().getResourceEntryName(id), value);
        } // Mortar
        else if (id == R.id.seekbar_mortar_01
                || id == R.id.seekbar_mortar_02
                || id == R.id.seekbar_mortar_03
                || id == R.id.seekbar_mortar_04
                ) {
            updateSeekbarView("mortar", getResources().getResourceEntryName(id), value);
        } // AirDefence
        else if (id == R.id.seekbar_airdefence_01
                || id == R.id.seekbar_airdefence_02
                || id == R.id.seekbar_airdefence_03
                || id == R.id.seekbar_airdefence_04
                ) {
            updateSeekbarView("airdefence", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_sweeper_01
                || id == R.id.seekbar_sweeper_02) {
            // Both sweeper bars map to the key sweeper; the slot number comes from the entry
            // name's last character.
            updateSeekbarView("sweeper", getResources().getResourceEntryName(id), value);
        } // Wizardtower
        else if (id == R.id.seekbar_wizardtower_01
                || id == R.id.seekbar_wizardtower_02
                || id == R.id.seekbar_wizardtower_03
                || id == R.id.seekbar_wizardtower_04
                || id == R.id.seekbar_wizardtower_05
                ) {
            updateSeekbarView("wizardtower", getResources().getResourceEntryName(id), value);
        } // Tesla
        else if (id == R.id.seekbar_tesla_01
                || id == R.id.seekbar_tesla_02
                || id == R.id.seekbar_tesla_03
                || id == R.id.seekbar_tesla_04
                ) {
            updateSeekbarView("tesla", getResources().getResourceEntryName(id), value);
        } // Bombtower
        else if (id == R.id.seekbar_bombtower_01
                || id == R.id.seekbar_bombtower_02) {
            updateSeekbarView("bombtower", getResources().getResourceEntryName(id), value);
        } // Xbow
        else if (id == R.id.seekbar_xbow_01
                || id == R.id.seekbar_xbow_02
                || id == R.id.seekbar_xbow_03
                || id == R.id.seekbar_xbow_04
                ) {
            updateSeekbarView("xbow", getResources().getResourceEntryName(id), value);
        } // Inferno
        else if (id == R.id.seekbar_inferno_01
                || id == R.id.seekbar_inferno_02
                ) {
            updateSeekbarView("inferno", getResources().getResourceEntryName(id), value);
        } // Bomb
        else if (id == R.id.seekbar_bomb_01
                || id == R.id.seekbar_bomb_02
                || id == R.id.seekbar_bomb_03
                || id == R.id.seekbar_bomb_04
                || id == R.id.seekbar_bomb_05
                || id == R.id.seekbar_bomb_06
                ) {
            // Bomb bars are matched on seekbar_bomb_0N ids, separate from the seekbar_bombtower_0N
            // bars handled above, so each kind keeps its own key.
            updateSeekbarView("bomb", getResources().getResourceEntryName(id), value);
        } // SpringTrap
        else if (id == R.id.seekbar_springtrap_01
                || id == R.id.seekbar_springtrap_02
                || id == R.id.seekbar_springtrap_03
                || id == R.id.seekbar_springtrap_04
                || id == R.id.seekbar_springtrap_05
                || id == R.id.seekbar_springtrap_06
                ) {
            updateSeekbarView("springtrap", getResources().getResourceEntryName(id), value);
        } // Airbomb
        else if (id == R.id.seekbar_airbomb_01
                || id == R.id.seekbar_airbomb_02
                || id == R.id.seekbar_airbomb_03
                || id == R.id.seekbar_airbomb_04
                || id == R.id.seekbar_airbomb_05
                ) {
            updateSeekbarView("airbomb", getResources().getResourceEntryName(id), value);
        } // GiantBomb
        else if (id == R.id.seekbar_giantbomb_01
                || id == R.id.seekbar_giantbomb_02
                || id == R.id.seekbar_giantbomb_03
                || id == R.id.seekbar_giantbomb_04
                || id == R.id.seekbar_giantbomb_05
                ) {
            updateSeekbarView("giantbomb", getResources().getResourceEntryName(id), value);
        } // SeekingAirMine
        else if (id == R.id.seekbar_seekingairmine_01
                || id == R.id.seekbar_seekingairmine_02
                || id == R.id.seekbar_seekingairmine_03
                || id == R.id.seekbar_seekingairmine_04
                || id == R.id.seekbar_seekingairmine_05
                ) {
            updateSeekbarView("seekingairmine", getResources().getResourceEntryName(id), value);
        } // SkeletonTrap
        else if (id == R.id.seekbar_skeletontrap_01
                || id == R.id.seekbar_skeletontrap_02
                || id == R.id.seekbar_skeletontrap_03
                ) {
            updateSeekbarView("skeletontrap", getResources().getResourceEntryName(id), value);
        } // Eagle
        else if (id == R.id.seekbar_eagle_01
                ) {
            // The single eagle bar always resolves to slot 1, index 0 in storage.
            updateSeekbarView("eagle", getResources().getResourceEntryName(id), value);
        }
    }

    /**
     * Stores one slot's level and refreshes its image and current-level label. The slot number is
     * the last character of the seek bar's entry name. For name tesla, resource seekbar_tesla_03
     * and value 4, it builds text_tesla_03_current_level and img_tesla_03, picks drawable
     * img_tesla_4, and stores 4 at index 2 under tesla. This scheme works only for single-digit
     * slots, which holds here since no kind has more than eight.
     */
    private void updateSeekbarView(String name, String resourceName, Integer value) {
        final String last_name = resourceName.substring(resourceName.length() - 1, resourceName.length());
        final String textId = "text_" + name + "_0" + last_name + "_current_level";
        final String imageId = "img_" + name + "_0" + last_name;
        // Level 0 uses the ic_no_building drawable. Every other reachable level needs a drawable
        // named img_<name>_<level>, so raising a kind's max level needs new drawables.
        final String imageName = value == 0 ? "ic_no_building" : "img_" + name + "_" + value;
        // The index is the slot minus one, the same position the initializers read as levels[i]
        // for slot i+1.
        PreferenceHandler.storeDefenceLevel(name, Integer.parseInt(last_name) - 1, value, getActivity());

        int textResID = getResources().getIdentifier(textId, "id", getActivity().getPackageName());
        int imageResID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
        // Drawables are resolved by name at each change, under the drawable type rather than id.
        int imageID = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
        // Views are found through the root view field by id each time, not through the per-kind
        // arrays.
        ImageView img_defence_image = ((ImageView) view.findViewById(imageResID));
        img_defence_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));
        TextView text_current_level = ((TextView) view.findViewById(textResID));
        text_current_level.setText(String.valueOf(value));
    }

    /**
     * The start of a drag is not used; all updates happen in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Nothing happens when a drag ends, because each intermediate value was already stored by
     * onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }
}
