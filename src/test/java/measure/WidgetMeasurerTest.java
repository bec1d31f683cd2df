package measure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widgets.LayoutWidget;
import widgets.LayoutWidget.SizeBehavior;
import widgets.WidgetContainer;

public class WidgetMeasurerTest {

    /** Sizes a child from its content; a match-constraint child takes the container's size. */
    private static final class ContentMeasurer implements WidgetMeasurer.Measurer {
        final Map<LayoutWidget, int[]> content = new HashMap<>();
        final List<String> calls = new ArrayList<>();
        final Map<LayoutWidget, Integer> firstPass = new HashMap<>();
        WidgetContainer container;

        @Override
        public void endPass() {
            calls.add("endPass");
        }

        @Override
        public void measure(LayoutWidget widget, WidgetMeasurer.Measure measure) {
            calls.add("measure " + content.get(widget)[2]);
            firstPass.putIfAbsent(widget, measure.measurePass);
            if (measure.horizontalBehavior == SizeBehavior.MATCH_CONSTRAINT) {
                measure.measuredWidth = container.getWidth();
                measure.measuredHeight = container.getHeight();
            } else if (measure.horizontalBehavior == SizeBehavior.FIXED) {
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
        WidgetContainer container = new WidgetContainer(SizeBehavior.WRAP_CONTENT, SizeBehavior.WRAP_CONTENT, measurer);
        measurer.container = container;
        LayoutWidget fixed = child(measurer, container, SizeBehavior.FIXED, 0, 0, 0);
        fixed.setWidth(100);
        fixed.setHeight(40);
        LayoutWidget wrap = child(measurer, container, SizeBehavior.WRAP_CONTENT, 60, 20, 1);
        LayoutWidget match = child(measurer, container, SizeBehavior.MATCH_CONSTRAINT, 0, 0, 2);

        new WidgetMeasurer(container).measure(container, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        assertEquals(List.of("measure 0", "measure 1", "endPass", "measure 2", "measure 2"), measurer.calls);
        assertEquals(List.of(100, 40, 60, 20, 100, 40), List.of(fixed.getWidth(), fixed.getHeight(), wrap.getWidth(),
                wrap.getHeight(), match.getWidth(), match.getHeight()));
        assertEquals(List.of(WidgetMeasurer.Measure.MODE_DEFAULT, WidgetMeasurer.Measure.MODE_DEFAULT,
                WidgetMeasurer.Measure.MODE_MATCH), List.of(measurer.firstPass.get(fixed), measurer.firstPass.get(wrap),
                measurer.firstPass.get(match)));
        assertEquals(100, container.getWidth());
    }

    private static LayoutWidget child(ContentMeasurer measurer, WidgetContainer container, SizeBehavior behavior,
                                      int width, int height, int index) {
        LayoutWidget widget = new LayoutWidget(behavior, behavior);
        measurer.content.put(widget, new int[]{width, height, index});
        container.children.add(widget);
        return widget;
    }
}
