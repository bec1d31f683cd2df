package widgets;

/** Stand-in for a constraint layout's optimisation flags: a level is a set of flag bits. */
public final class OptimizationFlags {

    private OptimizationFlags() {
    }

    public static boolean isEnabled(int level, int flag) {
        return (level & flag) == flag;
    }
}
