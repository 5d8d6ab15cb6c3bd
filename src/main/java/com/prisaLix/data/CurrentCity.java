package com.prisaLix.data;

/**
 * 定位所得的当前城市，本工程中没有定位部分，暂无字段
 */
public class CurrentCity {
}
