/*
 * Turns two road node positions and their block states into evenly spaced points along the MTR
 * quadratic curve that joins them. RoadNodeBlock.getAngle gives each node's angle, Rail.getAngles
 * combines both with the positions, and RailMath looks up points by distance along the curve.
 */
package no.tellanor.roadworks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

import org.mtr.core.data.Position;
import org.mtr.core.data.Rail;
import org.mtr.core.data.RailMath;
import org.mtr.core.tool.Angle;
import org.mtr.core.tool.Vector;
import org.mtr.libraries.it.unimi.dsi.fastutil.objects.ObjectObjectImmutablePair;

/**
 * Sampling of an MTR quadratic rail curve between two node positions.
 */
public final class RoadPathMath {
    private RoadPathMath() {}

    public record Sample(class_243 position, class_243 tangent) {}

    /** Samples the quadratic curve between two nodes, with at most `maxSegment` between samples. */
    public static List<Sample> sample(class_2338 a, class_2680 stateA, class_2338 b, class_2680 stateB, double maxSegment) {
        Position pa = new Position(a.method_10263(), a.method_10264(), a.method_10260());
        Position pb = new Position(b.method_10263(), b.method_10264(), b.method_10260());
        ObjectObjectImmutablePair<Angle, Angle> angles =
                Rail.getAngles(pa, RoadNodeBlock.getAngle(stateA), pb, RoadNodeBlock.getAngle(stateB));
        RailMath math = new RailMath(pa, angles.left(), pb, angles.right(), Rail.Shape.QUADRATIC, 0.0);
        double length = math.getLength();
        // There are at least two segments, so at least three samples; length 10 with maxSegment 3
        // gives ceil(3.33)=4 segments, sampled at 0, 2.5, 5, 7.5 and 10.
        int segments = Math.max(2, (int) Math.ceil(length / maxSegment));
        List<Sample> out = new ArrayList<>(segments + 1);
        for (int i = 0; i <= segments; i++) {
            double distance = length * i / segments;
            Vector position = math.getPosition(distance, false);
            // The tangent is a difference over 0.05 either side, clamped to [0, length], so the
            // end samples use a one-sided step.
            Vector before = math.getPosition(Math.max(0, distance - 0.05), false);
            Vector after = math.getPosition(Math.min(length, distance + 0.05), false);
            class_243 pos = new class_243(position.x(), position.y() + 0.5, position.z());
            class_243 tangent = new class_243(after.x() - before.x(), after.y() - before.y(), after.z() - before.z());
            // When a equals b the differences vanish, so a fixed (0,0,1) keeps normalising well
            // defined.
            if (tangent.method_1027() < 1.0E-8) tangent = new class_243(0, 0, 1);
            out.add(new Sample(pos, tangent.method_1029()));
        }
        return out;
    }
}
