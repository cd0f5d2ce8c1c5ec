/*
 * Carries the object that fired an action and an optional int id; the id stays 0 when omitted, and
 * the source stays null for the id-only constructor.
 */
package a5game.common;

public class XActionEvent {
	private Object source;
	private int id;
	
	public XActionEvent(Object object){
		this.source = object;
	}
	
	public XActionEvent(Object object, int id){
		this.source = object;
		this.id = id;
	}
	
	public XActionEvent(int id){
		
		this.id = id;
	}
	
	public Object getSource(){
		return source;
	}

	public int getId() {
		return id;
	}
}
