// Stand-in for Minecraft's model element (class_785), as the mod's mixins name it; not the game's code.
package net.minecraft;

import java.util.Map;

import org.joml.Vector3fc;

public class class_785 {
    public final Vector3fc from;
    public final Vector3fc to;

    /**
     * faces is dropped, unlike Minecraft's model element, which stores them.
     */
    public class_785(Vector3fc from, Vector3fc to, Map<?, ?> faces) {
        this.from = from;
        this.to = to;
    }
}
