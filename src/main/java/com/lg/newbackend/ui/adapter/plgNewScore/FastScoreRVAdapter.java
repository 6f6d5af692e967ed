/*
 * Adapter for a two-level expandable list used to score measures quickly: LEVEL_ONE rows are
 * FSScoreTypeBean groups with a "scored / observed" count, and LEVEL_TWO rows are
 * FSSelectScoreBean measures, each with a SelectScoreLayout bar. Binding a measure finds its UR,
 * NR and highest numeric level, stores those positions on the bean, and sets up the bar. A move
 * listener on the bar then updates the title, the llEm row and the beans' rated flags, and passes
 * the choice to SelectListener. View-tree listeners are attached once per row view and read the
 * bean bound last from the view's tag. They report measured heights through the two FastScoreAct
 * callbacks and restore the bar's selection after layout, except while touchSelect is set.
 */
package com.lg.newbackend.ui.adapter.plgNewScore;

import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.learninggenie.publicmodel.widget.commontitlebar.utils.ScreenUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.plgNewScore.FSScoreTypeBean;
import com.lg.newbackend.bean.plgNewScore.FSSelectScoreBean;
import com.lg.newbackend.support.utility.DensityUtil;
import com.lg.newbackend.framework.widger.selectbar.SelectScoreLayout;
import com.lg.newbackend.ui.view.plgNewScore.FastScoreAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FastScoreRVAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

	/**
	 * Item type of the first level
	 */
	public static final int LEVEL_ONE = 0;
	/**
	 * Item type of the second level
	 */
	public static final int LEVEL_TWO = 1;

	/**
	 * May be null: selectIndex checks it before use, while canSelect and noSelect call it
	 * directly, so it must be set before the bar can report those events.
	 */
	SelectListener selectListener;//select listener

	public interface SelectListener {
		/**
		 * isSelect is false when the chosen level is the highest numeric, UR or NR level, and true
		 * otherwise. emFlag holds the em score's rated state from before it was cleared, or null.
		 * The two indices come from the bar's getAfterIndex and getSelectIndex.
		 */
		void selectScore(FSSelectScoreBean entity, int parentPosition, Boolean isSelect, int afterSelectIndex, int pastSelectIndex, Boolean emFlag, int layoutPosition);

		void canScore();

		void noSelect(FSSelectScoreBean entity, int afterSelectIndex, int pastSelectIndex, Boolean emFlag, int layoutPosition);
	}

	/**
	 * Each list has 11 entries, filled by the constructor, and gives per-level bar colours by
	 * index; colorList2 is passed as the bar's second colour set.
	 */
	List<String> colorList = new ArrayList<>();
	List<String> colorList2 = new ArrayList<>();

	/**
	 * Registers one layout per item type; the two callbacks receive the group-row heights and the
	 * measure-row heights respectively.
	 */
	public FastScoreRVAdapter(List<MultiItemEntity> data, FastScoreAct.ItemHeightCallBack ItemHeightCallBack, FastScoreAct.ExpandItemHeightCallBack expandItemHeightCallBack) {
		super(data);
		addItemType(LEVEL_ONE, R.layout.item_fs_score_type_layout);
		addItemType(LEVEL_TWO, R.layout.item_fs_select_score_layout);
		initColorList();
		initColorList2();
		callBack = ItemHeightCallBack;
		callBack2 = expandItemHeightCallBack;
	}

	@Override
	protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
		switch (item.getItemType()) {
			case LEVEL_ONE:
				final FSScoreTypeBean scoreTypeBean = (FSScoreTypeBean) item;
				// size counts measures with at least one note id, and hasScoreSize counts those
				// with any rated level. Example: three measures, two with notes, one of them
				// rated, gives "1/2".
				int size = 0;
				int hasScoreSize = 0;
				for (int i = 0; i < scoreTypeBean.getSubItems().size(); i++) {
					FSSelectScoreBean fsSelectScoreBean = scoreTypeBean.getSubItem(i);
					if (fsSelectScoreBean.getNoteIds() != null && fsSelectScoreBean.getNoteIds().size() > 0) {
						size++;//Count the measures that have notes
						for (int j = 0; j < fsSelectScoreBean.getLevelEntities().size(); j++) {
							if (fsSelectScoreBean.getLevelEntities().get(j).isRated()) {
								//Any rated level means the measure has been scored.
								hasScoreSize++;
								break;
							}
						}
					}
				}
				final RelativeLayout rl_type = helper.getView(R.id.rl_type);

				// Reads the domain from the first measure, so a group needs at least one sub item.
				String remark = "(" + scoreTypeBean.getSubItem(0).getDomain() + ")";
				helper.setText(R.id.tv_score_all, size + "").setText(R.id.tv_score_num, hasScoreSize + "");
				((TextView) helper.getView(R.id.tv_score_type)).setText(scoreTypeBean.getParentName() + " " + remark);//Display the domain along with the name

				final int finalHasScoreSize = hasScoreSize;
				final int finalSize = size;
				// A row view is bound again for other types: its one listener reports the type
				// bound last, held in the row's tag.
				boolean hasHeightListener = rl_type.getTag() != null;
				// The tag holds the group bean and its "scored/total" text, for example "1/2",
				// which the pre-draw listener reports.
				rl_type.setTag(new Object[]{scoreTypeBean, finalHasScoreSize + "/" + finalSize});
				// A non-null tag marks a view that already has its listener; adding one on every
				// bind would stack duplicates on recycled views.
				if (!hasHeightListener)
				rl_type.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								int h = rl_type.getMeasuredHeight();
								Object[] bound = (Object[]) rl_type.getTag();
								FSScoreTypeBean boundType = (FSScoreTypeBean) bound[0];
								// Both maps are keyed by getIndexFS and keep one entry per group
								// ever drawn; the whole maps go to the callback each time.
								// Returning true lets the draw go ahead.
								listItemHegiht.put(boundType.getIndexFS(), h);
								listItemScore.put(boundType.getIndexFS(), (String) bound[1]);
								callBack.getItemHeight(listItemHegiht, listItemScore);
								return true;
							}
						}
				);
				helper.addOnClickListener(R.id.rl_type);
				// The arrow only shows the bean's expanded state.
				if (scoreTypeBean.isExpanded()) {
					helper.setImageResource(R.id.iv_arrow, R.drawable.icon_arrow_down_gray_5c);
				} else {
					helper.setImageResource(R.id.iv_arrow, R.drawable.icon_arrow_right_gray_5c);
				}
				break;
			case LEVEL_TWO:
				final RelativeLayout rl_score_content = helper.getView(R.id.rl_score_content);
				final TextView tvTitle = helper.getView(R.id.tv_title);
				final ImageView iv_to_single_score = helper.getView(R.id.iv_to_single_score);
				final FSSelectScoreBean fsSelectScoreBean = (FSSelectScoreBean) item;
				helper.setText(R.id.tv_score_type_leave2, fsSelectScoreBean.getMeasure() + ": " + fsSelectScoreBean.getMeasureName());
				final SelectScoreLayout selectScoreLayout = helper.getView(R.id.select_score);

				final LinearLayout llEm = helper.getView(R.id.ll_em);
				final TextView tv_ur = helper.getView(R.id.tv_ur);
				final TextView tv_ur2 = helper.getView(R.id.tv_ur2);
				final LinearLayout llRu = helper.getView(R.id.ll_ru);
				final CheckBox cb = helper.getView(R.id.cb);
				helper.addOnClickListener(R.id.cb);

				// A locked measure keeps its bar but cannot be scored.
				boolean hasScore = fsSelectScoreBean.isLock();
				selectScoreLayout.canScore(!hasScore);// Locked items cannot be scored.

				//Find the positions of the UR and NR levels and of the highest numeric level.
				int urPosition = -1;
				int nrPosition = -1;
				int maxValue = -1;
				int maxValuePosition = -1;
				for (int i = 0; i < fsSelectScoreBean.getLevelEntities().size(); i++) {
					FSSelectScoreBean.Score score = fsSelectScoreBean.getLevelEntities().get(i);
					// Example: values "1","2","3","u" give urPosition 3, nrPosition -1 and
					// maxValuePosition 2. A value of -1 means that level is absent.
					if (score.getType().equals("radio") && score.getValue().equals("u")) {
						urPosition = i;
					}
					if (score.getType().equals("radio") && score.getValue().equals("n")) {
						nrPosition = i;
					}
					if (isNumeric(score.getValue())) {
						if (Integer.parseInt(score.getValue()) > maxValue) {
							maxValue = Integer.parseInt(score.getValue());
							maxValuePosition = i;
						}
					}
				}
				// Stored on the bean because the bar listeners and the em-row checks below read
				// them back from it.
				fsSelectScoreBean.setUrPosition(urPosition);
				fsSelectScoreBean.setNrPosition(nrPosition);
				fsSelectScoreBean.setMaxValuePosition(maxValuePosition);
				//Set up the score bar
				selectScoreLayout.setScoreSize(fsSelectScoreBean.getLevelEntities().size());
				selectScoreLayout.setDivisionWidth(3);
				// Colour lists are cut to the level count, so a measure can have at most 11
				// levels.
				selectScoreLayout.setColors(getColorList(fsSelectScoreBean.getLevelEntities().size()), getColorList2(fsSelectScoreBean.getLevelEntities().size()), "#E9E9E9");
				ScreenUtils.getScreenWidth(mContext);
				int iconSize = 90;
				// Screens at most 900 wide get the smaller 50 thumb instead of 90.
				if (ScreenUtils.getScreenWidth(mContext) <= SCREEN_MAX_WIDTH) {
					iconSize = 50;
				}
				selectScoreLayout.setMoveView(R.drawable.bg_circular_seekbar, iconSize, iconSize);
				TypedValue width = new TypedValue();
				// Reads the raw resource value with references resolved and truncates it to an int
				// for the bar's layout size.
				mContext.getResources().getValue(R.dimen.int_35, width, true);
				int w = (int) width.getFloat();
				selectScoreLayout.setScoreLayout(w);

				if (fsSelectScoreBean.getNoteIds() == null || fsSelectScoreBean.getNoteIds().size() == 0) {//No notes: not observed.
					llEm.setVisibility(View.GONE);
					llRu.setVisibility(View.GONE);
					cb.setChecked(false);
					helper.setTextColor(R.id.tv_score_type_leave2, Color.parseColor("#B5B6B6"));
					helper.setTextColor(R.id.tv_title, Color.parseColor("#B5B6B6"));
					helper.setImageResource(R.id.iv_to_single_score, R.drawable.icon_mark_gray);
				} else {
					helper.setTextColor(R.id.tv_score_type_leave2, Color.parseColor("#2A2A2A"));
					helper.setTextColor(R.id.tv_title, Color.parseColor("#2A2A2A"));
					helper.addOnClickListener(R.id.iv_to_single_score);
					helper.setImageResource(R.id.iv_to_single_score, R.drawable.icon_mark_green);
					if (fsSelectScoreBean.getUrPosition() >= 0) {
						ViewGroup.LayoutParams lp = llRu.getLayoutParams();
						if (fsSelectScoreBean.getNrPosition() >= 0) {
							//With the bar divided into n equal parts, the UR area spans two of them.
							lp.width = (DensityUtil.getScreenWhite(mContext) - DensityUtil.dp2px(26)) / fsSelectScoreBean.getLevelEntities().size() * 2;//26: 13 of padding on each side.
							tv_ur2.setVisibility(View.VISIBLE);
						} else {
							lp.width = (DensityUtil.getScreenWhite(mContext) - DensityUtil.dp2px(26)) / fsSelectScoreBean.getLevelEntities().size();
							tv_ur2.setVisibility(View.GONE);
						}
						llRu.setLayoutParams(lp);
						llRu.setVisibility(View.VISIBLE);
					} else {
						llRu.setVisibility(View.GONE);
					}
					// The checkbox follows the em score's rated flag; with no em score, the em row
					// is hidden and unchecked.
					if (fsSelectScoreBean.getEmSore() != null) {
						llEm.setVisibility(View.VISIBLE);
						if (fsSelectScoreBean.getEmSore().isRated()) {
							cb.setChecked(true);
						} else {
							cb.setChecked(false);
						}
					} else {
						llEm.setVisibility(View.GONE);
						cb.setChecked(false);
					}

					// Ends as the index of the first rated level, or -1 when none is rated, as
					// long as the bean has at least one level.
					int selectIndex2 = 0;
					for (int i = 0; i < fsSelectScoreBean.getLevelEntities().size(); i++) {
						FSSelectScoreBean.Score score = fsSelectScoreBean.getLevelEntities().get(i);
						if (score.isRated()) {
							selectIndex2 = i;
							break;
						}
						selectIndex2 = -1;
					}
					if (selectIndex2 < 0) {
						llEm.setVisibility(View.GONE);
					} else {
						if (fsSelectScoreBean.getEmSore() != null) {
							// The em row shows only when an em score exists and the rated level is
							// not the highest, UR, NR or a "c" value. The same test is repeated in
							// moveToIndex and selectIndex.
							if (selectIndex2 != fsSelectScoreBean.getMaxValuePosition() && selectIndex2 != fsSelectScoreBean.getUrPosition() && selectIndex2 != fsSelectScoreBean.getNrPosition() && !fsSelectScoreBean.getLevelEntities().get(selectIndex2).getValue().equals("c")) {
								llEm.setVisibility(View.VISIBLE);
							} else {
								llEm.setVisibility(View.GONE);
							}
						} else {
							llEm.setVisibility(View.GONE);
						}
					}
				}
				CheckBox finalCb = cb;
				selectScoreLayout.setMoveListener(new SelectScoreLayout.MoveListener() {

					@Override
					public void moveToIndex(int index) {
						// Fires while dragging and only updates the title and the em row; the
						// beans are not changed until selectIndex.
						Log.i("chuyibo", "现在评分 ： " + fsSelectScoreBean.getLevelEntities().get(index).getName());
						tvTitle.setText(fsSelectScoreBean.getLevelEntities().get(index).getName());
						if (index != ((FSSelectScoreBean) item).getMaxValuePosition() && fsSelectScoreBean.getEmSore() != null && index != ((FSSelectScoreBean) item).getUrPosition() && index != ((FSSelectScoreBean) item).getNrPosition() && !((FSSelectScoreBean) item).getLevelEntities().get(index).getValue().equals("c")) {
							llEm.setVisibility(View.VISIBLE);
						} else {
							llEm.setVisibility(View.GONE);
						}
					}

					@Override
					public void selectIndex(final int index) {//选择确认的时候
						Log.i("chuyibo", "现在评分2 ： " + fsSelectScoreBean.getLevelEntities().get(index).getName());
						tvTitle.setText(fsSelectScoreBean.getLevelEntities().get(index).getName());
						if (index != ((FSSelectScoreBean) item).getMaxValuePosition() && fsSelectScoreBean.getEmSore() != null && index != ((FSSelectScoreBean) item).getUrPosition() && index != ((FSSelectScoreBean) item).getNrPosition() && !((FSSelectScoreBean) item).getLevelEntities().get(index).getValue().equals("c")) {
							llEm.setVisibility(View.VISIBLE);
						} else {
							llEm.setVisibility(View.GONE);
						}
						// Clears every level and then marks the chosen one, so at most one level
						// stays rated.
						for (int j = 0; j < fsSelectScoreBean.getLevelEntities().size(); j++) {
							((FSSelectScoreBean) item).getLevelEntities().get(j).setRated(false);
						}
						((FSSelectScoreBean) item).getLevelEntities().get(index).setRated(true);
						if (FastScoreRVAdapter.this.selectListener != null) {//点击调用
							// For the highest, UR or NR level, the em checkbox is cleared.
							// selectScore runs before setRated(false), so the listener receives
							// the em score's earlier state.
							if (index == ((FSSelectScoreBean) item).getMaxValuePosition() || index == ((FSSelectScoreBean) item).getUrPosition() || index == ((FSSelectScoreBean) item).getNrPosition()) {//选中最高级、UR或NR时
								finalCb.setChecked(false);
								if (((FSSelectScoreBean) item).getEmSore() != null) {//点击如果有充分参与 会把充分参与取消
									FastScoreRVAdapter.this.selectListener.selectScore((FSSelectScoreBean) item, FastScoreRVAdapter.this.getParentPosition(item), false, selectScoreLayout.getAfterIndex(), selectScoreLayout.getSelectIndex(), ((FSSelectScoreBean) item).getEmSore().isRated(), helper.getLayoutPosition());
									((FSSelectScoreBean) item).getEmSore().setRated(false);
								} else {
									FastScoreRVAdapter.this.selectListener.selectScore((FSSelectScoreBean) item, FastScoreRVAdapter.this.getParentPosition(item), false, selectScoreLayout.getAfterIndex(), selectScoreLayout.getSelectIndex(), null, helper.getLayoutPosition());
								}
							} else {
								FastScoreRVAdapter.this.selectListener.selectScore((FSSelectScoreBean) item, FastScoreRVAdapter.this.getParentPosition(item), true, selectScoreLayout.getAfterIndex(), selectScoreLayout.getSelectIndex(), null, helper.getLayoutPosition());
							}

						}
					}

					@Override
					public void touchSelect(boolean isTouch) {
						// Shared by every row; while it is true, the global-layout listener below
						// does not reset any bar.
						touchSelect = isTouch;
					}

					@Override
					public void canSelect() {
						// Calls selectListener without a null check.
						selectListener.canScore();
					}

					@Override
					public void noSelect() {
						// Clears every rated level and then reports with the em score's earlier
						// state before clearing it, in the same order as selectIndex.
						for (int i = 0; i < ((FSSelectScoreBean) item).getLevelEntities().size(); i++) {
							((FSSelectScoreBean) item).getLevelEntities().get(i).setRated(false);
						}
						if (((FSSelectScoreBean) item).getEmSore() != null) {
							FastScoreRVAdapter.this.selectListener.noSelect((FSSelectScoreBean) item, selectScoreLayout.getAfterIndex(), selectScoreLayout.getSelectIndex(), ((FSSelectScoreBean) item).getEmSore().isRated(), helper.getLayoutPosition());
							((FSSelectScoreBean) item).getEmSore().setRated(false);
						} else {
							FastScoreRVAdapter.this.selectListener.noSelect((FSSelectScoreBean) item, selectScoreLayout.getAfterIndex(), selectScoreLayout.getSelectIndex(), null, helper.getLayoutPosition());
						}
						llEm.setVisibility(View.GONE);
					}
				});
				//Restore the selection state of the score bar after each layout.
				// A row view is bound again for other items: its one listener restores the item
				// bound last, held in the bar's tag.
				boolean hasRestoreListener = selectScoreLayout.getTag() != null;
				// Each bind replaces the tag, so the single pair of listeners acts on the bean
				// bound last.
				selectScoreLayout.setTag(fsSelectScoreBean);
				if (!hasRestoreListener)
				selectScoreLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Reads the bean from the tag rather than the captured variable, because
						// the view may have been rebound since.
						FSSelectScoreBean fsSelectScoreBean = (FSSelectScoreBean) selectScoreLayout.getTag();
						if (!touchSelect) {//Skip while the user is touching the score bar
							if (fsSelectScoreBean.getNoteIds() == null || fsSelectScoreBean.getNoteIds().size() == 0) {
								// A measure without notes cannot be selected and is titled
								// unobserved.
								selectScoreLayout.canSelect(false);
								tvTitle.setText(mContext.getString(R.string.plg_new_score_unobserved));
							} else {
								selectScoreLayout.canSelect(true);
								int selectIndex = 0;
								// Moves the bar to the first rated level. When none is rated, it
								// ends at -1 with the unrated title. The bar moves once only, as
								// each move lays the list out again.
								for (int i = 0; i < fsSelectScoreBean.getLevelEntities().size(); i++) {
									FSSelectScoreBean.Score score = fsSelectScoreBean.getLevelEntities().get(i);
									if (score.isRated()) {
										selectIndex = i;
										selectScoreLayout.setIndex(selectIndex);
										tvTitle.setText(fsSelectScoreBean.getLevelEntities().get(selectIndex).getName());
										break;
									} else {
										selectIndex = -1;
									}
								}

								if (selectIndex < 0) {
									selectScoreLayout.setIndex(-1);
									tvTitle.setText(mContext.getString(R.string.plg_new_score_unrated));
									// No rated level: the bar is cleared and titled unrated.
									selectScoreLayout.noSelect();
								} else {
									selectScoreLayout.hasSelect();
								}
							}
						}
					}
				});
				//Report the measured height of the item before each draw.
				if (!hasRestoreListener)
				rl_score_content.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								int h = rl_score_content.getMeasuredHeight();
								FSSelectScoreBean boundBean = (FSSelectScoreBean) selectScoreLayout.getTag();
								// Heights are keyed by getDomainId, so measures sharing a domain
								// id overwrite each other and the one drawn last wins.
								listItemHeight2.put(boundBean.getDomainId(), h);
								callBack2.getItemHeight2(listItemHeight2);
								return true;
							}
						}
				);
				break;
		}

	}

	/**
	 * Set from the bar's touchSelect event and read by every row's global-layout listener.
	 */
	boolean touchSelect = false;
	/**
	 * Group-row heights by getIndexFS in the order groups were first drawn; listItemScore holds
	 * the matching "scored/total" text.
	 */
	private LinkedHashMap<Integer, Integer> listItemHegiht = new LinkedHashMap<Integer, Integer>();
	private Map<Integer, String> listItemScore = new HashMap<>();
	private FastScoreAct.ItemHeightCallBack callBack;
	/**
	 * Compared with ScreenUtils.getScreenWidth to choose the bar's thumb size.
	 */
	private static final int SCREEN_MAX_WIDTH = 900;//屏幕宽度阈值
	private Map<String, Integer> listItemHeight2 = new HashMap<>();
	private FastScoreAct.ExpandItemHeightCallBack callBack2;

	public void initColorList() {
		colorList.add("#F9D0CE");
		colorList.add("#F89F9A");
		colorList.add("#FBE3B8");
		colorList.add("#F9D38A");
		colorList.add("#D5EFD7");
		colorList.add("#B9E6BD");
		colorList.add("#9EDCAC");
		colorList.add("#DAE4F0");
		colorList.add("#A1CCE3");
		colorList.add("#A2CCE3");
		colorList.add("#A3CCE3");
	}

	public void initColorList2() {
		colorList2.add("#F4EDED");
		colorList2.add("#F4E3E3");
		colorList2.add("#F5F1E9");
		colorList2.add("#F4EDE0");
		colorList2.add("#EDF3EF");
		colorList2.add("#E7F1EA");
		colorList2.add("#E2EFE6");
		colorList2.add("#EEF1F4");
		colorList2.add("#E1ECF1");
		colorList2.add("#E2ECF1");
		colorList2.add("#E3ECF1");
	}

	/**
	 * size must not exceed the 11 entries in the list, or get throws IndexOutOfBoundsException;
	 * getColorList2 has the same limit.
	 */
	public List<String> getColorList(int size) {
		List<String> tempList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			tempList.add(colorList.get(i));
		}
		return tempList;
	}

	public List<String> getColorList2(int size) {
		List<String> tempList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			tempList.add(colorList2.get(i));
		}
		return tempList;
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Returns true only for one or more ASCII digits making up the whole string: "07" passes,
	 * while "" and "-1" fail. A null str throws from matcher.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
