/*
 * Declares an A/B position record; get returns null for every player.
 */
package no.tellanor.roadworks;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

public final class TunnelSelection {
public static Selection get(class_3222 player) { return null; }

public record Selection(class_2338 a, class_2338 b) {}
}
