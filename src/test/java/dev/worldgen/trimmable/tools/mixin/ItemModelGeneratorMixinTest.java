package dev.worldgen.trimmable.tools.mixin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.Knot;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ItemModelGeneratorMixinTest {
    /**
     * Expected lines for a trimmable_tools sprite: each edge sits 0.01 outside the 0 to 16 square
     * (top y 16.01, bottom y -0.01, west x -0.01, east x 16.01), and the z depth stays unchanged.
     */
    private static final String SHIFTED = """
              from 0.00 16.01 7.50 to 16.00 16.01 8.50
              from 0.00 -0.01 7.50 to 16.00 -0.01 8.50
              from -0.01 0.00 7.50 to -0.01 16.00 8.50
              from 16.01 0.00 7.50 to 16.01 16.00 8.50
            """;

    // Mixin allows one launch a JVM: it also shows the flag is set afresh for each sprite.
    @Test
    void onlyTrimmableToolsSpritesGetTheirEdgesMovedOutward() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // UTF-8 on both ends keeps the captured text comparable, and the finally restores the real
        // stdout even if the launch throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // Putting the minecraft sprite between two trimmable_tools ones means a flag left over
            // from a would show up as shifted edges for b.
            Knot.main(new String[] {"trimmable_tools:item/a", "minecraft:item/b", "trimmable_tools:item/c"});
        } finally {
            System.setOut(original);
        }
        assertEquals("trimmable_tools:item/a\n" + SHIFTED + """
                minecraft:item/b
                  from 0.00 16.00 7.50 to 16.00 16.00 8.50
                  from 0.00 0.00 7.50 to 16.00 0.00 8.50
                  from 0.00 0.00 7.50 to 0.00 16.00 8.50
                  from 16.00 0.00 7.50 to 16.00 16.00 8.50
                """ + "trimmable_tools:item/c\n" + SHIFTED, out.toString(StandardCharsets.UTF_8));
    }
}
