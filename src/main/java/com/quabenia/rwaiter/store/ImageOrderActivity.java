/*
 * Shows a menu as a category list beside an expandable dish list. It merges dishes already ordered
 * on the server with locally stored cart entries into per-dish counts, and lets the user add or
 * remove dishes. onCreate wires both lists and calls getTableDish, whose success callback fills
 * printList and print_map and then runs showData to build the menu, the totals and scroll_list.
 * Plus and minus taps go through updateCart or the property dialog and ProperyCallBack. Each
 * change ends in addUpQuantity, which recomputes dish and category totals from mList.
 */
package com.quabenia.rwaiter.store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.giusy.component.IndicatorView;
import com.quabenia.rwaiter.R;
import com.quabenia.rwaiter.base.BaseActivity;
import com.quabenia.rwaiter.bean.CategoryInfo;
import com.quabenia.rwaiter.bean.DishInfo;
import com.quabenia.rwaiter.callback.CallBack;
import com.quabenia.rwaiter.impl.IArrayListCallBack;
import com.quabenia.rwaiter.impl.IDishCallBack;
import com.quabenia.rwaiter.manager.MenuManager;
import com.quabenia.rwaiter.manager.ShopCartManager;
import com.quabenia.rwaiter.store.adapter.CategoryListAdapter;
import com.quabenia.rwaiter.store.adapter.RightAdapter;
import com.quabenia.rwaiter.store.dialog.DishPropertyDialog1;
import com.quabenia.rwaiter.utils.Apis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ImageOrderActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener,
		RightAdapter.OnAddClickListener, RightAdapter.OnMinusClickListener,
		AbsListView.OnScrollListener {

	private CategoryListAdapter category_adapter;
	private RightAdapter dish_adapter;
	private ArrayList<CategoryInfo> categroy_list;
	private ArrayList<DishInfo> dish_list;

	private ListView categroy_listView;
	private ExpandableListView dish_listView;

	/**
	 * Index of the highlighted category; onScroll compares against it so the category list is only
	 * re-scrolled when the top group changes.
	 */
	private int selectPosition = 0;
	private IndicatorView indicatorView;
	private Context mContext;

	private String token, number;

	private String menuType;
	
	private String menuid, hallid;
	/**
	 * Taken from the "position" extra (default 0) and passed on to the table-dish request.
	 */
	private int tPosition;

	// one entry per flat row of the dish list: "group" rows carry their group index
	private ArrayList<HashMap<String, String>> scroll_list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_table_activity_image_order);

		// getStringExtra gives null for an absent extra; token keys every cart read and write, and
		// menuid selects the menu loaded in showData.
		token = getIntent().getStringExtra("token");
		number = getIntent().getStringExtra("number");
		menuid = getIntent().getStringExtra("menuid");
		
		menuType=getIntent().getStringExtra("menuType");
		hallid=getIntent().getStringExtra("hallid");
		tPosition=getIntent().getIntExtra("position", 0);

		back.setImageResource(R.mipmap.back);
		mContext = this;
		title.setText("MENU");

		indicatorView = new IndicatorView(mContext);
		initView();

		// The menu is only built after the request succeeds; on failure the lists stay empty and
		// print_map stays null.
		getTableDish();
	}

	private void initView() {
		categroy_listView = (ListView) findViewById(R.id.rec_left);
		categroy_listView.setOnItemClickListener(this);
		category_adapter = new CategoryListAdapter(mContext);
		categroy_listView.setAdapter(category_adapter);

		dish_listView = (ExpandableListView) findViewById(R.id.rec_right);
		// Groups act as section headers, and onGroupClick keeps them from collapsing.
		dish_listView.setGroupIndicator(null);
		dish_listView.setOnGroupClickListener(this);
		dish_adapter = new RightAdapter(mContext);
		dish_adapter.setOnAddClickListener(this);
		dish_adapter.setOnMinusClickListener(this);
		dish_listView.setAdapter(dish_adapter);
		dish_listView.setOnItemClickListener(this);
	}

	public void getTableDish() {
		indicatorView.start();
		Apis.getTableDishHttp(mContext, number, token, hallid, "", number,tPosition,menuType,
				new IArrayListCallBack() {

					@Override
					public void onSuccess(ArrayList list) {
						indicatorView.stop();
						printList = new ArrayList<DishInfo>();

						HashMap<String, DishInfo> map = new HashMap<String, DishInfo>();
						for (int i = 0; i < list.size(); i++) {
							DishInfo dish = (DishInfo) list.get(i);
							System.out
									.println("map.get(dish.getCode()):"
											+ dish.getCode() + "===="
											+ "dish.getIdno():"
											+ dish.getQuantity() + "===="
											+ "orderquantity:"
											+ dish.getOrderQuantity());
							// Rows whose idno is "service" are dropped. A later row whose code was
							// already seen has its quantity added to the first row with that code,
							// which is the object kept in printList; for example, rows A×2 and A×1
							// leave one A entry with quantity 3.
							if (!dish.getIdno().equals("service")) {

								if (map.get(dish.getCode()) != null) {
									DishInfo existingDish = map
											.get(dish.getCode());
									existingDish.setQuantity(existingDish.getQuantity()
											+ dish.getQuantity()
											);
								} else {
									printList.add(dish);
									map.put(dish.getCode(), dish);
								}
							}
						}
						
						// Ordered quantity per code; minusOnClick uses it as the floor below which
						// the cart row is deleted.
						print_map=new HashMap<String, Integer>();
						for (DishInfo dish : printList) {
							print_map.put(dish.getCode(), dish.getQuantity());

						}

						
						showData();
					}

					@Override
					public void onFail() {
						// Only the spinner is stopped; showData is not run.
						indicatorView.stop();
					}
				});
	}

	public void showData() {
		categroy_list = new ArrayList<CategoryInfo>();
		dish_list = new ArrayList<DishInfo>();
		dish_list = MenuManager.getAllDishList(mContext, menuid);
		categroy_list = MenuManager.getCategoryList(mContext, dish_list);
		mList = new ArrayList<DishInfo>();
		
		// mList starts as the ordered dishes followed by the cart entries stored for this token;
		// later cart edits change it in place.
		for (DishInfo dish : printList) {
			mList.add(dish);
		}
		
		ArrayList<DishInfo> list = ShopCartManager.getShopCartList(mContext,
				token,"");
		System.out.println("list1:" + list.size());
		for (DishInfo dish : list) {
				mList.add(dish);
		}
		// Quantities are summed per code over both sources, so ordered A×3 plus cart A×1 gives
		// A=4; orderQuantity is summed the same way below.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		for (DishInfo dish : mList) {
			if (map.get(dish.getCode()) == null) {
				map.put(dish.getCode(), dish.getQuantity());
			} else {
				map.put(dish.getCode(),
						map.get(dish.getCode()) + dish.getQuantity());
			}
		}

		HashMap<String, Integer> orderQuantityByCode = new HashMap<String, Integer>();
		for (DishInfo dish : mList) {
			if (orderQuantityByCode.get(dish.getCode()) == null) {
				orderQuantityByCode.put(dish.getCode(), dish.getOrderQuantity());
			} else {
				orderQuantityByCode.put(dish.getCode(),
						orderQuantityByCode.get(dish.getCode()) + dish.getOrderQuantity());
			}
		}

		System.out.println("map1:" + map);
		
		// The LinkedHashMap keeps category order, and lookup by id lets each dish be appended to
		// its category's fList by flcode. A dish whose flcode matches no category appears in no
		// group.
		HashMap<String, CategoryInfo> categoryById=new LinkedHashMap<String, CategoryInfo>();
		
		for(CategoryInfo category:categroy_list){
			categoryById.put(category.getId(), category);
		}

		System.out.println("categroy_list:" + categroy_list.size());
		
		for (DishInfo dishInfo : dish_list) {
			// Menu dishes with no ordered or cart entry keep the quantity they came with.
			if (map.get(dishInfo.getCode()) != null) {
				dishInfo.setQuantity(map.get(dishInfo.getCode()));
			}
			if (orderQuantityByCode.get((dishInfo.getCode())) != null) {
				dishInfo.setOrderQuantity(orderQuantityByCode.get(dishInfo.getCode()));
			}
						
			if(categoryById.get(dishInfo.getFlcode())!=null){
				categoryById.get(dishInfo.getFlcode()).getfList().add(dishInfo);
			}
			System.out.println("category----quantity;"
					+ dishInfo.getOrderQuantity());
		}

		// A category total counts both quantity and orderQuantity, so dishes with (3,0) and (0,1)
		// give 4.
		for (CategoryInfo category : categroy_list) {
			int quantity = 0;
			for (DishInfo dishInfo : category.getfList()) {

				quantity += dishInfo.getQuantity() + dishInfo.getOrderQuantity();
				System.out.println("category----quantity;"
						+ dishInfo.getOrderQuantity());
			}
			category.setQuantity(quantity);
		}

		// scroll_list mirrors the flat rows: one "group" entry holding its category index, then
		// one "child" entry per dish. Categories with 2 and 3 dishes give [g0, c, c, g1, c, c, c],
		// so flat row 3 maps to category 1.
		int g_position = 0;
		for (CategoryInfo category : categroy_list) {
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("type", "group");
			map3.put("position", g_position + "");
			scroll_list.add(map3);

			System.out.println("category:" + category.getfList().size());
			if (category.getfList().size() > 0) {
				for (DishInfo dishInfo : category.getfList()) {

					HashMap<String, String> map4 = new HashMap<String, String>();
					map4.put("type", "child");
					map4.put("position", 0 + "");
					scroll_list.add(map4);
				}
			}
			g_position++;
		}

		System.out.println("category:" + scroll_list + "====="
				+ scroll_list.size());

		for (CategoryInfo category : categroy_list) {
			System.out.println("dishinfo:" + category.getQuantity());
			for (DishInfo dishInfo : category.getfList()) {
				System.out.println("dishinfo:" + dishInfo.getQuantity());
			}
		}

		category_adapter.setDatas(categroy_list);
		category_adapter.notifyDataSetChanged();
		dish_adapter.setDatas(categroy_list, printList);
		// Every group is expanded so that flat row positions line up with scroll_list.
		for (int i = 0; i < dish_adapter.getGroupCount(); i++) {
			dish_listView.expandGroup(i);
		}
		dish_adapter.notifyDataSetChanged();
		// The listener is registered only now, after scroll_list is filled.
		dish_listView.setOnScrollListener(this);

	}

	/**
	 * firstVisibleItem indexes scroll_list. The highlight changes only when a group header is the
	 * top row, so while child rows are at the top the previous category stays selected.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		System.out.println("firstVisibleItem:" + firstVisibleItem
				+ "======visibleItemCount:" + visibleItemCount
				+ "======totalItemCount:" + totalItemCount);

		if (firstVisibleItem < 0 || firstVisibleItem >= scroll_list.size()) {
			return;
		}
		HashMap<String, String> map = scroll_list.get(firstVisibleItem);
		// keep the category list in sync with the group at the top of the dish list
		if (map.get("type").equals("group")) {
			if (selectPosition != Integer.parseInt(map.get("position"))) {

				category_adapter
						.setSelectedPosition(Integer.parseInt(map
								.get("position")));
				category_adapter.notifyDataSetChanged();
				selectPosition = Integer.parseInt(map.get("position"));
				categroy_listView.smoothScrollToPosition(selectPosition);
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * position is used as a category index: that category is highlighted and the dish list jumps
	 * to that group, leaving selectPosition for onScroll to update.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		category_adapter.setSelectedPosition(position);
		category_adapter.notifyDataSetChanged();

		dish_listView.setSelectedGroup(position);
	}

	/**
	 * mList holds the ordered and cart entries behind every count. printList holds the merged
	 * ordered dishes, and print_map holds their quantity per code.
	 */
	private ArrayList<DishInfo> mList=new ArrayList<DishInfo>();
	private ArrayList<DishInfo> printList=new ArrayList<DishInfo>();
	private HashMap<String, Integer> print_map;

	/**
	 * A dish without properties goes straight into the cart with a delta of 1. A dish with
	 * properties opens DishPropertyDialog1, and the result comes back through ProperyCallBack.
	 */
	@Override
	public void addOnClick(int g_position, int c_position) {
		DishInfo dishInfo = categroy_list.get(g_position).getfList()
				.get(c_position);
		if (dishInfo.getProperty().isEmpty()) {
			updateCart(1, dishInfo, dishInfo.getCode(), "");
			CallBack.getInstance().callBacker.onCallBack(dishInfo, "add");
		} else {
			DishPropertyDialog1.present(mContext, dishInfo, token, mList,
					new IDishCallBack() {
						@Override
						public void onSuccess(DishInfo dishInfo, int quantity) {
							ProperyCallBack(dishInfo, quantity, "add");
						}
					});
		}

	}

	@Override
	public void minusOnClick(int g_position, int c_position) {
		DishInfo dishInfo = categroy_list.get(g_position).getfList()
				.get(c_position);

		if (dishInfo.getProperty().isEmpty()) {
			// The new quantity is clamped at 0.
			int quantity = 0;
			if (dishInfo.getQuantity() - 1 <= 0) {
				quantity = 0;
			} else {
				quantity = dishInfo.getQuantity() - 1;
			}
			// The new quantity is compared with the ordered quantity from print_map (0 for a code
			// never ordered). With 4 and 2 ordered, 3-2=1, so the cart is decremented; with 3,
			// 2-2=0, so the cart row is deleted.
			System.out.println("quantity:" + quantity);

			// nothing left beyond what was already ordered: drop the cart entry
			if (quantity - (print_map.get(dishInfo.getCode())!=null?print_map.get(dishInfo.getCode()):0) <= 0) {
				dishInfo.setQuantity(quantity);
				dish_adapter.notifyDataSetChanged();
				ShopCartManager.deleteShopCart(mContext, token,
						dishInfo.getCode(), dishInfo.getProperty(),"");

				// Only the first matching entry without a meal time is removed, and the break
				// right after remove stops iterating the list once it has changed.
				for (DishInfo dish : mList) {
					if (dish.getCode().equals(dishInfo.getCode())
							&& dish.getMealTime().isEmpty()) {
						mList.remove(dish);
						break;
					}
				}
				CallBack.getInstance().callBacker.onCallBack(dishInfo, "delete");
				addUpQuantity(dishInfo.getCode());
			} else {
				dishInfo.setQuantity(quantity);
				// Decrements the existing cart row by one.
				updateCart(-1, dishInfo, dishInfo.getCode(), "");
				CallBack.getInstance().callBacker.onCallBack(dishInfo, "minus");
			}
		} else {
			DishPropertyDialog1.present(mContext, dishInfo, token, mList,
					new IDishCallBack() {

						@Override
						public void onSuccess(DishInfo dishInfo, int quantity) {
							ProperyCallBack(dishInfo, quantity, "minus");
						}
					});
		}
	}

	/**
	 * A dish returned from the dialog with quantity 0 loses its cart row for its property and its
	 * mList entry. Otherwise the dialog's quantity goes to updateCart, which adds it to the stored
	 * cart quantity, and operateType is reported through the callback.
	 */
	private void ProperyCallBack(DishInfo dishInfo, int quantity,
			String operateType) {

		if (dishInfo.getQuantity() == 0) {
			CallBack.getInstance().callBacker.onCallBack(dishInfo, "delete");
			ShopCartManager.deleteShopCart(mContext, token,
					dishInfo.getCode(), dishInfo.getProperty(),"");
			mList.remove(dishInfo);
			addUpQuantity(dishInfo.getCode());
		} else {
			System.out.println("dishInfo:" + dishInfo.getImagePath());
			updateCart(quantity, dishInfo, dishInfo.getCode(),
					dishInfo.getProperty());
			CallBack.getInstance().callBacker.onCallBack(dishInfo, operateType);
		}

	}

	/**
	 * quantity is a delta. With a cart row for code and property, it is added to the stored
	 * quantity and written to the first mList entry with that code, that property and no meal
	 * time, and to the store; stored 2 plus -1 gives 1. If no such mList entry exists, nothing is
	 * written. Without a cart row, the delta becomes the dish's quantity and a new row is inserted
	 * at the dish's tPrice.
	 */
	private void updateCart(int quantity, DishInfo dishInfo, String code,
			String property) {
		DishInfo cartDishInfo = ShopCartManager.getShopCart(mContext, token,
				code, property,"");

		if (cartDishInfo != null) {

			int cartQuantity = cartDishInfo.getQuantity();
			for (DishInfo cartDish : mList) {
				if (cartDish.getCode().equals(code)
						&& cartDish.getProperty().equals(property) && cartDish.getMealTime().isEmpty()) {
					cartQuantity += quantity;
					cartDish.setQuantity(cartQuantity);
					ShopCartManager.updateShopCart(mContext, token, code,
							cartQuantity, property,"");
					break;
				}
			}
		} else {
			System.out.println("quantity:" + mList);

			dishInfo.setQuantity(quantity);
			dishInfo.setOperateType("");
			mList.add(dishInfo);
			ShopCartManager.insertShopCart(mContext, token, code,
					quantity, property, dishInfo.gettPrice(),"");
		}

		dish_adapter.notifyDataSetChanged();
		// Displayed counts are recomputed from mList rather than read from the cart.
		addUpQuantity(code);

	}

	/**
	 * Sums quantity over every mList entry with this code and writes the sum to the first menu
	 * dish with that code; ordered A×2 plus cart A×1 gives 3. Every category total is then
	 * recomputed as quantity plus orderQuantity.
	 */
	private void addUpQuantity(String code) {

		int quantity = 0;
		for (DishInfo dish : mList) {
			if (dish.getCode().equals(code)) {
				quantity += dish.getQuantity();
				System.out.println("quantity===:" + quantity + "=====dish:"
						+ dish.getCode() + "=====code:" + code);
			}
		}

		for (DishInfo dish : dish_list) {
			if (dish.getCode().equals(code)) {
				dish.setQuantity(quantity);
				break;
			}
		}

		for (CategoryInfo category : categroy_list) {
			int categoryQuantity = 0;
			for (DishInfo dishInfo : category.getfList()) {
				categoryQuantity += dishInfo.getQuantity() + dishInfo.getOrderQuantity();
			}
			System.out.println("quantity;" + categoryQuantity);
			category.setQuantity(categoryQuantity);
		}

		dish_adapter.notifyDataSetChanged();
		category_adapter.notifyDataSetChanged();

	}

	/**
	 * Returning true consumes the click so groups stay expanded and flat positions keep matching
	 * scroll_list.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
