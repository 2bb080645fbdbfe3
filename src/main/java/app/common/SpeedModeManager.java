/*
 * Supplies the four display modes, both as a new list for a picker and as a label lookup for a
 * numeric mode. The ids 1, 2, 4 and 8 in getSpeedModes match the cases in getModeName, so the two
 * must be changed together when a mode is added or relabelled.
 */
package app.common;

import app.model.ResolutionItem;

import java.util.ArrayList;
import java.util.List;

public class SpeedModeManager {

    public static volatile SpeedModeManager instance;

    public static SpeedModeManager getInstance() {
        if (instance == null) {
            synchronized (SpeedModeManager.class) {
                if (instance == null) {
                    instance = new SpeedModeManager();
                }
            }
        }
        return instance;
    }

    public List<ResolutionItem> getSpeedModes() {
        // A new list is built on every call, so a caller can change it without affecting later
        // calls.
        List<ResolutionItem> items = new ArrayList<>();
        items.add(new ResolutionItem("1", "高清模式"));
        items.add(new ResolutionItem("2", "普通模式"));
        items.add(new ResolutionItem("4", "流畅模式"));
        items.add(new ResolutionItem("8", "极速模式"));
        return items;
    }

    public String getModeName(int mode) {
        switch (mode) {
            case 1:
                return "高清模式";
            case 2:
                return "普通模式";
            case 4:
                return "流畅模式";
            case 8:
                return "极速模式";
            // Any other value, such as 0 or 3, yields an empty name.
            default:
                return "";

        }
    }
}
