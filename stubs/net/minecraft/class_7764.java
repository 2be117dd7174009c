// Stand-in for Minecraft's sprite contents (class_7764), as the mod's mixins name it; not the game's code.
package net.minecraft;

public class class_7764 {
    private final class_2960 id;

    /**
     * Holds only the id, while Minecraft's sprite contents also carry the image and size.
     */
    public class_7764(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_45816() {
        return id;
    }
}
