package widgets;

/** Stand-in for a constraint layout's guideline widget (see LayoutWidget). */
public class GuidelineWidget extends LayoutWidget {

    public GuidelineWidget(SizeBehavior horizontal, SizeBehavior vertical) {
        super(horizontal, vertical);
    }
}
