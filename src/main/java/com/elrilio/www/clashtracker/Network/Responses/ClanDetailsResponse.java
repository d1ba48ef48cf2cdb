/*
 * Holds the clan details answer as Gson fills it: the basic details and a list of members, each
 * with name, tag, role, level and trophies as text.
 */
package com.elrilio.www.clashtracker.Network.Responses;

import java.util.ArrayList;

/**
 * A clan's basic details and its members.
 */
public class ClanDetailsResponse {
    BasicDetails basicDetails;
    /**
     * ClanDetailsActivity builds one clickable row per member in this list's order.
     */
    ArrayList<Member> members;

    public BasicDetails getBasicDetails() {
        return basicDetails;
    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public static class Member {
        String name;
        /**
         * Tag as sent; ClanDetailsActivity passes it through CoreUtilities.splitPlayerTag before
         * it shows it or opens the player.
         */
        String tag;
        /**
         * Shown only after CoreUtilities.getCleanedRole has turned it into display text.
         */
        String role;
        String level;
        String trophies;

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getRole() {
            return role;
        }

        public String getLevel() {
            return level;
        }

        public String getTrophies() {
            return trophies;
        }
    }
}
