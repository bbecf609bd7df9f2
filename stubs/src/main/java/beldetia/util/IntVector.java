// Stand-in for the host program's growable int array.
package beldetia.util;

import java.util.Arrays;

public class IntVector {
    private int[] values;
    private int size = 0;

    public IntVector(int capacity) {
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (size == values.length)
            values = Arrays.copyOf(values, size * 2);
        values[size++] = value;
    }

    public int[] toArray() {
        return Arrays.copyOf(values, size);
    }
}
