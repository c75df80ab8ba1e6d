/*
 * Community screen listing the ranked records of the arena held in the static dataSource. The
 * constructor loads one page, builds a row with rank, name and score for each record, adds an
 * empty-list row or a pager, and gives focus to the list. Back returns to screen id 3, the arena
 * list.
 */
package unnamed;

import java.util.Vector;

//擂台战况
public final class BattleStatusScreen extends FormScreen {
    private int pageNo = 1;
    private int pageSize = 10;
    private int pageCount;
    private int pageIndex;
    private ListControl list;
    /**
     * Must be set before construction, because load reads its id.
     */
    public static ArenaInfo dataSource;
    private Vector items;

    public BattleStatusScreen() {
        this.title = "擂台战况";
        this.softKeyMode = 2;
        
        //从后台加载一次数据
        load();
        
        //与得到数据后执行的操作
        list = new ScrollList();
        list.setWidth(areaWidth);
        list.showScrollBar = true;
        list.setBounds(areaX, areaY, areaWidth, areaHeight);
        // load has already run above, so items is filled before the rows are built.
        int size = items.size();
        for (int i = 0; i < size; i ++) {
        				UserInfo item = (UserInfo) items.elementAt(i);
        				/*新行*/RowItem root = new RowItem();
        				root.width = list.itemWidth;
        				LineContainer container = new LineContainer();
        				container.leftPadding = 5;
        				container.topPadding = 2;
        				container.rightPadding = 2;
        				container.font = Fonts.defaultFont;
        				container.border = false;
        				root.setLine(container);
        				container.addText(item.rank + ". " + item.name, 0);
        				container.addText("分数:"
        						+ item.score, 0);
        				container.focused = false;
        				container.select(0);
                root.setLine(container);
                list.addItem(root);
                root.setLine(container);
        }

        //如果数据为空
		if(items.size() == 0) {
			list.addItem(ListHelper.createEmptyItem(list.itemWidth, (byte)(screenWidth / 40)));
		} else {
			ListHelper.addPager(list ,screenWidth,pageCount,pageIndex);
		}
        this.addComponent(list);
    	list.focused = true;
    	list.requestFocus();
    		}
	
    private void load() {
    	// DataCenter sets pageCount and pageIndex during this call, so they are read right after
    	// it, and pageNo follows the page the server returned.
    	items = DataCenter.getArenaRecords(pageNo, pageSize,dataSource.id);
    	pageCount = DataCenter.pageCount;
       pageIndex = DataCenter.pageIndex;
        pageNo = pageIndex;
	}
    
    public final void update() {
        super.update();
        if(list.focused) list.update();
    }
    
    public final void onEvent(Object sender, int id) {
        super.onEvent(sender, id);
    }
    
    public final void onBack() {
        DataCenter.controller.screenId = 3;
    }

    
    
}
