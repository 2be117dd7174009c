/*
 * Moves the elements that the static method method_3481 of class_801 builds, but only for sprites
 * whose method_45816().method_12836() value equals trimmable_tools. A HEAD injection stores that
 * check in a boolean shared across the injectors for the current call. Four argument modifiers
 * then move the start and end points passed to the first four class_785 constructor calls in that
 * method, each by 0.01 along y or x. The flag is set before any of those calls read it; when it is
 * false, every modifier returns with the arguments unchanged.
 */
package dev.worldgen.trimmable.tools.mixin;

import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalBooleanRef;

import java.util.List;

import net.minecraft.class_7764;
import net.minecraft.class_785;
import net.minecraft.class_801;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_801.class)
public abstract class ItemModelGeneratorMixin {
    /**
     * Runs at the start of every method_3481 call, so the shared flag holds the result for this
     * sprite before any constructor call below is reached.
     */
    @Inject(method = "method_3481(Lnet/minecraft/class_7764;Ljava/lang/String;I)Ljava/util/List;", at = @At("HEAD"))
    private static void trimmableTools$setExpandElements(class_7764 sprite, String name, int layer, CallbackInfoReturnable<List<class_785>> cir, @Share("expandElements") LocalBooleanRef expandElements) {
        expandElements.set(sprite.method_45816().method_12836().equals("trimmable_tools")); // non trimmable tools don't need the elements expanded
    }

    /**
     * Targets the first class_785 constructor call (ordinal 0) and lifts both corners 0.01 along
     * y; for example, a start of (1, 2, 7.5) becomes (1, 2.01, 7.5).
     */
    @ModifyArgs(method = "method_3481(Lnet/minecraft/class_7764;Ljava/lang/String;I)Ljava/util/List;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_785;<init>(Lorg/joml/Vector3fc;Lorg/joml/Vector3fc;Ljava/util/Map;)V", ordinal = 0))
    private static void trimmableTools$fixUp(Args args, @Share("expandElements") LocalBooleanRef expandElements) {
        if (!expandElements.get()) return; // non trimmable tools don't need the elements expanded
        Vector3f start = args.get(0);
        Vector3f end = args.get(1);
        // Vector3f.add changes the vector in place, and shifting both corners by the same amount
        // moves the element without changing its size.
        start.add(0, 0.01f, 0);
        end.add(0, 0.01f, 0);
        args.set(0, start);
        args.set(1, end);
    }

    /**
     * Second constructor call (ordinal 1): both corners move 0.01 down along y, the mirror of the
     * ordinal 0 shift.
     */
    @ModifyArgs(method = "method_3481(Lnet/minecraft/class_7764;Ljava/lang/String;I)Ljava/util/List;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_785;<init>(Lorg/joml/Vector3fc;Lorg/joml/Vector3fc;Ljava/util/Map;)V", ordinal = 1))
    private static void trimmableTools$fixDown(Args args, @Share("expandElements") LocalBooleanRef expandElements) {
        if (!expandElements.get()) return; // non trimmable tools don't need the elements expanded
        Vector3f start = args.get(0);
        Vector3f end = args.get(1);
        start.add(0, -0.01f, 0);
        end.add(0, -0.01f, 0);
        args.set(0, start);
        args.set(1, end);
    }

    /**
     * Third constructor call (ordinal 2): both corners move 0.01 toward negative x.
     */
    @ModifyArgs(method = "method_3481(Lnet/minecraft/class_7764;Ljava/lang/String;I)Ljava/util/List;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_785;<init>(Lorg/joml/Vector3fc;Lorg/joml/Vector3fc;Ljava/util/Map;)V", ordinal = 2))
    private static void trimmableTools$fixRight(Args args, @Share("expandElements") LocalBooleanRef expandElements) {
        if (!expandElements.get()) return; // non trimmable tools don't need the elements expanded
        Vector3f start = args.get(0);
        Vector3f end = args.get(1);
        start.add(-0.01f, 0, 0);
        end.add(-0.01f, 0, 0);
        args.set(0, start);
        args.set(1, end);
    }

    /**
     * Fourth constructor call (ordinal 3): both corners move 0.01 toward positive x, opposite to
     * ordinal 2.
     */
    @ModifyArgs(method = "method_3481(Lnet/minecraft/class_7764;Ljava/lang/String;I)Ljava/util/List;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_785;<init>(Lorg/joml/Vector3fc;Lorg/joml/Vector3fc;Ljava/util/Map;)V", ordinal = 3))
    private static void trimmableTools$fixLeft(Args args, @Share("expandElements") LocalBooleanRef expandElements) {
        if (!expandElements.get()) return; // non trimmable tools don't need the elements expanded
        Vector3f start = args.get(0);
        Vector3f end = args.get(1);
        start.add(0.01f, 0, 0);
        end.add(0.01f, 0, 0);
        args.set(0, start);
        args.set(1, end);
    }
}
