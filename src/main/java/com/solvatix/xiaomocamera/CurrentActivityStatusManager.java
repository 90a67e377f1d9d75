/*
 * Holds process-wide screen state in one eagerly created instance: a state per screen name, the
 * name of the last resumed screen, a list of open activities without duplicates, and a media list
 * passed between screens by reference.
 */
package com.solvatix.xiaomocamera;

import android.app.Activity;

import com.solvatix.xiaomocamera.model.data.MoMedia;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the state of each screen by its simple name, the activities the main screen finishes on exit,
 * and the media list the album list hands to the pager.
 */
public class CurrentActivityStatusManager {

    private static final CurrentActivityStatusManager instance = new CurrentActivityStatusManager();

    private final HashMap<String, Integer> states = new HashMap<>();
    private final ArrayList<Activity> activities = new ArrayList<>();
    private ArrayList<MoMedia> lists = new ArrayList<>();
    private String currentActivityName;

    public static CurrentActivityStatusManager getCurrentActivityStatusManagerInfo() {
        return instance;
    }

    public void setActivityOnResume(String name, int state) {
        currentActivityName = name;
        // The current name changes only on resume; pausing records the state but leaves the name
        // set.
        states.put(name, state);
    }

    public void setActivityOnPause(String name, int state) {
        states.put(name, state);
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void setActivity(Activity activity) {
        // Adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public ArrayList<Activity> getActivities() {
        // Returns the live list, so callers see later changes; clearList only empties it and
        // finishes nothing.
        return activities;
    }

    public void clearList() {
        activities.clear();
    }

    public ArrayList<MoMedia> getLists() {
        return lists;
    }

    public void setLists(ArrayList<MoMedia> lists) {
        // Stores the caller's list itself, so later edits to it show through getLists.
        this.lists = lists;
    }
}
