package com.lg.newbackend.global;

import com.lg.newbackend.support.enums.PortfolioType;

/**
 * 主题配置
 */
public interface ThemeConfig {

	/**
	 * 类型
	 */
	PortfolioType getThemePortType();

	/**
	 * 获取background颜色
	 */
	int getBackgroundColor();

	/**
	 * 获取head颜色
	 */
	int getDomainBackground();

	/**
	 * 获取domain文字颜色
	 */
	int getTextColor();

	/**
	 * tag背景
	 */
	int getDomainBackgroundRes();
	/**
	 * draft的背景和图标
	 */
	int getSaveDraftIcon();

	/**
	 * selected tag背景
	 */
	int getSelectedTagBackground();
	/**
	 * 展开按钮
	 */
	int getDomainDownRes();
	/**
	 * 作品点评header
     */
	int getDomainRes();
	/**
	 * 添加tag按钮
	 */
	int getAddNoteTagRes();
}
