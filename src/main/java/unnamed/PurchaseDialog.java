package unnamed;

public class PurchaseDialog {
	/**
	 * Each row is one item, indexed in step with itemCodes and promptTexts. Column 0 becomes
	 * counter.total, columns 1 and 2 go to fillMessage, and a 1 in column 3 marks the counter as
	 * one-time (counter.repeating: kept once rewarded).
	 */
	public static final int[][] itemTable = { { 4, 0, 0, 1 }, { 2, 5, 1, 0 }, { 2, 13, 2, 1 }, { 2, 1, 3, 0 } };

	public static byte[] scratchBytes = new byte[4];

	public static final String[] itemCodes = { "01", "02", "03", "04" };

	/**
	 * Each row holds four text pieces for one item, in the same index order as itemTable and
	 * itemCodes.
	 */
	public static final String[][] promptTexts = {
        {"\u706b\u7206\u6fc0\u70c8\u7684\u6218\u6597\uff0c\u5de8\u5927\u800c\u53c8\u5f3a\u52b2\u7684Boss\u5728\u7b49\u7740\u4f60\u6311\u6218\u3002\u672c\u6e38\u620f\u4e00\u6b21\u6027\u6536\u8d39", "\u5143\uff0c\u4e4b\u540e\u518d\u65e0\u5176\u4ed6\u5f3a\u5236\u8ba1\u8d39\uff0c\u9700\u53d1\u9001", "\u6761\u77ed\u4fe1\uff0c", "\u5143/\u6761\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u4ed8\u8d39\u540e\u53ef\u7ee7\u7eed\u672c\u6b21\u6e38\u620f\uff08share.example\u6fc0\u6d3b\u5206\u4eab\uff09\u3002\u662f\u5426\u53d1\u9001\uff1f" },
        {"\u6539\u9020\u673a\u4f53\u8d44\u91d1\u4e0d\u8db3\uff1f\u53d1\u9001\u77ed\u4fe1\uff0c\u8f7b\u677e\u8d5a\u53d6\u5927\u628a\u6e38\u620f\u5e01\u5427\uff0c\u4e00\u6b21\u4ed8\u8d39\uff0c\u83b7\u53d610000\u6e38\u620f\u5e01\uff0c\u4ece\u6b64\u8170\u7f20\u4e07\u8d2f\u3002\u672c\u670d\u52a1\u6536\u8d39", "\u5143\uff0c\u9700\u53d1\u9001", "\u6761\u77ed\u4fe1\uff0c", "\u5143/\u6761\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u4ed8\u8d39\u540e\u53ef\u7ee7\u7eed\u672c\u6b21\u6e38\u620f\uff08share.example\u6fc0\u6d3b\u5206\u4eab\uff09\u3002\u662f\u5426\u53d1\u9001\uff1f" },
        {"\u8d2d\u4e70\u53cc\u500d\u91d1\u94b1\u5956\u52b1\u3002\u53d1\u9001\u77ed\u4fe1\uff0c\u8fc7\u5173\u7edf\u8ba1\u7684\u91d1\u94b1\u5956\u52b1\u7ffb\u500d\u3002\u53ea\u9700\u8d2d\u4e70\u4e00\u6b21\uff0c\u6240\u6709\u5173\u5361\u7684\u91d1\u94b1\u7edf\u8ba1\u90fd\u7ffb\u500d\u3002\u672c\u670d\u52a1\u6536\u8d39", "\u5143\uff0c\u9700\u53d1\u9001", "\u6761\u77ed\u4fe1\uff0c", "\u5143/\u6761\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u4ed8\u8d39\u540e\u53ef\u7ee7\u7eed\u672c\u6b21\u6e38\u620f\uff08share.example\u6fc0\u6d3b\u5206\u4eab\uff09\u3002\u662f\u5426\u53d1\u9001\uff1f" },
        {"\u539f\u5730\u590d\u6d3b\uff0c\u751f\u547d\u6570\uff0c\u8840\u91cf\u5168\u90e8\u56de\u6ee1\u3002\u672c\u670d\u52a1\u6536\u8d39", "\u5143\uff0c\u8d2d\u4e70\u4e00\u6b21\uff0c\u9700\u53d1\u9001", "\u6761\u77ed\u4fe1\uff0c", "\u5143/\u6761\uff0c\u4e0d\u542b\u901a\u4fe1\u8d39\uff0c\u4ed8\u8d39\u540e\u53ef\u7ee7\u7eed\u672c\u6b21\u6e38\u620f\uff08share.example\u6fc0\u6d3b\u5206\u4eab\uff09\u3002\u662f\u5426\u53d1\u9001\uff1f" } };
	public static final String[] sentTexts = { "\u60a8\u5df2\u53d1\u9001", "\u6761\u3002" };

	/**
	 * All items share one dialog. Each openPurchase call overwrites its counter, so a reference
	 * returned earlier now shows the latest item.
	 */
	static private SmsDialog dialog = new SmsDialog();

	// Fills the shared dialog with the data of the given item and returns it
	public static SmsDialog openPurchase(int index) {
		// The index must be 0 to 3, or the table lookups throw ArrayIndexOutOfBoundsException. The
		// counter fields are set first because the counter is then passed to fillMessage.
		dialog.counter.index = index;
		dialog.counter.repeating = itemTable[index][3] == 1;
		dialog.counter.total = itemTable[index][0];
		SmsCharger.getInstance().fillMessage(dialog.counter, itemTable[index][1], itemTable[index][2], itemCodes[index]);
		dialog.refresh();
		return dialog;
	}
}
