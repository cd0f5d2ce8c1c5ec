/*
 * A full-screen end-of-game overlay. A black rectangle fades in from full transparency through the
 * motion it runs, and an animation loaded from game_success.am plays 20 pixels above the screen
 * center. cycle counts down 7 seconds of cycle time and then removes the layer from its parent.
 * The constructor calls init, so type is assigned before init reads it.
 */
package com.raldador.race.componements;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;

import android.graphics.Bitmap;

import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class ShowGameEndLayer extends ComponentBase{
	private int type = 0;
	private XAnimationSprite showEndAm;
	private float during_time;
	public ShowGameEndLayer( int type ){
		super();
		// -1 means no countdown is running; init replaces it with 7 before any cycle can run.
		during_time = -1.0f;
		this.type = type;
		init();
	}
	
	@Override
	public void init(){
		super.init();
		
		XColorRect role_warn_layer = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(role_warn_layer);
		role_warn_layer.setAlpha(0.0f);
		role_warn_layer.runMotion(new XFadeTo(0.5f, 0.5f));
				
		AnimationFile file = new AnimationFile();
		file.load("image/game_end/game_success.am");
		Bitmap textures[] = new Bitmap[1];
		textures[0] = XTextureCache.getInstance().getBitmap("image/game_end/game_success.png");
		showEndAm = new XAnimationSprite(file, textures);
		showEndAm.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY()-20.0f);
		addChild(showEndAm);
		// 显示7秒
		during_time = 7.0f;
		showEndAm.getAnimationElement().startAnimation(type, false);
	}
	
	@Override
	public void cleanup(){
		super.cleanup();
	}
	
	@Override
	public void cycle(float seconds){
		super.cycle(seconds);
		showEndAm.cycle(seconds);
		// The countdown runs only once: after removeFromParent, during_time stays at 0 or below,
		// so the removal is not repeated.
		if ( during_time > 0.0f ){
			during_time -= seconds;
			if ( during_time <= 0.0f )
				removeFromParent();
		}
	}
}
