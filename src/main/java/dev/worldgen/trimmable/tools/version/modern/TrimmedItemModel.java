/*
 * Picks an item model according to the armor trim on the stack being rendered. The unbaked form is
 * decoded from an item name and a fallback model, and TTModelHelper.createItemModel builds the
 * per-trim cases from them. Baking turns each case into a baked model in a map whose default
 * return value is the baked fallback. At render time, update builds a ClientTrim from the stack's
 * trim component, looks it up in that map and passes the call on to the chosen model.
 */
package dev.worldgen.trimmable.tools.version.modern;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.worldgen.trimmable.tools.resource.ClientTrim;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemModels;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4fc;

public record TrimmedItemModel(Object2ObjectMap<ClientTrim, ItemModel> models) implements ItemModel 
{
	@Override
    public void update(ItemStackRenderState renderState, ItemStack itemStack, ItemModelResolver resolver, ItemDisplayContext displayContext, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed)
    {
		 ClientTrim trim = ClientTrim.create(itemStack.get(DataComponents.TRIM));
	     
	     // Object2ObjectMap.get returns the default return value on a miss, so a trim with no
	     // baked case gets the fallback; null comes back only when no default was set.
	     ItemModel model = models.get(trim);
	        
	     if (model != null)
	     {
	    	 model.update(renderState, itemStack, resolver, displayContext, level, owner, seed);
	     }
    }

    public record Unbaked(Object2ObjectMap<ClientTrim, ItemModel.Unbaked> cases, Identifier itemName, ItemModel.Unbaked fallback) implements ItemModel.Unbaked 
    {
        /**
         * The codec reads only item_name and fallback, so the cases map is never read from or
         * written to JSON.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(Identifier.CODEC.fieldOf("item_name").forGetter(Unbaked::itemName), ItemModels.CODEC.fieldOf("fallback").forGetter(Unbaked::fallback)).apply(instance, TTModelHelper::createItemModel));

        @Override
        public MapCodec<Unbaked> type() 
        {
            return MAP_CODEC;
        }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc modelTransform) 
        {
        	var models = new Object2ObjectOpenHashMap<ClientTrim, ItemModel>();
            
        	for (var entry : cases.entrySet())
            {
            	// Failures are caught per entry, so one bad case does not stop the others from
            	// baking.
            	try 
            	{
            		 var model = entry.getValue().bake(context, modelTransform);
                     models.put(entry.getKey(), model);
				}
				catch (Exception e) 
				{
					// cases that fail to bake are skipped and use the fallback
				}      
            }
        	
        	// The fallback is baked outside any try, so its failure propagates out of bake.
        	models.defaultReturnValue(fallback.bake(context, modelTransform));
            return new TrimmedItemModel(models);
        }

        @Override
        public void resolveDependencies(Resolver resolver) 
        {
        	// Every case and the fallback report to the same resolver, matching the set of models
        	// baked in bake.
        	cases.forEach((case_, unbaked) -> unbaked.resolveDependencies(resolver));
            fallback.resolveDependencies(resolver);
        }
    }
}
