package unnamed;

import com.julian.game.StellMidlet;

/**
 * Stand-in for the outside SMS billing service, which cannot be had here. It fills the purchase
 * counter the way the project reads it and answers every purchase message as unpaid. Its
 * gameUrl ("more games") is read from the More-Games-URL JAD or system property, else this
 * machine.
 */
public class SmsCharger {
	static SmsCharger instance;

	public String gameUrl;

	public static SmsCharger getInstance() {
		if (instance == null) {
			instance = new SmsCharger();
		}
		return instance;
	}

	public SmsCharger() {
		if (StellMidlet.instance != null) {
			gameUrl = StellMidlet.instance.getAppProperty("More-Games-URL");
		}
		if (gameUrl == null) {
			gameUrl = System.getProperty("More-Games-URL");
		}
		if (gameUrl == null) {
			gameUrl = "http://localhost/";
		}
	}

	/**
	 * Type 0 counts one message per step of the variant's stride; any other type takes the whole
	 * total in one message. The code is the item's billing code.
	 */
	public void fillMessage(ProgressCounter counter, int type, int variant, String code) {
		counter.type = type;
		counter.variant = variant;
		counter.label = code;
	}

	/**
	 * Sends one purchase message for the counter and tells whether it was paid. No billing
	 * service is reachable, so nothing is ever paid.
	 */
	public boolean send(ProgressCounter counter) {
		return false;
	}
}
