// Replacement for the rail library's Position: a block position.
package org.mtr.core.data;

public record Position(long x, long y, long z) {}
