/*
 * Plays the boot sound the first time a class_442 screen finishes method_25426, using the config
 * to pick the custom file or the bundled sound.
 */
package net.lorvelia.pop.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.lorvelia.pop.client.PopConfig;
import net.lorvelia.pop.client.PopSoundHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public class TitleScreenMixin {
    @Unique
    private static boolean hasPlayedSound = false;

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        if (hasPlayedSound) {
            return;
        }
        // Set before the null and config checks, so the sound is attempted at most once per game
        // run even if the client is not ready or bootSound is off; no code resets it.
        hasPlayedSound = true;

        class_310 client = class_310.method_1551();
        if (client == null || client.method_1483() == null) {
            return;
        }

        PopConfig config = PopConfig.getInstance();
        if (!config.bootSound) {
            return;
        }

        if (config.isCustomSoundEnabled()) {
            PopSoundHelper.playCustom(client, PopConfig.getCustomSoundPath());
        } else {
            PopSoundHelper.playDefault(client);
        }
    }
}
