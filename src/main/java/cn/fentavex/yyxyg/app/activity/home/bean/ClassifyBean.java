package cn.fentavex.yyxyg.app.activity.home.bean;

public class ClassifyBean {
	private String cateid;
	private String name;
	private String type;
	public String getCateid() {
		return cateid;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
}
