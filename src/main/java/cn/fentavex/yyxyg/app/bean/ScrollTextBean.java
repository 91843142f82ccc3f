/*
 * Mutable text plus two int bounds, start and end, both 0 until set. Nothing here checks that they
 * fall within the text.
 */
package cn.fentavex.yyxyg.app.bean;

public class ScrollTextBean {
	private String text;
	private int start;
	private int end;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
}
