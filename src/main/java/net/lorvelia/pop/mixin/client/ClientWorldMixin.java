/*
 * Plays the world-join sound once per connection by hooking method_8441 of class_638 at its head.
 * Each instance first lets 20 calls pass. After that, if the static flag is clear and the client,
 * the object from method_1483 and field_1724 all exist, it reads the config and plays the custom
 * or default sound. The hooked method_8525 clears the flag and the counter so the next world can
 * play again.
 */
package net.lorvelia.pop.mixin.client;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.lorvelia.pop.client.PopConfig;
import net.lorvelia.pop.client.PopSoundHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientWorldMixin {
    /**
     * Static, so it is shared by all instances; a new world object alone does not re-enable the
     * sound, only the reset below does.
     */
    @Unique
    private static boolean hasPlayedWorldSound = false;
    
    /**
     * Per instance, so each new world object starts its wait from zero.
     */
    @Unique
    private int tickCount = 0;

    @Inject(method = "method_8441", at = @At("HEAD"))
    private void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // Wait 20 ticks before playing the sound
        if (tickCount < 20) {
            tickCount++;
            return;
        }
        
        if (hasPlayedWorldSound) {
            return;
        }

        class_310 client = class_310.method_1551();
        // Returns without setting the flag, so the attempt repeats on later ticks until all three
        // are available.
        if (client == null || client.method_1483() == null || client.field_1724 == null) {
            return;
        }

        PopConfig config = PopConfig.getInstance();
        if (config.worldSound) {
            // Set before playing, so a failed playback is not retried on every tick; when
            // worldSound is off, the flag stays clear.
            hasPlayedWorldSound = true;
            
            if (config.isCustomSoundEnabled()) {
                PopSoundHelper.playCustom(client, PopConfig.getCustomSoundPath());
            } else {
                PopSoundHelper.playDefault(client);
            }
        }
    }

    @Inject(method = "method_8525", at = @At("HEAD"))
    private void onDisconnect(CallbackInfo ci) {
        hasPlayedWorldSound = false;
        tickCount = 0;
    }
}
