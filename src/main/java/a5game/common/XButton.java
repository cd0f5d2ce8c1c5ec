/*
 * Represents a touchable on-screen button that draws one of three state images (normal, pressed,
 * disabled). The images come from a bitmap array, a vertically tiled bitmap or sprites, with an
 * optional label from a string, bitmaps or sprites. Touch events go through handleEvent, which
 * moves the status from normal to pressed on touch down and to released on touch up inside the
 * touch rectangle. setStatus then runs cycle, which turns released back into normal and calls the
 * action listener with the command value. Changes of position, label or touch settings call
 * setUpTouchRage, which caches the hit rectangle that handleEvent tests.
 */
package a5game.common;

import a5game.common.media.XSound;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.raldador.race.ad.OppoAd;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;

/**
 * 按钮类
 */
public class XButton extends XNode {
    /**
     * Status values index statusImgIDs, so they must stay in 0..NUM_STATUS-1; when the button is
     * visible, S_RELEASED is left again at once by cycle.
     */
    public static final byte S_NORAML = 0;
    public static final byte S_PRESSED = 1;
    public static final byte S_RELEASED = 2;
    public static final byte S_DISABLE = 3;
    public static final byte NUM_STATUS = 4;

    /**
     * Image slots: every per-state array (sizes, offsets, images) is sized NUM_IMAGE_INDEX and is
     * read through statusImgIDs[status].
     */
    public static final int IMAGE_INDEX_NORMAL = 0;
    public static final int IMAGE_INDEX_PRESSED = 1;
    public static final int IMAGE_INDEX_DISABLE = 2;
    public static final int NUM_IMAGE_INDEX = 3;

    public static final int DEFAULT_TOUCH_WIDTH = 100;
    public static final int DEFAULT_TOUCH_HEIGHT = 100;
    /**
     * Shared by all buttons; played on release only when the released button has an action
     * listener.
     */
    public static XSound releaseSnd;
    /**
     * Passed in the XActionEvent fired on release; stays -1 until setCommand is called.
     */
    public int command = -1;
    /**
     * Maps each status to an image slot: normal and released both show slot 0, pressed shows slot
     * 1, disabled shows slot 2; the tile constructor rewrites the pressed and disabled entries
     * when fewer tiles exist.
     */
    public int[] statusImgIDs = new int[] { IMAGE_INDEX_NORMAL, IMAGE_INDEX_PRESSED, IMAGE_INDEX_NORMAL, IMAGE_INDEX_DISABLE };

    static {
        loadStaticRes();
    }

    public static void loadStaticRes() {
    }

    /**
     * Has no images, so nothing is drawn; the given size becomes both the background size and,
     * through setTouchRange, a custom touch size.
     */
    public static XButton createNoImgButton(int x, int y, int w, int h) {
        return new XButton(x, y, w, h);
    }

    /**
     * Puts the same sprite in all three slots, so every state shows it, and the pressed state gets
     * the lightening filter from draw.
     */
    public static XButton createSpriteButton(XSprite sprite) {
        XSprite[] sprites = new XSprite[NUM_IMAGE_INDEX];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = sprite;
        }
        return new XButton(sprites);
    }

    /**
     * Only the first sprite of the array is used.
     */
    public static XButton createSpriteButton(XSprite[] sprites) {
        return createSpriteButton(sprites[0]);
    }

    /**
     * Loads the path into one sprite with anchor (0, 0) and shares it across all three slots, like
     * the Bitmap overload below.
     */
    public static XButton createImgsButton(String path) {
        XSprite sprite = new XSprite(path);
        sprite.setAnchorPoint(0, 0);
        return createSpriteButton(sprite);
    }

    public static XButton createImgsButton(Bitmap img) {
        XSprite sprite = new XSprite(img);
        sprite.setAnchorPoint(0, 0);
        return createSpriteButton(sprite);
    }

    /**
     * Only imgs[0] is used; the other bitmaps are ignored.
     */
    public static XButton createImgsButton(Bitmap[] imgs) {
        return createImgsButton(imgs[0]);
    }

    /**
     * Tile buttons made here always use two stacked tiles: normal on top and pressed below, with
     * the disabled state reusing the pressed tile.
     */
    public static XButton createTileButton(String path) {
        Bitmap img = XTextureCache.getInstance().getBitmap(path);
        return new XButton(img, 2);
    }

    public static XButton createTileButton(Bitmap tileImg) {
        return new XButton(tileImg, 2);
    }

    /**
     * Local position that draw translates by; the touch rectangle uses getWorldPosition instead
     * unless a custom touch position is set.
     */
    private int posX = 0;
    private int posY = 0;
    private byte status;

    /**
     * Per-slot draw offsets; setCenter fills them so the button is centered on its position, and
     * handleEvent scales them by touchRangeScale.
     */
    private int[] btnOffXs = new int[NUM_IMAGE_INDEX];
    private int[] btnOffYs = new int[NUM_IMAGE_INDEX];
    private int[] bgWidth = new int[NUM_IMAGE_INDEX];
    private int[] bgHeight = new int[NUM_IMAGE_INDEX];

    private XSprite[] bgSprites;
    private Bitmap[] bgImgs;
    public boolean bBgMirror = false;

    public Bitmap tileImg;
    private int tileNum = 0;
    /**
     * Multiplies by full white and adds 0x70 to each of red, green and blue, which lightens
     * pressed sprite backgrounds.
     */
    private LightingColorFilter cf_down = new LightingColorFilter(0xFFFFFFFF, 0x707070);
    /**
     * When set, replaces the normal background drawing in the disabled state.
     */
    private Bitmap customDisableBgImg;

    private XSprite[] letterSprites;
    private Bitmap[] letterImgs;
    private XFont font;
    public int fontColor;
    public int fontSize;
    private int[] letterWidth = new int[NUM_IMAGE_INDEX];
    private int[] letterHeight = new int[NUM_IMAGE_INDEX];
    public int letterOffX;
    public int letterOffY;
    public boolean bLetterMirror;
    /**
     * A non-null string takes priority over letter images and sprites in draw.
     */
    String letterString = null;

    int touchX;
    int touchY;

    /**
     * Size of the touch area
     */
    int touchWidth;
    int touchHeight;

    /**
     * Offset of the touch area from the button position
     */
    int touchOffX;
    int touchOffY;

    /**
     * Custom touch position and size
     */
    private int customTouchX;
    private int customTouchY;
    private int customTouchWidth;
    private int customTouchHeight;

    /**
     * Scales the offsets and size of the hit rectangle in handleEvent only; drawing is not
     * affected.
     */
    private float touchRangeScale = 1f;
    private XActionListener actionListener;

    private String defaultSound = "sound/button.ogg";

    public XButton(int x, int y, int w, int h) {
        super();
        // Integer.MIN_VALUE marks an unset custom touch position, which makes setUpTouchRage use
        // the world position instead.
        customTouchX = Integer.MIN_VALUE;
        customTouchY = Integer.MIN_VALUE;
        // init computes the touch range before the position and sizes are set; setTouchRange below
        // recomputes it with the final values.
        init();
        posX = x;
        posY = y;
        for (int i = 0; i < bgWidth.length; i++) {
            bgWidth[i] = w;
            bgHeight[i] = h;
        }
        // Stores w and h as the custom touch size, so the hit area keeps this size whatever
        // getWidth returns later.
        setTouchRange(0, 0, w, h);
        visible = true;
        status = S_NORAML;
    }

    /**
     * tileNum must be positive when tilepImg is non-null, because the image height is divided by
     * it; each slot gets one tile's size, e.g. a 100x120 image with 2 tiles gives 100x60.
     */
    public XButton(Bitmap tilepImg, int tileNum) {
        customTouchX = Integer.MIN_VALUE;
        customTouchY = Integer.MIN_VALUE;
        tileImg = tilepImg;
        this.tileNum = tileNum;
        // With 2 tiles, pressed and disabled both use tile 1; with 3 or more, disabled uses tile
        // 2; with 1, every state uses tile 0.
        statusImgIDs[S_PRESSED] = (tileNum >= 2) ? IMAGE_INDEX_PRESSED : IMAGE_INDEX_NORMAL;
        statusImgIDs[S_DISABLE] = (tileNum >= 3) ? IMAGE_INDEX_DISABLE : ((tileNum >= 2) ? IMAGE_INDEX_PRESSED : IMAGE_INDEX_NORMAL);
        for (int i = 0; i < bgWidth.length; i++) {
            bgWidth[i] = tileImg != null ? tileImg.getWidth() : 0;
            bgHeight[i] = tileImg != null ? tileImg.getHeight() / this.tileNum : 0;
        }
        init();
    }

    /**
     * Sizes are read only when the array has at least three entries; a shorter array leaves all
     * sizes at 0, so the touch size falls back to the label size or the 100x100 default.
     */
    public XButton(XSprite[] sprites) {
        super();
        customTouchX = Integer.MIN_VALUE;
        customTouchY = Integer.MIN_VALUE;
        bgSprites = sprites;
        if (bgSprites != null && bgSprites.length >= NUM_IMAGE_INDEX) {
            for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
                XSprite sprite = sprites[i];
                bgWidth[i] = sprite != null ? sprite.getWidth() : 0;
                bgHeight[i] = sprite != null ? sprite.getHeight() : 0;
            }
        }
        init();
    }

    /**
     * As with sprites, sizes stay 0 for arrays shorter than three, while draw still clamps the
     * slot index to the last bitmap.
     */
    public XButton(Bitmap[] imgs) {
        super();
        customTouchX = Integer.MIN_VALUE;
        customTouchY = Integer.MIN_VALUE;
        bgImgs = imgs;
        if (bgImgs != null && bgImgs.length >= NUM_IMAGE_INDEX) {
            for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
                Bitmap img = imgs[i];
                bgWidth[i] = img != null ? img.getWidth() : 0;
                bgHeight[i] = img != null ? img.getHeight() : 0;
            }
        }
        init();
    }

    public void setCustomDisableBg(Bitmap img) {
        customDisableBgImg = img;
    }

    /**
     * Shares one label sprite across all three slots.
     */
    public void setLetterSprite(XSprite letterImg) {
        XSprite[] sprites = new XSprite[NUM_IMAGE_INDEX];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = letterImg;
        }
        setLetterSprites(sprites);
    }

    public void setLetterSprites(XSprite[] letterSprites) {
        this.letterSprites = letterSprites;
        if (this.letterSprites != null && this.letterSprites.length >= NUM_IMAGE_INDEX) {
            for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
                XSprite sprite = this.letterSprites[i];
                letterWidth[i] = sprite != null ? sprite.getWidth() : 0;
                letterHeight[i] = sprite != null ? sprite.getHeight() : 0;
            }
        }
        setUpTouchRage();
    }

    /**
     * Creates a new XFont on each call; label sizes are measured from the string only when letter
     * sprites are already set, otherwise they keep their earlier values.
     */
    public void setLetterString(String string, int size, int color) {
        letterString = string;
        fontSize = size;
        font = new XFont(fontSize);
        fontColor = color;
        if (letterSprites != null) {
            int w = font.stringWidth(letterString);
            int h = font.stringHeight(letterString);
            for (int i = 0; i < bgWidth.length; i++) {
                letterWidth[i] = w;
                letterHeight[i] = h;
            }
        }
        setUpTouchRage();
    }

    public void setLetterImg(String path) {
        setLetterImg(XTextureCache.getInstance().getBitmap(path));
    }

    /**
     * The bitmap fills all three slots, so draw can index letterImgs by any slot.
     */
    public void setLetterImg(Bitmap img) {
        Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
        for (int i = 0; i < imgs.length; i++) {
            imgs[i] = img;
        }
        setLetterImgs(imgs);
    }

    public void setLetterImgs(Bitmap[] letterImgs) {
        this.letterImgs = letterImgs;
        if (this.letterImgs != null && this.letterImgs.length >= NUM_IMAGE_INDEX) {
            for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
                Bitmap img = this.letterImgs[i];
                letterWidth[i] = img != null ? img.getWidth() : 0;
                letterHeight[i] = img != null ? img.getHeight() : 0;
            }
        }
        setUpTouchRage();
    }

    @Override
    public void init() {
        super.init();
        visible = true;
        status = S_NORAML;
        setUpTouchRage();
    }

    @Override
    public void cleanup() {
        // release the sprites' resources
        if (bgSprites != null && bgSprites.length > 0) {

            // When one sprite fills several slots, as with createSpriteButton, it is cleaned up
            // once per slot.
            for (int i = 0; i < bgSprites.length; i++) {
                if (bgSprites[i] != null)
                    bgSprites[i].cleanup();
            }
        }

        if (letterSprites != null && letterSprites.length > 0) {
            for (int i = 0; i < letterSprites.length; i++) {
                if (letterSprites[i] != null)
                    letterSprites[i].cleanup();
            }
        }
    }

    /**
     * Recomputes the cached touch rectangle after the move.
     */
    public void setPos(int x, int y) {
        this.posX = x;
        this.posY = y;
        setUpTouchRage();
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    @Override
    public int getWidth() {
        // Size of the image slot for the current status, so it changes when the pressed image has
        // a different size.
        return bgWidth[statusImgIDs[status]];
    }

    @Override
    public int getHeight() {
        return bgHeight[statusImgIDs[status]];
    }

    public int getLetterWidth() {
        return letterWidth[statusImgIDs[status]];
    }

    public int getLetterHeigth() {
        return letterHeight[statusImgIDs[status]];
    }

    public XSprite[] getBgSprites() {
        return bgSprites;
    }

    public void setBtnOffXs(int[] btnOffXs) {
        this.btnOffXs = btnOffXs;
    }

    public void setBtnOffYs(int[] btnOffYs) {
        this.btnOffYs = btnOffYs;
    }

    /**
     * Sets each offset to minus half the size, e.g. an 80x40 background gets offsets (-40, -20);
     * integer division rounds toward zero.
     */
    public void setCenter() {
        for (int i = 0; i < NUM_IMAGE_INDEX; i++) {
            btnOffXs[i] = -bgWidth[i] / 2;
            btnOffYs[i] = -bgHeight[i] / 2;
        }
    }

    /**
     * offx and offy shift the world-position-based touch origin; w and h become the custom touch
     * size, and values of 0 or less fall back to the image sizes.
     */
    public void setTouchRange(int offx, int offy, int w, int h) {
        this.touchOffX = offx;
        this.touchOffY = offy;
        this.customTouchWidth = w;
        this.customTouchHeight = h;
        setUpTouchRage();
    }

    /**
     * Not followed by setUpTouchRage, since the scale is applied at test time in handleEvent.
     */
    public void setTouchRangeScale(float scale) {
        this.touchRangeScale = scale;
    }

    /**
     * Each half calls setUpTouchRage, so the range is computed twice.
     */
    public void setCustomTouchRage(int cx, int cy, int cw, int ch) {
        setCustomTouchPos(cx, cy);
        setCustomTouchSize(cw, ch);
    }

    public void setCustomTouchPos(int tx, int ty) {
        this.customTouchX = tx;
        this.customTouchY = ty;
        setUpTouchRage();
    }

    public void setCustomTouchSize(int cw, int ch) {
        this.customTouchWidth = cw;
        this.customTouchHeight = ch;
        setUpTouchRage();
    }

    /**
     * Position is the custom point when both coordinates are set, else the world position plus
     * touchOffX/Y. Size is the first that is positive in both dimensions among the custom size,
     * the current background size and the current label size, else 100x100.
     */
    public void setUpTouchRage() {
        if (customTouchX > Integer.MIN_VALUE && customTouchY > Integer.MIN_VALUE) {
            this.touchX = this.customTouchX;
            this.touchY = this.customTouchY;
        } else {
            XPoint worldPos = getWorldPosition();
            this.touchX = worldPos.getIntX() + touchOffX;
            this.touchY = worldPos.getIntY() + touchOffY;
        }

        if (this.customTouchWidth > 0 && this.customTouchHeight > 0) {
            this.touchWidth = this.customTouchWidth;
            this.touchHeight = this.customTouchHeight;

        } else if (getWidth() > 0 && getHeight() > 0) {
            this.touchWidth = getWidth();
            this.touchHeight = getHeight();
        } else if (getLetterWidth() > 0 && getLetterHeigth() > 0) {
            this.touchWidth = getLetterWidth();
            this.touchHeight = getLetterHeigth();
        } else {
            this.touchWidth = DEFAULT_TOUCH_WIDTH;
            this.touchHeight = DEFAULT_TOUCH_HEIGHT;
        }
    }

    public byte getStatus() {
        return status;
    }

    /**
     * Calls cycle at once, so setting S_RELEASED on a visible button fires the action listener
     * right here and leaves the status normal.
     */
    public void setStatus(byte status) {
        this.status = status;
        cycle();
    }

    public void setActionListener(XActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Ignored while hidden, disabled or released, or while a static flag of another class is set.
     */
    public boolean handleEvent(XMotionEvent event) {
        if (visible == false || status == S_DISABLE || status == S_RELEASED||OppoAd.oppoAdShow==true) {
            return false;
        }
        // Offsets and size are scaled, the position is not: touch origin (100, 50), offsets (-40,
        // -20), size 80x40 and scale 1.5 give x from 40 to 160 and y from 20 to 80, still centered
        // on (100, 50).
        if (XTool.isPointInRect((int) event.getX(), (int) event.getY(), touchX + btnOffXs[statusImgIDs[status]] * touchRangeScale,
                touchY + btnOffYs[statusImgIDs[status]] * touchRangeScale, touchWidth * touchRangeScale, touchHeight * touchRangeScale)) {

            // action 0: touch down, action 1: touch up
            if (status == S_NORAML && event.getAction() == 0) {
                setStatus(S_PRESSED);
                return true;
            } else if (status == S_PRESSED && event.getAction() == 1) {
                SoundManager.instance().playSound(defaultSound);
                setStatus(S_RELEASED);
                return true;
            }

        } else {
            // Any event outside the rectangle, including moves, cancels a press by returning to
            // normal.
            setStatus(S_NORAML);
        }
        return false;
    }

    public void setDefaultClickSound(String sound) {
        defaultSound = sound;
    }

    /**
     * Also run each frame by XButtonGroup; only the first background sprite gets its cycle call.
     */
    public void cycle() {
        if (visible == false) {
            return;
        }
        if (bgSprites != null && bgSprites.length > 0) {
            bgSprites[0].cycle();
        }

        // setStatus(S_NORAML) re-enters cycle with the normal status, so the listener is called
        // once per release.
        if (status == S_RELEASED) {
            setStatus(S_NORAML);
            if (actionListener != null) {
                if (releaseSnd != null) {
                    releaseSnd.play();
                }
                actionListener.actionPerformed(new XActionEvent(this, command));
            }
        }

    }

    @Override
    public void visit(Canvas canvas, Paint paint) {
        super.visit(canvas, paint);
    }

    /**
     * Everything is placed relative to slot 0's size, so smaller pressed or disabled images are
     * centered on it: normal 80 wide and pressed 70 wide gives bg_drawX = (80 - 70) >> 1 = 5.
     */
    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!visible) {
            return;
        }
        int statusIndex = statusImgIDs[status];
        int bg_drawX = (bgWidth[0] - bgWidth[statusIndex]) >> 1;
        int bg_drawY = (bgHeight[0] - bgHeight[statusIndex]) >> 1;
        int letter_drawX = (bgWidth[0] - letterWidth[statusIndex]) >> 1;
        int letter_drawY = (bgHeight[0] - letterHeight[statusIndex]) >> 1;
        // Moves the canvas origin to the button position plus this slot's offset; the drawing
        // below is relative to it, and this method does not translate back.
        canvas.translate(posX + btnOffXs[statusIndex], posY + btnOffYs[statusIndex]);
        if (status == S_DISABLE && customDisableBgImg != null) {
            bg_drawX = (bgWidth[0] - customDisableBgImg.getWidth()) >> 1;
            bg_drawY = (bgHeight[0] - customDisableBgImg.getHeight()) >> 1;
            XTool.drawImage(canvas, customDisableBgImg, bg_drawX, bg_drawY);// draw custom disable bg image
            letter_drawX = (bgWidth[0] - letterWidth[statusIndex]) >> 1;
            letter_drawY = (bgHeight[0] - letterHeight[statusIndex]) >> 1;
        } else if (bgImgs != null) {
            // The slot index is clamped to the last bitmap, so a one-bitmap array shows it in
            // every state; scale, rotation, mirror and alpha come from the inherited node fields.
            XTool.drawImage(canvas, bgImgs[Math.min(statusIndex, bgImgs.length - 1)], bg_drawX, bg_drawY, scaleX, scaleY, rotation, bBgMirror, alpha);
        } else if (tileImg != null) {
            // one tile per state, stacked vertically in tileImg
            XTool.drawTile(canvas, tileImg, statusIndex, tileImg.getWidth(), tileImg.getHeight() / tileNum, bg_drawX, bg_drawY, 1, 1, 0, bBgMirror, 1f);
        } else if (bgSprites != null) {
            // The sprite slot is clamped like the bitmaps; the lightening filter applies only to
            // the pressed slot and is cleared right after, so later draws with the same Paint
            // don't get it.
            if (bgSprites.length > 0 && bgSprites[Math.min(statusIndex, bgSprites.length - 1)] != null) {
                if (statusIndex == IMAGE_INDEX_PRESSED) {
                    paint.setColorFilter(cf_down);
                }
                bgSprites[Math.min(statusIndex, bgSprites.length - 1)].visit(canvas, paint);
                paint.setColorFilter(null);
            }
        }
        // Label priority is string, then bitmaps, then sprites; letterImgs and letterSprites are
        // indexed without clamping, so they need an entry for each slot used.
        if (this.letterString != null) {
            font.drawString(canvas, letterString, letter_drawX + letterOffX, letter_drawY + letterOffY, fontColor, 3);
        } else if (letterImgs != null) {
            XTool.drawImage(canvas, letterImgs[statusIndex], letterOffX + letter_drawX, letterOffY + letter_drawY, 0, bLetterMirror);
        } else if (letterSprites != null) {
            if (letterSprites[statusIndex] != null) {
                letterSprites[statusIndex].visit(canvas, paint);
            }
        }
    }

    @Override
    public float getPosX() {
        return getX();
    }

    /**
     * Float positions are truncated toward zero, e.g. 12.9 becomes 12.
     */
    @Override
    public void setPosX(float posX) {
        this.posX = (int) posX;
        setUpTouchRage();
    }

    @Override
    public float getPosY() {
        return getY();
    }

    @Override
    public void setPosY(float posY) {
        this.posY = (int) posY;
        setUpTouchRage();
    }

    public void setCommand(int _command) {
        command = _command;
    }

    /**
     * Scales background sprites only; every element must be non-null here, unlike setTexture,
     * which skips nulls.
     */
    @Override
    public void setScaleX(float _sx) {
        if (bgSprites == null) {
            return;
        }
        for (XSprite s : bgSprites) {
            s.setScaleX(_sx);
        }
    }

    @Override
    public void setScaleY(float _sy) {
        if (bgSprites == null) {
            return;
        }
        for (XSprite s : bgSprites) {
            s.setScaleY(_sy);
        }
    }

    /**
     * Recomputes the touch range when the node enters, then logs the resulting rectangle.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        setUpTouchRage();
        Debug.logd("RACE_XBUTTON", "onEnter touch range is" + this.touchX + ":" + this.touchY + ":" + this.touchWidth + ":" + this.touchHeight);
    }

    /**
     * Replaces each background sprite's texture; a shared sprite is updated once per slot, and
     * bgWidth and bgHeight keep their old values.
     */
    public void setTexture(Bitmap _img) {
        if (bgSprites == null) {
            return;
        }
        for (XSprite s : bgSprites) {
            if (s != null) {
                s.setTexture(_img);
            }
        }
    }

}
