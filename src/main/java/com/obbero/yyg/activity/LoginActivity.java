/*
 * Signs a user in with a phone number and a 4-digit code sent by the server. Tapping the get-code
 * link checks the phone, locks the link through mListenerFlag, starts a 60-second countdown and
 * requests a code on a new thread; a successful reply posts GETVALIDATE to the handler, which
 * raises a request count kept in shared preferences. Tapping the button checks both fields, shows
 * a progress dialog and sends the login on a new thread; on success the user travels in a message
 * bundle to the handler, which saves it and opens HomeActivity_. init must run before the click
 * listeners are set, because it binds the views and creates mTimeco.
 */
package com.obbero.yyg.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;
import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.request.GetActiveCodeRequest;
import com.obbero.yyg.api.request.LoginRequest;
import com.obbero.yyg.api.response.GetActiveCodeResponse;
import com.obbero.yyg.api.response.LoginResponse;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.globel.BusinessApplication;
import com.obbero.yyg.utils.SharedPreferencesUtil;
import com.obbero.yyg.utils.Util;
import com.obbero.yyg.view.TitleBarView;

public class LoginActivity extends TitleActivity
{
  
  private EditText           mPhoneText;                      // 手机号码控件
  private EditText           mValidateCodeText;               // 验证码
  private TextView           mGetValidatecodeText;            // 获取验证码
  private TextView           mMessageText;                    // 错误消息提示
  private Button             mCommitButton;                   // 登录
  private TitleBarView       mTitleBar;                       // 标题栏
  private String             mValidateCode;                   // 验证码
  private BusinessApplication application;
  /**
   * Loaded from preferences in init and raised by one for each accepted code request, so the count
   * carries over when the activity is recreated.
   */
  private int                mValidateCount;                  // 获取验证码的次数
  public static final String VALIDATE_COUNT    = "validate_count";
  private ProgressDialog     dialog;                          // 等待框
  private LoginResponse mResponse;                       // 返回结果
  private GetActiveCodeResponse mGetValidateCodeResponse;        // 返回结果
  /**
   * Set to 1 by a valid get-code tap and back to 0 when the countdown finishes or the request
   * fails; after a successful request it stays 1 until the timer ends, so a code can be requested
   * about once a minute.
   */
  private int                mListenerFlag;                   // 判断验证码的监听事件是否启用  0表示启用 1表示不启用
  private UserDataControl    udc;
  private User               currInfo;
  private static final int   GETVALIDATE       = 1;
  private static final int   LOGIN_SUCCESS     = 2;             // 登录成功标志
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    BusinessApplication.getInstance().addActivity(this);
    udc = new UserDataControl(this);
    application = (BusinessApplication) getApplicationContext();
    // Must come before the listeners below: it binds mCommitButton and mGetValidatecodeText, and
    // it creates mTimeco, which the get-code click starts.
    init();
    mCommitButton.setOnClickListener(new View.OnClickListener()
    {
      
      @Override
      public void onClick(View v)
      {
        if (isAllCheck())
        {
          dialog = new ProgressDialog(LoginActivity.this);
          dialog.setTitle("请等待");
          dialog.setMessage("正在登陆...");
          // The user cannot dismiss the dialog; it is closed by the login thread on failure, or by
          // the handler and moveTo on success.
          dialog.setCancelable(false);
          dialog.show();
          // Network work runs on a new thread, since Android rejects network calls on the main
          // thread.
          new Thread(runnable).start();
        }
      }
    });
    
    mGetValidatecodeText.setOnClickListener(new View.OnClickListener()
    {
      
      @Override
      public void onClick(View v)
      {
        if (mListenerFlag == 0)
        {
          
          if (isPhoneCheck())
          {
            mMessageText.setText("");
            // The flag is raised before the thread starts, so a second tap while the request is
            // pending is ignored.
            mListenerFlag = 1;
            // The countdown starts before the server answers; if the request then fails, the flag
            // goes back to 0 while the timer keeps running.
            mTimeco.start();
            new Thread(getValidateCode_runnable).start();
          }
        }
      }
    });
  }
  
  @Override
  protected void onDestroy()
  {
    // Stopping the timer keeps onTick and onFinish from touching views after the activity is gone,
    // and closing the dialog keeps its window from outliving the activity.
    if (mTimeco != null)
    {
      mTimeco.cancel();
    }
    if (dialog != null)
    {
      dialog.cancel();
    }
    super.onDestroy();
  }
  
  // 描述：返回键监听
  @Override
  public void onClickBackButton()
  {
    finish();
    super.onClickBackButton();
  }
  
  // 描述：初始化
  private void init()
  {
    
    setContentView(R.layout.activity_login);
    mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
    mPhoneText = (EditText) findViewById(R.id.input_phone);
    mValidateCodeText = (EditText) findViewById(R.id.input_validatecode);
    mGetValidatecodeText = (TextView) findViewById(R.id.get_validatecode);
    mMessageText = (TextView) findViewById(R.id.message);
    mCommitButton = (Button) findViewById(R.id.button);
    
    mTitleBar.setListener(this);
    mTitleBar.setTitle(getResources().getString(R.string.title_register));
    mMessageText.setText("");
    mListenerFlag = 0;
    
    currInfo = udc.getCurrentUser();
    String temp = SharedPreferencesUtil.getFromFile(this.getBaseContext(), VALIDATE_COUNT);
    // On first use nothing is stored, so the count starts at 0 and "0" is written; otherwise the
    // stored text is parsed, and non-numeric text would throw NumberFormatException.
    if ("".equals(temp))
    {
      mValidateCount = 0;
      SharedPreferencesUtil.saveToFile(this.getBaseContext(), VALIDATE_COUNT, "0");
    }
    else
    {
      mValidateCount = Integer.parseInt(SharedPreferencesUtil.getFromFile(this.getBaseContext(),
          VALIDATE_COUNT));
    }
    
    mValidateCode = "";
    
    // 60000 ms in total with a tick each 1000 ms, so the label counts down about once a second for
    // one minute.
    mTimeco = new TimeCount(60000, 1000);
    
  }
  
  /**
   * Opens the given activity, finishes this one and closes any progress dialog still showing.
   */
  private void moveTo(Class cls)
  {
    Intent intent = new Intent();
    intent.setClass(getApplicationContext(), cls);
    startActivity(intent);
    finish();
    if (dialog != null)
    {
      dialog.cancel();
    }
  }
  
  /**
   * The empty test uses the raw text and the format test uses the trimmed text. On failure the
   * reason goes into mMessageText; on success the message is left as it is, and the caller clears
   * it.
   */
  private boolean isPhoneCheck()
  {
    boolean result = false;
    String strPhoneTemp = mPhoneText.getText().toString();
    if (strPhoneTemp.isEmpty())
    {
      mMessageText.setText(getResources().getString(R.string.login_message_no3));
    }
    else if (!Util.isMobileNO(strPhoneTemp.trim()))
    {
      mMessageText.setText(getResources().getString(R.string.login_message_no4));
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  /**
   * The phone rules match isPhoneCheck, then the code must be non-empty and exactly 4 characters
   * long, e.g. "123" and "12345" both get the length message. Only the length is checked, not
   * whether the characters are digits.
   */
  private boolean isAllCheck()
  {
    boolean result = false;
    String strPhoneTemp = mPhoneText.getText().toString();
    String strValidateCodeTemp = mValidateCodeText.getText().toString();
 
    if (strPhoneTemp.isEmpty())
    {
      mMessageText.setText(getResources().getString(R.string.login_message_no3));
    }
    else if (!Util.isMobileNO(strPhoneTemp.trim()))
    {
      mMessageText.setText(getResources().getString(R.string.login_message_no4));
    }
    else if (strValidateCodeTemp.isEmpty())
    {
      mMessageText.setText(getResources().getString(R.string.login_message_no5));
    }
    else if (strValidateCodeTemp.length() != 4)
    {
      mMessageText.setText("请正确输入4位验证码");
    }
    else
    {
      result = true;
    }
    return result;
  }
  
  // 描述：响应码是否有效
  private boolean isCheckResponseCode(int code)
  {
    // Any code of zero or more counts as valid, e.g. 0 and 5 give true and -1 gives false.
    return code >= 0;
  }
  
  TimeCount mTimeco;                                              // 验证码获取倒计时
  
  // 描述：处理获取验证码与登录成功的消息
  Handler   handler = new Handler()
                  {
                    
                    @Override
                    public void handleMessage(Message msg)
                    {
                      super.handleMessage(msg);
                      Bundle data = msg.getData();
                      if (msg.what == GETVALIDATE)
                      {
                        // The new count is written to preferences at once, so it survives a
                        // restart.
                        mValidateCount++;
                        SharedPreferencesUtil.saveToFile(getBaseContext(),
                            LoginActivity.VALIDATE_COUNT, String.valueOf(mValidateCount));
                      }
                      else if (msg.what == LOGIN_SUCCESS)
                      {
                        
                        if (dialog != null)
                        {
                          dialog.cancel();
                        }
                        // mResponse was set by the login thread before it sent this message, so it
                        // holds the reply that carried this user.
                        Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()),
                            Toast.LENGTH_LONG);
                        User user = (User) data.getSerializable("user");
                        // The stored user is read before updateUser replaces it, so its push ids
                        // can be copied to the new user.
                        User oldUser = udc.getCurrentUser(); // 登录之前存放的信息
                        SharedPreferencesUtil.saveToFile(getApplicationContext(), "USER_NAME", user.getPhone());
                        SharedPreferencesUtil.saveToFile(getBaseContext(), "USER_TOKEN", user.getToken());
                        // The saved user always gets id 1 and login flag 1, whatever the server
                        // sent.
                        user.setId(1);
                        user.setLoginFlag(1);  // 当前用户登录
                        // With no earlier user, both push ids are stored as empty strings.
                        user.setBaidu_userid(oldUser != null ? oldUser.getBaidu_userid() : ""); // baidu_userid
                        user.setChannelId(oldUser != null ? oldUser.getChannelId() : ""); // channelId
                        user.setLastUpdateTime(System.currentTimeMillis());
                        udc.updateUser(user);
                        moveTo(HomeActivity_.class); // 跳转首页
                      }
                                          
                    }
                    
                  };
  /**
   * Reads the phone from the field on the worker thread. A null reply or an HttpApiException shows
   * a network error; code 0 posts GETVALIDATE and shows the server message; any other code shows
   * that message. Every outcome except code 0 resets mListenerFlag.
   */
  Runnable  getValidateCode_runnable = new Runnable()
                                     {
                                       
                                       @Override
                                       public void run()
                                       {
                                         GetActiveCodeRequest validateRequest = new GetActiveCodeRequest();
                                         validateRequest.setPhone(mPhoneText.getText().toString());
                                         
                                         try
                                         {
                                           mGetValidateCodeResponse = DefaultHttpApiClient
                                               .getDefaulHttpApiClient().executeNew(validateRequest);
                                           Message msg = new Message();
                                           Bundle data = new Bundle();
                                           if (mGetValidateCodeResponse == null)
                                           {
                                             if (dialog != null)
                                             {
                                               dialog.cancel();
                                             }
                                             Util.toastMessage(getApplicationContext(),
                                                 getResources().getString(R.string.network_error_message),
                                                 Toast.LENGTH_SHORT);
                                             mListenerFlag = 0;
                                           }
                                           else if (mGetValidateCodeResponse.getCode() == 0)
                                           {
                                             // The bundle is empty; the handler only needs the
                                             // what value to raise the count.
                                             msg.what = GETVALIDATE;
                                             msg.setData(data);
                                             handler.sendMessage(msg);
                                             Util.toastMessage(getApplicationContext(), "获取验证码"
                                                 + mGetValidateCodeResponse.getMsg(), Toast.LENGTH_LONG);
                                             
                                           }
                                           else
                                           {
                                             mListenerFlag = 0;
                                             if (dialog != null)
                                             {
                                               dialog.cancel();
                                             }
                                             Util.toastMessage(getApplicationContext(), "获取验证码"
                                                 + mGetValidateCodeResponse.getMsg(), Toast.LENGTH_LONG);
                                           }
                                         }
                                         catch (HttpApiException e)
                                         {
                                           e.printStackTrace();
                                           mListenerFlag = 0;
                                           if (dialog != null)
                                           {
                                             dialog.cancel();
                                           }
                                           Util.toastMessage(getApplicationContext(),
                                               getResources().getString(R.string.network_error_message),
                                               Toast.LENGTH_SHORT);
                                         }
                                       }
                                     };
  
  // 内部类
  class TimeCount extends CountDownTimer
  {
    public TimeCount(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
    }
    
    @Override
    public void onFinish()
    { // 计时完毕时触发
      // Clears the stored code and puts the flag back to 0, so the next tap can request a new
      // code.
      mValidateCode = "";
      mListenerFlag = 0;
      mGetValidatecodeText.setText(getResources().getString(
          R.string.password_back_get_verification_code));
      
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    { // 计时过程显示
      // Integer division drops the fraction, e.g. 45300 ms left shows 45.
      mGetValidatecodeText.setText("再次获取（" + millisUntilFinished / 1000 + "）");
    }
  }
  
  /**
   * Sends the phone, the typed code, the push ids of the user read in init and the terminal type
   * "android". A null reply or an HttpApiException shows a network error and code 0 hands the user
   * to the handler; any other code shows the server message translated by translateErrorToCn. In
   * each failure case the dialog is closed here.
   */
  Runnable runnable = new Runnable()
                    {
                      
                      @Override
                      public void run()
                      {
                        LoginRequest request = new LoginRequest();
                        request.setPhone(mPhoneText.getText().toString());
                        request.setPin(mValidateCodeText.getText().toString());
                        // With no stored user, empty push ids are sent.
                        request.setBaidu_userid(currInfo != null ? currInfo.getBaidu_userid() : "");
                        request.setChannelId(currInfo != null ? currInfo.getChannelId() : "");
                        request.setTerminalType("android"); 
                        try
                        {
                          mResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
                          if (mResponse == null)
                          {
                            if (dialog != null)
                            {
                              dialog.cancel();
                            }
                            Util.toastMessage(getApplicationContext(), getResources()
                                .getString(R.string.network_error_message), Toast.LENGTH_SHORT);
                          }
                          else if (mResponse.getCode() == 0)
                          {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            data.putSerializable("user", mResponse.getUserInfo());
                            msg.what = LOGIN_SUCCESS;
                            msg.setData(data);
                            handler.sendMessage(msg);
                          }
                          else
                          {
                            if (dialog != null)
                            {
                              dialog.cancel();
                            }
                            Util.toastMessage(getApplicationContext(),mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG); 
                          }
                        }
                        catch (HttpApiException e)
                        {
                          e.printStackTrace();
                          if (dialog != null)
                          {
                            dialog.cancel();
                          }
                          Util.toastMessage(getApplicationContext(), getResources()
                              .getString(R.string.network_error_message), Toast.LENGTH_SHORT);
                        }
                      }
                    };
}
