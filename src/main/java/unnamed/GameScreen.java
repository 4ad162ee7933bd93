/*
 * Runs one full-screen game canvas that holds the current Scene, turns device input into queued
 * events and renders each frame. Input callbacks map key codes and push (kind, a, b) triples onto
 * a queue. renderFrame drains that queue into the scene's active entity, polls held keys, updates
 * and draws the scene, then copies the back buffer if there is one. start wires everything up: it
 * supplies the context that sizing and key mapping read, and it launches the game thread.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas {
    private long lastTick;
    private long lastFrame;
    public static long fps;
    public static long frameLoad;
    public static boolean debugOverlay = false;
    public static boolean running = true;
    public static boolean paused = false;
    public static long frameMillis = 50;
    public static int drawCalls;
    private static final GameScreen INSTANCE = new GameScreen();
    private Painter graphics;
    private GameContext midlet;
    private Scene scene = null;
    public static long frameRate = 30L;
    private boolean hidden = false;
    private boolean exitRequested = false;
    private int lastKey;
    private long keyTime;
    private Thread gameThread;
    private Image backBuffer;
    private Graphics screenGraphics;
    /**
     * Input callbacks push one triple per event and renderFrame empties the queue. Kinds 1 and 2
     * carry a mapped key code. Kinds 3 to 5 carry pointer x and y, and kind 5 comes from drags and
     * is delivered as onHover.
     */
    private TripleQueue eventQueue = new TripleQueue();
    private int unusedCounter = 0;
    private int skippedFrames = 0;
    private int lastKeyCode;

    /**
     * With useBackBuffer true, drawing goes to an image that renderFrame copies to the screen last.
     * Otherwise drawing goes straight to the canvas.
     */
    private void createBuffers(boolean useBackBuffer) {
        if (useBackBuffer) {
            Image createImage = Image.createImage(getWidth(), getHeight());
            this.backBuffer = createImage;
            this.graphics = new Painter(createImage.getGraphics());
            this.screenGraphics = getGraphics();
        } else {
            this.graphics = new Painter(getGraphics());
        }
    }

    private GameScreen() {
        // With false, GameCanvas still calls keyPressed and keyReleased alongside key-state
        // polling, so both the event queue and the held-key checks receive input.
        super(false);
        // The thread is only built here; start is what launches it.
        this.gameThread = new Thread(new GameLoop(this));
    }

    public static final GameScreen getInstance() {
        return INSTANCE;
    }

    /**
     * The order matters: midlet is set first, so getWidth and getHeight already report the
     * context's size when createBuffers sizes the back buffer. The game thread starts before the
     * canvas becomes the current display.
     */
    public static final void start(GameContext midlet, boolean useBackBuffer) {
        INSTANCE.midlet = midlet;
        INSTANCE.setFullScreenMode(true);
        INSTANCE.createBuffers(useBackBuffer);
        INSTANCE.gameThread.start();
        Display.getDisplay(midlet.getMidlet()).setCurrent(INSTANCE);
    }

    /**
     * Nothing happens until a scene is set, and no events build up before then, because each input
     * callback checks for a scene first. resolveActive is called again for every event, so each
     * event reaches whatever it returns at that moment.
     */
    public void renderFrame() {
        if (this.scene != null) {
            while (this.eventQueue.hasNext()) {
                int[] iArr = (int[]) this.eventQueue.next();
                switch (iArr[0]) {
                    case 1:
                        this.scene.resolveActive().onKeyPressed(iArr[1]);
                        break;
                    case 2:
                        this.scene.resolveActive().onKeyReleased(iArr[1]);
                        break;
                    case 3:
                        this.scene.resolveActive().onTouch(iArr[1], iArr[2]);
                        break;
                    case 4:
                        this.scene.resolveActive().onRelease(iArr[1], iArr[2]);
                        break;
                    case 5:
                        this.scene.resolveActive().onHover(iArr[1], iArr[2]);
                        break;
                }
            }
            this.eventQueue.reset();
            // Held game keys are polled each frame. FIRE, UP, DOWN, LEFT and RIGHT map to 16, 1,
            // 2, 4 and 8, the same codes mapKey gives those game actions. One read a frame, since
            // each read clears the keys pressed since the last one.
            int keyStates = getKeyStates();
            if ((keyStates & 256) == 256) {
                this.scene.resolveActive().onKeyHeld(16);
            }
            if ((keyStates & 2) == 2) {
                this.scene.resolveActive().onKeyHeld(1);
            }
            if ((keyStates & 64) == 64) {
                this.scene.resolveActive().onKeyHeld(2);
            }
            if ((keyStates & 4) == 4) {
                this.scene.resolveActive().onKeyHeld(4);
            }
            if ((keyStates & 32) == 32) {
                this.scene.resolveActive().onKeyHeld(8);
            }
            // With the overlay on, update and draw are timed separately. The labels are drawn
            // after the scene so they sit on top: FL and F show the static frameLoad and fps
            // values, U shows update time and R shows draw time in milliseconds, and C shows
            // drawCalls, which is zeroed just before this frame's update.
            if (debugOverlay) {
                drawCalls = 0;
                long updateStart = System.currentTimeMillis();
                this.scene.update();
                long drawStart = System.currentTimeMillis();
                this.scene.draw(this.graphics);
                long drawEnd = System.currentTimeMillis();
                this.graphics.setColor(16711680);
                this.graphics.drawString(new StringBuffer().append("FL:").append(frameLoad).toString(), 0, 45, 20);
                this.graphics.drawString(new StringBuffer().append("F:").append(fps).toString(), 0, 60, 20);
                this.graphics.drawString(new StringBuffer().append("U:").append(drawStart - updateStart).toString(), 0, 75, 20);
                this.graphics.drawString(new StringBuffer().append("R:").append(drawEnd - drawStart).toString(), 0, 90, 20);
                this.graphics.drawString(new StringBuffer().append("C:").append(drawCalls).toString(), 0, 105, 20);
            } else {
                this.scene.update();
                this.scene.draw(this.graphics);
            }
            // The back buffer is copied only after everything, overlay included, has been drawn
            // into it, so the screen receives a finished frame.
            if (this.backBuffer != null) {
                this.screenGraphics.drawImage(this.backBuffer, 0, 0, 0);
            }
        }
    }

    public void showNotify() {
        this.hidden = false;
        MusicPlayer.getInstance().playCurrent();
    }

    /**
     * Only the scene's last child receives onScreenHidden. Music stops, and hidden is set so that
     * isHidden reports it.
     */
    public void hideNotify() {
        this.hidden = true;
        Scene scene2 = this.scene;
        if (scene2 != null) {
            scene2.getChild(scene2.getChildCount() - 1).onScreenHidden();
        }
        MusicPlayer.getInstance().stop();
    }

    /**
     * The raw code, the mapped code and the press time are stored even when no scene is set; only
     * the queued event depends on having a scene.
     */
    protected void keyPressed(int i) {
        this.lastKeyCode = i;
        int mapKey = mapKey(i);
        if (this.scene != null) {
            this.eventQueue.push(1, mapKey, -1);
        }
        this.keyTime = System.currentTimeMillis();
        this.lastKey = mapKey;
    }

    protected void keyReleased(int i) {
        if (this.scene != null) {
            this.eventQueue.push(2, mapKey(i), -1);
        }
    }

    /**
     * Repeats raise no event; held keys are seen instead through the per-frame key-state poll in
     * renderFrame.
     */
    protected void keyRepeated(int i) {
    }

    protected void pointerPressed(int i, int i2) {
        if (this.scene != null) {
            this.eventQueue.push(3, i, i2);
        }
    }

    protected void pointerReleased(int i, int i2) {
        if (this.scene != null) {
            this.eventQueue.push(4, i, i2);
        }
    }

    protected void pointerDragged(int i, int i2) {
        if (this.scene != null) {
            this.eventQueue.push(5, i, i2);
        }
    }

    public void requestExit() {
        this.exitRequested = true;
    }

    public GameContext getContext() {
        return this.midlet;
    }

    /**
     * The old scene is suspended, then exited, and the field is cleared before the first gc, so
     * nothing here still refers to it. The new scene gets enter, resume and full-screen bounds
     * before it is stored, so renderFrame never picks up a half-prepared scene; passing null just
     * clears the current one. If anything throws, the error is printed and the field can stay
     * null, which leaves renderFrame idle.
     */
    public void setScene(Scene scene2) {
        try {
            if (this.scene != null) {
                this.scene.onSuspend();
                this.scene.onSceneExit();
                this.scene = null;
            }
            System.gc();
            if (scene2 != null) {
                scene2.onSceneEnter();
                scene2.onResume();
                scene2.setBounds(0, 0, getWidth(), getHeight());
                this.scene = scene2;
            }
            System.gc();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public Scene getScene() {
        return this.scene;
    }

    /**
     * Turns a device key code into a single flag bit. The codes 35, 42 and 48 to 57 are the
     * standard MIDP values for #, * and the digits. Digits 1 to 9 give 1024 shifted left by the
     * digit minus one (5 gives 16384), 0 gives 524288, and # and * take the next two bits up. Any
     * other key is tested in order as soft, clear or back key through the context, then as a game
     * action. Anything left over, or a code that getGameAction rejects, gives 1073741824.
     */
    private int mapKey(int i) {
        switch (i) {
            case 35:
                return 1048576;
            case 42:
                return 2097152;
            case 48:
                return 524288;
            case 49:
                return 1024;
            case 50:
                return 2048;
            case 51:
                return 4096;
            case 52:
                return 8192;
            case 53:
                return 16384;
            case 54:
                return 32768;
            case 55:
                return 65536;
            case 56:
                return 131072;
            case 57:
                return 262144;
            default:
                if (getContext().isLeftSoftKey(i)) {
                    return 32;
                }
                if (getContext().isRightSoftKey(i)) {
                    return 64;
                }
                if (getContext().isClearKey(i)) {
                    return 128;
                }
                if (getContext().isBackKey(i)) {
                    return 256;
                }
                try {
                    // UP, DOWN, LEFT, RIGHT and FIRE become 1, 2, 4, 8 and 16, the same codes
                    // renderFrame sends for held keys.
                    int gameAction = getGameAction(i);
                    if (gameAction == 1) {
                        return 1;
                    }
                    if (gameAction == 6) {
                        return 2;
                    }
                    if (gameAction == 2) {
                        return 4;
                    }
                    if (gameAction == 5) {
                        return 8;
                    }
                    return gameAction != 8 ? 1073741824 : 16;
                } catch (IllegalArgumentException unused) {
                    return 1073741824;
                }
        }
    }

    /**
     * The canvas's own size until start hands in the MIDlet, since GameCanvas asks while it is
     * being built.
     */
    public int getWidth() {
        return this.midlet == null ? super.getWidth() : this.midlet.getScreenWidth();
    }

    public int getHeight() {
        return this.midlet == null ? super.getHeight() : this.midlet.getScreenHeight();
    }

    /**
     * These static accessors let another class in the package read and write the private fields;
     * each setter returns the value it stored.
     */
    static boolean isExitRequested(GameScreen gameScreen) {
        return gameScreen.exitRequested;
    }

    static boolean isHidden(GameScreen gameScreen) {
        return gameScreen.hidden;
    }

    static long setLastTick(GameScreen gameScreen, long j) {
        gameScreen.lastTick = j;
        return j;
    }

    static long getLastFrame(GameScreen gameScreen) {
        return gameScreen.lastFrame;
    }

    static long setLastFrame(GameScreen gameScreen, long j) {
        gameScreen.lastFrame = j;
        return j;
    }

    static long getLastTick(GameScreen gameScreen) {
        return gameScreen.lastTick;
    }
}
