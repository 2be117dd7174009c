// Stand-in for Minecraft's item model generator (class_801), as the mod's mixins name it; not the game's code.
package net.minecraft;

import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public class class_801 {
    /**
     * The side elements of a 16x16 item layer, one for each edge, half a pixel deep on each side of the
     * layer: top, bottom, west, east, in that order.
     */
    public static List<class_785> method_3481(class_7764 sprite, String name, int layer) {
        // These are fixed edges for any sprite or layer, while Minecraft derives elements from the
        // sprite's opaque pixels.
        class_785 top = new class_785(new Vector3f(0, 16, 7.5f), new Vector3f(16, 16, 8.5f), Map.of());
        class_785 bottom = new class_785(new Vector3f(0, 0, 7.5f), new Vector3f(16, 0, 8.5f), Map.of());
        class_785 west = new class_785(new Vector3f(0, 0, 7.5f), new Vector3f(0, 16, 8.5f), Map.of());
        class_785 east = new class_785(new Vector3f(16, 0, 7.5f), new Vector3f(16, 16, 8.5f), Map.of());
        return List.of(top, bottom, west, east);
    }
}
