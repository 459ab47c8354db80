package unnamed;

/**
 * Fixed-point arithmetic on longs with 12 fraction bits (Polygon).
 */
final class LongFixedMath {

    static long toFixed(long a) {
        return a << 12;
    }

    static long fromFixed(long a) {
        return a >> 12;
    }

    static long multiply(long a, long b) {
        return (a * b) >> 12;
    }

    /**
     * A zero divisor gives 0 for 0, else Long.MAX_VALUE with the sign of a.
     */
    static long divide(long a, long b) {
        if (b == 0) {
            return a == 0 ? 0 : (a < 0 ? -Long.MAX_VALUE : Long.MAX_VALUE);
        }
        return (a << 12) / b;
    }
}
