// Stand-in for the game's Registries (class_7923): the sound-event registry alone.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    private static final Map<class_2960, class_3414> SOUND_EVENTS = new HashMap<>();
    public static final class_2378<class_3414> field_41172 = () -> SOUND_EVENTS;
}
