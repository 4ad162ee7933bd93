/*
 * Checks scoring, medal and ammo rules directly on one level-0 field shared by all tests, calling
 * its methods instead of playing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules under the jobs: rank from the score thresholds, kill and medal counting, ammo use. */
public class ResultRulesTest {
	static StageScene field;

	@BeforeClass
	public static void start() {
		field = LevelStartTest.level0();
	}

	/** A round total: kills * 100 + roundKills + lives * 1000 + 2000. */
	static void score(int roundKills) {
		// The total is read back from roundHits, so it is cleared first.
		SaveData.stage = 0;
		SaveData.roundHits = 0;
		SaveData.roundKills = roundKills;
		field.computeScore();
	}

	@Test
	public void rankCPassesFromEightThousand() {
		score(0);
		int base = SaveData.roundHits;
		// If score(0) gives 3000, then score(4999) totals 7999 and must fail, while score(5000)
		// totals 8000 and must pass.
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
		// With two targets counted, one kill earns nothing; the second earns slot 1, while slot 11
		// stays unearned after the hit.
		assertEquals(0, field.achievementCount);
		field.onEnemyKilled(null, 1);
		field.checkAchievements();
		assertEquals(1, field.achievementCount);
		assertEquals(1, SaveData.medalsEarned[1]);
		assertEquals(0, SaveData.medalsEarned[11]);
	}

	@Test
	public void weaponsNeedTheirAmmo() {
		Hero hero = field.getPlayer();
		PlayTest.ready(hero);
		// With no gems or ammo, neither weapon raises its spawn count; one gem lets command 1
		// spawn one kind-15 sprite and uses the gem up.
		SaveData.gems = 0;
		SaveData.ammo = 0;
		int missiles = BattleSprite.spawnCounts[15], bombs = BattleSprite.spawnCounts[6];
		hero.handleCommand(1);
		hero.dropBomb();
		assertEquals(missiles, BattleSprite.spawnCounts[15]);
		assertEquals(bombs, BattleSprite.spawnCounts[6]);
		SaveData.gems = 1;
		hero.handleCommand(1);
		assertEquals(0, SaveData.gems);
		assertEquals(missiles + 1, BattleSprite.spawnCounts[15]);
	}
}
