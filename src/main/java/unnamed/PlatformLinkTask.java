/*
 * Asks the MIDlet platform to open the game URL held by SmsCharger, ignoring any exception it
 * throws.
 */
package unnamed;

class PlatformLinkTask
    implements Runnable {
  private final TitleScreen titleScreen;

  PlatformLinkTask(TitleScreen titleScreen) {
    this.titleScreen = titleScreen;
  }

  public void run() {
    try {
      GameScreen.getInstance().getContext().getMidlet().platformRequest(SmsCharger.
          getInstance().gameUrl);
    }
    catch (Exception e) {}
  }
}
