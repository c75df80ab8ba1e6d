/*
 * Builds RowItem rows for lists, each holding a borderless LineContainer: a text row, an
 * empty-data row (kind 2) and a pager row (kind 1) with previous and next entries.
 */
package unnamed;

/**
 * 列表的行：文字行、空行、翻页行
 */
public final class ListHelper {

	//一行文字
	public static RowItem createTextItem(String text, int itemWidth, int kind, int padding) {
		RowItem row = new RowItem();
		row.width = itemWidth;
		row.kind = kind;
		LineContainer line = new LineContainer();
		line.leftPadding = padding;
		line.topPadding = 4;
		line.border = false;
		line.font = Fonts.defaultFont;
		// The text is the row's only focus item and is selected, so the row highlights its text
		// when the list selects it.
		line.focusItems.addElement(line.addText(text, 0));
		line.select(0);
		row.setLine(line);
		return row;
	}

	//没有数据时的一行，左边空出 indent 个字宽
	public static RowItem createEmptyItem(int itemWidth, byte indent) {
		// The indent is measured in widths of the digit 0: indent 2 with a 6-pixel digit gives a
		// padding of 12.
		return createTextItem("暂无数据", itemWidth, 2, indent * Fonts.defaultFont.charWidth('0'));
	}

	//翻页行：上一页、页码、下一页
	public static void addPager(ListControl list, int screenWidth, int pageCount, int pageIndex) {
		RowItem row = new RowItem();
		row.width = list.itemWidth;
		row.kind = 1;
		LineContainer line = new LineContainer();
		line.leftPadding = 5;
		line.topPadding = 4;
		line.border = false;
		line.font = Fonts.defaultFont;
		// The page label comes first at leftPadding; the previous and next entries are then moved
		// to a quarter and a half of the screen width.
		line.addText(pageIndex + "/" + pageCount, 0);
		// Previous is offered only past page 1 and next only before the last page, so at 1/1 there
		// are no focus items and no row is added.
		if (pageIndex > 1) {
			TextItem item = new TextItem(5876190, "上一页", line.font);
			line.addItem(item);
			// x is set after addItem, so it overrides the spacing addItem computed from the
			// previous child.
			item.x = screenWidth / 4;
			line.focusItems.addElement(item);
		}
		if (pageIndex < pageCount) {
			TextItem item = new TextItem(5876190, "下一页", line.font);
			line.addItem(item);
			item.x = screenWidth / 2;
			line.focusItems.addElement(item);
		}
		// select(0) picks previous when it exists, otherwise next.
		line.select(0);
		row.setLine(line);
		if (line.focusItems.size() > 0) list.addItem(row);
	}
}
