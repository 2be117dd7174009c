// Stand-in for Minecraft's resource id (class_2960), as the mod's mixins name it; not the game's code.
package net.minecraft;

public class class_2960 {
    private final String namespace;
    private final String path;

    /**
     * No character check here, unlike Minecraft, which rejects invalid ids.
     */
    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String method_12836() {
        return namespace;
    }
}
