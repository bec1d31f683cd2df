/*
 * Checks the order in which WidgetMeasurer sizes the children of a constraint-layout container
 * with optimisations turned off. ContentMeasurer is the container's Measurer. It records each
 * measure call (by the child's index) and each didMeasures call, keeps the strategy each child was
 * first measured with, and answers with a fixed size, a content size or the container's size.
 * child builds each widget and registers its content size and index with the measurer, and the
 * single test asserts the call order, the resulting sizes and the first strategies.
 */
package measure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Optimizer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

public class WidgetMeasurerTest {

    /** Sizes a child from its content; a match-constraint child takes the container's size. */
    private static final class ContentMeasurer implements BasicMeasure.Measurer {
        /**
         * Holds, for each child, the content width, the content height and an index used to name
         * the child in calls.
         */
        final Map<ConstraintWidget, int[]> content = new HashMap<>();
        final List<String> calls = new ArrayList<>();
        /**
         * putIfAbsent keeps later measure passes from overwriting the strategy of the first one.
         */
        final Map<ConstraintWidget, Integer> firstPass = new HashMap<>();
        /**
         * Set by the test after construction; measure reads the container's current size for
         * match-constraint children.
         */
        ConstraintWidgetContainer container;

        @Override
        public void didMeasures() {
            calls.add("didMeasures");
        }

        @Override
        public void measure(ConstraintWidget widget, BasicMeasure.Measure measure) {
            calls.add("measure " + content.get(widget)[2]);
            firstPass.putIfAbsent(widget, measure.measureStrategy);
            // Only the horizontal behaviour is checked, which works because child gives each
            // widget the same behaviour on both axes.
            if (measure.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT) {
                // A match child is measured after the first solver pass, when the container has
                // already wrapped to 100 by 40, so it gets that size.
                measure.measuredWidth = container.getWidth();
                measure.measuredHeight = container.getHeight();
            } else if (measure.horizontalBehavior == DimensionBehaviour.FIXED) {
                measure.measuredWidth = measure.horizontalDimension;
                measure.measuredHeight = measure.verticalDimension;
            } else {
                measure.measuredWidth = content.get(widget)[0];
                measure.measuredHeight = content.get(widget)[1];
            }
        }
    }

    @Test
    public void fixedAndWrapChildrenAreSizedFirstAndMatchConstraintOnesAfterTheFirstSolverPass() {
        ContentMeasurer measurer = new ContentMeasurer();
        ConstraintWidgetContainer container = new ConstraintWidgetContainer();
        container.setHorizontalDimensionBehaviour(DimensionBehaviour.WRAP_CONTENT);
        container.setVerticalDimensionBehaviour(DimensionBehaviour.WRAP_CONTENT);
        container.setOptimizationLevel(Optimizer.OPTIMIZATION_NONE);
        container.setMeasurer(measurer);
        // Must be set before measuring, because match-constraint children read the container's
        // size.
        measurer.container = container;
        ConstraintWidget fixed = child(measurer, container, DimensionBehaviour.FIXED, 0, 0, 0);
        fixed.setWidth(100);
        fixed.setHeight(40);
        ConstraintWidget wrap = child(measurer, container, DimensionBehaviour.WRAP_CONTENT, 60, 20, 1);
        ConstraintWidget match = child(measurer, container, DimensionBehaviour.MATCH_CONSTRAINT, 0, 0, 2);

        new WidgetMeasurer(container).measure(container, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // The fixed and wrap children (indexes 0 and 1) are measured first, then didMeasures is
        // called, and only then the match child (index 2).
        assertEquals(List.of("measure 0", "measure 1", "didMeasures", "measure 2"), measurer.calls);
        // The container wraps to its largest child, 100 by 40, and the match child takes that
        // size.
        assertEquals(List.of(100, 40, 60, 20, 100, 40), List.of(fixed.getWidth(), fixed.getHeight(), wrap.getWidth(),
                wrap.getHeight(), match.getWidth(), match.getHeight()));
        // The fixed and wrap children are first asked for their own size, while the match child is
        // first asked to try given dimensions.
        assertEquals(List.of(BasicMeasure.Measure.SELF_DIMENSIONS, BasicMeasure.Measure.SELF_DIMENSIONS,
                BasicMeasure.Measure.TRY_GIVEN_DIMENSIONS), List.of(measurer.firstPass.get(fixed),
                measurer.firstPass.get(wrap), measurer.firstPass.get(match)));
        assertEquals(100, container.getWidth());
    }

    /** A child tied to the container's top left, or to all its sides when it matches constraints. */
    private static ConstraintWidget child(ContentMeasurer measurer, ConstraintWidgetContainer container,
                                          DimensionBehaviour behavior, int width, int height, int index) {
        ConstraintWidget widget = new ConstraintWidget();
        // Both axes get the same behaviour, which ContentMeasurer relies on.
        widget.setHorizontalDimensionBehaviour(behavior);
        widget.setVerticalDimensionBehaviour(behavior);
        widget.connect(ConstraintAnchor.Type.LEFT, container, ConstraintAnchor.Type.LEFT);
        widget.connect(ConstraintAnchor.Type.TOP, container, ConstraintAnchor.Type.TOP);
        // Connecting all four sides lets a match-constraint child stretch over the whole
        // container.
        if (behavior == DimensionBehaviour.MATCH_CONSTRAINT) {
            widget.connect(ConstraintAnchor.Type.RIGHT, container, ConstraintAnchor.Type.RIGHT);
            widget.connect(ConstraintAnchor.Type.BOTTOM, container, ConstraintAnchor.Type.BOTTOM);
        }
        measurer.content.put(widget, new int[]{width, height, index});
        container.add(widget);
        return widget;
    }
}
