/*
 * Wraps one CurrentCity value behind a plain getter and setter, with no other state.
 */
package com.prisaLix.data;

public class DataAll {
	/**
	 * 定位所得的当前城市
	 */
	CurrentCity currentCity;

	public CurrentCity getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(CurrentCity currentCity) {
		this.currentCity = currentCity;
	}
	
}
