/*
 * Logs a user in with phone number and password after they tick the agreement box. Input checks
 * run in a fixed order before an asynchronous request. On success the profile goes to the static
 * MyApplication.rector and to the "system" preferences. The "source" extra decides whether
 * MainActivity is opened before this screen finishes with result 101. The activity registers with
 * CloseMe, and two back presses within two seconds call CloseMe's Close.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.CloseMe;
import com.solvero.exejialid.model.LoginModel;
import com.solvero.exejialid.util.Util;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	
	private EditText   log_phone_edit=null;
	private EditText   log_auth_edit=null;
	private Context    mycontext = null;
	private boolean    isExit = false;
	private SharedPreferences preferences;
	private int  source_type=0;
	private TextView   userAgreementLink,privacyPolicyLink;
	private ImageView chk;
	private boolean isAgreed=false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		CloseMe.getInstance().Add(this);
		mycontext= this;
		// The profile from a successful login is written to this file.
		preferences= this.getSharedPreferences("system", MODE_PRIVATE);
		// With no "source" extra this is 0, and a successful login opens MainActivity. Any other
		// value only finishes and returns to the caller.
		source_type=this.getIntent().getIntExtra("source", 0);
		init();
	}
	
	private void init() {
		log_phone_edit = (EditText) findViewById(R.id.log_phone_edit);
		log_auth_edit  = (EditText) findViewById(R.id.log_auth_edit);
		findViewById(R.id.log_btn).setOnClickListener(this);
		chk=(ImageView)this.findViewById(R.id.chk);
		userAgreementLink=(TextView)this.findViewById(R.id.private_two_use);
		privacyPolicyLink=(TextView)this.findViewById(R.id.private_two_pri);
		chk.setOnClickListener(this);
		userAgreementLink.setOnClickListener(this);
		privacyPolicyLink.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click but used only by the login button.
		final String phone = log_phone_edit.getText().toString();
		final String auth  = log_auth_edit.getText().toString();
		switch (v.getId()) {
		case R.id.chk:
			// The image is chosen from the old value, so it shows the new state once the flag
			// flips.
			if(isAgreed) {
				chk.setImageResource(R.mipmap.nochk);
			} else {
				chk.setImageResource(R.mipmap.chk);
			}
			isAgreed=!isAgreed;
			break;
		
		case R.id.log_btn:
			// Checks run in order: agreement, empty phone, Util.isMobileNO, empty password. The
			// first failure shows a toast and stops without sending anything.
			if(!isAgreed) {
				Toast.makeText(LoginActivity.this,"请同意用户协议和隐私协议后登录",Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(phone)) {
				Toast.makeText(mycontext, "手机号码不能为空 ...",Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Util.isMobileNO(phone)) {
				Toast.makeText(mycontext, "手机号码不正确 ...",Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(auth)) {
				Toast.makeText(mycontext, "密码不能为空 ...",Toast.LENGTH_SHORT).show();
				return;
			}
			setLogin(phone,auth);
			break;
		case R.id.private_two_pri:
			Util.jumpPrivatePage(this);
			break;
		case R.id.private_two_use:
			Util.jumpUsePage(this);
			break;
		default:
			break;
		}
	}

    private void setLogin(final String phone, final String auth) {
    	// The progress dialog is shown before the network check. The no-network branch and each
    	// callback outcome below close it.
    	this.showDialog("正在登录 ...");
		if (Util.CheckNetwork(mycontext)) {
			if(!isAgreed) {
				Toast.makeText(LoginActivity.this,"请同意用户协议和隐私协议后登录",Toast.LENGTH_SHORT).show();
				return;
			}
			// enqueue returns at once. The outcome arrives later in onResponse or onFailure.
			com.solvero.exejialid.api.Retrofit.getApiService().newLoginSubmit(phone, auth).enqueue(new Callback<LoginModel>() {
				@Override
				public void onResponse(Response<LoginModel> response, Retrofit retrofit) {
					// Only HTTP 200 bodies are read. Any other code gets the generic
					// server-failure toast.
					if(response.code()==200) {
						LoginModel model = response.body();
						// Status 0 is success. Other statuses show the server's message.
						if(model.getStatus()==0) {
				           closeDialog();
						   LoginModel.DataBean bean = model.getData();
						   if(bean!=null) {
						     // The static field gives other screens the profile in memory. The
						     // preferences keep it across restarts, and commit writes it
						     // synchronously.
						     MyApplication.rector = bean;
						     preferences.edit()
								    .putInt("id",bean.getId())
								    .putInt("schoolId",bean.getSchoolId())
								    .putString("rectorPhone",bean.getRectorPhone())
								    .putString("image",bean.getImage())
								    .putInt("rectorSex",bean.getRectorSex())
								    .putString("trueName", bean.getTrueName())
								    .putString("authxcid", bean.getAuthxcid())
								    .putString("schoolName", bean.getSchoolName())
									.putInt("type",bean.getType())
								    .putInt("group_id", bean.getGroup_id())
								    .commit();
								setResult(101);
								if(source_type == 0){
									startActivity(new Intent(mycontext,MainActivity.class));
									// This undoes the Add from onCreate before the activity
									// finishes.
									CloseMe.getInstance().Remove(LoginActivity.this);
									LoginActivity.this.finish();
								}else{
									CloseMe.getInstance().Remove(LoginActivity.this);
									LoginActivity.this.finish();
								}
						   } else {
							    Toast.makeText(mycontext,model.getMsg(),Toast.LENGTH_SHORT).show();
		                        closeDialog();
						   }
					    } else {
					    	 Toast.makeText(mycontext, model.getMsg(), Toast.LENGTH_SHORT).show();
							 closeDialog();
					    }
					} else {
						Toast.makeText(mycontext, "服务器访问失败", Toast.LENGTH_SHORT).show();
						closeDialog();
					}
				}
				@Override
				public void onFailure(Throwable t) {
					Toast.makeText(mycontext, t.getMessage(), Toast.LENGTH_SHORT).show();
					closeDialog();
				}
			});
		 } else {
			Toast.makeText(mycontext, "网络未连接", Toast.LENGTH_SHORT).show();
	        closeDialog();
		 }
	}
	/**
	 * 回退退出提示
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps Back from closing this screen directly. Only
		// exit() decides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
    
	/**
	 * 退出程序（弹出提示）
	 */
	private void exit() {
		// Example: a press at 0 s sets the flag and schedules a reset at 2 s. A second press at
		// 1.5 s calls Close, but one at 2.5 s starts the cycle again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			CloseMe.getInstance().Close();
		}
	}
	
	/**
	 * Created during field initialisation, so it posts to the thread that constructs the activity.
	 * Its only job is clearing the double-press flag.
	 */
	Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
		
	};
	
}
