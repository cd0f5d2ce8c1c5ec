/*
 * Describes one style tag of styled text as a value object and converts between tag text and Style
 * objects. createStyle reads the text between '<' and '>' and picks an end, color or icon style by
 * its first character. That character is found in STYLE_FLAGS at the index given by the matching
 * TYPE_ constant. Any parse failure makes it return null. getText and toString write tags back out
 * in the same form. The static Default fields are read by the no-argument constructor, so
 * setDefault only affects styles created after the call.
 */
package a5game.common.styledtext;

import a5game.common.XFont;

/**
 * 风格设置
 */
public class Style {

	private static final String ERROR_SYNTAX = "syntax error: ";

	/**
	 * 风格开始标示符
	 */
	public static final char STYLE_BEGIN_CHAR = '<';
	/**
	 * 风格结束标示符
	 */
	public static final char STYLE_END_CHAR = '>';
	/**
	 * 风格类型：结束
	 */
	public static final byte TYPE_END = 0;
	/**
	 * 风格类型：颜色
	 */
	public static final byte TYPE_COLOR = 1;
	/**
	 * 风格类型：图标
	 */
	public static final byte TYPE_ICON = 2;

	/**
	 * 风格标记，用来标示风格。每种风格用一个无重复的字符来标示风格。 本项不能改变，第一个为结束标示符，在此后紧跟一个标示符表示此风格的结束。
	 */
	public static final char STYLE_FLAGS[] = { '/', 'c', 'i', };

	/**
	 * 默认字体颜色
	 */
	public static int DefaultFontColor = 0xffffffff;
	/**
	 * 默认背景颜色
	 */
	public static int DefaultBackColor = 0;
	/**
	 * 默认字体样式
	 */
	public static byte DefaultFontType = 0;

	/**
	 * 此风格的类型
	 */
	public byte type;
	/**
	 * 此风格的字体颜色
	 */
	public int fontColor;
	/**
	 * 此风格的背景颜色
	 */
	public int backColor;
	/**
	 * 此风格的字体样式
	 */
	public byte fontType;
	/**
	 * 此风格的图标ID
	 */
	public int iconID;

	/**
	 * Copies the static defaults at construction time, so a later setDefault does not change this
	 * object.
	 */
	public Style() {
		type = TYPE_COLOR;
		fontColor = DefaultFontColor;
		backColor = DefaultBackColor;
		fontType = DefaultFontType;
	}

	/**
	 * 构造函数
	 */
	public Style(int _fontColor, int _backColor, byte _fontType) {
		type = TYPE_COLOR;
		fontColor = _fontColor;
		backColor = _backColor;
		fontType = _fontType;
	}

	/**
	 * Icon styles leave fontColor, backColor and fontType at the Java default of zero, not at the
	 * static defaults.
	 */
	public Style(int _iconID) {
		type = TYPE_ICON;
		iconID = _iconID;
	}

	/**
	 * 设置默认字体颜色值，背景色值，字体样式
	 * 
	 * @param fontColor
	 * @param backColor
	 * @param fontType
	 */
	public static void setDefault(int fontColor, int backColor, byte fontType) {
		DefaultFontColor = fontColor;
		DefaultBackColor = backColor;
		DefaultFontType = fontType;
	}

	/**
	 * 将一个标示风格的字符串转换成风格对象
	 * 
	 * @param str
	 * @return 风格对象；无法识别或语法错误时返回null
	 */
	public static Style createStyle(String str) {
		Style style = null;
		try {
			// 初始化
			style = new Style();

			// Lowercasing makes the flag check case-insensitive here. Hex digits parse the same in
			// either case.
			String s = str.toLowerCase();
			char flagChar = s.charAt(0);
			if (flagChar == STYLE_FLAGS[TYPE_END]) { // 结束风格
				style.type = TYPE_END;
				// The only end tag accepted is exactly "/c". For example "/i" or "/cc" throws, and
				// createStyle returns null.
				if (s.length() != 2) {
					throw (new Exception(ERROR_SYNTAX + s));
				} else {
					if (s.charAt(1) != STYLE_FLAGS[TYPE_COLOR]) {
						throw (new Exception(ERROR_SYNTAX + s));
					}
				}
			} else if (flagChar == STYLE_FLAGS[TYPE_COLOR]) { // 颜色风格
				style.type = TYPE_COLOR;
				int equalPos = s.indexOf('=');
				if (equalPos < 0) {
					throw (new Exception(ERROR_SYNTAX + "without '='"));
				}
				String numStr = s.substring(equalPos + 1);
				// Everything after the first '=' is split at commas. A null result, no parts or
				// more than three parts all reject the tag.
				String[] subStr = XFont.getStringArray(numStr, ',');
				if (subStr == null) {
					throw (new Exception(ERROR_SYNTAX + s));
				}
				if (subStr.length == 0 || subStr.length > 3) {
					throw (new Exception(ERROR_SYNTAX + s));
				}
				// 字体颜色值
				if (subStr[0].trim().length() > 0) {
					// Hex is parsed as a long and then truncated to int so that full 8-digit ARGB
					// values fit. For example "ffff0000" is 4294901760 as a long and becomes the
					// int 0xffff0000. An empty field keeps the default, so "c=,ff" changes only
					// the background.
					style.fontColor = Long.valueOf(subStr[0], 16).intValue();
				}
				// 背景颜色值
				if (subStr.length > 1) {
					if (subStr[1].trim().length() > 0) {
						style.backColor = Long.valueOf(subStr[1], 16).intValue();
					}
				}
				// 字体样式
				if (subStr.length > 2) {
					if (subStr[2].trim().length() > 0) {
						// Byte.parseByte throws for decimal values outside -128..127; the catch
						// below turns that into a null result.
						style.fontType = Byte.parseByte(subStr[2]);
					}
				}

			} else if (flagChar == STYLE_FLAGS[TYPE_ICON]) { // 图标风格
				style.type = TYPE_ICON;
				int equalPos = s.indexOf('=');
				if (equalPos < 0) {
					throw (new Exception(ERROR_SYNTAX + "without '='"));
				}
				String iconID = s.substring(equalPos + 1);
				if (iconID.trim().length() > 0) {
					// The icon ID is decimal. An empty value leaves iconID at 0.
					style.iconID = Integer.parseInt(iconID);
				}

			} else {
				// An unknown flag character gives null without an exception or stack trace.
				style = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			style = null;
		}

		return style;
	}

	/**
	 * 检查c是否为风格标示符
	 * 
	 * @param c
	 * @return 判断标记c是否为风格标记
	 */
	public static boolean isFlag(char c) {
		boolean flag = false;
		for (int i = 0; i < STYLE_FLAGS.length; i++) {
			if (c == STYLE_FLAGS[i]) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 确定标记c的风格ID，根据风格在风格标记数组中的索引来确定此风格的ID
	 * 
	 * @param c
	 * @return 如果找到，返回风格ID；如果没有找到，返回-1。
	 */
	public static int getFlagID(char c) {
		// The returned index equals the TYPE_ constant for that flag: '/' gives 0, 'c' gives 1 and
		// 'i' gives 2.
		int flagID = -1;
		for (int i = 0; i < STYLE_FLAGS.length; i++) {
			if (c == STYLE_FLAGS[i]) {
				flagID = i;
				break;
			}
		}
		return flagID;
	}

	/**
	 * 设置某个风格的标示风格字符串
	 * 
	 * @param style
	 *            风格
	 * @param content
	 *            风格内容
	 * @return String 字符串对象
	 */
	public static String getText(Style style, String content) {
		// For a color style the result is a complete tagged span. For example the defaults with
		// content "hi" give "<c=ffffffff,0,0>hi</c>". Icon styles ignore content.
		// Integer.toHexString writes lowercase hex without padding, which createStyle reads back.
		StringBuffer buf = new StringBuffer();
		buf.append(STYLE_BEGIN_CHAR);
		// 风格标记
		buf.append(STYLE_FLAGS[style.type]);

		buf.append('=');

		if (style.type == TYPE_COLOR) { // 颜色风格
			buf.append(Integer.toHexString(style.fontColor));
			buf.append(',');
			buf.append(Integer.toHexString(style.backColor));
			buf.append(',');
			buf.append(style.fontType);
		} else if (style.type == TYPE_ICON) { // 图标风格
			buf.append(style.iconID);
		}

		buf.append(STYLE_END_CHAR);

		// 颜色风格需要添加内容和结束风格标签
		if (style.type == TYPE_COLOR) {
			// 添加内容
			buf.append(content);
			// 添加结束风格标签
			buf.append(STYLE_BEGIN_CHAR);
			buf.append(STYLE_FLAGS[TYPE_END]);
			buf.append(STYLE_FLAGS[TYPE_COLOR]);
			buf.append(STYLE_END_CHAR);
		}

		return buf.toString();
	}

	/**
	 * 返回风格标记字符串,只返回此风格的开始标记
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(STYLE_BEGIN_CHAR);
		buffer.append(STYLE_FLAGS[type]);
		// An end style is written as "</c>", the only end form createStyle accepts.
		if (type == TYPE_END) {
			buffer.append(STYLE_FLAGS[TYPE_COLOR]);
		} else if (type == TYPE_COLOR) {
			buffer.append('=');
			buffer.append(Integer.toHexString(fontColor));
			buffer.append(',');
			buffer.append(Integer.toHexString(backColor));
			buffer.append(',');
			buffer.append(fontType);
		} else if (type == TYPE_ICON) {
			buffer.append('=');
			buffer.append(iconID);
		}
		buffer.append(STYLE_END_CHAR);
		return buffer.toString();
	}

}
