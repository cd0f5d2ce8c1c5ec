/*
 * Describes one fixed drift segment by its start and end positions and a left-or-right flag, with
 * -1 marking unset positions. Instances sort by start through compareTo, and reset returns one to
 * the unset state so it can be reused.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 定点漂移数据
 */
public class DriftData implements Comparable<DriftData>{

	/**
	 * 漂移开始
	 */
	float start = -1;

	/**
	 * 漂移结束
	 */
	float end = -1;

	/**
	 * 是否是左边
	 */
	boolean isLeft = false;
	

	public DriftData() {
	}
	
	public DriftData(float s , float e){
		this.start = s;
		this.end = e;
	}
	
	public DriftData(float s , float e , boolean isleft){
		this.start = s;
		this.end = e;
		this.isLeft = isleft;
	}
	
	

	public DriftData(DriftData data) {
		this.start = data.start;
		this.end = data.end;
		this.isLeft = data.isLeft;
	}
	
	
	/**
	 * Skips a leading integer column, then reads start, end and a flag where any positive value
	 * means left.
	 */
	public DriftData(XDReader reader){
		reader.readInt();
		start = reader.readFloat();
		end = reader.readFloat();
		isLeft = reader.readInt() > 0;
	}

	public float getStart() {
		return start;
	}

	public void setStart(float start) {
		this.start = start;
	}

	public float getEnd() {
		return end;
	}

	public void setEnd(float end) {
		this.end = end;
	}

	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}
	
	@Override
	public String toString() {
		return "{start:" + start + ", end:" + end + ", isLeft:" + isLeft +"}";
	}
	
	@Override
	public int compareTo(DriftData another) {
		// Orders by start alone, so two segments with the same start compare as equal even if
		// their ends differ.
		return Float.compare(this.start, another.start);
	}
	
	public void reset(){
		this.start = -1;
		this.end = -1;
		this.isLeft = false;
	}
	
	
}
