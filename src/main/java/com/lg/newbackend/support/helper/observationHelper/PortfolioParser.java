/*
 * Walks a PortfolioBean tree recursively. Nodes whose isxtremity is true are leaves; every other
 * node is descended into. The collecting methods append to lists and a counter held by the
 * instance, and nothing here clears them, so repeated calls on one parser add to earlier results.
 * That is why changeLevelToMax3 collects with a new PortfolioParser. initLevel numbers nodes by
 * depth and updates maxLevel, then sets each dummy-extremity flag from those levels. The selection
 * methods mark leaves by abbreviation and let dummy nodes follow their first child.
 */
package com.lg.newbackend.support.helper.observationHelper;

import com.lg.newbackend.bean.note.DomainInNoteBean;
import com.lg.newbackend.bean.note.PortfolioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析PortfolioBean树的工具类。
 */
public class PortfolioParser {
	/**
	 * Recursive calls append into these shared lists and ignore the return value. Each top-level
	 * call returns the same list object, which may still hold items from earlier calls.
	 */
	private List<DomainInNoteBean> tempDomainInNoteBeanList = new ArrayList<DomainInNoteBean>();
	private List<PortfolioBean> tempSelectedPortfolioList = new ArrayList<PortfolioBean>();
	private List<PortfolioBean> tempSelectedPortfolioWithDummyList = new ArrayList<PortfolioBean>();
	private List<String> tempSelectedAddList = new ArrayList<String>();

	private List<PortfolioBean> tempAllPortfolioList = new ArrayList<PortfolioBean>();
	private List<String> tempAllPortfolioStringList = new ArrayList<String>();

	/**
	 * selectedCount only ever grows. level is the depth currently being written by the initXLevel
	 * chain. maxLevel is only raised, and a later initLevel run keeps the highest depth ever seen.
	 */
	private int selectedCount = 0;
	private int level = 0;
	private int maxLevel = 0;

	/**
	 *
	 * getSelectedDomainInNoteBeantems(获取被选择的DomainInNoteBean集合)
	 *
	 * @param portfolio
	 * @return
	 */
	public List<DomainInNoteBean> getSelectedDomainInNoteBeantems(
			PortfolioBean portfolio) {
		// A null portfolio returns the accumulated list, which is empty only on a fresh parser.
		if (portfolio == null) {
			return tempDomainInNoteBeanList;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			if (subPortfolioBean.isxtremity()) {
				if (subPortfolioBean.isSelected()) {
					tempDomainInNoteBeanList.add(subPortfolioBean
							.extractSelectedDomainInNoteBean());
				}
			} else {
				getSelectedDomainInNoteBeantems(subPortfolioBean);
			}
		}
		return tempDomainInNoteBeanList;
	}

	/**
	 *
	 * getSelectedSubportfolio(获取被选中的Subportfolio集合)
	 *
	 * @param portfolio
	 * @return
	 */
	public List<PortfolioBean> getSelectedSubportfolio(PortfolioBean portfolio) {
		if (portfolio == null) {
			return tempSelectedPortfolioList;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			if (subPortfolioBean.isxtremity()) {
				if (subPortfolioBean.isSelected()) {
					tempSelectedPortfolioList.add(subPortfolioBean);
				}
			} else {
				getSelectedSubportfolio(subPortfolioBean);
			}
		}
		return tempSelectedPortfolioList;
	}

	/**
	 *
	 * getSelectedSubportfolioWithDummy(获取被选择的Subportfolio集合，冗余元组包含含有被选择子元组的父元素)
	 *
	 * @param portfolio
	 * @return
	 */
	public List<PortfolioBean> getSelectedSubportfolioWithDummy(PortfolioBean portfolio) {
		if (portfolio == null) {
			return tempSelectedPortfolioWithDummyList;
		}

		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			// The dummy test comes first, so a node that is both dummy and leaf is collected when
			// selected. Plain leaves are skipped, and dummy nodes are not descended into.
			if (subPortfolioBean.isDummyxtremity()) {
				if (subPortfolioBean.isSelected()) {
					tempSelectedPortfolioWithDummyList.add(subPortfolioBean);
				}
			} else if (subPortfolioBean.isxtremity()) {
				continue;
			} else {
				getSelectedSubportfolioWithDummy(subPortfolioBean);
			}
		}
		return tempSelectedPortfolioWithDummyList;
	}

	/**
	 *
	 * initPortfolioSelectedStatus(将输入的portfolio中的
	 * PortfolioBean和selectedList比较，如果相同，将PortfolioBean中的selected属性设置为true)
	 *
	 * @param portfolio
	 * @param selectedList
	 */
	public void initPortfolioSelectedStatus(PortfolioBean portfolio,
			List<String> selectedList) {
		if (portfolio == null) {
			return;
		}
		// This call fills this instance's tempAllPortfolioList, so leaves gathered by earlier
		// calls are matched too.
		List<PortfolioBean> subPortfolioList = getAllSubportfolio(portfolio);
		for (String selectedAbbreviation : selectedList) {
			for (PortfolioBean portfolioBean : subPortfolioList) {
				// For each abbreviation only the first matching leaf is selected, and the break
				// stops the search. Flags are only set to true and are never cleared. A null list
				// or a null entry throws NullPointerException.
				if (selectedAbbreviation.equals(portfolioBean.getAbbreviation())) {
					portfolioBean.setSelected(true);
					break;
				}
			}
		}
		// 令冗余元素和第一个子元素的selected属性的值保持相同
		initDummyXtremity(portfolio);
	}

	/**
	 * initDummyXtremity:令冗余元素和第一个子元素的selected属性保持相同
	 *
	 * @param portfolio
	 */
	private void initDummyXtremity(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			// Dummy nodes copy the flag of their first child and are not descended into. Example:
			// a dummy node with children [A selected, B not] becomes selected. A dummy node with
			// no children throws IndexOutOfBoundsException at get(0).
			if (subPortfolioBean.isxtremity()) {
				continue;
			} else if (subPortfolioBean.isDummyxtremity()) {
				subPortfolioBean.setSelected(subPortfolioBean.getSubportfolio()
						.get(0).isSelected());
			} else {
				initDummyXtremity(subPortfolioBean);
			}
		}
	}

	/**
	 *
	 * getSelectedAddList(获取被选择元素的缩写集合)
	 *
	 * @param portfolio
	 * @return
	 */
	public List<String> getSelectedAddList(PortfolioBean portfolio) {
		if (portfolio == null) {
			return tempSelectedAddList;
		}

		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			if (subPortfolioBean.isxtremity()) {
				if (subPortfolioBean.isSelected()) {
					tempSelectedAddList.add(subPortfolioBean.getAbbreviation());
				}
			} else {
				getSelectedAddList(subPortfolioBean);
			}
		}
		return tempSelectedAddList;
	}

	/**
	 * 
	 * getAllSubportfolio(获取所有Subportfolio集合)
	 * 
	 * @param portfolio
	 * @return
	 */
	public List<PortfolioBean> getAllSubportfolio(PortfolioBean portfolio) {
		if (portfolio == null) {
			return tempAllPortfolioList;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			if (subPortfolioBean.isxtremity()) {
				tempAllPortfolioList.add(subPortfolioBean);
			} else {
				getAllSubportfolio(subPortfolioBean);
			}
		}
		return tempAllPortfolioList;
	}

	/**
	 * 
	 * getAllSubportfolioStringList(获取所有末端元素的缩写集合)
	 * 
	 * @param portfolio
	 * @return
	 */
	public List<String> getAllSubportfolioStringList(PortfolioBean portfolio) {
		if (portfolio == null) {
			return tempAllPortfolioStringList;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			if (subPortfolioBean.isxtremity()) {
				tempAllPortfolioStringList.add(subPortfolioBean.getAbbreviation());
			} else {
				getAllSubportfolioStringList(subPortfolioBean);
			}
		}
		return tempAllPortfolioStringList;
	}

	/**
	 * 
	 * changeAllSubCheckValue(改变所有叶子元素的checkValue的值，并不改变非叶子元素)
	 * 
	 * @param parent
	 * @param checkValue
	 */
	public void changeAllSubCheckValue(PortfolioBean parent, boolean checkValue) {
		if (parent == null) {
			return ;
		}
		for (PortfolioBean portfolios : parent.getSubportfolio()) {
			// Only leaves receive checkValue; parent flags stay as they were.
			if(!portfolios.isxtremity()) {
				changeAllSubCheckValue(portfolios, checkValue);
			}else{
				portfolios.setSelected(checkValue);
			}
		}
	}

	/**
	 * 
	 * getSelectedParentCount(获取选择的父元素数量)
	 * 
	 * @param parent
	 * @return
	 */
	public int getSelectedParentCount(PortfolioBean parent) {
		if (parent == null) {
			return selectedCount;
		}
		// A child counts when it has children and all of its direct children are selected.
		for (PortfolioBean portfolio : parent.getSubportfolio()) {
			// A non-leaf child counts when all of its direct children are selected, and a counted
			// node is not descended into. Example: P1(a✓, b✓) and P2(c✓, d✗) add 1 for P1, and P2
			// is searched further.
			if (!portfolio.isxtremity() && isSubAllSelected(portfolio)) {
				selectedCount++;
			} else {
				getSelectedParentCount(portfolio);
			}
		}
		return selectedCount;
	}

	/**
	 * 判断所有子元素是否全被选中
	 * 
	 * @param portfolio
	 * @return
	 */
	private boolean isSubAllSelected(PortfolioBean portfolio) {
		// A node with no children counts as fully selected.
		for (PortfolioBean sub : portfolio.getSubportfolio()) {
			if (!sub.isSelected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * initLevel:初始化节点级
	 * 
	 * @param portfolio
	 */
	public void initLevel(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			// level is reset before each child because the nested init calls overwrite the shared
			// field.
			level = 1;
			subPortfolioBean.setLevel(level);
			refreshMaxLevel();
			if (!subPortfolioBean.isxtremity()) {
				initSecondLevel(subPortfolioBean);
			}
		}
		// This runs after every level is assigned, because the dummy rules depend on the final
		// maxLevel.
		initDummyxtremity(portfolio);
	}

	/**
	 * initDummyxtremity:根据层级和最大层级设置各元素的dummyxtremity标志
	 * 
	 * @param portfolio
	 */
	private void initDummyxtremity(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			if (subPortfolioBean.isxtremity()) {
				// With maxLevel 3, leaves at levels 1 and 2 are dummy and leaves at level 3 are
				// not. A non-leaf node is dummy only at level 2, and every non-leaf node is still
				// descended into.
				if (subPortfolioBean.getLevel() == 1) {
					subPortfolioBean.setDummyxtremity(true);
				} else {
					subPortfolioBean
							.setDummyxtremity(subPortfolioBean.getLevel() <= maxLevel - 1);
				}
			} else {
				subPortfolioBean
						.setDummyxtremity(subPortfolioBean.getLevel() == maxLevel - 1);
				initDummyxtremity(subPortfolioBean);
			}
		}
	}

	/**
	 * initSecondLevel:初始化第二级
	 * 
	 * @param portfolio
	 */
	private void initSecondLevel(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			level = 2;
			subPortfolioBean.setLevel(level);
			refreshMaxLevel();
			if (!subPortfolioBean.isxtremity()) {
				initThirdLevel(subPortfolioBean);
			}
		}
	}

	/**
	 * initThirdLevel:初始化第三级
	 * 
	 * @param portfolio
	 */
	private void initThirdLevel(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			level = 3;
			subPortfolioBean.setLevel(level);
			refreshMaxLevel();
			if (!subPortfolioBean.isxtremity()) {
				initFourthLevel(subPortfolioBean);
			}
		}
	}

	/**
	 * initFourthLevel:初始化第四级
	 * 
	 * @param portfolio
	 */
	private void initFourthLevel(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			level = 4;
			subPortfolioBean.setLevel(level);
			refreshMaxLevel();
			if (!subPortfolioBean.isxtremity()) {
				initFiveLevel(subPortfolioBean);
			}
		}
	}

	/**
	 * initFiveLevel:初始化第五级
	 * 
	 * @param portfolio
	 */
	private void initFiveLevel(PortfolioBean portfolio) {
		if (portfolio == null) {
			return;
		}

		// Numbering stops at level 5. Nodes below this depth are not visited and keep whatever
		// level they had before.
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			level = 5;
			subPortfolioBean.setLevel(level);
			refreshMaxLevel();
		}
	}

	/**
	 * refreshMaxLevel:刷新最大层级
	 */
	private void refreshMaxLevel() {
		if (level > maxLevel) {
			maxLevel = level;
		}
	}

	/**
	 * changeLevelToMax3:将超过指定层级的元素展平到指定层级
	 *
	 */
	public void changeLevelToMax3(PortfolioBean portfolio, final int MAX_PORTFOLIO_LEVEL) {
		if (portfolio == null) {
			return;
		}
		for (PortfolioBean subPortfolioBean : portfolio.getSubportfolio()) {
			// With MAX_PORTFOLIO_LEVEL 3, each non-leaf at level 2 gets a new child list: its
			// direct leaves plus every leaf found under its non-leaf children. Nodes shallower
			// than level 2 are descended into, and deeper ones are left alone. This depends on
			// levels already set by initLevel.
			if (subPortfolioBean.getLevel() == MAX_PORTFOLIO_LEVEL - 1
					&& !subPortfolioBean.isxtremity()) {
				List<PortfolioBean> subpList = subPortfolioBean
						.getSubportfolio();
				List<PortfolioBean> list = new ArrayList<PortfolioBean>();
				for (PortfolioBean subSubPortfolioBean : subpList) {
					if (subSubPortfolioBean.isxtremity()) {
						list.add(subSubPortfolioBean);
					} else {
						List<PortfolioBean> lastPortfolioList = new PortfolioParser()
								.getAllSubportfolio(subSubPortfolioBean);
						list.addAll(lastPortfolioList);
					}
				}
				subPortfolioBean.setSubportfolio(list);
			} else if (subPortfolioBean.getLevel() < MAX_PORTFOLIO_LEVEL - 1) {
				changeLevelToMax3(subPortfolioBean, MAX_PORTFOLIO_LEVEL);
			}
		}

		// This runs at every recursion depth and numbers each subtree from 1 relative to that
		// subtree. The outermost call finishes last, so the final levels count from the top-level
		// portfolio.
		initLevel(portfolio);
	}
}
