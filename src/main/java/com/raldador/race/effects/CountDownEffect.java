/*
 * Draws a three-two-one countdown as 2D blits from one texture atlas over the three seconds after
 * start. One elapsed timer picks the digit, one per second, while a second timer pulses its
 * transparency, and the effect switches itself off after three seconds. Positions and sizes are
 * computed once in the constructor, scaled from an 854 by 480 layout.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

public class CountDownEffect {
	private static final float ANIM_INTERVAL = 0.05f;

	BlitData blit1;
	BlitData blit2;
	BlitData blit3;
	private Texture tex;
	private boolean active = false;
	private int texIndex = 0;
	/**
	 * Transparency steps cycled every ANIM_INTERVAL, giving one full pulse every 0.2 seconds.
	 */
	private int[] trans = { 75, 150, 250, 150 };
	private float tick = 0;
	private float tickFrame = 0;

	int dstWidth;
	int dstHeight;

	int srcWidth;
	int srcHeight;

	public CountDownEffect() {
		addTextures();
	}

	private void addTextures() {
		int w = (int) ScreenManager.sharedScreenManager().getWidth();
		int h = (int) ScreenManager.sharedScreenManager().getHeight();

		float ratioW = Utils.getScreenWidth() / 854.0f;
		float ratioH = Utils.getScreenHeight() / 480.0f;

		// With both screen queries at 854 by 480 the ratios are 1, giving idx 427 - 60 + 10 = 377
		// and idy 240 - 100 - 20 = 120.
		int idx = (w >> 1) - 60;
		int idy = (h >> 1) - 100;

		idx = (int) ((idx * ratioW + 10));
		idy = (int) ((idy * ratioH - 20));

		blit1 = BlitDataCache.get("game_countdown_1.png").setPos(idx, idy);
		blit2 = BlitDataCache.get("game_countdown_2.png").setPos(idx, idy);
		blit3 = BlitDataCache.get("game_countdown_3.png").setPos(idx, idy);

		// All three digits share this destination size, taken from the first digit's source size.
		dstWidth = (int) (blit1.sourceWidth * 1.0 * ratioW);
		dstHeight = (int) (blit1.sourceHeight * 1.0 * ratioH);

		
		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
	}

	public void start() {
		this.active = true;

	}

	public void stop() {
		this.active = false;
	}

	public void update(FrameBuffer frameBuffer, float dt) {
		if (this.active) {
			tickFrame +=dt;
			// Reaching three seconds switches the effect off and zeroes the timer, so start can
			// replay it; tick and texIndex are not reset.
			if(tickFrame>=3){
				active = false;
				tickFrame = 0;
			}else if(tickFrame>=2){
				tick += dt;
				if (tick >= ANIM_INTERVAL) {
					tick = 0;
					texIndex++;
				}
				// From two to three seconds the digit from blit1 is drawn; the seconds before use
				// blit2 and, first, blit3.
				frameBuffer.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth,
						blit1.sourceHeight,dstWidth,dstHeight, trans[texIndex % trans.length], false,new RGBColor(255, 190, 0, 0));
			}else if(tickFrame>=1){
				tick += dt;
				if (tick >= ANIM_INTERVAL) {
					tick = 0;
					texIndex++;
				}
				frameBuffer.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth,
						blit2.sourceHeight,dstWidth,dstHeight, trans[texIndex % trans.length], false,new RGBColor(255, 190, 0, 0));
			}else{
				tick += dt;
				if (tick >= ANIM_INTERVAL) {
					tick = 0;
					texIndex++;
				}
				frameBuffer.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth,
						blit3.sourceHeight,dstWidth,dstHeight, trans[texIndex % trans.length], false,new RGBColor(255, 190, 0, 0));
			}
		}

	}

	/**
	 * Draws each digit once at its source size with transparency 0, whether or not the effect is
	 * active.
	 */
	public void firstLoad(FrameBuffer frameBuffer) {
		frameBuffer.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth,
				blit3.sourceHeight,blit3.sourceWidth,blit3.sourceHeight, 0, false);
		frameBuffer.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth,
				blit2.sourceHeight,blit2.sourceWidth,blit2.sourceHeight, 0, false);
		frameBuffer.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth,
				blit1.sourceHeight,blit1.sourceWidth,blit1.sourceHeight, 0, false);
	}
}
