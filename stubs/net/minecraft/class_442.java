// Stand-in for the game's TitleScreen (class_442): init runs the mixins injected at its TAIL.
package net.minecraft;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class class_442 {
    public void method_25426() {
        FabricLoaderImpl.INSTANCE.inject(this, "method_25426", "TAIL");
    }
}
