/*
 * Static drawing helpers shared by the screens: outlined text, numbers drawn from an image strip,
 * beveled boxes and panels, arrows, clipped or transformed sprite cuts, auto-scrolling wrapped
 * text, and a UI sprite sheet drawn with a 120 px horizontal shift. The color arrays feed the box
 * and text helpers, which read four or two entries from them. The scroll state for drawScrollText
 * is static, so all scrolling text shares one position and counter. drawImageNumber, drawSprite's
 * untransformed path and drawScrollText finish by setting the clip to 0, 0, 240, 320 instead of
 * restoring the caller's clip.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class UiDraw {

    /**
     * Set by loadUiData; resetUi, releaseUi, isUiLoaded and drawUi all need it loaded first.
     */
    private static AnimatedSprite uiData;

    public static final int frameColors[] = { 2171431, 11432809, 7287078, 2171431 };
    public static final int textColors[] = { 5527645, 9737364 };
    public static final int focusTextColors[] = { 10789538, 12838394 };
    public static final int focusColors[] = { 10789538, 12838394 };
    public static final int boxColors[] = { 6237746, 5909808, 10903891, 5909808 };
    public static final int panelColors[] = { 1326793, 16777215 };
    public static final int selectedBoxColors[] = { 9914703, 7287078, 13931405, 7287078 };
    public static final int frameShadowColors[] = { 2171431, 11432809, 7287078, 2171431 };
    public static final int shadowColors[] = { 71462, 1386033, 1715770, 2111301 };
    public static final int lightColors[] = { 1980516, 533070, 533070, 1980516 };
    public static final int bevelColors[] = { 462620, 599381, 930666, 930666 };
    static final int offsetTable[] = { 6, 8, 10, 8, 10, 6, 10 };

    /**
     * State for drawScrollText: scrollOffset is the current vertical shift, scrollSpeed the step
     * per call, scrollBase extra line spacing and scrollCounter the wait before scrolling begins.
     */
    static int scrollSpeed = 0;
    static int scrollOffset = 0;
    static int scrollBase = 0;
    static int scrollCounter = 0;
    static int scrollX = 0;

    /**
     * Draws four copies in colors[0] (left, up, right and down-right by 1 px), then the text
     * in colors[1] on top. The main pass must come last so the outline stays behind it.
     * colors needs at least two entries.
     */
    public static void drawOutlinedText(Painter props, String s, int x, int y, int colors[], int anchor)
    {
        props.setColor(colors[0]);
        props.drawString(s, x - 1, y, anchor);
        props.drawString(s, x, y - 1, anchor);
        props.drawString(s, x + 1, y, anchor);
        props.drawString(s, x + 1, y + 1, anchor);
        props.setColor(colors[1]);
        props.drawString(s, x, y, anchor);
    }

    public static int drawImageNumber(Painter props, int n, Image digits, int x, int y) {
        // The strip must hold ten glyphs of equal width, 0 to 9 in order.
        final int digitWidth = digits.getWidth() / 10;

        char[] a = String.valueOf(n).toCharArray();

        // Digits are drawn right to left so the number ends at x. Each is clipped to its own cell
        // while the whole strip shifts so that the wanted glyph lands in the cell. For 42 with 6
        // px digits at x 100, digit 2 clips 94 to 100 with the strip at 82, and digit 4 clips from
        // 88 with the strip at 64.
        for (int i = a.length - 1; i >= 0; i--) {
            final int value = a[i] - '0';
            props.setClip(x - (digitWidth * (a.length - i)), y, digitWidth, digits.getHeight());
            props.drawImage(digits, x - (digitWidth * (a.length - i + value)), y, 20);
        }

        props.setClip(0, 0, 240, 320);

        // Returns the character count, which lets the caller advance past the number.
        return a.length;
    }

    public static void drawBorderedBox(Painter g, int colors[], int x, int y, int w, int h, int bevel, int shadow)
    {
        // Width and height shrink by one so the outermost lines land inside the w by h area.
        w--;
        h--;
        // With no bevel and no shadow the box is a plain panel.
        if(bevel == 0 && shadow == 0)
        {
            drawPanel(g, colors, x, y, w, h);
            return;
        }
        g.setColor(colors[0]);
        // The fill cuts the top-right corner by bevel and the bottom-left corner by shadow, using
        // two triangles to fill the slopes.
        g.fillRect(x, y, w - bevel, bevel);
        g.fillTriangle(x + w - bevel, y, x + w - bevel, y + bevel, x + w, y + bevel);
        g.fillRect(x, y + bevel, w, h - bevel - shadow);
        g.fillTriangle(x, (y + h) - shadow, x + shadow, (y + h) - shadow, x + shadow, y + h);
        g.fillRect(x + shadow, (y + h) - shadow, w - shadow, shadow);
        g.setColor(colors[1]);
        // Three outlines in colors 1, 2 and 3, each inset 1 px, with both cuts shrinking by 1;
        // bevel 10 gives cuts of 10, 9 and 8.
        drawBeveledOutline(g, x, y, w, h, bevel, shadow);
        g.setColor(colors[2]);
        drawBeveledOutline(g, x + 1, y + 1, w - 2, h - 2, bevel - 1, shadow - 1);
        g.setColor(colors[3]);
        drawBeveledOutline(g, x + 2, y + 2, w - 4, h - 4, bevel - 2, shadow - 2);
    }

    public static void drawPanel(Painter g, int colors[], int x, int y, int w, int h)
    {
        // Four colors: the fill, then three rectangle outlines each inset by 1 px.
        g.setColor(colors[0]);
        g.fillRect(x, y, w, h);
        g.setColor(colors[1]);
        g.drawRect(x, y, w, h);
        g.setColor(colors[2]);
        g.drawRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(colors[3]);
        g.drawRect(x + 2, y + 2, w - 4, h - 4);
    }

    private static void drawBeveledOutline(Painter props, int x, int y, int width, int height, int bevelCut, int bottomCut)
    {
        // Six segments trace the outline clockwise from the top-left, cutting the top-right corner
        // by bevelCut and the bottom-left by bottomCut.
        props.drawLine(x, y, (x + width) - bevelCut, y);
        props.drawLine((x + width) - bevelCut, y, x + width, y + bevelCut);
        props.drawLine(x + width, y + bevelCut, x + width, (y + height));
        props.drawLine(x + width, y + height, x + bottomCut, y + height);
        props.drawLine(x + bottomCut, y + height, x, (y + height) - bottomCut);
        props.drawLine(x, (y + height) - bottomCut, x, y);
    }

    public static void drawButton(Painter g, int startx, int starty, int buttonIndex, boolean focus)
    {
        String text;

        int[] col = boxColors;
        int[] tcols = textColors;

        text = "";
        if(focus)
        {
            col = selectedBoxColors;
            tcols = focusTextColors;
        }
        // Bevel and shadow of 0 turn this into a 43 by 25 drawPanel.
        drawBorderedBox(g, col, startx, starty, 44, 26, 0, 0);
        // Indices other than 0 and 1 leave the label empty.
        if(0 == buttonIndex)
        {
            text = "确定";
        } else
        if(1 == buttonIndex)
        {
            text = "取消";
        }
        // The label is centered in the 44 px width, 4 px below the top.
        drawOutlinedText(g, text, startx + (44 - UiStyle.getStringWidth(text)) / 2, starty + 4, tcols, 20);
    }

    public static void drawButtonFrame(Painter props, int colors[], int x, int y, int direction)
    {
        // Uses the third color of the given set, with an arrow size of 5.
        drawArrow(props, colors[2], x, y, 5, direction);
    }

    public static void drawArrow(Painter props, int color, int x, int y, int arrowSize, int direction)
    {
        props.setColor(color);
        // Direction 0 points up with its tip at (x, y); 1 points down with its base at y; 2 points
        // left with its tip at x; 3 points right with its base at x; other values draw nothing.
        if(0 == direction)
        {
            props.drawLine(x, y, x + arrowSize, y + arrowSize);
            props.drawLine(x, y, x - arrowSize, y + arrowSize);
            props.drawLine(x - arrowSize, y + arrowSize, x + arrowSize, y + arrowSize);
        } else
        if(1 == direction)
        {
            props.drawLine(x - arrowSize, y, x + arrowSize, y);
            props.drawLine(x - arrowSize, y, x, y + arrowSize);
            props.drawLine(x + arrowSize, y, x, y + arrowSize);
        } else
        if(2 == direction)
        {
            props.drawLine(x, y, x + arrowSize, y - arrowSize);
            props.drawLine(x, y, x + arrowSize, y + arrowSize);
            props.drawLine(x + arrowSize, y - arrowSize, x + arrowSize, y + arrowSize);
        } else
        if(3 == direction)
        {
            props.drawLine(x, y - arrowSize, x, y + arrowSize);
            props.drawLine(x, y - arrowSize, x + arrowSize, y);
            props.drawLine(x, y + arrowSize, x + arrowSize, y);
        }
    }

    public static void drawSprite(Painter g, Image img, int x, int y, int srcX, int srcY, int srcW, int srcH, int anchor, int transformIndex)
    {
        int finalTransform;
        finalTransform = 0;
        // Maps transformIndex to a transform code; values outside 0..5 keep 0 (untransformed).
        switch(transformIndex)
        {
        case 1:
            finalTransform = 2;
            break;

        case 2:
            finalTransform = 1;
            break;

        case 3:
            finalTransform = 3;
            break;

        case 4:
            finalTransform = 5;
            break;

        case 5:
            finalTransform = 6;
            break;

        case 0:
            finalTransform = 0;
            break;
        }
        // A zero or negative size or a negative origin draws nothing, and a cut running past the
        // image edge is trimmed to it.
        if(srcW <= 0 || srcH <= 0 || srcX < 0 || srcY < 0)
        {
            return;
        }
        if(srcX + srcW > img.getWidth())
        {
            srcW = img.getWidth() - srcX;
        }
        if(srcY + srcH > img.getHeight())
        {
            srcH = img.getHeight() - srcY;
        }
        if(0 == finalTransform)
        {
            int dx = 0;
            int dy = 0;
            // The anchors combine the MIDP Graphics bits (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8,
            // TOP 16, BOTTOM 32), and any other value, such as 20, keeps top-left. Anchor 3 with a
            // 20 by 10 cut shifts by (-10, -5). Unary minus binds before the shift, so an odd
            // width of 21 gives -11.
            switch(anchor)
            {
            default:
                break;

            case 3:
                dx = -srcW >> 1;
                dy = -srcH >> 1;
                break;

            case 10:
                dx = -srcW;
                dy = -srcH >> 1;
                break;

            case 17:
                dx = -srcW >> 1;
                break;

            case 24:
                dx = -srcW;
                break;

            case 33:
                dx = -srcW >> 1;
                dy = -srcH;
                break;

            case 36:
                dy = -srcH;
                break;

            case 40:
                dx = -srcW;
                dy = -srcH;
                break;
            }
            // Clips to the destination cell and draws the whole image shifted by the source
            // origin, so only the cut shows.
            g.setClip(x + dx, y + dy, srcW, srcH);
            g.drawImage(img, (x - srcX) + dx, (y - srcY) + dy, 0);
            g.setClip(0, 0, 240, 320);
        } else
        {
            // Any transform is passed to the painter together with the original anchor.
            g.drawSprite(img, srcX, srcY, srcW, srcH, finalTransform, x, y, anchor);
        }
    }

    public static void resetScroll()
    {
        scrollOffset = 0;
        scrollSpeed = 0;
        scrollBase = 0;
        scrollCounter = 0;
    }

    /**
     * Sets the offset, speed and extra line spacing, and restarts the 20-call wait.
     */
    public static void setScrollState(int n, int n2, int n3)
    {
        scrollOffset = n;
        scrollSpeed = n2;
        scrollBase = n3;
        scrollCounter = 0;
    }

    public static void drawScrollText(Painter draw, String text, int x, int y, int width, int height, int color, Font font)
    {
        int xoff = x;
        int line = 0;
        int lastCharWidth = 0;
        // Lines are spaced by the font height plus scrollBase.
        final int linePitch = UiStyle.getFontHeight() + scrollBase;
        final int maxWidth = x + width;
        draw.setColor(color);
        if (text != "" && text != null) {
            final char[] chars = text.toCharArray();
            draw.setClip(x, y, width, height);
            for (int j = 0; j < text.length(); j++)
            {
                // '^' forces a line break
                if(chars[j] == '^')
                {
                    line++;
                    xoff = x;
                } else
                if(maxWidth - xoff < lastCharWidth + 5)
                {
                    // wrap and draw this character again on the next line
                    line++;
                    xoff = x;
                    j--;
                } else
                {
                    // The wrap test above uses the previous character's width plus 5 px to
                    // estimate the room the next character needs.
                    draw.drawChar(chars[j], xoff, y + line * linePitch + scrollOffset, 0);
                    lastCharWidth = font.charWidth(chars[j]);
                    xoff += lastCharWidth;
                }
            }
            // Scrolling runs only when all the lines need more than height. At offset 0 it waits
            // 20 calls, then moves up 2 px per call until the whole text has passed, then resets
            // to 0 and waits again. With a pitch of 14 and 3 lines, the text needs 42 px and the
            // reset comes after 21 steps.
            if(linePitch * (line + 1) > height)
            {
                if(scrollOffset >= 0)
                {
                    scrollOffset = 0;
                    scrollCounter++;
                    if(scrollCounter >= 20)
                    {
                        scrollCounter = 0;
                        scrollSpeed = -2;
                        scrollOffset += scrollSpeed;
                    }
                } else
                if(scrollOffset <= -(linePitch * (line + 1)))
                {
                    scrollOffset = 0;
                    scrollSpeed = -2;
                } else
                {
                    scrollOffset += scrollSpeed;
                }
            }

            draw.setClip(0, 0, 240, 320);
            return;
        }
    }

    public static void loadUiData()
    {
        // Loads the sheet and its image and sets it not to loop, so isEnded can report when a
        // sequence finishes.
        uiData = ImageLoader.loadSpriteSheet(ResourceCache.basePath + "/ui.dat");
        uiData.loadImage();
        uiData.setLooping(false);
    }

    public static void resetUi()
    {
        // Restarts sequence 0 of the sheet.
        uiData.play(0);
    }

    public static void releaseUi()
    {
        // Advances the sheet's animation by one step.
        uiData.animate();
    }

    public static boolean isUiLoaded()
    {
        // Returns whether the non-looping sequence has ended.
        return uiData.isEnded();
    }

    public static void drawUi(Painter draw, int uiIndex)
    {
        // The sheet is drawn 120 px to the right and the shift is undone afterward; a negative
        // index draws the current animation frame, and any other index draws that frame directly.
        draw.translate(120, 0);
        if(uiIndex >= 0)
        {
            uiData.paintFrame(draw, uiIndex, 0);
        } else
        {
            uiData.renderContent(draw);
        }
        draw.translate(-120, 0);
    }

    public static boolean isOkButtonHit(int x, int y)
    {
        // A fixed 30 by 20 area in the bottom-left corner of a 240 by 320 layout; the cancel area
        // mirrors it at x 210.
        Rect okButtonHitbox = new Rect(0, 300, 30, 20);
        return okButtonHitbox.contains(x, y);
    }

    public static boolean isCancelButtonHit(int x, int y)
    {
        Rect cancelButtonHitbox = new Rect(210, 300, 30, 20);
        return cancelButtonHitbox.contains(x, y);
    }
}
