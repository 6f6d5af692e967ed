package com.lg.newbackend.bean.note;

import java.util.List;

/**
 * A domain of a class or program portfolio with its child domains, as the note status answer
 * nests them.
 */
public class ClassPortfolioNodeDomain {
    private String id;
    private String name;
    private String abbreviation;
    private int noteCount;
    private List<ClassPortfolioNodeDomain> nodeDomains;

    /**
     * The domain as a tag with its note count.
     */
    public DomainInAntiBean createDomainInAntiBean() {
        return new DomainInAntiBean(id, name, abbreviation, noteCount);
    }

    public List<ClassPortfolioNodeDomain> getNodeDomains() {
        return nodeDomains;
    }
}
