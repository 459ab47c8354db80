package unnamed;

final class FrameTicker implements Task {
	private Animation animation;

	FrameTicker(Animation a) {
		this.animation = a;
	}

	/**
	 * The first active tick only records the start time. Later ticks advance one frame once more
	 * than the frame interval has passed. Once the animation stops running, the ticker is cleared
	 * and true ends the task.
	 */
	public final boolean tick() {
		if (this.animation.isVisible()) {
			if (Animation.getStartTime(this.animation) == 0) {
				Animation.setStartTime(this.animation, System.currentTimeMillis());
			} else if ((System.currentTimeMillis() - Animation.getStartTime(this.animation)) >
					Animation.getFrameInterval(this.animation)) {
				Animation.setStartTime(this.animation, System.currentTimeMillis());
				Animation.getFrameSource(this.animation).nextFrame();
				this.animation.refresh();
			}
		}

		if (!this.animation.isAttached()) {
			Animation.setTicker(this.animation, null);
			return true;
		} else {
			return false;
		}
	}
}
