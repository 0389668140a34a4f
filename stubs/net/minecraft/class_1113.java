// Stand-in for the game's SoundInstance interface (class_1113).
package net.minecraft;

public interface class_1113 {
}
