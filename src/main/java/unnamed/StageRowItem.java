package unnamed;

public final class StageRowItem extends Component {

    private final boolean favorite;
    private ScreenView stageData;

    public StageRowItem(ScreenView stage, String name, boolean favorite) {
        super(name);

        stageData = stage;
        this.favorite = favorite;
    }

    private OverlayLayoutData passedStyle;

    public LayoutData getLayoutData() {
        // With bars on top, one OverlayLayoutData is built lazily and reused; favourites align to
        // START, the rest to END.
        if (stageData.barsOnTop) {
            if (passedStyle == null) {
                passedStyle = new OverlayLayoutData(
                        favorite ? Alignment.START : Alignment.END,
                        FixedPointMath.scaleUnit, -1);
            }
            return passedStyle;
        }

        return favorite ? BarRegions.TOP : BarRegions.BOTTOM;
    }

    public Layout getLayout() {
        return OverlayLayout.INSTANCE;
    }
}
