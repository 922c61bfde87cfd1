package com.solbevex.hasteinstamine.mixin;

import com.solbevex.hasteinstamine.InstamineManager;

import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Mixes into {@code class_4970} (the {@code AbstractBlock} class) to redirect the call
 * that reads per-pos block hardness inside {@code calcBlockBreakingDelta}, so a configured block
 * reports {@code 0.0} hardness once Haste II and correct-tool are both satisfied.
 *
 * <p>Redirecting the call site inside the superclass's own {@code calcBlockBreakingDelta} covers
 * every block without naming any subclass.
 */
@Mixin(class_4970.class)
public abstract class MiningSpeedMixin {

	/**
	 * Mixin passes the redirected call's receiver and arguments first, then the enclosing method's
	 * own arguments; that trailing capture is what supplies the player.
	 */
	@Redirect(
		method = "method_9594(Lnet/minecraft/class_2680;Lnet/minecraft/class_1657;Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;)F",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2680;method_26214(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;)F")
	)
	private float instamine$maybeZeroHardness(class_2680 state, class_1922 world, class_2338 pos, class_2680 outerState, class_1657 player, class_1922 outerWorld, class_2338 outerPos) {
		// Runs the original call so every early return yields exactly the vanilla hardness.
		float vanillaHardness = state.method_26214(world, pos);
		// Checked before the config lookup, so a configured unbreakable block stays unbreakable.
		if (vanillaHardness < 0.0F) return vanillaHardness; // unbreakable -- never touch
		if (!InstamineManager.getInstance().isConfigured(state.method_26204())) return vanillaHardness; // not a configured block
		if (!InstamineManager.hasHasteII(player)) return vanillaHardness;
		if (!player.method_7305(state)) return vanillaHardness; // wrong tool / bare fist
		return 0.0F;
	}
}
