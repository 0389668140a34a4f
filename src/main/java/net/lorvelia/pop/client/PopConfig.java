/*
 * Holds the client's three sound switches as a Gson-backed singleton stored in config/pop/pop.json
 * under the Fabric config folder. getInstance loads once. load creates the folder, writes a README
 * if it is absent, reads the JSON, falls back to defaults on a missing, empty or malformed file,
 * and then saves so every field appears in the file. isCustomSoundEnabled combines the customSound
 * flag with the presence of sound.ogg in the same folder, and the sound callers use it to pick a
 * playback path.
 */
package net.lorvelia.pop.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public class PopConfig {
    /**
     * Gson's defaults skip static fields, so only the three instance flags are written; pretty
     * printing keeps the file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "pop.json";
    private static final String SOUND_FILE_NAME = "sound.ogg";
    
    /**
     * These initializers act as defaults: Gson builds the object through the implicit no-arg
     * constructor, so keys absent from the JSON keep these values.
     */
    public boolean customSound = false;
    public boolean bootSound = true;
    public boolean worldSound = true;
    
    private static PopConfig instance;
    private static File configFile;

    /**
     * Loads on the first call and returns the same object afterwards; load builds a new object on
     * every call, so shared state only exists when callers go through here.
     */
    public static PopConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /**
     * Returns the config/pop directory where all pop files are stored.
     */
    private static Path getPopConfigDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("pop");
    }

    /**
     * Returns the config file path.
     */
    private static File getConfigFile() {
        // Cached after the first call, so the Fabric config directory is resolved only once for
        // this path.
        if (configFile == null) {
            configFile = getPopConfigDir().resolve(CONFIG_FILE_NAME).toFile();
        }
        return configFile;
    }

    /**
     * Returns the custom sound file path.
     * Place your custom sound at: .minecraft/config/pop/sound.ogg
     */
    public static Path getCustomSoundPath() {
        return getPopConfigDir().resolve(SOUND_FILE_NAME);
    }

    public static PopConfig load() {
        // Create config directory if needed
        try {
            // Creating the directory first is needed because both the README and pop.json live
            // inside it; an IOException here is only logged, and the later read and save handle
            // their own failures.
            Files.createDirectories(getPopConfigDir());
            
            // Create README explaining how to use custom sounds
            Path readmePath = getPopConfigDir().resolve("README.txt");
            // Written only when absent, so a README the user has edited is never overwritten.
            if (!Files.exists(readmePath)) {
                Files.writeString(readmePath, """
                    Pop Configuration
                    =================
                    
                    Config Options:
                    - bootSound: Play sound when game starts (title screen) - default: true
                    - worldSound: Play sound when loading into a world - default: true
                    - customSound: Use custom sound file instead of default - default: false
                    
                    To use a custom sound:
                    
                    1. Set "customSound" to true in pop.json
                    2. Place your sound file named "sound.ogg" in this folder (config/pop/)
                    3. The file must be in OGG format
                    4. Restart Minecraft
                    
                    Example pop.json:
                    {
                      "bootSound": true,
                      "worldSound": true,
                      "customSound": false
                    }
                    """);
            }
        } catch (IOException e) {
            System.err.println("[Pop] Failed to create config directory: " + e.getMessage());
        }

        File file = getConfigFile();
        PopConfig config = new PopConfig();

        // When there is no file, the defaults from the constructor above are kept and the save
        // below creates the file.
        if (file.exists()) {
            try (FileReader reader = new FileReader(file)) {
                config = GSON.fromJson(reader, PopConfig.class);
                // Gson's fromJson returns null for an empty file, so defaults are substituted and
                // getInstance never caches null.
                if (config == null) {
                    config = new PopConfig();
                }
            } catch (IOException | JsonParseException e) {
                System.err.println("[Pop] Failed to load config: " + e.getMessage());
                // Malformed JSON is replaced by defaults, and the save below then overwrites the
                // bad content.
                config = new PopConfig();
            }
        }

        // Save to create/update file (fills in missing defaults)
        config.save();
        return config;
    }

    public void save() {
        File file = getConfigFile();
        // Writes every instance field, including those still at their defaults, which is how keys
        // missing from an older file get filled in.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            System.err.println("[Pop] Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Returns true if custom sound is enabled AND the custom sound file exists.
     */
    public boolean isCustomSoundEnabled() {
        // Checked on every call rather than cached, so adding or removing sound.ogg while the game
        // runs takes effect on the next play.
        return customSound && getCustomSoundPath().toFile().exists();
    }
}
