/*
 * Base type for parsed API replies, holding the numeric code and the message that Gson fills from
 * JSON fields of the same names. The message is stored as received and translated on every read:
 * getMsg passes it through translateErrorToCn. That method maps known English keys, for failures
 * and successes alike, to Chinese text and returns any other value unchanged.
 */
package com.obbero.yyg.api;

import java.io.Serializable;

public class HttpApiResponse implements Serializable, HttpApiError {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so a code missing from the JSON stays null instead of becoming 0.
	 */
	private Integer code;
	private String msg;// 消息

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		// Returns the translated text, not the stored key, and there is no getter for the raw key,
		// so a reply whose msg is ok reads back as its Chinese success text.
		return translateErrorToCn(msg);
	}

	/**
	 * Stores the raw key; translation happens only when getMsg reads it.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Tests the keys in order with case-sensitive equals and keeps the first match. For example,
	 * UserLocked returns its Chinese text, while an unlisted value such as Timeout comes back
	 * exactly as given.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		// Null returns at once, before any equals call on it would throw NullPointerException.
		if (errorEnMsg == null) {// 无消息
			return null;
		} else if (errorEnMsg.equals("UserNameOrPasswordIsNull")) {
			errorEnMsg = "用户名或密码为空";
		} else if (errorEnMsg.equals("LoginSuccess")) {
			errorEnMsg = "登陆成功";
		} else if (errorEnMsg.equals("RegisterSuccess")) {
			errorEnMsg = "注册成功";
		} else if (errorEnMsg.equals("UserIdIsInvalid")) {
			errorEnMsg = "用户ID不合法";
		} else if (errorEnMsg.equals("SetProfileFailed")) {
			errorEnMsg = "设置用户资料失败";
		} else if (errorEnMsg.equals("PersonIdIsNull")) {
			errorEnMsg = "用户ID为空";
		} else if (errorEnMsg.equals("PersonIdIsInvalid")) {
			errorEnMsg = "用户ID不合法";
		} else if (errorEnMsg.equals("CanNotAddYouSelf")) {
			errorEnMsg = "不能将自己加为好友";
		} else if (errorEnMsg.equals("FriendIdIsInvalid")) {
			errorEnMsg = "好友ID不合法";
		} else if (errorEnMsg.equals("AlreadyExistInFriendList")) {
			errorEnMsg = "已经添加为好友";
		} else if (errorEnMsg.equals("FriendNeedVerify")) {
			errorEnMsg = "好友需要身份验证，请等待其通过验证";
		} else if (errorEnMsg.equals("NotExistInFriendList")) {
			errorEnMsg = "不在对方的好友列表中";
		} else if (errorEnMsg.equals("NotExistFriendRequest")) {
			errorEnMsg = "不存在该好友请求";
		} else if (errorEnMsg.equals("UserIdOrTokenIsNull")) {
			errorEnMsg = "用户ID或Token为空";
		} else if (errorEnMsg.equals("ItemCountInValid")) {
			errorEnMsg = "购买数量非法";
		} else if (errorEnMsg.equals("SelectedItemNotExist")) {
			errorEnMsg = "选择的商品不存在";
		} else if (errorEnMsg.equals("UserCoindsNotEnough")) {
			errorEnMsg = "用户金币数不足";
		} else if (errorEnMsg.equals("UserProfileValueIsNull")) {
			errorEnMsg = "用户性别、q生日非法";
		} else if (errorEnMsg.equals("UserNotExist")) {
			errorEnMsg = "用户不存在";
		} else if (errorEnMsg.equals("UserProfileInitialized")) {
			errorEnMsg = "用户资料已初始化";
		} else if (errorEnMsg.equals("NotAllowThisFileType")) {
			errorEnMsg = "上传文件类型不合法";
		} else if (errorEnMsg.equals("NotAllowBuy")) {
			errorEnMsg = "禁止购买此商品";
		} else if (errorEnMsg.equals("TokenIsInvalid")) {
			errorEnMsg = "登录超时,请重新登录!";
		} else if (errorEnMsg.equals("NameOrPwdIsError")) {
			errorEnMsg = "用户或密码不正确";
		} else if (errorEnMsg.equals("UserMailOrPasswordIsNull")) {
			errorEnMsg = "用户或密码为空";
		} else if (errorEnMsg.equals("UserMailIsInValid")) {
			errorEnMsg = "邮箱无效";
		} else if (errorEnMsg.equals("UserNameExist")) {
			errorEnMsg = "此用户名已经存在";
		} else if (errorEnMsg.equals("UserLocked")) {
			errorEnMsg = "用户被锁定";
		} else if (errorEnMsg.equals("PayIdIsInvalid")) {
			errorEnMsg = "支付类型错误";
		} else if (errorEnMsg.equals("MoneyIsInvalid")) {
			errorEnMsg = "充值卡金额错误";
		} else if (errorEnMsg.equals("PayFailed")) {
			errorEnMsg = "支付失败";
		} else if (errorEnMsg.equals("RegisterSuccess")) {
			errorEnMsg = "注册成功";
		} else if (errorEnMsg.equals("SystemError")) {
			errorEnMsg = "系统繁忙稍后重试";
		} else if (errorEnMsg.equals("LogOutTime")) {
			errorEnMsg = "登陆超时请重新登陆";
		} else if (errorEnMsg.equals("ShopIsNotExist")) {
			errorEnMsg = "商户不存在";
		} else if (errorEnMsg.equals("ShopIsAppendFavorited")) {
			errorEnMsg = "商户已收藏";
		} else if (errorEnMsg.equals("AddFavoriteShopSuccess")) {
			errorEnMsg = "商户收藏成功";
		} else if (errorEnMsg.equals("GetFavoriteShopSuccess")) {
			errorEnMsg = "获取成功";
		} else if (errorEnMsg.equals("PleaseWaitMoment")) {
			errorEnMsg = "请稍等";
		} else if (errorEnMsg.equals("UserNoQueue")) {
			errorEnMsg = "您还不在队列中请稍等";
		} else if (errorEnMsg.equals("OldPwdNotFind")) {
			errorEnMsg = "原密码不正确";
		} else if (errorEnMsg.equals("UserIsOnQueue")) {
			errorEnMsg = "您已经在排队了";
		} else if (errorEnMsg.equals("OldQueueNoCancel")) {
			errorEnMsg = "您已经在这家商户排队了";
		}  else if (errorEnMsg.equals("SubmitParametersIsWrong")) {
			errorEnMsg = "提交参数有误或没有填写";
		}else if (errorEnMsg.equals("ShopIsAppendFavorited")){
			errorEnMsg = "商户已收藏";
		}else if(errorEnMsg.equals("ShopDiscountIsNull")){
			errorEnMsg = "该商家暂时没有活动哦";
		}else if(errorEnMsg.equals("GetNoSearchShops")){
			errorEnMsg = "已经没有更多";
		}
		else if(errorEnMsg.equals("UserNameExists")){
			errorEnMsg = "用户已存在";
		}
		else if(errorEnMsg.equals("TokenIsInValid")){
			errorEnMsg = "TokenIsInValid";
		}else if(errorEnMsg.equals("UserMailOrPasswordIsInvalid")){
			errorEnMsg = "用户邮箱或密码不正确";
		}else if(errorEnMsg.equals("UserPhoneOrPasswordIsInvalid")){
			errorEnMsg = "用户手机号或密码不正确";
		}else if(errorEnMsg.equals("TooManyTimes")){
			errorEnMsg = "次数太多";
		}  else if (errorEnMsg.equals("PhoneIsInvalid")) {
			errorEnMsg = "号码没有注册";
		} else if (errorEnMsg.equals("phoneExist")) {
			errorEnMsg = "电话号已存在";
		}else if(errorEnMsg.equals("mailExist")){
			errorEnMsg = "邮箱已存在";
		}else if(errorEnMsg.equals("nameExist")){
			errorEnMsg = "用户名称已经存在";
		}else if(errorEnMsg.equals("ValidationCodeIsInvalid")){
			errorEnMsg = "验证码不正确";
		}else if(errorEnMsg.equals("LogInAccoutOrPasswordIsInvalid")){
			errorEnMsg = "用户名或密码不正确";
		}else if(errorEnMsg.equals("RegisterInfoNameExist")){
			errorEnMsg = "用户名称已经存在";
		}else if(errorEnMsg.equals("PhoneOrVilidateCodeIsInvalid")){
			errorEnMsg = "手机号或验证码不正确";
		}else if(errorEnMsg.equals("NoMore")){
			errorEnMsg = "无更多数据!";
		}else if(errorEnMsg.equals("ok")){
			errorEnMsg = "成功!";
		}else if(errorEnMsg.equals("IsNull")){
			errorEnMsg = "无最新数据";
		}else if(errorEnMsg.equals("IsPartnered")){
			errorEnMsg = "您已成为了合伙人";
		}else if (errorEnMsg.equals("CoopIsOutTime")) {
			errorEnMsg = "合作时间过短不可取消";
		}else if(errorEnMsg.equals("TokenIsOutTime")){
			errorEnMsg = "token过期,请重新登录!";
		}else if(errorEnMsg.equals("DataIsInvalid")){
			errorEnMsg = "必填数据不能为空!";
		}else if(errorEnMsg.equals("NoActive")){
			errorEnMsg = "没有最新活动~!";
		}else if(errorEnMsg.equals("NoProduck")){
			errorEnMsg = "此商家没有更多的商品了!";
		}else if(errorEnMsg.equals("PhoneNotMarryUsername")){
			errorEnMsg = "填写电话与账户不匹配!";
		}else if(errorEnMsg.equals("NoOrder")){
			errorEnMsg = "您还没有订单!";
		}else if(errorEnMsg.equals("SendSuccess")){
			errorEnMsg = "发货成功!";
		}else if(errorEnMsg.equals("DrawBackOver")){
			errorEnMsg = "退款完!";
		}else if(errorEnMsg.equals("AgreeDrawBack")){
			errorEnMsg = "同意退款!";
		}else if(errorEnMsg.equals("RefuseDrawBack")){
			errorEnMsg = "拒绝退款!";
		}
		// When no key matched, this is still the input itself, so unknown server messages reach
		// the caller as sent.
		return errorEnMsg;

	}

}
