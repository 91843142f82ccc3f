/*
 * Holds four string amounts as received. The getters and setters store and return them unchanged,
 * and nothing here converts them to numbers, so callers must parse them before doing arithmetic.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class RecruitBean {

	private String baishi;//百世获利
	private String yaoqing;//邀请金额
	private String shouyi;//历史受益
	private String hongbao;//可领受益红包
	public String getBaishi() {
		return baishi;
	}
	public void setBaishi(String baishi) {
		this.baishi = baishi;
	}
	public String getHongbao() {
		return hongbao;
	}
	public void setHongbao(String hongbao) {
		this.hongbao = hongbao;
	}
	public String getShouyi() {
		return shouyi;
	}
	public void setShouyi(String shouyi) {
		this.shouyi = shouyi;
	}
	public String getYaoqing() {
		return yaoqing;
	}
	public void setYaoqing(String yaoqing) {
		this.yaoqing = yaoqing;
	}
}
