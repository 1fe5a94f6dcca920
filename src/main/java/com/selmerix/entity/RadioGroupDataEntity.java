/*
 * Keeps one RadioGroup in a public static field so other screens can reach it. Each set replaces
 * the earlier group, and the field is null before the first set.
 */
package com.selmerix.entity;

import android.widget.RadioGroup;

/**
 * 功能描述: 静态对象类，用于跨页面设置RadioGroup选值
 */
public class RadioGroupDataEntity {
	public static RadioGroup radioGroup;

	public static RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public static void setRadioGroup(RadioGroup radioGroup) {
		RadioGroupDataEntity.radioGroup = radioGroup;
	}
	
}
