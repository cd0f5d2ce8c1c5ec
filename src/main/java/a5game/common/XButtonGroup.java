/*
 * Holds an ordered, duplicate-free list of buttons and passes input, per-frame cycle and drawing
 * to each in insertion order, with input stopping at the first button that takes it.
 */
package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XButtonGroup {
    private Vector<XButton> buttonSet = new Vector<XButton>();

    /**
     * indexOf uses equals, so adding the same button twice keeps one entry.
     */
    public void addButton(XButton b) {
        if (buttonSet.indexOf(b) < 0) {
            buttonSet.addElement(b);
        }
    }

    /**
     * Cleans up the button even when it is not in the group.
     */
    public void removeButton(XButton b) {
        b.cleanup();
        buttonSet.removeElement(b);
    }

    public void removeAllButton() {
        for (XButton b : buttonSet) {
            b.cleanup();
        }
        buttonSet.removeAllElements();
    }

    public void cleanup() {
        removeAllButton();
    }

    public boolean handleEvent(XMotionEvent event) {

        // Only events with ID 0 are handled; a button still in S_RELEASED, or the first one that
        // consumes the event, ends the loop, so later buttons never see that event.
        if (event.getID() == 0) {
            for (int i = 0; i < buttonSet.size(); i++) {
                XButton b = buttonSet.elementAt(i);
                if (b.getStatus() == XButton.S_RELEASED) {
                    return true;
                }
                if (b.handleEvent(event)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void cycle() {
        for (int i = 0; i < buttonSet.size(); i++) {
            XButton b = buttonSet.elementAt(i);
            b.cycle();
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        for (int i = 0; i < buttonSet.size(); i++) {
            XButton b = buttonSet.elementAt(i);
            b.draw(canvas, paint);
        }
    }

    public boolean contain(XButton b) {
        return buttonSet.contains(b);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for idx outside 0..getButtonCount()-1.
     */
    public XButton getButtonAtIdx(int idx)
    {
        return buttonSet.elementAt(idx);
    }
    
    /**
     * setStatus runs each button's cycle; enabling also resets pressed buttons to normal.
     */
    public void setEnableOnAllButtons(boolean b) {
        for (int i = 0; i < buttonSet.size(); i++) {
            XButton button = buttonSet.elementAt(i);
            button.setStatus(b?XButton.S_NORAML:XButton.S_DISABLE);
        }
    }

    public int getButtonCount() {
        return buttonSet.size();
    }
}
