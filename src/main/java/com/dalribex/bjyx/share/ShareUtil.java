/*
 * Builds ShareSDK share parameters for one platform and then sends them. SetData must be called
 * first: it creates a new ShareParams for the given platform id and content and picks the toast
 * text, then share shows that toast, looks up the named platform and shares the stored parameters
 * with the given listener.
 */
package com.dalribex.bjyx.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dalribex.bjyx.util.ToastUtil;

public class ShareUtil {
	private Context context;
	private Platform.ShareParams sp;
	private Platform plat = null;

	/**
	 * Replaced by SetData for platform ids 0, 1, 2, 3 and 5, and otherwise keeps its last value,
	 * which share shows as a toast.
	 */
	private String tip = "请稍等，正在启用分享...";

	public ShareUtil(Context context) {
		this.context = context;
	}

	/**
	 * 将已设置的分享内容分享到指定平台
	 * 
	 * @param platFormName
	 * @param platformActionListener
	 */
	public void share(String platFormName,
			PlatformActionListener platformActionListener) {
		ToastUtil.showBottomtoast(context, tip);

		// The platform name and the id passed to SetData must refer to the same platform, as
		// nothing here checks that they match.
		plat = ShareSDK.getPlatform(platFormName);
		plat.setPlatformActionListener(platformActionListener);
		plat.share(sp);
	}

	/**
	 * 
	 * @param isDetailA
	 *            是否来自行程明细A界面
	 * @param platId
	 *            分享到平台的id
	 * @param msg
	 *            分享文字内容
	 * @param address
	 *            分享网络地址
	 * @param title
	 *            分享的标题
	 * @param imageUrl
	 *            分享的图片网络地址
	 */
	public void SetData(boolean isDetailA, int platId, String msg,
			String address, String title, String imageUrl) {
		sp = new Platform.ShareParams();
		// SMS text joins the parts directly; for example, title "T", msg "M" and address "A" give
		// "TMA" from the trip detail page and "TA" elsewhere.
		if (platId == 5 && isDetailA) {
			sp.setText(title + msg + address);
		} else {
			sp.setText(msg);
			if (platId == 5) {
				sp.setText(title + address);
			}
			if (platId == 0) {
				sp.setTitle(title);
			} else {
				sp.setTitle(title);
			}
		}
		// SMS gets no image; every other platform id gets imageUrl.
		if (platId != 5) // 如果不是短信的逻辑
		{
			sp.setImageUrl(imageUrl);
		}
		if (!isDetailA) {
			switch (platId) {
			// Cases 0 and 1 fall through to the same web-page setup, so both WeChat targets share
			// the link as a web page.
			case 0:
				// 朋友圈
			case 1:
				// 微信好友
				tip = "请稍等，正在启用微信分享...";
				sp.setShareType(Platform.SHARE_WEBPAGE);// webpage
				sp.setUrl(address);
				break;
			case 2:
				// qq空间
				tip = "请稍等，正在启用QQ空间...";
				sp.setTitleUrl(address);
				sp.setSite("宝驾悦行"); // qq分享时显示的标题
				sp.setSiteUrl("siteUrl");
				break;
			case 3:
				// QQ好友
				tip = "请稍等，正在启用QQ好友分享...";
				sp.setTitleUrl(address);
				break;
			case 5:
				// 短信
				tip = "请稍等，正在启用短信分享...";
				// An empty recipient leaves the choice of number to the SMS app.
				sp.setAddress(""); // 这里短信的接受者为空
				break;
			default:
				break;
			}
		} else {
			switch (platId) {
			case 0:
				// 朋友圈
				tip = "请稍等，正在启用微信分享...";
				sp.setShareType(Platform.SHARE_WEBPAGE);// webpage
				sp.setUrl(address);
				sp.setTitle(title);
				break;
			case 1: // 微信好友
				tip = "请稍等，正在启用微信分享...";
				sp.setShareType(Platform.SHARE_WEBPAGE);// webpage
				sp.setUrl(address);
				break;
			case 2:
				// qq空间
				tip = "请稍等，正在启用QQ空间...";
				sp.setTitleUrl(address);
				sp.setSite("宝驾悦行"); // qq分享时显示的标题
				sp.setSiteUrl("siteUrl");
				break;
			case 3:
				// QQ好友
				tip = "请稍等，正在启用QQ好友分享...";
				sp.setTitleUrl(address);
				break;
			case 5:
				// 短信
				tip = "请稍等，正在启用短信分享...";
				sp.setAddress(""); // 这里短信的接受者为空
				break;
			default:
				break;
			}
		}
	}

}
