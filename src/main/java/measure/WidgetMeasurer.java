package measure;

import java.util.ArrayList;

import solver.SolverSystem;
import widgets.BarrierWidget;
import widgets.GuidelineWidget;
import widgets.LayoutWidget;
import widgets.OptimizationFlags;
import widgets.VirtualLayoutWidget;
import widgets.WidgetAnchor;
import widgets.WidgetContainer;
import widgets.WidgetHelper;

/**
 * Sizes a WidgetContainer's children through its Measurer. Uses the direct measure path when it
 * applies, otherwise measuring rounds between solver passes.
 */
public class WidgetMeasurer {
    /**
     * One record carries both the request (behaviours, current dimensions, pass mode) and the
     * result (measured* fields).
     */
    public static class Measure {
        public LayoutWidget.SizeBehavior horizontalBehavior;
        public LayoutWidget.SizeBehavior verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public boolean measuredHasBaseline;
        public int measuredBaseline;
        public boolean measuredNeedsSolverPass;
        public int measurePass;
        public static int MODE_DEFAULT =0;
        public static int MODE_MATCH =1;
        public static int MODE_INTERMEDIATE =2;

    }
    /**
     * measure must fill the measured* fields of the given record. endPass is called once after
     * each first-pass loop.
     */
    public static interface Measurer{
        public void endPass();
        public void measure(LayoutWidget widget, Measure measure);
    }
    /**
     * Children with MATCH_CONSTRAINT on either axis, refilled by collectMatchConstrained on each
     * measure call.
     */
    private final ArrayList<LayoutWidget> measuredWidgets=new ArrayList<>();
    /**
     * A single shared record, so the measurer must read it during the call and not keep it.
     */
    private Measure measureState=new Measure();
    private WidgetContainer layout;
    public WidgetMeasurer(WidgetContainer layout){
        this.layout=layout;
    }
    /**
     * Copies the measured size and baseline onto the widget and returns whether the measurer asked
     * for another solver pass.
     */
    private boolean measureWidget(Measurer measurer, LayoutWidget widget,int mode){
        measureState.horizontalBehavior=widget.getHorizontalBehavior();
        measureState.verticalBehavior=widget.getVerticalBehavior();
        measureState.horizontalDimension=widget.getWidth();
        measureState.verticalDimension=widget.getHeight();
        // Cleared so one widget's solver-pass request does not carry over to the next.
        measureState.measuredNeedsSolverPass=false;
        measureState.measurePass=mode;
        boolean horizontalMatchConstraints= measureState.horizontalBehavior== LayoutWidget.SizeBehavior.MATCH_CONSTRAINT;
        boolean verticalMatchConstraints= measureState.verticalBehavior== LayoutWidget.SizeBehavior.MATCH_CONSTRAINT;
        boolean horizontalDimensionFixed= horizontalMatchConstraints && widget.dimensionRatio>0;
        boolean verticalDimensionFixed= verticalMatchConstraints && widget.dimensionRatio>0;

        // A ratio-constrained MATCH_CONSTRAINT side with resolved match mode 4 is reported to the
        // measurer as FIXED.
        if(horizontalDimensionFixed && widget.resolvedMatchModes[0]==4){
            measureState.horizontalBehavior= LayoutWidget.SizeBehavior.FIXED;
        }
        if(verticalDimensionFixed && widget.resolvedMatchModes[1]==4){
            measureState.verticalBehavior= LayoutWidget.SizeBehavior.FIXED;
        }
        measurer.measure(widget,measureState);
        widget.setWidth(measureState.measuredWidth);
        widget.setHeight(measureState.measuredHeight);
        widget.setHasBaseline(measureState.measuredHasBaseline);
        widget.setBaselineDistance(measureState.measuredBaseline);
        // Reset after the result is copied, so the shared record never keeps a match or
        // intermediate mode between calls.
        measureState.measurePass=Measure.MODE_DEFAULT;
        return measureState.measuredNeedsSolverPass;
    }
    /**
     * First-pass sizing. Guidelines, barriers, members of a virtual layout, and (under flag 64)
     * widgets with both runs resolved are never measured here.
     */
    private void measureWidgets(WidgetContainer layout){
        int childCount = layout.children.size();
        boolean optimize = layout.optimizeFor(64);
        Measurer measurer=  layout.getMeasurer();
        for (int i = 0; i < childCount; i++) {
            LayoutWidget widget = layout.children.get(i);
            if (widget instanceof GuidelineWidget) {
                continue;
            }
            if (widget instanceof BarrierWidget) {
                continue;
            }
            if (widget.isInVirtualLayout()) {
                continue;
            }
            if (optimize && widget.horizontalRun!=null && widget.verticalRun!=null &&
            widget.horizontalRun.dimension.resolved && widget.verticalRun.dimension.resolved){
                continue;
            }
            LayoutWidget.SizeBehavior horizontalBehavior = widget.getBehavior(0);
            LayoutWidget.SizeBehavior verticalBehavior = widget.getBehavior(1);
            // widgets left out here are sized later, after the first solver pass
            boolean skip = horizontalBehavior == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT
                    && widget.horizontalMatchDefault != 1
                    && verticalBehavior == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT
                    && widget.verticalMatchDefault != 1;
            // Under flag 1, more widgets are deferred: a single MATCH_CONSTRAINT side with match
            // default 0 outside a horizontal chain, or any MATCH_CONSTRAINT side with a ratio.
            if (!skip && layout.optimizeFor(1) && !(widget instanceof VirtualLayoutWidget)) {
                if (horizontalBehavior == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT && widget.horizontalMatchDefault == 0
                        && verticalBehavior != LayoutWidget.SizeBehavior.MATCH_CONSTRAINT && !widget.isInHorizontalChain()) {
                    skip = true;
                }
                if (verticalBehavior == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT && widget.verticalMatchDefault == 0
                        && horizontalBehavior != LayoutWidget.SizeBehavior.MATCH_CONSTRAINT && !widget.isInHorizontalChain()) {
                    skip = true;
                }
                if ((horizontalBehavior == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT
                        || verticalBehavior == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT)
                        && widget.dimensionRatio > 0) {
                    skip = true;
                }
            }
            if (!skip) {
                measureWidget(measurer, widget, Measure.MODE_DEFAULT );
            }
        }
        // Called even when every child was skipped.
        measurer.endPass();
    }
    /**
     * Minimums are zeroed while the size is set, then restored. The pass number is set before
     * layout() runs.
     */
    private void runPass(WidgetContainer layout, String debugName, int pass,
                                         int width, int height) {
        int prevMinX = layout.getMinWidth();
        int prevMinY = layout.getMinHeight();
        layout.setMinWidth(0);
        layout.setMinHeight(0);
        layout.setWidth(width);
        layout.setHeight(height);
        layout.setMinWidth(prevMinX);
        layout.setMinHeight(prevMinY);
        this.layout.setPass(pass);
        this.layout.layout();
    }
    /**
     * Always returns 0. Results are left on the layout and its children.
     */
    public long measure(WidgetContainer layout, int optimizationLevel,
                        int paddingX, int paddingY, int parentWidthMode, int parentWidthSize,
                        int parentHeightMode, int parentHeightSize,
                        int lastMeasureWidth, int lastMeasureHeight) {
        Measurer measurer =  layout.getMeasurer();
        int childCount = layout.children.size();
        int startingWidth = layout.getWidth();
        int startingHeight = layout.getHeight();
        boolean optimizeWrap = OptimizationFlags.isEnabled(optimizationLevel, 128);
        boolean optimize = optimizeWrap || OptimizationFlags.isEnabled(optimizationLevel, 64);
        // One chain member or virtual layout turns the direct path off for the whole container, so
        // the scan stops at the first.
        if (optimize) {
            for (int i = 0; i < childCount; i++) {
                LayoutWidget widget = layout.children.get(i);
                boolean horizontalMatchConstraints = (widget.getHorizontalBehavior() == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT);
                boolean verticalMatchConstraints = (widget.getVerticalBehavior() == LayoutWidget.SizeBehavior.MATCH_CONSTRAINT);
                boolean ratioFixed = horizontalMatchConstraints && verticalMatchConstraints && widget.getDimensionRatio() > 0;
                if (widget.isInHorizontalChain() && (ratioFixed)) {
                    optimize = false;
                    break;
                }
                if (widget.isInVerticalChain() && (ratioFixed)) {
                    optimize = false;
                    break;
                }
                if (widget instanceof VirtualLayoutWidget ||
                widget.isInHorizontalChain() ||
                        widget.isInVerticalChain()) {
                    optimize = false;
                    break;
                }
            }
        }
        if (optimize) {
            boolean orderByDependency = SolverSystem.orderByDependency;
        }
        // 1073741824 is MeasureSpec.EXACTLY
        boolean allSolved = optimize && ((parentWidthMode == 1073741824
                && parentHeightMode == 1073741824)
                    || optimizeWrap);
        // Stay 0 unless the direct path runs.
        int startWidth = 0;
        int startHeight = 0;
        boolean done = false;
        int solvedDimensions = 0;
        if (allSolved) {
            // Parent size capped by the layout maximum, e.g. max 500 and parent 800 give 500.
            startWidth = Math.min(layout.getMaxWidth(), parentWidthSize);
            startHeight = Math.min(layout.getMaxHeight(), parentHeightSize);
            // Only exact axes are pushed. The graph is invalidated only when the size actually
            // changes.
            if (parentWidthMode == 1073741824 && layout.getWidth()
                    != startWidth) {
                layout.setWidth(startWidth);
                layout.invalidateGraph();
            }
            if (parentHeightMode == 1073741824 && layout.getHeight()
                    != startHeight) {
                layout.setHeight(startHeight);
                layout.invalidateGraph();
            }
            if (parentWidthMode == 1073741824 && parentHeightMode == 1073741824) {
                done = layout.directMeasure(optimizeWrap);
                solvedDimensions = 2;
            } else {
                // Setup runs before the per-axis measures, and every step must succeed for done to
                // be true.
                boolean valid = layout.directMeasureSetup(optimizeWrap);
                if (parentWidthMode == 1073741824) {
                    valid &= layout.directMeasureWithOrientation(optimizeWrap, 0);
                    solvedDimensions++;
                }
                if (parentHeightMode == 1073741824) {
                    valid &= layout.directMeasureWithOrientation(optimizeWrap, 1);
                    solvedDimensions++;
                }
                done = valid;
            }
            if (done) {
                layout.updateFromDirectMeasure(parentWidthMode == 1073741824,
                        parentHeightMode == 1073741824);
            }
        }
        // Solver passes still run unless the direct path succeeded on both axes. With only one
        // exact axis, solvedDimensions is at most 1.
        if (!done || solvedDimensions != 2) {
            // Saved here and restored after the passes.
            int originalPasses = layout.getOptimizationLevel();
            if (childCount > 0) {
                measureWidgets(layout);
            }

            // Collected after first-pass sizing. This also invalidates the graph.
            collectMatchConstrained(layout);
            int prevWidth;
            final int matchConstrainedWidgets = measuredWidgets.size();
            if (childCount > 0) {
                // Uses the size read on entry, before the direct path could change it.
                runPass(layout, "First pass", 0, startingWidth, startingHeight);
            }
            if (matchConstrainedWidgets > 0) {
                boolean hasWrapContent = layout.getHorizontalBehavior()== LayoutWidget.SizeBehavior.WRAP_CONTENT;
                boolean hasWrapContentY = layout.getVerticalBehavior()== LayoutWidget.SizeBehavior.WRAP_CONTENT;

                int remeasure = 0;
                // The wrap-content extents start at the larger of the current size and the
                // minimum. A widget ending at right 300 with margin 8 raises maxW to at least 308.
                int maxW = Math.max(layout.getWidth(), this.layout.getMinWidth());
                int maxH = Math.max(layout.getHeight(), this.layout.getMinHeight());

                // Virtual layouts are measured first, in MODE_MATCH. Their changes and solver
                // requests count toward the first round's check below.
                for (int i = 0; i < matchConstrainedWidgets; i++) {
                    LayoutWidget widget = measuredWidgets.get(i);

                    if (widget instanceof VirtualLayoutWidget) {
                        prevWidth = widget.getWidth();
                        int prevHeight = widget.getHeight();
                        boolean needSolverPass = measureWidget(measurer,
                                widget,Measure.MODE_MATCH);
                        remeasure += needSolverPass ? 1 : 0;
                        int w = widget.getWidth();
                        int h = widget.getHeight();
                        if (w != prevWidth) {
                            widget.setWidth(w);
                            if (hasWrapContent && widget.getRight() > maxW) {
                                maxW = Math.max(maxW, widget.getRight() +
                                        widget.getAnchor(WidgetAnchor.Side.RIGHT).getMargin());
                            }
                            remeasure++;
                        }
                        if (h != prevHeight) {
                            widget.setHeight(h);
                            if (hasWrapContentY && widget.getBottom() > maxH) {
                                maxH = Math.max(maxH, widget.getBottom() +
                                        widget.getAnchor(WidgetAnchor.Side.BOTTOM).getMargin());
                            }
                            remeasure++;
                        }
                        VirtualLayoutWidget hw = (VirtualLayoutWidget) widget;
                        remeasure += hw.needsSolverPass() ? 1 : 0;
                    }
                }

                // At most two rounds: MODE_MATCH, then MODE_INTERMEDIATE. A round with any change
                // runs a pass numbered 1 or 2, and a round with none ends the loop.
                final int iterations = 2;
                for (int j = 0; j < iterations; j++) {
                    for (int i = 0; i < matchConstrainedWidgets; i++) {
                        LayoutWidget widget = measuredWidgets.get(i);
                        if ((widget instanceof WidgetHelper)
                                && !(widget instanceof VirtualLayoutWidget)) {
                            continue;
                        }
                        if ((widget instanceof GuidelineWidget)) {
                            continue;
                        }
                        if (widget.getVisibility() == 8) {
                            continue;
                        }
                        // Runs are read only when allSolved, i.e. after the direct path ran.
                        if (allSolved && widget.horizontalRun.dimension.resolved
                                && widget.verticalRun.dimension.resolved) {
                            continue;
                        }
                        if (widget instanceof VirtualLayoutWidget) {
                            continue;
                        }
                        prevWidth = widget.getWidth();
                        int prevHeight = widget.getHeight();
                        // Read before measuring so a moved baseline alone also forces a pass.
                        int baseline = widget.getBaselineDistance();
                        int mode = j == 1 ? Measure.MODE_INTERMEDIATE
                                : Measure.MODE_MATCH;
                        boolean needSolverPass = measureWidget(measurer, widget,mode);
                        remeasure += needSolverPass ? 1 : 0;
                        int w = widget.getWidth();
                        int h = widget.getHeight();
                        if (w != prevWidth) {
                            widget.setWidth(w);
                            if (hasWrapContent && widget.getRight() > maxW) {
                                maxW = Math.max(maxW, widget.getRight()
                                        + widget.getAnchor(WidgetAnchor.Side.RIGHT).getMargin());
                            }
                            remeasure++;
                        }
                        if (h != prevHeight) {
                            widget.setHeight(h);
                            if (hasWrapContentY && widget.getBottom() > maxH) {
                                maxH = Math.max(maxH, widget.getBottom()
                                        + widget.getAnchor(WidgetAnchor.Side.BOTTOM).getMargin());
                            }
                            remeasure++;
                        }
                        if (widget.hasBaseline()) {
                            int newBaseline = widget.getBaselineDistance();
                            if (baseline != newBaseline) {
                                remeasure++;
                            }
                        }
                    }
                    if (remeasure > 0) {
                        runPass(layout, "intermediate pass", j + 1, startingWidth, startingHeight);
                    } else {
                        break;
                    }
                    // Reset so the second round counts only its own changes.
                    remeasure = 0;
                }
            }
            layout.setOptimizationLevel(originalPasses);
        }

        return 0;
    }
    /**
     * Rebuilds measuredWidgets in child order and always invalidates the graph, even when no child
     * matched.
     */
    public void collectMatchConstrained(WidgetContainer layout) {
        measuredWidgets.clear();
        int widgets = layout.children.size();
        for (int i = 0; i < widgets; i++) {
            LayoutWidget widget = layout.children.get(i);
            boolean horizontalMatchConstraints =
                    widget.getHorizontalBehavior()== LayoutWidget.SizeBehavior.MATCH_CONSTRAINT;
            boolean verticalMatchConstraints =
                    widget.getVerticalBehavior()== LayoutWidget.SizeBehavior.MATCH_CONSTRAINT;
            if ( horizontalMatchConstraints || verticalMatchConstraints) {
                measuredWidgets.add(widget);
            }
        }
        layout.invalidateGraph();
    }

}
