// Stand-in for the rail library's relocated fastutil pair: fastutil's own.
package org.mtr.libraries.it.unimi.dsi.fastutil.objects;

public class ObjectObjectImmutablePair<K, V> extends it.unimi.dsi.fastutil.objects.ObjectObjectImmutablePair<K, V> {
    public ObjectObjectImmutablePair(K left, V right) {
        super(left, right);
    }
}
