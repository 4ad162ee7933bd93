package unnamed;

import org.junit.Test;
import org.microemu.log.Logger;

/** Issue #4 job 3: title item 6 asks the host to open the "more games" address, which comes
 * from the More-Games-URL setting. */
public class MoreGamesTest {
	@Test
	public void titleItem6RequestsTheSetUrl() {
		final String url = "http://localhost:8080/more";
		System.setProperty("More-Games-URL", url);
		final StringBuffer log = new StringBuffer();
		Logger.addAppender(event -> log.append(event.getMessage()).append('\n'));
		GameDriver.toTitle(false);
		for (int i = 0; i < 6; i++) {
			GameDriver.press(GameDriver.RIGHT);
		}
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor("the host to show " + url, 5000, () -> log.toString().indexOf("URL: " + url) >= 0);
	}
}
