/*
 * Declares a mixin targeting the Minecraft client class; it adds no members.
 */
package dev.worldgen.trimmable.tools.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Minecraft.class)
public class ReloadableResourceManagerMixin {
}
