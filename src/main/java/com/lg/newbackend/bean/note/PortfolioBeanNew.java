package com.lg.newbackend.bean.note;

import java.util.ArrayList;
import java.util.List;

/**
 * A portfolio's domain tree in the camel-case form that the domains-by-measure answer uses. The
 * app keeps portfolios as PortfolioBean, so the tree is converted once after parsing.
 */
public class PortfolioBeanNew {
    private String id;
    private String name;
    private String abbreviation;
    private String parentId;
    private String measureNumber;
    private String iconUrl;
    private String linkUrl;
    private boolean hasScoreTemplate;
    private String type;
    private boolean multiType;
    private int sortIndex;
    private List<PortfolioBeanNew> childDomains;

    /**
     * The same tree as PortfolioBean nodes, child domains in their order.
     */
    public PortfolioBean createPortfolioBeanFromThis() {
        PortfolioBean bean = new PortfolioBean();
        bean.setId(id);
        bean.setName(name);
        bean.setAbbreviation(abbreviation);
        bean.setParent_id(parentId);
        bean.setMeasure_number(measureNumber);
        bean.setIcon_url(iconUrl);
        bean.setLink_url(linkUrl);
        bean.setHas_score_template(hasScoreTemplate);
        bean.setType(type);
        bean.setMultiType(multiType);
        bean.setSortIndex(sortIndex);
        List<PortfolioBean> children = new ArrayList<>();
        if (childDomains != null) {
            for (PortfolioBeanNew child : childDomains) {
                children.add(child.createPortfolioBeanFromThis());
            }
        }
        bean.setChild_domains(children);
        return bean;
    }
}
