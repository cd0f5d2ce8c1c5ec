/*
 * Shows a window of list items on a canvas, either vertically or horizontally, and scrolls it a
 * whole page or one item at a time. The constructor and setItemSet fix the paging state through
 * initPage. setPos, setLayout, setItemSize and every scroll step rerun setupItemSetTouch, so each
 * item's position, size and listener follow the shown window. handleEvent, cycle and draw pass
 * work only to the items from itemShowBeginIndex onward, at most maxItemShowNum of them. Taps come
 * back through actionPerformed: the two page-turn buttons scroll the list and items become the
 * checked item, and both then notify the delegate.
 */
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * 列表包含若干项目，每个项目可以独立设置命令
 */
public class XList implements XActionListener {
	public static final byte LAYOUT_HORIZONTAL = 0; // 横向
	public static final byte LAYOUT_VERTICAL = 1; // 纵向
	public static final byte TURN_PAGE = 0; // 翻页
	public static final byte TURN_ITEM = 1; // 翻项
	
	/* 指示器相关 */
	private boolean bDisplayPageIndex = false;							// 是否显示页指示器(当前翻页状态指示器)
	/**
	 * These defaults read the static bitmaps below, which are loaded when the class is
	 * initialised, before any instance field.
	 */
	private Bitmap curPageIndexImg = fullPoint;							// 当前页指示器
	private Bitmap otherPageIndexImg = emptyPoint;						// 其他页指示器
	// 坐标以下位置相关
	private static final int DEFAULT_POINT_X = Common.viewWidth / 2;			// 默认指示器x坐标
	public int pointX = DEFAULT_POINT_X;								// 指示器x坐标
	public int pointY;													// 指示器y坐标
	public int pointSpaceBetweenEnchOther = DEFAULT_SPACE_BETWEEN_EACH_OTHER;							// 指示器间距
	public int pointSpaceBetweenListItem = DEFAULT_SPACE_BETWEEN_LIST_ITEM;							// 指示器与列表的间距
	
	/* 翻页控制按钮相关 */
	private boolean bDisplayPageTurner = false;							// 是否显示翻页控制(上一个/下一个)按钮
	public static final int PAGE_TURNER_LAYOUT_CUSTOM = 0;				// 自定义模式
	public static final int PAGE_TURNER_ADJUSTIVE = 0;
	public static final int PAGE_TURNER_STATIC = 1;
	public static final int PAGE_TURNER_LAYOUT_VIEW_CENTER = 1; 		// 控制按钮(上一个/下一个)相对于当前视图居中
	public static final int PAGE_TURNER_LAYOUT_LIST_CENTER = 2;			// 控制按钮相对于列表居中
	// （在视图中居中)
	private static final int DEFAULT_BTN_X = Common.viewWidth / 2;			// 默认按钮x坐标
	public int btnX = DEFAULT_BTN_X;									// x坐标
	private static final int DEFAULT_BTN_SPACE = 220;					// 默认按钮间距
	public int btnSpaceBetweenEnchOther = DEFAULT_BTN_SPACE;				// 翻页按钮间距（左键坐标与右键坐标之间距离）
	// （在列表中居中)
	public int btnSpaceBetweenListItem = DEFAULT_SPACE_BETWEEN_LIST_ITEM + emptyPoint.getHeight()/2-emptyArrow.getHeight()/2;		// 按钮区与列表项的间距
	public int btnY;													// y坐标
	private XButton prePageButton;										// 上一页/列表最左侧 按钮
	private XButton nextPageButton;										// 下一页/列表最右侧 按钮
	private XButtonGroup buttonGroup;									// 按钮组
	
	public static final Bitmap fullPoint=XTextureCache.getInstance().getBitmap("ui4010.png");
	public static final Bitmap emptyPoint=XTextureCache.getInstance().getBitmap("ui4011.png");
	public static final Bitmap fullArrow=XTextureCache.getInstance().getBitmap("ui5003.png");
	public static final Bitmap emptyArrow=XTextureCache.getInstance().getBitmap("ui5002.png");
	
	private XListItem curCheckedItem = null; 							// 当前被单击选项
	private Vector<XListItem> itemSet; 									// 列表项
	/**
	 * Forced to at least 1 in the constructor, so the division in initPage and the modulo in
	 * setupItemSetTouch never divide by zero.
	 */
	private int maxItemShowNum; 										// 列表中子项显示数量，即控件大小
	private int totalPageNum;											// 列表总页数
	/**
	 * Only paging mode updates this and totalPageNum; in item-scroll mode both stay 0, so no
	 * indicator dots are drawn.
	 */
	private int curPageIndex;											// 当前翻页索引（默认为0）
	
	private int listX;													// 列表相对于屏幕的坐标
	private int listY;
	private int itemWidth;												// 项宽度
	private int itemHeight;												// 项高度
	private int itemSpace;												// 项间距(左右或上下间距，不是两行或两列之间的间距)
	private static final int DEFAULT_SPACE_BETWEEN_LIST_ITEM = 30;				// 与列表项按钮组间距
	private static final int DEFAULT_SPACE_BETWEEN_EACH_OTHER = 38;				// 指示器间距
	public boolean bVisible;											// 控件是否可见
	/**
	 * Index in itemSet of the first visible item; every visible-range loop and the slot arithmetic
	 * start from it.
	 */
	private int itemShowBeginIndex; 									// 列表中子项显示起始项索引
	private byte turnStyle;												// 翻准方式（翻页或翻项）
	private byte layoutType;											// 列表布局方式(横向 和 竖向)
	
	XListDelegate delegate = null;														// 控件动作代理
	
	/**
	 * 创建滚动菜单
	 * @param itemSet 列表项
	 * @param turnStyle 翻选方式:翻页 或 滚动式 
	 * @param maxItemShowNum 控件中子项显示数量(这里指的是一页可见选项数量)
	 */
	
	public XList(Vector<XListItem> itemSet, byte turnStyle, int maxItemShowNum) {
		this.bVisible=true;
		this.curCheckedItem = null;
		// turnStyle must be set before setItemSet below, because initPage branches on it.
		this.turnStyle = TURN_ITEM;
		this.layoutType = LAYOUT_VERTICAL;
		
		this.maxItemShowNum = maxItemShowNum;
		if (this.maxItemShowNum <= 0) {
			this.maxItemShowNum = 1;
		}
		this.turnStyle = turnStyle;
		setItemSet(itemSet);
	}

	/**
	 * 设置菜单（控件）位置
	 * @param listX 屏幕x坐标
	 * @param listY 屏幕y坐标
	 */
	public void setPos(int listX, int listY) {
		this.listX = listX;
		this.listY = listY;
		
		setupItemSetTouch();
	}
	/**
	 * 获取列表x坐标
	 * @return
	 */
	public int getPosX() {
		return listX;
	}
	
	/**
	 * 获取列表y坐标
	 * @return
	 */
	public int getPosY() {
		return listY;
	}

	/**
	 * 设置布局方式
	 * @param layoutType 布局方式
	 */
	public void setLayout(byte layoutType) {
		this.layoutType = layoutType;
		setupItemSetTouch();
	}

	/**
	 * 得到控件实际宽度
	 * @return 控件宽度
	 */
	public int getWidth() {
		if (layoutType == LAYOUT_VERTICAL) {
			return itemWidth;
		}
		else {
			// Counts only the items that fit on one page. For example, with itemWidth 100,
			// itemSpace 10 and 3 per page, 5 items give 3*100+2*10 = 320 and 2 items give 210.
			return itemSet.size() >= maxItemShowNum ? (maxItemShowNum
					* itemWidth + (maxItemShowNum - 1) * itemSpace)
					: (itemSet.size() * itemWidth + (itemSet.size() - 1)
							* itemSpace);
		}
	}

	/**
	 * 得到控件高度
	 * @return 控件高度
	 */
	public int getHeight() {
		if (layoutType == LAYOUT_HORIZONTAL) {
			return itemHeight;
		} else {
			return itemSet.size() >= maxItemShowNum ? (maxItemShowNum
					* itemHeight + (maxItemShowNum - 1) * itemSpace)
					: (itemSet.size() * itemHeight + (itemSet.size() - 1)
							* itemSpace);
		}
	}

	/**
	 * 菜单显示宽度
	 * @return 当设置布局方式为横向时，显示宽度没有实际宽度宽(因为不是所有项都显示)，
	 * 		   当设置布局方式为竖向时，显示宽度与实际宽度相等
	 */
	public int getShowWidth(){
		if(layoutType == LAYOUT_HORIZONTAL){
			// Unlike getWidth, this assumes a full page even when there are fewer items than
			// maxItemShowNum.
			return itemWidth * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
		}
		else{
			return itemWidth;
		}
	}
	
	/**
	 * 菜单显示的高度
	 * @return 当设置布局方式是横向(水平列表)时，显示高度与菜单实际高度相等
	 * 		   当设置布局方式为竖向时，显示高度没有实际高度高
	 */
	public int getShowHeight(){
		if(layoutType == LAYOUT_VERTICAL){
			return itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
		}
		else{
			return itemHeight;
		}		
	}
	
	/**
	 * 设置列表数据源
	 * @param itemSet 列表数据源
	 */
	public void setItemSet(Vector<XListItem> itemSet) {
		this.itemSet = itemSet;

		initPage();
		setupItemSetTouch();
	}

	/**
	 * 获取数据源
	 * @return
	 */
	public Vector<XListItem> getItemSet() {
		return itemSet;
	}

	/**
	 * 设置列表项区域大小
	 * @param itemWidth 单个项区域(二级控件）宽度
	 * @param itemHeight 单个项区域(二级控件）高度
	 * @param itemSpace 项区域间距 (左右或上下项之间的距离)
	 */
	public void setItemSize(int itemWidth, int itemHeight, int itemSpace) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.itemSpace = itemSpace;
		setupItemSetTouch();
	}

	// itemWidth、itemHeight、itemSpace
	public int getItemWidth(){
		return itemWidth;
	}
	
	public int getItemHeight(){
		return itemHeight;
	}
	
	public int getItemSpace(){
		return itemSpace;
	}
	
	/**
	 * 得到当前页中间索引idx(从0开始)的项
	 * @return
	 */
	public XListItem getCurPageShowItem(int idx){
		// Returns null outside the page or past the end. For example, with 7 items, 3 per page and
		// begin index 6, only idx 0 returns an item.
		if(idx >= 0 && idx < maxItemShowNum && (itemShowBeginIndex + idx < itemSet.size()) ){
			return itemSet.elementAt(itemShowBeginIndex + idx);
		}
		
		return null;
	}
	
	/**
	 * 当前页控件数量
	 * @return
	 */
	public int getCurPageItemNum(){
		if(curPageIndex < totalPageNum - 1){
			return maxItemShowNum;
		}
		else{
			// Only the last page can be partial. For example, 7 items at 3 per page leave min(3,
			// 7-6) = 1 item on page 2. In item-scroll mode totalPageNum is 0, so this branch is
			// always taken.
			return Math.min(maxItemShowNum, itemSet.size() - itemShowBeginIndex);
		}
	}
	
	/**
	 * 设置列表项响应区
	 */
	private void setupItemSetTouch() {
		if (itemSet != null) {
			for (int i = 0; i < itemSet.size(); i++) {
				// Each item gets its slot counted from the first shown item, so every page reuses the
				// same screen positions: with 3 per page and the first page shown, item 4 sits in
				// slot 1. setPos, setLayout and setItemSize all rerun this, so they may be called in
				// any order.
				int slot = ((i - itemShowBeginIndex) % maxItemShowNum + maxItemShowNum) % maxItemShowNum;
				itemSet.elementAt(i).setPos(getShowItemX(slot), getShowItemY(slot));
				itemSet.elementAt(i).setSize(itemWidth, itemHeight);
				itemSet.elementAt(i).setActionListener(this); // 设置某列表选项的动作响应对象为自己
			}
		}
	}
	
	/**
	 * 获取控件显示坐标（左上角坐标）
	 * @param index 索取的控件项索引
	 * @return
	 */
	private int getShowItemX(int index) {
		int posX;
		// 選単配置種類：水平
		if (layoutType == LAYOUT_HORIZONTAL){
			// slot counts from 0, so slot 2 with width 100 and space 10 lies 220 pixels right of
			// listX.
			posX = listX + (itemWidth + itemSpace) * index;
		}
		else{
			// 選単配置種類：垂直
			posX = listX;
		}
		return posX;
	}

	/**
	 * 获取项目显示y坐标
	 * @return
	 */
	private int getShowItemY(int index) {
		int posY;
		if (layoutType == LAYOUT_VERTICAL){
			posY = listY + (itemHeight + itemSpace) * index;
		}
		else{
			posY = listY;
		}
		return posY;
	}

	/**
	 * 当前选中项
	 * @return NULL是无效选中
	 */
	public XListItem getCurCheckedItem() {
		return curCheckedItem;
	}
	
	/**
	 * 获取当前选中项的索引，-1为无效索引
	 * @return
	 */
	public int getCurCheckedItemIndex() {
		// Index of the checked item in the whole list; -1 when nothing has been tapped yet or the
		// list has no data.
		if(curCheckedItem == null || itemSet == null){
			return -1;
		}
		
		return this.itemSet.indexOf(curCheckedItem);
	}
	
	/**
	 * 当前页中的选中项索引,调用前请确保getCurCheckedItemIndex() >= 0 
	 * @return
	 */
	public int getCurCheckedItemIndexOfCurPage(){
		int index = getCurCheckedItemIndex();
		if(index >= 0){
			// The result is relative to the visible window. For example, checked index 4 with
			// begin index 3 gives 1; an item scrolled off-screen gives a negative number or one at
			// or past the page size.
			return index - itemShowBeginIndex;
		}
		
		return -1;
	}
	
	/**
	 * 初始化翻页控件
	 */
	private void initPage() {
		if (turnStyle == TURN_PAGE) {
			curPageIndex = 0;
			if (itemSet != null) {
				// This is a ceiling division. For example, 7 items at 3 per page give 7/3 = 2, and
				// the remainder 1 adds a third page.
				totalPageNum = itemSet.size() / maxItemShowNum;
				if (itemSet.size() % maxItemShowNum != 0)
					totalPageNum++;
			} else {
				totalPageNum = 0;
			}
			itemShowBeginIndex = 0;
		} else if (turnStyle == TURN_ITEM) {
			itemShowBeginIndex = 0;
		}
	}

	/**
	 * 显示下个页面（视图）
	 */
	public void showNext() {

		if (turnStyle == TURN_PAGE) {
			setCurPageIndex(curPageIndex + 1);
		}

		else if (turnStyle == TURN_ITEM) {
			// In this mode the window moves by one item and stops once the last item is in view.
			// For example, 5 items, 3 per page and begin 2 becomes 3, which is then pulled back to
			// 5-3 = 2.
			itemShowBeginIndex++;


			if (itemShowBeginIndex + maxItemShowNum > itemSet.size()) {
				itemShowBeginIndex = itemSet.size() - maxItemShowNum;
			}
			// 项数少于一页时不能为负
			if (itemShowBeginIndex < 0) {
				itemShowBeginIndex = 0;
			}
			// Recomputes the slots, so items that entered the window take the freed screen
			// positions.
			setupItemSetTouch();
		}
	}

	/**
	 * 显示上个页面（视图）
	 */
	public void showPrevious() {
		if (turnStyle == TURN_PAGE) {
			setCurPageIndex(curPageIndex - 1);
		} else if (turnStyle == TURN_ITEM) {
			itemShowBeginIndex--;

			if (itemShowBeginIndex < 0) {
				itemShowBeginIndex = 0;
			}
			setupItemSetTouch();
		}
	}

	/**
	 * 获取当前的翻页控制页索引
	 * @return 当前翻页控制页索引
	 */
	public int getCurPageIndex(){
		return this.curPageIndex;
	}
	
	/**
	 * 获取显示起始索引
	 * @return
	 */
	public int getItemShowBeginIndex(){
		return this.itemShowBeginIndex;
	}
	
	/**
	 * 设置当前翻页控制页索引
	 * @param curPageIndex 当前控制页索引
	 */
	public void setCurPageIndex(int curPageIndex){
		this.curPageIndex = curPageIndex;
		
		if (this.curPageIndex < 0) {
			this.curPageIndex = 0;
		} else if (this.curPageIndex >= totalPageNum) {
			// Clamps the page to the valid range. For example, with 3 pages a request for 5
			// becomes page 2 and begin index 6. With no pages the index stays 0.
			this.curPageIndex = totalPageNum != 0 ? totalPageNum - 1 : 0;
		}
		this.itemShowBeginIndex = this.curPageIndex * maxItemShowNum;
		setupItemSetTouch();
	}
	
	/**
	 * 获取总页数
	 * @return
	 */
	public int getTotalPageNum(){
		return this.totalPageNum;
	}
	
	// 控制按钮相关
	//---------------------------------------------------------------------------------------------------------------------
	
	/**
	 * 是否显示页指示器
	 */
	public void setIsDisplayPageIndex(boolean bDisplayPageIndex){
		this.bDisplayPageIndex = bDisplayPageIndex;
		if(this.layoutType == LAYOUT_VERTICAL){
			// pointY is computed once from the current listY, item size and layout, so call this
			// after setPos, setItemSize and setLayout. For example, listY 100, item height 50, 3
			// per page, space 10 and gap 30 give 100+150+20+30 = 300.
			pointY = listY + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + pointSpaceBetweenListItem;
		}	
		else{
			pointY = listY + itemHeight + pointSpaceBetweenListItem;
		}
	}
	
	/**
	 * 设置页指示器图片
	 * @param curPageIndexImg 当前页指示器图片
	 * @param otherPageIndexImg 其他页指示器图片
	 */
	public void setPageIndexImg(Bitmap curPageIndexImg, Bitmap otherPageIndexImg){
		this.curPageIndexImg = curPageIndexImg;
		this.otherPageIndexImg = otherPageIndexImg;
	}
	
	/**
	 * 设置指示器坐标及间距
	 * @param pointX 指示器位置x坐标
	 * @param pointY 指示器位置y坐标
	 * @param pointSpaceBetweenEchOther 指示器间距
	 */
	public void setPageIndexPos(int pointX, int pointY, int pointSpaceBetweenEchOther){
		// Values of 0 or below keep the current setting, so 0 cannot be set through this method.
		if(pointX > 0){
			this.pointX = pointX;
		}
		if(pointY > 0){
			this.pointY = pointY;
		}
		if(pointSpaceBetweenEchOther > 0){
			this.pointSpaceBetweenEnchOther = pointSpaceBetweenEchOther;
		}
	}
	
	/**
	 * 是否显示翻页控制按钮
	 * @param bDisplayPageTurner
	 */
	public void setIsDisplayPageTurner(boolean bDisplayPageTurner){
		this.bDisplayPageTurner =  bDisplayPageTurner;
		if(this.layoutType == LAYOUT_VERTICAL){
			// Uses the same formula as the indicator, with the button gap instead, and has the
			// same call-order requirement. It also creates and places the buttons.
			btnY = listY + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + btnSpaceBetweenListItem;
		}
		else{
			btnY = listY + itemHeight + btnSpaceBetweenListItem;
		}
		setupPageTurnerBtnPos();
	}
	
	/**
	 * 设置翻页控制按钮坐标及按钮间间距
	 * @param btnX x坐标
	 * @param btnY y坐标
	 * @param btnSpaceBetweenEnchOther 两个按钮之间的间距
	 */
	public void setPageTurnerPos(int btnX, int btnY, int btnSpaceBetweenEnchOther, int btnSpaceBetweenListItem){
		if(btnX > 0){
			this.btnX = btnX;
		}
		if(btnY > 0){
			this.btnY = btnY;
		}
		if(btnSpaceBetweenEnchOther > 0){
			this.btnSpaceBetweenEnchOther = btnSpaceBetweenEnchOther;
		}
		// A new list gap recomputes btnY from the list geometry and overrides any btnY passed in
		// the same call.
		if(btnSpaceBetweenListItem > 0){
			this.btnSpaceBetweenListItem = btnSpaceBetweenListItem;
			if(this.layoutType == LAYOUT_VERTICAL){
				this.btnY = listY + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + this.btnSpaceBetweenListItem;
			}
			else{
				this.btnY = listY + itemHeight + this.btnSpaceBetweenListItem;
			}
			
		}
		setupPageTurnerBtnPos();
	}
	
	/**
	 * 设置翻页控制按钮布局方式
	 * @param type 按钮布局方式
	 */
	public void setPageTurnerLayoutType(int type){
		if(type == PAGE_TURNER_LAYOUT_VIEW_CENTER){
			this.btnX = Common.viewWidth / 2;
		}
		else if(type == PAGE_TURNER_LAYOUT_LIST_CENTER){
			// Centres on one item width from listX, which is the first slot in a horizontal list.
			this.btnX = listX + itemWidth / 2;
		}
		
		setupPageTurnerBtnPos();
	}
	
	/**
	 * 设置翻页控制按钮位置
	 */
	private void setupPageTurnerBtnPos(){
		// Creates both buttons lazily and only once, so later calls only move them. Both use the
		// same arrow image; the previous button is drawn mirrored.
		if(buttonGroup == null) {
			buttonGroup = new XButtonGroup();
		}
		if(prePageButton == null){
			prePageButton = XButton.createImgsButton(fullArrow);
			prePageButton.bBgMirror= true;
			prePageButton.setActionListener(this);
			buttonGroup.addButton(prePageButton);
		}
		
		if(nextPageButton == null) {
			nextPageButton = XButton.createImgsButton(fullArrow);
			nextPageButton.setActionListener(this);
			buttonGroup.addButton(nextPageButton);
		}

		// Places the buttons symmetrically so that the inner edges are btnSpaceBetweenEnchOther
		// apart. For example, btnX 240, space 220 and button width 40 put the previous button at
		// 90 and the next button at 350.
		prePageButton.setPos(btnX - btnSpaceBetweenEnchOther / 2 - prePageButton.getWidth(), btnY);
		nextPageButton.setPos(btnX + btnSpaceBetweenEnchOther / 2, btnY);
	}
	
	
	// 动作代理设置
	
	public void setDelegate(XListDelegate delegate){
		this.delegate = delegate;
	}
	
	// 事件处理--------------------------------------------------------------------------
	public boolean handleEvent(XMotionEvent event) {
		
		// The page-turn buttons take priority over items, and the first handler that consumes the
		// event stops the search. Only visible items are offered the event.
		if (this.bDisplayPageTurner && this.buttonGroup != null && this.buttonGroup.handleEvent(event) == true) {
			return true;
		}

		if (this.itemSet != null) {
			for (int i = 0; i < maxItemShowNum && (itemShowBeginIndex + i < itemSet.size()); i++) {
				if (itemSet.elementAt(itemShowBeginIndex + i).handleEvent(event) == true) {
					return true;
				}
			}
		}

		return false;
	}
		
	public void cycle(){
		if(bVisible == false){
			return;
		}
		
		if(buttonGroup != null){
			// Buttons are cycled whenever they exist, even when the page turner is hidden.
			buttonGroup.cycle();
		}

		if (itemSet != null) {
			for (int i = itemShowBeginIndex; (i < itemShowBeginIndex + maxItemShowNum) && (i < itemSet.size()); i++) {
				itemSet.elementAt(i).cycle();
			}
		}
	}
	
	public void draw(Canvas canvas, Paint paint){
		if(bVisible == false){
			return;
		}
		
		if (itemSet != null) {
			for (int i = 0; i < maxItemShowNum; i++) {
				// 列表项的索引
				int index = itemShowBeginIndex + i;
				if (index >= 0 && index < itemSet.size()) {
					itemSet.elementAt(index).draw(canvas, paint);
				} else {
					// Stops at the first index past the end of the list, leaving the remaining
					// slots of a partial last page empty.
					break;
				}
			}
		}
		
		// 画出页指示器
		if(bDisplayPageIndex == true){
			// Centres the row of dots on pointX. For example, with 3 pages, spacing 38 and pointX
			// 240, startX is 202 and the dots are centred at 202, 240 and 278. Each image is
			// shifted left by half its width.
			int startX = pointX - ( int )((totalPageNum - 1) * 1.0f / 2.0f  * pointSpaceBetweenEnchOther);  
			for(int i = 0; i < totalPageNum; i++){
				Bitmap img = (curPageIndex == i ? curPageIndexImg : otherPageIndexImg);

				canvas.drawBitmap(img, startX+ pointSpaceBetweenEnchOther * i - img.getWidth() / 2, pointY, paint);
			}
		}

		if(bDisplayPageTurner && buttonGroup != null){
			buttonGroup.draw(canvas, paint);
		}
	}

	// 代理响应------------------------------------------------------------------------
	/**
	 * 动作事件监听器
	 */
	@Override
	public void actionPerformed(XActionEvent event) {
		Object source = event.getSource();
		
		// 翻页实现------------------------------------------------------

		if(bDisplayPageTurner == true){
			// Taps on the arrows are ignored while the page turner is hidden. The delegate is
			// called after the scroll, so it reads the new page index or begin index.
			if(source == prePageButton){
				showPrevious();
				if(delegate != null){
					delegate.onListPageTurning(this);
				}
			}
			else if(source == nextPageButton){
				showNext();
				if(delegate != null){
					delegate.onListPageTurning(this);
				}
			}
		}
		
		// 列表被选响应-----------------------------------------------

		if(source instanceof XListItem){
			curCheckedItem = (XListItem)source;
			if(delegate != null){
				delegate.onListItemTouched(this);
			}
		}
	}
}
