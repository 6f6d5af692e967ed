/*
 * Holds one group's and center's observed and unobserved domain trees, and flattens either tree
 * into DomainInAntiBean leaves. Both public methods append the leaves to a list the caller
 * supplies.
 */
package com.lg.newbackend.bean.note;

import java.util.ArrayList;
import java.util.List;

public class ClassPortfolioNoteStatusBean {

    private String groupId;
    private String centerId;
    private List<ClassPortfolioNodeDomain> observed;
    private List<ClassPortfolioNodeDomain> unobserved;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public List<ClassPortfolioNodeDomain> getObserved() {
        return observed;
    }

    public void setObserved(List<ClassPortfolioNodeDomain> listObserved) {
        this.observed = listObserved;
    }

    public List<ClassPortfolioNodeDomain> getUnobserved() {
        return unobserved;
    }

    public void setUnobserved(List<ClassPortfolioNodeDomain> listUnobserved) {
        this.unobserved = listUnobserved;
    }



    /**
     * Descends into any domain that has a non-empty child list and converts only leaves, appending
     * them to the same list in depth-first order. For A with children B and C, where C has child
     * D, the result is [B, D].
     */
    private List<DomainInAntiBean> getDomainInantiBean(List<ClassPortfolioNodeDomain> domains, List<DomainInAntiBean> domainList) {
        if (domainList == null) {
            domainList = new ArrayList<>();
        }
        for (ClassPortfolioNodeDomain domain : domains) {
            if(null != domain.getNodeDomains() && 0 < domain.getNodeDomains().size()) {
                getDomainInantiBean(domain.getNodeDomains(), domainList);
            } else {
                domainList.add(domain.createDomainInAntiBean());
            }
        }
        return domainList;
    }

    /**
     * Appends to the given list without clearing it; the return value is discarded, so a caller
     * must pass a non-null list to receive the leaves.
     */
    public void getUnobservedChildDomains(List<DomainInAntiBean> domainList) {
        getDomainInantiBean(unobserved,domainList);
    }

    public void getObservedChildDomains( List<DomainInAntiBean> domainList) {

        getDomainInantiBean(observed,domainList);
    }
}
