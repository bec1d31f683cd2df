package widgets;

/**
 * Stand-in for a constraint layout's widget, which the served constraint solver shapes
 * differently: a box at the origin with a size behaviour on each axis, no margins, and no chains
 * or virtual layouts.
 */
public class LayoutWidget {

    public enum SizeBehavior {
        FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT
    }

    /** Whether a dimension is known without solving. */
    public static class Dimension {
        public boolean resolved;
    }

    /** The solving of one axis. */
    public static class Run {
        public final Dimension dimension = new Dimension();
    }

    public float dimensionRatio;
    public int[] resolvedMatchModes = new int[2];
    public int horizontalMatchDefault;
    public int verticalMatchDefault;
    public Run horizontalRun = new Run();
    public Run verticalRun = new Run();

    private final SizeBehavior[] behaviors;
    private int width;
    private int height;
    private boolean hasBaseline;
    private int baselineDistance;

    public LayoutWidget(SizeBehavior horizontal, SizeBehavior vertical) {
        behaviors = new SizeBehavior[]{horizontal, vertical};
    }

    public SizeBehavior getHorizontalBehavior() {
        return behaviors[0];
    }

    public SizeBehavior getVerticalBehavior() {
        return behaviors[1];
    }

    /** 0 is the horizontal axis, 1 the vertical one. */
    public SizeBehavior getBehavior(int orientation) {
        return behaviors[orientation];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHasBaseline(boolean hasBaseline) {
        this.hasBaseline = hasBaseline;
    }

    public boolean hasBaseline() {
        return hasBaseline;
    }

    public void setBaselineDistance(int distance) {
        baselineDistance = distance;
    }

    public int getBaselineDistance() {
        return baselineDistance;
    }

    public boolean isInVirtualLayout() {
        return false;
    }

    public boolean isInHorizontalChain() {
        return false;
    }

    public boolean isInVerticalChain() {
        return false;
    }

    public float getDimensionRatio() {
        return dimensionRatio;
    }

    public int getRight() {
        return width;
    }

    public int getBottom() {
        return height;
    }

    public WidgetAnchor getAnchor(WidgetAnchor.Side side) {
        return new WidgetAnchor(0);
    }

    /** Always visible (0); 8 would be gone. */
    public int getVisibility() {
        return 0;
    }
}
