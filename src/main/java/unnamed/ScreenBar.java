package unnamed;

public final class ScreenBar extends Component {

    private final boolean top;
    private ScreenView screen;

    public ScreenBar(ScreenView screen, String name, boolean top) {
        super(name);

        this.screen = screen;
        this.top = top;
    }

    private OverlayLayoutData barsOnTopLayoutData;

    public LayoutData getLayoutData() {
        // With bars on top, one OverlayLayoutData is built lazily and reused; the top bar aligns
        // to START, the bottom bar to END.
        if (screen.barsOnTop) {
            if (barsOnTopLayoutData == null) {
                barsOnTopLayoutData = new OverlayLayoutData(
                        top ? Alignment.START : Alignment.END,
                        FixedPointMath.scaleUnit, -1);
            }
            return barsOnTopLayoutData;
        }

        return top ? BarRegions.TOP : BarRegions.BOTTOM;
    }

    public Layout getLayout() {
        return OverlayLayout.INSTANCE;
    }
}
