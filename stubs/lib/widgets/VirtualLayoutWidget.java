package widgets;

/** Stand-in for a constraint layout's virtual layout (see LayoutWidget). */
public class VirtualLayoutWidget extends WidgetHelper {

    public VirtualLayoutWidget(SizeBehavior horizontal, SizeBehavior vertical) {
        super(horizontal, vertical);
    }

    public boolean needsSolverPass() {
        return false;
    }
}
