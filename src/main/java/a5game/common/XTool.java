/*
 * Shared static helpers for the game: init stores the activity, its view group, resources, assets,
 * activity manager and a Handler in static fields, and the loaders, toasts, alerts and memory
 * queries read those fields, so init has to run first. Image loaders open asset files, pick
 * BitmapFactory options from the file extension and an ARGB_4444 flag, and rescale by
 * Common.imageScale times an optional factor. The drawing helpers share one anti-aliased Paint
 * whose alpha is a per-call alpha times a global base alpha, and they use Canvas save, translate,
 * rotate, scale, clip and restore to draw bitmaps, sub-regions, sprite-sheet tiles, digit strips
 * and 3x3 frames. The rest covers random numbers, rectangle tests, string trimming, gzip data
 * streams, time formatting and 3D model loading.
 */
package a5game.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raldador.tools.Debug;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;

/**
 * All members are static, so the state held here is shared by every caller in the process.
 */
public abstract class XTool {

	/** 抗锯齿画笔 */
	private static Paint aliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Set on a Canvas with setDrawFilter, this clears no paint flags and adds anti-aliasing and
	 * bitmap filtering to every paint drawn through it.
	 */
	public static final PaintFlagsDrawFilter ALIAS_DRAW_FILTER = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static int mainPid;
	private static ActivityManager activityManager;
	/**
	 * Holds only this process's pid, because getProcessMemoryInfo takes an array of pids; built
	 * once in init.
	 */
	private static int[] mainPids;
	private static Activity mainActivity;
	private static ViewGroup mainViewGroup;
	private static AssetManager mainAssets;
	private static Resources mainResources;
	/**
	 * Created in init, so it is bound to the Looper of the thread that called init; every Runnable
	 * posted by the toast, alert and view helpers runs on that thread.
	 */
	private static Handler handler;
	/**
	 * Written by getMemoryInfo in kilobytes, from the system's available-memory figure shifted
	 * right by 10.
	 */
	public static int availMemK;
	public static int usedMemK;

	/**
	 * Must be called before the loaders, alerts, toasts and keepGameViewOnly, which all read the
	 * fields set here without null checks.
	 */
	public static void init(Activity activity, ViewGroup viewGroup) {
		mainPid = android.os.Process.myPid();
		mainPids = new int[] { mainPid };
		mainActivity = activity;
		mainViewGroup = viewGroup;
		mainResources = mainActivity.getResources();
		mainAssets = mainResources.getAssets();
		activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		// A Handler built with no arguments attaches to the calling thread's Looper, so init has
		// to run on a thread that has one.
		handler = new Handler();
		// baseAlpha starts at 0 as a static float, and getPaintAlpha turns a zero base into alpha
		// 0, which makes every alpha-checked draw skip; resetting it to 1 here enables drawing.
		resetBaseAlpha();
	}

	public static Activity getActivity() {
		return mainActivity;
	}

	public static ViewGroup getViewGroup() {
		return mainViewGroup;
	}

	/**
	 * Keeps the child at index 0 and removes all later children; the removal is posted at the
	 * front of the handler queue so it runs before other pending posts, and the child count is
	 * read again inside the Runnable because it can change before the Runnable runs.
	 */
	public static void keepGameViewOnly() {
		if (mainViewGroup.getChildCount() > 1) {
			try {
				handler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						mainViewGroup.removeViews(1, mainViewGroup.getChildCount() - 1);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static AssetManager getAssets() {
		return mainAssets;
	}

	public static Handler getHandler() {
		return handler;
	}

	/** 创建未缩放的位图对象 */
	public static Bitmap createNormalImage(String path, boolean useRgb4444) {
		// Returns null if the asset is missing or cannot be decoded; the exception is only printed
		// and the stream is always closed in finally.
		Bitmap image = null;
		InputStream is = null;
		try {
			BitmapFactory.Options options = null;

			if (useRgb4444) {
				options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}

			// jpg使用RGB格式
			if (path.endsWith(".jpg")) {
				// The jpg check runs after the 4444 check and replaces its options, so a name
				// ending in ".jpg" always decodes as RGB_565 with purgeable input whatever
				// useRgb4444 says; the test is case-sensitive, so ".JPG" is not matched.
				options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
			}

			is = mainAssets.open(path);
			// No options means BitmapFactory's default config is used.
			if (options == null) {
				image = BitmapFactory.decodeStream(is);
			} else {
				image = BitmapFactory.decodeStream(is, null, options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/** 创建Bitmap，默认图片与屏幕相同尺寸 */
	public static Bitmap createImage(String path) {
		// Scales by the global Common.imageScale; when that is within 0.05 of 1 the bitmap is
		// loaded without resizing.
		return createImage(path, Common.imageScale, false);
	}

	/** 创建Bitmap，默认图片与屏幕相同尺寸 */
	public static Bitmap createImage(String path, boolean useRgb4444) {
		return createImage(path, Common.imageScale, useRgb4444);
	}

	/** 创建Bitmap，默认图片与屏幕相同尺寸 */
	public static Bitmap createScaleImage(String path, float scale, boolean useRgb4444) {
		// The factor multiplies the global scale: for example imageScale 1.5 and scale 0.5 give a
		// final factor of 0.75.
		return createImage(path, Common.imageScale * scale, useRgb4444);
	}

	/** 创建Bitmap，默认图片与屏幕相同尺寸 */
	public static Bitmap createImage(String path, float scale, boolean useRgb4444) {
		Bitmap image = null;

		// 如果比例因子接近1，使用原大小
		if (Math.abs(scale - 1f) < 0.05f) {
			image = createNormalImage(path, useRgb4444);
			return image;
		}

		InputStream is = null;
		try {
			BitmapFactory.Options options = null;

			if (useRgb4444) {
				options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}

			// jpg使用RGB格式
			if (path.endsWith(".jpg")) {
				options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
			}

			is = mainAssets.open(path);
			// Same option selection as createNormalImage, then the decoded bitmap is resized; a
			// failed decode leaves the result null.
			Bitmap originBitmap;

			/* 打开指定图片 */
			if (options == null) {
				originBitmap = BitmapFactory.decodeStream(is);
			} else {
				originBitmap = BitmapFactory.decodeStream(is, null, options);
			}

			/* 转换尺寸 */
			if (originBitmap != null) {
				// resizeImage returns a new bitmap built from the decoded one with the scale
				// matrix applied.
				image = resizeImage(originBitmap, scale);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/** 打开文件资源 */
	public static InputStream open(String path) {
		InputStream is = null;
		try {
			is = mainAssets.open(path);
		} catch (Exception e) {
			e.printStackTrace();
			Debug.loge("RACE_XTOOL", "error when open file " + path);
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());					
		}
		return is;
	}

	/* 将Bitmap按照比例因子转换 */
	public static Bitmap resizeImage(Bitmap originBitmap, float scale) {
		int w = originBitmap.getWidth();
		int h = originBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap image = Bitmap.createBitmap(originBitmap, 0, 0, w, h, matrix, true);
		return image;
	}

	/*----------------------------数字图片加载----------------------------*/
	/** 创建Bitmap，默认图片与屏幕相同尺寸并且长度为10的整数倍 */
	public static Bitmap createNumImage(String path) {
		// Digit strips hold ten equal tiles side by side, so the scaled width is kept a multiple
		// of ten.
		return createNumImage(path, Common.imageScale);
	}

	/** 创建Bitmap，默认图片与屏幕相同尺寸并且长度为10的整数倍 */
	public static Bitmap createScaleNumImage(String path, float scale) {
		return createNumImage(path, Common.imageScale * scale);
	}

	/** 创建Bitmap，默认图片与屏幕相同尺寸并且长度为10的整数倍 */
	public static Bitmap createNumImage(String path, float scale) {
		Bitmap image = null;

		// 如果比例因子接近1，使用原大小
		if (Math.abs(scale - 1f) < 0.05f) {
			image = createNormalImage(path, false);
			return image;
		}

		InputStream is = null;
		try {

			is = mainAssets.open(path);
			Bitmap originBitmap;
			/* 打开指定图片 */
			originBitmap = BitmapFactory.decodeStream(is);

			/* 转换尺寸 */
			if (originBitmap != null) {
				// Width is rounded to whole tens so each of the ten digit tiles has an integer
				// width: a 233-pixel strip at 1.5 gives 349.5, divided by 10 and rounded to 35,
				// times 10 is 350, so each digit is 35 pixels; a 50-pixel height becomes 75.
				image = resizeImage(originBitmap, Math.round(originBitmap.getWidth() * scale / 10) * 10, Math.round(originBitmap.getHeight() * scale));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/**
	 * Uses separate x and y factors so the result has exactly the requested size, for example
	 * 100x50 to 350x75 gives factors 3.5 and 1.5.
	 */
	public static Bitmap resizeImage(Bitmap originBitmap, int newWidth, int newHeight) {
		int w = originBitmap.getWidth();
		int h = originBitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / (float) w, (float) newHeight / (float) h);
		Bitmap image = Bitmap.createBitmap(originBitmap, 0, 0, w, h, matrix, true);
		return image;
	}

	/*----------------------------图像绘制----------------------------*/

	/** 获得基础Paint(默认抗锯齿) */
	public static Paint getBasePaint() {
		// The returned Paint is the same shared instance every draw helper changes (color, style,
		// alpha), so callers must set whatever they rely on before using it.
		return aliasPaint;
	}

	/**
	 * Multiplies every per-call alpha in getPaintAlpha; 0 until resetBaseAlpha runs in init.
	 */
	private static float baseAlpha;

	/** 设置基本透明度 */
	public static void setBaseAlpha(float alpha) {
		baseAlpha = alpha;
	}

	/** 重置基本透明度 */
	public static void resetBaseAlpha() {
		baseAlpha = 1f;
	}

	/** 获得paint的alpha值  */
	private static int getPaintAlpha(float alpha) {
		int a;
		if (baseAlpha <= 0 || alpha <= 0) {
			a = 0;
		} else {
			alpha *= baseAlpha;
			if (alpha >= 0.98f) {
				a = 255;
			} else {
				a = Math.round(255 * alpha);
			}
		}
		return a;
	}

	/*----------------------------绘制图像----------------------------*/
	/**
	 * 绘制图片(在指定位置)
	 * 
	 * @param sx
	 *            裁剪的起点x
	 * @param sy
	 *            裁剪的起点y
	 * @param srcWidth
	 *            裁剪图片的宽度
	 * @param srcHeight
	 *            裁剪图片的高度
	 * @param cx
	 *            中心x
	 * @param cy
	 *            中心y
	 * @param scaleX
	 *            x轴缩放比例
	 * @param scaleY
	 *            y轴缩放比例
	 * @param angle
	 *            旋转角度
	 * @param flipX
	 *            是否做x轴镜像
	 */
	public static void drawImage(Canvas canvas, Bitmap image, int sx, int sy, int srcWidth, int srcHeight, float cx, float cy, float scaleX, float scaleY, float angle,
			boolean flipX, float alpha) {
		// The canvas is moved to (cx, cy), rotated and scaled there, and the region is drawn at
		// the local origin, so (cx, cy) ends up at the region's top-left corner and rotation and
		// scaling pivot on that corner.
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0) {
			/* 保存画布 */
			canvas.save();

			/* 移动到中心点 */
			canvas.translate(cx, cy);

			/* 旋转 */
			if (angle != 0) {
				canvas.rotate(angle);
			}

			/* 缩放 */
			canvas.scale(scaleX, scaleY);

			/* 镜像 */
			if (flipX) {
				canvas.scale(-1, 1);
				canvas.translate(-srcWidth, 0);
			}

			/* 绘制图片 */
			aliasPaint.setAlpha(paintAlpha);
			drawImageClip(canvas, image, sx, sy, srcWidth, srcHeight, 0, 0);

			/* 恢复画布 */
			canvas.restore();
		}

	}

	/**
	 * Clips to the destination box, then draws the whole bitmap shifted back by (sx, sy) so only
	 * the source region shows: with sx 32, width 32 and cx 100, the bitmap is drawn at x 68 and
	 * the clip 100..132 exposes source columns 32..63.
	 */
	public static void drawImageClip(Canvas canvas, Bitmap image, int sx, int sy, int srcWidth, int srcHeight, float cx, float cy) {
		canvas.save();
		canvas.clipRect(cx, cy, cx + srcWidth, cy + srcHeight);
		canvas.drawBitmap(image, cx - sx, cy - sy, aliasPaint);
		canvas.restore();
	}

	/** 绘制图片(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, int sx, int sy, int srcWidth, int srcHeight, float x, float y) {
		// Uses alpha 1, so only the global base alpha affects opacity.
		int paintAlpha = getPaintAlpha(1);
		if (paintAlpha > 0) {
			/* 绘制图片 */
			aliasPaint.setAlpha(paintAlpha);
			drawImageClip(canvas, image, sx, sy, srcWidth, srcHeight, x, y);
		}
	}

	/** 绘制图片(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y, float scaleX, float scaleY, float angle, boolean flipX, float alpha) {
		drawImage(canvas, image, 0, 0, image.getWidth(), image.getHeight(), x, y, scaleX, scaleY, angle, flipX, alpha);
	}

	/** 绘制图片(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y, float scaleX, float scaleY, float angle, boolean flipX) {
		drawImage(canvas, image, x, y, scaleX, scaleY, angle, flipX, 1);
	}

	/** 绘制图片(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y, float angle, boolean flipX) {
		drawImage(canvas, image, x, y, 1, 1, angle, flipX, 1);
	}

	/** 绘制图片，根据flipX确定是否为镜像对称绘图(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y, boolean flipX) {
		// Mirrored draws go through the transform path; unflipped draws take the direct clip path
		// without canvas transforms.
		int paintAlpha = getPaintAlpha(1);
		if (paintAlpha > 0) {
			if (flipX) {
				drawImage(canvas, image, 0, 0, image.getWidth(), image.getHeight(), x, y, 1, 1, 0, flipX, 1);
			} else {
				aliasPaint.setAlpha(paintAlpha);
				drawImageClip(canvas, image, x, y);
			}
		}
	}

	/** 按指定透明度绘制图片(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y, float alpha) {
		drawImage(canvas, image, 0, 0, image.getWidth(), image.getHeight(), x, y, 1, 1, 0, false, alpha);
	}

	/** 在左上角位置绘制图片(在指定位置)  */
	public static void drawImageClip(Canvas canvas, Bitmap image, float x, float y) {
		canvas.save();
		canvas.clipRect(x, y, x + image.getWidth(), y + image.getHeight());
		canvas.drawBitmap(image, x, y, aliasPaint);
		canvas.restore();
	}

	/** 在左上角位置绘制图片(在指定位置) */
	public static void drawImage(Canvas canvas, Bitmap image, float x, float y) {
		int paintAlpha = getPaintAlpha(1);
		if (paintAlpha > 0) {
			/* 绘制图片 */
			aliasPaint.setAlpha(paintAlpha);
			drawImageClip(canvas, image, x, y);
		}
	}

	/**
	 * Turns a source and destination rectangle into scale factors: a 64x32 source into a 128x32
	 * destination gives scaleX 2 and scaleY 1, drawn from the destination's top-left corner.
	 */
	public static void drawImage(Canvas canvas, Bitmap image, Rect src, RectF dst, float alpha) {
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0) {
			int sw = src.right - src.left;
			int sh = src.bottom - src.top;
			float dw = dst.right - dst.left;
			float dh = dst.bottom - dst.top;
			drawImage(canvas, image, src.left, src.top, sw, sh, dst.left, dst.top, dw / sw, dh / sh, 0, false, alpha);
		}
	}

	/** 绘制Tile图片 */
	public static void drawTile(Canvas canvas, Bitmap tileImage, int index, int tileWidth, int tileHeight, float x, float y, float scaleX, float scaleY, float angle,
			boolean flipX, float alpha) {
		// Tiles are numbered row by row across the sheet: a 128-wide sheet with 32-wide tiles has
		// 4 per row, so index 6 is column 2 (x 64) in row 1 (y one tile height); the two guards
		// skip a zero tile width and a sheet narrower than one tile, which would otherwise divide
		// by zero.
		if (tileWidth > 0) {
			int tileNumber = tileImage.getWidth() / tileWidth;
			if (tileNumber > 0) {
				drawImage(canvas, tileImage, index % tileNumber * tileWidth, index / tileNumber * tileHeight, tileWidth, tileHeight, x, y, scaleX, scaleY, angle, flipX,
						alpha);
			}

		}
	}

	/** 绘制Tile图片 */
	public static void drawTile(Canvas canvas, Bitmap tileImage, int index, int tileWidth, int tileHeight, float x, float y) {
		drawTile(canvas, tileImage, index, tileWidth, tileHeight, x, y, 1, 1, 0, false, 1);
	}

	/** 绘制图片(在中心位置) */
	public static void drawImageCenter(Canvas canvas, Bitmap image, int sx, int sy, int srcWidth, int srcHeight, float x, float y, float scaleX, float scaleY, float angle,
			boolean flipX, float alpha) {
		// Unlike drawImage, the region is drawn at (-cx, -cy) after the transform, so (x, y) is
		// the region's center and rotation and scaling pivot there; cx and cy are half sizes
		// rounded down, for example 16 for a width of 33.
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0) {
			/* 保存画布 */
			canvas.save();

			/* 计算原中心位置 */
			int cx = srcWidth >> 1;
			int cy = srcHeight >> 1;

			/* 移动到中心点 */
			canvas.translate(x, y);

			/* 旋转 */
			if (angle != 0) {
				canvas.rotate(angle);
			}

			/* 缩放 */
			canvas.scale(scaleX, scaleY);

			/* 镜像 */
			if (flipX) {
				canvas.scale(-1, 1);
				// For an odd width the local box is not symmetric (width 33 spans -16..17), so
				// after mirroring an extra shift of 1 maps it back onto the same pixels; for even
				// widths the shift is 0.
				canvas.translate(-(srcWidth - (cx << 1)), 0);
			}

			/* 绘制图片 */
			aliasPaint.setAlpha(paintAlpha);
			drawImageClip(canvas, image, sx, sy, srcWidth, srcHeight, -cx, -cy);

			/* 恢复画布 */
			canvas.restore();
		}
	}

	/** 绘制图片(在中心位置) */
	public static void drawImageCenter(Canvas canvas, Bitmap image, float x, float y, float scaleX, float scaleY, float angle, boolean flipX, float alpha) {
		drawImageCenter(canvas, image, 0, 0, image.getWidth(), image.getHeight(), x, y, scaleX, scaleY, angle, flipX, alpha);
	}

	/** 绘制图片(在中心位置) */
	public static void drawImageCenter(Canvas canvas, Bitmap image, float x, float y, float scaleX, float scaleY, float angle, boolean flipX) {
		drawImageCenter(canvas, image, x, y, scaleX, scaleY, angle, flipX, 1);
	}

	/** 绘制Tile图片(在中心位置) */
	public static void drawTileCenter(Canvas canvas, Bitmap tileImage, int index, int tileWidth, int tileHeight, float x, float y, float scaleX, float scaleY, float angle,
			boolean flipX, float alpha) {
		// Has no tile-width guard: tileWidth must be positive and no wider than the sheet, since a
		// 0 width or a 0 tile count makes the division or the modulo throw.
		int tileNumber = tileImage.getWidth() / tileWidth;
		drawImageCenter(canvas, tileImage, index % tileNumber * tileWidth, index / tileNumber * tileHeight, tileWidth, tileHeight, x, y, scaleX, scaleY, angle, flipX, alpha);
	}

	/** 绘制Tile图片(在中心位置) */
	public static void drawTileCenter(Canvas canvas, Bitmap tileImage, int index, int tileWidth, int tileHeight, float x, float y) {
		drawTileCenter(canvas, tileImage, index, tileWidth, tileHeight, x, y, 1, 1, 0, false, 1);
	}

	/*---------------------------基本图形--------------------------*/

	/** 绘制矩形 */
	public static void drawRect(Canvas canvas, float x, float y, float width, float height, int color) {
		// Draws an outline using the color's own alpha byte; the base alpha is not applied, and
		// the stroke style and color stay on the shared paint afterwards.
		aliasPaint.setColor(color);
		aliasPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + width, y + height, aliasPaint);
	}

	/** 绘制矩形 */
	public static void fillRect(Canvas canvas, float x, float y, float width, float height, int color) {
		aliasPaint.setColor(color);
		aliasPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, aliasPaint);
	}

	/** 绘制矩形 */
	public static void fillRect(Canvas canvas, float x, float y, float width, float height, int color, float alpha) {
		// setAlpha comes after setColor because setColor also overwrites the alpha; reversing them
		// would drop the computed opacity.
		int paintAlpha = getPaintAlpha(alpha);
		if (paintAlpha > 0) {
			aliasPaint.setColor(color);
			aliasPaint.setStyle(Paint.Style.FILL);
			aliasPaint.setAlpha(paintAlpha);
			canvas.drawRect(x, y, x + width, y + height, aliasPaint);
		}
	}

	/*---------------------------矩形图像--------------------------*/

	/* 使用3*3矩阵的的图像框进行重新绘制 */
	public static void drawImageRect(Canvas canvas, Bitmap frameImage, int sx, int sy, int width, int height, int fillColor) {

		// The frame image is a 3x3 grid numbered 0..8 row by row: corners 0, 2, 6 and 8, top and
		// bottom edges 1 and 7, side edges 3 and 5; the center cell 4 is never drawn and fillColor
		// paints the inside instead.
		int cellWidth = frameImage.getWidth() / 3, cellHeight = frameImage.getHeight() / 3;
		int i;

		/* 绘制矩形填充区域 */
		if (fillColor >>> 24 != 0) {
			fillRect(canvas, sx + cellWidth, sy + cellHeight, width - cellWidth * 2, height - cellHeight * 2, fillColor);
		}

		/* 绘制上下边框 */
		int tileNumber = width / cellWidth;
		for (i = 0; i < tileNumber - 2; i++) {
			drawTile(canvas, frameImage, 1, cellWidth, cellHeight, sx + cellWidth * (i + 1), sy);
			drawTile(canvas, frameImage, 7, cellWidth, cellHeight, sx + cellWidth * (i + 1), sy + height - cellHeight);
		}
		if (cellWidth * (tileNumber) < width) {
			drawTile(canvas, frameImage, 1, cellWidth, cellHeight, (sx + width - cellWidth * (2)), sy);
			drawTile(canvas, frameImage, 7, cellWidth, cellHeight, (sx + width - cellWidth * (2)), (sy + height - cellHeight));
		}

		/* 绘制左右边框 */
		tileNumber = height / cellHeight;
		for (i = 0; i < tileNumber - 2; i++) {
			drawTile(canvas, frameImage, 3, cellWidth, cellHeight, sx, sy + cellHeight * (i + 1));
			drawTile(canvas, frameImage, 5, cellWidth, cellHeight, sx + width - cellWidth, sy + cellHeight * (i + 1));
		}
		if (cellHeight * (tileNumber) < height) {
			drawTile(canvas, frameImage, 3, cellWidth, cellHeight, sx, sy + height - cellHeight * (2));
			drawTile(canvas, frameImage, 5, cellWidth, cellHeight, (sx + width - cellWidth), sy + height - cellHeight * (2));
		}

		/* 绘制4个角 */
		drawTile(canvas, frameImage, 0, cellWidth, cellHeight, sx, sy);
		drawTile(canvas, frameImage, 2, cellWidth, cellHeight, (sx + width - cellWidth), sy);
		drawTile(canvas, frameImage, 6, cellWidth, cellHeight, sx, (sy + height - cellHeight));
		drawTile(canvas, frameImage, 8, cellWidth, cellHeight, (sx + width - cellWidth), (sy + height - cellHeight));
	}

	/**
	 * Only TOP and BOTTOM are tested in drawImageRectBrim; any other value draws just the side
	 * borders.
	 */
	public static final int BRIM_SIDE_TOP = 0;
	public static final int BRIM_SIDE_RIGHT = 1;
	public static final int BRIM_SIDE_BOTTOM = 2;
	public static final int BRIM_SIDE_LEFT = 3;

	/* 绘制单边框线 */
	public static void drawImageRectBrim(Canvas canvas, Bitmap tileImage, int sx, int sy, int width, int height, int fillColor, int showBrimSide) {
		int cellWidth = tileImage.getWidth() / 3, cellHeight = tileImage.getHeight() / 3;
		int i;

		/* 绘制矩形填充区域 */
		if (fillColor >>> 24 != 0) {
			fillRect(canvas, sx + cellWidth, sy + cellHeight, width - cellWidth * 2, height - cellHeight * 2, fillColor);
		}

		int tileNumber = width / cellWidth;
		int tileVNumber = height / cellHeight;

		if (showBrimSide == BRIM_SIDE_TOP) {
			drawTile(canvas, tileImage, 0, cellWidth, cellHeight, sx, sy);
			drawTile(canvas, tileImage, 2, cellWidth, cellHeight, (sx + width - cellWidth), sy);
			// 显示上边框
			for (i = 0; i < tileNumber - 2; i++) {
				drawTile(canvas, tileImage, 1, cellWidth, cellHeight, sx + cellWidth * (i + 1), sy);
			}
			if (cellWidth * (tileNumber) < width) {
				drawTile(canvas, tileImage, 1, cellWidth, cellHeight, (sx + width - cellWidth * (2)), sy);
			}

		} else if (showBrimSide == BRIM_SIDE_BOTTOM) {
			drawTile(canvas, tileImage, 6, cellWidth, cellHeight, sx, (sy + height - cellHeight));
			drawTile(canvas, tileImage, 8, cellWidth, cellHeight, (sx + width - cellWidth), (sy + height - cellHeight));
			// 显示下边框
			for (i = 0; i < tileNumber - 2; i++) {
				drawTile(canvas, tileImage, 7, cellWidth, cellHeight, sx + cellWidth * (i + 1), (sy + height - cellHeight));
			}
			if (cellWidth * (tileNumber) < width) {
				drawTile(canvas, tileImage, 7, cellWidth, cellHeight, (sx + width - cellWidth * (2)), (sy + height - cellHeight));
			}

		}

		/* 绘制左右边框 */
		for (i = 0; i < tileVNumber - 2; i++) {
			drawTile(canvas, tileImage, 3, cellWidth, cellHeight, sx, sy + cellHeight * (i + 1));
			drawTile(canvas, tileImage, 5, cellWidth, cellHeight, sx + width - cellWidth, sy + cellHeight * (i + 1));
		}
		if (cellHeight * (tileVNumber) < height) {
			drawTile(canvas, tileImage, 3, cellWidth, cellHeight, sx, sy + height - cellHeight * (2));
			drawTile(canvas, tileImage, 5, cellWidth, cellHeight, (sx + width - cellWidth), sy + height - cellHeight * (2));
		}
	}

	/*--------------------------绘制数字------------------------------*/
	public static void drawNum(Canvas canvas, Bitmap numImage, int number, float sx, float sy, float space, float sacleX, float scaleY, float angle, boolean flipX, float alpha) {
		// The strip holds digits 0..9 in order as ten equal tiles, so each character minus '0' is
		// a tile index; a non-negative number is expected. Digits start at sx and advance by the
		// unscaled tile width plus space: width 20 and space 2 put them at offsets 0, 22 and 44.
		int tileWidth = numImage.getWidth() / 10;
		int tileHeight = numImage.getHeight();

		String numString = String.valueOf(number);

		for (int i = 0; i < numString.length(); i++) {
			drawTile(canvas, numImage, numString.charAt(i) - '0', tileWidth, tileHeight, sx + i * (tileWidth + space), sy, sacleX, scaleY, angle, flipX, alpha);
		}
	}

	public static void drawNum(Canvas canvas, Bitmap numImage, int number, float sx, float sy, float space) {
		drawNum(canvas, numImage, number, sx, sy, space, 1, 1, 0, false, 1);
	}

	public static void drawNumRight(Canvas canvas, Bitmap numImage, int number, float sx, float sy, float space, float sacleX, float scaleY, float angle, boolean flipX,
			float alpha) {
		int tileWidth = numImage.getWidth() / 10;
		int tileHeight = numImage.getHeight();

		String numString = String.valueOf(number);

		int length = numString.length();
		for (int i = 0; i < length; i++) {
			// Offsets run from -(length-1) up to 0, so the last digit's left edge sits at sx: for
			// "123" with step 22 the digits land at sx-44, sx-22 and sx.
			drawTile(canvas, numImage, numString.charAt(i) - '0', tileWidth, tileHeight, sx + (i - length + 1) * (tileWidth + space), sy, sacleX, scaleY, angle, flipX, alpha);
		}
	}

	public static void drawNumRight(Canvas canvas, Bitmap numImage, int number, float sx, float sy, float space) {
		drawNumRight(canvas, numImage, number, sx, sy, space, 1, 1, 0, false, 1);
	}

	public static void drawNumCenter(Canvas canvas, Bitmap numImage, int number, float sx, float sy, float space, float sacleX, float scaleY, float angle, boolean flipX,
			float alpha) {
		int tileWidth = numImage.getWidth() / 10;
		int tileHeight = numImage.getHeight();

		String numString = String.valueOf(number);
		for (int i = 0; i < numString.length(); i++) {
			// Centers on sx using half of length times tile width in integer arithmetic, ignoring
			// the spacing: 3 digits 20 wide shift the start left by 30.
			drawTile(canvas, numImage, numString.charAt(i) - '0', tileWidth, tileHeight, i * (tileWidth + space) + sx - numString.length() * tileWidth / 2, sy, sacleX, scaleY,
					angle, flipX, alpha);
		}
	}

	public static void drawNumCenter(Canvas canvas, Bitmap numImage, int number, float sx, float sy, float space) {
		drawNumCenter(canvas, numImage, number, sx, sy, space, 1, 1, 0, false, 1);
	}

	/*--------------------------绘制图片组成的数字------------------------------*/
	public static void drawImageNum(Canvas canvas, Bitmap tileImage, String numString, float sx, float sy, float space) {
		// Same as drawNum without scale, rotation or alpha, for a digit string such as one with
		// leading zeros.
		int tileHeight = tileImage.getHeight();
		int tileWidth = tileImage.getWidth() / 10;

		for (int i = 0; i < numString.length(); i++) {
			drawTile(canvas, tileImage, numString.charAt(i) - '0', tileWidth, tileHeight, sx + i * (tileWidth + space), sy);
		}
	}

	public static void drawImageNumCenter(Canvas canvas, Bitmap tileImage, String numString, float sx, float sy, float space) {
		int length = numString.length();
		int tileHeight = tileImage.getHeight();
		int tileWidth = tileImage.getWidth() / 10;
		// Centering includes the gaps: 3 digits 20 wide with space 2 span 64 pixels, so the start
		// moves 32 left; sy moves up by half the tile height so the row is centered vertically
		// too.
		sx = sx - ((length - 1) * space + tileWidth * length) / 2f;
		sy = sy - (tileHeight >> 1);
		for (int i = 0; i < numString.length(); i++) {
			drawTile(canvas, tileImage, numString.charAt(i) - '0', tileWidth, tileHeight, sx + i * (tileWidth + space), sy);
		}
	}

	public static void drawImageNum(Canvas canvas, Bitmap tileImage, int number, float sx, float sy, float space) {
		drawImageNum(canvas, tileImage, String.valueOf(number), sx, sy, space);
	}

	public static void drawImageNumCenter(Canvas canvas, Bitmap tileImage, int number, float sx, float sy, float space) {
		drawImageNumCenter(canvas, tileImage, String.valueOf(number), sx, sy, space);
	}

	/*--------------------------根据字符序列绘制图片组成的数字------------------------------
	 *  characters: 图片中各字符的排列顺序
	 */
	public static void drawImageNum(Canvas canvas, Bitmap tileImage, String numString, int sx, int sy, int space, String characters) {
		int tileHeight = tileImage.getHeight();
		// Tile width comes from the number of characters in the strip, and each tile index is that
		// character's position in characters; a character not in the list is not drawn but still
		// takes its slot, so later characters stay in place.
		int tileWidth = tileImage.getWidth() / characters.length();
		for (int i = 0; i < numString.length(); i++) {
			final char c = numString.charAt(i);
			final int index = characters.indexOf(c);
			if (index >= 0) {
				drawTile(canvas, tileImage, index, tileWidth, tileHeight, sx + i * (tileWidth + space), sy);
			}
		}

	}

	/*-------------------------------生成随机数-----------------------------*/
	private static Random rnd = new Random(System.currentTimeMillis());

	public static boolean getRndBoolean() {
		// Picks true or false from the lowest bit of a random int.
		return (Math.abs(rnd.nextInt()) & 1) == 0;
	}

	/**
	 * Returns a value in the inclusive range between a and b, in either order: a 3 and b 5 give 3
	 * plus a remainder mod 3, so 3..5; a 5 and b 2 give 5 minus a remainder mod 4, so 2..5.
	 */
	public static int getNextRnd(int a, int b) {
		int rndValue = a;
		if (b == a) {
			rndValue = a;
		} else if (b < a) {
			rndValue = a - Math.abs(rnd.nextInt()) % (a - b + 1);
		} else {
			rndValue = a + Math.abs(rnd.nextInt()) % (b - a + 1);
		}
		return rndValue;
	}

	public static float getNextFloat(float a, float b) {
		// Draws from Math.random rather than rnd, giving values from a up to but not including b
		// when a is less than b.
		return (float) ((b - a) * Math.random() + a);
	}

	public static int getNextRnd() {
		return rnd.nextInt();
	}

	public static int getRndPercent() {
		// Remainder of a non-negative random int by 100, giving 0..99.
		return Math.abs(rnd.nextInt()) % 100;
	}

	/**
	 * The array must be non-empty; the index comes from getNextRnd over 0..length-1.
	 */
	public static int getRndInArray(int[] array) {
		return array[getNextRnd(0, array.length - 1)];
	}

	public static float getRndInArray(float[] array) {
		return array[getNextRnd(0, array.length - 1)];
	}

	/**
	 * Each entry is a weight in percent, checked in order: with {20, 30, 50}, a roll of 35 fails
	 * 20, becomes 15, and is below 30, so index 1 is returned; if the weights add up to less than
	 * the roll, a uniform random index is returned instead.
	 */
	public static int getRndIndexInPercents(int[] percents) {
		int percent = getRndPercent();
		for (int i = 0; i < percents.length; i++) {
			if (percent < percents[i]) {
				return i;
			} else {
				percent -= percents[i];
			}
		}
		return getNextRnd(0, percents.length - 1);
	}

	/* --------------------判断"点"是否在"矩形"内--------------------*/
	/* px，py：点位置；sx，sy：矩形起点；sw：矩形宽，sh：矩形高 */
	public static boolean isPointInRect(int px, int py, int sx, int sy, int sw, int sh) {
		// Edges are inclusive: a point at sx + sw is counted as inside.
		if (py >= sy && py <= sy + sh && px >= sx && px <= sx + sw) {
			return true;
		}
		return false;
	}

	public static boolean isPointInRect(float px, float py, float sx, float sy, float sw, float sh) {
		if (py >= sy && py <= sy + sh && px >= sx && px <= sx + sw) {
			return true;
		}
		return false;
	}

	/* --------------------判断两个"矩形"是否相交--------------------*/
	public static boolean isRectIntersected(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Uses strict comparisons, so rectangles that only share an edge count as intersecting: x
		// 0..10 and x 10..20 meet at x 10.
		if (y1 + h1 < y2 || y1 > y2 + h2 || x1 + w1 < x2 || x1 > x2 + w2) {
			return false;
		}
		return true;
	}

	public static boolean isRectIntersected(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		if (y1 + h1 < y2 || y1 > y2 + h2 || x1 + w1 < x2 || x1 > x2 + w2) {
			return false;
		}
		return true;
	}

	/* --------------------取得"矩形"相交部分的矩形--------------------*/
	public static Rectangle getRectIntersected(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		/* 检测两个矩形是否相交 */
		if (!isRectIntersected(x1, y1, w1, h1, x2, y2, w2, h2)) {
			// Returns null when isRectIntersected reports no overlap.
			return null;
		}
		/* 计算相交矩形 */
		Rectangle intersect = new Rectangle();
		// The overlap starts at the larger left/top and ends at the smaller right/bottom;
		// rectangles touching on an edge give a width or height of 0.
		intersect.x = ((x1 > x2) ? x1 : x2);
		intersect.y = ((y1 > y2) ? y1 : y2);
		intersect.width = ((x1 + w1 < x2 + w2) ? x1 + w1 : x2 + w2) - intersect.x;
		intersect.height = ((y1 + h1 < y2 + h2) ? y1 + h1 : y2 + h2) - intersect.y;
		return intersect;
	}

	public static RectangleF getRectIntersected(float x1, float y1, float w1, float h1, float x2, float y2, float w2, float h2) {
		/* 检测两个矩形是否相交 */
		if (!isRectIntersected(x1, y1, w1, h1, x2, y2, w2, h2)) {
			// Float form of the same steps, returning null when the rectangles do not overlap.
			return null;
		}
		/* 计算相交矩形 */
		RectangleF intersect = new RectangleF();
		intersect.x = ((x1 > x2) ? x1 : x2);
		intersect.y = ((y1 > y2) ? y1 : y2);
		intersect.width = ((x1 + w1 < x2 + w2) ? x1 + w1 : x2 + w2) - intersect.x;
		intersect.height = ((y1 + h1 < y2 + h2) ? y1 + h1 : y2 + h2) - intersect.y;
		return intersect;
	}

	/* --------------------贝各塞尔曲线------------------*/
	public static float getBezier(float p0, float p1, float p2, float p3, float t) {
		// One coordinate of a cubic Bezier curve with control values p0..p3: t 0 gives p0 and t 1
		// gives p3; call it once per axis.
		return (float) ((p0 * Math.pow((1 - t), 3)) + (3 * p1 * t * Math.pow((1 - t), 2)) + (3 * p2 * Math.pow(t, 2) * (1 - t)) + (p3 * Math.pow(t, 3)));
	}

	/* --------------------字符串处理------------------*/
	public static String trimString(String src, char toTrim) {
		// Strips every repeat of toTrim from both ends: "xxabxx" with 'x' gives "ab", a string
		// made only of 'x' gives "", and null gives null.
		if (src != null) {
			while ((src.length() > 0) && (src.charAt(0) == toTrim)) {
				src = src.substring(1);
			}
			while ((src.length() > 0) && (src.charAt(src.length() - 1) == toTrim)) {
				src = src.substring(0, src.length() - 1);
			}
			return src;
		} else {
			return null;
		}
	}

	public static String stringRemoveChar(String src, char ch) {
		// Copies every character except ch, so all occurrences are removed, not just the first.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			final char charAtI = src.charAt(i);
			if (ch != charAtI) {
				result.append(charAtI);
			}
		}
		return result.toString();
	}

	/**
	 * Default removal set: spaces and newlines only, so tabs and carriage returns stay.
	 */
	public final static char[] STRING_REMOVE_CHARS = { ' ', '\n' };

	public static String stringRemoveChars(String src, char[] removes) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < src.length(); i++) {
			final char charAtI = src.charAt(i);
			if (!isCharInArray(charAtI, removes)) {
				result.append(charAtI);
			}
		}
		return result.toString();
	}

	public static String stringRemoveChars(String src) {
		return stringRemoveChars(src, STRING_REMOVE_CHARS);
	}

	public static boolean isCharInArray(char ch, char[] array) {
		boolean result = false;
		for (int i = 0; i < array.length; i++) {
			if (ch == array[i]) {
				result = true;
				break;
			}
		}
		return result;
	}

	/* --------------------xd文件相关函数------------------*/
	public static long getNumber(byte[] b, int pos, int len) {
		// Reads len bytes starting at pos as an unsigned big-endian number: bytes 0x01 0x02 give
		// 258; with len above 8, only the last eight bytes remain in the long.
		long r;
		r = 0;
		for (int i = 0; i < len; i++) {
			r = (r << 8) + (b[pos + i] & 0xff);
		}
		return r;
	}

	/**
	 * Opens an asset as gzip data and wraps it for typed reads; on any failure it closes what was
	 * opened and returns null, otherwise the caller owns the stream and must close it.
	 */
	public static DataInputStream getXdFileDataInput(String fileName) {
		Log.v("load xd data", fileName);

		GZIPInputStream gzip = null;
		InputStream in = null;
		DataInputStream datain = null;
		try {
			in = XTool.getAssets().open(fileName);
			gzip = new GZIPInputStream(in);
			datain = new DataInputStream(gzip);
		} catch (Exception e) {
			try {
				if (gzip != null) {
					gzip.close();
				}
				if (datain != null) {
					datain.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			datain = null;
		}
		return datain;
	}

	/*--------------------------------文件操作----------------------------*/

	public static String getFileText(String path) {
		BufferedInputStream in = null;
		InputStream inp = null;

		String text = "";
		try {
			inp = getAssets().open(path);
			in = new BufferedInputStream(inp);

			// The buffer is sized from available() and filled by one read, then decoded with the
			// platform default charset; an IOException leaves the result as "".
			byte buffer[] = new byte[in.available()];
			in.read(buffer);
			text = new String(buffer);

		} catch (IOException e) {
			;
			;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (inp != null) {
					inp.close();
				}
			} catch (Exception e) {
			}
		}
		return text;
	}

	/* 显示toast */
	public static void showToast(final String text, final int duration, final int gravity, final int xOffset, final int yOffset) {
		// Posted through the handler so callers on other threads can show a toast; the Toast is
		// built and shown on the handler's thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(mainActivity, text, duration);
				toast.setGravity(gravity, xOffset, yOffset);
				toast.show();
			}
		});
	}

	/* 显示toast */
	public static void showToast(String text, int duration, int gravity) {
		showToast(text, duration, gravity, 0, 0);
	}

	/* 显示toast */
	public static void showToast(String text) {
		// Duration 0 is Toast.LENGTH_SHORT, shown at the top of the screen.
		showToast(text, 0, Gravity.TOP, 0, 0);
	}

	public static void getMemoryInfo() {
		if (activityManager != null) {
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			// availMem is in bytes, so shifting right by 10 gives kilobytes: 524288000 bytes
			// become 512000K.
			availMemK = (int) (memoryInfo.availMem >> 10);
			Log.v("Avail Mem", availMemK + "K");
			Log.v("In Low Mem", String.valueOf(memoryInfo.lowMemory));

			// The per-process figures are for the single pid stored in mainPids and are reported
			// in kilobytes.
			android.os.Debug.MemoryInfo[] myMemoryArray = activityManager.getProcessMemoryInfo(mainPids);
			Debug.logd("RACE_DEBUG", "TotalPrivateDirty" + myMemoryArray[0].getTotalPrivateDirty() + "K");
			Debug.logd("RACE_DEBUG", "TotalPss" + myMemoryArray[0].getTotalPss() + "K");
			Debug.logd("RACE_DEBUG", "TotalSharedDirty" + myMemoryArray[0].getTotalSharedDirty() + "K");
		}
	}

	/**
	 * The single dialog on screen, written on the handler thread and read or cleared by closeAlert
	 * and isAlertClosed from callers.
	 */
	private static AlertDialog alert;

	public static void showAlert(String message, final boolean cancleable) {
		showAlert(null, message, cancleable);
	}

	public static void showAlert(final String title, final String message, final boolean cancleable) {
		// closeAlert runs both before posting and inside the Runnable, so when several showAlert
		// calls are queued each one dismisses the dialog left by the previous one and only the
		// last stays visible.
		closeAlert();
		handler.post(new Runnable() {
			@Override
			public void run() {
				closeAlert();
				alert = new AlertDialog.Builder(mainActivity).create();
				alert.setCancelable(cancleable);
				if (title != null) {
					alert.setTitle(title);
				}
				if (message != null) {
					alert.setMessage(message);
				}
				alert.show();
			}
		});
	}

	public static void closeAlert() {
		if (alert != null) {
			alert.dismiss();
			alert = null;
		}
	}

	public static boolean isAlertClosed() {
		// Counts as closed when no dialog was created or kept, or when the current one is no
		// longer showing, for example after the user dismisses a cancelable dialog.
		return (alert == null) || (!alert.isShowing());
	}

	/*--------------------------数字转换--------------------------------*/
	/** 将秒数转换为[时:]分:秒格式 */
	public static String convertSecondsToFormatedString(long seconds) {
		StringBuilder formatedString = new StringBuilder();

		// Hours are shown only when nonzero and are not padded, while minutes and seconds are
		// always two digits: 3725 gives 1:02:05 and 65 gives 01:05.
		long h = seconds / 3600;
		long o = seconds % 3600;
		long m = o / 60;
		long s = o % 60;

		if (h > 0) {
			formatedString.append(h);
			formatedString.append(":");
		}

		if (m < 10) {
			formatedString.append(0);
		}
		formatedString.append(m);
		formatedString.append(":");

		if (s < 10) {
			formatedString.append(0);
		}
		formatedString.append(s);
		return formatedString.toString();
	}

	/*----------------------------数值判断---------------------------*/
	/** 判断两个float是否近似相等 */
	public static boolean isEqual(float f1, float f2) {
		// Uses a fixed tolerance of 0.001, and the comparison is strict.
		return isEqual(f1, f2, 0.001f);
	}

	public static boolean isEqual(float f1, float f2, float epsilon) {
		return Math.abs(f1 - f2) < epsilon;
	}

	public static boolean isEqualZero(float f1) {
		return Math.abs(f1) < 0.001f;
	}

	/* --------------------角度计算------------------*/
	/**
	 * 根据线段得到角度
	 * @param x1 x1
	 * @param y1 y1
	 * @param x2 x2
	 * @param y2 y2
	 * @return 角度 -90-270
	 */
	public static float getLineDegrees(float x1, float y1, float x2, float y2) {
		// asin of dy over the length gives -90..90; when dx is negative the angle is mirrored to
		// 180 minus it, so results span -90..270, and identical points return 90. For example
		// (0,0) to (-1,0) gives asin 0, then 180; with screen y pointing down, positive angles
		// turn the same way as canvas.rotate.
		float degrees = 90;
		float dx = x2 - x1;
		float dy = y2 - y1;
		float dsq = dx * dx + dy * dy;

		float a = 0;

		if (dsq != 0) {
			// asin取值 -90~90
			a = (float) Math.toDegrees(Math.asin(dy / FloatMath.sqrt(dsq)));
			if (dx < 0) {
				a = 180 - a;
			}
			degrees = a;

		}
		return degrees;
	}

	/** 加载模型 */
	public static Object3D[] LoadObjs(String path) {
		// The test is a case-sensitive match on "obj" without a dot: such files load as OBJ with
		// no material stream and scale 1, and anything else is read as a serialized jPCT object
		// array.
		if (path.endsWith("obj")) {
			return Loader.loadOBJ(XTool.open(path), null, 1);
		} else {
			return Loader.loadSerializedObjectArray(XTool.open(path));
		}

	}

	public static void log(String string, String message) {
	}

	public static String loadTextFile(String name) {
		InputStream is = XTool.open(name);
		@SuppressWarnings("static-access")
		String ret = (is != null) ? Loader.loadTextFile(is) : "";
		return ret;
	}
}
