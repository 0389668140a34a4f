// Stand-in for the game's GameOptions (class_315): a volume for each sound category, 1.0 unless set.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_315 {
    public final Map<class_3419, Float> volumes = new EnumMap<>(class_3419.class);

    public float method_71978(class_3419 category) {
        return volumes.getOrDefault(category, 1.0F);
    }
}
