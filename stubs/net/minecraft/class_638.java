// Stand-in for the game's ClientWorld (class_638): tick and disconnect run the mixins injected at
// their HEAD.
package net.minecraft;

import java.util.function.BooleanSupplier;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class class_638 {
    public void method_8441(BooleanSupplier shouldKeepTicking) {
        FabricLoaderImpl.INSTANCE.inject(this, "method_8441", "HEAD", shouldKeepTicking);
    }

    public void method_8525() {
        FabricLoaderImpl.INSTANCE.inject(this, "method_8525", "HEAD");
    }
}
