// Replacement for the rail library's Vector: a point in the world.
package org.mtr.core.tool;

public record Vector(double x, double y, double z) {}
