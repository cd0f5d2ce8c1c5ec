/*
 * Checks that an XButton inside a group fires its listener only when the press and the release
 * both land inside its image, placed on screen through its parent node's offset. The test builds a
 * layer, a button and a group, then sends XMotionEvents straight to the group's handleEvent and
 * counts the sources the listener collects.
 */
package a5game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a5game.motion.XNode;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XButtonTest {

	@Test
	public void firesOnDownAndUpInsideOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// XTool is given an activity and a root view before any node or image is made.
		XTool.init(activity, new FrameLayout(activity));
		XNode layer = new XNode();
		layer.init();
		layer.setPos(100, 50);
		XButton button = XButton.createImgsButton("image/jidi/jidi_kaisai_btn.png");
		button.setPos(20, 10);
		layer.addChild(button);
		// the 150x60 image at (120, 60) on the screen
		XButtonGroup group = new XButtonGroup();
		group.addButton(button);
		final List<Object> fired = new ArrayList<Object>();
		button.setActionListener(new XActionListener() {
			public void actionPerformed(XActionEvent e) {
				fired.add(e.getSource());
			}
		});

		// The press at (130, 65) falls inside the image's span of 120 to 270 across and 60 to 120
		// down.
		assertTrue(group.handleEvent(new XMotionEvent(0, 130, 65, 0)));
		// The release at (265, 115) is still inside, 5 px short of both the right and bottom
		// edges, so this pair fires once.
		assertTrue(group.handleEvent(new XMotionEvent(1, 265, 115, 0)));
		assertEquals(1, fired.size());
		assertSame(button, fired.get(0));

		// the cancel GameView sends to release every pointer, then the finger lifts on the button
		group.handleEvent(new XMotionEvent(0, 190, 90, 0));
		// After this cancel, the following release on the button must not fire, which the count of
		// 1 below confirms.
		group.handleEvent(new XMotionEvent(3, 0, 0, 0));
		group.handleEvent(new XMotionEvent(1, 190, 90, 0));
		// a press that slides off the button and lifts outside it
		group.handleEvent(new XMotionEvent(0, 190, 90, 0));
		// The lift at x 280 is 10 px past the right edge at 270, so no action fires.
		group.handleEvent(new XMotionEvent(1, 280, 90, 0));
		assertEquals(1, fired.size());
		// A press that left the button returns it to its normal status rather than leaving it
		// pressed.
		assertEquals(XButton.S_NORAML, button.getStatus());
	}
}
