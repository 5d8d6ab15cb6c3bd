/*
 * Plain holder for an order: sName, orderNo, mny, productName and totalMny as strings, and time as
 * a boxed Long. It has only getters and setters, so getTime returns null until setTime is called.
 */
package com.prisaLix.data;

public class Order {
	
	
	String sName,orderNo,mny,productName,totalMny;
	Long time;
public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getTotalMny() {
		return totalMny;
	}
	public void setTotalMny(String totalMny) {
		this.totalMny = totalMny;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getMny() {
		return mny;
	}
	public void setMny(String mny) {
		this.mny = mny;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}

}
