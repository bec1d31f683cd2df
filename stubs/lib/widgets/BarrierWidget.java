package widgets;

/** Stand-in for a constraint layout's barrier widget (see LayoutWidget). */
public class BarrierWidget extends LayoutWidget {

    public BarrierWidget(SizeBehavior horizontal, SizeBehavior vertical) {
        super(horizontal, vertical);
    }
}
