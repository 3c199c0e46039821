/*
 * Draws a planned road path as a thin translucent red tube. render puts a ring of SIDES points
 * around every STRIDE-th sample, in a frame whose normal is carried from ring to ring. It then
 * joins neighbouring rings with quads written in both windings. The quads go into one layer that
 * is drawn before render returns, so the caller's blend and depth settings apply.
 */
package no.tellanor.roadworkscreative.client;

import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import no.tellanor.roadworkscreative.RoadPathMath;

public final class BeamRenderer {
	/**
	 * Points per ring; with 8 the ring is an octagon whose corners are 45 degrees apart.
	 */
	private static final int SIDES = 8;
	private static final int STRIDE = 4;
	/**
	 * Tube radius, in the same units as the sample positions.
	 */
	private static final double RADIUS = 0.085D;

	private BeamRenderer() {
	}

	public static void render(List<RoadPathMath.Sample> samples, class_4587 matrices, class_4597.class_4598 consumers) {
		// Two samples are the fewest that give two rings, and so one segment.
		if (samples == null || samples.size() < 2)
			return;

		// One ring every STRIDE samples, rounded up so the last sample gets one too; 9 samples give
		// (11 / 4) + 1 = 3 rings, at samples 0, 4 and 8, and 10 samples give 4, the last at 9.
		int strides = ((samples.size() + STRIDE - 2) / STRIDE) + 1;
		double[][] xs = new double[strides][SIDES];
		double[][] ys = new double[strides][SIDES];
		double[][] zs = new double[strides][SIDES];

		// Normal carried over from the previous ring so the tube does not twist
		double preNx = 0.0D, preNy = 1.0D, preNz = 0.0D;
		for (int stride = 0; stride < strides; stride++) {
			// Clamped so the last ring lands on the final sample; with 10 samples, ring 3 would
			// read index 12 and reads 9 instead.
			RoadPathMath.Sample s = samples.get(Math.min(stride * STRIDE, samples.size() - 1));
			class_243 p = s.position();
			class_243 t = s.tangent();
			double tl = length(t.field_1352, t.field_1351, t.field_1350);
			double tx, ty, tz;
			// A near-zero tangent has no direction, so the +x axis stands in for it.
			if (tl < 1e-8D) {
				tx = 1.0D; ty = 0.0D; tz = 0.0D;
			} else {
				tx = t.field_1352 / tl; ty = t.field_1351 / tl; tz = t.field_1350 / tl;
			}
			// Project the previous normal onto the plane perpendicular to the tangent
			double dot = preNx * tx + preNy * ty + preNz * tz;
			double nx = preNx - dot * tx;
			double ny = preNy - dot * ty;
			double nz = preNz - dot * tz;
			double nl = length(nx, ny, nz);
			// The projection vanishes when the previous normal runs along the tangent, as on the
			// first ring of a vertical path. (-tz, 0, tx) is perpendicular to any tangent that is
			// not near vertical, and the x axis serves otherwise.
			if (nl < 1e-6D) {
				if (Math.abs(ty) < 0.9D) {
					nx = -tz; ny = 0.0D; nz = tx;
				} else {
					nx = 1.0D; ny = 0.0D; nz = 0.0D;
				}
				nl = length(nx, ny, nz);
			}
			nx /= nl; ny /= nl; nz /= nl;
			// Binormal is tangent cross normal; normalizing matters when the x-axis fallback is
			// not exactly perpendicular to the tangent.
			double bx = ty * nz - tz * ny;
			double by = tz * nx - tx * nz;
			double bz = tx * ny - ty * nx;
			double bl = length(bx, by, bz);
			bx /= bl; by /= bl; bz /= bl;
			preNx = nx; preNy = ny; preNz = nz;
			for (int side = 0; side < SIDES; side++) {
				// Each corner is the sample position plus RADIUS times (n cos(angle) + b
				// sin(angle)).
				double angle = 2.0D * Math.PI * side / SIDES;
				double c = Math.cos(angle), sn = Math.sin(angle);
				double ox = (nx * c + bx * sn) * RADIUS;
				double oy = (ny * c + by * sn) * RADIUS;
				double oz = (nz * c + bz * sn) * RADIUS;
				xs[stride][side] = p.field_1352 + ox;
				ys[stride][side] = p.field_1351 + oy;
				zs[stride][side] = p.field_1350 + oz;
			}
		}

		class_4587.class_4665 entry = matrices.method_23760();
		class_1921 layer = class_1921.method_49042();
		class_4588 buffer = consumers.getBuffer(layer);

		// Ring i is joined to ring i+1 face by face; next wraps 7 back to 0 so the last face
		// closes the tube.
		for (int stride = 0; stride < strides - 1; stride++) {
			for (int side = 0; side < SIDES; side++) {
				int next = (side + 1) % SIDES;
				vertex(buffer, entry, xs[stride][side], ys[stride][side], zs[stride][side]);
				vertex(buffer, entry, xs[stride + 1][side], ys[stride + 1][side], zs[stride + 1][side]);
				vertex(buffer, entry, xs[stride + 1][next], ys[stride + 1][next], zs[stride + 1][next]);
				vertex(buffer, entry, xs[stride][next], ys[stride][next], zs[stride][next]);

				// Same quad with reversed winding so it is visible from both sides
				vertex(buffer, entry, xs[stride][next], ys[stride][next], zs[stride][next]);
				vertex(buffer, entry, xs[stride + 1][next], ys[stride + 1][next], zs[stride + 1][next]);
				vertex(buffer, entry, xs[stride + 1][side], ys[stride + 1][side], zs[stride + 1][side]);
				vertex(buffer, entry, xs[stride][side], ys[stride][side], zs[stride][side]);
			}
		}
		consumers.method_22994(layer);
	}

	/**
	 * Writes one vertex through the pose matrix, in a fixed red with alpha 0.94.
	 */
	private static void vertex(class_4588 buffer, class_4587.class_4665 entry, double x, double y, double z) {
		buffer.method_22918(entry.method_23761(), (float) x, (float) y, (float) z)
				.method_22915(1.0F, 0.025F, 0.025F, 0.94F)
				.method_1344();
	}

	private static double length(double x, double y, double z) {
		return Math.sqrt(x * x + y * y + z * z);
	}
}
