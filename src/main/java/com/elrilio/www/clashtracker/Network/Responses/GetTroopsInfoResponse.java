/*
 * Result of getTroopsInfo, carrying three lists for troops, spells and heroes. Gson's
 * @SerializedName ties each list to a JSON key of the same spelling, so renaming a field leaves
 * the mapping intact. Every list starts null and stays null if its key is absent, so callers must
 * check before iterating.
 */
package com.elrilio.www.clashtracker.Network.Responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetTroopsInfoResponse {

    @SerializedName("troopsDetails")
    private ArrayList<TroopsDetail> troopsDetails = null;
    @SerializedName("spellDetails")
    private ArrayList<SpellDetail> spellDetails = null;
    /**
     * The key is spelled "herosDetails"; it must match the server's JSON key exactly or this list
     * stays null.
     */
    @SerializedName("herosDetails")
    private ArrayList<HerosDetail> herosDetails = null;

    public ArrayList<TroopsDetail> getTroopsDetails() {
        return troopsDetails;
    }

    public void setTroopsDetails(ArrayList<TroopsDetail> troopsDetails) {
        this.troopsDetails = troopsDetails;
    }

    public ArrayList<SpellDetail> getSpellDetails() {
        return spellDetails;
    }

    public void setSpellDetails(ArrayList<SpellDetail> spellDetails) {
        this.spellDetails = spellDetails;
    }

    public ArrayList<HerosDetail> getHerosDetails() {
        return herosDetails;
    }

    public void setHerosDetails(ArrayList<HerosDetail> herosDetails) {
        this.herosDetails = herosDetails;
    }

}
