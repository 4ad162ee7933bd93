/*
 * Runs the frame loop on its own thread until GameScreen reports an exit request. Each pass
 * renders and flushes, then waits so that the pass lasts about frameMillis. Timing lives in
 * GameScreen's lastTick and lastFrame fields, and with debugOverlay on the loop also derives fps
 * and frameLoad from them. When the loop ends, it stops the music and tells the MIDlet it is
 * destroyed.
 */
package unnamed;

final class GameLoop implements Runnable {
    private final GameScreen owner;
    
    GameLoop(final GameScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        System.currentTimeMillis();
        while (!GameScreen.isExitRequested(this.owner)) {
            // While the screen is hidden, passes skip both rendering and waiting.
            if (!GameScreen.isHidden(this.owner)) {
                try {
                    // lastFrame was stamped after the previous wait, so the next elapsed reading
                    // covers this pass's render time alone.
                    GameScreen.setLastTick(this.owner, GameScreen.getLastFrame(this.owner));
                    this.owner.renderFrame();
                    this.owner.flushGraphics();
                    if (GameScreen.paused) {
                        System.gc();
                    }
                    GameScreen.setLastFrame(this.owner, System.currentTimeMillis());
                    if (GameScreen.debugOverlay && GameScreen.getLastFrame(this.owner) != GameScreen.getLastTick(this.owner)) {
                        // fps is 1000 divided by the render time only, so 25 ms of work reads as
                        // 40; the inequality check avoids dividing by zero.
                        GameScreen.fps = 1000L / (GameScreen.getLastFrame(this.owner) - GameScreen.getLastTick(this.owner));
                    }
                    // With frameMillis 50, 30 ms of work sleeps for 20 ms; work at or over the
                    // budget, or a zero reading, instead yields for frameRate ms.
                    if (GameScreen.getLastFrame(this.owner) - GameScreen.getLastTick(this.owner) < GameScreen.frameMillis && GameScreen.getLastFrame(this.owner) - GameScreen.getLastTick(this.owner) > 0) {
                        Thread.sleep(GameScreen.frameMillis - GameScreen.getLastFrame(this.owner) + GameScreen.getLastTick(this.owner));
                    }
                    else {
                        for (long n = System.currentTimeMillis() + GameScreen.frameRate; System.currentTimeMillis() < n; Thread.yield()) {}
                    }
                    GameScreen.setLastFrame(this.owner, System.currentTimeMillis());
                    if (GameScreen.debugOverlay && GameScreen.getLastFrame(this.owner) != GameScreen.getLastTick(this.owner)) {
                        // frameLoad divides by the full pass including the wait, so it tracks the
                        // actual frame rate.
                        GameScreen.frameLoad = 1000L / (GameScreen.getLastFrame(this.owner) - GameScreen.getLastTick(this.owner));
                    }
                }
                catch (Exception ex) {
                    // A failing frame is printed and the loop carries on with the next pass.
                    ex.printStackTrace();
                }
            }
        }

        MusicPlayer.getInstance().stop();
        GameScreen.getInstance().getContext().getMidlet().notifyDestroyed();
    }
}
