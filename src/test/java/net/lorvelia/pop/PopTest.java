/*
 * Tests drive the Pop mod end to end through the stub loader and game classes. Each test runs the
 * mod's entrypoints, then calls title screen init or world ticks, and checks the sounds recorded
 * by the shared client's sound manager and the pop.json left in the config folder. The client, the
 * mixins' static flags and PopConfig's instance outlive a single test, so reset clears them first.
 * startClient stands for a new run of the game and comes before any screen or world in each test.
 */
package net.lorvelia.pop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.lorvelia.pop.client.PopConfig;
import net.lorvelia.pop.mixin.client.ClientWorldMixin;
import net.lorvelia.pop.mixin.client.TitleScreenMixin;
import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

class PopTest {
    private static final FabricLoader LOADER = FabricLoader.getInstance();
    /**
     * Built once: its constructor makes it the instance method_1551 returns and opens OpenAL, so
     * its played list is shared by every test and is cleared in reset.
     */
    private static final class_310 CLIENT = new class_310();
    private static final Path POP_DIR = LOADER.getConfigDir().resolve("pop");
    /**
     * Compared after parsing, so key order and spacing in the saved file don't matter.
     */
    private static final String DEFAULTS = "{\"customSound\": false, \"bootSound\": true, \"worldSound\": true}";
    /**
     * The form played() gives: the id prints as namespace:path and pitch 1.0f prints as 1.0.
     */
    private static final List<String> POP = List.of("pop:pop at 1.0");

    @BeforeEach
    void reset() throws Exception {
        // Only the files inside the folder are deleted (pop.json, README.txt, sound.ogg), so each
        // test starts as a first run.
        if (Files.exists(POP_DIR)) {
            for (Path file : Files.list(POP_DIR).toList()) {
                Files.delete(file);
            }
        }
        // These once-per-run flags are static, so without this a sound played in an earlier test
        // would silence later ones.
        setStatic(TitleScreenMixin.class, "hasPlayedSound", false);
        setStatic(ClientWorldMixin.class, "hasPlayedWorldSound", false);
        CLIENT.method_1483().played.clear();
        // The world sound needs a player; switchesOffAndNoPlayerPlayNothing sets this to null.
        CLIENT.field_1724 = new class_746();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // Needed because the fields are private; the null receiver works only because they are
        // static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the client as a new run, with this pop.json, or none when null. */
    private static void startClient(String json) throws Exception {
        // Nulled as a new run would have it, before the client entrypoint runs.
        setStatic(PopConfig.class, "instance", null);
        // With null no file is written, and reset has emptied the folder, so the mod sees no
        // config at all.
        if (json != null) {
            Files.createDirectories(POP_DIR);
            Files.writeString(POP_DIR.resolve("pop.json"), json);
        }
        LOADER.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    private static JsonElement savedJson() throws IOException {
        return JsonParser.parseString(Files.readString(POP_DIR.resolve("pop.json")));
    }

    private static List<String> played() {
        return CLIENT.method_1483().played.stream()
            .map(sound -> ((class_1109) sound).sound().id() + " at " + ((class_1109) sound).pitch()).toList();
    }

    /**
     * Each call runs the handlers injected at method_8441's HEAD once, and the stub keeps mixin
     * instances per world object, so a new world starts its own count.
     */
    private static void tick(class_638 world, int ticks) {
        for (int i = 0; i < ticks; i++) {
            world.method_8441(() -> true);
        }
    }

    @Test
    void mainEntrypointRegistersPopSound() {
        LOADER.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        // Identity, not equality: the registry must hold the very POP_SOUND object under pop:pop.
        assertSame(Pop.POP_SOUND, class_7923.field_41172.entries().get(class_2960.method_60655("pop", "pop")));
    }

    @Test
    void clientEntrypointCreatesConfigFolder() throws Exception {
        startClient(null);
        assertTrue(Files.exists(POP_DIR.resolve("README.txt")));
        assertEquals(JsonParser.parseString(DEFAULTS), savedJson());
    }

    @Test
    void missingKeysTakeDefaultsAndFileIsRewritten() throws Exception {
        startClient("{\"bootSound\": false}");
        PopConfig config = PopConfig.getInstance();
        assertEquals(List.of(false, false, true), List.of(config.customSound, config.bootSound, config.worldSound));
        // Only bootSound keeps the file's value; the rewrite adds customSound false and worldSound
        // true.
        assertEquals(JsonParser.parseString(DEFAULTS.replace("\"bootSound\": true", "\"bootSound\": false")), savedJson());
    }

    @Test
    void titleScreenPlaysPopOncePerRun() throws Exception {
        startClient(null);
        new class_442().method_25426();
        assertEquals(POP, played());
        // A second init in the same run must leave the list at one sound.
        new class_442().method_25426();
        assertEquals(POP, played());
    }

    @Test
    void worldPlaysPopOnTick21AndAgainAfterDisconnect() throws Exception {
        startClient(null);
        class_638 world = new class_638();
        // Worked count: ticks 1 to 20 stay silent, tick 21 plays, ticks 22 to 41 add nothing.
        tick(world, 20);
        assertEquals(List.of(), played());
        tick(world, 1);
        assertEquals(POP, played());
        tick(world, 20);
        assertEquals(POP, played());
        // After disconnect a new world plays again on its own 21st tick, taking the count from 1
        // to 2.
        world.method_8525();
        class_638 next = new class_638();
        tick(next, 20);
        assertEquals(1, played().size());
        tick(next, 1);
        assertEquals(2, played().size());
    }

    @Test
    void customSoundPlaysThroughOpenAl() throws Exception {
        startClient("{\"customSound\": true}");
        // The bundled pop.ogg is copied in after startClient, so the custom file must be found
        // when the title screen opens, not at client start.
        try (InputStream ogg = PopTest.class.getResourceAsStream("/assets/pop/sounds/pop.ogg")) {
            Files.copy(ogg, POP_DIR.resolve("sound.ogg"));
        }
        new class_442().method_25426();
        // An empty list means the sound bypassed the sound manager; no OpenAL error means playback
        // through the context the client opened went through.
        assertEquals(List.of(), played());
        assertEquals(AL10.AL_NO_ERROR, AL10.alGetError());
    }

    @Test
    void dataGeneratorCreatesOnePack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        LOADER.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
            .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
        assertEquals(1, generator.packs.size());
    }

    @Test
    void emptyOrBrokenConfigEditedReadmeAndMissingSoundFile() throws Exception {
        startClient("");
        assertEquals(JsonParser.parseString(DEFAULTS), savedJson());
        // A truncated object is treated like an empty file: the whole file is reset to defaults.
        startClient("{\"bootSound\": false,");
        assertEquals(JsonParser.parseString(DEFAULTS), savedJson());
        Files.writeString(POP_DIR.resolve("README.txt"), "edited");
        startClient("{\"customSound\": true}");
        // An existing README is left as the user edited it.
        assertEquals("edited", Files.readString(POP_DIR.resolve("README.txt")));
        // customSound is true but no sound.ogg exists, so the custom sound counts as off.
        assertFalse(PopConfig.getInstance().isCustomSoundEnabled());
    }

    @Test
    void switchesOffAndNoPlayerPlayNothing() throws Exception {
        startClient("{\"bootSound\": false, \"worldSound\": false}");
        new class_442().method_25426();
        // Thirty ticks pass the 21st, so silence here comes from the switches.
        tick(new class_638(), 30);
        assertEquals(List.of(), played());
        startClient("{}");
        CLIENT.field_1724 = null;
        class_638 world = new class_638();
        tick(world, 30);
        assertEquals(List.of(), played());
        CLIENT.field_1724 = new class_746();
        // Once a player exists, a single further tick on the same world plays the sound.
        tick(world, 1);
        assertEquals(POP, played());
    }

    @Test
    void undecodableSoundFallsBackToPop() throws Exception {
        startClient("{\"customSound\": true}");
        Files.writeString(POP_DIR.resolve("sound.ogg"), "not ogg");
        new class_442().method_25426();
        // Text that is not Ogg makes the mod play the normal pop through the sound manager.
        assertEquals(POP, played());
    }
}
