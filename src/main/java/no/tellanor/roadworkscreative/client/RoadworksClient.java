/*
 * Client entry point that fills ClientRoadPlan from two server packets and draws the plan every
 * frame. Each packet carries a block position for the start or the end. Once both ends are set and
 * both blocks are still road nodes, the path between them is sampled and drawn with BeamRenderer.
 * The drawing is placed relative to the camera and shows through blocks.
 */
package no.tellanor.roadworkscreative.client;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import no.tellanor.roadworkscreative.RoadNodeBlock;
import no.tellanor.roadworkscreative.RoadPathMath;
import no.tellanor.roadworkscreative.RoadworksMod;

@Environment(EnvType.CLIENT)
public class RoadworksClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(RoadworksMod.PLAN_A_PACKET, (client, handler, buf, responseSender) -> {
			// The position is read on the networking thread, and the plan is changed only on the
			// client thread through execute.
			class_2338 pos = buf.method_10811();
			client.execute(() -> ClientRoadPlan.setA(pos));
		});

		ClientPlayNetworking.registerGlobalReceiver(RoadworksMod.PLAN_B_PACKET, (client, handler, buf, responseSender) -> {
			class_2338 pos = buf.method_10811();
			client.execute(() -> ClientRoadPlan.setB(pos));
		});

		WorldRenderEvents.LAST.register(context -> {
			class_310 mc = class_310.method_1551();
			if (mc.field_1724 == null || mc.field_1687 == null || !ClientRoadPlan.complete())
				return;

			class_2338 startPos = ClientRoadPlan.a();
			class_2338 endPos = ClientRoadPlan.b();
			class_2680 startState = mc.field_1687.method_8320(startPos);
			class_2680 endState = mc.field_1687.method_8320(endPos);
			// Drop the plan once either node block is gone
			if (!(startState.method_26204() instanceof RoadNodeBlock) || !(endState.method_26204() instanceof RoadNodeBlock)) {
				ClientRoadPlan.clear();
				return;
			}

			class_4587 matrices = context.matrixStack();
			class_243 cam = context.camera().method_19326();
			matrices.method_22903();
			// Samples are in world coordinates, so the stack is shifted by minus the camera
			// position; the push here and the pop at the end keep the shift from reaching later
			// rendering.
			matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
			RenderSystem.enableBlend();
			RenderSystem.defaultBlendFunc();
			// Depth testing is off so the beam shows through terrain.
			RenderSystem.disableDepthTest();

			class_4597.class_4598 consumers = mc.method_22940().method_23000();
			consumers.getBuffer(class_1921.method_23594());
			matrices.method_23760();
			List<RoadPathMath.Sample> samples = RoadPathMath.sample(startPos, startState, endPos, endState, 0.05D);
			BeamRenderer.render(samples, matrices, consumers);

			// Puts back the depth and blend state changed above before popping the stack.
			RenderSystem.enableDepthTest();
			RenderSystem.disableBlend();
			matrices.method_22909();
		});
	}
}
