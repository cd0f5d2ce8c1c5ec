/*
 * Draws a pulsing warning icon as a 2D blit from the race UI texture while active. start places it
 * either above the screen's middle or at it, and update steps its transparency through a fixed
 * cycle every 0.05 seconds.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class MissileWarnEffect {
	private static final float ANIM_INTERVAL = 0.05f;

	BlitData blit1;
	private Texture tex;
	private boolean active = false;
	private int texIndex = 0;
	private int[] trans = { 75, 150, 250, 150 };
	private float tick = 0;

	int dstWidth;
	int dstHeight;

	int srcWidth;
	int srcHeight;

	float ratioW = 1.0f;
	float ratioH = 1.0f;
	int w = 0;
	int h = 0;

	public MissileWarnEffect() {
		addTextures();
	}

	private void addTextures() {
		w = (int) ScreenManager.sharedScreenManager().getWidth();
		h = (int) ScreenManager.sharedScreenManager().getHeight();
		ratioW = Utils.getScreenWidth() / 854.0f;
		ratioH = Utils.getScreenHeight() / 480.0f;
		int idx = (w >> 1) - 50;
		int idy = h >> 1;
		idx = (int) ((idx * ratioW));
		idy = (int) ((idy * ratioH));

		blit1 = BlitDataCache.get("jingshi.png").setPos(idx, idy);
		

		// The drawn size is the icon's source size scaled by the screen ratios against 854 by 480,
		// computed once.
		dstWidth = (int) (blit1.sourceWidth * 1.0 * ratioW);
		dstHeight = (int) (blit1.sourceHeight * 1.0 * ratioH);

		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI);
	}

	public void start(boolean top) {
		this.active = true;
		int idx = 0;
		int idy = 0;
		
		if(top){
			// With both screen queries at 854 by 480, x is 427 - 165 = 262, and y is 240 - 130 =
			// 110 on top or 240 otherwise.
			idx = (int) (((w >> 1) - 50 - 115) * ratioW);
			idy = (int) (((h >> 1) - 130) * ratioH);
		}else{
			idx = (int) (((w >> 1) - 50 - 115) * ratioW);
			idy = (int) ((h >> 1) * ratioH);
		}
		blit1.setPos(idx, idy);

	}

	public void stop() {
		this.active = false;
	}

	public void update(FrameBuffer frameBuffer, float dt) {
		if (this.active) {
			// tick and texIndex carry over between start calls, so the pulse resumes where it left
			// off.
			tick += dt;
			if (tick >= ANIM_INTERVAL) {
				tick = 0;
				texIndex++;
			}
			frameBuffer.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth,
					blit1.sourceHeight,dstWidth,dstHeight, trans[texIndex % trans.length], false);
			
		}
	}

	/**
	 * Draws the icon once at transparency 0, whether or not the effect is active.
	 */
	public void firstLoad(FrameBuffer frameBuffer) {
		frameBuffer.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth,
				blit1.sourceHeight,dstWidth,dstHeight, 0, false);
	}
}
