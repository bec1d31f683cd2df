package widgets;

/** Stand-in for a constraint layout's helper widget (see LayoutWidget). */
public class WidgetHelper extends LayoutWidget {

    public WidgetHelper(SizeBehavior horizontal, SizeBehavior vertical) {
        super(horizontal, vertical);
    }
}
