package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;

import org.junit.Test;

/** A stage ranked D is retried with 是: the stage starts again with its round at zero. */
public class LevelRetryTest {
	@Test
	public void rankDRetryStartsTheRoundAgain() throws Exception {
		final StageScene field = LevelStartTest.level0();
		LevelStartTest.tutorial();
		field.transitionTo(3, 1); // the boss level that ends stage 1
		waitFor("level 3", 10000, () -> field.getLevelIndex() == 3 && field.getState() == 0);
		for (int i = 0; i < 11; i++)
			field.onEnemyKilled(null, 1);
		field.endStage(); // what the boss's fall does
		waitFor("the statistics page", 10000, () -> {
			if (active() instanceof DialogPanel)
				press(FIRE);
			return field.getState() == 3;
		});
		assertFalse(field.isPassed());
		press(FIRE);
		while (field.getState() == 7)
			press(FIRE);
		assertEquals(8, field.getState());
		press(FIRE); // 是
		java.lang.reflect.Field kills = StageScene.class.getDeclaredField("enemyKills");
		kills.setAccessible(true);
		assertEquals(0, kills.getInt(field));
		assertEquals(0, SaveData.roundHits + SaveData.roundKills + SaveData.roundHostages);
		assertEquals(0, field.achievementCount);
		waitFor("level 0 again", 10000, () -> field.getLevelIndex() == 0 && field.getState() == 0);
	}
}
