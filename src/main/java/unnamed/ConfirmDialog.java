package unnamed;

/**
 * A generic message display and optional 2-way selection callback class.
 */
public class ConfirmDialog extends Container {
    public static final int[] buttonWidths = new int[]{ 240, 176 };

    /**
     * Width variant of the dialog (index into buttonWidths)
     */
    protected int variant;
    boolean yesSelected;
    private String text;
    private MenuCallback listener;
    private String[] lines;
    private int yesValue, noValue;


    /**
     * Instantiates the dialog menu.
     *
     * @param text String text to display
     * @param listener MenuCallback listener
     * @param variant width variant (index into buttonWidths)
     */
    public ConfirmDialog(String text, MenuCallback listener, int variant) {
        super(0,0,0,0);
        this.variant = variant;
        yesSelected = false;
        this.text = text;
        this.listener = listener;

        // The wrap width leaves 8 px on each side, so text fits within buttonWidths[variant] - 16.
        // The variant must be 0 or 1.
        lines = MathUtil.wrapText(text, UiStyle.SMALL_FONT, '|', buttonWidths[this.variant] - 16);

        // Three extra line spacings leave room below the text for the buttons.
        int height = (lines.length + 3) * UiStyle.getLineSpacing();

        // Here >> binds after -, so x = (240 - width) / 2: 0 for variant 0 and 32 for variant 1.
        // The box is centered in 240x320.
        setBounds(240 - buttonWidths[variant] >> 1, (320 - height) >> 1, buttonWidths[variant], height);
        // The default results are yes = 1 and no = 0.
        setResults(1, 0);
    }

    public void setResults(int yesValue, int noValue){
        this.yesValue = yesValue;
        this.noValue = noValue;
    }

    // draw methods
    public void renderContent(Painter g) {
        UiDraw.drawBorderedBox(g, UiDraw.frameColors, 0, 0, getWidth(), getHeight(), 0, 0);

        g.setColor(0xffffff);
        // anchor 17: horizontally centered, top aligned
        for (int i = 0; i < lines.length; i++)
            g.drawString(lines[i], getWidth() >> 1, 8 + i * UiStyle.getLineSpacing(), 17);

        // The highlighted button follows yesSelected. These positions must match the touch rects
        // in onTouch.
        UiDraw.drawButton(g, 4, getHeight() - 26 - 4, 0, yesSelected);
        UiDraw.drawButton(g, getWidth() - 44 - 4, getHeight() - 26 - 4, 1, !yesSelected);
    }

    public void update() {
    }

    // behaviour methods
    /**
     * Handles key input: toggles the selection, confirms or cancels.
     */
    public void onKeyPressed(int keys) {
        // toggle selection
        if ((keys & 0x2004) != 0)
            yesSelected = !yesSelected;
        else if ((keys & 0x8008) != 0)
            yesSelected = !yesSelected;
        // select current option
        else if ((keys & 0x4030) != 0) {
            // Key 0x20 forces yes before confirming. Other confirm keys use the current selection.
            // Key 0x40 cancels only when no earlier mask matched.
            if ((keys & 0x20) != 0) {
                yesSelected = true;
                confirm();
            } else
                if (yesSelected)
                    confirm();
                else
                    cancel();
        } else if ((keys & 0x40) != 0)
            // exit
            cancel();
    }

    /**
     * Called when confirm is selected. Fires the result callback
     */
    protected void confirm() {

        // The callback fires before removal here, but cancel removes first.
        if (listener != null)
            listener.onDialogResult(yesSelected ? yesValue : noValue);

        removeFromScene();

    }

    /**
     * Called when cancel is selected. Fires the result callback
     */
    protected void cancel() {

        removeFromScene();

        // fire output event callback
        if (listener != null)
            listener.onDialogResult(noValue);

    }

    /**
     * Handle Pointer events for yes/no/ok/cancel buttons
     */
    public void onTouch(int x, int y) {

        // These use screen coordinates (getLeft/getTop plus the local offsets used in
        // renderContent).
        Rect leftButton = new Rect(getLeft() + 4, getTop() + getHeight() - 26 - 4, 44, 26);
        Rect rightButton= new Rect(getLeft() + getWidth() - 4 - 44, getTop() + getHeight() - 26 - 4, 44, 26);

        if (leftButton.contains(x, y)) {
            yesSelected = true;
            confirm();
        } else if (rightButton.contains(x, y)) {
            yesSelected = false;
            cancel();
        }
    }
}
