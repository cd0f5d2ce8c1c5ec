/*
 * Half-transparent full-screen colour overlay for one tutorial step that redraws a highlighted
 * button above the dimmed layer. draw adds up the button's ancestor offsets, visits the button
 * there, then draws the attached animations centred on it. handleEvent forwards input to the
 * button, and the layer marks itself finished and leaves its parent when the button reports status
 * 2 or when forcing is off.
 */
package a5game.motion;

import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tools.ScreenManager;

import java.util.Vector;

/**
 * 为新手教学制作的类
 */
public class XTeachLayer extends XColorRect {

	/**
	 * 教学引导的节点
	 */
	private XButton teachNode = null;
	
	protected boolean is_teach_finished = false;
	protected boolean force_teach = true;
	
	protected Vector<AnimationElement> anims = null;
	
	public XTeachLayer() {
		// The layer covers the whole screen with colour 0 at half alpha.
		super(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0);
		this.setAlpha(0.5f);
	}

	public XTeachLayer(int color, XButton teachNode) {
		super(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), color);
		this.teachNode = teachNode;
		this.setAlpha(0.5f);
	}
	
	@Override
	public void draw(Canvas canvas, Paint p) {
		super.draw(canvas, p);

		if (this.teachNode != null) {

			canvas.save();

			XNode parent = this.teachNode.getParent();
			// Only the ancestors' posX and posY are applied, so the button is drawn at its summed
			// offset within its own tree.
			while (parent != null) {
				canvas.translate(parent.posX, parent.posY);
				parent = parent.getParent();
			}

			this.teachNode.visit(canvas, p);

			canvas.save();
			canvas.translate(this.teachNode.getPosX(), this.teachNode.getPosY());
			// Shifting right by 1 halves the size, so animations are centred on the button; a
			// 120x40 button at (10, 20) puts them at (70, 40).
			canvas.translate(this.teachNode.getWidth() >> 1, this.teachNode.getHeight() >> 1);
			
			if (this.anims != null) {
				for (AnimationElement e : anims) {
					//动画的cycle也在这里进行了调用！！！若没有记得要调用cycle
					e.cycle();
					e.draw(canvas);
				}
			}
			
			canvas.restore();
			
			// The two restores match the two saves, so the overlay leaves the canvas as it found
			// it.
			canvas.restore();
		}
	}
	
	public void setForceTeach(boolean force_teach) {
		this.force_teach = force_teach;
	}
	
	public void handleEvent(XMotionEvent event) {
		if (this.teachNode != null && this.teachNode.handleEvent(event)) {
			if (this.teachNode.getStatus() == 2) {	//点击了教学按钮，则找下个教学
				is_teach_finished = true;
					
				this.removeFromParent();
			}
		}
		
		// With forcing off, any event finishes the step, whether or not it hit the button.
		if (!this.force_teach) {
			is_teach_finished = true;
				
			this.removeFromParent();
		}
	}

	public boolean isTeachFinished() {
		return is_teach_finished;
	}
	
	public void addAnim(AnimationElement e) {
		// The list is created on the first add, so draw and cycle must handle null.
		if (this.anims == null)
			this.anims = new Vector<AnimationElement>();
		this.anims.add(e);
	}
	
	@Override
	public void cycle() {
		if (this.anims != null) {
			for (AnimationElement e : anims) {
				e.cycle();
			}
		}
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		
		this.anims = null;
	}
}
