/*
 * Shows and edits the player's builder-base defence levels and builder-wall counts, all derived
 * from the builder hall level that PreferenceHandler returns as a string. onCreateView reads that
 * level and asks CoreUtilities how many buildings of each defence type exist and their maximum
 * level. For each type with a positive count it calls initializeView, which reveals pre-built
 * layout rows by composing resource names from the type key, binds one DiscreteSeekBar per
 * building and restores the saved levels. Moving a seekbar reaches onProgressChanged, which maps
 * the bar's id back to its type key so that updateSeekbarView can persist the level and swap the
 * image and label. Walls get one count row per level, and each row's edit dialog caps the entered
 * value by the walls that calculateRemainingWalls reports as unassigned.
 */
package com.elrilio.www.clashtracker.UI.Fragments;

import android.app.Activity;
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

import it.gmariotti.cardslib.library.view.CardViewNative;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Registers itself as the progress listener of every defence seekbar, so one onProgressChanged
 * serves all building types; the two tracking-touch callbacks are left empty.
 */
public class BuilderBaseDefenceBuildingsFragment extends Fragment implements DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Root of the inflated layout, assigned in onCreateView; updateSeekbarView searches it later,
     * so it must be set before any seekbar callback can run.
     */
    View view;
    /**
     * These view arrays are recreated by every initializeView call, so after onCreateView they
     * hold only the views of the last building type initialized; later updates find views by
     * composed name instead.
     */
    TextView[] arrayAssertIndex;
    TextView[] arrayAssertLowerLevel;
    TextView[] arrayAssertHigherLevel;

    LinearLayout[] arrayLinerAssert;
    DiscreteSeekBar[] arrayDiscreteAsserts;
    ImageView[] arrayAssertImages;
    /**
     * Captured in onCreateView and used by the wall dialogs and their click handlers, which run
     * after creation has finished.
     */
    Activity mActivity;
    /**
     * Only looked up when the stored builder hall level is "0".
     */
    TextView text_no_builder_base;

    /**
     * Passed as the wall-type argument to PreferenceHandler's wall-count read and write methods,
     * both here and in calculateRemainingWalls.
     */
    public static Integer IS_BUILDER_WALL = 1;
    /**
     * Stored levels for the type being initialized, one per building, indexed like the seekbars
     * and replaced on each initializeView call.
     */
    Integer[] assertLevels;


    /**
     * Every branch re-reads the builder hall level string and parses it with Integer.valueOf
     * before passing it to the CoreUtilities getters, so the stored string must be numeric
     * whenever it is not "0".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_builderbase_defensive_buildings, container, false);
        mActivity = getActivity();

        // A stored level of "0" skips all building setup: no title, card or seekbar row is
        // revealed, and only the empty message and a toast appear.
        if (!PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()).equals("0")) {

            // Each block pairs a count getter with the matching max-level getter and a type key;
            // the key names the layout views and the preference entry, and it must equal the key
            // onProgressChanged uses so saved levels load back into the same rows. A type with
            // zero buildings at this hall level is skipped and its title and card stay hidden.
            if (CoreUtilities.getNumberOfBuilderCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "bcannon", CoreUtilities.getNumberOfBuilderCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderCannonMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderDoubleCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView( view,"bdoublecannon", CoreUtilities.getNumberOfBuilderDoubleCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel( getActivity()))) ,CoreUtilities.getBuilderDoubleCannonMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderArcherTower(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"barchertower", CoreUtilities.getNumberOfBuilderArcherTower(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderArcherTowerMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderTesla(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"btesla", CoreUtilities.getNumberOfBuilderTesla(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderTeslaMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderFireCrakers(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"bcracker", CoreUtilities.getNumberOfBuilderFireCrakers(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderFireCrackerMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderCrusher(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"bcrusher", CoreUtilities.getNumberOfBuilderCrusher(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderCrusherMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderGuardPost(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView( view,"bguard", CoreUtilities.getNumberOfBuilderGuardPost(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderGuardPostMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderAirBomb(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view, "bairbomb", CoreUtilities.getNumberOfBuilderAirBomb(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderAirBombMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderMultiMortar(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView( view,"bmultimortar", CoreUtilities.getNumberOfBuilderMultiMortar(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderMultiMortarMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderRoaster(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView( view,"broaster", CoreUtilities.getNumberOfBuilderRoaster(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderRoasterMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderPushTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"bpushtrap", CoreUtilities.getNumberOfBuilderPushTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderPushTrapMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderSpringTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"bspringtrap", CoreUtilities.getNumberOfBuilderSpringTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderSpringTrapMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView(view,"bmine", CoreUtilities.getNumberOfBuilderMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderMegaMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView( view,"bmegamine", CoreUtilities.getNumberOfBuilderMegaMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))), CoreUtilities.getBuilderMegaMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            if (CoreUtilities.getNumberOfBuilderGiantCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeView( view,"bgiantcannon", CoreUtilities.getNumberOfBuilderGiantCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel( getActivity()))) ,CoreUtilities.getBuilderGiantCannonMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))));
            }

            // Walls are handled apart from the seekbar rows because they store a count per wall
            // level rather than one level per building.
            if (CoreUtilities.getNumberOfBuilderWalls(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
                initializeWalls(view);
            }

        } else {

            // Reveals the empty-base message, which otherwise stays hidden.
            text_no_builder_base = (TextView) view.findViewById(R.id.text_empty_builderbase);
            text_no_builder_base.setVisibility(View.VISIBLE);

            Boast.makeText(getActivity(), "you haven't build a BuilderHall yet", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    /**
     * Reveals one row per wall level from 1 up to the maximum allowed at the current builder hall
     * level and fills it with the stored count; with a maximum of 3, rows linear_wall_container_1
     * to linear_wall_container_3 show arrayWallCounts[0] to arrayWallCounts[2].
     */
    private void initializeWalls(View view) {
        ((TextView) view.findViewById(R.id.text_walls_title)).setVisibility(View.VISIBLE);

        final Integer maxWallLevel = CoreUtilities.getBuilderWallsMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(mActivity)));
        // Counts are indexed by level minus one, so the returned array must hold at least
        // maxWallLevel entries.
        Integer[] arrayWallCounts = PreferenceHandler.getWallCounts(mActivity, maxWallLevel, IS_BUILDER_WALL);

        for (int i = 0; i < maxWallLevel; i++) {
            // Final copy of the one-based level so the click handler can use it as the level it
            // stores to.
            final Integer j = i + 1;

            // generate resource IDs
            String containerRaw = "linear_wall_container_" + j;
            String wallsCountRaw = "text_level_" + j + "_wall_count";
            String editButtonRaw = "img_level_" + j + "_walls_edit";
            // getIdentifier resolves the composed names at runtime; a name absent from the
            // resources yields 0, and the following findViewById then finds no view.
            int containerResourceId = getResources().getIdentifier(containerRaw, "id", getActivity().getPackageName());
            int countResourceId = getResources().getIdentifier(wallsCountRaw, "id", getActivity().getPackageName());
            int editButtonResourceId = getResources().getIdentifier(editButtonRaw, "id", getActivity().getPackageName());

            view.findViewById(containerResourceId).setVisibility(View.VISIBLE);
            final TextView txt_walls_count = (TextView) view.findViewById(countResourceId);
            // This TextView is the single place the dialog reads the level's current count from,
            // both as the starting value and as part of the cap.
            txt_walls_count.setText(String.valueOf(arrayWallCounts[i]));

            final ImageView img_edit_walls = (ImageView) view.findViewById(editButtonResourceId);
            // Each edit icon opens a dialog for its own level, capturing that level's count view
            // and its level number.
            img_edit_walls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // null parent view because it will be inflated in a dialog box

                    View layout = mActivity.getLayoutInflater().inflate(R.layout.layout_walls_update_popup, null);

                    // The field starts from the displayed count. The cap computed next adds this
                    // level's own count back to the unassigned walls: with 50 walls allowed and
                    // stored counts 20, 10 and 5, where this level holds 10, the unassigned total
                    // is 15 and the cap is 25.
                    final EditText edtxt_walls_count = (EditText) layout.findViewById(R.id.text_number_of_walls);
                    edtxt_walls_count.setText(txt_walls_count.getText().toString());
                    // set cursor focus to start entering input
                    edtxt_walls_count.requestFocus();
                    // walls still available, including the ones already counted at this level
                    final Integer remainingWalls = calculateRemainingWalls() + Integer.valueOf(txt_walls_count.getText().toString());

                    // use mActivity to open dialog box
                    final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setView(layout)
                            .setTitle("Update Walls Count")
                            .setMessage("Number of remaining walls is " + remainingWalls)
                            .setIcon(R.drawable.ic_edit)
                            .setPositiveButton("Update", null)
                            .setNegativeButton(android.R.string.cancel, null)
                            .create();

                    // Forcing the keyboard open is best-effort; any exception is only printed, and
                    // the dialog still opens.
                    try {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); // show keyboard by default
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The positive button only exists once the dialog is shown, so its real
                    // listener is attached in onShow rather than through the builder, which was
                    // given a null listener.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {

                            // own click listener keeps the dialog open on invalid input
                            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // validating that no empty value is entered
                                    if (edtxt_walls_count.getText().toString().trim().length() > 0) {

                                        // validating number of walls being updated is less than or equal to the remaining walls count
                                        if (Integer.valueOf(edtxt_walls_count.getText().toString()) <= remainingWalls) {

                                            // storing the wall count
                                            PreferenceHandler.storeWallCount(mActivity, j, Integer.valueOf(edtxt_walls_count.getText().toString()),IS_BUILDER_WALL);
                                            // The count is saved first, then the row label is
                                            // updated, so the next dialog for any level computes
                                            // its cap from the new stored total; this dialog's cap
                                            // stays as it was when it opened.
                                            txt_walls_count.setText(edtxt_walls_count.getText().toString());

                                            // Only a valid, saved entry closes the dialog; both
                                            // error branches leave it open so the value can be
                                            // corrected.
                                            dialog.dismiss();

                                            Boast.makeText(mActivity, "Walls count updated successfully", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Boast.makeText(mActivity, "Value must lower than or equal to " + remainingWalls, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // this branches because the input was empty
                                        Boast.makeText(mActivity, "Please enter a value.", Toast.LENGTH_SHORT).show();
                                    }


                                }
                            });
                        }

                    });

                    dialog.show();
                }
            });

            // Separator lines exist only between levels, so none is shown after the last one; with
            // a maximum of 3, lineview_level_1_wall and lineview_level_2_wall are revealed.
            if (j != maxWallLevel) {
                String lineViewRaw = "lineview_level_" + j + "_wall";
                int lineViewResourceId = getResources().getIdentifier(lineViewRaw, "id", getActivity().getPackageName());
                view.findViewById(lineViewResourceId).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the total walls allowed at the current builder hall level minus the sum of the
     * stored counts for levels 1 to the maximum; total 50 with counts 20, 10 and 5 gives 15. It
     * re-reads preferences on every call, so counts saved from other rows are included.
     */
    private Integer calculateRemainingWalls() {
        final Integer totalWalls = CoreUtilities.getNumberOfBuilderWalls(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity())));
        final Integer maxWallLevel = CoreUtilities.getBuilderWallsMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity())));
        Integer[] arrayWallCounts = PreferenceHandler.getWallCounts(getActivity(), maxWallLevel,  IS_BUILDER_WALL);

        // summing user added walls
        Integer alreadyBuiltWalls = 0;
        for (int i = 0; i < maxWallLevel; i++) {
            alreadyBuiltWalls += arrayWallCounts[i];
        }
        return (totalWalls - alreadyBuiltWalls);
    }

    /**
     * Reveals the title, the card and one row per building for the type key prefName, makes this
     * fragment the listener of each seekbar, and restores the stored levels. Names follow a fixed
     * pattern: prefName "bcannon" with two buildings resolves text_bcannon_title,
     * card_bcannon_levels_card, seekbar_bcannon_01 and seekbar_bcannon_02.
     */
    private void initializeView(View view, String prefName, Integer numberOfAsserts, Integer assertMaxLevel) {

        // build title and card view names
        String titleId = "text_" + prefName + "_title";
        String cardId = "card_" + prefName + "_levels_card";

        // look up resource identifiers
        int titleResource = getResources().getIdentifier(titleId, "id", getActivity().getPackageName());
        int cardResource = getResources().getIdentifier(cardId, "id", getActivity().getPackageName());

        // initialize objects
        ((TextView) view.findViewById(titleResource)).setVisibility(View.VISIBLE);
        CardViewNative baseHolderCard = (CardViewNative) view.findViewById(cardResource);
        baseHolderCard.setVisibility(View.VISIBLE);

        arrayAssertIndex = new TextView[numberOfAsserts];
        arrayLinerAssert = new LinearLayout[numberOfAsserts];
        arrayAssertLowerLevel = new TextView[numberOfAsserts];
        arrayAssertHigherLevel = new TextView[numberOfAsserts];
        arrayDiscreteAsserts = new DiscreteSeekBar[numberOfAsserts];
        arrayAssertImages = new ImageView[numberOfAsserts];
        // The array sized here is replaced by the one PreferenceHandler returns below, which must
        // hold at least numberOfAsserts levels for the second loop to index.
        assertLevels = new Integer[numberOfAsserts - 1];

        for (int i = 0; i < numberOfAsserts; i++) {

            // data init
            Integer j = i + 1;
            // The building number follows a literal 0, so building 1 becomes _01 and the names
            // match the two-digit seekbar ids that onProgressChanged tests.
            String indexId = "text_index_" + prefName + "_0" + j;
            String linearLayoutId = "liner_" + prefName + "_0" + j;
            String currentIndexId = "text_" + prefName + "_0" + j + "_current_level";
            String higherLevelId = "text_" + prefName + "_0" + j + "_higher_level";
            String seekbarId = "seekbar_" + prefName + "_0" + j;
            String imageId = "img_" + prefName + "_0" + j;

            // get resource identifier
            int resIDIndex = getResources().getIdentifier(indexId, "id", getActivity().getPackageName());
            int resIDLinear = getResources().getIdentifier(linearLayoutId, "id", getActivity().getPackageName());
            int resIDLower = getResources().getIdentifier(currentIndexId, "id", getActivity().getPackageName());
            int resIDHigher = getResources().getIdentifier(higherLevelId, "id", getActivity().getPackageName());
            int seekbarResourceID = getResources().getIdentifier(seekbarId, "id", getActivity().getPackageName());
            int imageResourceID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());

            //link views activity to objects
            arrayDiscreteAsserts[i] = (DiscreteSeekBar) view.findViewById(seekbarResourceID);
            // The listener is attached before any progress is set, so progress changes made in the
            // second loop can already report through onProgressChanged.
            arrayDiscreteAsserts[i].setOnProgressChangeListener(this);

            arrayAssertHigherLevel[i] = (TextView) view.findViewById(resIDHigher);
            arrayAssertIndex[i] = (TextView) view.findViewById(resIDIndex);
            // Shows the one-based building number beside the row.
            arrayAssertIndex[i].setText(String.valueOf(i + 1));

            arrayAssertLowerLevel[i] = (TextView) view.findViewById(resIDLower);

            arrayLinerAssert[i] = (LinearLayout) view.findViewById(resIDLinear);
            arrayAssertImages[i] = (ImageView) view.findViewById(imageResourceID);
        }

        // initialize custom defence assert levels
        assertLevels = PreferenceHandler.getDefenceLevels(getActivity(), prefName);

        // Views are bound in the first loop, and rows are configured only after the stored levels
        // have been loaded.
        for (int i = 0; i < numberOfAsserts; i++) {
            arrayLinerAssert[i].setVisibility(View.VISIBLE);
            arrayDiscreteAsserts[i].setProgress(1);
            // Maximum and minimum are set before the final setProgress, so the stored level is
            // applied within the range 0 to assertMaxLevel.
            arrayDiscreteAsserts[i].setMax(assertMaxLevel);
            arrayDiscreteAsserts[i].setMin(0);
            // The right-hand label shows the maximum level reachable at this hall level.
            arrayAssertHigherLevel[i].setText(String.valueOf(assertMaxLevel));
            // set assert level depending on the stored level
            arrayDiscreteAsserts[i].setProgress(assertLevels[i]);

        }
    }

    /**
     * Routes each listed seekbar id to its type key; fromUser is not checked, so programmatic
     * progress changes are saved exactly like drags. An id matching none of the listed bars does
     * nothing, and each id is mapped to the same key initializeView used for its row.
     */
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        Integer id = seekBar.getId();

        if (id == R.id.seekbar_bcannon_01 || id == R.id.seekbar_bcannon_02) {
            updateSeekbarView("bcannon", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bdoublecannon_01 || id == R.id.seekbar_bdoublecannon_02) {
            updateSeekbarView("bdoublecannon", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_barchertower_01 || id == R.id.seekbar_barchertower_02 || id == R.id.seekbar_barchertower_03) {
            updateSeekbarView("barchertower", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_btesla_01 || id == R.id.seekbar_btesla_02) {
            updateSeekbarView("btesla", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bcracker_01 || id == R.id.seekbar_bcracker_02 || id == R.id.seekbar_bcracker_03) {
            updateSeekbarView("bcracker", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bcrusher_01 || id == R.id.seekbar_bcrusher_02) {
            updateSeekbarView("bcrusher", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bguard_01) {
            updateSeekbarView("bguard", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bairbomb_01) {
            updateSeekbarView("bairbomb", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bmultimortar_01) {
            updateSeekbarView("bmultimortar", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_broaster_01) {
            updateSeekbarView("broaster", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bpushtrap_01 || id == R.id.seekbar_bpushtrap_02 || id == R.id.seekbar_bpushtrap_03 || id == R.id.seekbar_bpushtrap_04) {
            updateSeekbarView("bpushtrap", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bspringtrap_01 || id == R.id.seekbar_bspringtrap_02 || id == R.id.seekbar_bspringtrap_03) {
            updateSeekbarView("bspringtrap", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bmine_01 || id == R.id.seekbar_bmine_02 || id == R.id.seekbar_bmine_03 || id == R.id.seekbar_bmine_04 || id == R.id.seekbar_bmine_05) {
            updateSeekbarView("bmine", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bmegamine_01 || id == R.id.seekbar_bmegamine_02) {
            updateSeekbarView("bmegamine", getResources().getResourceEntryName(id), value);
        } else if (id == R.id.seekbar_bgiantcannon_01) {
            updateSeekbarView("bgiantcannon", getResources().getResourceEntryName(id), value);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Takes the building number from the last character of the seekbar's entry name, so only
     * single-digit numbers are read: for seekbar_bcannon_02 at value 3 it stores level 3 at index
     * 1 under bcannon, sets img_bcannon_02 to the drawable img_builder_bcannon_3 and writes 3 into
     * text_bcannon_02_current_level.
     */
    private void updateSeekbarView(String defenceName, String resourceEntryName, Integer value) {
        String last_name = resourceEntryName.substring(resourceEntryName.length() - 1, resourceEntryName.length());
        // generating resource names
        String textId = "text_" + defenceName + "_0" + last_name + "_current_level";
        String imageId = "img_" + defenceName + "_0" + last_name;
        String imageName;

        // level 0 shows the empty placeholder image
        if (value == 0) {
            imageName = "ic_no_building";
        } else {
            imageName = "img_builder_" + defenceName + "_" + value;
        }

        // update the new building level in preferences
        PreferenceHandler.storeDefenceLevel(defenceName, Integer.parseInt(last_name) - 1, value, getActivity());

        int textResID = getResources().getIdentifier(textId, "id", getActivity().getPackageName());
        int imageResID = getResources().getIdentifier(imageId, "id", getActivity().getPackageName());
        // A drawable named img_builder_ followed by the type key and level must exist for every
        // level from 1 to the maximum, otherwise this lookup returns 0.
        int imageID = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        // Views are found in the saved root by name rather than through the arrays, since those
        // only hold the last initialized type.
        ImageView img_defence_image = (ImageView) view.findViewById(imageResID);
        img_defence_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageID, null));

        TextView text_current_level = (TextView) view.findViewById(textResID);
        text_current_level.setText(String.valueOf(value));
    }

}
