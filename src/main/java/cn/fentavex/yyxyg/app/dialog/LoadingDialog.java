/*
 * Builds a loading dialog in its own style whose only changeable part is a tip text view. The tip
 * starts as "loading..." and setMessage replaces it.
 */
package cn.fentavex.yyxyg.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentavex.yyxyg.app.R;

public class LoadingDialog extends Dialog {
    private TextView tipTextView;// 提示文字

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);// 创建dialog
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        tipTextView = (TextView) v.findViewById(R.id.TextView_dlg_loading_msg);// 提示文字
        tipTextView.setText("loading...");// 设置加载信息
        setCancelable(false);
        // Only the dialog_view container is set as content, stretched to match the window. The
        // later setCancelable(true) overrides the earlier false, so the back key can cancel the
        // dialog.
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        setCancelable(true);// 可以用“返回键”取消
    }

    /**
     * 
     * @param msg 正在加载时的提示语
     */
    public void setMessage(String msg) {
        tipTextView.setText(msg);// 设置加载信息
    }
}
