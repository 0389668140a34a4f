/*
 * Plays either a user-supplied OGG file directly through OpenAL or the game's bundled pop sound.
 * The custom path reads the file into native memory and decodes it fully to 16-bit PCM with STB
 * Vorbis. It then uploads the PCM to a new OpenAL buffer and source, and records the pair so that
 * stopped ones are freed on a later play. Decode or playback failures fall back to playDefault,
 * and the finally block frees the native input and PCM memory on every path.
 */
package net.lorvelia.pop.client;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.lorvelia.pop.Pop;

import org.lwjgl.openal.AL10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.stb.STBVorbisInfo;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

@Environment(EnvType.CLIENT)
public class PopSoundHelper {
    // Source and buffer of each custom play, deleted once the source has stopped.
    private static final List<int[]> PLAYED = new ArrayList<>();
    
    /**
     * Plays a custom OGG file using OpenAL + STB Vorbis.
     */
    public static void playCustom(class_310 client, Path oggFile) {
        // Declared outside the try so the finally block can free whatever was allocated before a
        // failure.
        ByteBuffer fileBuffer = null;
        ShortBuffer pcm = null;
        
        try {
            // Read the entire file
            byte[] fileData = Files.readAllBytes(oggFile);
            // LWJGL native calls need a direct buffer, which is why native memory is allocated
            // instead of wrapping the byte array.
            fileBuffer = MemoryUtil.memAlloc(fileData.length);
            fileBuffer.put(fileData);
            // flip sets the limit to the data length and the position to zero, so the decoder sees
            // exactly the file bytes.
            fileBuffer.flip();
            
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer error = stack.mallocInt(1);
                
                // Open and decode the OGG from memory
                long decoder = STBVorbis.stb_vorbis_open_memory(fileBuffer, error, null);
                // A zero handle means the data could not be opened as Vorbis; error holds STB's
                // error code. The return still runs the finally block.
                if (decoder == 0) {
                    System.err.println("[Pop] Failed to decode OGG: " + error.get(0));
                    playDefault(client);
                    return;
                }
                
                // Get audio info
                STBVorbisInfo info = STBVorbisInfo.malloc(stack);
                STBVorbis.stb_vorbis_get_info(decoder, info);
                
                int channels = info.channels();
                int sampleRate = info.sample_rate();
                // The length is counted per channel, so the buffer holds samples × channels
                // shorts: a 2-channel file of 44100 samples needs 88200 shorts.
                int samples = STBVorbis.stb_vorbis_stream_length_in_samples(decoder);
                
                // Decode all samples
                pcm = MemoryUtil.memAllocShort(samples * channels);
                STBVorbis.stb_vorbis_get_samples_short_interleaved(decoder, channels, pcm);
                STBVorbis.stb_vorbis_close(decoder);
                
                // Before creating new objects, deletes the source and buffer of each earlier play
                // whose source has stopped; sources still playing stay in the list so their buffer
                // is not deleted while in use.
                PLAYED.removeIf(played -> {
                    if (AL10.alGetSourcei(played[0], AL10.AL_SOURCE_STATE) != AL10.AL_STOPPED) return false;
                    AL10.alDeleteSources(played[0]);
                    AL10.alDeleteBuffers(played[1]);
                    return true;
                });
                // Create OpenAL buffer
                int alBuffer = AL10.alGenBuffers();
                // A single channel maps to mono 16-bit, and any other count maps to stereo 16-bit.
                int format = channels == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;
                // OpenAL copies the PCM into its own storage here, which is why pcm can be freed
                // in finally while the sound is still playing.
                AL10.alBufferData(alBuffer, format, pcm, sampleRate);
                
                // Create source and play
                int source = AL10.alGenSources();
                AL10.alSourcei(source, AL10.AL_BUFFER, alBuffer);
                // The gain is read once from the game's volume for one sound category, so later
                // changes to the volume slider do not affect a sound already playing.
                AL10.alSourcef(source, AL10.AL_GAIN, client.field_1690.method_71978(class_3419.field_15250));
                AL10.alSourcePlay(source);
                // Not deleted here; the cleanup above frees the pair on a later call once playback
                // has stopped.
                PLAYED.add(new int[] {source, alBuffer});
            }
            
        } catch (Exception e) {
            System.err.println("[Pop] Failed to play custom sound: " + e.getMessage());
            // Catches any failure, including reading the file, and plays the bundled sound instead
            // so the event still has audio.
            playDefault(client);
        } finally {
            // Free native memory
            if (pcm != null) MemoryUtil.memFree(pcm);
            if (fileBuffer != null) MemoryUtil.memFree(fileBuffer);
        }
    }
    
    /**
     * Plays the bundled default sound.
     */
    public static void playDefault(class_310 client) {
        // Wraps Pop.POP_SOUND with a 1.0F argument and hands it to the object from method_1483,
        // the same object the mixins check for null before playing.
        client.method_1483().method_4873(
            class_1109.method_4758(Pop.POP_SOUND, 1.0F)
        );
    }
}
