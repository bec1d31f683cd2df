package solver;

/**
 * Stand-in for a constraint solver's system (see widgets.WidgetContainer): whether widgets are
 * solved in the order of their dependencies.
 */
public class SolverSystem {
    public static boolean orderByDependency = true;
}
