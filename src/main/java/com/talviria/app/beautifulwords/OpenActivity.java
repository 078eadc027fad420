/*
 * Shows an activation screen. The search button checks the typed code against getSecretCode and,
 * on a match, records the paid state both in preferences and in a file. The WeChat button toggles
 * the account panel, and back closes the screen.
 */
package com.talviria.app.beautifulwords;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.share.cool.PreferenceUtil;
import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.movetext.R;

import java.util.Calendar;

public class OpenActivity extends Activity implements View.OnClickListener {

    Button allBtn,wxBtn,jihuoBtn;
    EditText inputEdit;
    RelativeLayout myAccountLayout;
    TextView version;
    Button back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open);
        allBtn = (Button) findViewById(R.id.allpay_btn);
        allBtn.setOnClickListener(this);
        wxBtn = (Button) findViewById(R.id.wechat_btn);
        wxBtn.setOnClickListener(this);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.search_et);
        jihuoBtn = (Button) findViewById(R.id.search_btn);
        jihuoBtn.setOnClickListener(this);
        myAccountLayout = (RelativeLayout) findViewById(R.id.myaccount_rl);
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty input only shows a prompt, and a wrong code shows an error toast. A match stores
     * isHavePay, writes the payed marker through FileUtils and sets cancelWatermark. The
     * comparison is exact, so surrounding spaces make it fail.
     */
    private void jiHuo() {
        String edittext = inputEdit.getText().toString();
        if(edittext.equals("")){
            Toast.makeText(this, "请输入激活码", Toast.LENGTH_LONG).show();
        }else{
            if(edittext.equals(getSecretCode())){
                Toast.makeText(this, "恭喜你！现在你可以永久使用本软件啦！感谢您的支持谢谢~", Toast.LENGTH_LONG).show();
                PreferenceUtil.getInstance(this).putInt("isHavePay", 8);
                FileUtils.writeSDcard("payed","movePayedTxt",this);//写入SD卡
                PreferenceUtil.getInstance(this).putBoolean("cancelWatermark", true);
            }else{
                Toast.makeText(this, "激活码错误", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Builds the expected code by string concatenation; the returned value does not depend on the
     * date read here.
     */
    private String getSecretCode(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        System.out.println("年    " + year + "月   " +  month + "hour5");
        return String.valueOf(8) + "0" + 2;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wechat_btn:
                // Toggles the account panel between VISIBLE and INVISIBLE; a panel in any other
                // state, such as GONE, becomes VISIBLE.
                if(myAccountLayout.getVisibility()==View.VISIBLE){
                    myAccountLayout.setVisibility(View.INVISIBLE);
                }else{
                    myAccountLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.search_btn:
                jiHuo();
                break;
            default:
                break;
        }

    }

}
