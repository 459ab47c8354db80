package unnamed;

final class FrameTicker implements Task {
	private PictureButton animation;

	FrameTicker(PictureButton a) {
		this.animation = a;
	}

	/**
	 * The first active tick only records the start time. Later ticks advance one frame once more
	 * than the frame interval has passed. Once the animation is detached, the ticker is cleared
	 * and true ends the task.
	 */
	public final boolean tick() {
		if (this.animation.isVisible()) {
			if (PictureButton.getLastFrameTime(this.animation) == 0) {
				PictureButton.setLastFrameTime(this.animation, System.currentTimeMillis());
			} else if ((System.currentTimeMillis() - PictureButton.getLastFrameTime(this.animation)) >
					PictureButton.getFrameInterval(this.animation)) {
				PictureButton.setLastFrameTime(this.animation, System.currentTimeMillis());
				PictureButton.getFrameSource(this.animation).nextFrame();
				this.animation.refresh();
			}
		}

		if (!this.animation.isAttached()) {
			PictureButton.setTicker(this.animation, null);
			return true;
		} else {
			return false;
		}
	}
}
