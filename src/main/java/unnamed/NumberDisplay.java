/*
 * Shows an integer as a row of 8 by 9 digit images cut from one image strip. setValue caches the
 * decimal digits and resizes the container to fit them, and renderContent draws them with an x
 * offset chosen by alignment.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class NumberDisplay extends Container {
    private static final Image[] digitImages;
    private int alignment;
    private int value;
    private byte[] digits;
    
    static {
        digitImages = MathUtil.splitImage(ImageLoader.loadImage("/ui_num2.png"), 8, 9);
    }
    
    public NumberDisplay(int n, final int alignment) {
        // -1 makes the first setValue build the digits; if n is itself -1, digits stay null and
        // nothing is drawn.
        this.value = -1;
        this.setValue(n);
        this.alignment = alignment;
    }
    
    public void setValue(final int value) {
        // Digits and size are rebuilt only when the value changes; 305 gives {3, 0, 5} and a 24 by
        // 9 size.
        if (this.value != value) {
            this.value = value;
            String string = String.valueOf(this.value);
            this.digits = new byte[string.length()];
            for (int i = 0; i < this.digits.length; i++) {
                this.digits[i] = Byte.parseByte(string.substring(i, i + 1));
            }
            this.setSize(this.digits.length * 8, 9);
        }
    }
    

    @Override
    public void renderContent(Painter g)
    {
        if (digits != null)
        {
            int offset = 0;
            // Alignment 0 and unknown values start at x 0, 2 centers the digits (-12 for a 24 px
            // number), and 1 shifts left by the width plus 8.
            if(alignment == 0)
            {
                offset = 0;
            }else
            if(alignment == 1)
            {
                offset = -getWidth() - 8;
            }else
            if(alignment  == 2)
            {
                offset = -getWidth() / 2;
            }
            for(int i = 0; i < digits.length; i++)
            {
                // Each digit value indexes the image array directly; anchor 20 is top-left.
                g.drawImage(digitImages[digits[i]], i * 8 + offset, 0, 20);
            }
            return;
        }
    }
}
