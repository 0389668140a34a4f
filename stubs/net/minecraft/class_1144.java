// Stand-in for the game's SoundManager (class_1144). Like the game's sound engine it opens the
// default OpenAL device and makes a context current. It keeps and logs each sound it is given, with
// the file that its sounds.json entry names, but neither decodes nor plays it.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;

public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();

    public class_1144() {
        long device = ALC10.alcOpenDevice((ByteBuffer) null);
        if (device == 0) {
            System.out.println("[SoundManager] No OpenAL device could be opened");
            return;
        }
        ALCCapabilities capabilities = ALC.createCapabilities(device);
        ALC10.alcMakeContextCurrent(ALC10.alcCreateContext(device, (IntBuffer) null));
        AL.createCapabilities(capabilities);
    }

    public class_1140.class_11518 method_4873(class_1113 sound) {
        played.add(sound);
        class_1109 instance = (class_1109) sound;
        class_2960 id = instance.sound().id();
        JsonObject entry = null;
        try (InputStream in = class_1144.class.getClassLoader().getResourceAsStream("assets/" + id.namespace() + "/sounds.json")) {
            if (in != null) {
                entry = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonObject(id.path());
            }
        } catch (IOException e) {
            System.out.println("[SoundManager] " + e);
        }
        if (entry == null) {
            System.out.println("[SoundManager] Unknown sound event " + id);
            return class_1140.class_11518.NOT_STARTED;
        }
        // The entry's first sound, "namespace:path", is the file assets/<namespace>/sounds/<path>.ogg.
        String file = entry.getAsJsonArray("sounds").get(0).getAsString().replaceFirst(":", "/sounds/");
        System.out.println("[SoundManager] " + id + " -> assets/" + file + ".ogg at pitch " + instance.pitch());
        return class_1140.class_11518.STARTED;
    }
}
