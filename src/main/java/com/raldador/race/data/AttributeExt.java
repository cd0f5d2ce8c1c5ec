/*
 * Holds eleven float bonus attributes and an integer cost. add sums the eleven floats field by
 * field, skipping a null argument. marge returns a new object holding the sum and leaves both
 * inputs unchanged. setAttrib and getAttrib reach the same floats through ids 0 to 10, in
 * declaration order.
 */
package com.raldador.race.data;

public class AttributeExt {

	public float max_speed = 0;
	public float curve_speed = 0;
	public float accelerate = 0;
	public float bomb_unchanged = 0;
	public float impact_Invincible_percent = 0;
	public float gold_addition = 0;
	public float thunder_time = 0;
	public float race_time = 0;
	public float acc_time = 0;
	public float magnet_percent = 0;
	public float bomb_percent = 0;
	public int attrib_cost = 0;

	public AttributeExt() {

	}

	@Override
	public AttributeExt clone() {
		// Copies the eleven float fields; attrib_cost of the copy keeps its default of 0.
		AttributeExt res = new AttributeExt();
		res.max_speed = this.max_speed;
		res.curve_speed = this.curve_speed;
		res.accelerate = this.accelerate;
		res.bomb_unchanged = this.bomb_unchanged;
		res.impact_Invincible_percent = this.impact_Invincible_percent;
		res.gold_addition = this.gold_addition;
		res.thunder_time = this.thunder_time;
		res.race_time = this.race_time;
		res.acc_time = this.acc_time;
		res.magnet_percent = this.magnet_percent;
		res.bomb_percent = this.bomb_percent;
		return res;
	}

	/**
	 * ae1 must not be null because it is cloned; a null ae2 yields a plain copy of ae1.
	 */
	public static AttributeExt marge(AttributeExt ae1, AttributeExt ae2) {
		AttributeExt res = ae1.clone();
		res.add(ae2);
		return res;
	}

	public void add(AttributeExt ae) {
		// A null argument leaves this object unchanged.
		if (ae != null) {
			this.max_speed += ae.max_speed;
			this.curve_speed += ae.curve_speed;
			this.accelerate += ae.accelerate;
			this.bomb_unchanged +=  ae.bomb_unchanged;
			this.impact_Invincible_percent +=  ae.impact_Invincible_percent;
			this.gold_addition +=  ae.gold_addition;
			this.thunder_time +=  ae.thunder_time;
			this.race_time +=  ae.race_time;
			this.acc_time +=  ae.acc_time;
			this.magnet_percent +=  ae.magnet_percent;
			this.bomb_percent +=ae.bomb_percent;
		}
	}
	
	/**
	 * Ids outside 0 to 10 are ignored.
	 */
	public void setAttrib(int id, float value){
		switch (id) {
		case 0:	max_speed = value;	break;
		case 1:	curve_speed = value;break;
		case 2:	accelerate = value;	break;
		case 3: bomb_unchanged = value; break;
		case 4: impact_Invincible_percent = value; break;
		case 5: gold_addition = value; break;
		case 6: thunder_time = value; break;
		case 7: race_time = value; break;
		case 8: acc_time = value; break;
		case 9: magnet_percent = value; break;
		case 10: bomb_percent = value; break;
		default:
			break;
		}
	}
	
	public float getAttrib(int id){
		// An unknown id returns -1, which cannot be told apart from a stored value of -1.
		float res = -1;
		switch (id) {
		case 0:	res = max_speed;break;
		case 1:	res = curve_speed;break;
		case 2:	res = accelerate;break;
		case 3: res = bomb_unchanged;break;
		case 4: res = impact_Invincible_percent;break;
		case 5: res = gold_addition;break;
		case 6: res = thunder_time;break;
		case 7: res = race_time;break;
		case 8: res = acc_time;break;
		case 9: res = magnet_percent;break;
		case 10: res = bomb_percent; break;
		default:
			break;
		}
		return res;
	}
	
	@Override
	public String toString() {
		// Prints only the first three attributes.
		return "AttributeExt [max_speed=" + max_speed + ", curve_speed="
				+ curve_speed + ", accelerate=" + accelerate + "]";
	}
}
