/*
 * A Serializable record of one giveaway: who sent it (sendId, sendUid, sendNickName), the prize
 * entry (cardInfo), the list of reward entries (cardList), counts of sent and remaining items, and
 * two status flags. Every field is private and passes through plain getters and setters with no
 * checks. Nothing here keeps surplusNumber within sendNumber or ties status to outedStatus, and
 * cardList is null until set.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class LotteryResultBean implements Serializable {
	private String sendId;//派送id
	private GuaGuaPrizeBean cardInfo;
	/**
	 * Returned by reference from getCardList, so a caller that changes the list changes this bean.
	 */
	private List<GuaGuaRewardBean> cardList;
	private String desc;
	private int outedStatus;//是否被领取一空 1即是 0否
	private String sendNickName;//派礼用户昵称
	private String sendUid;
	private int status;//状态 0=结束  1=进行中
	private int surplusNumber;//剩余数量
	/**
	 * Total number sent. No code here relates it to surplusNumber, so, for example, 3 sent with 5
	 * remaining is stored without complaint.
	 */
	private int sendNumber;

	public GuaGuaPrizeBean getCardInfo() {
		return cardInfo;
	}

	public List<GuaGuaRewardBean> getCardList() {
		return cardList;
	}

	public String getDesc() {
		return desc;
	}

	public int getOutedStatus() {
		return outedStatus;
	}

	public String getSendId() {
		return sendId;
	}

	public String getSendNickName() {
		return sendNickName;
	}

	public int getSendNumber() {
		return sendNumber;
	}

	public String getSendUid() {
		return sendUid;
	}

	public int getStatus() {
		return status;
	}

	public int getSurplusNumber() {
		return surplusNumber;
	}

	public void setCardInfo(GuaGuaPrizeBean cardInfo) {
		this.cardInfo = cardInfo;
	}

	public void setCardList(List<GuaGuaRewardBean> cardList) {
		this.cardList = cardList;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setOutedStatus(int outedStatus) {
		this.outedStatus = outedStatus;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public void setSendNickName(String sendNickName) {
		this.sendNickName = sendNickName;
	}

	public void setSendNumber(int sendNumber) {
		this.sendNumber = sendNumber;
	}

	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSurplusNumber(int surplusNumber) {
		this.surplusNumber = surplusNumber;
	}
}
