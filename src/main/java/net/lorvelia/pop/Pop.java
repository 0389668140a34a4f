/*
 * Declares the common entrypoint, whose static POP_SOUND is built from the "pop", "pop" identifier
 * pair when the class loads and is what the default playback uses; the initializer itself does
 * nothing.
 */
package net.lorvelia.pop;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class Pop implements ModInitializer {
    public static final class_3414 POP_SOUND = class_2378.method_10230(
        class_7923.field_41172,
        class_2960.method_60655("pop", "pop"),
        class_3414.method_47908(class_2960.method_60655("pop", "pop"))
    );

    @Override
    public void onInitialize() {
    }
}
