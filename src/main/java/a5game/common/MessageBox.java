/*
 * Shows a modal message panel over the game: a full-screen layer holding a girl image and a
 * message sprite with a text label, which opens with a scale animation. The touch type picks the
 * input: none, a screen-wide close button with a moving skip icon, or OK and Cancel buttons that
 * set the result. The owner calls cycle, handleEvent and draw each frame and polls isClosed. A
 * button press first notifies the delegate, then close runs a shrink animation, and onMotionFinish
 * marks the box closed when that animation ends.
 */
package a5game.common;

import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.Vector;

public class MessageBox implements XActionListener, XMotionDelegate {
	/**
	 * These must be loaded before a box is built: the constructor reads messageGirlImg and
	 * messageRectImg, TOUCH_CLOSE needs messageSkipImg, and TOUCH_CONFIRM needs msgOKImg and
	 * msgCancelImg.
	 */
	public static Bitmap messageRectImg, messageSkipImg, msgOKImg, msgCancelImg, messageGirlImg;
	private XFont font20 = new XFont(20);
	public static final int TOUCH_UNABLE = 0;
	public static final int TOUCH_CLOSE = 1;
	public static final int TOUCH_CONFIRM = 2;

	public static final int TITLE_TIP = 0;
	public static final int TITLE_WARN = 1;
	public static final int TITLE_SHARE = 2;
	/** 标签 */
	public int tag = -1;
	/** 信息窗口是否可以关闭 */
	private boolean bClosable;
	/** 信息窗口是否已经关闭 */
	private boolean bClosed;
	/** 信息窗口处于关闭中 */
	private boolean bClosing;
	public int titleType;
	public int touchType;
	public static final int DEFAULT_TITLE = 0;
	public static final int TAG_FINISH = 999;
	int posX, posY;
	int titleX, titleY;
	/** 信息窗口的宽和高的实际值 */
	int width, height;
	XSprite layerSprite, skipSprite;
	XColorRect colorRect;
	XSprite messageSprite;
	Bitmap rectImg;
	Bitmap titleImg;
	XButton closeBtn, confirmBtn, cancelBtn;
	/** 按键的组合 */
	XButtonGroup buttonGroup;
	int lineSpace = 3;
	private XLabel label;
	String[] text;
	String title;

	/**
	 * Stays -1 unless OK or Cancel was pressed, so a box closed through the screen-wide button
	 * reports neither RESULT_YES nor RESULT_NO.
	 */
	private int result = -1;
	public static final int RESULT_YES = 0;
	public static final int RESULT_NO = 1;
	private MessageBoxDelegate delegate = null;

	public MessageBox() {
	}

	public int getResult() {
		return result;
	}

	public void setDelegate(MessageBoxDelegate delegate) {
		this.delegate = delegate;
	}

	public MessageBox(String words) {
		this(words, TOUCH_CLOSE);
	}

	public MessageBox(String words, int type) {
		layerSprite = new XSprite();
		// Black cover for the whole view; its alpha is set to 0 further down, so it starts fully
		// transparent.
		colorRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, Color.BLACK);
		layerSprite.addChild(colorRect);

		float girlPosX = Common.viewWidth + 60;
		float girlPosY = Common.viewHeight;
		// The 320x480 layout uses smaller positions, font size and wrap width throughout this
		// constructor.
		if (Common.viewType == Common.VIEW_320480) {
			girlPosX = Common.viewWidth + 40;
			girlPosY = Common.viewHeight;
		}
		XSprite rect = new XSprite(messageGirlImg);
		rect.setAnchorPoint(1, 1);
		rect.setPos(girlPosX, girlPosY);
		layerSprite.addChild(rect);

		float msgPosX = 10;
		float msgPosY = 290;
		if (Common.viewType == Common.VIEW_320480) {
			msgPosX = 7;
			msgPosY = 174;
		}
		// message
		messageSprite = new XSprite();
		messageSprite.setAnchorPoint(0.0f, 0.0f);
		messageSprite.setPos(msgPosX, msgPosY);
		layerSprite.addChild(messageSprite);

		rect = new XSprite(messageRectImg);
		rect.setAnchorPoint(0.0f, 0.0f);
		messageSprite.addChild(rect);

		float labelPosX = 10;
		float labelPosY = messageRectImg.getHeight() >> 1;
		if (Common.viewType == Common.VIEW_320480) {
			labelPosX = 7;
		}
		int font = 24;
		int labelLength = 270;
		if (Common.viewType == Common.VIEW_320480) {
			font = 16;
			labelLength = 186;
		}
		label = new XLabel(words, font, 6);
		label.setPos(labelPosX, labelPosY);
		label.setColor(Color.WHITE);
		label.setLineSpace(lineSpace);
		label.setMaxWidth(labelLength);
		messageSprite.addChild(label, 1);
		// Runs only after messageSprite and label exist, because TOUCH_CLOSE adds the skip icon to
		// messageSprite and TOUCH_CONFIRM moves the label.
		setTouchType(type);
		colorRect.setAlpha(0.0f);
		XFiniteTimeMotion[] ms = new XFiniteTimeMotion[2];
		ms[0] = new XScaleTo(0.05f, 1.0f, 0.2f);
		ms[1] = new XScaleTo(0.02f, 1.0f, 1.0f);
		XSequence ani = new XSequence(ms);
		// The panel starts at scale 0.001 by 0.2, and the second step of the sequence ends at 1.0
		// by 1.0, so the panel opens out from a thin sliver.
		messageSprite.setScaleX(0.001f);
		messageSprite.setScaleY(0.2f);
		messageSprite.runMotion(ani);// 动画效果
	}

	/**
	 * Wraps each string greedily into lines narrower than width - 40, measured with font20, and
	 * stores the result in text. Each line takes the longest prefix whose width stays below the
	 * limit, but always at least one character, so a single too-wide glyph cannot loop forever. If
	 * each character measured 20 and the limit were 50, prefixes of width 20 and 40 pass and 60
	 * fails, so the text is cut into two-character lines.
	 */
	public void setTexts(String[] texts) {
		Vector data = new Vector();
		int maxW = width - 40;
		for (int i = 0; i < texts.length; i++) {
			String temp = texts[i];
			if (font20.stringWidth(temp) > maxW) {
				while (temp.length() > 0) {
					int j = 0;
					while ((j + 1 <= temp.length()) && font20.stringWidth(temp.substring(0, j + 1)) < maxW) {
						j += 1;
					}
					// 每行至少取一个字符，避免死循环
					if (j == 0)
						j = 1;
					data.addElement(temp.substring(0, j));
					if (j >= temp.length())
						temp = "";
					else
						temp = temp.substring(j, temp.length());
				}
			} else {
				data.addElement(temp);
			}
		}
		text = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			text[i] = (String) data.elementAt(i);
		}
	}

	public void setClosabale(boolean bClosable) {
		this.bClosable = bClosable;
	}

	/**
	 * 关闭信息窗口
	 */
	public void close() {
		// The delegate is cleared here, which is why actionPerformed notifies it before calling
		// close; a later button action therefore finds no delegate to notify.
		setDelegate(null);
		XFiniteTimeMotion[] ms = new XFiniteTimeMotion[2];
		ms[0] = new XScaleTo(0.02f, 1.0f, 0.2f);
		ms[1] = new XScaleTo(0.05f, 0.001f, 0.002f);
		// Only this last step carries TAG_FINISH with this box as its delegate, so bClosed becomes
		// true when the shrink completes, not when it starts.
		ms[1].tag = TAG_FINISH;
		ms[1].setDelegate(this);
		XSequence ani = new XSequence(ms);
		messageSprite.runMotion(ani);// 动画效果
		// While bClosing is set, handleEvent ignores all button input until the shrink finishes.
		bClosing = true;
	}

	/**
	 * 是否已经关闭
	 */
	public boolean isClosed() {
		return bClosed;
	}

	public void handleEvent(XMotionEvent event) {
		// Input is ignored for TOUCH_UNABLE boxes and once closing has begun.
		if (bClosable && !bClosed && !bClosing) {
			if (buttonGroup != null && buttonGroup.handleEvent(event))
				return;
		}
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean matchKey = false;
		switch (keyCode) {
		// BACK counts as handled even when there is no close button, so the key is consumed
		// without closing a TOUCH_UNABLE or TOUCH_CONFIRM box.
		case KeyEvent.KEYCODE_BACK:
			if (closeBtn != null)
				closeBtn.setStatus((byte) 2);
			matchKey = true;
			break;
		}
		return matchKey;
	}

	public void cycle() {
		if (buttonGroup != null)
			buttonGroup.cycle();
	}

	public void draw(Canvas canvas, Paint paint) {
		if (layerSprite != null)
			layerSprite.visit(canvas, paint);// 调用这个方法，把布景和布景上的内容显示在界面上
		if (buttonGroup != null)
			buttonGroup.draw(canvas, paint);
	}

	/**
	 * 设置触摸类型
	 */
	public void setTouchType(int touch) {
		// Each call drops the earlier buttons before building the set for the new type.
		touchType = touch;
		if (buttonGroup == null)
			buttonGroup = new XButtonGroup();
		else
			buttonGroup.removeAllButton();
		closeBtn = null;
		confirmBtn = null;
		cancelBtn = null;
		if (touch == TOUCH_UNABLE) {
			bClosable = false;
		} else if (touch == TOUCH_CLOSE) {
			bClosable = true;
			// Invisible button covering the whole view, so a tap anywhere closes the box.
			closeBtn = new XButton(0, 0, Common.viewWidth, Common.viewHeight);
			closeBtn.setActionListener(this);
			buttonGroup.addButton(closeBtn);

			float cx = messageRectImg.getWidth() - 25;
			float cy = messageRectImg.getHeight() - 20;
			if (Common.viewType == Common.VIEW_320480) {
				cx = messageRectImg.getWidth() - 16;
				cy = messageRectImg.getHeight() - 12;
			}
			skipSprite = new XSprite(messageSkipImg);
			skipSprite.setAnchorPoint(1, 1);
			skipSprite.setPos(cx, cy);
			messageSprite.addChild(skipSprite);

			XFiniteTimeMotion[] ms = new XFiniteTimeMotion[2];
			ms[0] = new XMoveBy(0.1f, 0, 10);
			ms[1] = new XMoveBy(0.5f, 0, -10);
			XSequence ani = new XSequence(ms);

			// Moves the icon 10 on y and then -10, repeated forever, so it returns to its starting
			// point on every cycle.
			XRepeatForever rfm = new XRepeatForever(ani);
			skipSprite.runMotion(rfm);
		} else if (touch == TOUCH_CONFIRM) {
			bClosable = true;

			// layerSprite is null only after the no-argument constructor; in that case this branch
			// adds no buttons.
			if(layerSprite != null){
				label.setPosY(-30);

				confirmBtn = XButton.createImgsButton(msgOKImg);
				// OK sits to the left of the panel's x by 24 pixels plus its own width, and Cancel
				// sits 24 pixels to the right; both use the panel's y.
				confirmBtn.setPos((int) (messageSprite.getPosX() - 24 - msgOKImg.getWidth()), (int) (messageSprite.getPosY()));
				confirmBtn.setActionListener(this);
				buttonGroup.addButton(confirmBtn);

				cancelBtn = XButton.createImgsButton(msgCancelImg);
				cancelBtn.setAnchorPoint(0, 0.5f);
				cancelBtn.setPos((int) (messageSprite.getPosX() + 24), (int) (messageSprite.getPosY()));
				cancelBtn.setActionListener(this);
				buttonGroup.addButton(cancelBtn);
			}
		}
	}

	/**
	 * The result is set before the delegate is notified, so onMessageBoxClose can read it through
	 * getResult.
	 */
	@Override
	public void actionPerformed(XActionEvent event) {
		Object source = event.getSource();
		if (source == closeBtn) {
			if (delegate != null)
				delegate.onMessageBoxClose(this);
			close();
		} else if (source == confirmBtn) {
			result = RESULT_YES;
			if (delegate != null)
				delegate.onMessageBoxClose(this);
			close();
		} else if (source == cancelBtn) {
			result = RESULT_NO;
			if (delegate != null)
				delegate.onMessageBoxClose(this);
			close();
		}
	}

	/**
	 * Releases the sprite tree built by the constructor; after the no-argument constructor there
	 * is none to release.
	 */
	public void cleanup() {
		if (layerSprite != null)
			layerSprite.cleanup();
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion.tag == 99 && node == this)
			close();
		// bClosed becomes true here once the tagged shrink step from close finishes on
		// messageSprite; owners poll isClosed to see it.
		if (node == messageSprite && motion.tag == TAG_FINISH)
			bClosed = true;
	}
}
