package net.minecraft;

/** Stand-in for Minecraft's StatusEffectInstance: an effect and its amplifier (0 is level I). */
public record class_1293(String effect, int amplifier) {

    public int method_5578() {
        return amplifier;
    }
}
