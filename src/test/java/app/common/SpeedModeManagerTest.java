/*
 * Checks the speed-mode list: values 1, 2, 4 and 8 in that order with their names, getModeName
 * mapping each value to the same name, and an unlisted value such as 3 giving an empty string.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import app.model.ResolutionItem;

import java.util.List;

import org.junit.Test;

public class SpeedModeManagerTest {

    @Test
    public void fourModesWithTheirNamesAndNoNameForOthers() {
        SpeedModeManager manager = SpeedModeManager.getInstance();
        List<ResolutionItem> modes = manager.getSpeedModes();
        String[] values = {"1", "2", "4", "8"};
        String[] names = {"高清模式", "普通模式", "流畅模式", "极速模式"};
        assertEquals(4, modes.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(values[i], modes.get(i).value);
            assertEquals(names[i], modes.get(i).name);
            assertEquals(names[i], manager.getModeName(Integer.parseInt(values[i])));
        }
        assertEquals("", manager.getModeName(3));
    }
}
