/*
 * A bottom-anchored, full-width dialog for choosing a number in a text field and passing that
 * value back through a listener. The caller sets the step (setYunjiage), the cap (setShengyurenci)
 * and the starting value (setminNum) before the user acts. The down and up views step the field by
 * Yunjiage, each limited in its own way. Each text change, whether typed or set in code, goes to
 * OnShopDetailsDialogListListener. getNum reads the result and falls back to MinNum when the field
 * is empty.
 */
package cn.fentavex.yyxyg.app.dialog.shopdetailsdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;
import cn.fentavex.yyxyg.app.util.ScreenUtil;

public class ShopDetailsDialog extends Dialog {
    private TextView downTxt,upTxt,addlistTxt,yiyuanxunbaoTxt;
    private TextView closeTxt,hintTxT;
    private EditText numEt;
    private Context mContext;
    private int num=0;
    private int Yunjiage=0;
    private int MinNum=0;
    private int shengyurenci=0;
    private OnShopDetailsDialogListListener mListener;
    public ShopDetailsDialog(Context context) {
        super(context, R.style.AlertDialog);
        mContext = context;
        initViews();
    }
    private void initViews() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_shop_details, null);
        setContentView(v);
        setCancelable(true);
        Window dlgWin = getWindow();
        dlgWin.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dlgWin.getAttributes();
        // Multiplying by 1.0 keeps the full screen width, so the dialog spans edge to edge.
        int w=(int) (ScreenUtil.getScreenWidth(getContext())*1.0);
        lp.width = w;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlgWin.setAttributes(lp);

        closeTxt = (TextView) findViewById(R.id.dialog_shop_close);
        downTxt=(TextView)findViewById(R.id.dialog_shop_down);
        upTxt=(TextView)findViewById(R.id.dialog_shop_up);
        numEt=(EditText)findViewById(R.id.dialog_shop_num);
        yiyuanxunbaoTxt=(TextView)findViewById(R.id.dialog_shop_yixuanxunbao);
        addlistTxt=(TextView)findViewById(R.id.dialog_shop_addlist);
        hintTxT=(TextView)findViewById(R.id.hint_10yuan);
        // This reads the number the layout puts in the field at startup; it throws if that text is
        // empty or not an integer.
        num=Integer.parseInt(numEt.getText().toString().trim());
        // The handler returns false and does not check the event action, so it runs for every
        // touch event delivered to the view, not once per tap.
        downTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An empty field is filled with the smaller of Yunjiage and shengyurenci instead
                // of being stepped.
                if (numEt.getText().toString().trim().length()==0)
                {
                    if (Yunjiage<=shengyurenci) {
                        numEt.setText(String.valueOf(Yunjiage));
                    }else{
                        numEt.setText(String.valueOf(shengyurenci));
                    }
                }else{
                num=Integer.parseInt(numEt.getText().toString().trim());
                // It subtracts only while the value is above one step, so it stops there and does
                // not go to zero or below. With Yunjiage 10, "25" becomes 15, then 5, and then
                // stays 5.
                if (num>Yunjiage)
                {
                    num=num-Yunjiage;
                }
                numEt.setText(String.valueOf(num));}
                return false;
            }
        });
        upTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (numEt.getText().toString().trim().length()==0)
                {
                    if (Yunjiage<=shengyurenci) {
                        numEt.setText(String.valueOf(Yunjiage));
                    }else{
                        numEt.setText(String.valueOf(shengyurenci));
                    }
                }else{
                    num=Integer.parseInt(numEt.getText().toString().trim());
                    // A value already at or above shengyurenci is set back to it. Below that, one
                    // step is added: with Yunjiage 10, "10" becomes "20".
                    if (shengyurenci<=num)
                {
                    numEt.setText(String.valueOf(shengyurenci));
                }else{
                num=num+Yunjiage;
                numEt.setText(String.valueOf(num));}}
                return false;
            }
        });

        numEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every setText in this class also lands here, so setminNum, setEdittextMoney and the
            // step handlers all report to the listener.
            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onMoney(s.toString().trim());
                }
            }
        });
    }

    /**
     * Until this is called the step is 0, so the down and up views leave a non-empty value
     * unchanged.
     */
    public void setYunjiage(String yunjiage){
        Yunjiage=Integer.parseInt(yunjiage);
    }

    //xiangou：1期数  2人次
    public void setXiangouInfo(String xiangou,String xgNum){
        // The hint is made visible before the type is checked, so any xiangou other than "1" or
        // "2" shows the hint with its previous text.
        hintTxT.setVisibility(View.VISIBLE);
        if (xiangou.equals("1")){
            hintTxT.setText("该商品为限购期数商品，您还能购买" + xgNum + "个期数");
        }else if (xiangou.equals("2"))
        {
            hintTxT.setText("该商品为限购人次商品，您还能购买" + xgNum + "人次");
        }

    }
    public void setminNum(String minNum){
        MinNum=Integer.parseInt(minNum);
        // Writing the minimum into the field also fires onMoney through the text watcher.
        numEt.setText(minNum);
    }

    //设置剩余人次
    public void setShengyurenci(int shengyu){
        this.shengyurenci = shengyu;
    }

    public void setEdittextMoney(int money) {
        numEt.setText(String.valueOf(money));
    }

    public void setYiyuan(){
        yiyuanxunbaoTxt.setVisibility(View.VISIBLE);
        addlistTxt.setVisibility(View.GONE);
    }
    public void setAddList(){
        yiyuanxunbaoTxt.setVisibility(View.GONE);
        addlistTxt.setVisibility(View.VISIBLE);
    }

    public String getNum(){
        // An empty or blank field returns MinNum as text rather than an empty string.
        return numEt.getText().toString().trim().equals("")?String.valueOf(MinNum):numEt.getText().toString().trim();
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Each call replaces the click listener set on the view by any earlier call.
        findViewById(R.id.dialog_shop_close).setOnClickListener(listener);
    }
    public void setOnYiyuanClickListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_shop_yixuanxunbao).setOnClickListener(listener);
    }
    public void setOnAddListClickListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_shop_addlist).setOnClickListener(listener);
    }


    public interface OnShopDetailsDialogListListener{
        void onMoney(String data);
    }

    public void setOnShopDetailsDialogListListener(OnShopDetailsDialogListListener listener) {
        mListener = listener;
    }
}
