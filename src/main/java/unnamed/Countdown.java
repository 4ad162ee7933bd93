package unnamed;

/**
 * Looping decoration sprite placed on its parent at (x, y); it animates itself on every tick.
 */
public class Countdown extends AnimatedSprite {
	public Countdown(AnimatedSprite sprite, int x, int y) {
		super(sprite);
		setPosition(x, y);
	}

	@Override
	public void onAttach() {
		animate();
	}
}
