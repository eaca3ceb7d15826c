/*
 * Plain data holder for one battleground as read from maps.json by BGRepository. It holds display
 * strings arranged as name/value pairs for timing, respawn and condition, plus a description,
 * notes and a list of mercenary timings. Jackson builds it with the no-arg constructor and fills
 * it through the setters; the all-args constructor assigns every field directly. Fields other than
 * notes are package-private, so classes in the data package can also read them without getters.
 */
package com.app.hots.skills.talents.data;

import java.util.List;

public class Battleground {
    String name;
    String mapImg;

    /**
     * Each *Name field is a label and the matching *Value field is its text. Both halves of a pair
     * are plain strings, so values carry no number type or unit.
     */
    String mapTimingName;
    String mapTimingValue;
    String mapRespawnName;
    String mapRespawnValue;
    String mapConditionName;
    String mapConditionValue;
    String desc;
    /**
     * Holds one entry per mercenary timing. It stays null when the JSON has no such key.
     */
    List<MercTiming> mercTimings;

    /**
     * Unlike the other fields, notes is private, so only its getter and setter reach it.
     */
    private List<String> notes;

    /**
     * Jackson needs this no-arg constructor to instantiate the class before calling the setters.
     */
    public Battleground() { }

    public Battleground(String name, String mapImg, String mapTimingName, String mapTimingValue,
                        String mapRespawnName, String mapRespawnValue, String mapConditionName,
                        String mapConditionValue, String desc, List<MercTiming> mercTimings,
                        List<String> notes) {
        this.name = name;
        this.mapImg = mapImg;
        this.mapTimingName = mapTimingName;
        this.mapTimingValue = mapTimingValue;
        this.mapRespawnName = mapRespawnName;
        this.mapRespawnValue = mapRespawnValue;
        this.mapConditionName = mapConditionName;
        this.mapConditionValue = mapConditionValue;
        this.desc = desc;
        this.mercTimings = mercTimings;
        this.notes = notes;
    }

    /**
     * BGRepository.getBG matches this value case-insensitively.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMapImg() {
        return mapImg;
    }

    public void setMapImg(String mapImg) {
        this.mapImg = mapImg;
    }

    public String getMapTimingName() {
        return mapTimingName;
    }

    public void setMapTimingName(String mapTimingName) {
        this.mapTimingName = mapTimingName;
    }

    public String getMapTimingValue() {
        return mapTimingValue;
    }

    public void setMapTimingValue(String mapTimingValue) {
        this.mapTimingValue = mapTimingValue;
    }

    public String getMapRespawnName() {
        return mapRespawnName;
    }

    public void setMapRespawnName(String mapRespawnName) {
        this.mapRespawnName = mapRespawnName;
    }

    public String getMapRespawnValue() {
        return mapRespawnValue;
    }

    public void setMapRespawnValue(String mapRespawnValue) {
        this.mapRespawnValue = mapRespawnValue;
    }

    public String getMapConditionName() {
        return mapConditionName;
    }

    public void setMapConditionName(String mapConditionName) {
        this.mapConditionName = mapConditionName;
    }

    public String getMapConditionValue() {
        return mapConditionValue;
    }

    public void setMapConditionValue(String mapConditionValue) {
        this.mapConditionValue = mapConditionValue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<MercTiming> getMercTimings() {
        return mercTimings;
    }

    /**
     * Stores the given list reference as is; later changes to the caller's list show through.
     */
    public void setMercTimings(List<MercTiming> mercTimings) {
        this.mercTimings = mercTimings;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    /**
     * Static nested, so Jackson can create it without an enclosing Battleground. It holds a name,
     * an initial time and a respawn time, all as strings.
     */
    public static class MercTiming {
        String name;
        String initial;
        String respawn;

        /**
         * Sets all three fields. Jackson instead uses the no-arg constructor further down together
         * with the setters.
         */
        public MercTiming(String name, String initial, String respawn) {
            this.name = name;
            this.initial = initial;
            this.respawn = respawn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public String getRespawn() {
            return respawn;
        }

        public void setRespawn(String respawn) {
            this.respawn = respawn;
        }

        public MercTiming() {
            // necessary for jackson
        }
    }
}
