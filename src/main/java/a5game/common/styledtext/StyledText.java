/*
 * Breaks a string containing style tags into display lines and draws them with an XFont.
 * formatText fills content with one Vector per line. Each line starts with the Style in force at
 * its start, followed by text Strings and Style objects that mark color switches. Color tags are
 * pushed on a stack and end tags pop it, so a nested span returns to the outer color. Icon tags
 * are consumed without output. drawLine walks a line vector, drawing each string in the most
 * recent color style and moving x by its width; lines are stacked downward by the font height.
 */
package a5game.common.styledtext;

import a5game.common.XFont;

import android.graphics.Canvas;

import java.util.Stack;
import java.util.Vector;

/**
 * 此类是一个简单的风格化文本类 1，支持自动换行 2，支持3种类型的风格：颜色“<C=rgb值,bg值,字体>”，图标“<I=图标>”，结束风格“</C>”。
 */
public class StyledText {
	/**
	 * 文本最大宽度
	 */
	protected int lineWidth;
	/**
	 * 是否检查文本宽度
	 */
	protected boolean bCheckLineWidth;
	// 文本内容
	protected Vector<Vector<Object>> content;
	// 字体，负责绘制文本内容
	protected XFont xFont;
	/**
	 * 默认风格，为null时在格式化时创建
	 */
	protected Style defaultStyle;

	/**
	 * 构造函数
	 * 
	 * @param text
	 *            要转化的文本
	 * @param lineWidth
	 *            行宽，小于等于0时不检查行宽
	 * @param xFont
	 *            字体类
	 * @param defaultStyle
	 *            默认风格
	 */
	public StyledText(String text, int lineWidth, XFont xFont, Style defaultStyle) {
		// 是否检查行宽
		if (lineWidth <= 0) {
			// When width is not checked, lineWidth stays 0 and getWidth returns 0.
			bCheckLineWidth = false;
		} else {
			// 初始化行宽
			this.lineWidth = lineWidth;
			bCheckLineWidth = true;
		}
		// 初始化字体类
		this.xFont = xFont;
		// 初始化默认风格
		this.defaultStyle = defaultStyle;
		// 新建文本内容行向量
		content = new Vector<Vector<Object>>();
		// Formatting runs at once. Every ordinary character is measured with xFont even when the
		// line width is not checked, so xFont must already be set.
		formatText(text);
	}

	/**
	 * 将新文本设置为此元件的内容
	 * 
	 * @param text
	 *            新文本内容
	 */
	public void setContent(String text) {
		// 清空元件中的原文本内容
		clearContent();
		// 设置新文本内容
		formatText(text);
	}

	/**
	 * 将文本进行格式化：连续读取字符，遇到风格标签时切换风格，超出行宽或遇到换行符时换行，
	 * 因超出行宽而未放入本行的字符将成为下一行的第一个字符。
	 * 
	 * @param text
	 *            要转化的文本
	 */
	public void formatText(String text) {
		// The loop runs while curPos is at most text.length(). The extra pass at the end index
		// flushes whatever is still buffered.
		int curPos = 0;
		int charWidth = 0;
		// 当前行已放入向量的文字宽度
		int curLineWidth = 0;
		// 是否该换行
		boolean changeLine = true;
		StringBuffer memoryChar = null;

		// The default style is the bottom of the stack and is never popped, so an unmatched end
		// tag falls back to it.
		Stack strStack = new Stack();
		if (defaultStyle == null) {
			defaultStyle = new Style();
		}
		strStack.push(defaultStyle);

		content.removeAllElements();
		Vector<Object> curVector = null;
		// 用来记录由于换行错过的字符
		Object s = null;
		// 没有读到文本结尾
		while (curPos <= text.length()) {
			// 需要换行
			if (changeLine) {
				// Each new line starts with the style on top of the stack, so a color span
				// continues across a wrap or a newline.
				curVector = new Vector<Object>();
				curVector.addElement(strStack.peek());
				// 初始化宽度
				curLineWidth = 0;
				// 重新分配缓冲
				memoryChar = new StringBuffer();
				// 将上一行错过的字符放入新行
				if (s != null) {
					// s only ever holds a char that did not fit on the previous line; it becomes
					// the first buffered character of the new line.
					if (s instanceof Character) {
						memoryChar.append(((Character) s).charValue());
					} else if (s instanceof Style) {

					}
					s = null;
				}
				// 将新行添加到content中
				content.addElement(curVector);
				// 已经不用换行了
				changeLine = false;
			}
			// 已经读完字符串尾
			if (curPos == text.length()) {
				// At the end of the text the buffer is added even when empty. For example "" gives
				// one line holding the default style and "".
				curVector.addElement(memoryChar.toString());
				break;
			}

			// 取得当前位置的字符
			char c = text.charAt(curPos);

			boolean bFormat = false;

			// 遇到换行符，准备换行
			if (c == '\n') {

				// 此行构成一个完整段落了，将缓冲插入到向量中
				if (memoryChar.length() > 0) {
					// An empty buffer is not added, so a line produced by a bare '\n' holds only
					// its leading style.
					curVector.addElement(memoryChar.toString());
				}
				// 换行符不用处理了，直接准备读取下一个字符
				curPos++;
				// 该换行啦
				changeLine = true;
			}
			// 遇到风格字符了
			else if (c == Style.STYLE_BEGIN_CHAR) {
				// The flag is tested before any lowercasing. Only '/', 'c' or 'i' directly after
				// '<' start a tag; anything else treats '<' as ordinary text.
				if (curPos + 1 < text.length() && Style.getFlagID(text.charAt(curPos + 1)) >= 0) {
					Style newStyle = null;
					// 搜索结束标识'>'
					int styleEndPos = text.indexOf(Style.STYLE_END_CHAR, curPos);
					if (styleEndPos >= 0) {
						newStyle = Style.createStyle(text.substring(curPos + 1, styleEndPos));
					}

					// 没有找到风格结束标识'>'或者风格无效，按普通字符处理
					if (newStyle == null) {
						bFormat = true;
					}
					// 结束风格
					else if (newStyle.type == Style.TYPE_END) {
						// 将缓冲放入向量
						if (memoryChar.length() > 0) {
							curVector.addElement(memoryChar.toString());
							// The flushed text's width is added to curLineWidth so that later wrap
							// checks count it.
							curLineWidth += xFont.stringWidth(memoryChar.toString());
							// 重新分配缓冲
							memoryChar = new StringBuffer();
						}

						// Keeps the default style at the bottom of the stack.
						if (strStack.size() > 1) {
							strStack.pop();
						}
						// 将恢复后的风格加入
						curVector.addElement(strStack.peek());
						// 跳过结束标志'>',继续读取下一个字符
						curPos = styleEndPos + 1;
					}
					// 颜色风格
					else if (newStyle.type == Style.TYPE_COLOR) {
						if (memoryChar.length() > 0) {
							curVector.addElement(memoryChar.toString());
							curLineWidth += xFont.stringWidth(memoryChar.toString());
							// 重新分配缓冲
							memoryChar = new StringBuffer();
						}
						// Stack.push returns its argument, so the new style is both stacked and
						// recorded in the line at once.
						curVector.addElement(strStack.push(newStyle));
						// 跳过结束标志'>',继续读取下一个字符
						curPos = styleEndPos + 1;
					}
					// 图标风格，跳过标签
					else {
						// Icon tags are skipped here, so icons never reach the line vectors.
						curPos = styleEndPos + 1;
					}
				} else {
					bFormat = true;
				}
			} else {
				bFormat = true;
			}
			// 做正常的处理
			if (bFormat) {
				// The candidate width is the buffered text, plus the text already flushed on this
				// line, plus the new char. For example with lineWidth 100, curLineWidth 40, a
				// 50-wide buffer and a 12-wide char, the total is 102 and the line wraps.
				charWidth = xFont.stringWidth(memoryChar.toString()) + curLineWidth + xFont.charWidth(c);
				// 如果当前字符已经超出行边界，准备换行
				if (bCheckLineWidth && charWidth > lineWidth) {
					// 此行构成一个完整段落了，将缓冲插入到向量中
					if (memoryChar.length() > 0) {
						// The char is saved in s and curPos still advances. On the new line it is
						// placed without a width check, so a char wider than the whole line still
						// makes progress.
						curVector.addElement(memoryChar.toString());
					}
					// 该换行啦
					changeLine = true;
					// 将新字符放到下一行中显示
					s = c;
				}
				// 将当前字符添加到缓冲中
				else {
					memoryChar = memoryChar.append(c);
					// 如果是文本最后一个字符则直接加入到数组中
					if (curPos == (text.length() - 1)) {
						curVector.addElement(memoryChar.toString());
						// Returning here skips the end-of-text pass, so a text ending in an
						// ordinary char gets no extra empty string.
						return;
					}
				}
				curPos++;

			}

		}
	}

	/**
	 * 清空文本内容
	 */
	public void clearContent() {
		if (content != null) {

			content.removeAllElements();
		}
	}

	/**
	 * 取得此元件行数
	 * 
	 * @return 行数
	 */
	public int getLineNum() {
		if (content == null) {
			return 0;
		} else {
			return content.size();
		}
	}

	/**
	 * 动态绘制。如果你需要让多行文本来个动画效果比如淡入，淡出，飘落，渐现飞入等，需要调用此方法
	 * 此方法只是一个空方法，具体实现需要在子类中完成。
	 */
	public void draw(Canvas g, float x, float y) {

	}

	/**
	 * 动态绘制该元件，一次动态绘制的变化
	 */
	public void cycle() {

	}

	/**
	 * 依次绘制所有行
	 * 
	 * @param g
	 * @param x
	 * @param y
	 */
	public void drawLine(Canvas g, float x, float y) {
		for (int i = 0; i < content.size(); i++) {
			// Row i is drawn at y plus i times the font height.
			drawLine(g, content.elementAt(i), x, y + i * xFont.getHeight());
		}
	}

	/**
	 * 绘制某一行的文本
	 * 
	 * @param g
	 * @param lineIndex
	 *            行索引
	 * @param x
	 * @param y
	 */
	public void drawLine(Canvas g, int lineIndex, float x, float y) {
		if (lineIndex < 0 || lineIndex >= content.size()) {
			return;
		}
		drawLine(g, (Vector<?>) content.elementAt(lineIndex), x, y);
	}

	/**
	 * 用一个向量来绘制一行
	 */
	public void drawLine(Canvas g, Vector<?> line, float x, float y) {
		// A fresh Style uses the current defaults, but lines built by formatText always begin with
		// their own Style. End styles are not applied; formatText follows each one with the
		// restored color style, which is applied instead.
		Style style = new Style();
		for (int i = 0; i < line.size(); i++) {
			Object o = line.elementAt(i);
			if (o instanceof Style) {
				Style s = (Style) o;
				if (s.type == Style.TYPE_COLOR) {
					style = s;
				}
			} else if (o instanceof String) {
				String s = (String) o;
				xFont.drawString(g, s, x, y, style.fontColor, style.backColor, style.fontType);
				// Advancing x makes consecutive pieces of one line draw end to end.
				x += xFont.stringWidth(s);
			}
		}
	}

	public int getWidth() {
		return lineWidth;
	}

	/**
	 * Only String entries count toward the width; Style entries add nothing.
	 */
	public int getLineWidth(Vector<?> line) {
		int width = 0;
		for (int i = 0; i < line.size(); i++) {
			Object o = line.elementAt(i);
			if (o instanceof String) {
				String s = (String) o;
				width += xFont.stringWidth(s);
			}
		}
		return width;
	}

	public int getLineWidth(int index) {
		// An out-of-range index returns width 0 instead of throwing.
		if (index < 0 || index >= content.size()) {
			return 0;
		}
		return getLineWidth(content.elementAt(index));
	}

}
