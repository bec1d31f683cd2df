package widgets;

import java.util.ArrayList;

import measure.WidgetMeasurer;

/**
 * Stand-in for a constraint layout's container (see LayoutWidget). Its solver pass does the plain
 * thing: the children keep their sizes at the origin, and a wrap-content axis takes the extent
 * of the children, within the minimum and maximum. Its direct measure resolves the fixed-size
 * children and succeeds when every child is fixed.
 */
public class WidgetContainer extends LayoutWidget {

    public ArrayList<LayoutWidget> children = new ArrayList<>();

    private final WidgetMeasurer.Measurer measurer;
    private int optimizationLevel;
    private int minWidth;
    private int minHeight;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int pass;

    public WidgetContainer(SizeBehavior horizontal, SizeBehavior vertical, WidgetMeasurer.Measurer measurer) {
        super(horizontal, vertical);
        this.measurer = measurer;
    }

    public WidgetMeasurer.Measurer getMeasurer() {
        return measurer;
    }

    public boolean optimizeFor(int flag) {
        return OptimizationFlags.isEnabled(optimizationLevel, flag);
    }

    public int getOptimizationLevel() {
        return optimizationLevel;
    }

    public void setOptimizationLevel(int level) {
        optimizationLevel = level;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinWidth(int width) {
        minWidth = width;
    }

    public void setMinHeight(int height) {
        minHeight = height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /** The number of the solver pass about to run. */
    public void setPass(int pass) {
        this.pass = pass;
    }

    /** The solver pass. */
    public void layout() {
        int right = 0;
        int bottom = 0;
        for (LayoutWidget child : children) {
            right = Math.max(right, child.getRight());
            bottom = Math.max(bottom, child.getBottom());
        }
        if (getHorizontalBehavior() == SizeBehavior.WRAP_CONTENT) {
            setWidth(Math.min(maxWidth, Math.max(minWidth, right)));
        }
        if (getVerticalBehavior() == SizeBehavior.WRAP_CONTENT) {
            setHeight(Math.min(maxHeight, Math.max(minHeight, bottom)));
        }
    }

    /** Forgets what was solved: the children's dimensions are unresolved again. */
    public void invalidateGraph() {
        for (LayoutWidget child : children) {
            child.horizontalRun.dimension.resolved = false;
            child.verticalRun.dimension.resolved = false;
        }
    }

    public boolean directMeasure(boolean optimizeWrap) {
        return directMeasureWithOrientation(optimizeWrap, 0) & directMeasureWithOrientation(optimizeWrap, 1);
    }

    public boolean directMeasureSetup(boolean optimizeWrap) {
        invalidateGraph();
        return true;
    }

    /** Resolves the fixed children on one axis; true when all of them are fixed. */
    public boolean directMeasureWithOrientation(boolean optimizeWrap, int orientation) {
        boolean all = true;
        for (LayoutWidget child : children) {
            boolean fixed = child.getBehavior(orientation) == SizeBehavior.FIXED;
            (orientation == 0 ? child.horizontalRun : child.verticalRun).dimension.resolved = fixed;
            all &= fixed;
        }
        return all;
    }

    public void updateFromDirectMeasure(boolean horizontal, boolean vertical) {
        layout();
    }
}
