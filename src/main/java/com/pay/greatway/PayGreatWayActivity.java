/*
 * Runs an unlock screen where the user types a code that is compared with the time-derived value
 * from PayUtils.getPaySecret. A match records the paid state both in PreferenceUtil and through
 * FileUtils.writeSDcard, then closes the screen with a thank-you toast. The Alipay button only
 * shows a payment hint and closes, and the back button closes without checking anything.
 */
package com.pay.greatway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talviria.app.beautifulwords.util.FileUtils;
import com.talviria.app.beautifulwords.util.ToolUtils;
import com.talviria.app.movetext.R;

public class PayGreatWayActivity extends Activity implements View.OnClickListener {
	private Button submitBtn;
	private EditText secretEdit;
	Button back , aliPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_greatway_layout);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		secretEdit = (EditText) findViewById(R.id.secret_et);
		submitBtn.setOnClickListener(this);
		aliPay = (Button) findViewById(R.id.alipay_btn);
		aliPay.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		// The activity is the listener for both submit_btn and alipay_btn, so any click that is
		// not submit falls through to the payment hint below.
		if (v.getId() == R.id.submit_btn) {
			// An empty field is rejected with a prompt before the secret is computed, so an empty
			// string never reaches the comparison.
			if(secretEdit.getText() == null 
					|| secretEdit.getText().toString().equals("")) {
				Toast.makeText(PayGreatWayActivity.this,
						"请输入解锁码", Toast.LENGTH_LONG).show();
				return;
			}
			// The expected code depends on the current month, day and hour, so a code only matches
			// while the clock is in the same hour it was derived for.
			if(secretEdit.getText().toString().equals(PayUtils.getPaySecret())) {
				// The flag is written before the screen closes, so the paid state persists even if
				// the toast that follows is never seen.
				com.share.cool.PreferenceUtil.getInstance(this).putInt("isHavePay", 13);
				FileUtils.writeSDcard("payed", "movePayedTxt", PayGreatWayActivity.this);
				finish();
				Toast.makeText(PayGreatWayActivity.this,
						"恭喜你，你已成功解锁软件所有功能，请放心使用吧，谢谢支持~", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(PayGreatWayActivity.this,
						"解锁码不正确，请确认后再试", Toast.LENGTH_LONG).show();
			}
		}else {
			ToolUtils.showToast(PayGreatWayActivity.this, "请选择支付宝方式进行支付解锁软件所有功能");
			finish();
		}
	}
}
