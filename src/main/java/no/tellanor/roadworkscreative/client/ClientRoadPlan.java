/*
 * Holds the client's planned road endpoints as shared static state; setting a new start discards
 * any old end, and complete() reports when both ends are set.
 */
package no.tellanor.roadworkscreative.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public final class ClientRoadPlan {
	private static class_2338 startPos;
	private static class_2338 endPos;

	public static void setA(class_2338 pos) {
		startPos = pos.method_10062();
		endPos = null;
	}

	public static void setB(class_2338 pos) {
		endPos = pos.method_10062();
	}

	public static class_2338 a() {
		return startPos;
	}

	public static class_2338 b() {
		return endPos;
	}

	public static boolean complete() {
		return startPos != null && endPos != null;
	}

	public static void clear() {
		startPos = null;
		endPos = null;
	}

	private ClientRoadPlan() {
	}
}
