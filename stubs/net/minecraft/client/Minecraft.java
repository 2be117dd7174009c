// Stand-in for the game (Minecraft's client); it only builds the side elements of item sprites. Not the game's code.
package net.minecraft.client;

import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_7764;
import net.minecraft.class_785;
import net.minecraft.class_801;

public class Minecraft {
    /**
     * Takes sprite ids as namespace:path and prints the side elements generated for each.
     */
    public static void main(String[] args) {
        for (String arg : args) {
            // Minecraft's id parsing defaults to the minecraft namespace, but here an argument
            // without a colon fails at id[1].
            String[] id = arg.split(":", 2);
            class_7764 sprite = new class_7764(new class_2960(id[0], id[1]));
            System.out.println(arg);
            for (class_785 element : class_801.method_3481(sprite, "layer0", 0)) {
                System.out.println(String.format(Locale.ROOT, "  from %.2f %.2f %.2f to %.2f %.2f %.2f",
                        element.from.x(), element.from.y(), element.from.z(), element.to.x(), element.to.y(), element.to.z()));
            }
        }
    }
}
