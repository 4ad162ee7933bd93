package unnamed;

/**
 * One purchase prompt: the item's counter and the texts shown for it.
 */
public class SmsDialog {
	public ProgressCounter counter = new ProgressCounter();
	public String message;
	public String detail;

	/**
	 * The message gives the price, the number of messages and the price of each; the detail
	 * gives the messages already sent.
	 */
	public void refresh() {
		String[] texts = PurchaseDialog.promptTexts[counter.index];
		message = new StringBuffer().append(texts[0]).append(counter.total).append(texts[1]).append(counter.getAmount()).append(texts[2]).append(counter.getStride()).append(texts[3]).toString();
		detail = new StringBuffer().append(PurchaseDialog.sentTexts[0]).append(counter.getRemainingSteps()).append(PurchaseDialog.sentTexts[1]).toString();
	}

	// Records one sent message
	public void markShown() {
		counter.advance();
		refresh();
	}
}
