package unnamed;

final class BouncingAnimation implements Task {

    private TextItem target;
    private final int upperBound;
    private final int lowerBound;

    BouncingAnimation(final TextItem target, final int lowerBound, final int upperBound) {
        this.target = target;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /**
     * Reverses direction once textX is outside [lowerBound, upperBound]. Returns true once the
     * target is detached, so the worker drops the task.
     */
    public final boolean tick() {
        if (target.isVisible()) {

            // The check happens before stepping, so textX can pass a bound by one step before
            // turning.
            if ((target).textX < lowerBound || target.textX > upperBound) {
                target.scrollStep = -target.scrollStep;
            }

            target.textX += target.scrollStep;
            target.refresh();
        }

        if (target.isAttached()) {
            return false;
        } else {
            return true;
        }
    }
}
