package com.obbero.yyg.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.yyg.R;

/**
 * 工具类: 输入校验, Toast, 屏幕宽度, 双按钮对话框与输入对话框
 */
public class Util {

	private static int deviceWidth;

	private OnClickTwoBtnDialogListener twoBtnDialogListener;
	private OnClickEditDialogListener editDialogListener;

	/** 手机号: 11 位, 1[3-9] 开头 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** 邮箱格式 */
	public static boolean isMail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** true when the text has no special characters: only Chinese, letters and digits */
	public static boolean hasNoSpecialCharacter(String str) {
		return str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]*");
	}

	/** 在主线程显示 Toast, 工作线程也可调用 */
	public static void toastMessage(final Context context, final String text, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}

	/** 记录屏幕宽度 */
	public static void setDeviceWidthHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceWidth = dm.widthPixels;
	}

	public static int getDeviceWidth() {
		return deviceWidth;
	}

	/** 双按钮对话框 (dialog_two_button) */
	public Dialog onCreateTwoBtnDialog(Context context, String title, String message, String btn1, String btn2) {
		Dialog dialog = createDialog(context, R.layout.dialog_two_button, title, btn1, btn2, false);
		((TextView) dialog.findViewById(R.id.tv_content)).setText(message);
		return dialog;
	}

	public void setTwoBtnDialogListener(OnClickTwoBtnDialogListener listener) {
		twoBtnDialogListener = listener;
	}

	/** 输入对话框 (dialog_eidt_button): 两个按钮都把输入框交给监听 */
	public Dialog onCreateEidtDialog(Context context, String title, String btn1, String btn2) {
		return createDialog(context, R.layout.dialog_eidt_button, title, btn1, btn2, true);
	}

	public void setEditDialogListener(OnClickEditDialogListener listener) {
		editDialogListener = listener;
	}

	/** 建对话框; edit 为 true 时按钮把输入框 input_password 交给输入对话框的监听 */
	private Dialog createDialog(Context context, int layout, String title, String btn1, String btn2,
			final boolean edit) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
		Button button1 = (Button) dialog.findViewById(R.id.btn_1);
		Button button2 = (Button) dialog.findViewById(R.id.btn_2);
		button1.setText(btn1);
		button2.setText(btn2);
		// 监听在点击时读取: 调用方在创建对话框之后才设置
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean first = v.getId() == R.id.btn_1;
				if (!edit) {
					if (twoBtnDialogListener == null) {
						return;
					}
					if (first) {
						twoBtnDialogListener.onClickBtn1();
					} else {
						twoBtnDialogListener.onClickBtn2();
					}
				} else if (editDialogListener != null) {
					View input = dialog.findViewById(R.id.input_password);
					if (first) {
						editDialogListener.onClickBtn1(input);
					} else {
						editDialogListener.onClickBtn2(input);
					}
				}
			}
		};
		button1.setOnClickListener(click);
		button2.setOnClickListener(click);
		return dialog;
	}

	public interface OnClickTwoBtnDialogListener {
		void onClickBtn1();

		void onClickBtn2();
	}

	public interface OnClickEditDialogListener {
		void onClickBtn1(View editText);

		void onClickBtn2(View editText);
	}
}
