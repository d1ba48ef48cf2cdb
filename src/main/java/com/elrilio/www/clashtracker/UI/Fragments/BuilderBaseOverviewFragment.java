/*
 * Builds the builder base upgrade overview screen from saved levels. For the current builder hall
 * level, each building type with at least one instance gets a ribbon and a card. The card lists
 * every instance below that level's max, with its cost and time, then a cost total and a builder
 * time. onCreateView inflates the layout, stores its vertical container in linearLayout, and then
 * calls overviewCalculator once for each type that is present. That method appends its views to
 * the shared container, so it must run after linearLayout is assigned, and the order of the calls
 * fixes the order of the cards on screen. Instance levels come from PreferenceHandler; counts, max
 * levels, costs and times come from CoreUtilities.
 */
package com.elrilio.www.clashtracker.UI.Fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A new layout is inflated and every card is rebuilt from preferences each time onCreateView runs,
 * so the screen always reflects the levels saved at that moment.
 */
public class BuilderBaseOverviewFragment extends Fragment {
    /**
     * Root of the inflated layout, kept so findViewById can reach the container and so it can be
     * returned.
     */
    View view;
    /**
     * Shared vertical container. Each overviewCalculator call appends a ribbon and then a card to
     * it, so it must be assigned before the first call.
     */
    LinearLayout linearLayout;
    /**
     * One list per building type, each passed to overviewCalculator together with its type. The
     * totals that method shows are built from a list local to the method.
     */
    List<Integer> builderElixirCollectorUpgradingTimeList,builderMegaMineUpgradingTimeList,
            builderGoldMineUpgradingTimeList,builderStarLabUpgradingTimeList,builderArcherTowerUpgradingTimeList,
            builderCannonUpgradingTimeList,builderArmyCampUpgradingTimeList,builderMultiMortarUpgradingTimeList,
            builderMineUpgradingTimeList,builderFireCrackerUpgradingTimeList,builderElixirStorageUpgradingTimeListt,
            builderAirBombUpgradingTimeList,builderRoasterUpgradingTimeList,builderBarracksUpgradingTimeList,
            builderCrusherUpgradingTimeList,builderWallsUpgratingTimeList,builderGuardPostUpgradingTimeList,
            builderGemMineUpgradingTimeList,builderTeslaUpgradingTimeList,builderDoubleCannonUpgradingTimeList,
            builderPushTrapUpgradingTimeList,builderGoldStorageUpgradingTimeLis,builderGiantCannonUpgradingTimeList,
            builderBattleMachineUpgradingTimeList,builderSpringTrapUpgradingTimeList;
    /**
     * Reads the builder hall level from preferences again for every check and argument. The stored
     * string must parse as an integer, because Integer.valueOf throws NumberFormatException
     * otherwise. A level of "0" only raises a short message; the cards are still built, and any
     * type whose count at that level is 0 is skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_upgrade_overview,container,false);
        if (PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()).equals("0")) {
            Boast.makeText(getActivity(), "you haven't build a BuilderHall yet", Toast.LENGTH_SHORT).show();
        }
        linearLayout = (LinearLayout)view.findViewById(R.id.linear_upgrade_overview);
        // Set to vertical so that ribbons and cards stack top to bottom in the order the calls
        // below make them.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //adds an overview card for each building type present at the current builder hall level
        if (CoreUtilities.getNumberOfBuilderCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            // Arguments, in order: ribbon title, preference key for the saved levels, instance
            // count, max level at this hall level, the type's list, row label, the plural used in
            // the max-level message, and the resource that picks the icon and the colour of the
            // cost badge.
            overviewCalculator("Cannons","bcannon", CoreUtilities.getNumberOfBuilderCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderCannonMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderCannonUpgradingTimeList,
                    "Cannon","cannons","gold");
        }
        if (CoreUtilities.getNumberOfBuilderDoubleCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Double Cannons","bdoublecannon", CoreUtilities.getNumberOfBuilderDoubleCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderDoubleCannonMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderDoubleCannonUpgradingTimeList,
                    "DoubleCannon","double cannons","gold");
        }
        if (CoreUtilities.getNumberOfBuilderArcherTower(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Archer Towers","barchertower", CoreUtilities.getNumberOfBuilderArcherTower(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderArcherTowerMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderArcherTowerUpgradingTimeList,
                    "ArcherTower","archer towers","gold");
        }
        if (CoreUtilities.getNumberOfBuilderTesla(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Hidden Tesla","btesla", CoreUtilities.getNumberOfBuilderTesla(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderTeslaMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderTeslaUpgradingTimeList,
                    "Tesla","tesla towers","gold");
        }
        if (CoreUtilities.getNumberOfBuilderFireCrakers(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("FireCrackers","bcracker", CoreUtilities.getNumberOfBuilderFireCrakers(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderFireCrackerMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderFireCrackerUpgradingTimeList,
                    "FireCracker","firecrackers","gold");
        }
        if (CoreUtilities.getNumberOfBuilderCrusher(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Crusher","bcrusher", CoreUtilities.getNumberOfBuilderCrusher(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderCrusherMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderCrusherUpgradingTimeList,
                    "Crusher","crushers","gold");
        }
        if (CoreUtilities.getNumberOfBuilderGuardPost(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Guard Post","bguard", CoreUtilities.getNumberOfBuilderGuardPost(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderGuardPostMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderGuardPostUpgradingTimeList,
                    "GuardPost","guard posts","gold");
        }
        if (CoreUtilities.getNumberOfBuilderAirBomb(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Air Bombs","bairbomb", CoreUtilities.getNumberOfBuilderAirBomb(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderAirBombMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderAirBombUpgradingTimeList,
                    "AirBomb","air bombs","gold");
        }
        if (CoreUtilities.getNumberOfBuilderMultiMortar(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("MultiMortar","bmultimortar", CoreUtilities.getNumberOfBuilderMultiMortar(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderMultiMortarMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderMultiMortarUpgradingTimeList,
                    "MultiMortar","multimortars","gold");
        }
        if (CoreUtilities.getNumberOfBuilderRoaster(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Roaster","broaster", CoreUtilities.getNumberOfBuilderRoaster(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderRoasterMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderRoasterUpgradingTimeList,
                    "Roaster","roasters","gold");
        }
        if (CoreUtilities.getNumberOfBuilderGiantCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            // maxReachedTitle is inserted as is into "All ... are upgraded to max level". Once
            // every giant cannon is maxed, this card reads "All giant cannon are upgraded to max
            // level".
            overviewCalculator("Giant Cannon","bgiantcannon", CoreUtilities.getNumberOfBuilderGiantCannon(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderGiantCannonMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderGiantCannonUpgradingTimeList,
                    "Giant cannon","giant cannon","gold");
        }
        if (CoreUtilities.getNumberOfBuilderPushTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Push Trap","bpushtrap", CoreUtilities.getNumberOfBuilderPushTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderPushTrapMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderPushTrapUpgradingTimeList,
                    "PushTrap","push traps","gold");
        }
        if (CoreUtilities.getNumberOfBuilderSpringTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Spring Trap","bspringtrap", CoreUtilities.getNumberOfBuilderSpringTrap(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderSpringTrapMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderSpringTrapUpgradingTimeList,
                    "SpringTrap","spring traps","gold");
        }
        if (CoreUtilities.getNumberOfBuilderMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Mine","bmine", CoreUtilities.getNumberOfBuilderMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderMineUpgradingTimeList,
                    "Mine","mine","gold");
        }
        if (CoreUtilities.getNumberOfBuilderMegaMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Mega Mine","bmegamine", CoreUtilities.getNumberOfBuilderMegaMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderMegaMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderMegaMineUpgradingTimeList,
                    "MegaMine","mega mine","gold");
        }
        if (CoreUtilities.getNumberOfBuilderGoldMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            // Gold Mine, Gold Storage, Gem Mine, Barracks, Army Camp, Laboratory and Battle
            // Machine pass "elixir", so their rows carry the builder elixir icon and their total
            // gets the elixir badge. Every other call here passes "gold".
            overviewCalculator("Gold Mine","bgoldmine", CoreUtilities.getNumberOfBuilderGoldMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderGoldMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderGoldMineUpgradingTimeList,
                    "GoldMine","gold mine","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderElixirCollector(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Elixir Collector","belixircollector", CoreUtilities.getNumberOfBuilderElixirCollector(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderElixirCollectorMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderElixirCollectorUpgradingTimeList,
                    "ElixirCollector","elixir collectors","gold");
        }
        if (CoreUtilities.getNumberOfBuilderGoldStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Gold Storage","bgoldstorage", CoreUtilities.getNumberOfBuilderGoldStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderGoldStorageMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderGoldStorageUpgradingTimeLis,
                    "GoldStorage","gold storage","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderElixirStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Elixir Storage","belixirstorage", CoreUtilities.getNumberOfBuilderElixirStorage(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderElixirStorageMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderElixirStorageUpgradingTimeListt,
                    "ElixirStorage","elixir storage","gold");
        }
        if (CoreUtilities.getNumberOfBuilderGemMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Gem Mine","bgemmine", CoreUtilities.getNumberOfBuilderGemMine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderGemMineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderGemMineUpgradingTimeList,
                    "GemMine","gem mine","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderBarracks(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Barracks","bbarracks", CoreUtilities.getNumberOfBuilderBarracks(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderBarracksMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderBarracksUpgradingTimeList,
                    "Barrack","barracks","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderArmyCamp(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Army Camp","barmycamp", CoreUtilities.getNumberOfBuilderArmyCamp(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderArmyCampMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderArmyCampUpgradingTimeList,
                    "ArmyCamp","army camps","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderLaboratory(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Laboratory","blab", CoreUtilities.getNumberOfBuilderLaboratory(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderLaboratoryMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderStarLabUpgradingTimeList,
                    "Laboratory","laboratory","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderBattleMachine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            overviewCalculator("Battle Machine","battlemachine", CoreUtilities.getNumberOfBuilderBattleMachine(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderBattleMachineMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderBattleMachineUpgradingTimeList,
                    "BattleMachine","battle machines","elixir");
        }
        if (CoreUtilities.getNumberOfBuilderWalls(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))) > 0) {
            // The title must be exactly "Walls". overviewCalculator switches on that string to
            // ignore the preference key and count passed here, and prices walls from the saved
            // wall counts instead.
            overviewCalculator("Walls","battlemachine", CoreUtilities.getNumberOfBuilderWalls(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),
                    CoreUtilities.getBuilderWallsMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity()))),builderWallsUpgratingTimeList,
                    "Walls","walls","gold");
        }
        // Returned with every card already attached, because each overviewCalculator call adds its
        // views before it returns.
        return view;
    }
    /**
     * Builds one overview section: a title ribbon, then a card listing every instance of the
     * building type that is below defenceMaxLevel, with its cost and time, and finally the totals.
     * If nothing is left to upgrade, the card shows a max-level message instead. Rows are counted
     * through upgradingTimes, so whether the totals appear depends on what gets added to that
     * list, not on how many rows were drawn.
     */
    public void overviewCalculator(String title,String defencePrefName,Integer arraySize,Integer defenceMaxLevel,
                                   List<Integer> UpgradingTimeList,String innerListTitle,String maxReachedTitle
            ,String resourceType){
        // Holds one saved level per instance. For Walls it is the single placeholder {0}, so the
        // loop runs once and that one row stands for all walls.
        Integer[] defenceArray;
        // Sum of the costs of the drawn rows, shown in the Cost badge.
        Integer totalUpgradeCost = 0;
        // Accumulates the row times. The Time badge is computed separately from upgradingTimes.
        Integer totalUpgradingTime = 0;
        Integer upgradingTime,upgradeCost;
        // Gets one entry per row that counts toward the totals. Its length alone decides between
        // the totals block and the max-level message.
        List<Integer> upgradingTimes = new ArrayList<>();
        //creating each item layout
        TextView txt1 = new TextView(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.topMargin = CoreUtilities.dp2px(12,getActivity());
        params1.leftMargin = CoreUtilities.dp2px(35,getActivity());
        params1.rightMargin = CoreUtilities.dp2px(35,getActivity());
        params1.bottomMargin = CoreUtilities.dp2px(7,getActivity());
        params1.height = CoreUtilities.dp2px(38,getActivity());
        txt1.setLayoutParams(params1);
        txt1.setGravity(Gravity.CENTER);
        txt1.setText(title);
        txt1.setTextSize(14);
        txt1.setTypeface(null, Typeface.BOLD);
        txt1.setTextColor(Color.WHITE);
        txt1.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.img_title_ribben, null));
        // The ribbon goes in first so that it sits directly above this type's card.
        linearLayout.addView(txt1);
        // card view is parent to each item layout
        CardView card = new CardView(getActivity());
        LinearLayout.LayoutParams cardParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        //setting margins of it
        cardParms.setMargins(CoreUtilities.dp2px(12,getActivity()),0,CoreUtilities.dp2px(12,getActivity()),CoreUtilities.dp2px(12,getActivity()));
        card.setLayoutParams(cardParms);
        // setContentPadding takes raw pixels, unlike the margins above, which are converted
        // through dp2px.
        card.setRadius(2.0F);
        card.setContentPadding(12, 12, 12, 12);
        card.setCardBackgroundColor(Color.WHITE);
        card.setMaxCardElevation(15.0F);
        card.setCardElevation(9.0F);
        // The card is attached while still empty; its content is added as the last step of this
        // method.
        linearLayout.addView(card);
        // itemLayout collects the rows, the divider and the totals vertically inside the card.
        LinearLayout itemLayout = new LinearLayout(getActivity());
        // Created up front but placed only when the totals block is shown.
        View lineView = new View(getActivity());
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        if (title.equals("Walls")){
             defenceArray = new Integer[]{0}; }else {
            // Asks for arraySize saved levels under this preference key, one per instance.
            defenceArray = PreferenceHandler.getDefenceLevelsWithArraySize(getActivity(), defencePrefName, arraySize);
        }

        // Instances already at defenceMaxLevel draw nothing. For levels {5,3} with max 5, only the
        // second instance gets a row.
        for (int i=0; i < defenceArray .length; i++) {
            if (defenceArray[i] != defenceMaxLevel){
                TextView txt2 = new TextView(getActivity());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.topMargin = CoreUtilities.dp2px(5,getActivity());
                params2.bottomMargin = CoreUtilities.dp2px(5,getActivity());
                txt2.setLayoutParams(params2);
                txt2.setPadding(CoreUtilities.dp2px(12,getActivity()),0,CoreUtilities.dp2px(12,getActivity()),0);
                // j keeps the slot number, not the count of rows drawn. In the {5,3} example the
                // single row is labelled _2, which matches the second saved level.
                int j=i+1;
                if (title.equals("Walls")){
                    // Walls are priced from the saved wall counts up to this hall's max wall level
                    // rather than from defenceArray, and their time is fixed at 0.
                    Integer maxWallLevel = CoreUtilities.getBuilderWallsMaxLevel(Integer.valueOf(PreferenceHandler.getCleanedBuilderBaseLevel(getActivity())));
                    upgradeCost = CoreUtilities.calculateWallsExpense(PreferenceHandler.getWallCounts(getActivity(),maxWallLevel,
                            BuilderBaseDefenceBuildingsFragment.IS_BUILDER_WALL), getActivity(),BuilderBaseDefenceBuildingsFragment.IS_BUILDER_WALL);
                    upgradingTime = 0;
                }else {
                     // Every other instance is priced and timed from its current level up to
                     // defenceMaxLevel, looked up by its preference key.
                     upgradeCost = CoreUtilities.calculateDefenceExpense(defenceArray[i], defenceMaxLevel, defencePrefName);
                     upgradingTime = CoreUtilities.calculateUpgradingTime(defenceArray[i], defenceMaxLevel, defencePrefName);
                }
                // Added before the Walls check, so a hidden walls row still adds its cost, which
                // is 0 in that case.
                totalUpgradeCost += upgradeCost;
                if (title.equals("Walls")){
                    // Walls count toward the totals only when there is something to pay. Recording
                    // a 0 entry makes the totals block appear while the Walls time stays 0.
                    if (upgradeCost != 0){
                        upgradingTimes.add(0);
                    }else {
                        //hide the walls entry when there is nothing to pay
                        txt2.setVisibility(View.GONE);
                    }
                }else {
                    // A row with no time is still drawn and its cost is summed, but it adds no
                    // entry. If every row is like that, the card shows the max-level message under
                    // those rows.
                    if (upgradingTime != null){
                        upgradingTimes.add(upgradingTime);
                    }
                }
                if (title.equals("Walls")){
                    totalUpgradingTime = 0;
                }else {
                    totalUpgradingTime += upgradingTime;
                }
                // The row's own time is formatted by seconds2Days; for Walls this formats the
                // fixed 0.
                String upgradingTimeString = CoreUtilities.seconds2Days(upgradingTime);
                // The pattern groups digits in threes, so a cost of 1234567 becomes "1,234,567".
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                String number_string = formatter.format(upgradeCost);
                // Empty strings fall back to "0", so a row never shows a blank amount or time.
                if (number_string.equals("")) {number_string = "0";}
                if (upgradingTimeString.equals("")){upgradingTimeString = "0";}
                if (title.equals("Walls")){
                    txt2.setText(" "+title+" - " + number_string);
                }else {
                    // A third cannon at level 4 with max 6 reads " Cannon_3 (4 - 6) - cost -
                    // time", with the cost grouped and the time formatted.
                    txt2.setText(" "+innerListTitle+"_" + j + " (" + defenceArray[i] + " - " + defenceMaxLevel + ") - " + number_string + " - " + upgradingTimeString);
                }
                // Only "gold", "elixir" and "darkelixir" set an icon; any other value leaves the
                // row without one.
                if (resourceType.equals("gold")){
                    txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_builder_gold_coin, 0, 0, 0);
                }else if (resourceType.equals("elixir")){
                    txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_builder_elixir, 0, 0, 0);
                }else if (resourceType.equals("darkelixir")){
                    txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_darkelixir_drop, 0, 0, 0);
                }
                txt2.setTextSize(13);
                txt2.setTextColor(Color.BLACK);
                // Rows are added in instance order. A hidden walls row is still added but takes no
                // space, because it is GONE.
                itemLayout.addView(txt2);
            }

        }
        // Passing an empty Integer array lets toArray size the result to the list.
        Integer[] upgradingTimeArray = upgradingTimes.toArray(new Integer[0]);
        // Any counted row brings up the divider and the cost and time totals; no counted row
        // brings up the max-level message instead.
        if (upgradingTimeArray.length > 0){
            //creating line to differentiate each item layout
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params3.height = CoreUtilities.dp2px(1,getActivity());
            params3.topMargin =  CoreUtilities.dp2px(5,getActivity());
            // setMargins overwrites the topMargin set just above, with the same 5 dp.
            params3.setMargins(CoreUtilities.dp2px(5,getActivity()),
                    CoreUtilities.dp2px(5,getActivity()),
                    CoreUtilities.dp2px(5,getActivity()),
                    CoreUtilities.dp2px(5,getActivity()));
            lineView.setLayoutParams(params3);
            lineView.setBackgroundColor(Color.BLACK);
            //creating views to show total upgrading cost and time
            Integer builderUpgradingTime;
            if (title.equals("Walls")){
                builderUpgradingTime = 0;
            }else {
                // The times are sorted first and then passed to
                // builderDaysCalculatorForBuilderBase. Its result, not totalUpgradingTime, becomes
                // the Time badge. Walls skip this step and show 0.
                builderUpgradingTime = CoreUtilities.builderDaysCalculatorForBuilderBase(CoreUtilities.sortArray(upgradingTimeArray));
            }
            String builderUpgradingTimeString = CoreUtilities.seconds2Days(builderUpgradingTime);
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String number_string = formatter.format(totalUpgradeCost);
            //adding line view to the layout
            itemLayout.addView(lineView);
            TextView text_cost = new TextView(getActivity());
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params4.bottomMargin = CoreUtilities.dp2px(5,getActivity());
            text_cost.setPadding(CoreUtilities.dp2px(12,getActivity()),0,CoreUtilities.dp2px(12,getActivity()),0);
            params4.height = CoreUtilities.dp2px(30,getActivity());
            text_cost.setLayoutParams(params4);
            text_cost.setGravity(Gravity.CENTER);
            text_cost.setTextSize(14);
            text_cost.setTypeface(null, Typeface.BOLD);
            text_cost.setTextColor(Color.WHITE);
            // Background and icon follow the same resource strings as the rows. Any other value
            // leaves the badge with white text and no styled background.
            if (resourceType.equals("gold")){
                text_cost.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_custom_rounded_gold_cost, null));
                text_cost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_builder_gold_coin, 0, 0, 0);
            }else if (resourceType.equals("elixir")){
                text_cost.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_custom_rounded_builder_elixir_cost, null));
                text_cost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_builder_elixir, 0, 0, 0);
            }else if (resourceType.equals("darkelixir")){
                text_cost.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_custom_rounded_dark_cost, null));
                text_cost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_darkelixir_drop, 0, 0, 0);
            }

            // The same empty-string fallback as the rows, applied to the formatted total.
            if (number_string.equals("")) text_cost.setText("Cost : 0");
            else text_cost.setText("Cost : " + number_string);
            itemLayout.addView(text_cost);
            TextView text_time = new TextView(getActivity());
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params5.topMargin = CoreUtilities.dp2px(5,getActivity());
            params5.bottomMargin = CoreUtilities.dp2px(5,getActivity());
            params5.height = CoreUtilities.dp2px(30,getActivity());
            text_time.setLayoutParams(params5);
            text_time.setPadding(CoreUtilities.dp2px(12,getActivity()),0,CoreUtilities.dp2px(12,getActivity()),0);
            text_time.setGravity(Gravity.CENTER);
            text_time.setTextSize(14);
            text_time.setTypeface(null, Typeface.BOLD);
            text_time.setTextColor(Color.WHITE);
            // The time badge uses one icon and one background for every resource type.
            text_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_builder_hut_small, 0, 0, 0);
            text_time.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.text_custom_rounded_time, null));
            if (builderUpgradingTimeString.equals("")) text_time.setText("Time : 0");
            else text_time.setText("Time : " + builderUpgradingTimeString);
            itemLayout.addView(text_time);
        }else {
            //show a static message when everything of this type is at max level
            TextView text_upgrade_completed = new TextView(getActivity());
            LinearLayout.LayoutParams text_upgrade_completedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            text_upgrade_completedParams.topMargin = CoreUtilities.dp2px(5,getActivity());
            text_upgrade_completedParams.bottomMargin = CoreUtilities.dp2px(5,getActivity());
            text_upgrade_completed.setLayoutParams(text_upgrade_completedParams);
            text_upgrade_completed.setPadding(CoreUtilities.dp2px(12,getActivity()),0,CoreUtilities.dp2px(12,getActivity()),0);
            // Only the exact string "Eagle artillery" gets singular wording. Every other value
            // reads "All <maxReachedTitle> are upgraded to max level".
            if (maxReachedTitle.equals("Eagle artillery")){
                text_upgrade_completed.setText(maxReachedTitle + " is upgraded to max level");
            }else{
                text_upgrade_completed.setText("All " + maxReachedTitle + " are upgraded to max level");
            }
            text_upgrade_completed.setTextSize(13);
            text_upgrade_completed.setGravity(Gravity.CENTER);
            text_upgrade_completed.setTextColor(Color.BLACK);
            itemLayout.addView(text_upgrade_completed);
        }
        // The inner layout is attached only after it is fully filled. A CardView takes a single
        // content child, so everything is grouped in itemLayout.
        card.addView(itemLayout);
    }
}
