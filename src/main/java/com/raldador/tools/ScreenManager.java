/*
 * Lazily created singleton holding the real screen size and a fixed logical size of 854 by 480,
 * with edges and centre derived from it. init records the real size and sets Debug.LOW_DEVICES.
 * The edges and centre stay 0 until lockWidth or lockHeight runs updateConfig. destory drops the
 * instance, so the next sharedScreenManager call starts again from the defaults.
 */
package com.raldador.tools;

/**
 * <p>
 * 屏幕管理器类
 */
public class ScreenManager {

	private static ScreenManager g_instance = null;

	public static ScreenManager sharedScreenManager() {

		if (g_instance == null) {
			g_instance = new ScreenManager();
		}
		return g_instance;
	}

	public static void destory() {
		g_instance = null;
	}

	private float m_left = 0.0f;
	private float m_right = 0.0f;
	private float m_top = 0.0f;
	private float m_bottom = 0.0f;
	/**
	 * Logical width and height; nothing here changes them, and lockWidth and lockHeight ignore
	 * their argument.
	 */
	private float m_width = 854;
	private float m_height = 480;
	private float m_org_width = 0.0f;
	private float m_org_height = 0.0f;
	private float m_center_x = 0.0f;
	private float m_center_y = 0.0f;

	public void init(float real_width, float real_height) {
		m_org_width = real_width;
		m_org_height = real_height;
		// True only when both sides are under 855: an 800x480 screen qualifies, a 1280x720 one
		// does not.
		Debug.LOW_DEVICES = (m_org_width < 855 && m_org_height < 855);
	}

	public void lockWidth(float width) {
		updateConfig();
	}

	public void lockHeight(float height) {
		updateConfig();
	}

	private void updateConfig() {
		// For the default 854x480 this gives a centre of 427,240, right and bottom of 854 and 480,
		// and left and top of 0.
		m_center_x = m_width * 0.5f;
		m_center_y = m_height * 0.5f;

		m_left = 0;
		m_top = 0;
		m_right = m_width;
		m_bottom = m_height;
	}

	public float geTeft() {
		return m_left;
	}

	public float getRight() {
		return m_right;
	}

	public float geTop() {
		return m_top;
	}

	public float geTottom() {
		return m_bottom;
	}

	public float getWidth() {
		return m_width;
	}

	public float getHeight() {
		return m_height;
	}

	public float getOrgWidth() {
		return m_org_width;
	}

	public float getOrgHeight() {
		return m_org_height;
	}

	public int getIntOrgWidth() {
		// Rounds to the nearest integer for non-negative sizes, so 799.6 becomes 800.
		return (int) (m_org_width + 0.5f);
	}

	public int getIntOrgHeight() {
		return (int) (m_org_height + 0.5f);
	}

	public float getCenterX() {
		return m_center_x;
	}

	public float getCenterY() {
		return m_center_y;
	}

	@Override
	public String toString() {
		return "ScreenManager [m_left=" + m_left + ", m_right=" + m_right + ", m_top=" + m_top + ", m_bottom=" + m_bottom + ", m_width=" + m_width + ", m_height=" + m_height + ", m_org_width=" + m_org_width + ", m_org_height=" + m_org_height + ", m_center_x=" + m_center_x + ", m_center_y=" + m_center_y + "]";
	}
	
	
}
