package com.zallero.eva.message;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 会话输入区的扩展模块，替换融云默认模块（evaApp.setMyExtensionModule），沿用默认的行为。
 */
public class MyExtensionModule extends DefaultExtensionModule {
}
