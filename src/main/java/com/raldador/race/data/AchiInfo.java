/*
 * Holds one achievement read from an XDReader record. Progress comes from the user's statistic for
 * its type, capped at the target, and fresh derives the state from it: in progress, claimable, or
 * claimed. compareTo orders by state and then id, which puts claimable entries first, then in
 * progress, then claimed. getAchi hands out the award and persists the claim.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

public class AchiInfo implements Comparable<AchiInfo>{
	
	/**
	 * These values also set the sort order in compareTo.
	 */
	private static final int state_getting = 0;//可领取
	private static final int state_doing = 1;//进行中
	private static final int state_getted = 2;//已领取
	public int id;
	public int state;
	private String explanation;
	private int achi_type;
	private int target;
	private int current;
	private AwardInfo achi_award;
	
	public static AchiInfo create(XDReader reader){
		AchiInfo res = new AchiInfo();
		// Record layout: id, type, target, award (item type and count), then explanation.
		res.id = reader.readInt();
		res.achi_type = reader.readInt();
		res.target = reader.readInt();
		res.achi_award = AwardInfo.achiCreate(reader);
		res.explanation = reader.readString();
		res.fresh();
		return res; 
	}
	
	@Override
	public int compareTo(AchiInfo another) {
		// For example, state 0 with id 5 sorts before state 1 with id 2; equal states sort by id.
		if (this.state == another.state)
			return this.id - another.id;
		else
			return this.state - another.state;
	}
	
	public int setState(){
		// Because fresh caps current at target, this is false exactly when the target is reached.
		if (current < target) {
			return state_doing;
		}else {
			if (UserData.instance().isAchiReceived(id)) {
				return AchiInfo.state_getted;
			}else
				return AchiInfo.state_getting;
		}
	}
	
	public boolean isAchieved(){
		return state != state_doing;
	}
	
	public boolean isGetted(){
		return state == AchiInfo.state_getted;
	}
	
	public void fresh(){
		this.current = UserData.instance().getAchiStatistics(achi_type);
		// For example, 12 of a target of 10 becomes 10.
		this.current = Math.min(this.current, target);
		this.state = setState();
	}
	
	public String getExplanation(){
		return explanation;
	}
	
	public AwardInfo getAward(){
		return achi_award;
	}
	
	public int getId(){
		return id;
	}
	
	public boolean getAchi(){
		boolean res = false;
		// If the award cannot be given, the state stays claimable and nothing is saved.
		if (this.state == AchiInfo.state_getting && achi_award.giveItToPlayer()) {
			UserData.instance().setAchiReceived(id);
			UserData.instance().save();
			this.state = AchiInfo.state_getted;
			res = true;
		}
		return res;
	}
	
	public int getCurrent(){
		return current;
	}
	
	public int getTarget(){
		return target;
	}
}
