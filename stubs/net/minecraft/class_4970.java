package net.minecraft;

/** Stand-in for Minecraft's AbstractBlock: the break progress of one tick of mining, where 1 breaks the block. */
public abstract class class_4970 {

    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        float hardness = state.method_26214(world, pos);
        if (hardness == -1.0F) return 0.0F;
        return 1.0F / hardness / (player.method_7305(state) ? 30 : 100);
    }
}
