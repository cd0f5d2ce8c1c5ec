package com.raldador.race.componements;

import com.threed.jpct.World;

/**
 * Car shown in the garage: the body, wheels and lights that CarModelBase builds.
 */
public class CarModelHome extends CarModelBase {

	private static final long serialVersionUID = 3307520458216917012L;

	public CarModelHome(World world, int carId) {
		super(world, carId);
	}
}
