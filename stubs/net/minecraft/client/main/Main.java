// Stand-in for the game's start, doing the game's and the loader's part and no more. With the system
// property fabric-api.datagen it runs the data generators instead.
package net.minecraft.client.main;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_638;
import net.minecraft.class_746;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        FabricLoader loader = FabricLoader.getInstance();
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator();
            loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
            System.out.println("[Main] Data generation created " + generator.packs.size() + " pack(s)");
            return;
        }
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        class_310 client = new class_310();
        System.out.println("[Main] Title screen");
        new class_442().method_25426();
        client.field_1724 = new class_746();
        // Unlike the game, where the player picks what to join, this stub joins two worlds itself,
        // ticking each 40 times and then disconnecting.
        for (int world = 1; world <= 2; world++) {
            System.out.println("[Main] Joining world " + world);
            class_638 clientWorld = new class_638();
            for (int tick = 0; tick < 40; tick++) {
                clientWorld.method_8441(() -> true);
            }
            clientWorld.method_8525();
        }
        // Lets OpenAL finish a custom sound.
        Thread.sleep(1000);
    }
}
