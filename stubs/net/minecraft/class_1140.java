// Stand-in for the game's SoundSystem (class_1140), for its PlayResult enum (class_11518).
package net.minecraft;

public class class_1140 {
    public enum class_11518 {
        STARTED,
        NOT_STARTED
    }
}
