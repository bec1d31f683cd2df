/*
 * measure is the entry point that sizes a container's children. When graph optimization applies
 * and the parent sizes allow it, it tries the container's direct measure. Unless that solves both
 * dimensions, it falls back to a loop. measureWidgets sizes children that do not wait on the
 * solver, collectMatchConstrained gathers the MATCH_CONSTRAINT children into measuredWidgets, and
 * runPass solves. Then up to two rounds re-measure the gathered children through measureWidget,
 * with a further solve after each round that changed anything. Every measureWidget call shares one
 * Measure object, and runPass works on the container given to the constructor.
 */
package measure;

import java.util.ArrayList;

import androidx.constraintlayout.core.widgets.Barrier;
import androidx.constraintlayout.core.widgets.Guideline;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.Optimizer;
import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Helper;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measure;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measurer;

/**
 * Sizes a ConstraintWidgetContainer's children through its Measurer. Uses the direct measure path
 * when it applies, otherwise measuring rounds between solver passes.
 */
public class WidgetMeasurer {
    /**
     * Cleared and refilled by each collectMatchConstrained call, then read by measure's re-measure
     * rounds. It must be collected before those rounds run.
     */
    private final ArrayList<ConstraintWidget> measuredWidgets=new ArrayList<>();
    /**
     * One Measure reused for every widget. measureWidget rewrites its inputs on each call, so no
     * result from one widget carries into the next.
     */
    private Measure measureState=new Measure();
    /**
     * Container given at construction. runPass sets the pass on it and runs its layout, and
     * measure reads its minimum sizes, even when measure is called with another container.
     */
    private ConstraintWidgetContainer layout;
    public WidgetMeasurer(ConstraintWidgetContainer layout){
        this.layout=layout;
    }
    /**
     * Loads the widget's dimension behaviours and current size into measureState and asks the
     * measurer with the given strategy. It then copies the measured width, height and baseline
     * back onto the widget and returns whether the measurer asked for another solver pass.
     */
    private boolean measureWidget(Measurer measurer, ConstraintWidget widget,int mode){
        measureState.horizontalBehavior=widget.getHorizontalDimensionBehaviour();
        measureState.verticalBehavior=widget.getVerticalDimensionBehaviour();
        measureState.horizontalDimension=widget.getWidth();
        measureState.verticalDimension=widget.getHeight();
        measureState.measuredNeedsSolverPass=false;
        measureState.measureStrategy=mode;
        boolean horizontalMatchConstraints= measureState.horizontalBehavior== ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalMatchConstraints= measureState.verticalBehavior== ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // A ratio only makes a side eligible when that side itself is MATCH_CONSTRAINT. Both flags
        // read the same mDimensionRatio.
        boolean horizontalDimensionFixed= horizontalMatchConstraints && widget.mDimensionRatio>0;
        boolean verticalDimensionFixed= verticalMatchConstraints && widget.mDimensionRatio>0;

        // A ratio-constrained MATCH_CONSTRAINT side whose ratio is resolved is reported to the
        // measurer as FIXED.
        if(horizontalDimensionFixed && widget.mResolvedMatchConstraintDefault[0]==ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED){
            measureState.horizontalBehavior= ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if(verticalDimensionFixed && widget.mResolvedMatchConstraintDefault[1]==ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED){
            measureState.verticalBehavior= ConstraintWidget.DimensionBehaviour.FIXED;
        }
        // The measurer fills the measured fields of measureState, which the next lines copy over
        // the widget's old size.
        measurer.measure(widget,measureState);
        widget.setWidth(measureState.measuredWidth);
        widget.setHeight(measureState.measuredHeight);
        widget.setHasBaseline(measureState.measuredHasBaseline);
        widget.setBaselineDistance(measureState.measuredBaseline);
        measureState.measureStrategy=Measure.SELF_DIMENSIONS;
        return measureState.measuredNeedsSolverPass;
    }
    /**
     * First-pass sizing. Guidelines, barriers, members of a virtual layout, and (under
     * OPTIMIZATION_GRAPH) widgets with both runs resolved are never measured here.
     */
    private void measureWidgets(ConstraintWidgetContainer layout){
        int childCount = layout.mChildren.size();
        boolean optimize = layout.optimizeFor(Optimizer.OPTIMIZATION_GRAPH);
        Measurer measurer=  layout.getMeasurer();
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget widget = layout.mChildren.get(i);
            if (widget instanceof Guideline) {
                continue;
            }
            if (widget instanceof Barrier) {
                continue;
            }
            if (widget.isInVirtualLayout()) {
                continue;
            }
            // Both runs must exist and both dimensions must already be resolved by the graph for
            // the widget to be left alone.
            if (optimize && widget.horizontalRun!=null && widget.verticalRun!=null &&
            widget.horizontalRun.isDimensionResolved() && widget.verticalRun.isDimensionResolved()){
                continue;
            }
            ConstraintWidget.DimensionBehaviour horizontalBehavior = widget.getDimensionBehaviour(0);
            ConstraintWidget.DimensionBehaviour verticalBehavior = widget.getDimensionBehaviour(1);
            // widgets left out here are sized later, after the first solver pass
            boolean skip = horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.mMatchConstraintDefaultWidth != ConstraintWidget.MATCH_CONSTRAINT_WRAP
                    && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.mMatchConstraintDefaultHeight != ConstraintWidget.MATCH_CONSTRAINT_WRAP;
            // Under OPTIMIZATION_DIRECT, more widgets are deferred: a single spread MATCH_CONSTRAINT
            // side outside a horizontal chain, or any MATCH_CONSTRAINT side with a ratio.
            if (!skip && layout.optimizeFor(Optimizer.OPTIMIZATION_DIRECT) && !(widget instanceof VirtualLayout)) {
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && widget.mMatchConstraintDefaultWidth == ConstraintWidget.MATCH_CONSTRAINT_SPREAD
                        && verticalBehavior != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && !widget.isInHorizontalChain()) {
                    skip = true;
                }
                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && widget.mMatchConstraintDefaultHeight == ConstraintWidget.MATCH_CONSTRAINT_SPREAD
                        && horizontalBehavior != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && !widget.isInHorizontalChain()) {
                    skip = true;
                }
                if ((horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                        || verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                        && widget.mDimensionRatio > 0) {
                    skip = true;
                }
            }
            // Widgets still in play here are measured for their own size, without any size imposed
            // by constraints.
            if (!skip) {
                measureWidget(measurer, widget, Measure.SELF_DIMENSIONS );
            }
        }
        // didMeasures is called once after the loop, even when no child was measured.
        measurer.didMeasures();
    }
    /**
     * Sets the container to the given size and runs one solver pass numbered pass. The minimums
     * are cleared while width and height are set, so the given size is applied as passed, and are
     * then restored.
     */
    private void runPass(ConstraintWidgetContainer layout, String debugName, int pass,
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
     * Returns 0 on every path; the results are left on the container and its children.
     */
    public long measure(ConstraintWidgetContainer layout, int optimizationLevel,
                        int paddingX, int paddingY, int parentWidthMode, int parentWidthSize,
                        int parentHeightMode, int parentHeightSize,
                        int lastMeasureWidth, int lastMeasureHeight) {
        Measurer measurer =  layout.getMeasurer();
        int childCount = layout.mChildren.size();
        int startingWidth = layout.getWidth();
        int startingHeight = layout.getHeight();
        // Wrap optimization also enables the graph path, because optimize is true whenever
        // optimizeWrap is.
        boolean optimizeWrap = Optimizer.enabled(optimizationLevel, Optimizer.OPTIMIZATION_GRAPH_WRAP);
        boolean optimize = optimizeWrap || Optimizer.enabled(optimizationLevel, Optimizer.OPTIMIZATION_GRAPH);
        // One child in a horizontal or vertical chain, or one VirtualLayout, turns the graph path
        // off for the whole container.
        if (optimize) {
            for (int i = 0; i < childCount; i++) {
                ConstraintWidget widget = layout.mChildren.get(i);
                boolean horizontalMatchConstraints = (widget.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT);
                boolean verticalMatchConstraints = (widget.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT);
                boolean ratioFixed = horizontalMatchConstraints && verticalMatchConstraints && widget.getDimensionRatio() > 0;
                if (widget.isInHorizontalChain() && (ratioFixed)) {
                    optimize = false;
                    break;
                }
                if (widget.isInVerticalChain() && (ratioFixed)) {
                    optimize = false;
                    break;
                }
                if (widget instanceof VirtualLayout ||
                widget.isInHorizontalChain() ||
                        widget.isInVerticalChain()) {
                    optimize = false;
                    break;
                }
            }
        }
        // The direct path needs the graph path and either both parent modes EXACTLY or wrap
        // optimization. For example, width EXACTLY and height not EXACTLY, with wrap off, gives
        // false.
        boolean allSolved = optimize && ((parentWidthMode == BasicMeasure.EXACTLY
                && parentHeightMode == BasicMeasure.EXACTLY)
                    || optimizeWrap);
        int startWidth = 0;
        int startHeight = 0;
        boolean done = false;
        int solvedDimensions = 0;
        if (allSolved) {
            // The start size is capped at the container's maximum: a maximum of 500 with a parent
            // of 720 gives 500.
            startWidth = Math.min(layout.getMaxWidth(), parentWidthSize);
            startHeight = Math.min(layout.getMaxHeight(), parentHeightSize);
            if (parentWidthMode == BasicMeasure.EXACTLY && layout.getWidth()
                    != startWidth) {
                layout.setWidth(startWidth);
                // The graph is invalidated after a size change so the next direct measure starts
                // from the new size.
                layout.invalidateGraph();
            }
            if (parentHeightMode == BasicMeasure.EXACTLY && layout.getHeight()
                    != startHeight) {
                layout.setHeight(startHeight);
                layout.invalidateGraph();
            }
            // With both sides exact, one direct measure covers both dimensions. Otherwise setup
            // runs first and each exact side is solved on its own, with the results combined by
            // AND.
            if (parentWidthMode == BasicMeasure.EXACTLY && parentHeightMode == BasicMeasure.EXACTLY) {
                done = layout.directMeasure(optimizeWrap);
                solvedDimensions = 2;
            } else {
                boolean valid = layout.directMeasureSetup(optimizeWrap);
                if (parentWidthMode == BasicMeasure.EXACTLY) {
                    valid &= layout.directMeasureWithOrientation(optimizeWrap, 0);
                    // solvedDimensions counts only exact sides here, so it ends at 0 or 1 on this
                    // branch.
                    solvedDimensions++;
                }
                if (parentHeightMode == BasicMeasure.EXACTLY) {
                    valid &= layout.directMeasureWithOrientation(optimizeWrap, 1);
                    solvedDimensions++;
                }
                done = valid;
            }
            // Solved runs are copied back to the widgets only when the direct measure reported
            // success.
            if (done) {
                layout.updateFromRuns(parentWidthMode == BasicMeasure.EXACTLY,
                        parentHeightMode == BasicMeasure.EXACTLY);
            }
        }
        // The fallback runs unless both dimensions were solved directly. For example, exact width
        // with wrap optimization gives solvedDimensions 1, so it runs even when done is true.
        if (!done || solvedDimensions != 2) {
            // The optimization level is saved here and set back once the fallback has finished.
            int originalPasses = layout.getOptimizationLevel();
            if (childCount > 0) {
                measureWidgets(layout);
            }

            // Runs even with no children: it still clears the list and invalidates the container's
            // graph.
            collectMatchConstrained(layout);
            int prevWidth;
            // The count is fixed before the first pass, and both rounds visit only these widgets.
            final int matchConstrainedWidgets = measuredWidgets.size();
            if (childCount > 0) {
                // The first pass uses the container's size at entry, not the capped start size
                // from the direct path.
                runPass(layout, "First pass", 0, startingWidth, startingHeight);
            }
            if (matchConstrainedWidgets > 0) {
                // Only a wrap-content container side lets a child's right or bottom edge raise
                // maxW or maxH.
                boolean hasWrapContent = layout.getHorizontalDimensionBehaviour()== ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                boolean hasWrapContentY = layout.getVerticalDimensionBehaviour()== ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

                int remeasure = 0;
                // maxW and maxH start from the larger of the current size and the constructor
                // container's minimum.
                int maxW = Math.max(layout.getWidth(), this.layout.getMinWidth());
                int maxH = Math.max(layout.getHeight(), this.layout.getMinHeight());

                // Virtual layouts are measured first, in TRY_GIVEN_DIMENSIONS. Their changes and
                // solver requests count toward the first round's check below.
                for (int i = 0; i < matchConstrainedWidgets; i++) {
                    ConstraintWidget widget = measuredWidgets.get(i);

                    if (widget instanceof VirtualLayout) {
                        prevWidth = widget.getWidth();
                        int prevHeight = widget.getHeight();
                        boolean needSolverPass = measureWidget(measurer,
                                widget,Measure.TRY_GIVEN_DIMENSIONS);
                        remeasure += needSolverPass ? 1 : 0;
                        int w = widget.getWidth();
                        int h = widget.getHeight();
                        if (w != prevWidth) {
                            widget.setWidth(w);
                            if (hasWrapContent && widget.getRight() > maxW) {
                                // The new extent is the child's right edge plus its right margin,
                                // kept only if it beats the current maxW.
                                maxW = Math.max(maxW, widget.getRight() +
                                        widget.getAnchor(ConstraintAnchor.Type.RIGHT).getMargin());
                            }
                            remeasure++;
                        }
                        if (h != prevHeight) {
                            widget.setHeight(h);
                            if (hasWrapContentY && widget.getBottom() > maxH) {
                                maxH = Math.max(maxH, widget.getBottom() +
                                        widget.getAnchor(ConstraintAnchor.Type.BOTTOM).getMargin());
                            }
                            remeasure++;
                        }
                        VirtualLayout hw = (VirtualLayout) widget;
                        // A VirtualLayout that asks for a solver pass adds one more to the count
                        // for the first round.
                        remeasure += hw.needSolverPass() ? 1 : 0;
                    }
                }

                // At most two rounds: TRY_GIVEN_DIMENSIONS, then USE_GIVEN_DIMENSIONS. A round with
                // any change runs a pass numbered 1 or 2, and a round with none ends the loop.
                final int iterations = 2;
                for (int j = 0; j < iterations; j++) {
                    for (int i = 0; i < matchConstrainedWidgets; i++) {
                        ConstraintWidget widget = measuredWidgets.get(i);
                        // Non-virtual helpers, guidelines, GONE widgets, widgets already resolved
                        // on the direct path, and virtual layouts (already measured) are skipped
                        // in both rounds.
                        if ((widget instanceof Helper)
                                && !(widget instanceof VirtualLayout)) {
                            continue;
                        }
                        if ((widget instanceof Guideline)) {
                            continue;
                        }
                        if (widget.getVisibility() == ConstraintWidget.GONE) {
                            continue;
                        }
                        if (allSolved && widget.horizontalRun.isDimensionResolved()
                                && widget.verticalRun.isDimensionResolved()) {
                            continue;
                        }
                        if (widget instanceof VirtualLayout) {
                            continue;
                        }
                        prevWidth = widget.getWidth();
                        int prevHeight = widget.getHeight();
                        int baseline = widget.getBaselineDistance();
                        // Round 0 lets the measurer try the solved size, and round 1 makes it use
                        // that size.
                        int mode = j == 1 ? Measure.USE_GIVEN_DIMENSIONS
                                : Measure.TRY_GIVEN_DIMENSIONS;
                        boolean needSolverPass = measureWidget(measurer, widget,mode);
                        remeasure += needSolverPass ? 1 : 0;
                        int w = widget.getWidth();
                        int h = widget.getHeight();
                        if (w != prevWidth) {
                            widget.setWidth(w);
                            if (hasWrapContent && widget.getRight() > maxW) {
                                maxW = Math.max(maxW, widget.getRight()
                                        + widget.getAnchor(ConstraintAnchor.Type.RIGHT).getMargin());
                            }
                            remeasure++;
                        }
                        if (h != prevHeight) {
                            widget.setHeight(h);
                            if (hasWrapContentY && widget.getBottom() > maxH) {
                                maxH = Math.max(maxH, widget.getBottom()
                                        + widget.getAnchor(ConstraintAnchor.Type.BOTTOM).getMargin());
                            }
                            remeasure++;
                        }
                        // A moved baseline alone is enough to request another pass, even when
                        // width and height are unchanged.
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
                    // The counter is reset so the second round counts only its own changes.
                    // Virtual-layout changes made before the loop count toward the first round
                    // only.
                    remeasure = 0;
                }
            }
            layout.setOptimizationLevel(originalPasses);
        }

        return 0;
    }
    /**
     * Clears measuredWidgets and adds every child with at least one MATCH_CONSTRAINT side, helpers
     * and guidelines included; the re-measure rounds skip those. Invalidating the graph afterwards
     * makes the next layout rebuild it.
     */
    public void collectMatchConstrained(ConstraintWidgetContainer layout) {
        measuredWidgets.clear();
        int widgets = layout.mChildren.size();
        for (int i = 0; i < widgets; i++) {
            ConstraintWidget widget = layout.mChildren.get(i);
            boolean horizontalMatchConstraints =
                    widget.getHorizontalDimensionBehaviour()== ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
            boolean verticalMatchConstraints =
                    widget.getVerticalDimensionBehaviour()== ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
            if ( horizontalMatchConstraints || verticalMatchConstraints) {
                measuredWidgets.add(widget);
            }
        }
        layout.invalidateGraph();
    }

}
