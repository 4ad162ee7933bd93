/*
 * Shows a full-width banner 32 px tall, centred vertically, which closes itself when its lifetime
 * runs out or at the first key press or touch. Closing removes it from the scene and reports
 * listenerId to the listener, if one is set.
 */
package unnamed;

public class MessageBanner extends Container {
    private String text;
    private MenuCallback listener;
    private int lifetime;
    private int listenerId;

    public MessageBanner(String text, MenuCallback listener, int listenerId) {
        // Subtraction binds before the shift, so on a 320 px screen the top is (320 - 32) >> 1 =
        // 144.
        super(0, GameScreen.getInstance().getHeight() - 32 >> 1, GameScreen.getInstance().getWidth(), 32);
        this.text = text;
        this.listener = listener;
        lifetime = 60;
        this.listenerId = listenerId;
    }

    public void renderContent(Painter painter) {
        UiDraw.drawBorderedBox(painter, UiDraw.frameColors, 0, 0, getWidth(), getHeight(), 0, 0);
        painter.setColor(16777215);
        painter.drawString(text, getWidth() >> 1, 8, 17);
    }

    /**
     * Counting down from 60 means the banner is dismissed on the 61st update.
     */
    public void update() {
        if (lifetime > 0) {
            lifetime--;
        } else {
            dismiss();
        }
    }

    public void onKeyPressed(int action) {
        dismiss();
    }

    public void dismiss() {
        removeFromScene();
        if (listener != null) {
            listener.onDialogResult(listenerId);
        }
    }

    public void onTouch(int x, int y) {
        dismiss();
    }
}
