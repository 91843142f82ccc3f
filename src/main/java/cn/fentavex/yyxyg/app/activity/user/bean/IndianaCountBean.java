/*
 * Holds three string counts from the "count" object of a record-list reply.
 * IndianaRecordAllFragment parses all as an integer to decide whether more pages remain.
 */
package cn.fentavex.yyxyg.app.activity.user.bean;

public class IndianaCountBean {

    private String all;
    private String jinxing;
    private String jiexiao;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getJinxing() {
        return jinxing;
    }

    public void setJinxing(String jinxing) {
        this.jinxing = jinxing;
    }

    public String getJiexiao() {
        return jiexiao;
    }

    public void setJiexiao(String jiexiao) {
        this.jiexiao = jiexiao;
    }
}
