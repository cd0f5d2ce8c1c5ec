/*
 * Chooses the next car to offer as a type-2 gift, stores that choice in user data and builds a
 * layer for it. init() adds no children, so the button group stays empty and the highlight stays
 * null. create() is the entry point, and it returns null when the chosen id is above the highest
 * grade-2 car.
 */
package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

public class GiftType2 extends GiftPackageLayer
{
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_service = null;
	XButton btn_get = null;
	XButton btn_close = null;
	XAnimationSprite am_get = null;
	
	private boolean b_test = false;

	public GiftType2(int car_id)
	{
		super(null, car_id);
		
		
		init();
	}

	public static GiftType2 createTest(int car_id)
	{
		return null;
	}

	public static GiftType2 create()
	{
		GameConfig config = GameConfig.instance();
		UserData userData = UserData.instance();
		int car_id = userData.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR) + 1;
		if(car_id == 1)
		{
			car_id++;	
		}

		// After the loop these hold the lowest and the highest grade-2 car ids, and both stay -1
		// when no car has grade 2.
		int min_g1 = -1;
		int max_car = -1;
		for (CarInfo info : config.carTypes)
		{
			if (userData.isCarUnlocked(info.id))
			{
				car_id = Math.max(car_id, info.id);
			}
			if (config.getCarInfo(info.id).getCarGrade() == 2)
			{
				if (min_g1 < 0)
				{
					min_g1 = info.id;
				}
				else
				{
					min_g1 = Math.min(min_g1, info.id);
				}
				max_car = Math.max(info.id, max_car);
			}
		}

		// Skips forward past unlocked cars, but not beyond the highest grade-2 id.
		while (userData.isCarUnlocked(car_id) && car_id <= max_car)
		{
			++car_id;
		}
		GiftType2 gift = null;
		// Example: a stored 0 gives 1, which is bumped to 2; unlocked cars 0 to 4 raise it to 4;
		// the loop moves past unlocked 4 to 5; with grade-2 ids 6 to 9, 5 is below 6, so it
		// becomes 6 - 1 = 5, which is saved and offered.
		if (car_id <= max_car)
		{
			if (car_id < min_g1)
			{
				car_id = min_g1 - 1;
			}
			Debug.logd("RACE_GIFTTYPE2", "car_id:" + car_id + " max:" + max_car);
			
			userData.setCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR, car_id);
			userData.save();
			
			Debug.logd("race_gifttype2", "car_id " + car_id);
			gift = new GiftType2(car_id);
		}

		return gift;
	}

	public void init()
	{
	}

	public boolean handleEvent(XMotionEvent event)
	{
		if (super.handleEvent(event))
		{
			return true;
		}

		if (buttons == null)
		{
			return true;
		}

		if (buttons.handleEvent(event))
		{
			return true;
		}

		return true;
	}

	public void cycle(float delta)
	{
		super.cycle(delta);

		if (buttons != null)
		{
			buttons.cycle();
		}
			
		//动画帧
        if(am_get != null){
            am_get.cycle(delta);
        }
	}
}
