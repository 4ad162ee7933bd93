package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the results rest on: rank from the score thresholds, kill and medal counting. */
public class ResultRulesTest {
	static StageScene field;

	@BeforeClass
	public static void start() {
		field = LevelStartTest.level0();
	}

	/** A round total: kills * 100 + roundKills + lives * 1000 + 2000. */
	static void score(int roundKills) {
		SaveData.stage = 0;
		SaveData.roundHits = 0;
		SaveData.roundKills = roundKills;
		field.computeScore();
	}

	@Test
	public void rankCPassesFromEightThousand() {
		score(0);
		int base = SaveData.roundHits;
		score(7999 - base);
		assertFalse(field.isPassed());
		score(8000 - base);
		assertTrue(field.isPassed());
	}

	@Test
	public void killsCountTowardsMedals() {
		field.resetStats();
		field.getPlayer().hit(10); // a hit loses the no-hit medal (slot 11)
		field.incTarget(1);
		field.incTarget(1);
		field.onEnemyKilled(null, 1);
		field.checkAchievements();
		assertEquals(0, field.achievementCount);
		field.onEnemyKilled(null, 1);
		field.checkAchievements();
		assertEquals(1, field.achievementCount);
		assertEquals(1, SaveData.medalsEarned[1]);
		assertEquals(0, SaveData.medalsEarned[11]);
	}
}
