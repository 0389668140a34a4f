// Stand-in for the game's ClientPlayerEntity (class_746).
package net.minecraft;

public class class_746 {
}
