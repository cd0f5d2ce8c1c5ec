package com.raldador.race.data;

/**
 * Role of a car in a race: the user's car, an AI racer, road traffic or a police car.
 */
public enum CarType {
	Undefined, Player, Opponent, Passer, Police
}
