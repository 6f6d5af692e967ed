/*
 * Filters lists of children, contact children or conversations by a keyword for search tips. An
 * item matches when the child's name contains the keyword, or, failing that, when any parent's
 * display name contains it. Matching uses String.contains, so it is case-sensitive and an empty
 * keyword matches every name. Results keep input order, skip duplicates by equals, and a null
 * input list gives an empty result.
 */
package com.lg.newbackend.support.communication.imp;

import com.lg.newbackend.bean.communication.ContactChildBean;
import com.lg.newbackend.bean.communication.NomalConversation;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentInChildBean;
import com.lg.newbackend.support.communication.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class SearchModelImp implements SearchModel {
    @Override
    public List<ChildBean> getAllSearchKeywordTipsByChilBean(String keyword, List<ChildBean> values) {
        final List<ChildBean> childBeans = new ArrayList<>();
        if (values != null) {
            for (ChildBean conversation : values) {
                // Parents are checked only when the child name misses. For example, keyword "Li"
                // matches child "Lily" directly, and matches child "Tom" only through a parent
                // named "Lisa".
                if (conversation.getChildName().contains(keyword)) {
                    if (!childBeans.contains(conversation)) {
                        childBeans.add(conversation);
                    }
                } else {
                    List<ParentInChildBean> allParents = conversation.getParents();
                    for (ParentInChildBean parentInChildBean : allParents) {
                        String userName = parentInChildBean.getDisplay_name();
                        // The contains check stops a child being added once per matching parent.
                        // With two parents "Lisa" and "Lin", child "Tom" is still added once.
                        if (userName != null && userName.contains(keyword) && !childBeans.contains(conversation)) {
                            childBeans.add(conversation);
                        }
                    }
                }
            }
        }
        return childBeans;
    }

    @Override
    public List<ContactChildBean> getAllSearchKeywordTipsByContactChildBean(String keyword, List<ContactChildBean> values) {
        final List<ContactChildBean> childBeans = new ArrayList<>();
        if (values != null) {
            for (ContactChildBean conversation : values) {
                if (conversation.getChildName().contains(keyword)) {
                    if (!childBeans.contains(conversation)) {
                        childBeans.add(conversation);
                    }
                } else {
                    // The parent list comes from the ChildBean that creatChildBean builds from
                    // this contact entry.
                    List<ParentInChildBean> allParents = conversation.creatChildBean().getParents();
                    for (ParentInChildBean parentInChildBean : allParents) {
                        String userName = parentInChildBean.getDisplay_name();
                        if (userName != null && userName.contains(keyword) && !childBeans.contains(conversation)) {
                            childBeans.add(conversation);
                        }
                    }
                }
            }
        }
        return childBeans;
    }

    @Override
    public List<NomalConversation> getAllSearchKeywordTips(CharSequence keyword, List<NomalConversation> values) {
        final List<NomalConversation> newConversations = new ArrayList<>();
        if (values != null) {
            for (NomalConversation conversation : values) {
                // The instanceof test is false for null elements, so null entries in values are
                // skipped, not dereferenced.
                if (conversation instanceof NomalConversation) {
                    if (conversation.getChildBean().getChildName().contains(keyword)) {
                        if (!newConversations.contains(conversation)) {
                            newConversations.add(conversation);
                        }
                    } else {
                        List<ParentInChildBean> allParents = conversation.getChildBean().getParents();
                        for (ParentInChildBean parentInChildBean : allParents) {
                            String userName = parentInChildBean.getDisplay_name();
                            // Parents with no display name are passed over and can't match.
                            if (userName != null) {
                                if (userName.contains(keyword) && !newConversations.contains(conversation)) {
                                    newConversations.add(conversation);
                                }
                            }
                        }
                    }
                }
            }
        }
        return newConversations;
    }
}
