package widgets;

/** Stand-in for a constraint layout's anchor: a side of a widget and its margin. */
public class WidgetAnchor {

    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM, BASELINE
    }

    private final int margin;

    WidgetAnchor(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }
}
