package com.ellerix.famiguard.data.bean;

/**
 * 定位历史
 */
public class LocationHistoryBean {
}
