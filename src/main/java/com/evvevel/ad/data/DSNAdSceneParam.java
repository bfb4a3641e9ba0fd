/*
 * Maps one scene entry from JSON: index, ad type, a palaceId string and a value.
 */
package com.evvevel.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNAdSceneParam {
	 @JSONField(name = "Idx")
	 public int Idx;
	 
	 @JSONField(name = "adType")
	 public int adType;
	 
	 @JSONField(name = "palaceId")
	 public String palaceId;
	 
	 @JSONField(name = "Value")
	 public String Value;
}
