/*
 * Contract for data objects that fill their fields from a JSONObject and can export themselves as
 * JSON or as a map under a short key name.
 */
package com.selrorel.util;

import java.util.Map;

import org.json.JSONObject;

public interface JsonParseInterface{
	/**
	 * 解析JSON串，并装载各数据对象的属性
	 */
	public void parseJson(JSONObject jobj);
	/**
	 * 生成Json串
	 */
	public JSONObject buildJson();
	/**
	 * 生成MAP
	 */
	public Map<String, Object> buildMap();
	/**
	 * 获取该类的JSONKEY类似简称
	 */
	public String getShortName();
}
