package unnamed;

import com.julian.game.StellMidlet;

/**
 * Stand-in for the outside platform SDK, which cannot be had here. The game starts it once after
 * the music prompt; with no platform service to join, starting it does nothing.
 */
public class paiNet {
	private static paiNet instance = new paiNet();

	public static paiNet getInstance() {
		return instance;
	}

	public void initialize(StellMidlet midlet) {
	}
}
