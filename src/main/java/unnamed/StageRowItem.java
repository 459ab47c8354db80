package unnamed;

public final class StageRowItem extends Component2 {

    private final boolean favorite;
    private ScreenView stageData;

    public StageRowItem(ScreenView stage, String name, boolean favorite) {
        super(name);

        stageData = stage;
        this.favorite = favorite;
    }

    private AlignedContent passedStyle;

    public Content getContent() {
        // With bars on top, one AlignedContent is built lazily and reused; favourites align to
        // START, the rest to END.
        if (stageData.barsOnTop) {
            if (passedStyle == null) {
                passedStyle = new AlignedContent(
                        favorite ? Alignment.START : Alignment.END,
                        FixedPointMath.scaleUnit, -1);
            }
            return passedStyle;
        }

        return favorite ? ContentStyles.FAVORITE : ContentStyles.REGULAR;
    }

    public Layout getLayout() {
        return DarkTheme.INSTANCE;
    }
}
