/*
 * Holds the game's progress and tuning tables in static fields and saves them as one 48-byte
 * record in a MIDP RecordStore. packState and unpackState map the fields to and from saveBuffer in
 * one fixed order. save writes record 1, and load reads it back. If the store cannot be opened,
 * recreateStore builds a new store from freshly reset progress. The first four saved bytes belong
 * to PurchaseDialog.scratchBytes.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class SaveData
{
	/**
	 * totalMultiplier scales getUpgradeCost. Nothing in this class reads the other two
	 * multipliers.
	 */
	public static int totalMultiplier = 1;
	public static int extraMultiplier = 1;
	public static int bonusMultiplier = 1;

	/**
	 * Indexed as [type][level], with four types and four levels. For example, getUpgradeCost(1, 2)
	 * is 100 at the default multiplier of 1.
	 */
	public static final int[][] upgradeCosts = {
			{25, 30, 35, 40},
			{60, 80, 100, 120},
			{80, 100, 120, 140},
			{200, 200, 200, 200}
	};
	/**
	 * Each type has five amounts, one more than it has cost levels.
	 */
	public static final int[][] upgradeAmounts = {{4, 3, 2, 1, 1}, {20, 20, 20, 20, 20}, {10, 10, 10, 10, 10}, {1, 1, 1, 1, 1}};
	public static final int[][] levelValues = {{1000, 3000, 5000, 7000}, {1000, 3000, 5000, 7000}, {1000, 3000, 5000, 7000}, {1000, 3000, 5000, 7000}};
	public static final int[] maxLevels = {4, 4, 4, 4};
	public static final int[] levelBonuses = {1, 2, 3, 4};
	/**
	 * Indexed by upgradeLevels[0] in getCurrentPrice, so that level must stay between 0 and 3.
	 */
	public static final int[] prices = {100, 130, 160, 200};

	public static byte[] upgradeLevels = new byte[4];
	public static byte[] itemTypes = {1, 2, 3};
	public static byte selectedItem = 0;

	/**
	 * Twelve entries in the same order as medalMessages and the flags in medalsEarned.
	 */
	public static final String[] medalDescriptions = {
			"\u57ce\u5e02\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u5efa\u7b51\u4e2d\u7684\u6240\u6709\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u8857\u5934\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u884c\u8d70\u5728\u8857\u9053\u4e0a\u7684\u6240\u6709\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u98de\u884c\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u6240\u6709\u98de\u8247\u4e0a\u7684\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u55b7\u5c04\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u6240\u6709\u98de\u884c\u5668\u5175\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u7a7a\u6218\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u6240\u6709\u98de\u884c\u673a\u5668\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u9a91\u58eb\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u6240\u6709\u9a91\u6469\u6258\u8f66\u7684\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u4fdd\u62a4\u8005\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6ca1\u6709\u8bef\u6740\u4e00\u4e2a\u4eba\u8d28\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u5730\u9f20\u52cb\u7ae0\uff1a\u6d88\u706d\u5728\u6253\u5730\u9f20\u5956\u52b1\u5173 \u4e2d\u7684\u6240\u6709\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u98de\u98de\u52cb\u7ae0\uff1a\u6d88\u706d\u5728\u6253\u98de\u8247\u5956\u52b1\u5173\u4e2d\u7684\u6240\u6709\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u67aa\u624b\u52cb\u7ae0\uff1a\u6d88\u706d\u5728\u731c\u67aa\u4e0e\u7cd6\u5956\u52b1\u5173\u4e2d\u6240\u6709\u62ff\u67aa\u7684\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09",
			"\u6bc1\u706d\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6d88\u706d\u6240\u6709\u7684\u654c\u4eba\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff0c\u5956\u52b1\u5173\u9664\u5916\uff09",
			"\u82f1\u96c4\u52cb\u7ae0\uff1a\u5728\u4e00\u5173\u5185\u6ca1\u6709\u88ab\u654c\u4eba\u51fb\u4e2d\uff08\u6b64\u6210\u5c31\u53ea\u53ef\u83b7\u5f97\u4e00\u6b21\uff09"
	};

	public static final String[] medalMessages = {
			"\u6210\u529f\u6d88\u706d\u5efa\u7b51\u4e2d\u7684\u6240\u6709\u654c\u4eba\u83b7\u5f97\u57ce\u5e02\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u884c\u8d70\u5728\u8857\u9053\u4e0a\u7684\u6240\u6709\u654c\u4eba\u83b7\u5f97\u8857\u5934\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u6240\u6709\u98de\u8247\u4e0a\u7684\u654c\u4eba\u83b7\u5f97\u98de\u884c\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u6240\u6709\u98de\u884c\u5668\u5175\u83b7\u5f97\u55b7\u5c04\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u6240\u6709\u98de\u884c\u673a\u5668\u4eba\u83b7\u5f97\u7a7a\u6218\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u6240\u6709\u9a91\u6469\u6258\u8f66\u7684\u654c\u4eba\u83b7\u5f97\u9a91\u58eb\u52cb\u7ae0",
			"\u5728\u4e00\u5173\u5185\u6ca1\u6709\u8bef\u6740\u4e00\u4e2a\u4eba\u8d28\u83b7\u5f97\u4fdd\u62a4\u8005\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u5728\u6253\u5730\u9f20\u5956\u52b1\u5173\u4e2d\u7684\u6240\u6709\u654c\u4eba\u83b7\u5f97\u5730\u9f20\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u5728\u6253\u98de\u8247\u5956\u52b1\u5173\u4e2d\u7684\u6240\u6709\u654c\u4eba\u83b7\u5f97\u98de\u98de\u52cb\u7ae0",
			"\u6210\u529f\u6d88\u706d\u5728\u731c\u67aa\u4e0e\u7cd6\u5956\u52b1\u5173\u4e2d\u6240\u6709\u62ff\u67aa\u7684\u654c\u4eba\u83b7\u5f97\u67aa\u624b\u52cb\u7ae0",
			"\u6210\u529f\u5728\u4e00\u5173\u5185\u6d88\u706d\u6240\u6709\u7684\u654c\u4eba\u83b7\u5f97\u6bc1\u706d\u52cb\u7ae0",
			"\u6210\u529f\u5728\u4e00\u5173\u5185\u6ca1\u6709\u88ab\u654c\u4eba\u51fb\u4e2d\u83b7\u5f97\u82f1\u96c4\u52cb\u7ae0"
	};

	/**
	 * One flag byte per medal. These flags are saved and restored, and only resetProgress(true)
	 * clears them.
	 */
	public static final byte[] medalsEarned = new byte[12];
	public static int stage = 0;
	public static int score = 0;
	public static int money = 0;
	public static int lives = 3;
	public static int gems = 9;
	public static int gold = 9;
	public static int ammo = 3;
	/**
	 * The round counters are not part of the save record.
	 */
	public static int[] roundCounts = new int[3];
	public static int roundKills = 0;
	public static int roundHostages = 0;
	public static int roundHits = 0;
	// 4 payment bytes, 4 upgrade levels, 12 medal flags, then seven 4-byte ints
	public static byte[] saveBuffer = new byte[48];

	static String recordStoreName = "STELL_RECORD";

	/**
	 * type and level must each be between 0 and 3; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getUpgradeCost(int type, int level) {
		return upgradeCosts[type][level] * totalMultiplier;
	}

	public static final int getLevelValue(int type, int level) {
		// The level limit is maxLevels minus one. For type 0, level 2 gives 5000, but level 3
		// gives -1, so the last column of levelValues is never returned.
		if (level >= maxLevels[type] - 1) return -1;
		return levelValues[type][level];
	}

	public static final int getDefaultLimit() {
		return 200;
	}

	public static int getCurrentPrice() {
		return prices[upgradeLevels[0]];
	}

	/**
	 * Gems and gold stop at 99, and ammo stops at 9.
	 */
	public static void addGem() {
		if (gems < 99) gems++;
	}

	public static void addGold() {
		if (gold < 99) gold++;
	}

	public static void addAmmo() {
		if (ammo < 9) ammo++;
	}

	/**
	 * Passing true also clears the payment bytes and the medals. Passing false keeps them. Both
	 * cases reset the upgrade levels, stage, score, money, resources and the buffer, but leave the
	 * round counters alone.
	 */
	public static void resetProgress(boolean resetAll) {
		if (resetAll) {
			for (int idx = 0; idx < 4; idx++)
				PurchaseDialog.scratchBytes[idx] = 0;
		}
		for (int idx = 0; idx < 4; idx++)
			upgradeLevels[idx] = 0;

		if (resetAll) {
			for (int idx = 0; idx < 12; idx++)
				medalsEarned[idx] = 0;
		}
		stage = 0;
		score = 0;
		money = 0;
		resetResources();

		for (int idx = 0; idx < 48; idx++)
			saveBuffer[idx] = 0;
	}

	public static void resetResources() {
		lives = 3;
		gems = 9;
		gold = 9;
		ammo = 3;
	}

	public static void resetRoundStats() {
		roundKills = 0;
		roundHostages = 0;
		roundHits = 0;
	}

	// big-endian
	public static int readInt(byte[] buf, int offset) {
		return (buf[offset] << 24) +
				((buf[offset + 1] & 0xFF) << 16) +
				((buf[offset + 2] & 0xFF) << 8) +
				(buf[offset + 3] & 0xFF);
	}

	// big-endian
	public static void writeInt(int val, byte[] buf, int offset) {
		// The arithmetic shift copies the sign bit, but the cast keeps only the low 8 bits. So -2
		// is written as FF FF FF FE, which readInt turns back into -2.
		buf[offset] = (byte)((val & ~0x00FFFFFF) >> 24);
		buf[offset + 1] = (byte)((val & 0x00FF0000) >> 16);
		buf[offset + 2] = (byte)((val & 0x0000FF00) >> 8);
		buf[offset + 3] = (byte)(val & 0x000000FF);
	}

	/**
	 * The offsets are 0 for the payment bytes, 4 for the upgrades, 8 for the medals, then 20, 24,
	 * 28, 32, 36, 40 and 44 for stage, score, money, lives, gems, gold and ammo, ending at 48.
	 * This order must match unpackState exactly. A new field also needs a larger buffer and
	 * updated 48 literals here and in load, save and recreateStore.
	 */
	private static void packState() {
		int offset = 0;

		System.arraycopy(PurchaseDialog.scratchBytes, 0, saveBuffer, offset, 4);
		offset += 4;

		System.arraycopy(upgradeLevels, 0, saveBuffer, offset, 4);
		offset += 4;

		System.arraycopy(medalsEarned, 0, saveBuffer, offset, 12);
		offset += 12;

		byte[] intBuf = new byte[4];

		writeInt(stage, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;

		writeInt(score, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;

		writeInt(money, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;

		writeInt(lives, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;

		writeInt(gems, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;

		writeInt(gold, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;

		writeInt(ammo, intBuf, 0);
		System.arraycopy(intBuf, 0, saveBuffer, offset, 4);
		offset += 4;
	}

	/**
	 * Restored values are not range-checked. getCurrentPrice then indexes prices with
	 * upgradeLevels[0].
	 */
	private static void unpackState() {
		int offset = 0;

		System.arraycopy(saveBuffer, offset, PurchaseDialog.scratchBytes, 0, 4);
		offset += 4;

		System.arraycopy(saveBuffer, offset, upgradeLevels, 0, 4);
		offset += 4;

		System.arraycopy(saveBuffer, offset, medalsEarned, 0, 12);
		offset += 12;

		byte[] intBuf = new byte[4];

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		stage = readInt(intBuf, 0);
		offset += 4;

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		score = readInt(intBuf, 0);
		offset += 4;

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		money = readInt(intBuf, 0);
		offset += 4;

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		lives = readInt(intBuf, 0);
		offset += 4;

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		gems = readInt(intBuf, 0);
		offset += 4;

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		gold = readInt(intBuf, 0);
		offset += 4;

		System.arraycopy(saveBuffer, offset, intBuf, 0, 4);
		ammo = readInt(intBuf, 0);
		offset += 4;
	}

	public static void load() {
		RecordStore store = null;
		try {
			// When the store does not exist, recreateStore(false) creates it without deleting
			// first.
			store = RecordStore.openRecordStore(recordStoreName, false);
		} catch (Exception ex) {
			recreateStore(false);
			return;
		}

		try {
			byte[] record = store.getRecord(1);
			// Closed first, so a short record leaves no open store to block the delete.
			store.closeRecordStore();
			// A record shorter than 48 bytes makes this copy throw. The catch then deletes the
			// store and recreates it, which resets all progress, including the medals.
			System.arraycopy(record, 0, saveBuffer, 0, 48);
			unpackState();
		} catch (Exception ex) {
			// A missing record leaves the store open, which would block the delete. A short record
			// has closed it already.
			try {
				store.closeRecordStore();
			} catch (Exception closed) {
			}
			recreateStore(true);
			ex.printStackTrace();
		}
	}

	/**
	 * If the store cannot be opened, recreateStore resets every field and stores that reset state,
	 * so the in-memory progress is not written.
	 */
	public static void save() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(recordStoreName, false);
		} catch (Exception ex) {
			recreateStore(false);
			return;
		}

		try {
			packState();
			// Record 1 is the record that recreateStore added as the first record of a new store.
			store.setRecord(1, saveBuffer, 0, 48);
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A failed delete is printed and ignored. resetProgress(true) runs before the new record is
	 * packed, so the stored record always holds the reset values.
	 */
	public static void recreateStore(boolean deleteFirst) {
		if (deleteFirst) {
			try {
				RecordStore.deleteRecordStore(recordStoreName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		resetProgress(true);

		try {
			RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
			packState();
			store.addRecord(saveBuffer, 0, 48);
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
